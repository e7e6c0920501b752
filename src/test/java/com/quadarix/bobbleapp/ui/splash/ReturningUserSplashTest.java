package com.quadarix.bobbleapp.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import app.prefs.UserPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** A returning user: once consent is given on the first launch, the next launch skips the consent popup and routes on. */
@RunWith(RobolectricTestRunner.class)
public class ReturningUserSplashTest {

    private static Intent nextScreen(SplashActivity splash) throws InterruptedException {
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theLaunchAfterConsentGoesHomeWithoutThePopup() throws Exception {
        LocalApi api = LocalApi.start((path, query) -> "{}");
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
            SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment consent = (DialogFragment) first.getSupportFragmentManager().findFragmentByTag("SplashActivity");
            consent.requireDialog().findViewById(R.id.btnAgree).performClick();
            nextScreen(first);
            // Since then the user signed in (as the OTP screen records it) and finished onboarding (as personalisation does).
            BobbleApp.getInstance().getPrefs().loggedInPref().set(true);
            UserPrefs.getInstance().setUserOnboarded(true);

            SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(second.getSupportFragmentManager().findFragmentByTag("SplashActivity"));
            assertEquals(MainActivity.class.getName(), nextScreen(second).getComponent().getClassName());
            assertTrue(second.isFinishing());
        } finally {
            api.stop();
        }
    }
}
