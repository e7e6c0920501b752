/*
 * Runs the cloud sync screen. It shows login state, phone number, an optional PIN and the
 * auto-sync switch, starts sync work and reports progress until heads are ready. A Sync Now tap,
 * or a resume during a first-time sync, schedules a Timer. Its ProgressTimerTask feeds
 * postProgressUpdate, which runs updateSyncProgress on the UI thread. Completion waits on
 * headsReady, which is set either by the head count query from onCreate or by a headSyncCompleted
 * EventBus event, and it is held back while creatingHead is true. A finished first-time login
 * moves on to MainActivity, and logout clears the stored session.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.custom.CustomTextView;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.services.CloudSyncService;
import com.quadarix.bobbleapp.services.ConnectivityReceiver;
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager;
import com.quadarix.bobblesdk.core.model.HeadCategory;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.analytics.AnalyticsLogger;
import app.analytics.ImageCache;
import app.dao.PreferencesRepository;
import app.prefs.AppSettings;

import app.util.AppUtils2;
import app.util.Constants;
import app.util.DebugLog;
import app.util.NetworkDataUtils;
import app.util.StartupTasks;
import app.util.ViewUtils;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SyncActivity extends BobbleBaseActivity {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * True for a first sync after login or when the intent asks for one. It makes onCreate query
     * the head count and onResume start progress polling, and it stops headSyncCompleted events
     * from setting headsReady.
     */
    boolean firstTimeSync = false;
    private Context context;
    private CustomTextView statusText;
    private CustomTextView pinText;
    private CustomTextView syncNowText;
    private CustomTextView phoneNumberText;
    /**
     * Set once a sync is started. While it is true, each progress update that does not complete
     * keeps the status visible and the spinner turning.
     */
    boolean syncing = false;
    Animation rotateAnimation;
    /**
     * Keeps a second Timer from being scheduled. It is set when one is scheduled and cleared in
     * onSyncComplete.
     */
    boolean timerRunning = false;
    private Timer syncTimer;
    private ImageView progressImage;
    Toolbar toolbar;
    private LinearLayout pinLayout;
    private CustomTextView autoSyncText;
    private SwitchCompat syncSwitch;
    TextView headerText;
    AppSettings settings;
    /**
     * Once true, the next progress update finishes the sync, unless a head is being created.
     */
    boolean headsReady = false;
    /**
     * Taken from the intent. When true, the progress bar and percentage are updated, and a
     * finished sync opens MainActivity.
     */
    boolean firstTimeLogin = false;
    /**
     * Zero means the intent carried no code, so updateSyncUi leaves the PIN row as the layout
     * defines it.
     */
    long verificationCode = 0;
    /**
     * Counts sync starts from taps and first-time resumes. Once it equals maxSyncClicks, further
     * starts are ignored until a completed sync sets it back to 0.
     */
    private int syncClickCount = 0;
    private final int maxSyncClicks = 5;
    private SeekBar progressBar;
    private TextView percentageText;
    private TextView logoutText;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * True while the head creator opened with request code 1111 is showing, which keeps
     * updateSyncProgress from completing.
     */
    private boolean creatingHead;
    private final long startTime = System.currentTimeMillis();
    /**
     * Holds the head count subscription. It is disposed on the first positive count and in
     * onDestroy.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Logs the tap and opens the head creator for a result with request code 1111.
     * onActivityResult matches that code to clear creatingHead again.
     */
    private void onCreateHeadClicked(View v){
        AnalyticsLogger
                .getInstance()
                .logEvent(
                        "Returning users fetch heads screen",
                        "Create new head tapped",
                        "create_new_head_tapped",
                        "",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE
                );
        creatingHead = true;
        BobbleHeadSDK
                .INSTANCE
                .getHeadCreator()
                .newBuilder(context)
                .setScreenName("Returning users fetch heads screen")
                .startActivityForResult(this, 1111);
    }

    /**
     * A count of zero leaves headsReady false and keeps the subscription alive. Disposing the
     * composite ends the query, and by the RxJava rule anything added to it later is disposed at
     * once.
     */
    private void onHeadCountReceived(Integer count){
        if(count > 0){
            headsReady = true;
            disposables.dispose();
        }
    }

    /**
     * Sets the enable_cloud_sync row to false when it exists, then clears the session and sync
     * flags and the cloud sync setting before leaving the screen. The logout_done event is logged
     * after onBackPressed, while the activity is already finishing.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which){
        Preferences syncPresence = PreferencesRepository
                .getPreference(context, "enable_cloud_sync");
        if (syncPresence != null) {
            syncPresence.setValue(String.valueOf(false));
            PreferencesRepository
                    .savePreference(syncPresence);
        }
        clearSyncSettings();
        settings.cloudSyncEnabled().set(Boolean.FALSE);

        Toast.makeText(context, getString(R.string.successfully_logged_out),
                Toast.LENGTH_LONG).show();
        onBackPressed();

        AnalyticsLogger
                .getInstance()
                .logEvent("Sync screen", "Logout", "logout_done", "",
                        System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    /**
     * Runs on the UI thread with two percentages. If heads are ready, the sync completes. If both
     * inputs are 100, it also records that heads were fetched and then completes. Both paths need
     * creatingHead to be false, and both reset the tap count. Otherwise the shown value is the
     * integer average: 100 and 50 give 75, and 50 and 50 give 50. It returns null only because it
     * is the body of a bolts Task callable.
     */
    private Object updateSyncProgress(int serverProgress, int localProgress){
        if (headsReady && !creatingHead) {
            DebugLog.logVerbose( "DEBUGGING VIEW : goForComplete");
            onSyncComplete();
            syncClickCount = 0;
        } else if (serverProgress == 100 && localProgress == 100 && !creatingHead) {
            DebugLog.logVerbose( "DEBUGGING VIEW : fromServer / toServer");
            AnalyticsLogger
                    .getInstance()
                    .logEvent(
                            "Returning users fetch heads screen",
                            "Fetching heads complete",
                            "fetching_heads_complete",
                            String.valueOf(serverProgress + localProgress),
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE
                    );
            settings.headsFetchedPref().set(true);
            onSyncComplete();
            syncClickCount = 0;
        } else {
            // The bar and percentage label are only moved on a first-time login, which is when the
            // getting-heads layout is visible.
            if (firstTimeLogin)
            {
                percentageText.setText(String.format(Locale.ENGLISH,
                        "%d%%", ((serverProgress + localProgress) / 2)));
                progressBar.setProgress((serverProgress + localProgress) / 2);
            }
            if (syncing) {
                statusText.setVisibility(View.VISIBLE);
                progressImage.startAnimation(rotateAnimation);
                syncNowText.setText(String.format(Locale.ENGLISH,
                        "%d%%", ((serverProgress + localProgress) / 2)));
            } else {
                statusText.setVisibility(View.INVISIBLE);
                progressImage.clearAnimation();
            }
        }
        return null;
    }

    /**
     * First progress value fed by the timer: 100 when totalHeadsPref is 0, otherwise 50.
     */
    private int getProgressTotal(){
        return settings.totalHeadsPref().get() == 0 ? 100 : 50;
    }

    /**
     * Fixed second progress value, so the average the timer produces is 75 or 50.
     */
    private int getDefaultProgress(){
        return 50;
    }

    /**
     * Timer callbacks run on the Timer's own thread, so the update is moved to the UI thread
     * before any view is touched.
     */
    private void postProgressUpdate(int fromServer, int toServer){
        bolts.Task.call(() -> updateSyncProgress(fromServer, toServer), bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The new-task and clear-task flags remove every activity in the current task, so back from
     * MainActivity does not return here. finish ends this activity as well.
     */
    private void openMainActivity(){
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Marks the user logged out, empties the session token and PIN, and clears the first-time and
     * complete sync flags.
     */
    private void clearSyncSettings(){
        settings.loggedInPref().set(false);
        settings.sessionTokenPref().set("");
        settings.pinPref().set("");
        settings.firstTimeSyncPref().set(false);
        settings.syncCompletePref().set(false);
    }

    /**
     * Stops the timer and clears timerRunning so a later start can schedule a new one. It then
     * shows the completed text, stops the spinner and clears the in-memory images held by Fresco
     * and ImageCache. A first-time login then moves on to MainActivity.
     */
    private void onSyncComplete(){
        DebugLog.logVerbose( "DEBUGGING VIEW : Syncing Done");
        cancelSyncTimer();
        timerRunning = false;
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(getString(R.string.syncing_completed));
        syncNowText.setText(getString(R.string.sync_now));
        progressImage.clearAnimation();
        Fresco.getImagePipeline().clearMemoryCaches();
        ImageCache.getInstance().clearCache();
        if (firstTimeLogin){
            openMainActivity();
        }
    }

    /**
     * Fills the screen from stored state and the intent-derived fields. It is called once, from
     * onCreate.
     */
    private void updateSyncUi(){
        if (settings.loggedInPref().get()) {
            syncNowText.setText(getString(R.string.sync_now));
            logoutText.setText(getString(R.string.logout));
            logoutText.setAllCaps(true);
            // Formats as plus sign, country code, dash, number. For example, country code 91 and
            // number 12345 give "+91-12345".
            phoneNumberText.setText(String.format(Locale.ENGLISH,"+%d-%d",
                    settings.getPhoneCountryCode().get(), settings.getLoginPhoneNumber().get()));
        } else {
            syncNowText.setText("");
            logoutText.setText(getString(R.string.get_started));
            logoutText.setTextColor(getResources().getColor(R.color.white));
            logoutText.setBackgroundColor(getResources().getColor(R.color.primary_color));
            phoneNumberText.setText("");
        }
        if (verificationCode != 0) {
            pinLayout.setVisibility(View.VISIBLE);
            pinText.setText(String.valueOf(verificationCode));
        }
        // Auto sync shows as on only when the enable_cloud_sync row holds exactly "true". A
        // missing row, or any other value, shows the off state together with the auto sync benefit
        // text.
        Preferences autoSyncEnablePreference = PreferencesRepository
                .getPreference(context, "enable_cloud_sync");
        if (autoSyncEnablePreference != null) {
            if (autoSyncEnablePreference.getValue().equals("true")) {
                syncSwitch.setChecked(true);
                autoSyncText.setText(getResources().getString(R.string.auto_sync_is_on));
            } else {
                syncSwitch.setChecked(false);
                autoSyncText.setText(getResources().getString(R.string.auto_sync_is_off));
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string.auto_sync_benefit));
            }
        } else {
            syncSwitch.setChecked(false);
            autoSyncText.setText(getResources().getString(R.string.auto_sync_is_off));
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getResources().getString(R.string.auto_sync_benefit));
        }
        final Preferences finalAutoSyncEnablePreference = autoSyncEnablePreference;
        // Attached after setChecked above, so setting the initial state neither calls
        // onAutoSyncChanged nor logs an event. The captured row may be null; in that case later
        // changes update the text and log, but save nothing.
        syncSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoSyncChanged(finalAutoSyncEnablePreference, buttonView, isChecked));
        // Loaded here because onCreate calls this method before onResume or a Sync Now tap starts
        // the animation.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_infinite);
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.no_internet_connection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A cancelled Timer cannot schedule again. The field is cleared so onSyncNowClicked or
     * onResume creates a fresh one.
     */
    private void cancelSyncTimer(){
        if (syncTimer != null) {
            syncTimer.cancel();
            syncTimer = null;
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    // Periodically pushes the current sync progress to the screen.
    private class ProgressTimerTask extends TimerTask {

        /**
         * Runs on the Timer thread at the scheduled period: every 3000 ms after a tap, or every
         * 1000 ms after a first-time resume.
         */
        @Override
        public void run() {
            postProgressUpdate(getProgressTotal(), getDefaultProgress());
        }
    }

    /**
     * Gives the x position for the percentage label. It scales the track width without padding by
     * progress over max, then adds left padding and 15 dp. For a 300 px track at 40 of 100 that is
     * 120 px plus padding plus 15 dp. Before the first layout pass the width is 0, so the label
     * starts at left padding plus 15 dp.
     */
    private int getThumbX(SeekBar seekBar){
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        return (width * seekBar.getProgress()) / seekBar.getMax() + seekBar.getPaddingLeft() +
                ViewUtils.intDpToPx(15, context);
    }

    private void onAutoSyncChanged(Preferences preferences, CompoundButton buttonView, boolean isChecked){
        if (isChecked) {
            statusText.setText("");
            autoSyncText.setText(getResources().getString(R.string.auto_sync_is_on));
            AnalyticsLogger
                    .getInstance()
                    .logEvent("Sync screen", "Auto Sync", "auto_sync_on", "",
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE);
        } else {
            autoSyncText.setText(getResources().getString(R.string.auto_sync_is_off));
            AnalyticsLogger
                    .getInstance()
                    .logEvent("Sync screen", "Auto Sync", "auto_sync_off", "",
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE);
        }
        // Saved in both branches when the row exists, so it matches the switch after a change.
        if (preferences != null) {
            preferences.setValue(String.valueOf(isChecked));
            PreferencesRepository.savePreference(preferences);
        }
    }

    /**
     * While fewer than maxSyncClicks starts have been counted, each tap enqueues CloudSyncService
     * work and marks syncing; after that, taps do nothing until a completed sync resets the count.
     * Only the first start schedules a Timer, which fires at once and then every 3000 ms, and
     * later taps reuse it.
     */
    private void onSyncNowClicked(View v){
        if (syncClickCount == maxSyncClicks){
            return;
        }
        syncClickCount++;
        statusText.setText(getString(R.string.syncing_your_data));
        progressImage.startAnimation(rotateAnimation);
        statusText.setVisibility(View.VISIBLE);

        Intent intent = new Intent(this, CloudSyncService.class);
        CloudSyncService.enqueueWork(context, intent);

        syncing = true;
        if (!timerRunning) {
            timerRunning = true;
            syncTimer = new Timer("SyncActivity");
            TimerTask updateProgressTimerTask = new ProgressTimerTask();
            syncTimer.schedule(updateProgressTimerTask, 0, 3000);
        }
        AnalyticsLogger
                .getInstance()
                .logEvent("Sync screen", "Sync Now", "sync_now", "",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
    }

    /**
     * A logged-in user gets the logout dialog. Otherwise the campaign login screen opens when
     * AppUtils2.needsCameraRefresh() is true and the campaign_login_bg image file exists; if not,
     * the regular login screen opens.
     */
    private void onLogoutClicked(View v){
        if (settings.loggedInPref().get()) {
                showLogoutDialog();
                AnalyticsLogger
                        .getInstance()
                        .logEvent("Sync screen", "Logout", "dialog_shown", "",
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE);
        } else {
            if(AppUtils2.needsCameraRefresh() &&
                    AppUtils2.getImageFile(context, "campaign_login_bg").exists()) {
                startActivity(new Intent(context, CloudLoginActivityCampaign.class));
            } else {
                startActivity(new Intent(context, CloudLoginActivity.class));
            }
        }

    }

    /**
     * The dialog is not cancelable, so only its two buttons close it. Any exception from show is
     * printed and dropped, and the screen stays without a dialog.
     */
    public void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(getResources().getString(R.string.logout_message))
                .setCancelable(false)
                .setTitle(R.string.bobble)
                .setPositiveButton(getString(R.string.logout).toUpperCase(), (dialog, which) -> onLogoutConfirmed(dialog, which))
                .setNegativeButton(getString(R.string.cancel_l).toUpperCase(), SyncActivity::onCancelClicked);
        try {
            builder.show();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Left empty because AlertDialog buttons dismiss the dialog on their own.
     */
    private static void onCancelClicked(DialogInterface dialog, int which){ }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the head creator's request code is handled. Any result code, cancel included,
        // clears creatingHead so progress can complete again.
        if (requestCode == 1111){
            creatingHead = false;
        }
    }

    @Override
    public void onBackPressed() {
        DebugLog.logDebug("SyncActivity", "onBackPressed");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        // The application context is kept for toasts, preferences and the service. The logout
        // dialog builder is given the activity itself instead.
        context = this.getApplicationContext();
        settings = BobbleApp.getInstance().getPrefs();
        Intent intent = getIntent();
        if (intent != null) {
            // A firstTimeLogin extra, or a fromActivity extra equal to syncActivity ignoring case,
            // means both first login and first sync. headsReady starts false, so completion waits
            // for heads.
            if (intent.getBooleanExtra("firstTimeLogin", false) ||
                    (intent.getStringExtra("fromActivity") != null &&
                    intent.getStringExtra("fromActivity")
                            .equalsIgnoreCase("syncActivity"))) {
                firstTimeLogin = true;
                firstTimeSync = true;
                headsReady = false;
            }
            // A firstTimeSync extra of 1 asks for a first sync without the login-only behaviour.
            if (intent.getIntExtra("firstTimeSync", 0) == 1) {
                firstTimeSync = true;
                headsReady = false;
            }
            if (intent.getStringExtra("verificationCode") != null) {
                String code = intent.getStringExtra("verificationCode");
                // A verificationCode extra that is not a valid long makes parseLong throw
                // NumberFormatException here.
                verificationCode = Long.parseLong(code);
            }
        }
        toolbar = findViewById(com.quadarix.bobblesdk.content.ui.R.id.toolbar);
        statusText = findViewById(R.id.textView);
        syncNowText = findViewById(R.id.textViewSyncNow);
        phoneNumberText = findViewById(R.id.textViewPhoneNumber);
        pinText = findViewById(R.id.textViewPin);
        logoutText = findViewById(R.id.logoutButton);
        headerText = findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_header);
        percentageText = findViewById(R.id.tvPercentage);
        syncSwitch = findViewById(R.id.syncSwitch);
        FrameLayout frameLayout = findViewById(R.id.frameSyncNow);
        progressImage = findViewById(marathi.keyboard.marathi.stickers.app.R.id.progressBar);
        pinLayout = findViewById(R.id.layoutPin);
        autoSyncText = findViewById(R.id.autoSyncTextView);
        AppCompatButton createHeadButton = findViewById(R.id.btCreateHead);
        progressBar = findViewById(R.id.syncprogressBar);
        RelativeLayout gettingHeadLayout = findViewById(R.id.rlGettingYourHead);
        frameLayout.setOnClickListener(view -> onSyncNowClicked(view));
        // Placed once here, then moved by onProgressChanged each time the progress changes.
        percentageText.setX(getThumbX(progressBar));
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                percentageText.setX(getThumbX(seekBar));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        logoutText.setOnClickListener(view -> onLogoutClicked(view));
        createHeadButton.setOnClickListener(view -> onCreateHeadClicked(view));
        // Only a first login shows the getting-heads layout with its progress bar and create head
        // button.
        if (firstTimeLogin) {
            AnalyticsLogger
                    .getInstance()
                    .logEvent("Returning users fetch heads screen", "Landed on fetch heads screen", "landed_on_fetch_heads_screen",
                            "",
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE);

            gettingHeadLayout.setVisibility(View.VISIBLE);
        } else {
            gettingHeadLayout.setVisibility(View.GONE);
        }
        updateSyncUi();
        MainActivity.isRespondingToNotification = true;
        // Counts SELF and FNF heads off the main thread and handles the result on the main thread.
        // The subscription is kept in disposables so onDestroy can end it.
        if (firstTimeSync) {
            BobbleHeadManager.Config config = new BobbleHeadManager.Config()
                    .withHeadCategories(HeadCategory.SELF, HeadCategory.FNF);
            disposables.add(BobbleHeadSDK
                    .INSTANCE
                    .getHeadManager()
                    .getBobbleHeadsCount(config)
                    .subscribeOn(BobbleSchedulers.io())
                    .observeOn(BobbleSchedulers.main())
                    .subscribe(this::onHeadCountReceived)
            );
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled first, so no more progress is posted to views that are being
        // destroyed.
        cancelSyncTimer();
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * EventBus, registered in onStart, delivers posted String events here on the main thread by
     * its onEventMainThread naming rule. The events error and headSyncError show a connection
     * message or a generic one. headSyncCompleted marks heads ready only outside a first-time
     * sync, where the head count decides instead; the next progress update then completes the
     * sync.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(String evenType) {
        DebugLog.logDebug("SyncActivity", "onEventMainThread type : " + evenType);
        if (evenType.equals("error") || evenType.equals("headSyncError")) {
            statusText.setVisibility(View.VISIBLE);
            if (!NetworkDataUtils.isNetworkConnected(context)) {
                statusText.setText(getString(R.string.no_internet_connection));
            } else {
                statusText.setText(getString(R.string.some_error_occured));
            }
            syncNowText.setText(getString(R.string.sync_now));
        }
        if (evenType.equals("headSyncCompleted")) {
            if (!firstTimeSync) {
                headsReady = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is registered in onResume each time, and this keeps the registrations
        // balanced.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    protected void onResume() {
        DebugLog.logDebug("SyncActivity", "onResume");
        super.onResume();
        // A new receiver is created and registered on every resume, and onPause removes it.
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, intentFilter);
        headerText.setText(getString(R.string.cloud_sync));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackClicked(view));
        // During a first-time sync, each resume starts progress the way a tap does and counts
        // toward maxSyncClicks. It does not enqueue CloudSyncService, and its timer period is 1000
        // ms.
        if (firstTimeSync) {
            if (syncClickCount == maxSyncClicks){
                return;
            }
            syncClickCount++;
            statusText.setText(getString(R.string.syncing_your_data));
            progressImage.startAnimation(rotateAnimation);
            statusText.setVisibility(View.VISIBLE);
            syncing = true;
            if (!timerRunning) {
                timerRunning = true;
                syncTimer = new Timer("SyncActivity");
                TimerTask updateProgressTimerTask = new ProgressTimerTask();
                syncTimer.schedule(updateProgressTimerTask, 0, 1000);
            }
        }
    }

    @Override
    protected void onStart() {
        // Registered here and unregistered in onStop, so String events reach this screen only
        // while it is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Pending analytics events are flushed only when a network connection is present.
        if (NetworkDataUtils.isNetworkConnected(context)) {
            StartupTasks.flushEvents(context);
        }
        super.onStop();
    }
}
