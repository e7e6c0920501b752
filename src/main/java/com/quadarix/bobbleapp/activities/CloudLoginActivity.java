/*
 * Login screen offering Truecaller sign-in when that app is installed and enabled in prefs, plus
 * phone-number sign-in through EnterMobileNumberActivity. A Truecaller tap asks TrueClient for the
 * profile; onSuccesProfileShared shows a blocking progress dialog and calls
 * MarathiKeyboardApi.trueCallerLogin. The outcome returns over EventBus as a TrueProfile event on
 * success or as String error codes. The subscription exists only between onStart and onStop, so
 * events posted while the activity is stopped are not handled here. Shared state lives in the app
 * prefs (OTP limit flag and expiry, login phone value, last cloud sync time) and in the
 * "enable_cloud_sync" preference row.
 */
package com.quadarix.bobbleapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.services.CloudSyncService;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.errors.MarathiKeyboardApi;
import app.base.KeyboardReturnActivity;
import app.dao.PreferencesRepository;
import app.head.HeadStore;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import analytics2.SessionUtils;
import app.task.ThreadManager;
import app.util.AppUtils2;
import app.util.DebugLog;
import app.util.NetworkDataUtils;
import app.util.StartupTasks;
import app.util.ToastHelper;

import de.greenrobot.event.EventBus;
public class CloudLoginActivity extends KeyboardReturnActivity implements View.OnClickListener, ITrueCallback {
    /**
     * Request code that onActivityResult uses to recognise a result from the phone-login screen.
     */
    private static final int REQUEST_CODE_VERIFY_ACCOUNT = 2000;
    /**
     * Assigned to this in onCreate; every later use relies on onCreate having run.
     */
    private Context context;
    private TextView skipView;
    private ProgressDialog progressDialog;
    private AppSettings userPrefs;
    /**
     * Stays null unless Truecaller is installed and enabled, which is why onClick and
     * onActivityResult check it first.
     */
    private TrueClient trueClient;

