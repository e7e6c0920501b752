package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.ui.splash.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import app.language.KeyboardOnEditor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.InstalledApp;
import org.robolectric.shadows.ShadowEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** A campaign install (its campaign and background image present): the start runs the campaign onboarding, and home's sync opens the campaign login. */
@RunWith(RobolectricTestRunner.class)
public class CampaignOnboardingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalApi api;

    @After
    public void tearDown() throws Exception {
        api.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Before
    public void campaignInstall() throws Exception {
        api = LocalApi.start((path, query) -> "{}");
        BobbleApp.getInstance().getProtectedPrefs(app, "bobble_referral_prefs", Context.MODE_PRIVATE)
                .edit().putString("apkCampaign", "diwali").commit();
        for (String name : new String[] {"campaign_education_bg", "campaign_login_bg"}) {
            try (FileOutputStream out = new FileOutputStream(AppUtils2.getImageFile(app, name))) {
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        MainLooper.waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String screen(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void theStartRunsTheCampaignEducationToItsWelcome() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        InstalledApp.answering(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), "com.android.settings", "InputMethodSettings", null);
        BobbleApp.getInstance().getPrefs().getLoggedIn().set(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashActivity")).requireDialog()
                .findViewById(R.id.btnAgree).performClick();
        Intent education = next(splash);
        assertEquals(KeyboardEducationActivityCampaign.class.getName(), screen(education));

        KeyboardEducationActivityCampaign enable = Robolectric.buildActivity(KeyboardEducationActivityCampaign.class, education).setup().get();
        enable.findViewById(R.id.enableKBButton).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, screen(shadowOf(enable).getNextStartedActivity()));
        // the user turns the keyboard on in the settings: the screen hands on to its select step
        InputMethodInfo ours = InputMethodInfo.class.getConstructor(String.class, String.class, CharSequence.class, String.class)
                .newInstance(app.getPackageName(), "com.quadarix.bobbleapp.services.BrireRa", "Marathi Keyboard", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Collections.singletonList(ours));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(enable.isFinishing());
        Intent select = next(enable);
        assertEquals(KeyboardEducationActivityCampaign.class.getName(), screen(select));

        // and picks it: the campaign's welcome, whose button leads home
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        KeyboardEducationActivityCampaign chosen = Robolectric.buildActivity(KeyboardEducationActivityCampaign.class, select).setup().get();
        Intent welcome = next(chosen);
        assertEquals(SuccessEnableKeyboardCampaign.class.getName(), screen(welcome));
        SuccessEnableKeyboardCampaign success = Robolectric.buildActivity(SuccessEnableKeyboardCampaign.class, welcome).setup().get();
        success.findViewById(R.id.btnStartNow).performClick();
        assertEquals(MainActivity.class.getName(), screen(next(success)));
    }

    @Test
    public void homesSyncOpensTheCampaignLoginWithItsImage() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent open = new Intent(app, MainActivity.class).putExtra("landing", "heads");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) { }
        home.findViewById(R.id.lp_sync_button).performClick();
        Intent login = next(home);
        assertEquals(CloudLoginActivityCampaign.class.getName(), screen(login));

        CloudLoginActivityCampaign campaign = Robolectric.buildActivity(CloudLoginActivityCampaign.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = campaign.findViewById(R.id.viewPager);
        ImageView image = pager.getChildAt(0).findViewById(R.id.iv_campaign);
        assertNotNull(image.getDrawable());
        campaign.findViewById(R.id.cloudLoginActivity_loginWithPhoneNumber).performClick();
        assertEquals(EnterMobileNumberActivity.class.getName(), screen(next(campaign)));
    }
}
