/*
 * Collects a phone number for verification and hands it on to the OTP screen. On creation it reads
 * an optional country code and keyboard flag from the launching intent, builds the views and asks
 * for a phone number hint with request code 1000. A chosen hint, or a country picked with request
 * code 1001, comes back through onActivityResult. Tapping done runs requestVerificationCode, which
 * disables the done button and may post a delayed timeout. The string later passed to
 * onEventMainThread re-enables the button and either opens the OTP screen or shows an error, while
 * the skip button depends on the two stored flags read in isSkipEnabled.
 */
package marathi.keyboard.marathi.stickers.app.activities;

import android.app.Activity;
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
import com.google.android.gms.tasks.e_2;
import com.google.b.a.g;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.alarm.AlarmScheduler;
import marathi.keyboard.marathi.stickers.app.prefs.AppPreferences2;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.tasks.TaskExecutor;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.AppLogger;
import marathi.keyboard.marathi.stickers.app.util.AppUtils2;
import marathi.keyboard.marathi.stickers.app.util.NetworkUtils;
import marathi.keyboard.marathi.stickers.app.util.ToastHelper;

public class EnterMobileNumberActivity extends AccountBaseActivity implements View.OnClickListener {

    /**
     * Tag for the AppLogger line written in onEventMainThread.
     */
    private static final String logTag = EnterMobileNumberActivity.class.getSimpleName();
    private Context context;
    private ImageView doneButton;
    private EditText mobileNumberField;
    /**
     * Holds digits without the plus sign. It stays null until the launching intent, the country
     * picker or a phone hint sets it, and it is returned to the caller and forwarded to the OTP
     * screen.
     */
    private String countryCode;
    private TextView countryCodeView;
    private TextView errorTypeView;
    private TextView errorMessageView;
    private View baseLineView;
    private TextView skipView;

    /**
     * Created on the first request that posts a timeout and cleared in onDestroy.
     */
    private Handler handler;

