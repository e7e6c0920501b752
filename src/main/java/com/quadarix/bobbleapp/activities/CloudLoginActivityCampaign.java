/*
 * Login screen that offers Truecaller sign-in when that app is installed and enabled in settings,
 * and phone-number login either alongside it or alone. It also shows a skip link, which is visible
 * only when offline or after a failed verification. onCreate wires the views and the TrueClient,
 * onResume shows the campaign pager only once storage access is granted, and each click leads to
 * the Truecaller profile request, the phone-number screen or the skip path. A shared profile opens
 * a progress dialog and a login call, after which the activity listens over EventBus for a
 * TrueProfile event and error strings, but only between onStart and onStop. On success, the
 * fromSplash and fromKeyboard flags from the launching intent decide whether the user goes to
 * keyboard setup, the head creator, MainActivity, or out of the whole task.
 */
package com.quadarix.bobbleapp.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.services.CloudSyncService;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import app.analytics.AnalyticsLogger;
import app.errors.MarathiKeyboardApi;
import app.dao.PreferencesRepository;
import app.analytics3.DefaultLoginAnalytics;
import app.analytics3.LoginAnalytics;
import app.prefs.AppSettings;
import analytics2.SessionUtils;
import app.task.ThreadManager;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.InputMethodUtils;
import app.util.NetworkDataUtils;
import app.util.StartupTasks;

import java.util.concurrent.Callable;

public class CloudLoginActivityCampaign extends AppCompatActivity implements View.OnClickListener, ITrueCallback {
    private LinearLayout truecallerLayout, phoneLoginLayout;
    private Button truecallerButton;
    private TextView skipView;
    private TrueClient trueClient;
    private Button phoneLoginButton;
    private TextView phoneLoginTextView;

    private ProgressDialog progressDialog;
    /**
     * Passed to TrueClient.setReqNonce in onCreate before any profile request is made.
     */
    private final String nonce = "12345678Min";
    /**
     * Default dialing code forwarded to the phone-number screen; nothing in this activity changes
     * it.
     */
    private String countryCode = "91";
    private Context activityContext;
    private AppSettings preferences;
    /**
     * Read from the "splash" extra in onCreate; when true, a skip or a login continues into
     * onboarding instead of just closing.
     */
    boolean fromSplash = false;

    boolean fromKeyboard = false;
    /**
     * Only ever set to false here, on the Truecaller click, and forwarded as "isFromFacebook" to
     * the phone-number screen.
     */
    boolean fromFacebook = false;

    /**
     * Pager adapter with exactly one page showing the campaign background image; it also serves as
     * its own page-change listener so swipes can be logged.
     */
    public class CampaignPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        private Context context;
        private ImageView campaignImage;

