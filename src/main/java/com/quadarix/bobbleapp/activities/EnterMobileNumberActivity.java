/*
 * Collects a phone number for verification, either from the phone-number hint picker or typed by
 * hand with a dial code chosen in a separate country picker screen. A submit checks the network, a
 * stored block-until time, the number's format and the country code, then starts the SMS retriever
 * and asks MarathiKeyboardApi to generate a code. The outcome arrives later as a String event on
 * the default EventBus, and onEventMainThread turns it into either the OTP screen or an error
 * message. The skip option appears only while canSkip holds, which needs skipping enabled in prefs
 * and a recorded verification failure. EventBus registration spans onStart to onStop, so events
 * posted while the activity is stopped do not reach onEventMainThread.
 */
package com.quadarix.bobbleapp.activities;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import app.errors.MarathiKeyboardApi;
import app.base.KeyboardReturnActivity;
import app.analytics3.DefaultLoginAnalytics;
import analytics2.SessionUtils;
import app.prefs.AppSettings;
import app.task.ThreadManager;
import app.util.DebugLog;
import app.util.NetworkDataUtils;
import app.util.StartupTasks;
import app.util.ToastHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import de.greenrobot.event.EventBus;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
/**
 * One onClick handles every clickable view by switching on its id.
 */
public class EnterMobileNumberActivity extends KeyboardReturnActivity implements View.OnClickListener {

    private static final String TAG = EnterMobileNumberActivity.class.getSimpleName();
    private View baseLine;
    private TextView countryCodeView;
    private TextView skipView;
    private EditText mobileNumberField;
    private ImageView doneButton;
    private TextView errorTypeView, errorMessageView;
    /**
     * Dial code digits without the plus sign, such as "44". It is filled from the launching
     * intent, the country picker result or a parsed hint, and it must be non-empty before a submit
     * goes through.
     */
    private String countryCode;
    /**
     * Created on the first submit that gets past validation and stays null until then, which is
     * why onDestroy checks it.
     */
    private Handler handler;
    private AppSettings prefs;
    private Context context;
    /**
     * Set once a number came from the hint picker and reported to analytics on skip, on back and
     * when the OTP screen opens.
     */
    private boolean hintUsed = false;

    /**
     * Checks the typed text in three steps and stops at the first failure, showing its message
     * through showErrorState: empty text, fewer than 6 characters, then Patterns.PHONE. The length
     * counts raw characters, so "12-34" (5 characters) fails the length check while "123-45"
     * passes it and goes on to the pattern. On success the error views are left alone, and
     * submitMobileNumber clears them itself.
     */
    private boolean validateMobileNumber() {
        String mobileNumber = mobileNumberField.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            errorTypeView.setText(getResources().getString(R.string.enter_mobile_number));
            showErrorState();
            return false;
        }

        if (mobileNumberField.getText().toString().length() < 6) {
            errorTypeView.setText(R.string.mobile_number_validation);
            showErrorState();
            return false;
        }

