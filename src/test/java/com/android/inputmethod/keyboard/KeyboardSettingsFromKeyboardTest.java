package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.settings.Settings;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.KeyboardSettingsActivity;
import com.quadarix.bobbleapp.custom.CustomSpinner;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.topbar.StripIconView;
import com.quadarix.bobbleapp.topbar.TopBarTest;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keyboard settings reached from the keyboard's top bar, and the keyboard they change. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsFromKeyboardTest {

    private KeyboardOnEditor mKeyboard;

    @Before
    public void startKeyboardInEnglish() {
        // a set-up device
        android.provider.Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        // the user agreed to the keyboard's consent
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        mKeyboard = new KeyboardOnEditor();
        TopBarTest.showWindow(mKeyboard);
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** A tap on a key, and whether its preview popped up over the keyboard. */
    private static boolean tapShowsPreview(int code) {
        KeyboardOnEditor.touch(code);
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return preview != null && preview.getContentView() instanceof TextView
                && ((TextView) preview.getContentView()).getText().toString().equals(new String(Character.toChars(code)));
    }

    /** The settings row with this title. */
    static View row(Activity screen, int title) {
        for (TextView text : TopBarTest.findAll(screen.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (text.getId() == R.id.textView && text.getText().toString().equals(screen.getString(title))) {
                return (View) text.getParent();
            }
        }
        throw new AssertionError("no row " + screen.getString(title));
    }

    static void pick(Activity screen, int title, int option) {
        CustomSpinner spinner = row(screen, title).findViewById(R.id.spinner);
        spinner.performClick();
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(screen.getString(option))) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSettingsIconOpensTheSettingsWhoseHeightKeyPopupAndAutoCorrectChangeTheKeyboard() {
        int height = KeyboardSwitcher.getInstance().getMainKeyboardView().getKeyboard().mOccupiedHeight;
        assertTrue(tapShowsPreview('q'));
        assertTrue(Settings.getInstance().getCurrent().mAutoCorrectionEnabledPerUserSettings);

        for (StripIconView icon : TopBarTest.findAll(mKeyboard.inputView, StripIconView.class, new ArrayList<>())) {
            if (icon.getmIconType() == IconType.SETTINGS) ((View) icon.getParent()).performClick();
        }
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KeyboardSettingsActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(KeyboardSettingsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((SwitchCompat) row(screen, R.string.keypopup).findViewById(R.id.switchButton)).performClick();
        pick(screen, R.string.height, R.string.tall);
        // with no mode from the server yet the row reads "off" although the keyboard corrects: the user picks a level, then off
        pick(screen, R.string.autocorrect, R.string.auto_correction_threshold_mode_light);
        pick(screen, R.string.autocorrect, R.string.auto_correction_threshold_mode_off);

        // back in the chat app's field
        mKeyboard.ime.onStartInputView(mKeyboard.editorInfo, false);
        KeyboardOnEditor.idle();
        assertTrue(KeyboardSwitcher.getInstance().getMainKeyboardView().getKeyboard().mOccupiedHeight > height);
        assertFalse(tapShowsPreview('w'));
        assertFalse(Settings.getInstance().getCurrent().mAutoCorrectionEnabledPerUserSettings);
    }
}