        public CampaignPagerAdapter(Context context) {
            this.context = context;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand, so destroyItem must
            // remove the same view.
            View v = LayoutInflater.from(context).inflate(R.layout.item_cloud_login_campaign, null);
            campaignImage = (ImageView) v.findViewById(R.id.iv_campaign);
            // Decodes the stored "campaign_login_bg" file from disk each time the page is
            // instantiated; no bitmap is cached between pages.
            campaignImage.setImageBitmap(BitmapFactory.decodeFile(AppUtils2.getImageFile(context, "campaign_login_bg").getAbsolutePath()));
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // instantiateItem returned the inflated view itself, so the object handed back here is
            // that view.
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view as its key
            // object.
            return view == object;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            AnalyticsLogger.getInstance().logEvent("Bobble login screen", "Swipe on tutorial", "swipe_on_tutorial", "", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);

        }
    }

    /**
     * Runs on every onResume that has storage access, so the OTP counter reset, adapter creation
     * and skip visibility are all re-evaluated each time the screen comes back.
     */
    private void initCampaignView() {
        RecieveOTPActivity.otpCounter = 0;
        CampaignPagerAdapter adapterViewPager = new CampaignPagerAdapter(activityContext);
        ViewPager campaignPager = findViewById(R.id.viewPager);
        campaignPager.setAdapter(adapterViewPager);
        campaignPager.addOnPageChangeListener(adapterViewPager);
        MarathiKeyboardApi.getUserConfig(getApplicationContext(), false, true);
        // Skip stays hidden only while online and no verification failure has been recorded;
        // onCreate clears the failure flag, so only failures from this session, set by the event
        // handler, reveal it.
        if (NetworkDataUtils.isNetworkConnected(activityContext) && !preferences.verificationFailed().get()) {
            skipView.setVisibility(View.INVISIBLE);
        } else {
            skipView.setVisibility(View.VISIBLE);
            AnalyticsLogger.getInstance().logEvent("Bobble login screen", "Conditional skip activated", "conditional_skip_activated", "", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        }
        int colorSkip = Color.parseColor("#a1ebe4");
        skipView.setTextColor(colorSkip);
    }

    /**
     * Asks the package manager for the Truecaller app; a NameNotFoundException means it is absent,
     * and the method then returns false.
     */
    private boolean isTruecallerInstalled() {
        boolean isInstalled = false;
        try {
            getPackageManager().getApplicationInfo("com.truecaller", 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isInstalled;
    }

    /**
     * Queues a cloud sync only when the "enable_cloud_sync" preference is "true", the device is
     * online and at least one minute has passed since the last queued sync.
     */
    private void startCloudSyncIfDue() {
        try {
            Preferences preference = PreferencesRepository.getPreference(activityContext, "enable_cloud_sync");
            if (preference != null && preference.getValue().equals("true") && NetworkDataUtils.isNetworkConnected(activityContext)) {

                // Example: if the last sync was queued 30 s ago, 30000 ms is not above 60000 ms
                // and nothing happens. The timestamp is written before enqueueing, so repeated
                // calls within a minute queue only one job.
                if (System.currentTimeMillis() - preferences.lastCloudSyncTime().get() > DateUtils.MINUTE_IN_MILLIS) {
                    preferences.lastCloudSyncTime().put(System.currentTimeMillis());
                    Intent serviceIntent = new Intent(activityContext, CloudSyncService.class);

                    CloudSyncService.enqueueWork(activityContext, serviceIntent);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Hands the launch context (country code, splash, keyboard, selfie mode, facebook flags) to
     * the phone-number screen without finishing this activity, so back returns here.
     */
    private void openPhoneNumberLogin() {
        Intent intent = new Intent(CloudLoginActivityCampaign.this, EnterMobileNumberActivity.class);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("splash", fromSplash);

        intent.putExtra("isFromKeyboard", fromKeyboard);
        intent.putExtra("selfieMode", getIntent().getStringExtra("selfieMode"));
        intent.putExtra("isFromFacebook", fromFacebook);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, final Intent data) {
        try {
            if (trueClient != null && trueClient.onActivityResult(requestCode, responseCode, data)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Requests the Truecaller profile only if TrueClient was created in onCreate;
            // otherwise the tap does nothing.
            case R.id.button_cloudLoginActivity_truecallerLoginButton:

                if (trueClient != null) {
                    DefaultLoginAnalytics.INSTANCE.trackLoginOptionClicked(SessionUtils.INSTANCE.ensureSessionId(), LoginAnalytics.LoginMethod.social.name(),
                            LoginAnalytics.SocialPlatform.truecaller.name());
                    fromFacebook = false;
                    trueClient.getTruecallerUserProfile(CloudLoginActivityCampaign.this);
                }

                break;

            // The phone-number button and text view perform the same tracking and navigation;
            // which one is visible depends on the Truecaller check in onCreate.
            case R.id.cloudLoginActivity_loginWithPhoneNumber:

                DefaultLoginAnalytics.INSTANCE.trackLoginOptionClicked(SessionUtils.INSTANCE.ensureSessionId(), LoginAnalytics.LoginMethod.phone.name(),
                        LoginAnalytics.LoginMethod.phone.name());
                openPhoneNumberLogin();
                break;
            case R.id.cloudLoginActivity_loginWithPhoneNumber_textView:
                DefaultLoginAnalytics.INSTANCE.trackLoginOptionClicked(SessionUtils.INSTANCE.ensureSessionId(),
                        LoginAnalytics.LoginMethod.phone.name(), LoginAnalytics.LoginMethod.phone.name());
                openPhoneNumberLogin();

                break;
            case R.id.skip:

                // finish() only schedules the close, so the rest of this case still runs and may
                // start the next screen.
                finish();

                if (fromSplash) {

                    // Keyboard settings are opened only if setup was never completed and this
                    // keyboard is not the default input method; otherwise the user continues to
                    // the app.
                    if (!preferences.keyboardSetupDone().get() && !InputMethodUtils.isBrireRaDefault(getApplicationContext())) {
                        InputMethodUtils.openKeyboardSettings(this);
                    } else {
                        String modeSelfie = getIntent().getStringExtra("selfieMode");
                        if (modeSelfie == null) {
                            Intent intent = new Intent(activityContext, MainActivity.class);
                            // The flag values are distinct bits, so adding them equals OR-ing
                            // them; the new cleared task keeps back from returning to login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The "landing" extra of the launching intent is passed on to
                            // MainActivity, including when it is absent.
                            if (getIntent() != null && ConditionUtils.isNotNull(getIntent().getStringExtra("landing")) && getIntent().getStringExtra("landing").equals("heads")) {
                                intent.putExtra("landing", "heads");
                            } else {

                                intent.putExtra("landing", getIntent().getStringExtra("landing"));
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // Any selfie mode other than "camera" (case ignored), such as
                            // "gallery", opens head creation from the gallery.
                            BobbleHeadCreator.InitialSource source = modeSelfie.equalsIgnoreCase("camera") ? BobbleHeadCreator.InitialSource.CAMERA : BobbleHeadCreator.InitialSource.GALLERY;
                            BobbleHeadSDK.INSTANCE.getHeadCreator()
                                    .newBuilder(activityContext)
                                    .setScreenName("Bobble login screen")
                                    .setInitialSource(source)
                                    .setKeyboardView(false)
                                    .startActivity();
                        }
                    }


                }
                // Logged on every skip, whether or not onboarding screens were opened.
                AnalyticsLogger.getInstance().logEvent("Bobble login screen", "Skip tapped", "skip_tapped", "", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                break;
            case R.id.tvCountrycode:
                // Country picker result comes back through onActivityResult with request code
                // 1001.
                startActivityForResult(SelectCountryActivity.getStartIntent(activityContext), 1001);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_cloud_login_campaign);

        Window window = this.getWindow();

        // Required for setStatusBarColor to take effect: the window must draw the system bar
        // backgrounds itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#7ad3cb"));

        // Kept as a field because inner classes and event callbacks need the activity context
        // after onCreate.
        activityContext = this;
        preferences = BobbleApp.getInstance().getPrefs();
        BobbleApp.defaultMode = "normal";
        truecallerLayout = (LinearLayout) findViewById(R.id.llTrueCaller);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.llLoginWithNumber);

        skipView = (TextView) findViewById(R.id.skip);
        skipView.setOnClickListener(this);
        phoneLoginButton = (Button) findViewById(R.id.cloudLoginActivity_loginWithPhoneNumber);
        phoneLoginTextView = (TextView) findViewById(R.id.cloudLoginActivity_loginWithPhoneNumber_textView);
        phoneLoginButton.setOnClickListener(CloudLoginActivityCampaign.this);
        phoneLoginTextView.setOnClickListener(CloudLoginActivityCampaign.this);

        progressDialog = new ProgressDialog(this);
        Intent tent = getIntent();
        if (tent != null) {
            fromSplash = tent.getBooleanExtra("splash", false);
            fromKeyboard = tent.getBooleanExtra("isFromKeyboard", false);
        }
        // Clears any earlier verification failure so this visit starts with the skip link hidden
        // while online.
        preferences.verificationFailed().put(false);
        // Truecaller sign-in is offered only when the app is installed and the remote-controlled
        // setting allows it; otherwise only the phone-number button is shown.
        if (isTruecallerInstalled() && preferences.truecallerLoginEnabled().get()) {
            try {

                truecallerLayout.setVisibility(View.VISIBLE);
                phoneLoginTextView.setVisibility(View.VISIBLE);

                // Errors while building TrueClient are swallowed, leaving trueClient null; onClick
                // and onActivityResult both check for that before using it.
                trueClient = new TrueClient(this, this);
                trueClient.setReqNonce(nonce);
                truecallerButton = findViewById(R.id.button_cloudLoginActivity_truecallerLoginButton);
                if (truecallerButton != null) {
                    truecallerButton.setOnClickListener(CloudLoginActivityCampaign.this);
                }
            } catch (Exception e) {
            }


            // Logged whenever the Truecaller branch is taken, even if the client setup threw.
            AnalyticsLogger.getInstance().logEvent("Bobble login screen",
                    "Truecaller Login", "truecaller_flow_present",
                    "truecaller_flow_present", System.currentTimeMillis() / 1000L,
                    Constants.StepCount.THREE);
        } else {
            truecallerLayout.setVisibility(View.GONE);
            phoneLoginLayout.setVisibility(View.VISIBLE);
            phoneLoginButton.setVisibility(View.VISIBLE);
        }

        AnalyticsLogger.getInstance().logEvent("Bobble login screen", "Landed on login screen", "landed_on_login_screen", "", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        int skipTextColor = Color.parseColor("#a1ebe4");
        skipView.setTextColor(skipTextColor);
    }

    /**
     * EventBus delivers this on the main thread while the activity is registered; it completes the
     * Truecaller login started in onSuccesProfileShared, closing the dialog it opened.
     */
    public void onEventMainThread(TrueProfile user) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored login credentials are reset only when a previous login sync time exists
        // (non-zero) and differs from the current one. A first login (stored 0) or a repeat with
        // the same time keeps them.
        if (preferences.lastLoginSyncTime().get() != 0 && !preferences.lastLoginSyncTime().get().equals(BobbleApp.lastSyncTime)) {
            DebugLog.logDebug("CloudLoginActivityCampaign", "phoneNumber inside");
            BobbleCoreSDK.INSTANCE.resetLoginCredentials();
        }
        preferences.lastLoginSyncTime().put(BobbleApp.lastSyncTime);

        // Turns cloud sync on after login, which lets startCloudSyncIfDue below actually queue
        // work.
        Preferences pref = PreferencesRepository.getPreference(activityContext, "enable_cloud_sync");
        if (pref != null) {
            pref.setValue("true");
            PreferencesRepository.savePreference(pref);
        }

        preferences.userLoggedIn().put(true);


        DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(SessionUtils.INSTANCE.ensureSessionId(), true,
                LoginAnalytics.SocialPlatform.truecaller.name(), "");

        // Post-login routing: from the splash the user goes to keyboard education, the head
        // creator or MainActivity; from the keyboard the whole task is closed; any other entry
        // opens MainActivity.
        if (fromSplash) {


            startCloudSyncIfDue();

            if (!preferences.keyboardSetupDone().get() && !InputMethodUtils.isBrireRaDefault(getApplicationContext())) {
                Intent intent = new Intent();
                intent.setClassName(BobbleApp.getInstance().getPackageName(), AppUtils2.getEducationActivityName(activityContext));
                // Clearing the task means the login screen and everything under it are gone once
                // education starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                String modeSelfie = getIntent().getStringExtra("selfieMode");
                if (modeSelfie == null) {
                    Intent intent = new Intent(activityContext, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Unlike the skip path, a successful login always lands MainActivity on
                    // "heads".
                    intent.putExtra("landing", "heads");
                    startActivity(intent);
                    finish();
                } else {
                    BobbleHeadCreator.InitialSource source = modeSelfie.equalsIgnoreCase("camera") ? BobbleHeadCreator.InitialSource.CAMERA : BobbleHeadCreator.InitialSource.GALLERY;
                    BobbleHeadSDK.INSTANCE.getHeadCreator()
                            .newBuilder(activityContext)
                            .setScreenName("Bobble login screen")
                            .setInitialSource(source)
                            .setKeyboardView(false)
                            .startActivity();
                }
            }
        } else if (fromKeyboard) {
            startCloudSyncIfDue();
            // Closes every activity of this task so the user returns to whatever app the keyboard
            // was used in.
            finishAffinity();
        } else {
            Intent intent = new Intent(activityContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public void onFailureProfileShared(@NonNull final TrueError trueError) {

        try {

            if (trueError.getErrorType() == 1 && trueError.getErrorType() == 2) {
                Toast.makeText(activityContext, R.string.trueCallerLoginDefaultError, Toast.LENGTH_SHORT).show();
            } else if (trueError.getErrorType() != 2) {
                openPhoneNumberLogin();
            }
            // Records the failed Truecaller attempt with the numeric error type as its reason.
            DefaultLoginAnalytics.INSTANCE.trackLoginSocialClicked(SessionUtils.INSTANCE.ensureSessionId(), false,
                    LoginAnalytics.SocialPlatform.truecaller.name(), String.valueOf(trueError.getErrorType()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1000 matches the storage request in onResume; a denial closes the screen
        // rather than showing it without the campaign image.
        if (requestCode == 1000) {
            if (permissions != null && permissions.length >= 1 && grantResults != null && grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks again on each resume until access is granted, and the pager is set up only when
        // access is already present.
        if (!AppUtils2.canAccessStorage(CloudLoginActivityCampaign.this)) {
            ActivityCompat.requestPermissions(CloudLoginActivityCampaign.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        } else
            initCampaignView();
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart and unregistered in onStop, so login events posted while
        // the screen is hidden are not received.
        de.greenrobot.event.EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        // Pending analytics are flushed only when online, on a shared background thread so onStop
        // does not block the UI.
        if (NetworkDataUtils.isNetworkConnected(activityContext)) {

            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
                @Override
                public Object call() {
                    StartupTasks.flushEvents(getApplicationContext());

                    return null;
                }
            });
        }
        super.onStop();
    }

    @Override
    public void onSuccesProfileShared(@NonNull final TrueProfile trueProfile_) {

        DebugLog.logDebug("CloudLoginActivityCampaign", trueProfile_.phoneNumber);
        try {
            progressDialog.setMessage("Signing you in...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // Sends the profile's signature, its algorithm, the payload and the phone number for
            // server-side login, along with the full profile.
            MarathiKeyboardApi.trueCallerLogin(trueProfile_.signature,
                    trueProfile_.signatureAlgorithm, trueProfile_.payload,
                    trueProfile_.phoneNumber, trueProfile_);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps verification error strings posted over EventBus to toasts; unmatched strings are
     * ignored.
     */
    public void onEventMainThread(String event) {
        try {

            if (event.equals("errorFromTrueCallerVerification")) {
                Toast.makeText(activityContext, "Verification error. Please login with Phone Number", Toast.LENGTH_SHORT).show();
            } else if (event.equals("messageSendingFailed")) {

                Toast.makeText(getApplicationContext(), "Message Sending Failed", Toast.LENGTH_LONG).show();
            } else if (event.equals("invalidCountryCode")) {

                Toast.makeText(getApplicationContext(), "Invalid Country code", Toast.LENGTH_LONG).show();
            } else if (event.equals("invalidPhoneNumber")) {

                Toast.makeText(getApplicationContext(), "Invalid Phone Number", Toast.LENGTH_LONG).show();
            } else if (event.equals("limitReached")) {
                // Marks verification as failed so the next initCampaignView shows the skip link.
                preferences.verificationFailed().put(true);
                // Show the remaining wait time in seconds, one minute or minutes
                if ((((preferences.verificationRetryTime().get() - System.currentTimeMillis()) / 1000) / 60) == 0) {
                    // Integer division truncates. Example: with the retry time 45 s ahead, 45/60 =
                    // 0 and the toast shows 45 seconds; with 90 s ahead it shows 1 minute; with
                    // 150 s ahead it shows 2 minutes.
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) ((preferences.verificationRetryTime().get() - System.currentTimeMillis()) / 1000) + " " + getString(R.string.sec), Toast.LENGTH_LONG).show();
                } else if ((((preferences.verificationRetryTime().get() - System.currentTimeMillis()) / 1000) / 60) == 1) {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) (((preferences.verificationRetryTime().get() - System.currentTimeMillis()) / 1000) / 60) + " " + activityContext.getResources().getString(R.string.minute), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activityContext, activityContext.getResources().getString(R.string.cloud_sync_verification_message3) + " " + (int) (((preferences.verificationRetryTime().get() - System.currentTimeMillis()) / 1000) / 60) + " " + activityContext.getResources().getString(R.string.minutes), Toast.LENGTH_LONG).show();
                }
            } else if (event.equals("deviceIsNotRegistered") || event.contains("errorFromGenerateVerification")) {
                preferences.verificationFailed().put(true);
                if (!NetworkDataUtils.isNetworkConnected(activityContext)) {
                    Toast.makeText(getApplicationContext(), activityContext.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                } else {
                    // This one exact suffix gets the zero-connection message; any other generation
                    // error gets the generic one.
                    if (event.equalsIgnoreCase("errorFromGenerateVerification:unknownError:0")) {
                        Toast.makeText(getApplicationContext(), activityContext.getResources().getString(R.string.zero_internet_connnection), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), activityContext.getResources().getString(R.string.cloud_sync_verification_some_error_occured), Toast.LENGTH_LONG).show();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
