package com.quadarix.bobbleapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.Preferences;

import java.util.HashMap;

import app.analytics3.DefaultLoginAnalytics;
import app.dao.PreferencesRepository;
import app.prefs.AppSettings;
import app.errors.MarathiKeyboardApi;
import analytics2.SessionIdHelper;
import de.greenrobot.event.EventBus;

/**
 * Second login step: the user enters the code sent to the number from EnterMobileNumberActivity.
 * Networking reports the outcome through the event bus.
 */
public class RecieveOTPActivity extends BobbleBaseActivity {
    public static int retryCount = 0;
    public static int otpStatus = 0;
    public static int otpCounter = 0;
    public static String verificationType = "";

    private EditText otpField;
    private Button verifyButton;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recieve_otp);
        otpField = findViewById(R.id.otpField);
        verifyButton = findViewById(R.id.verifyButton);
        statusText = findViewById(R.id.statusText);
        TextView numberText = findViewById(R.id.mobileNumberText);
        numberText.setText("+" + getIntent().getStringExtra("countryCode") + " " + getIntent().getStringExtra("mobilenumber"));
        verifyButton.setOnClickListener(v -> verify());
        findViewById(R.id.resendButton).setOnClickListener(v -> {
            retryCount++;
            statusText.setText(R.string.sending_otp);
            MarathiKeyboardApi.generateVerificationCode(getApplicationContext());
        });
    }

    private void verify() {
        String code = otpField.getText().toString().trim();
        if (code.isEmpty()) {
            return;
        }
        otpCounter++;
        verifyButton.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("verificationCode", code);
        params.put("phoneNumber", getIntent().getStringExtra("mobilenumber"));
        params.put("countryCode", getIntent().getStringExtra("countryCode"));
        MarathiKeyboardApi.verifyCode(params, getApplicationContext());
    }

    public void onEventMainThread(String type) {
        if (type.equals("successFromCodeVerification")) {
            otpStatus = 1;
            DefaultLoginAnalytics.INSTANCE.trackLoginOtp(SessionIdHelper.INSTANCE.getSessionId(), verificationType, true, false, otpCounter, false, null);
            // The number screen started this one without asking for a result: the login completes here, as
            // CloudLoginActivity completes a Truecaller login, and the sync screen opens logged in.
            AppSettings prefs = BobbleApp.getInstance().getPrefs();
            prefs.getLoginPhoneNumber().set(BobbleApp.lastSyncTime);
            Preferences preferences = PreferencesRepository.getPreference(this, "enable_cloud_sync");
            if (preferences != null) {
                preferences.setValue("true");
                PreferencesRepository.savePreference(preferences);
            }
            prefs.getCloudSyncEnabled().set(true);
            prefs.loggedInPref().set(true);
            if (getIntent().getBooleanExtra("isFromKeyboard", false)) {
                EventBus.getDefault().post("loginSuccessful");
                // The login screens under this one (number entry, the keyboard's login) close with it, as the
                // sync screen's cleared task closes them below; the keyboard's login then reopens the keyboard.
                finishAffinity();
            } else {
                Intent intent = new Intent(this, SyncActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        } else if (type.startsWith("errorFromCodeVerification") || type.equals("invalidVerificationCode")
                || type.equals("regenerateVerificationCode") || type.equals("deviceIsNotRegistered")) {
            otpStatus = -1;
            verifyButton.setEnabled(true);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.invalid_otp);
            DefaultLoginAnalytics.INSTANCE.trackLoginOtp(SessionIdHelper.INSTANCE.getSessionId(), verificationType, false, false, otpCounter, false, type);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
