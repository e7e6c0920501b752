package com.quadarix.bobbleapp.languages.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The languages screen's enable steps follow the phone: gone once this keyboard is on and chosen, shown until it is chosen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageStepsTest {

    private static final String OURS = "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa";

    @Test
    public void theStepsShowUntilTheKeyboardIsChosenAndGoOnceItIs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InputMethodInfo ours = InputMethodInfo.class.getConstructor(String.class, String.class, CharSequence.class, String.class)
                .newInstance(app.getPackageName(), "com.quadarix.bobbleapp.services.BrireRa", "Marathi Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(ours));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, OURS);
        LanguageBaseActivity chosen = Robolectric.buildActivity(LanguageBaseActivity.class).setup().get();
        assertFalse(chosen.findViewById(R.id.keyboardEducationLayout).isShown());

        // enabled, while a system keyboard is still the default: step 1 is done, step 2 is the one to take
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        LanguageBaseActivity enabled = Robolectric.buildActivity(LanguageBaseActivity.class).setup().get();
        View steps = enabled.findViewById(R.id.keyboardEducationLayout);
        assertTrue(steps.isShown());
        assertFalse(enabled.findViewById(R.id.enable_step_1).isEnabled());
        // picked in the input method picker while the screen is open
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, OURS);
        MainLooper.waitFor(() -> !steps.isShown(), Duration.ofMillis(100));
    }
}