    private AppPreferences2 appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile_number);
        context = this;
        appPreferences = BobbleApp.getInstance().getSettings();
        // The extra is taken only when it is non-empty, so an empty string leaves countryCode null
        // and the country view blank.
        if(null!=getIntent()&&!TextUtils.isEmpty(getIntent().getStringExtra("countryCode"))){
            countryCode = getIntent().getStringExtra("countryCode");
        }
        if (null != getIntent()) {
            // Defaults to false and is forwarded unchanged to the OTP screen in openOtpScreen.
            isFromKeyboard = getIntent().getBooleanExtra("isFromKeyboard",false);
        }
        initViews();
        // Runs on every onCreate, so a recreated activity asks for the hint again.
        requestPhoneHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ((Boolean) appPreferences.showSkipEnterNumber().get() && isSkipEnabled()) {
            skipView.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        }
        // Called on every resume as well as from initViews, so coming back from the picker or the
        // hint dialog requests the keyboard again.
        showKeyboard();
    }

    @Override
    protected void onStart() {
        c.a.a.c_2.a().a(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        c.a.a.c_2.a().b(this);
        // Flushing is queued only when connected; when offline, pending events wait for the flush
        // at the end of onEventMainThread or a later stop.
        if (NetworkUtils.isConnected(context)) {
            // The lambda returns a value, so submit takes it as a Callable; this is why
            // releaseResources returns Object.
            TaskExecutor.getInstance().getExecutors().background().submit(() ->releaseResources());
        }
        super.onStop();
    }

    private Object releaseResources() {
        AppUtils2.flushPendingEvents(getApplicationContext());
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops a pending onVerificationTimeout so that it cannot touch skipView after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivBack:
                hideKeyboard();
                // A visible skip button is remembered in showSkipEnterNumber, so the next visit
                // can show it from onResume.
                if (skipView.getVisibility() == View.VISIBLE) {
                    appPreferences.showSkipEnterNumber().put(true);
                    AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
                }
                // Passing true gives RESULT_CANCELED; the country code, possibly null, still
                // travels back.
                setResultWithCountryCode(true);
                supportFinishAfterTransition();
                break;

            case R.id.tvCountrycode:
            case R.id.ivCountrycode:
                // 1001 must match the request code checked in onActivityResult.
                startActivityForResult(SelectCountryActivity.createIntent(context), 1001);
                break;

            case R.id.ivDone:
                requestVerificationCode();
                break;

            case R.id.skip:
                AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","clicked_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
                Intent intent = new Intent();
                // Unlike back, skip returns RESULT_OK with shouldSkip and no country code, and
                // turns off the exit animation.
                intent.putExtra("shouldSkip", true);
                setResult(Activity.RESULT_OK, intent);
                overridePendingTransition(0, 0);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order: connectivity, then an active send limit, then number validation. Only
     * when all three pass and a country code is set does the screen switch to the sending state. Each failure returns early
     * with a toast or an inline error.
     */
    private void requestVerificationCode() {
        // Logged on every done tap, before any of the checks below.
        AnalyticsTracker.getInstance().logEvent("Bobble login screen","Entered phone number","entered_phone_number","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.getInstance().show(context.getResources().getString(R.string.check_your_internet_connection));
            AnalyticsTracker.getInstance().logEvent("Bobble login screen","internet not connected toast","internet_not_connected_toast","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Zero means no limit is stored; a stored limit stays active until the current time passes
        // this end time.
        long limitedTimestamp = (Long) appPreferences.verificationLimitEndTime().get();
        if (limitedTimestamp != 0 && currentTimeMillis <= limitedTimestamp) {
            // Each division rounds down. Example: 150000 ms left gives 150 s and 2 min, shown with
            // the plural unit; 90000 ms gives 1 min with the singular unit; 45000 ms gives 0 min,
            // so the seconds value 45 is shown instead.
            long timeout = (Long) appPreferences.verificationLimitEndTime().get() - System.currentTimeMillis();
            long timeoutInSec = ((Long) appPreferences.verificationLimitEndTime().get() - System.currentTimeMillis()) / 1000;
            long timeoutInMin = timeoutInSec / 60;
            if (timeoutInMin == 0) {
                timeout /= 1000;
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) timeout + " " + context.getString(R.string.sec));
            } else if (timeoutInMin == 1) {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) timeoutInMin + " " + context.getResources().getString(R.string.minute));
            } else {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) timeoutInMin + " " + context.getResources().getString(R.string.minutes));
            }

            if (isSkipEnabled()) {
                skipView.setVisibility(View.VISIBLE);
            }
            appPreferences.showSkipEnterNumber().put(true);
            AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            return;
        }
        if (validatePhoneNumber()) {
            // Checked only after the number passes, so a bad number is reported before a missing
            // country code.
            if (TextUtils.isEmpty(countryCode)) {
                errorTypeView.setText(R.string.cloud_sync_verification_message_invalid_country_code);
                showErrorState();
                return;
            }
            // The button stays disabled until onEventMainThread re-enables it, which it does for
            // any event string.
            doneButton.setAlpha(0.5f);
            doneButton.setClickable(false);
            doneButton.setEnabled(false);

            resetErrorState();
            hideKeyboard();
            errorMessageView.setTextColor(getResources().getColor(R.color.primary_color));
            errorMessageView.setText(context.getResources().getString(R.string.sending_code));
            errorMessageView.setVisibility(View.VISIBLE);

            BobbleApp.timestamp = Long.parseLong(mobileNumberField.getText().toString());
            appPreferences.countryCode().put(Integer.valueOf(countryCode));

            //receiving code
            startSmsRetriever();
            AlarmScheduler.scheduleAlarms(context);
            int timeOut = (Integer) BobbleApp.getInstance().getSettings().skipButtonDelaySeconds().get();
            // A stored delay of 1000 posts no timeout and logs no done event. Any other value
            // counts in seconds, so 30 gives 30000 ms before onVerificationTimeout runs.
            if (timeOut != 1000) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(() -> onVerificationTimeout(), (timeOut * 1000));
                AnalyticsTracker.getInstance().logEvent("Bobble login screen","Done","done","normal",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            }
        }
    }

    /**
     * Runs on the main thread from the handler after the delay set in requestVerificationCode,
     * unless onDestroy removed it first. It shows skip only when both flags in isSkipEnabled are
     * true, but logs the display event either way.
     */
    private void onVerificationTimeout() {
        if (isSkipEnabled()) {
            skipView.setVisibility(View.VISIBLE);
        }
        AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        handler.removeCallbacks(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001 && null != data) {
                // Replaces any country code taken from the intent or from an earlier hint.
                countryCode = data.getExtras().getString("countryCode");
                countryCodeView.setText(String.format("%s%s", getString(R.string.plus_sign), countryCode));

            } else if (requestCode == 1000 && null != data) {
                // A null credential leaves the fields as they were.
                Credential credential = (Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                if (credential == null) {
                    return;
                }
                final String phoneNumber = credential.a();
                try {
                    // The hint is parsed with an empty second argument; a null result or a thrown
                    // g leaves the fields untouched, and g is only printed.
                    com.google.b.a.j.a_2 numberProto = com.google.b.a.h.a().a(phoneNumber, "");
                    if (numberProto == null) {
                        return;
                    } else {
                        // The parsed a() value becomes countryCode and b() fills the number field.
                        countryCode = String.valueOf(numberProto.a());
                        mobileNumberField.setText(String.valueOf(numberProto.b()));
                        countryCodeView.setText(countryCode != null ? getString(R.string.plus_sign) + countryCode : "");
                        // Submits right away, so choosing a hint starts verification without
                        // tapping done; the same network, limit and validation checks still apply.
                        requestVerificationCode();
                    }
                } catch (g e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED with the current country code before the default back handling
        // finishes the activity.
        setResultWithCountryCode(true);
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    /**
     * true gives RESULT_CANCELED and false RESULT_OK; both carry countryCode.
     */
    private void setResultWithCountryCode(boolean b) {
        Intent intent = new Intent();
        intent.putExtra("countryCode", countryCode);
        setResult(b ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
    }

    /**
     * Both stored flags must be true. Callers that first store showSkipEnterNumber as true leave
     * skipEnterNumberEnabled alone to decide.
     */
    public boolean isSkipEnabled() {
        return (Boolean) appPreferences.skipEnterNumberEnabled().get() && (Boolean) appPreferences.showSkipEnterNumber().get();
    }

    /**
     * Hides both error texts and restores the underline color, undoing showErrorState.
     */
    private void resetErrorState() {
        errorMessageView.setVisibility(View.INVISIBLE);
        errorTypeView.setVisibility(View.INVISIBLE);
        baseLineView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Sets no text itself; callers put the message into errorTypeView first.
     */
    private void showErrorState() {
        errorTypeView.setVisibility(View.VISIBLE);
        baseLineView.setBackgroundColor(getResources().getColor(R.color.bobble_dark_red));
    }

    /**
     * Stops at the first failing check, each with its own message: empty text, fewer than 6
     * characters, then Patterns.PHONE. Example: 12345 fails on length, while 123456 goes on to the
     * pattern check.
     */
    private boolean validatePhoneNumber() {
        if (TextUtils.isEmpty(mobileNumberField.getText().toString())) {
            errorTypeView.setText(getResources().getString(R.string.enter_mobile_number));
            showErrorState();
            return false;
        } else if (mobileNumberField.getText().toString().length() < 6) {
            errorTypeView.setText(R.string.mobile_number_validation);
            showErrorState();
            return false;
        } else if (!Patterns.PHONE.matcher(mobileNumberField.getText().toString()).matches()) {
            errorTypeView.setText(R.string.enter_valid_mobile_number);
            showErrorState();
            return false;
        } else {
            return true;
        }
    }

    private void initViews() {
        ImageView ivcountryCodeView = findViewById(R.id.ivCountrycode);
        ImageView ivBackView = findViewById(R.id.ivBack);
        baseLineView = findViewById(R.id.baseLine);
        errorTypeView = findViewById(R.id.tvErrorType);
        errorMessageView = findViewById(R.id.tvErrorMessage);
        countryCodeView = findViewById(R.id.tvCountrycode);
        mobileNumberField = findViewById(R.id.etMobileNumber);
        doneButton = findViewById(R.id.ivDone);
        // Only the done button is wired here; back, both country code views and skip get this
        // listener at the end.
        doneButton.setOnClickListener(this);
        skipView = findViewById(R.id.skip);
        // Called here from onCreate and again in onResume.
        showKeyboard();

        baseLineView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // With no country code from the intent the view starts empty until the picker or a hint
        // sets one.
        countryCodeView.setText(countryCode != null ? getString(R.string.plus_sign) + countryCode : "");
        ivBackView.setOnClickListener(this);
        countryCodeView.setOnClickListener(this);
        ivcountryCodeView.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    /**
     * Handles a result string. The done button is re-enabled for every string, and a string that
     * matches no branch otherwise changes nothing on screen.
     */
    public void onEventMainThread(String type) {
        AppLogger.log(logTag, "onEventMainThread type : " + type);
        doneButton.setAlpha(1f);
        doneButton.setClickable(true);
        doneButton.setEnabled(true);
        // Success clears the errors and opens the OTP screen without finishing, so this activity
        // stays on the back stack.
        if (type.equals("successFromGenerateVerification")) {
            resetErrorState();
            openOtpScreen();
            AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Success","successFromGenerateVerification","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        } else if (type.equals("messageSendingFailed")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_message_sending_failed));
            appPreferences.showSkipEnterNumber().put(true);
            if (isSkipEnabled()) {
                skipView.setVisibility(View.VISIBLE);
            }
            AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Error","messageSendingFailed","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        } else if (type.equals("invalidCountryCode")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_message_invalid_country_code));
            AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Error","invalidCountryCode","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        } else if (type.equals("invalidPhoneNumber")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_message_invalid_phone_number));
            AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Error","invalidPhoneNumber","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        } else if (type.equals("limitReached")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            // The message text is cleared and the remaining limit time goes to a toast instead,
            // rounded the same way as in requestVerificationCode.
            errorMessageView.setText("");
            appPreferences.showSkipEnterNumber().put(true);
            if (isSkipEnabled()) {
                skipView.setVisibility(View.VISIBLE);
            }
            AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            long timeoutInSec = ((Long) appPreferences.verificationLimitEndTime().get() - System.currentTimeMillis()) / 1000;
            long timeoutInMin = timeoutInSec / 60;
            if (timeoutInMin == 0) {
                timeoutInSec = (Long) appPreferences.verificationLimitEndTime().get() - System.currentTimeMillis();
                timeoutInSec /= 1000;
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) timeoutInSec + " " + context.getString(R.string.sec));
            } else if (timeoutInMin == 1) {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) timeoutInMin + " " + context.getResources().getString(R.string.minute));
            } else {
                ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) timeoutInMin + " " + context.getResources().getString(R.string.minutes));
            }
            AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Error","limitReached","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
        } else if (type.equals("deviceIsNotRegistered") || type.contains("errorFromGenerateVerification")) {
            errorMessageView.setTextColor(getResources().getColor(R.color.bobble_dark_red));
            appPreferences.showSkipEnterNumber().put(true);
            if (!NetworkUtils.isConnected(context)) {
                errorMessageView.setText(context.getResources().getString(R.string.no_internet_connection));
                AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Error","errorFromGenerateVerification",type,System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            } else if (type.equalsIgnoreCase("errorFromGenerateVerification:unknownError:0")) {
                errorMessageView.setText(context.getResources().getString(R.string.zero_internet_connnection));
                if (isSkipEnabled()) {
                    skipView.setVisibility(View.VISIBLE);
                }
                AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
                AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Error","errorFromGenerateVerification",type+":unknown_connection_quality",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            } else {
                errorMessageView.setText(context.getResources().getString(R.string.cloud_sync_verification_some_error_occured));
                if (isSkipEnabled()) {
                    skipView.setVisibility(View.VISIBLE);
                }
                AnalyticsTracker.getInstance().logEvent("enter_phone_number","acquisition","displayed_skip_enter_number_button","",System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
                AnalyticsTracker.getInstance().logEvent("Bobble login screen","Login_Error","errorFromGenerateVerification",type,System.currentTimeMillis() / 1000,Analytics.Priority.THREE);
            }
        }

        // Runs after every branch, including strings that match none.
        AppUtils2.flushPendingEvents(context);
    }


    private void startSmsRetriever() {
            com.google.android.gms.tasks.i task = com.google.android.gms.auth.api.phone.a_2.a(this).a();
            task.a((com.google.android.gms.tasks.f_2<Void>) EnterMobileNumberActivity::onSmsRetrieverSuccess);
            task.a((e_2) EnterMobileNumberActivity::onSmsRetrieverFailure);
    }

    private static void onSmsRetrieverSuccess(Void aVoid) {
    }

    private static void onSmsRetrieverFailure(Exception e) {
    }

    /**
     * The number is sent as typed, field_id defaults to -1 when the launching intent lacks it, and
     * source and landing may be null.
     */
    private void openOtpScreen() {
        Intent intent = new Intent(this, RecieveOTPActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mobilenumber", mobileNumberField.getText().toString());
        intent.putExtra("isFromKeyboard", isFromKeyboard);
        if(null!=getIntent()) {
            intent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
            intent.putExtra("source", getIntent().getStringExtra("source"));
            intent.putExtra("landing", getIntent().getStringExtra("landing"));
        }
        startActivity(intent);
    }

    /**
     * Requests the keyboard for the mobile number field. Any exception is caught, so
     * the call then does nothing.
     */
    private void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mobileNumberField, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getCurrentFocus can be null when no view has focus; the resulting exception is caught and
     * printed, and the keyboard stays as it is.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Launches the hint picker with request code 1000, matching onActivityResult. If starting it
     * throws, the error is printed and the number can still be typed by hand.
     */
    private void requestPhoneHint() {
        HintRequest hintRequest = new HintRequest.a_2().a(true).a();
        com.google.android.gms.auth.api.credentials.d_2 credentialsOptions = new com.google.android.gms.auth.api.credentials.d_2.a_2().b().c();
        PendingIntent intent = com.google.android.gms.auth.api.credentials.a_2.a(BobbleApp.getInstance().getApplicationContext(), credentialsOptions).a(hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), 1000, null, 0, 0, 0, new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
