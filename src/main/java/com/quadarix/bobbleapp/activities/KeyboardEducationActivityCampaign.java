/*
 * Guides the user first to enable, then to select as default, the input method service named in
 * inputMethodServiceName, and moves on to a follow-up screen once both are true. On each resume,
 * and whenever the enable or retry button is pressed, the code reads the enabled input-method list
 * and the default status, then sends the user to system input-method settings, to the system
 * picker, or onward through openNextScreen. After the user leaves for system UI, two main-thread
 * handlers poll for the change: the enable poll every 100 ms and the selection poll every 300 ms.
 * A java.util.Timer drives the carousel by posting page advances to a main-thread handler.
 * Campaign branding taken from preferences and a friend-suggestion banner filled from an EventBus
 * ConnectionsResponse are shown beside the setup steps.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.widget.ANImageView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.GrowthBottomEducationActivity;
import com.quadarix.bobbleapp.custom.AutoResizeTextView;
import com.quadarix.bobbleapp.custom.infiniteviewpager.InfiniteViewPager;
import com.quadarix.bobbleapp.model.Connection;
import com.quadarix.bobbleapp.model.ConnectionsResponse;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.analytics.AnalyticsLogger;
import app.errors.MarathiKeyboardApi;
import app.analytics5.CampaignEventLogger;
import de.greenrobot.event.EventBus;
import app.head.HeadStore;
import app.prefs.AppSettings;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants.StepCount;
import app.util.DebugLog;
import app.util.InputMethodUtils;
import app.util.NetworkDataUtils;
import app.util.StartupTasks;
import app.util.UtmParams;

public class KeyboardEducationActivityCampaign extends AppCompatActivity {

    /**
     * Compared case-insensitively with InputMethodInfo.getServiceName() for each enabled input
     * method, to decide whether the service is in the enabled list.
     */
    private final String inputMethodServiceName = "com.quadarix.bobbleapp.services.BrireRa";

    private InfiniteViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private Context context;

    /**
     * Created with the no-argument constructor in onCreate, so both are bound to the main looper
     * and the checker runnables run on the UI thread.
     */
    private Handler keyboardSelectedHandler, keyboardEnabledHandler;
    private Runnable keyboardSelectedChecker, keyboardEnabledChecker;
    /**
     * One-shot 100 ms wait created in onResume when the service is enabled but not yet the
     * default; it restarts itself until the window has focus, and onPause cancels it.
     */
    private CountDownTimer focusTimer = null;
    /**
     * Set only by the enable button; onResume shows the security popup only when this is true and
     * the service is still not enabled.
     */
    private boolean retryRequested = false;
    private View securityPopup;

    private Handler autoScrollHandler;
    private Runnable autoScrollRunnable;
    private Timer autoScrollTimer;
    /**
     * Page index advanced by autoScrollRunnable; each timer tick first reloads it from the pager's
     * current item, so a manual swipe sets where auto-scroll continues from.
     */
    private int carouselPosition = 0;
    /**
     * Timer schedule: first tick 500 ms after start, then one tick every 3000 ms.
     */
    final long timerDelay = 500;
    final long timerPeriod = 3000;
    private Button enableKeyboardButton;
    private Button retryButton;
    private AppSettings preferences;
    private RelativeLayout campaignContainer;
    private TextView campaignTextView;
    private ImageView campaignImageView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onResume also calls startAutoScrollTimer; because each call cancels the previous Timer,
        // at most one Timer held in autoScrollTimer keeps ticking.
        startAutoScrollTimer();
    }

    /**
     * The TimerTask runs on the Timer's own background thread, so it only records the pager
     * position and hands the page change to autoScrollHandler, which runs it on the main thread.
     */
    private void startAutoScrollTimer() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
        }
        autoScrollTimer = new Timer();
        autoScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (viewPager != null){
                    carouselPosition = viewPager.getCurrentItem();
                    autoScrollHandler.post(autoScrollRunnable);
                }
            }
        }, timerDelay, timerPeriod);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the shared education-active flag; skip and onDestroy clear it as well, so every
        // exit path leaves it false.
        preferences.keyboardEducationActive().set(false);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_education_activity_campaign);

        context = this;

        preferences = BobbleApp.getInstance().getPrefs();

        enableKeyboardButton = (Button) findViewById(R.id.enableKBButton);
        securityPopup = findViewById(R.id.keyboard_enable_security_popup);
        retryButton = (Button) findViewById(R.id.retry_keyboard);
        Button skipButton = (Button) findViewById(R.id.skip);
        pageIndicator = findViewById(R.id.indicatorEnableKeyboard);
        campaignContainer = findViewById(R.id.rl_campaignContainer);
        campaignTextView = findViewById(R.id.tv_campaign);
        campaignImageView = findViewById(R.id.iv_campaign);
        viewPager = (InfiniteViewPager) findViewById(R.id.pagerEnableKeyboard);

        keyboardSelectedHandler = new Handler();
        keyboardEnabledHandler = new Handler();

        // INVISIBLE rather than GONE keeps the skip button's space in the layout when skipping is
        // disabled.
        if (preferences.skipButtonEnabled().get()) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.INVISIBLE);
        }

        viewPager.setBackgroundColor(Color.parseColor("#ffffff"));
        ((FrameLayout) securityPopup.getParent()).setBackgroundColor(Color.parseColor("#ffffff"));

        // The indicator is hidden but is still wired to the pager in setupCarousel, so it keeps
        // forwarding page-change callbacks.
        pageIndicator.setVisibility(View.INVISIBLE);

        // Branding precedence: a non-empty stored image path whose file exists wins and is logged
        // as image branding; otherwise the stored HTML text is shown and logged; when the text is
        // empty too, the text view and its container are hidden. Example: path "" and text
        // "<b>Hi</b>" gives bold "Hi" logged as "text".
        if (!preferences.campaignImagePath().get().isEmpty()) {
            File file = new File(preferences.campaignImagePath().get());
            if (file.exists()) {
                campaignImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                CampaignEventLogger.logCampaignBrandingShown("image", preferences.campaignImagePath().get(), "", UtmParams.getUtmCampaign());
            } else {
                // Clearing a path whose file is gone means later launches go straight to the text
                // branch without checking the file again.
                preferences.campaignImagePath().set("");
                if (preferences.campaignText().get().isEmpty()) {
                    campaignTextView.setVisibility(View.GONE);
                    campaignContainer.setVisibility(View.GONE);
                } else {
                    campaignTextView.setVisibility(View.VISIBLE);
                    // On API 24 and above fromHtml takes a mode flag; older releases only have the
                    // one-argument form.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        campaignTextView.setText(Html.fromHtml(preferences.campaignText().get(), Html.FROM_HTML_MODE_COMPACT));
                    } else{
                        campaignTextView.setText(Html.fromHtml(preferences.campaignText().get()));
                    }
                    CampaignEventLogger.logCampaignBrandingShown("text", "", preferences.campaignText().get(), UtmParams.getUtmCampaign());
                }
            }
        } else {
            if (preferences.campaignText().get().isEmpty()) {
                campaignTextView.setVisibility(View.GONE);
                campaignContainer.setVisibility(View.GONE);
            } else {
                campaignTextView.setVisibility(View.VISIBLE);
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    campaignTextView.setText(Html.fromHtml(preferences.campaignText().get(), Html.FROM_HTML_MODE_COMPACT));
                } else{
                    campaignTextView.setText(Html.fromHtml(preferences.campaignText().get()));
                }
                CampaignEventLogger.logCampaignBrandingShown("text", "", preferences.campaignText().get(), UtmParams.getUtmCampaign());
            }
        }

        // Selection poll: each pass checks whether the service is the default input method. On
        // success it opens the next screen, logs, and stops. Otherwise the finally block re-posts
        // it 300 ms later. Events are flushed on every pass.
        keyboardSelectedChecker = new Runnable() {
            @Override
            public void run() {
                boolean keyboardSelected = false;
                try {
                    if (InputMethodUtils.isBrireRaDefault(context)) {
                        openNextScreen();
                        keyboardSelected = true;
                    }
                } finally {
                    if (!keyboardSelected) {
                        keyboardSelectedHandler.postDelayed(this, 300);
                    } else {
                        // The timestamp is in whole seconds: for example 12345678 ms divided by
                        // 1000L gives 12345.
                        AnalyticsLogger.getInstance().logEvent("keyboard education", "Keyboard Selected", "keyboard_selected", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
                        // Drops any other queued copy; onResume and onStepTwoClicked can each post
                        // this runnable, so two copies may be pending at once.
                        keyboardSelectedHandler.removeCallbacks(keyboardSelectedChecker);
                    }
                    StartupTasks.flushEvents(getApplicationContext());
                }
            }
        };

        // Enable poll: scans the enabled list every 100 ms. onPause leaves it queued, so it keeps
        // running while the user is in system settings. Only its own success path and onDestroy
        // remove it.
        keyboardEnabledChecker = new Runnable() {
            @Override
            public void run() {
                boolean keyboardEnabled = false;
                try {
                    List<InputMethodInfo> enabledInputMethodList = getEnabledInputMethods();
                    // The loop does not break on a match; the result is the same, because the flag
                    // is only ever set to true.
                    for (InputMethodInfo inputMethodInfo : enabledInputMethodList) {
                        if (inputMethodInfo.getServiceName().equalsIgnoreCase(inputMethodServiceName)) {
                            keyboardEnabled = true;
                        }
                    }
                } finally {
                    if (!keyboardEnabled) {
                        keyboardEnabledHandler.postDelayed(this, 100);
                    } else {
                        keyboardEnabledHandler.removeCallbacks(keyboardEnabledChecker);
                        // finish is requested before opening keyboard settings, and this activity
                        // is still used as the context for that call.
                        finish();
                        InputMethodUtils.openKeyboardSettings(context);
                        AnalyticsLogger.getInstance().logEvent("keyboard education", "Keyboard Enabled", "keyboard_enabled", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
                    }
                    StartupTasks.flushEvents(getApplicationContext());
                }
            }
        };

        // Picks the next step from the current state: not enabled leads to step one (settings plus
        // the enable poll); enabled but not default leads to step two (picker plus the selection
        // poll); both true leads to openNextScreen. retryRequested is set first so that a return
        // to onResume with the service still disabled can show the popup.
        enableKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryRequested = true;
                boolean keyboardEnabled = false;
                List<InputMethodInfo> enabledInputMethodList = getEnabledInputMethods();
                for (InputMethodInfo inputMethodInfo : enabledInputMethodList) {
                    if (inputMethodInfo.getServiceName().equalsIgnoreCase(inputMethodServiceName)) {
                        keyboardEnabled = true;
                    }
                }
                boolean keyboardSelected = InputMethodUtils.isBrireRaDefault(context);
                if (!keyboardEnabled) {
                    onStepOneClicked();
                } else if (!keyboardSelected) {
                    onStepTwoClicked();
                } else {
                    openNextScreen();
                }
            }
        });

        // Skip routing: with at least one stored head the main screen opens in a cleared task;
        // otherwise a nonzero sync timestamp opens the sync screen, and if there is none the main
        // screen opens on top of the current task. finish is always called.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.keyboardEducationActive().set(false);
                AnalyticsLogger.getInstance().logEvent("keyboard education", "Skip tapped", "skip_tapped", "", System.currentTimeMillis() / 1000L, StepCount.THREE);

                if (HeadStore.INSTANCE.getTotalCount() > 0) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if(preferences.syncTimestamp().get() != 0) {
                    openSyncActivity();
                } else {
                    startActivity(new Intent(KeyboardEducationActivityCampaign.this, MainActivity.class));
                    finish();
                }
                finish();
            }
        });

        // Uses the same three-way decision as the enable button, after hiding the popup, but
        // leaves retryRequested unchanged.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (securityPopup != null) {
                    securityPopup.setVisibility(View.GONE);
                }
                AnalyticsLogger.getInstance().logEvent("keyboard education", "Retry enable keyboard tapped", "retry_enable_keyboard_tapped", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
                boolean keyboardEnabled = false;
                List<InputMethodInfo> enabledInputMethodList = getEnabledInputMethods();
                for (InputMethodInfo inputMethodInfo : enabledInputMethodList) {
                    if (inputMethodInfo.getServiceName().equalsIgnoreCase(inputMethodServiceName)) {
                        keyboardEnabled = true;
                    }
                }
                boolean keyboardSelected = InputMethodUtils.isBrireRaDefault(context);
                if (!keyboardEnabled) {
                    onStepOneClicked();
                } else if (!keyboardSelected) {
                    onStepTwoClicked();
                } else {
                    openNextScreen();
                }
            }
        });

        AnalyticsLogger.getInstance().logEvent("keyboard education", "landed on keyboard education", "landed_on_keyboard_education", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
        StartupTasks.flushEvents(getApplicationContext());
        // fetch some friends.
        MarathiKeyboardApi.fetchConnections(this.context, "bobble_welcome_connections", "bobble_welcome", 3);
    }

    @Override
    protected void onDestroy() {
        // Clears the flag and removes both pollers. Removing the enable poll here matters, because
        // pause and stop leave it queued.
        preferences.keyboardEducationActive().set(false);
        keyboardEnabledHandler.removeCallbacks(keyboardEnabledChecker);
        keyboardSelectedHandler.removeCallbacks(keyboardSelectedChecker);
        StartupTasks.flushEvents(getApplicationContext());
        super.onDestroy();
    }

    /**
     * Stops the selection poll, the picker's focus wait and the carousel ticks while the screen is
     * not visible. The enable poll is left running so it can notice the change made in system settings.
     */
    @Override
    protected void onPause() {
        keyboardSelectedHandler.removeCallbacks(keyboardSelectedChecker);
        if (focusTimer != null) {
            focusTimer.cancel();
        }
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        // A cancelled java.util.Timer cannot be scheduled again, which is why startAutoScrollTimer
        // in onResume always creates a new one.
        autoScrollTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads both states on every resume, because the user comes back here from system
        // settings or from the picker with either state possibly changed.
        boolean keyboardSelected = false;
        boolean keyboardEnabled = false;
        List<InputMethodInfo> enabledInputMethodList = getEnabledInputMethods();
        for (InputMethodInfo inputMethodInfo : enabledInputMethodList) {
            if (inputMethodInfo.getServiceName().equalsIgnoreCase(inputMethodServiceName)) {
                keyboardEnabled = true;
            }
        }
        keyboardSelected = InputMethodUtils.isBrireRaDefault(context);

        if (!keyboardEnabled) {
            if (retryRequested) {
                // The popup appears only while the stored pending flag is true, and the flag is
                // cleared right away, so one pending flag yields at most one popup.
                if (preferences.retryPopupPending().get()) {
                    securityPopup.setVisibility(View.VISIBLE);
                    preferences.retryPopupPending().set(false);
                    AnalyticsLogger.getInstance().logEvent("keyboard education", "Retry enable keyboard popup shown", "retry_enable_keyboard_popup_shown", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
                }
            }
        } else if (!keyboardSelected) {
            preferences.keyboardSetupStarted().set(Boolean.TRUE);

            // Only call showInputMethodPicker once this activity has window focus.
            focusTimer = new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (hasWindowFocus()) {
                        showInputMethodPicker();
                        focusTimer.cancel();
                    } else {
                        focusTimer.start();
                    }
                }
            }.start();
            // onPause removes the selection poll, so each resume in this state has to post it
            // again.
            keyboardSelectedHandler.postDelayed(keyboardSelectedChecker, 300);
            AnalyticsLogger.getInstance().logEvent("keyboard education", "Step 2 Clicked", "step_2_clicked", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
        } else {
            openNextScreen();
        }
        // Each resume builds a new adapter, handler and runnable; onPause removes callbacks only
        // from the handler current at that time.
        setupCarousel();
        startAutoScrollTimer();
        StartupTasks.flushEvents(getApplicationContext());
    }

    @Override
    protected void onStart() {
        // Registration here is paired with the unregister call in onStop, so banner events are
        // received only while the activity is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }


    @Override
    protected void onStop() {
        // The selection poll is removed here as well as in onPause; the enable poll is left
        // running.
        keyboardSelectedHandler.removeCallbacks(keyboardSelectedChecker);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * With this EventBus library, methods named onEventMainThread are delivered on the main
     * thread, so the banner views can be changed directly.
     */
    public void onEventMainThread(ConnectionsResponse response) {
        if (response != null) {
            updateSocialBanner(response);
        }
    }


    /**
     * Step one: the enable poll first runs 200 ms after this call and then re-posts itself every
     * 100 ms until the service shows up as enabled.
     */
    private void onStepOneClicked() {
        preferences.keyboardSetupStarted().set(Boolean.TRUE);
        AnalyticsLogger.getInstance().logEvent("keyboard education", "Step 1 clicked", "step_1_clicked", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
        keyboardEnabledHandler.postDelayed(keyboardEnabledChecker, 200);
        openInputMethodSettings();
    }

    private void onStepTwoClicked() {
        preferences.keyboardSetupStarted().set(Boolean.TRUE);
        showInputMethodPicker();
        keyboardSelectedHandler.postDelayed(keyboardSelectedChecker, 300);
        AnalyticsLogger.getInstance().logEvent("keyboard education", "Step 2 Clicked", "step_2_clicked", "", System.currentTimeMillis() / 1000L, StepCount.THREE);
    }

    /**
     * Starts the system input-method settings screen in a new, cleared task. If no activity can
     * handle that intent, this screen simply finishes, and the bottom education is not shown.
     */
    private void openInputMethodSettings() {
        Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (AppUtils2.hasActivityFor(intent, getApplicationContext())) {
            startActivity(intent);
            showBottomEducation();
        } else {
            finish();
        }
    }

    /**
     * The application context's input-method service is used; when it is unavailable no picker is
     * shown and nothing else happens.
     */
    private void showInputMethodPicker() {
        InputMethodManager imeManager = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    /**
     * Returns the manager's enabled input-method list, or null when no manager is available.
     */
    private List<InputMethodInfo> getEnabledInputMethods() {
        List<InputMethodInfo> list = null;
        InputMethodManager imeManager = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            list = imeManager.getEnabledInputMethodList();
        }
        return list;
    }


    /**
     * The banner is hidden when preferences are missing, the banner is disabled, there is no
     * network, or the response is null. Otherwise up to three avatar slots are filled from the
     * first three connections. Each slot prefers the thumbnail URL with an original placeholder,
     * falls back to the preview URL with a head placeholder, and is left unset when both URLs are
     * blank. An empty or null list shows the no-friends text instead.
     */
    private void updateSocialBanner(ConnectionsResponse connection) {
        RelativeLayout friendsLayout = (RelativeLayout) findViewById(R.id.friendSuggestionLayout);
        if (preferences == null || ConditionUtils.not(preferences.socialBannerEnabled().get()) || !NetworkDataUtils.isNetworkConnected(context) || connection == null) {
            friendsLayout.setVisibility(View.INVISIBLE);
            return;
        }

        TextView friendSuggestionCountText = (TextView) findViewById(R.id.friendSuggestionCountText);
        ANImageView imageView1 = (ANImageView) findViewById(R.id.friendSuggestion1);
        ANImageView imageView2 = (ANImageView) findViewById(R.id.friendSuggestion2);
        ANImageView imageView3 = (ANImageView) findViewById(R.id.friendSuggestion3);
        TextView noFriendsAvailable = (TextView) findViewById(R.id.friendsText);

        List<Connection> connectionList = connection.getConnectionList();

        if (ConditionUtils.isNotNull(connectionList) && ConditionUtils.not(connectionList.isEmpty())) {
            // Taken from the response's own count rather than from the list size, and used only in
            // the analytics label, e.g. "friends_12" even when just three avatars are shown.
            int friendsCount = connection.getConnectionCount();

            if (connectionList.size() == 1) {
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.INVISIBLE);
                imageView3.setVisibility(View.INVISIBLE);

                Connection connectionObj = connectionList.get(0);
                if (ConditionUtils.isNotBlank(connectionObj.getConnectionThumbnailImageURL())) {
                    imageView1.setImageUrl(connectionObj.getConnectionThumbnailImageURL());
                    imageView1.setDefaultImageResId(R.drawable.original_head_placeholder1);
                    imageView1.setErrorImageResId(R.drawable.original_head_placeholder1);
                } else if (ConditionUtils.isNotBlank(connectionObj.getConnectionPreviewImageURL())) {
                    imageView1.setDefaultImageResId(R.drawable.bobble_head_placeholder1);
                    imageView1.setErrorImageResId(R.drawable.bobble_head_placeholder1);
                    imageView1.setImageUrl(connectionObj.getConnectionPreviewImageURL());
                }
                friendSuggestionCountText.setText(context.getResources().getString(R.string.friends_are_using_bobble_keyboard));
            } else if (connectionList.size() == 2) {
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.INVISIBLE);

                Connection connectionObj = connectionList.get(0);
                Connection connectionObj2 = connectionList.get(1);
                if (ConditionUtils.isNotBlank(connectionObj.getConnectionThumbnailImageURL())) {
                    imageView1.setDefaultImageResId(R.drawable.original_head_placeholder1);
                    imageView1.setErrorImageResId(R.drawable.original_head_placeholder1);
                    imageView1.setImageUrl(connectionObj.getConnectionThumbnailImageURL());
                } else if (ConditionUtils.isNotBlank(connectionObj.getConnectionPreviewImageURL())) {
                    imageView1.setDefaultImageResId(R.drawable.bobble_head_placeholder1);
                    imageView1.setErrorImageResId(R.drawable.bobble_head_placeholder1);
                    imageView1.setImageUrl(connectionObj.getConnectionPreviewImageURL());
                }
                if (ConditionUtils.isNotBlank(connectionObj2.getConnectionThumbnailImageURL())) {
                    imageView2.setDefaultImageResId(R.drawable.original_head_placeholder2);
                    imageView2.setErrorImageResId(R.drawable.original_head_placeholder2);
                    imageView2.setImageUrl(connectionObj2.getConnectionThumbnailImageURL());
                } else if (ConditionUtils.isNotBlank(connectionObj2.getConnectionPreviewImageURL())) {
                    imageView2.setDefaultImageResId(R.drawable.bobble_head_placeholder2);
                    imageView2.setErrorImageResId(R.drawable.bobble_head_placeholder2);
                    imageView2.setImageUrl(connectionObj2.getConnectionPreviewImageURL());
                }

                friendSuggestionCountText.setText(context.getResources().getString(R.string.friends_are_using_bobble_keyboard));
            } else if (connectionList.size() > 2) {
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);

                Connection connectionObj = connectionList.get(0);
                if (ConditionUtils.isNotBlank(connectionObj.getConnectionThumbnailImageURL())) {
                    imageView1.setDefaultImageResId(R.drawable.original_head_placeholder1);
                    imageView1.setErrorImageResId(R.drawable.original_head_placeholder1);
                    imageView1.setImageUrl(connectionObj.getConnectionThumbnailImageURL());
                } else if (ConditionUtils.isNotBlank(connectionObj.getConnectionPreviewImageURL())) {
                    imageView1.setDefaultImageResId(R.drawable.bobble_head_placeholder1);
                    imageView1.setErrorImageResId(R.drawable.bobble_head_placeholder1);
                    imageView1.setImageUrl(connectionObj.getConnectionPreviewImageURL());
                }

                Connection connectionObj2 = connectionList.get(1);
                if (ConditionUtils.isNotBlank(connectionObj2.getConnectionThumbnailImageURL())) {
                    imageView2.setDefaultImageResId(R.drawable.original_head_placeholder2);
                    imageView2.setErrorImageResId(R.drawable.original_head_placeholder2);
                    imageView2.setImageUrl(connectionObj2.getConnectionThumbnailImageURL());
                } else if (ConditionUtils.isNotBlank(connectionObj2.getConnectionPreviewImageURL())) {
                    imageView2.setDefaultImageResId(R.drawable.bobble_head_placeholder2);
                    imageView2.setErrorImageResId(R.drawable.bobble_head_placeholder2);
                    imageView2.setImageUrl(connectionObj2.getConnectionPreviewImageURL());
                }

                Connection connectionObj3 = connectionList.get(2);
                if (ConditionUtils.isNotBlank(connectionObj3.getConnectionThumbnailImageURL())) {
                    imageView3.setDefaultImageResId(R.drawable.original_head_placeholder3);
                    imageView3.setErrorImageResId(R.drawable.original_head_placeholder3);
                    imageView3.setImageUrl(connectionObj3.getConnectionThumbnailImageURL());
                } else if (ConditionUtils.isNotBlank(connectionObj3.getConnectionPreviewImageURL())) {
                    imageView3.setDefaultImageResId(R.drawable.bobble_head_placeholder3);
                    imageView3.setErrorImageResId(R.drawable.bobble_head_placeholder3);
                    imageView3.setImageUrl(connectionObj3.getConnectionPreviewImageURL());
                }

                friendSuggestionCountText.setText(context.getResources().getString(R.string.friends_are_using_bobble_keyboard));
            }

            friendSuggestionCountText.setVisibility(View.VISIBLE);
            friendsLayout.setVisibility(View.VISIBLE);
            noFriendsAvailable.setVisibility(View.INVISIBLE);
            AnalyticsLogger.getInstance().logEvent("keyboard education",
                    "keyboard education social banner",
                    "keyboard_education_social_banner",
                    "friends_" + friendsCount,
                    System.currentTimeMillis() / 1000L,
                    StepCount.THREE);
        } else {
            // The string resource is parsed as HTML; the call uses the one-argument fromHtml form
            // on every API level.
            noFriendsAvailable.setText(Html.fromHtml(context.getResources().getString(R.string.first_to_discover_bobble_among_friends)));
            friendsLayout.setVisibility(View.VISIBLE);
            noFriendsAvailable.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
            friendSuggestionCountText.setVisibility(View.INVISIBLE);
            AnalyticsLogger.getInstance().logEvent("keyboard education",
                    "keyboard education social banner",
                    "keyboard_education_social_banner",
                    "nofriends",
                    System.currentTimeMillis() / 1000L,
                    StepCount.THREE);
        }
    }

    /**
     * Routing after setup is complete. A non-empty success campaign text, or needsCameraRefresh,
     * opens the success screen in a cleared task with the url and text extras, whether or not
     * heads exist. Otherwise stored heads lead to the main screen in a cleared task. With no
     * heads, a nonzero sync timestamp leads to the sync screen, and the main screen opens without
     * clearing the task when there is none. This screen finishes on every path.
     */
    private void openNextScreen() {

        if (HeadStore.INSTANCE.getTotalCount() > 0) {
            DebugLog.logVerbose("DEBUGGING VIEW : OPENING MAIN ACTIVITY");
            if (!preferences.successCampaignText().get().isEmpty() || AppUtils2.needsCameraRefresh()) {
                Intent intent = new Intent(context, SuccessEnableKeyboardCampaign.class);
                intent.putExtra("url", preferences.successCampaignUrl().get());
                intent.putExtra("text", preferences.successCampaignText().get());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        } else {
            if (!preferences.successCampaignText().get().isEmpty() || AppUtils2.needsCameraRefresh()) {
                Intent intent = new Intent(context, SuccessEnableKeyboardCampaign.class);
                intent.putExtra("url", preferences.successCampaignUrl().get());
                intent.putExtra("text", preferences.successCampaignText().get());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                if (preferences.syncTimestamp().get() != 0) {
                    DebugLog.logVerbose("DEBUGGING VIEW : OPENING SYNC ACTIVITY");
                    openSyncActivity();
                } else {
                    DebugLog.logVerbose("DEBUGGING VIEW : OPENING KB EDUCATION ACTIVITY");
                    startActivity(new Intent(this, MainActivity.class));
                    this.finish();
                }
            }
        }
        this.finish();
    }

    /**
     * The isFromSplash extra is set to true on the sync screen's intent, and this activity then
     * finishes.
     */
    private void openSyncActivity() {
        Intent syncIntent = new Intent(this, SyncActivity.class);
        syncIntent.putExtra("isFromSplash", true);
        startActivity(syncIntent);
        this.finish();
    }

    /**
     * Runs only when bottom education is enabled. It waits 500 ms after the settings screen is
     * launched, then opens the bottom education screen with NO_HISTORY so it does not stay in the
     * back stack. It starts only if some activity resolves for the intent.
     */
    private void showBottomEducation() {
        if (!preferences.bottomEducationEnabled().get()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, GrowthBottomEducationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }, 500);
    }


    /**
     * Attaches a new adapter and registers it with the indicator as the page-change listener.
     * autoScrollRunnable steps the position and wraps at 3, so the position cycles 0, 1, 2, 0 and
     * the pager is moved with smooth scrolling.
     */
    private void setupCarousel() {
        EnableKeyboardPagerAdapter enableKeyboardPagerAdapter = new EnableKeyboardPagerAdapter(context);
        viewPager.setAdapter(enableKeyboardPagerAdapter);
        // Keeps up to two pages on each side of the current one attached instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(2);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(enableKeyboardPagerAdapter);
        autoScrollHandler = new Handler();
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                carouselPosition++;
                if (carouselPosition == 3) {
                    carouselPosition = 0;
                }
                if(viewPager!=null){
                    viewPager.setCurrentItem(carouselPosition, true);
                }
            }
        };
    }

    /**
     * Serves the carousel pages and, as the indicator's page-change listener, logs page
     * selections. The title, subtitle and image fields hold only the views of the page most
     * recently instantiated.
     */
    public class EnableKeyboardPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        private Context context;
        private AutoResizeTextView titleView, subtitleView;
        private ImageView imageView;

        public EnableKeyboardPagerAdapter(Context context) {
            this.context = context;
        }
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = null;
            // All pages use one layout and differ in their strings, image and padding. The padding
            // values are in raw pixels. Position 2 sets no subtitle text and does not force the
            // subtitle visible.
            switch (position) {
                case 0:
                    view = layoutInflater.inflate(R.layout.enable_keyboard_layout_new, null);
                    titleView = (AutoResizeTextView) view.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_title);
                    titleView.setText(context.getString(R.string.ek_0_title));
                    subtitleView = (AutoResizeTextView) view.findViewById(R.id.tv_subtitle);
                    subtitleView.setText(context.getString(R.string.ek_0_subtitle));
                    subtitleView.setVisibility(View.VISIBLE);
                    imageView = (ImageView) view.findViewById(R.id.image_view);
                    imageView.setImageResource(R.drawable.ek_0_image);
                    imageView.setPadding(25, 0, 0, 0);
                    break;
                case 1:
                    view = layoutInflater.inflate(R.layout.enable_keyboard_layout_new, null);
                    titleView = (AutoResizeTextView) view.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_title);
                    titleView.setText(context.getString(R.string.ek_1_title));
                    subtitleView = (AutoResizeTextView) view.findViewById(R.id.tv_subtitle);
                    subtitleView.setText(context.getString(R.string.ek_1_subtitle));
                    subtitleView.setVisibility(View.VISIBLE);
                    imageView = (ImageView) view.findViewById(R.id.image_view);
                    imageView.setImageResource(R.drawable.ek_1_image);
                    imageView.setPadding(3, 0, 0, 0);
                    break;
                case 2:
                    view = layoutInflater.inflate(R.layout.enable_keyboard_layout_new, null);
                    titleView = (AutoResizeTextView) view.findViewById(marathi.keyboard.marathi.stickers.app.R.id.tv_title);
                    titleView.setText(context.getString(R.string.ek_2_title));
                    subtitleView = (AutoResizeTextView) view.findViewById(R.id.tv_subtitle);
                    imageView = (ImageView) view.findViewById(R.id.image_view);
                    imageView.setImageResource(R.drawable.ek_2_image);
                    imageView.setPadding(7, 0, 0, -60);
                    break;
            }
            // The inflated view is both added to the container and returned as the page key;
            // isViewFromObject relies on that identity, and destroyItem removes that same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The event carries no position or source, so auto-scroll advances and user swipes are
            // not told apart here.
            AnalyticsLogger.getInstance().logEvent("keyboard education", "Swipe on tutorial", "swipe_on_tutorial", "", System.currentTimeMillis() / 1000L, StepCount.THREE);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