        if (Patterns.PHONE.matcher(mobileNumberField.getText().toString()).matches()) {
            return true;
        } else {
            errorTypeView.setText(R.string.enter_valid_mobile_number);
            showErrorState();
            return false;
        }
    }

    /**
     * Must run after setContentView and after onCreate has set context and read countryCode,
     * because showKeyboard here uses context and the label is filled from countryCode. Without a
     * code the label stays empty.
     */
    private void initViews() {
        ImageView ivCountrycode = findViewById(R.id.ivCountrycode);
        ImageView ivBack = findViewById(R.id.ivBack);
        baseLine = findViewById(R.id.baseLine);
        errorTypeView = findViewById(R.id.tvErrorType);
        errorMessageView = findViewById(R.id.tvErrorMessage);
        countryCodeView = findViewById(R.id.tvCountrycode);
        mobileNumberField = findViewById(R.id.etMobileNumber);
        doneButton = findViewById(R.id.ivDone);
        skipView = findViewById(R.id.skip);
        showKeyboard();

        baseLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        countryCodeView.setText(countryCode != null ? getString(R.string.plus_sign) + countryCode : "");

        doneButton.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        ivCountrycode.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    /**
     * Any exception is caught and printed, including the one thrown when getCurrentFocus returns
     * null because no view has focus, so the caller's flow always continues.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the delayed post set up in submitMobileNumber. Skip becomes visible only if
     * canSkip holds when the delay ends.
     */
    private void showSkipOption() {
        if (canSkip()) {
            skipView.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(null);
    }

    /**
     * INVISIBLE keeps the views' layout space. This is the reverse of showErrorState, plus it
     * hides the message view, which showErrorState never shows.
     */
    private void hideErrors() {
        errorMessageView.setVisibility(View.INVISIBLE);
        errorTypeView.setVisibility(View.INVISIBLE);
        baseLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    private void showErrorState() {
        errorTypeView.setVisibility(View.VISIBLE);
        baseLine.setBackgroundColor(getResources().getColor(R.color.bobble_dark_red));
    }

    /**
     * The result carries the current countryCode even on cancel, and it may be null if no code was
     * ever set.
     */
    private void setResultWithCountryCode(boolean isCancel) {
        Intent result = new Intent();
        result.putExtra("countryCode", countryCode);
        setResult(isCancel ? RESULT_CANCELED : RESULT_OK, result);
    }

    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(mobileNumberField, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the hint picker with request code 1000, which onActivityResult handles. If the launch
     * fails, the exception is only printed and manual entry still works.
     */
    private void requestPhoneHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        com.google.android.gms.auth.api.credentials.CredentialsOptions options = new com.google.android.gms.auth.api.credentials.CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build();

        final PendingIntent intent = com.google.android.gms.auth.api.credentials.Credentials.getClient(BobbleApp.getInstance().getApplicationContext(), options).getHintPickerIntent(hintRequest);

        try {
            startIntentSenderForResult(intent.getIntentSender(), 1000, null, 0, 0, 0, new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and results with null data, are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1001: country picker, 1000: phone number hint picker
            if (requestCode == 1001 && data != null) {
                countryCode = data.getExtras().getString("countryCode");
                countryCodeView.setText(String.format("%s%s", getString(R.string.plus_sign), countryCode));
            } else if (requestCode == 1000 && data != null) {
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                if (credential == null) {
                    return;
                }
                final String phoneNumber = credential.getId();
                try {
                    // With an empty default region, only numbers in international form with a
                    // leading plus can be parsed. For example, "+44 7700 900123" yields country
                    // code 44 and national number 7700900123.
                    PhoneNumber phoneNumberObj = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phoneNumber, "");
                    // A null result or a thrown NumberParseException leaves the fields unchanged and submits
                    // nothing.
                    if (phoneNumberObj == null) {
                        return;
                    }
                    countryCode = String.valueOf(phoneNumberObj.getCountryCode());
                    mobileNumberField.setText(String.valueOf(phoneNumberObj.getNationalNumber()));
                    countryCodeView.setText(countryCode != null ? getString(R.string.plus_sign) + countryCode : "");
                    // Set before submitting so that openOtpScreen reports the hint. The hint path
                    // submits at once, without the done button.
                    hintUsed = true;
                    submitMobileNumber();
                } catch (NumberParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every non-digit is stripped before the number is passed on, so "98-765 43210" becomes
     * "9876543210". The field_id, source and landing extras are copied from the launching intent,
     * with field_id defaulting to -1. This activity stays open underneath.
     */
    private void openOtpScreen() {
        DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, hintUsed, "");
        Intent i = new Intent(this, RecieveOTPActivity.class);
        i.putExtra("countryCode", countryCode);
        i.putExtra("mobilenumber", mobileNumberField.getText().toString().replaceAll("[^0-9]", ""));
        i.putExtra("isFromKeyboard", shouldOpenKeyboard);
        if (getIntent() != null) {
            i.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
            i.putExtra("source", getIntent().getStringExtra("source"));
            i.putExtra("landing", getIntent().getStringExtra("landing"));
        }
        startActivity(i);
    }

    /**
     * Starts the SMS retriever. Both callbacks are empty, so its success or failure does not
     * change this screen.
     */
    private void sendVerificationRequest() {
        Task task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener((OnSuccessListener<Void>) EnterMobileNumberActivity::onVerificationSuccess);
        task.addOnFailureListener(EnterMobileNumberActivity::onVerificationFailure);
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                hideKeyboard();
                // A visible skip at this point means a failure was already shown. Recording it in
                // prefs keeps canSkip true on the next visit, where onResume shows skip again.
                if (skipView.getVisibility() == View.VISIBLE) {
                    prefs.verificationFailed().set(true);
                }
                setResultWithCountryCode(true);
                supportFinishAfterTransition();
                break;
            case R.id.ivCountrycode:
            case R.id.tvCountrycode:
                startActivityForResult(SelectCountryActivity.getStartIntent(context), 1001);
                break;
            case R.id.ivDone:
                submitMobileNumber();
                break;
            // Skip finishes with RESULT_OK and shouldSkip set rather than a cancel, and with no
            // transition animation.
            case R.id.skip:
                DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), true, hintUsed, "");
                Intent result = new Intent();
                result.putExtra("shouldSkip", true);
                setResult(RESULT_OK, result);
                overridePendingTransition(0, 0);
                finish();
                break;
        }
    }

    /**
     * The steps run in order: network check, block window, format validation, country code, and
     * only then are the inputs locked and the requests sent. Any earlier failure returns with
     * nothing sent.
     */
    private void submitMobileNumber() {
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            ToastHelper.getInstance().show(context.getResources().getString(R.string.check_your_internet_connection));
            return;
        }

        // A stored value of 0 means no block. The time left is shown in seconds when under a
        // minute, and otherwise in whole minutes rounded down. For example, 150000 ms left gives
        // 150000/1000/60 = 2, shown as 2 minutes, while 59000 ms gives 0 minutes and is shown as
        // 59 seconds.
        if (prefs.verificationBlockedUntil().get() != 0 && System.currentTimeMillis() <= prefs.verificationBlockedUntil().get()) {
            if ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L == 0) {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L) + " " + getString(R.string.sec));
            } else if ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L == 1) {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L) + " " + context.getResources().getString(R.string.minute));
            } else {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L) + " " + context.getResources().getString(R.string.minutes));
            }
            if (canSkip()) {
                skipView.setVisibility(View.VISIBLE);
            }
            // Being blocked counts as a failure, which is one of the ways canSkip becomes true.
            prefs.verificationFailed().set(true);
            return;
        }

        if (validateMobileNumber()) {
            if (TextUtils.isEmpty(countryCode)) {
                errorTypeView.setText(R.string.cloud_sync_verification_message_invalid_country_code);
                showErrorState();
                return;
            }
            // The done button stays disabled until onEventMainThread re-enables it, which it does
            // for any event string.
            doneButton.setAlpha(0.5f);
            doneButton.setClickable(false);
            doneButton.setEnabled(false);
            hideErrors();
            hideKeyboard();
            errorMessageView.setTextColor(getResources().getColor(R.color.primary_color));
            errorMessageView.setText(context.getResources().getString(R.string.sending_code));
            errorMessageView.setVisibility(View.VISIBLE);
            BobbleApp.lastSyncTime = Long.parseLong(mobileNumberField.getText().toString().replaceAll("[^0-9]", ""));
            // Integer.valueOf expects countryCode to be digits only. The check above has already
            // ensured it is non-empty.
            prefs.getPhoneCountryCode().set(Integer.valueOf(countryCode));
            sendVerificationRequest();
            MarathiKeyboardApi.generateVerificationCode(context);

            // a delay of 1000 disables showing the skip option later
            int timeout = BobbleApp.getInstance().getPrefs().skipDelaySeconds().get();
            if (timeout != 1000) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(this::showSkipOption, timeout * 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super, because super finishes the activity and the
        // result has to be in place by then.
        setResultWithCountryCode(true);
        super.onBackPressed();
        DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), true, hintUsed, "");
        supportFinishAfterTransition();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile_number);
        context = this;
        prefs = BobbleApp.getInstance().getPrefs();
        // An empty countryCode extra is treated like a missing one and leaves countryCode null.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("countryCode"))) {
            countryCode = getIntent().getStringExtra("countryCode");
        }

        if (getIntent() != null) {
            // The inherited shouldOpenKeyboard flag is forwarded to the OTP screen as
            // isFromKeyboard.
            shouldOpenKeyboard = getIntent().getBooleanExtra("isFromKeyboard", false);
        }
        initViews();
        // The hint picker is requested on every creation, including a recreation.
        requestPhoneHint();
    }

    /**
     * Receives every String posted on the default EventBus while this activity is registered,
     * delivered on the main thread. The done button is re-enabled for every string, including
     * strings that match no branch below. Every branch compares exactly except the last, which
     * uses contains, so any string that includes "errorFromGenerateVerification" ends up there.
     */
    public void onEventMainThread(String type) {
        DebugLog.logDebug(TAG, "onEventMainThread type : " + type);
        doneButton.setAlpha(1);
        doneButton.setClickable(true);
        doneButton.setEnabled(true);
        if (type.equals("successFromGenerateVerification")) {
            hideErrors();
            openOtpScreen();
        } else if (type.equals("messageSendingFailed")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_message_sending_failed));
            prefs.verificationFailed().set(true);
            if (canSkip()) {
                skipView.setVisibility(View.VISIBLE);
            }
            DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false, "Message Sending Failed");
        } else if (type.equals("invalidCountryCode")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_message_invalid_country_code));
            DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false, context.getResources().getString(R.string.cloud_sync_verification_message_invalid_country_code));
        } else if (type.equals("invalidPhoneNumber")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_message_invalid_phone_number));
            DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false, context.getResources().getString(R.string.cloud_sync_verification_message_invalid_phone_number));
        } else if (type.equals("limitReached")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            errorMessageView.setText("");
            prefs.verificationFailed().set(true);
            if (canSkip()) {
                skipView.setVisibility(View.VISIBLE);
            }
            // Uses the same seconds-or-minutes formatting as submitMobileNumber, based on the
            // stored block time.
            if ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L == 0) {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L) + " " + getString(R.string.sec));
            } else if ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L == 1) {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L) + " " + context.getResources().getString(R.string.minute));
            } else {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) ((prefs.verificationBlockedUntil().get() - System.currentTimeMillis()) / 1000L / 60L) + " " + context.getResources().getString(R.string.minutes));
            }
            DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false, "Limit Reached");
        } else if (type.equals("deviceIsNotRegistered") || type.contains("errorFromGenerateVerification")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            prefs.verificationFailed().set(true);
            // With no network, the message points to the connection and skip is not offered. The
            // unknownError:0 string, compared case-insensitively, gets its own connection message.
            // All other device errors get a generic message, and both of these offer skip.
            if (!NetworkDataUtils.isNetworkConnected(context)) {
                errorMessageView.setText(context.getResources().getString(R.string.no_internet_connection));
            } else if (type.equalsIgnoreCase("errorFromGenerateVerification:unknownError:0")) {
                errorMessageView.setText(context.getResources().getString(R.string.zero_internet_connnection));
                if (canSkip()) {
                    skipView.setVisibility(View.VISIBLE);
                }
            } else {
                errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_some_error_occured));
                if (canSkip()) {
                    skipView.setVisibility(View.VISIBLE);
                }
            }
            DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false, "DeviceError");
        }
        // Analytics events are flushed after every event, whether or not it matched a branch.
        StartupTasks.flushEvents(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The failure flag lives in prefs, so skip visibility is restored on return to this screen
        // and after recreation.
        if (prefs.verificationFailed().get() && canSkip()) {
            skipView.setVisibility(View.VISIBLE);
        }
        showKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes any pending showSkipOption post so it cannot run after the activity is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Balanced by EventBus.getDefault().unregister(this) in onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Unregisters before anything else. Events are flushed on a background thread only when a
        // network is connected.
        EventBus.getDefault().unregister(this);
        if (NetworkDataUtils.isNetworkConnected(context)) {
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(this::syncOnStop);
        }
        super.onStop();
    }

    private Object syncOnStop() {
        StartupTasks.flushEvents(getApplicationContext());
        return null;
    }

    private static void onVerificationSuccess(Void aVoid) {
    }

    private static void onVerificationFailure(Exception e) {
    }

    /**
     * Both prefs must hold. In this class verificationFailed is only ever set to true: on toolbar
     * back with skip visible, on a block, and on the message-failure, limit and device-error
     * events.
     */
    public boolean canSkip() {
        return prefs.skipEnabled().get() && prefs.verificationFailed().get();
    }
}
