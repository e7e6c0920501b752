package com.quadarix.bobbleapp.growthapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.InstalledApp;
import org.robolectric.android.controller.ActivityController;

/** The enable-keyboard education: step 1 opens the system keyboard settings; once the keyboard is enabled, step 2 asks to select it. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardEducationActivityTest {

    private static String text(KeyboardEducationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void enablingTheKeyboardInSettingsMovesTheScreenToTheSelectStep() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // as on a device, a system keyboard is the default input method
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        // the device's settings app answers the input method settings intent
        InstalledApp.answering(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), "com.android.settings", "InputMethodSettings", null);

        ActivityController<KeyboardEducationActivity> controller = Robolectric.buildActivity(KeyboardEducationActivity.class).setup();
        KeyboardEducationActivity activity = controller.get();
        assertEquals("1", text(activity, R.id.tv_step_count));
        assertEquals(app.getString(R.string.enabled_keyboard), text(activity, R.id.cta_button));

        activity.findViewById(R.id.cta_button).performClick();
        // the keyboard settings, with the bottom education screen over them
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            opened.add(next.getAction() != null ? next.getAction() : next.getComponent().getClassName());
        }
        assertEquals(opened.toString(), Settings.ACTION_INPUT_METHOD_SETTINGS, opened.get(opened.size() - 1));

        // the user turns the keyboard on there and comes back
        InputMethodInfo ours = InputMethodInfo.class.getConstructor(String.class, String.class, CharSequence.class, String.class)
                .newInstance(app.getPackageName(), "com.quadarix.bobbleapp.services.BrireRa", "Marathi Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ours));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("2", text(activity, R.id.tv_step_count));
        assertEquals(app.getString(R.string.select_keyboard), text(activity, R.id.cta_button));
    }
}
