package com.quadarix.bobbleapp.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import com.quadarix.smart_suggestions.DirectAdsSDK;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Quick search asks for the consent through its bridge: the privacy screen's Agree records it, and closing brings the keyboard back. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchConsentScreenTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theBridgesRequestShowsTheConsentWhoseAgreeRecordsIt() {
        Application app = RuntimeEnvironment.getApplication();
        DirectAdsSDK.adsAppInterface.requestAppListPermission();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<PrivacyPolicyActivity> controller = Robolectric.buildActivity(PrivacyPolicyActivity.class, opened).setup();
        DialogFragment consent = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) consent = (DialogFragment) f;
        }
        assertFalse(DirectAdsSDK.adsAppInterface.isPrivacyPolicyAccepted());
        consent.requireDialog().findViewById(R.id.btnAgree).performClick();
        assertTrue(DirectAdsSDK.adsAppInterface.isPrivacyPolicyAccepted());
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
        assertTrue(sent.get(sent.size() - 1).hasExtra("is_from_quick_search"));
    }

    @Test
    public void turningThePhoneBeforeAnsweringKeepsOneConsentAndTheKeyboardWaits() {
        Application app = RuntimeEnvironment.getApplication();
        DirectAdsSDK.adsAppInterface.requestAppListPermission();
        Intent opened = shadowOf(app).getNextStartedActivity();
        ActivityController<PrivacyPolicyActivity> controller = Robolectric.buildActivity(PrivacyPolicyActivity.class, opened).setup();
        int sent = shadowOf(app).getBroadcastIntents().size();
        controller.recreate();
        int consents = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) consents++;
        }
        assertEquals(1, consents);
        assertEquals(sent, shadowOf(app).getBroadcastIntents().size());
    }
}
