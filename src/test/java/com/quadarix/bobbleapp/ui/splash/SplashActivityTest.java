package com.quadarix.bobbleapp.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import androidx.fragment.app.DialogFragment;
import app.language.KeyboardOnEditor;
import app.prefs.KillSwitchPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** The app's start: the manifest's Application, then the launcher splash asking for consent and routing on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshInstallShowsConsentThenAgreeingRoutesToKeyboardEducation() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), BobbleApp.getInstance());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // On API 33+ the splash first asks for notifications; here the user has allowed them already.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashActivity");
        assertTrue(consent instanceof PrivacyPolicyDialog);

        agreeRoutesToKeyboardEducation(splash, consent);
    }

    private static void agreeRoutesToKeyboardEducation(SplashActivity splash, DialogFragment consent) throws Exception {
        consent.requireDialog().findViewById(R.id.btnAgree).performClick();
        assertTrue(splash.isFinishing());
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> next[0] != null || (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals("com.quadarix.bobbleapp.growthapps.KeyboardEducationActivity", next[0].getComponent().getClassName());
        assertTrue(BobbleApp.getInstance().getPrefs().privacyAccepted().get());
    }

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void onAndroid13TheNotificationPromptsAnswerWaitsForTheConsent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashActivity");
        // the system's notification prompt, over the consent popup, is answered first
        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(101, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertFalse(splash.isFinishing());
        agreeRoutesToKeyboardEducation(splash, consent);
    }

    @Test
    public void afterTheConsentTheSplashFetchesTheServersConfig() throws Exception {
        LocalApi api = LocalApi.start((path, query) -> path.endsWith("/v4/users/getConfig") ? "{\"enable_cricket_score_bar_v1\":true}" : "{}");
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashActivity")).requireDialog()
                    .findViewById(R.id.btnAgree).performClick();
            // the served switch reaches the feature that reads it
            MainLooper.waitFor(() -> KillSwitchPrefs.getInstance().isCricketScoreBarV1());
        } finally {
            api.stop();
        }
    }
}
