/*
 * Login screen opened from the keyboard. On create it starts Truecaller SDK login when the
 * Truecaller app is installed and the setting enables it; otherwise it goes straight to the mobile
 * number screen. A shared Truecaller profile is sent for server verification, and the screen then
 * waits for EventBus events: a TrueProfile completes login, enables cloud sync and posts
 * "loginSuccessful", while error strings become toasts. Bus registration follows onStart and
 * onStop, so events posted while the screen is stopped are not delivered here. On destroy it
 * broadcasts a request to reopen the keyboard with the original field id and source.
 */
package com.quadarix.bobbleapp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.services.CloudSyncService;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import app.analytics.AnalyticsLogger;
import app.analytics5.LoginPromptAnalytics;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.errors.MarathiKeyboardApi;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.dao.PreferencesRepository;
import analytics2.SessionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.NetworkDataUtils;
import app.util.ToastHelper;

public class KBLoginActivity extends BobbleBaseActivity implements ITrueCallback {
    /**
     * Null unless the Truecaller path was taken; onActivityResult checks it before delegating.
     */
    private TrueClient trueClient;
    private Context context;
    /**
     * Shown while the Truecaller profile is verified and dismissed when the TrueProfile event
     * arrives.
     */
    private ProgressDialog progressDialog;
    private AppSettings appPreferences;
    private String landingSource;

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which maps to
     * false.
     */
    private boolean isTruecallerInstalled() {
        boolean appInstalled = false;
        try {
            ApplicationInfo info =
                    getPackageManager().getApplicationInfo("com.truecaller", 0);
            if (info != null) {
                appInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Queues cloud sync only when the enable_cloud_sync preference is exactly "true", the network
     * is up and more than 60000 ms have passed since the last sync. Example: last sync at 100000
     * and now 150000 gives 50000, so nothing happens; at 170000 the gap is 70000, so the time is
     * saved and the job is queued. Saving the time before queuing throttles an immediate second
     * call. Any exception is printed and swallowed.
     */
    private void startCloudSyncIfNeeded() {
        try {
            Preferences preferences = PreferencesRepository.getPreference(context,
                    "enable_cloud_sync");
            if (preferences != null &&
                    preferences.getValue().equals("true") &&
                    NetworkDataUtils.isNetworkConnected(context)) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - appPreferences.lastCloudSyncTime().get()) > 60000L) {
                    appPreferences.lastCloudSyncTime().set(System.currentTimeMillis());
                    Intent intent = new Intent(context, CloudSyncService.class);
                    CloudSyncService.enqueueWork(context, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the IP-based dialing code, the keyboard flag and the caller's field_id and source;
     * request code 2000 is matched in onActivityResult.
     */
    private void openMobileNumberScreen() {
        Intent intent = new Intent(context, EnterMobileNumberActivity.class);
        intent.putExtra("countryCode", AppPrefs.getInstance().getIpBasedCountryIsdCode());
        intent.putExtra("isFromKeyboard", true);
        if (getIntent() != null) {
            intent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
            intent.putExtra("source", getIntent().getStringExtra("source"));
        }
        startActivityForResult(intent, 2000);
    }

    /**
     * The Truecaller client gets the first chance to consume the result; if it does, a cancel
     * closes the screen and the return skips super. For request 2000, a cancel or a true
     * shouldSkip extra closes the screen, and any other result leaves it open. Exceptions, such as
     * those from a null data intent, are printed and swallowed before super runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        try {
            DebugLog.logDebug("TRDebugging", "Result Code : " + resultCode);
            if (trueClient != null && trueClient.onActivityResult(requestCode, resultCode, data)) {
                if (resultCode == RESULT_CANCELED) finish();
                return;
            } else if (requestCode == 2000) {
                if (resultCode == RESULT_CANCELED) {
                    finish();
                } else if (data.hasExtra("shouldSkip")) {
                    boolean shouldSkip = data.getBooleanExtra("shouldSkip", false);
                    if (shouldSkip) {
                        finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;
        progressDialog = new ProgressDialog(this);

        Intent intent = getIntent();
        if (intent != null) {
            landingSource = intent.getStringExtra("landingSource");
        }

        appPreferences = BobbleApp.getInstance().getPrefs();
        // Both conditions must hold; otherwise the phone-number flow below is used.
        if (isTruecallerInstalled() && appPreferences.isTruecallerLoginEnabled().get()) {
            try {
                trueClient = new TrueClient(this, this);
                trueClient.setReqNonce("12345678Min");
                if (trueClient != null) {
                    AnalyticsLogger.getInstance().logEvent(
                            "Acme login screen",
                            "Truecaller Login",
                            "truecaller_button_tapped",
                            "truecaller_button_tapped",
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE
                    );
                    // Starts the profile flow; its outcome comes back through
                    // onSuccesProfileShared or onFailureProfileShared, and possibly through
                    // onActivityResult.
                    trueClient.getTruecallerUserProfile(this);
                }
                // The same analytics call is made again with true after the TrueProfile event
                // confirms login, and with false plus the error type on failure.
                DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(
                        SessionUtils.INSTANCE.ensureSessionId(),
                        false,
                        LoginAnalytics.SocialPlatform.truecaller.name(),
                        ""
                );
            } catch (Exception ignored) {
            }
            AnalyticsLogger.getInstance().logEvent(
                    "Acme login screen",
                    "Truecaller Login",
                    "truecaller_flow_present",
                    "truecaller_flow_present",
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE
            );
        } else {
            DefaultLoginAnalytics.INSTANCE.trackLoginPhoneClicked(
                    SessionUtils.INSTANCE.ensureSessionId(),
                    false,
                    false,
                    ""
            );
            openMobileNumberScreen();
        }
        // landingSource comes only from the launch intent, so the landing event is logged only
        // when the caller supplied it.
        if (landingSource != null) {
            LoginPromptAnalytics.PromptAnalytics.logLoginScreenLanded(landingSource);
        }
    }

    /**
     * setPackage limits the broadcast to this app, and field_id and source let the keyboard side
     * return to the same input field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
        intent.setPackage(BobbleApp.getInstance().getPackageName());
        if (getIntent() != null) {
            intent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
            intent.putExtra("source", getIntent().getStringExtra("source"));
        }
        context.sendBroadcast(intent);
    }

    /**
     * Success path after server verification. If a stored login sync time exists, is not 0, and
     * differs from BobbleApp.lastSyncTime, the old login credentials are reset before the new time
     * is stored; a stored 0 means no earlier login, so nothing is reset. Cloud sync is then
     * switched on, so startCloudSyncIfNeeded passes its preference check, subject to network and
     * the 60-second throttle.
     */
    public void onEventMainThread(TrueProfile trueProfile) {
        String phoneNumber = trueProfile.phoneNumber;

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((appPreferences.loginSyncTime().get() != 0 && !appPreferences.loginSyncTime().get().equals(BobbleApp.lastSyncTime))) {
            DebugLog.logDebug("KBLoginActivity", "phoneNumber inside");
            BobbleCoreSDK.INSTANCE.resetLoginCredentials();
        }
        appPreferences.loginSyncTime().set(BobbleApp.lastSyncTime);

        Preferences preferences = PreferencesRepository.getPreference(context,
                "enable_cloud_sync");
        // Only an existing preference row is updated; if none exists none is created, and
        // startCloudSyncIfNeeded will then not sync.
        if (preferences != null) {
            preferences.setValue("true");
            PreferencesRepository.savePreference(preferences);
        }

        appPreferences.loginCompleted().set(true);
        DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(
                SessionUtils.INSTANCE.ensureSessionId(),
                true,
                LoginAnalytics.SocialPlatform.truecaller.name(),
                ""
        );

        startCloudSyncIfNeeded();
        de.greenrobot.event.EventBus.getDefault().post("loginSuccessful");
        finish();
    }

    /**
     * Any error type other than 2 falls back to the mobile number screen, while type 2 leaves the
     * screen as it is; the failure is logged with the numeric error type either way.
     */
    @Override
    public void onFailureProfileShared(TrueError trueError) {
        try {
            if (trueError.getErrorType() == 1 && trueError.getErrorType() == 2) {
                ToastHelper.getInstance().showResourceToast(R.string.trueCallerLoginDefaultError);
            } else if (trueError.getErrorType() != 2) {
                openMobileNumberScreen();
            }

            DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(
                    SessionUtils.INSTANCE.ensureSessionId(),
                    false,
                    LoginAnalytics.SocialPlatform.truecaller.name(),
                    String.valueOf(trueError.getErrorType())
            );
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    /**
     * Registered before super.onStart and unregistered in onStop, so both onEventMainThread
     * handlers work only while the screen is started.
     */
    @Override
    protected void onStart() {
        de.greenrobot.event.EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * A non-cancelable dialog blocks the screen while the signature, algorithm, payload and number
     * go for verification. The activity then waits for the EventBus events handled by the two
     * onEventMainThread methods.
     */
    @Override
    public void onSuccesProfileShared(TrueProfile trueProfile) {
        DebugLog.logDebug("KBLoginActivity", trueProfile.phoneNumber);
        try {
            progressDialog.setMessage("Signing you in...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            MarathiKeyboardApi.trueCallerLogin(trueProfile.signature, trueProfile.signatureAlgorithm, trueProfile.payload, trueProfile.phoneNumber, trueProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps error event strings to toasts, and any other string is ignored, including the
     * "loginSuccessful" this activity posts itself. For deviceIsNotRegistered, or any string
     * containing errorFromGenerateVerification, registration is marked pending and the message is
     * chosen as follows: no network gives the no-internet toast; exactly
     * "errorFromGenerateVerification:unknownError:0", ignoring case, gives the zero-connection
     * toast; anything else gives the generic error.
     */
    public void onEventMainThread(String event) {
        try {
            if (event.equals("errorFromTrueCallerVerification")) {
                ToastHelper.getInstance().showResourceToast(R.string.trueCallerLoginDefaultError);
            } else if (event.equals("messageSendingFailed")) {
                ToastHelper.getInstance().showResourceToast(R.string.cloud_sync_verification_message_sending_failed);
            } else if (event.equals("invalidCountryCode")) {
                ToastHelper.getInstance().showResourceToast(R.string.cloud_sync_verification_message_invalid_country_code);
            } else if (event.equals("invalidPhoneNumber")) {
                ToastHelper.getInstance().showResourceToast(R.string.cloud_sync_verification_message_invalid_phone_number);
            } else if (event.equals("deviceIsNotRegistered")
                    || event.contains("errorFromGenerateVerification")) {
                AppSettings preferences = appPreferences;
                preferences.deviceRegistrationPending().set(true);

                if (!NetworkDataUtils.isNetworkConnected(context)) {
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.no_internet_connection));
                } else if (event.equalsIgnoreCase("errorFromGenerateVerification:unknownError:0")) {
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.zero_internet_connnection));
                } else {
                    ToastHelper.getInstance().show(context.getResources().getString(R.string.cloud_sync_verification_some_error_occured));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
