package com.quadarix.smart_suggestions.presentation;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.smart_suggestions.R;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The keyboard on an app's field, its window shown above the app, and the quick search tiles above its keys. */
public final class QuickSearchOnField {

    private QuickSearchOnField() {
    }

    public static KeyboardOnEditor open(String packageName, int inputType, int imeOptions) {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(true);
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        keyboard.editorInfo.packageName = packageName;
        keyboard.editorInfo.inputType = inputType;
        keyboard.editorInfo.imeOptions = imeOptions;
        ((View) keyboard.inputView.getParent()).setVisibility(View.VISIBLE);
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        app.getWindowManager().addView(keyboard.ime.getWindow().getWindow().getDecorView(), new WindowManager.LayoutParams());
        keyboard.ime.onStartInputView(keyboard.editorInfo, false);
        keyboard.ime.onWindowShown();
        return keyboard;
    }

    /** The tiles' texts, once laid out at a phone's width. */
    static List<String> tiles(KeyboardOnEditor keyboard) {
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        RecyclerView list = window.findViewById(R.id.rv_CalsaRenContent);
        for (int i = 0; list != null && i < list.getChildCount(); i++) texts.add(text(list.getChildAt(i)));
        return texts;
    }

    /** Taps the tile whose text holds `text`, where its tile takes taps. */
    static void tap(KeyboardOnEditor keyboard, String text) {
        List<String> texts = tiles(keyboard);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).contains(text)) {
                RecyclerView list = keyboard.ime.getWindow().getWindow().getDecorView().findViewById(R.id.rv_CalsaRenContent);
                clickable(list.getChildAt(i)).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + text + " in " + texts);
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickable(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}
