package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.layoutswitch.LayoutSwitchView;
import app.seeding.DefaultDataSeeder;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.topbar.TopBarTest;
import data.layouts.LayoutRepository;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard's own prompts when it is shown, on a fresh install with English and Marathi's Indic layouts, in a chat app. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPromptsTest {

    private KeyboardOnEditor mKeyboard;

    @Before
    public void startKeyboardInAChatApp() {
        // a set-up device, and the privacy question answered in the app's onboarding
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        LayoutRepository.getInstance().updateLanguageSelectionAsync(List.of(106L, 107L), List.of(105L), 27).blockingGet();
        ActiveLanguages.getInstance().updateLayouts(LayoutRepository.getInstance().getSavedLayouts(), false);
        ActiveLanguages.getInstance().selectLayoutById(135);
        AppUtils2.recordPrivacyAccepted("onboarding", true);
        mKeyboard = new KeyboardOnEditor();
        mKeyboard.editorInfo.packageName = "com.whatsapp";
        mKeyboard.ime.onStartInputView(mKeyboard.editorInfo, false);
        TopBarTest.showWindow(mKeyboard);
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void onAFreshInstallTheShownKeyboardPromptsTheLanguageLayoutAndItsTapOpensTheLayoutSwitch() {
        mKeyboard.ime.onWindowShown();
        ViewGroup top = mKeyboard.inputView.findViewById(R.id.top_view_container);
        KeyboardOnEditor.waitFor(() -> top.getChildCount() > 0);
        TextView prompt = top.findViewById(R.id.prompt_text);
        assertEquals(mKeyboard.ime.getString(R.string.indic_language_prompt_text), prompt.getText().toString());

        top.getChildAt(0).performClick();
        KeyboardOnEditor.idle();
        assertFalse(TopBarTest.findAll(mKeyboard.inputView, LayoutSwitchView.class, new ArrayList<>()).isEmpty());
    }
}
