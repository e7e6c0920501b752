package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import app.errors.KeyValueEntry;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Login from the keyboard: with no Truecaller it opens number entry for the keyboard, on the country that the config
 * tells; leaving it closes the login and asks the keyboard to open again on the same field.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLoginTest {

    @Test
    public void backFromNumberEntryReturnsToTheKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the server's config tells the caller's country from its address
        KeyValueEntry.handleUserConfigResponse(app, new JSONObject("{\"ipBasedCountryIsdCode\":\"44\"}"), false);
        Intent fromKeyboard = new Intent(app, KBLoginActivity.class).putExtra("field_id", 5);
        ActivityController<KBLoginActivity> login = Robolectric.buildActivity(KBLoginActivity.class, fromKeyboard).setup();
        ShadowActivity.IntentForResult toNumber = shadowOf(login.get()).getNextStartedActivityForResult();
        assertEquals(EnterMobileNumberActivity.class.getName(), toNumber.intent.getComponent().getClassName());
        assertTrue(toNumber.intent.getBooleanExtra("isFromKeyboard", false));
        assertEquals("44", toNumber.intent.getStringExtra("countryCode"));

        EnterMobileNumberActivity number = Robolectric.buildActivity(EnterMobileNumberActivity.class, toNumber.intent).setup().get();
        number.onBackPressed();
        shadowOf(login.get()).receiveResult(toNumber.intent, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
        assertTrue(login.get().isFinishing());

        login.pause().stop().destroy();
        Intent reopen = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.quadarix.bobbleapp.Action.openKeyboard".equals(i.getAction())).findFirst().get();
        assertEquals(5, reopen.getIntExtra("field_id", -1));
    }
}
