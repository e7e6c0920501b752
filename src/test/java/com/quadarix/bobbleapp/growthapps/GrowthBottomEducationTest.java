package com.quadarix.bobbleapp.growthapps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.GrowthBottomEducationActivity;
import java.time.Duration;
import onboarding.ConfigStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.InstalledApp;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The popup over the input-method settings: opened by the education's enable step, it speaks the data-security prompt; its sound button mutes and closes it. */
@RunWith(RobolectricTestRunner.class)
public class GrowthBottomEducationTest {

    @Test
    public void enableStepOpensThePopupThatSpeaksAndMutes() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        InstalledApp.answering(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), "com.android.settings", "InputMethodSettings", null);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        KeyboardEducationActivity education = Robolectric.buildActivity(KeyboardEducationActivity.class).setup().get();
        education.findViewById(R.id.cta_button).performClick();
        Intent popup = null;
        for (Intent next = shadowOf(education).getNextStartedActivity(); next != null; next = shadowOf(education).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GrowthBottomEducationActivity.class.getName())) {
                popup = next;
            }
        }
        assertNotNull(popup);

        GrowthBottomEducationActivity bottom = Robolectric.buildActivity(GrowthBottomEducationActivity.class, popup).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(VideoManager.getInstance().getPlayer().isPlaying());

        long now = SystemClock.uptimeMillis();
        bottom.findViewById(R.id.soundIcon).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(ConfigStore.getInstance().isVoiceEnabled());
        assertFalse(VideoManager.getInstance().getPlayer().isPlaying());
        assertTrue(bottom.isFinishing());
    }
}