    private String landingSource;
    private boolean phoneFromKeyboard;
    private void updateSkipVisibility() {
        // Resets the OTP screen's shared static status and refreshes the user config before
        // deciding.
        RecieveOTPActivity.otpStatus = 0;
        MarathiKeyboardApi.getUserConfig(getApplicationContext(), false, true);
        // Skip stays hidden only while online and under the OTP limit. Otherwise it is shown, so
        // the user can leave when login cannot go ahead.
        if (NetworkDataUtils.isNetworkConnected(this.context) && !userPrefs.getOtpLimitReached().get().booleanValue()) {
            this.skipView.setVisibility(View.INVISIBLE);
        } else {
            skipView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTruecallerInstalled() {
        boolean installed;
        try {
            // getApplicationInfo throws NameNotFoundException for a missing package, so the catch
            // branch is the usual "not installed" path.
            if (getPackageManager().getApplicationInfo("com.truecaller", 0) != null) {
                installed = true;
            } else {
                installed = false;
            }
            return installed;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void logLoginEvent(boolean truecallerOptionVisibility, boolean mobileOptionVisibility) {
        // The tracker takes the phone flag before the Truecaller flag, the reverse of this
        // method's parameter order. The final false is fixed.
        DefaultLoginAnalytics.INSTANCE.trackLoginPageViewed(SessionUtils.INSTANCE.ensureSessionId(), mobileOptionVisibility, truecallerOptionVisibility, false);
    }

    private boolean isSyncPending() {
        // Existing self or friends heads mean nothing is pending, whatever the stored time says.
        if (HeadStore.INSTANCE.hasSelfOrFnfHeads())
            return false;
        return userPrefs.getPendingSyncTime().get() != 0;
    }

    private void startCloudSyncIfNeeded() {
        try {
            Preferences preferences = PreferencesRepository.getPreference(context, "enable_cloud_sync");
            // Throttled to at most one start per 60000 ms. With the last sync at T, a call at T+45
            // s does nothing and a call at T+61 s starts the service. A null preference value
            // throws and is swallowed by the catch.
            if (preferences != null && preferences.getValue().equals("true") && NetworkDataUtils.isNetworkConnected(context)
                    && (System.currentTimeMillis() - userPrefs.getLastCloudSyncTime().get()) > 60000L) {
                // The timestamp is saved before the service starts, so a failing start still
                // blocks retries for a minute.
                userPrefs.getLastCloudSyncTime().set(System.currentTimeMillis());
                Intent cloudSyncIntent = new Intent(context, CloudSyncService.class);
                CloudSyncService.start(context, cloudSyncIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPhoneLogin() {
        Intent verifyAccountIntent = new Intent(this, EnterMobileNumberActivity.class);
        verifyAccountIntent.putExtra("countryCode", AppPrefs.getInstance().getIpBasedCountryIsdCode());
        verifyAccountIntent.putExtra("isFromKeyboard", phoneFromKeyboard);

        // The result arrives under REQUEST_CODE_VERIFY_ACCOUNT and is checked in onActivityResult.
        this.startActivityForResult(verifyAccountIntent, REQUEST_CODE_VERIFY_ACCOUNT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // TrueClient gets the first chance at every result. When it consumes one, the method
            // returns without calling super.
            if (this.trueClient == null || !this.trueClient.onActivityResult(requestCode, resultCode, data)) {
                if (requestCode == REQUEST_CODE_VERIFY_ACCOUNT) {
                    // A null data intent throws here; the catch logs it and super still runs.
                    if (data.hasExtra("shouldSkip") && data.getBooleanExtra("shouldSkip", false)) {
                        this.finish();
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                finish();
                break;
            case R.id.tvCountrycode:
                // Request code 1001 is not handled in this class and goes straight to super in
                // onActivityResult.
                startActivityForResult(SelectCountryActivity.getStartIntent(context), 1001);
                break;

            case R.id.button_cloudLoginActivity_truecallerLoginButton:
                if (this.trueClient != null) {
                    DefaultLoginAnalytics.INSTANCE.trackLoginOptionClicked(SessionUtils.INSTANCE.ensureSessionId(), LoginAnalytics.LoginMethod.social.name(), "truecaller");
                    this.trueClient.getTruecallerUserProfile(this);
                    // Returns only when a client exists; without one the tap falls through to
                    // break and does nothing.
                    return;
                }
                break;

            case R.id.cloudLoginActivity_loginWithPhoneNumber:
            case R.id.cloudLoginActivity_loginWithPhoneNumber_textView:
                DefaultLoginAnalytics.INSTANCE.trackLoginOptionClicked(SessionUtils.INSTANCE.ensureSessionId(), LoginAnalytics.LoginMethod.phone.name(), "phone");
                openPhoneLogin();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout truecallerLoginLayout;
        Button phoneLoginButton;
        TextView phoneLoginTextView;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloud_login);
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(Color.parseColor("#7ad3cb"));

        this.context = this;
        userPrefs = BobbleApp.getInstance().getPrefs();
        // Sets the app-wide static mode that other code reads.
        BobbleApp.defaultMode = "normal";


        truecallerLoginLayout = (LinearLayout) findViewById(R.id.llTrueCaller);
        this.skipView = (TextView) findViewById(R.id.skip);
        this.skipView.setOnClickListener(this);

        phoneLoginButton = (Button) findViewById(R.id.cloudLoginActivity_loginWithPhoneNumber);
        phoneLoginTextView = (TextView) findViewById(R.id.cloudLoginActivity_loginWithPhoneNumber_textView);

        phoneLoginButton.setOnClickListener(this);
        phoneLoginTextView.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        if (intent != null) {
            phoneFromKeyboard = intent.getBooleanExtra("isFromKeyboard", false);
            landingSource = intent.getStringExtra("landingSource");
        }
        // Cleared on every creation, so the skip rule in updateSkipVisibility starts from "limit
        // not reached" until a limit event sets it again.
        userPrefs.getOtpLimitReached().set(false);

        if (isTruecallerInstalled() && userPrefs.getTruecallerEnabled().get()) {
            try {
                // Both views are shown before TrueClient is built, so they stay visible even if
                // construction throws into the empty catch below.
                truecallerLoginLayout.setVisibility(View.VISIBLE);
                phoneLoginTextView.setVisibility(View.VISIBLE);

                this.trueClient = new TrueClient(this, this);
                this.trueClient.setReqNonce("12345678Min");
                Button truecallerLoginButton = (Button) findViewById(R.id.button_cloudLoginActivity_truecallerLoginButton);
                if (truecallerLoginButton != null) {
                    truecallerLoginButton.setOnClickListener(this);
                }
            } catch (Exception e) {
            }
        } else {
            truecallerLoginLayout.setVisibility(View.GONE);
            // In the Truecaller branch the phone button keeps whatever visibility the layout gives
            // it.
            phoneLoginButton.setVisibility(View.VISIBLE);
        }
        // Reads the final visibilities, so the analytics reflect what the user actually sees,
        // including after a swallowed setup failure.
        logLoginEvent(truecallerLoginLayout.getVisibility() == View.VISIBLE, phoneLoginButton.getVisibility() == View.VISIBLE ? true : false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a launch from the keyboard asks for it to reopen. No field_id is attached here.
        if (phoneFromKeyboard) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
            broadcastIntent.setPackage(BobbleApp.getInstance().getPackageName());
            context.sendBroadcast(broadcastIntent);
        }
    }

    public void onEventMainThread(TrueProfile trueProfile) {
        new StringBuilder().append("").append(trueProfile.phoneNumber);

        try {
            if (progressDialog != null) {
                // Closes the dialog opened in onSuccesProfileShared.
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A different account logged in before: drop the stored credentials
        if (userPrefs.getLoginPhoneNumber().get() != 0 && !userPrefs.getLoginPhoneNumber().get().equals(BobbleApp.lastSyncTime)) {
            DebugLog.logDebug("CloudLoginActivity", "phoneNumber inside");
            BobbleCoreSDK.INSTANCE.resetLoginCredentials();
        }
        // Stored after the comparison above, so the next login compares against this value.
        userPrefs.getLoginPhoneNumber().set(BobbleApp.lastSyncTime);
        Preferences preferences = PreferencesRepository.getPreference(this.context, "enable_cloud_sync");
        if (preferences != null) {
            // Turns the cloud-sync row on before startCloudSyncIfNeeded, which reads the same row
            // and can then start a sync.
            preferences.setValue("true");
            PreferencesRepository.savePreference(preferences);
        }
        userPrefs.getCloudSyncEnabled().set(true);

        DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(SessionUtils.INSTANCE.ensureSessionId(), true, LoginAnalytics.SocialPlatform.truecaller.name(), "");
        startCloudSyncIfNeeded();

        if (!phoneFromKeyboard && isSyncPending()) {
            Intent intent = new Intent(context, SyncActivity.class);
            intent.putExtra("firstTimeLogin", true);
            // Clears the task, so SyncActivity replaces this screen and everything under it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // This activity also receives the posted String, but onEventMainThread(String) matches
            // none of its codes to "loginSuccessful", so only other subscribers react.
            EventBus.getDefault().post("loginSuccessful");
            finish();
        }
    }

    @Override
    public void onFailureProfileShared(TrueError trueError) {
        try {
            if (trueError.getErrorType() == 1 && trueError.getErrorType() == 2) {
                ToastHelper.getInstance().showResourceToast(R.string.trueCallerLoginDefaultError);
            } else if (trueError.getErrorType() != 2) {
                // Any error type other than 2 falls back to phone login; type 2 keeps the user on
                // this screen.
                openPhoneLogin();
            }
            // Tracked as a failed Truecaller attempt with the numeric error type as the reason.
            DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(SessionUtils.INSTANCE.ensureSessionId(), false, LoginAnalytics.SocialPlatform.truecaller.name(), String.valueOf(trueError.getErrorType()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1000 matches the storage request in onResume. Denying the first permission closes
        // the screen.
        if (requestCode == 1000 && permissions != null && permissions.length >= 1 && grantResults != null && grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean canAccessStorage = AppUtils2.canAccessStorage(this);
        if (!canAccessStorage) {
            // Requested on every resume until granted; the skip-visibility update waits until
            // access is available.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            return;
        }
        updateSkipVisibility();
    }

    @Override
    protected void onStart() {
        // Registered before super so events arriving during start are delivered.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        if(NetworkDataUtils.isNetworkConnected(this.context)){
            // Pending events are flushed on a background thread only while online.
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().execute(() -> runBackgroundSync());
        }
        super.onStop();
    }

    @Override
    public void onSuccesProfileShared(TrueProfile trueProfile) {
        DebugLog.logDebug("CloudLoginActivity", trueProfile.phoneNumber);
        try {
            progressDialog.setMessage("Signing you in...");
            progressDialog.setIndeterminate(true);
            // The dialog cannot be dismissed by the user; it closes when the TrueProfile event
            // arrives.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The result is not returned here but posted later over EventBus.
            MarathiKeyboardApi.trueCallerLogin(trueProfile.signature, trueProfile.signatureAlgorithm, trueProfile.payload, trueProfile.phoneNumber, trueProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(String s) {
        try {
            if (s.equals("errorFromTrueCallerVerification")) {
                DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(SessionUtils.INSTANCE.ensureSessionId(), false, LoginAnalytics.SocialPlatform.truecaller.name(),
                        context.getResources().getString(R.string.trueCallerLoginDefaultError));
                ToastHelper.getInstance().showResourceToast(R.string.trueCallerLoginDefaultError);
            } else if (s.equals("messageSendingFailed")) {
                DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(SessionUtils.INSTANCE.ensureSessionId(), false, LoginAnalytics.SocialPlatform.truecaller.name(),
                        context.getResources().getString(R.string.cloud_sync_verification_message_sending_failed));
                ToastHelper.getInstance().showResourceToast(R.string.cloud_sync_verification_message_sending_failed);
            } else if (s.equals("invalidCountryCode")) {
                DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false,
                        context.getResources().getString(R.string.cloud_sync_verification_message_invalid_country_code));
                ToastHelper.getInstance().showResourceToast(R.string.cloud_sync_verification_message_invalid_country_code);
            } else if (s.equals("invalidPhoneNumber")) {
                DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false,
                        context.getResources().getString(R.string.cloud_sync_verification_message_invalid_phone_number));
                ToastHelper.getInstance().showResourceToast(R.string.cloud_sync_verification_message_invalid_phone_number);
            } else if (s.equals("limitReached")) {
                userPrefs.getOtpLimitReached().set(true);
                // Tell the user how long until another attempt is allowed
                if (((userPrefs.getOtpLimitExpiry().get() - System.currentTimeMillis()) / 1000L) / 60L == 0) {
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + ((int) ((userPrefs.getOtpLimitExpiry().get() - System.currentTimeMillis()) / 1000L)) + " " + getString(R.string.sec));
                } else if (((userPrefs.getOtpLimitExpiry().get() - System.currentTimeMillis()) / 1000L) / 60L == 1) {
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + ((int) (((userPrefs.getOtpLimitExpiry().get() - System.currentTimeMillis()) / 1000L) / 60L)) + " " + context.getResources().getString(R.string.minute));
                } else {
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_message3) + " " + ((int) (((userPrefs.getOtpLimitExpiry().get() - System.currentTimeMillis()) / 1000L) / 60L)) + " " + context.getResources().getString(R.string.minutes));
                }
            } else if (s.equals("deviceIsNotRegistered") || s.contains("errorFromGenerateVerification")) {
                userPrefs.getOtpLimitReached().set(true);
                if (!NetworkDataUtils.isNetworkConnected(context)) {
                    DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false,
                            context.getResources().getString(R.string.no_internet_connection));
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.no_internet_connection));
                } else if (s.equalsIgnoreCase("errorFromGenerateVerification:unknownError:0")) {
                    DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false,
                            context.getResources().getString(R.string.zero_internet_connnection));
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.zero_internet_connnection));
                } else {
                    DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(SessionUtils.INSTANCE.ensureSessionId(), false, false,
                            context.getResources().getString(R.string.cloud_sync_verification_some_error_occured));
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_some_error_occured));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null only so it fits the lambda in onStop, which discards the value.
     */
    private Object runBackgroundSync() {
        StartupTasks.flushEvents(getApplicationContext());
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
