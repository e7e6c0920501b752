package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.country.CountryInfo;
import app.errors.MarathiKeyboardApi;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testing.LocalApi;

/**
 * Login with a mobile number: the login screen opens number entry, the country comes from the config or the picker, the number asks the server for a code, and the
 * code entered on the next screen logs the user in with the server's tokens and opens the sync screen in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private static LocalApi api;
    private static final Map<String, String> bodies = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // the server tells the caller's country from its address: here, the United Kingdom's
        api = LocalApi.start((path, query) -> path.endsWith("/v4/users/getConfig") ? "{\"ipBasedCountryIsdCode\":\"44\"}" : "{}");
        api.answer("/v4/users/generateVerificationCode", body -> {
            bodies.put("code", body);
            return "{\"verificationType\":\"sms\"}";
        });
        api.answer("/v4/users/verifyUser", body -> {
            bodies.put("verify", body);
            return "{\"access_token\":\"token-1\",\"refresh_token\":\"refresh-1\",\"numberOfUserCharacters\":2}";
        });
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void numberAndCodeLogTheUserIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudLoginActivity login = Robolectric.buildActivity(CloudLoginActivity.class).setup().get();
        login.findViewById(R.id.cloudLoginActivity_loginWithPhoneNumber).performClick();
        Intent toNumber = shadowOf(login).getNextStartedActivityForResult().intent;
        EnterMobileNumberActivity number = Robolectric.buildActivity(EnterMobileNumberActivity.class, toNumber).setup().get();

        // the country comes from the picker
        number.findViewById(R.id.tvCountrycode).performClick();
        Intent toPicker = shadowOf(number).getNextStartedActivityForResult().intent;
        SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, toPicker).setup().get();
        RecyclerView countries = picker.findViewById(R.id.country_list);
        countries.scrollToPosition(CountryInfo.getAll().stream().map(CountryInfo::getName).collect(Collectors.toList()).indexOf("India"));
        TextView[] india = new TextView[1];
        waitFor(() -> {
            for (int i = 0; i < countries.getChildCount(); i++) {
                TextView row = countries.getChildAt(i).findViewById(R.id.row_title);
                india[0] = row.getText().toString().equals("India (+91)") ? row : india[0];
            }
            return india[0] != null;
        });
        india[0].performClick();
        assertTrue(picker.isFinishing());
        shadowOf(number).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // what was started so far (number entry, the phone-number hint picker, the country picker) is not what the number starts
        shadowOf(number).clearNextStartedActivities();
        sendNumber(number, "91", "9876543210");

        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        Intent toCode = shadowOf(number).getNextStartedActivity();
        assertEquals(RecieveOTPActivity.class.getName(), toCode.getComponent().getClassName());
        RecieveOTPActivity code = Robolectric.buildActivity(RecieveOTPActivity.class, toCode).setup().get();
        ((EditText) code.findViewById(R.id.otpField)).setText("4321");
        code.findViewById(R.id.verifyButton).performClick();
        waitFor(code::isFinishing);
        assertTrue(bodies.get("verify").contains("verificationCode=4321"));
        assertEquals("token-1", BobbleApp.getInstance().getPrefs().getAccessToken().get());

        // the login screens close (the task is cleared) and the sync screen shows the logged-in number
        Intent toSync = shadowOf(code).getNextStartedActivity();
        assertEquals(SyncActivity.class.getName(), toSync.getComponent().getClassName());
        assertTrue((toSync.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SyncActivity sync = Robolectric.buildActivity(SyncActivity.class, toSync).setup().get();
        assertEquals("+91-9876543210", ((TextView) sync.findViewById(R.id.textViewPhoneNumber)).getText().toString());
        assertEquals(sync.getString(R.string.logout), ((TextView) sync.findViewById(R.id.logoutButton)).getText().toString());
    }

    @Test
    public void doneWithNoCountryPickedSendsTheCountryThatTheConfigTells() throws Exception {
        MarathiKeyboardApi.getUserConfig(RuntimeEnvironment.getApplication(), false, true);
        waitFor(() -> BobbleApp.getInstance().getPrefs().sharedPreferences().contains("ipBasedCountryIsdCode"));
        CloudLoginActivity login = Robolectric.buildActivity(CloudLoginActivity.class).setup().get();
        login.findViewById(R.id.cloudLoginActivity_loginWithPhoneNumber).performClick();
        Intent toNumber = shadowOf(login).getNextStartedActivityForResult().intent;
        EnterMobileNumberActivity number = Robolectric.buildActivity(EnterMobileNumberActivity.class, toNumber).setup().get();
        sendNumber(number, "44", "7700900123");
    }

    @Test
    public void doneWithNoCountryKnownAsksForTheCountry() throws Exception {
        Intent toNumber = new Intent(RuntimeEnvironment.getApplication(), EnterMobileNumberActivity.class);
        EnterMobileNumberActivity number = Robolectric.buildActivity(EnterMobileNumberActivity.class, toNumber).setup().get();
        ((EditText) number.findViewById(R.id.etMobileNumber)).setText("9876543210");
        number.findViewById(R.id.ivDone).performClick();
        assertEquals(number.getString(R.string.cloud_sync_verification_message_invalid_country_code), ((TextView) number.findViewById(R.id.tvErrorType)).getText().toString());
    }

    @Test
    public void aNumberTypedWithSpacesAndDashesAsksForACodeForItsDigits() throws Exception {
        Intent toNumber = new Intent(RuntimeEnvironment.getApplication(), EnterMobileNumberActivity.class).putExtra("countryCode", "91");
        EnterMobileNumberActivity number = Robolectric.buildActivity(EnterMobileNumberActivity.class, toNumber).setup().get();
        shadowOf(number).clearNextStartedActivities();
        ((EditText) number.findViewById(R.id.etMobileNumber)).setText("98765 432-10");
        number.findViewById(R.id.ivDone).performClick();
        waitFor(() -> bodies.containsKey("code"));
        String sent = bodies.remove("code");
        assertTrue(sent, sent.contains("phoneNumber=9876543210"));
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        assertEquals("9876543210", shadowOf(number).getNextStartedActivity().getStringExtra("mobilenumber"));
    }

    @Test
    public void numberEntryOpenedFromTheKeyboardBringsItBackWhenClosedNotWhenTurned() {
        Intent toNumber = new Intent(RuntimeEnvironment.getApplication(), EnterMobileNumberActivity.class).putExtra("isFromKeyboard", true);
        ActivityController<EnterMobileNumberActivity> number = Robolectric.buildActivity(EnterMobileNumberActivity.class, toNumber).setup();
        number.recreate();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        number.pause().stop().destroy();
        assertEquals("com.quadarix.bobbleapp.Action.openKeyboard", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    /** On number entry showing the country's code: the number typed and Done ask the server for a code, with both. */
    private static void sendNumber(EnterMobileNumberActivity number, String country, String phone) throws InterruptedException {
        assertEquals("+" + country, ((TextView) number.findViewById(R.id.tvCountrycode)).getText().toString());
        ((EditText) number.findViewById(R.id.etMobileNumber)).setText(phone);
        number.findViewById(R.id.ivDone).performClick();
        waitFor(() -> bodies.containsKey("code"));
        String sent = bodies.remove("code");
        assertTrue(sent, sent.contains("phoneNumber=" + phone) && sent.contains("countryCode=" + country));
    }
}
