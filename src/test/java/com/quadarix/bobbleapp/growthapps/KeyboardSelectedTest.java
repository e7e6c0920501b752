package com.quadarix.bobbleapp.growthapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import com.airbnb.lottie.LottieAnimationView;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.GrowthPersonalisationActivity;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testing.MainLooper;

/** The enable-keyboard screen once the keyboard is on and chosen: its short confirmation plays, then personalisation opens. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSelectedTest {

    @Test
    public void aChosenKeyboardIsConfirmedAndThePersonalisationScreenFollows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InputMethodInfo ours = InputMethodInfo.class.getConstructor(String.class, String.class, CharSequence.class, String.class)
                .newInstance(app.getPackageName(), "com.quadarix.bobbleapp.services.BrireRa", "Marathi Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ours));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");

        // back from the input method picker, with the keyboard chosen
        KeyboardEducationActivity education = Robolectric.buildActivity(KeyboardEducationActivity.class).setup().get();

        Dialog confirmation = ShadowDialog.getLatestDialog();
        LottieAnimationView animation = confirmation.findViewById(R.id.animation);
        // Robolectric does not pass a dialog window's visibility on to its views' drawables, as a device does
        animation.getDrawable().setVisible(true, false);
        // the confirmation loads, then plays for a second
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> {
            for (Intent started = shadowOf(education).getNextStartedActivity(); started != null; started = shadowOf(education).getNextStartedActivity()) {
                if (started.getComponent() != null) next[0] = started;
            }
            return next[0] != null;
        }, Duration.ofMillis(100));
        assertFalse(confirmation.isShowing());
        assertEquals(GrowthPersonalisationActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
