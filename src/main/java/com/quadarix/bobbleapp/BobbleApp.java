/*
 * Bootstraps the application process. onCreate builds the preference wrapper and a Gson with
 * custom adapters, migrates preference stores and version-dependent state, then configures
 * logging, networking, image caching, emoji fonts, the core content SDK and background loggers in
 * a fixed order. Work passed to runWhenUnlocked runs at once when AppUtils2.isCrashlyticsEnabled
 * returns true. Otherwise it is queued on a single UnlockReceiver, which runs the queue in order
 * on ACTION_USER_UNLOCKED. The static upgradedInstall flag, set only by migrateAppVersion, decides
 * which upgrade-only steps run later, such as theme cleanup and the merged model migration. The
 * rest of the process reaches the HTTP client, Gson, preferences and WorkManager through the
 * static getInstance().
 */
package com.quadarix.bobbleapp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.CursorWindow;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.work.WorkManager;

import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.emoji.Emoji;
import com.android.inputmethod.keyboard.emoji.EmojiAsyncTask;
import com.appsflyer.AppsFlyerLib;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.DatabaseManager;
import com.quadarix.bobbleapp.languages.LanguageDownloader;
import com.quadarix.bobbleapp.model.themeFeatureSubscriptions.FeatureSubscription;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobblesdk.content_core.util.ContentFontManager;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.config.BobbleContentUiConfig;
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig;
import com.quadarix.bobblesdk.core.config.BobbleHeadConfig;
import com.quadarix.bobblesdk.core.config.BobbleStaticContentConfig;
import com.quadarix.bobblesdk.core.config.CalsaRenCoreConfig;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import adapters.FeatureSubscriptionAdapter;

import analytics2.EventLogger;
import analytics2.LifecycleSignals;

import com.androidnetworking.AndroidNetworking;

import app.layoutswitch.LayoutSwitchPrefs;

import app.content.BobbleContentSeedTask;
import app.content.BobbleHeadMigration;
import app.content.SeedTask;
import app.content.CompositeMigrator;
import app.content.ScopedStorageMigration;

import app.errors.MarathiKeyboardApi;

import app.sdkbridge.CrossAppInterfaceImpl;

import app.util.AppUtils;
import app.util.SystemAppUtils;
import app.util.AppMigration;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.MediaUtils;
import app.util.SessionLifecycleTracker;

import app.prefs.AppPrefs;
import app.prefs.KeyboardSettingPrefs;
import app.prefs.ReferralPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.CustomisationPrefs;
import app.prefs.YearlyReviewPrefs;
import app.prefs.KeyboardPref;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import ime.prediction.AcidEventLogger;

import com.google.android.play.core.splitcompat.SplitCompat;

import imageloading.ImageListenerManager;

import app.prefs.KeyboardDefaults;

import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;

import data.layouts.LayoutRepository;

import locale.LocaleHelper;

import androidx.multidex.MultiDex;

import app.analytics2.TrackingServiceFactory;

import app.keyboard.NotificationChannels;

import reporting.NonFatalException;

import app.seeding.DefaultDataSeeder;

import sharing.ShareTracker;

import startup.StartupInitializer;

import app.swipe.SwipeLogger;
import app.swipe.SwipeLogger2;

/**
 * Application class. Sets up preferences, SDKs, caches and background work when the
 * process starts. Work that needs the unlocked device is queued through
 * runWhenUnlocked() and runs once ACTION_USER_UNLOCKED has been received.
 */
public class BobbleApp extends Application implements androidx.work.Configuration.Provider {

    // -- Static formatters and counters -----------------------------------------
    public static final DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);       // Set to UTC in initNetwork()
    /**
     * Both mode strings start as "normal"; nothing in this class changes them.
     */
    public static String defaultMode = "normal";
    public static long lastSyncTime = 0;
    public static String currentMode = "normal";
    public static String sessionToken = "";
    public static boolean debugMode = false;
    public static boolean emojiCompatReady = false;        // Set to true once the EmojiCompat font has loaded successfully
    public static boolean isTextTransformEnabled = false;   // Text shown in pop text and animations goes through TextTransformer
    public static String onTheFlyText = null;            // The app-wide text for on-the-fly stickers, when one is set
    public static long phoneNumber = 0;                  // The phone number being verified; 0 when none is held in memory
    public static String otpRequestType = "";           // The OTP request type sent with the verification requests
    public static boolean isGettingAssetsUrl = false;     // Whether a resources/getAssetsUrl request is under way; cleared when one fails
    // -- Static singletons ------------------------------------------------------
    private static BobbleApp instance;
    /**
     * Read and written only through getMigrationPending and setMigrationPending; starts false on
     * each process start.
     */
    private boolean migrationPending = false;
    public String deepLinkUrl = "";
    public String sessionId = "";
    /**
     * Set only by setupFirebase2 after Firebase initialises and collection is enabled;
     * sendUpgradeEvent does nothing while it is false.
     */
    private boolean firebaseReady;
    /**
     * Becomes true only after the core SDK's initialise call returns in initBobbleCoreSdk.
     */
    private boolean coreSdkReady;
    private AppSettings prefs;                              // Application-wide preferences wrapper
    /**
     * Declared volatile so a write through setAppNextReady or setAppsFlyerReady is seen at once by
     * a reader on another thread.
     */
    private volatile boolean appNextReady = false;
    private volatile boolean appsFlyerReady = false;
    private boolean analyticsEnabled = false;
    /**
     * Built once in onCreate with the FeatureSubscription and Fitzpatrick adapters; null until
     * then.
     */
    private Gson gson;
    /**
     * Assigned in initNetwork, so getHttpClient returns null if called earlier in onCreate.
     */
    private OkHttpClient httpClient;
    private static boolean upgradedInstall;                 // Set in migrateAppVersion() when the version code increased
    /**
     * Cached banner state; null means not yet evaluated, and resetRtHeadBanner puts it back to
     * null.
     */
    private Boolean rtHeadBannerState = null;
    /**
     * Holds whichever activity last passed itself to setCurrentActivity; this class never clears
     * it.
     */
    private Activity currentActivity = null;
    UnlockReceiver unlockReceiver;                          // Pending unlock receiver -- null when no deferred work is queued

    /**
     * Startup entry point - called once before any activity/service.
     * Performs every subsystem initialization in a specific order.
     */
    @Override
    public void onCreate() {
        // super.onCreate runs first, then instance is published so that getInstance(), which
        // getAppContext and many helpers call, is non-null for every step below.
        super.onCreate();
        instance = this;

        //--  Synchronous subsystem bootstrap ----------------------


        prefs = new AppSettings(getAppContext());

        // Adapters must be registered before create(); the resulting Gson is the one getGson()
        // hands out for the life of the process.
        final GsonBuilder b = new GsonBuilder();
        b.registerTypeAdapter(FeatureSubscription.class, new FeatureSubscriptionAdapter());
        b.registerTypeAdapter(Emoji.Fitzpatrick.class, new Emoji.Fitzpatrick.Adapter());
        gson = b.create();

        // Runs before migrateAppVersion, so the appUpgraded flag it reads is the value stored by
        // an earlier launch, not the one set on this launch.
        syncStateMachine();                                 // Migrates or marks the legacy preference stores
        // Must come before initKeyboardFlags, applyDefaultsIfUpgraded and the merged model step,
        // because all of them read the upgradedInstall flag set here.
        migrateAppVersion();                                // Handles version upgrade / fresh install side-effects
        initLogger();
        app.util.DebugLog.logDebug("BobbleApp", "onCreate Start Main Application Class");

        fixCursorWindowSize();                              // Pre-P cursor window limit

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Night mode is forced off for every AppCompat component in this process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        initKeyboardFlags();

        MediaUtils.initKeyboardDirectory(this);

        // The scoped storage migration goes behind the same unlock check as the other deferred
        // work.
        initTrendingFeedWhenUnlocked();
        StartupInitializer.init(this);

        // Firebase setup waits for unlock; setupFirebase2 calls sendUpgradeEvent itself once
        // Firebase is ready.
        runWhenUnlocked(this::setupFirebase2);
        startBackgroundJobs();
        startSubscription();
        initRuntimeFeatureAlt();
        initRuntimeFeature();
        initNetwork();                                      // Create HTTP client with a disk cache

        // Sticker activation uses the same AppUtils2.isShareSupported check that setupFirebase2
        // applies.
        if (AppUtils2.isShareSupported()) {
            initStickers();
        }
        initFresco();                                       // Facebook Fresco image loading -- configure memory caches
        // From here on the tracker receives every activity lifecycle callback in this process.
        registerActivityLifecycleCallbacks(new SessionLifecycleTracker(this));//session tracker



        //-- Data layer initialization -----------------------------
        try {
            // resetDatabase catches its own exceptions, so this catch only receives exceptions
            // thrown from onStartupComplete.
            resetDatabase();
            onStartupComplete();
        } catch (Exception e) {
            AppUtils2.logError("BobbleApp", new NonFatalException(e.getMessage()));
        }

        //-- Theme migration (v1 -> v2 theme format) -----------------------------
        try {
            app.util.DebugLog.logVerbose("updating old theme into new theme");
            // Themes are converted only on a launch flagged as upgraded, when they are not yet
            // marked migrated, and when the stored version code is at most themeMigrationVersion.
            if (prefs.appUpgraded().get() && !prefs.themesMigrated().get() && prefs.storedVersionCode().get() <= prefs.themeMigrationVersion().get()) {
                AppMigration.migrateThemes(getApplicationContext(), prefs);
                app.util.DebugLog.logVerbose("updating theme version");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //-- Device registration and pre-bundled detection -----------------------------
        AppUtils.getDeviceId(getAppContext());
        // Detect pre-installed devices and set the pre-bundled flag
        if (AppUtils2.isDeviceProvisioned() || SystemAppUtils.isSystemApp(this, getPackageName())) {
            // A provisioned device or a system-app install marks the app as pre-bundled; apply()
            // persists the flag.
            app.prefs.AppPrefs.getInstance().setAppPrebundled(true);
            app.prefs.AppPrefs.getInstance().apply();
        }
        AppUtils2.initializeIfNeeded();
        initEmojiCompat();                                  // EmojiCompat -- downloadable emoji font
        DefaultDataSeeder.startSeeding(getAppContext());
        fetchLayouts();
        NotificationChannels.createChannels(getApplicationContext());
        setWebViewSuffix();                      // Give WebView a process-specific data directory suffix

        app.util.DebugLog.logDebug("BobbleApp", "onCreate End Main Application Class");

        //-- Deferred SDK initialization (post-unlock)-----------------------------
        runWhenUnlocked(this::initAppsFlyer);
        // Queued after AppsFlyer, so when both are deferred they run in that order on unlock.
        runWhenUnlocked(this::initMonetisationSdks);
        prefetchResources();                                // Copy the transliteration mapping to device storage

        // Replaces RxJava's global error handler. Errors with no onError callback, such as those
        // from the argument-less subscribe() calls in this class, reach this lambda and are
        // dropped after the stack trace is filled in rather than being rethrown on the worker
        // thread.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> {
            throwable.fillInStackTrace();
        });


        //-- BobbleCoreSDK initialization -----------------------------
        initBobbleCoreSdk();

        //-- Content module init (post-unlock) -----
        runWhenUnlocked(this::initContentModule);

        //-- Post-migration data normalization -----------------------------
        // If upgrading, reset the default theme and migrate the merged word prediction model resource URI.
        // Both run on a background thread to avoid blocking onCreate().
        applyDefaultsIfUpgraded();
        // Runs only on the upgrade launch, and on the io scheduler so onCreate does not wait for
        // it.
        if (upgradedInstall) {
            io.reactivex.Completable.fromAction(BobbleApp::migrateMergedModel)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }

    }

    /**
     * Reset the cached banner state so it can be re-evaluated on the next call.
     */
    public void resetRtHeadBanner() {
        // Only logs and clears the cached state; no new value is computed here.
        app.util.DebugLog.logDebug("BobbleApp", "RT Head Banner reset called");
        rtHeadBannerState = null;
    }

    // -- Deferred execution (post-unlock) ----------------------------------------

    /**
     * Core deferral mechanism for operations that must wait until the user
     * unlocks the device.
     *
     * Runs the runnable immediately when the check passes; otherwise registers
     * an UnlockReceiver (once) and queues the runnable until ACTION_USER_UNLOCKED.
     */
    public void runWhenUnlocked(Runnable runnable) {
        // When AppUtils2.isCrashlyticsEnabled(this) is true, the runnable runs synchronously on
        // the caller's thread and no receiver is created.
        if (AppUtils2.isCrashlyticsEnabled(this)) {
            runnable.run();
        } else {
            // Only one receiver is registered at a time. Later deferrals join its queue, so
            // runnables run in the order they were passed in.
            if (unlockReceiver == null) {
                // First pending job -- create and register the receiver
                unlockReceiver = new UnlockReceiver();
                IntentFilter filter = new IntentFilter(Intent.ACTION_USER_UNLOCKED);
                registerReceiver(unlockReceiver, filter);
            }
            unlockReceiver.enqueue(runnable);
        }
    }

    /**
     * Provides a custom WorkManager configuration instead of the default initializer.
     */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // WorkManager reads this Configuration when it initialises through the
        // Configuration.Provider interface; only the minimum logging level differs from the
        // defaults.
        return new androidx.work.Configuration.Builder()
                .setMinimumLoggingLevel(4)           // Log.INFO
                .build();
    }

    /**
     * Applies the stored locale to the base context before onCreate().
     */
    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context carries the stored locale into the base context. MultiDex and
        // SplitCompat install after super, so they act on that attached context.
        super.attachBaseContext(LocaleHelper.applyStoredLocale(base));
        MultiDex.install(this);
        SplitCompat.install(this);
    }

    /**
     * Re-applies stored locale when device configuration changes while
     * the app is running.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyStoredLocale(this);
    }

    /** Opens the default database and logs any failure. */
    public void resetDatabase() {
        try {
            DatabaseManager.getInstance().openDefaultDatabase();
        } catch (Exception e) {
            // Both the raw exception and a NonFatalException carrying only its message are logged.
            AppUtils2.logError("BobbleApp", e);
            AppUtils2.logError("BobbleApp", new NonFatalException(e.getMessage()));
        }
    }

    /**
     * Returns the device-protected storage context on API 24+, else the application instance.
     */
    public Context getAppContext() {
        try {
            // On API 24+ the device-protected context lets preferences and files be read before
            // the user unlocks. Any exception falls back to the ordinary application instance.
            return AppUtils2.isNougatOrLater() ? ContextCompat.createDeviceProtectedStorageContext(BobbleApp.getInstance()) : getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return getInstance();
        }
    }

    /**
     * Does nothing unless sharing is supported. FirebaseOptions.fromResource returns null when the
     * Firebase resource values are absent; requireNonNull turns that into an exception caught
     * below, leaving firebaseReady false.
     */
    public void setupFirebase2() {
        app.util.DebugLog.logDebug("BobbleApp", "setupFirebase() called");

        if (!AppUtils2.isShareSupported()) {
            return;
        }
        final Context context = BobbleApp.getInstance().getApplicationContext();

        try {
            final com.google.firebase.FirebaseOptions options = com.google.firebase.FirebaseOptions.fromResource(context);
            Objects.requireNonNull(options);
            com.google.firebase.FirebaseApp.initializeApp(context, options);
            // Collection is enabled for the Firebase app, Crashlytics and Analytics before
            // firebaseReady is set, so sendUpgradeEvent only ever writes to an enabled
            // Crashlytics.
            com.google.firebase.FirebaseApp.getInstance().setDataCollectionDefaultEnabled(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
            firebaseReady = true;
            // Needed here because the scheduleUpgradeEvent call made in migrateAppVersion can run
            // before firebaseReady is true, and then it has no effect.
            sendUpgradeEvent();

            app.util.DebugLog.logDebug("BobbleApp", "setupFirebase() successful");

        } catch (Exception e) {
            app.util.DebugLog.logWarning("BobbleApp", "setupFirebase() failed", e);
        }
    }

    /**
     * Subscribes on the io scheduler with no callbacks, so any error goes to the RxJava error
     * handler set in onCreate.
     */
    private static void initTrendingFeed() {
        ScopedStorageMigration.migrateAsync()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void initTrendingFeedWhenUnlocked() {
        runWhenUnlocked(BobbleApp::initTrendingFeed);
    }

    private static void migrateMergedModel() {
        // One-time migration: if a merged model URI exists, store it as the resource path and clear the pref
        String mergedUri = LanguagePrefs.getInstance().getMergedTelriRexUri();
        if (ConditionUtils.isNotBlank(mergedUri)) {
            // Stores the URI for the active language with -1 as the last argument. Clearing the
            // pref and calling apply() afterwards leaves it blank, so a later upgrade launch skips
            // this block.
            LayoutRepository.getInstance().updateResourcePath(LanguageLayoutUtils.getActiveLanguageId(),
                    LanguageDownloader.DownloadType.TYPE_MERGED_PREDICTION_MODEL_RESOURCE_URI, mergedUri, -1);
            LanguagePrefs.getInstance().setMergedTelriRexUri("");
            LanguagePrefs.getInstance().apply();
        }
    }

    /**
     * Called by the SDK when content is shared. It unboxes the id for ShareTracker, notifies
     * ContentSuggestionPrefs and returns Unit.INSTANCE, as the Kotlin function type requires.
     */
    private static Unit handleContentShare(Integer contentId) {
        ShareTracker.getInstance().trackShare(contentId.intValue());
        ContentSuggestionPrefs.getInstance().onContentShared();
        return Unit.INSTANCE;
    }

    /**
     * Only on the upgrade launch; applyStripLayoutRules then runs on the io scheduler, after
     * onCreate has returned.
     */
    private void applyDefaultsIfUpgraded() {
        if (upgradedInstall) {
            io.reactivex.Completable.fromAction(this::applyStripLayoutRules)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    private void applyStripLayoutRules() {
        // Theme ids 0 and 68 are deleted. If the current theme is one of them, it is first
        // switched to 801 so it never points at a deleted id. For example, current 68 becomes 801,
        // while current 12 is left alone.
        int[] defaultsToClear = new int[]{0, 68};

        int currentIfsc = prefs.currentThemeId().get();
        for (int id : defaultsToClear) {
            if (currentIfsc == id) {
                prefs.currentThemeId().set(801);
                break;
            }
        }

        AppUtils2.deleteThemesByIds(defaultsToClear, prefs);

    }

    /**
     * Sets the Crashlytics key only when Firebase is ready and this launch is an upgrade;
     * otherwise the call does nothing.
     */
    private void sendUpgradeEvent() {
        if (firebaseReady) {
            if (upgradedInstall) {
                FirebaseCrashlytics.getInstance().setCustomKey("userFromUpgrade", true);
            }
        }
    }

    /**
     * Adds the given icons that are not yet placed anywhere to the left strip
     * (at most 6 icons; overflow moves to drag-n-drop) or to the drag-n-drop list.
     */
    public static void reorderLeftStrip(Map<String, List<IconType>> defaultOrders) {
        // Icons already in the left strip, right strip or drag-n-drop list go into excludeList, so
        // they are never added again.
        ArrayList<IconType> excludeList = new ArrayList<>();
        ArrayList<IconType> leftIcon = new ArrayList<>();
        ArrayList<IconType> dragIcons = new ArrayList<>();
        List<IconType> leftStrip = CustomisationPrefs.getInstance().getLeftStripOrder();
        ArrayList<IconType> rightStrip = CustomisationPrefs.getInstance().getRightStripOrder();
        ArrayList<IconType> dndList = CustomisationPrefs.getInstance().getDragNDropOrder();
        excludeList.addAll(leftStrip);
        excludeList.addAll(rightStrip);
        excludeList.addAll(dndList);
        // Only the keys drag_n_drop and left_strip_order, compared ignoring case, are used; icons
        // under any other key are dropped.
        for (Map.Entry<String, List<IconType>> entry : defaultOrders.entrySet()) {
            for (IconType icon : entry.getValue()) {
                {
                    if (!excludeList.contains(icon) && entry.getKey().equalsIgnoreCase("drag_n_drop")) {
                        dragIcons.add(icon);
                    }
                    if (!excludeList.contains(icon) && entry.getKey().equalsIgnoreCase("left_strip_order")) {
                        leftIcon.add(icon);
                    }
                }
            }
        }
        if (ConditionUtils.isNotEmptyList(leftIcon)) {
            // For example, 5 strip icons and 3 new ones give leftStripVinculo = 6 - 3 - 5 = -2.
            // subList(3, 5) then moves the last 2 strip icons into dragIcons, and the strip keeps
            // 3, so 3 + 3 = 6 in total.
            if (leftStrip.size() + leftIcon.size() > 6) {
                // Move the overflowing tail of the left strip to drag-n-drop
                int leftStripVinculo = 6 - leftIcon.size() - leftStrip.size();
                dragIcons.addAll(leftStrip.subList(leftStrip.size() + leftStripVinculo, leftStrip.size()));
                leftStrip.subList(leftStrip.size() + leftStripVinculo, leftStrip.size()).clear();
            }
            // Icons already in the strip keep their place in front of the new ones.
            leftIcon.addAll(0, leftStrip);
            CustomisationPrefs.getInstance().setLeftStripOrder(leftIcon);
        }

        // Overflowed and new drag icons go after the saved drag-n-drop order; nothing is saved
        // when no icon was added.
        if (!dragIcons.isEmpty()) {
            dragIcons.addAll(0, dndList);
            CustomisationPrefs.getInstance().setDragNDropOrder(dragIcons);
        }

        // The customisation and tutorial counters reset on every call, even when no icon moved.
        CustomisationPrefs.getInstance().resetCustomisationShownCount();
        CustomisationPrefs.getInstance().resetTutorialShownCount();
    }

    private void syncStateMachine() {
        // Legacy preference stores are migrated only when no private directory is recorded and the
        // stored appUpgraded flag is true (an unset flag reads as false). In every other case each
        // store is only marked as migrated.
        final String private_path = app.prefs.AppPrefs.getInstance().getPrivateDirectory();
        if (ConditionUtils.isBlank(private_path) && prefs.appUpgraded().readValue(Boolean.FALSE)) {
            app.prefs.AppPrefs.getInstance().migrateFromLegacy(prefs);
            KeyboardPref.getInstance().migrateSettings(prefs);
            DeviceInfoPrefs.getInstance().migrateFromLegacy(prefs);
            KeyboardSettingPrefs.getInstance().migrate(prefs);
            ReferralPrefs.getInstance().migrateFromLegacy(prefs);
            ContentSuggestionPrefs.getInstance().migrateFromLegacy(prefs);
        } else {
            app.prefs.AppPrefs.getInstance().markMigrationStatus();
            KeyboardPref.getInstance().markMigrationDone();
            DeviceInfoPrefs.getInstance().markMigrationDone();
            KeyboardSettingPrefs.getInstance().markMigrated();
            ReferralPrefs.getInstance().markMigrationStatus();
            ContentSuggestionPrefs.getInstance().markMigrationDone();
        }
    }

    /**
     * On upgrade, resets upgrade-sensitive preferences and layouts; on a fresh
     * install, stores the version code and the initial settings.
     */
    private void migrateAppVersion() {
        // An upgrade means a non-zero stored version code that is lower than the current one, and
        // zero means a fresh install; an equal or higher stored code changes nothing. For example,
        // stored 120 with current 125 runs the upgrade branch.
        int storedVersionCode = prefs.storedVersionCode().get();
        if (storedVersionCode != 0 && AppUtils.getVersionCode(this) > prefs.storedVersionCode().get()) {
            boolean resetLayouts = true;
            upgradedInstall = true;
            // When deferred, this is queued before setupFirebase2, so it runs while firebaseReady
            // is still false; the call inside setupFirebase2 then sets the key.
            scheduleUpgradeEvent();
            // Database files move to device-protected storage before any later step opens them.
            moveDatabases();
            prefs.promptShown().set(Boolean.FALSE);
            prefs.bannerShown().set(Boolean.FALSE);
            prefs.pendingDeepLink().set("");
            prefs.appUpgraded().set(Boolean.TRUE);
            prefs.cachedConfigJson().set("");
            prefs.tutorialShown().set(Boolean.FALSE);
            prefs.showWhatsNew().set(Boolean.TRUE);
            YearlyReviewPrefs.getInstance().setLastShownTime(0L);
            ContentSuggestionPrefs.getInstance().setLastFetchTime(0L);
            ContentSuggestionPrefs.getInstance().setLastShownTime(0L);
            ContentSuggestionPrefs.getInstance().setLastClickTime(0L);
            ContentSuggestionPrefs.getInstance().setLastDismissTime(0L);
            ContentSuggestionPrefs.getInstance().setLastSyncTime(0L);
            ContentSuggestionPrefs.getInstance().setRefreshRequired(true);
            // Content suggestions are force-enabled at most once, because the isForceEnabled flag
            // blocks repeats on later upgrades.
            if (!ContentSuggestionPrefs.getInstance().isForceEnabled()) {
                Settings.getInstance().forceEnableContentSuggestion();
                ContentSuggestionPrefs.getInstance().setForceEnabled(true);
            }
            ContentSuggestionPrefs.getInstance().apply();
            Map<String, List<IconType>> defaultOrders = new HashMap<>();
            // Only LOCATION and SOTD are offered to reorderLeftStrip, and only for the drag-n-drop
            // list.
            defaultOrders.put("drag_n_drop", Arrays.asList(IconType.LOCATION, IconType.SOTD));
            // A pending layout reset is dropped when the stored version is already at or above
            // stripResetVersion. Otherwise ensureHeadAvatar picks a layout, the layouts are reset,
            // the pending flag is cleared and stripCustomised goes back to false.
            if (CustomisationPrefs.getInstance().isLayoutResetRequired()) {
                if (prefs.storedVersionCode().get() >= prefs.stripResetVersion().get()) {
                    resetLayouts = false;
                }
                CustomisationPrefs.getInstance().setLayoutResetRequired(resetLayouts);
                if (resetLayouts) {
                    ensureHeadAvatar();
                    if (CustomisationPrefs.getInstance().isLayoutResetRequired()) {
                        CustomisationPrefs.getInstance().resetLayouts();
                        CustomisationPrefs.getInstance().setLayoutResetRequired(false);
                    }
                    prefs.stripCustomised().set(Boolean.FALSE);
                }
            }
            reorderLeftStrip(defaultOrders);
            // KeyboardDefaults.apply runs, KeyboardPref is cleared, and the defaults are then
            // marked as applied so later upgrades skip this block.
            if (!KeyboardPref.getInstance().isDefaultsApplied()) {
                KeyboardDefaults.apply();
                KeyboardPref.getInstance().clear();
                KeyboardPref.getInstance().markDefaultsApplied();
            }
            // Height and bottom offsets return to 0 on every upgrade and are committed together.
            KeyboardPref.getInstance().setHeightOffset(0);
            KeyboardPref.getInstance().setBottomOffset(0);
            KeyboardPref.getInstance().commitChanges();
            prefs.keyboardOpenCount().set(0);
            prefs.sessionCount().set(0);
            prefs.lastSessionTime().set(0L);
            prefs.ratingPromptShown().set(Boolean.FALSE);
            WorkManager workManager = getWorkManager();
            // The unique StateMachineWorkManager work is cancelled only when it is running and a
            // WorkManager is available; getWorkManager can return null.
            if (!AppUtils2.isWorkNotRunning("StateMachineWorkManager") && workManager != null) {
                workManager.cancelUniqueWork("StateMachineWorkManager");
            }
            AppPrefs.getInstance().setUpdateInfo("");
            AppPrefs.getInstance().apply();
            // The previous version code is recorded while storedVersionCode still holds the old
            // value, before saveAppVersionCode runs.
            AppPrefs.getInstance().setPreviousVersionCode(prefs.storedVersionCode().get());
            AppPrefs.getInstance().setPreviousVersionCode(prefs.storedVersionCode().get());
            AppUtils.saveAppVersionCode(this);
        } else if (prefs.storedVersionCode().get() == 0) {
            // On a fresh install the version code is stored, freshInstall is set and no layout
            // reset is scheduled.
            AppUtils.saveAppVersionCode(this);
            prefs.freshInstall().set(Boolean.TRUE);
            CustomisationPrefs.getInstance().setLayoutResetRequired(false);
            AppPrefs.getInstance().setClientId("YOUR_CLIENT_ID");
            AppPrefs.getInstance().setClientSecret("YOUR_CLIENT_SECRET");
            AppPrefs.getInstance().setUpdateInfo("");
            AppPrefs.getInstance().apply();
        }
    }

    /**
     * instance is set at the start of onCreate, so this returns null if called earlier, for
     * example from attachBaseContext.
     */
    public static synchronized BobbleApp getInstance() {
        return instance;
    }

    /**
     * True only in a process where migrateAppVersion found a version increase.
     */
    public static boolean isUpgradedInstall() {
        return upgradedInstall;
    }

    private void copyTransliterationMapping() throws IOException {

        // The language code is fixed. The raw resource is looked up by name, and a missing
        // resource (identifier 0) ends the copy without an error.
        final String languageCode = "mr";
        if (ConditionUtils.isNotBlank(languageCode)) {
            InputStream inputStream = null;
            int resource = getResources().getIdentifier(languageCode + "_transliteration_mapping", "raw", getPackageName());
            if (resource != 0) {
                inputStream = getResources().openRawResource(resource);
            }
            if (inputStream == null) {
                return;
            }
            // The target name is the code followed by _transliteration_mapping.bin, resolved
            // through AppUtils2.getLanguageFile.
            File transliterationFile = AppUtils2.getLanguageFile(getApplicationContext(), languageCode + "_transliteration_mapping.bin");
            FileOutputStream fOutputStream = null;
            int length;
            byte[] buffer = new byte[4096];
            try {
                fOutputStream = new FileOutputStream(transliterationFile);
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    fOutputStream.write(buffer, 0, length);
                }
            } finally {
                // Both streams close in finally even when a write fails, and the IOException still
                // reaches copyTransliterationSafely.
                inputStream.close();
                if (fOutputStream != null) fOutputStream.close();
            }
        }
    }

    /**
     * Runs the copy on the io scheduler so onCreate does not wait on file I/O.
     */
    private void prefetchResources() {
        io.reactivex.Completable.fromAction(this::copyTransliterationSafely)
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

    private void copyTransliterationSafely() {
        try {
            copyTransliterationMapping();
        } catch (Exception e) {
            // Copy failures are ignored
        }
    }

    /**
     * Moves existing database files to device-protected storage on API 24+.
     */
    private void moveDatabases() {
        try {
            // moveDatabaseFrom moves each named database and its journal from credential-protected
            // storage into the device-protected context. Failures are printed and ignored.
            if (AppUtils2.isNougatOrLater()) {
                BobbleApp app = getInstance();
                Context ctx = ContextCompat.createDeviceProtectedStorageContext(getInstance());

                if (app != null && ctx != null) {
                    ctx.moveDatabaseFrom(app, "bobble_keyboard_DB");
                    ctx.moveDatabaseFrom(app, "BobbleDb.db");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initContentModule() {
        // BobbleHeadMigration comes before BobbleContentSeedTask inside one composite, which
        // runModule starts through runOnce.
        final SeedTask[] seedTasks = new SeedTask[]{
                new BobbleHeadMigration(),
                new BobbleContentSeedTask()
        };
        runModule(new CompositeMigrator("content-module", seedTasks));
    }

    private void initFresco() {

        // One supplier serves both the bitmap and encoded memory caches. Each cache gets 60 MB
        // (62,914,560 bytes) and 256 entries, and a single entry is capped at 5 MB.
        final Supplier<MemoryCacheParams> mSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return new MemoryCacheParams(
                        60 * ByteConstants.MB,// --- Max total memory to cache (in bytes)
                        256,                    // --- Max entries in the cache
                        60 * ByteConstants.MB,// --- Max total size of the eviction queue (in bytes)
                        256,                    // --- Max length of eviction queue
                        5 * ByteConstants.MB);  // --- Max size of a single cache entry
            }
        };
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(mSupplier)
                .setDownsampleEnabled(true)
                .setEncodedMemoryCacheParamsSupplier(mSupplier)
                .build();

        Fresco.initialize(getApplicationContext(), imagePipelineConfig);
    }

    private void runModule(SeedTask seedTask) {
        seedTask.runOnce();
    }

    private void fetchLayouts() {
        // The callbacks are empty, so the seeded layouts are loaded only for their side effects
        // and the result is discarded. Because onError is present, errors stay here and do not
        // reach the global Rx handler.
        DefaultDataSeeder.getSeedLanguagesObservable()
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<LayoutsModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<LayoutsModel> layoutsModels) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Runs right after the migrations and before the first DebugLog call in onCreate.
     */
    private void initLogger() {
        app.util.DebugLog.disableLogging();
    }

    private void startBackgroundJobs() {
        // Starts EventLogger's thread; onTerminate stops it.
        EventLogger.getInstance(this).startThread();
    }

    /** Currently does nothing. */
    private void onStartupComplete() {
    }

    public boolean getMigrationPending() {
        return migrationPending;
    }

    public boolean getCoreSdkReady() {
        return coreSdkReady;
    }

    public boolean getAppNextReady() {
        return appNextReady;
    }

    public boolean getAppsFlyerReady() {
        return appsFlyerReady;
    }

    public boolean getAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public void setMigrationPending(boolean migrationPending) {
        this.migrationPending = migrationPending;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }


    @Override
    public void onTerminate() {
        // Stops the image listener and every logger started in onCreate. Android calls onTerminate
        // only in emulated process environments, not on production devices.
        super.onTerminate();

        ImageListenerManager.stopImageListener();

        EventLogger.getInstance(this).stopThread();
        AcidEventLogger.getInstance(this).stop();
        SwipeLogger.getInstance(this).stop();
        SwipeLogger2.getInstance(this).stopLogger();
    }

    /** Returns the database session, or null if it cannot be obtained. */
    public DaoSession getDatabase() {

        // Returns null when DatabaseManager throws, so callers must handle a missing session.
        try {
            return DatabaseManager.getInstance().getDaoSession();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * This is the client from initNetwork, with the disk cache and host-rewrite interceptor.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Starts the event logger unless it is disabled in the preferences.
     */
    private void startSubscription() {
        // Event logging starts unless eventLoggingDisabled is true; an unset value reads as false.
        if (null != prefs && !prefs.eventLoggingDisabled().readValue(Boolean.FALSE)) {
            AcidEventLogger.getInstance(this).start();
        }
    }

    /** Enables scoped storage unless already set; on upgrades only from API 30. */
    private void initKeyboardFlags() {
        // A flag that is already on stays on. Otherwise fresh installs and launches without a
        // version increase turn it on at any API level, while upgrades turn it on only from API
        // 30; an upgrade on API 29 leaves it off.
        if (AppPrefs.getInstance().isUseScopedStorage()) return;
        if (!upgradedInstall || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            AppPrefs.getInstance().setUseScopedStorage(true);
        }
    }

    private void ensureHeadAvatar() {
        // If no layout is selected yet, use the current language (105 replaces 135)
        if (LayoutSwitchPrefs.getInstance().getUserSelectedLayoutId() == -1) {
            final long currentLanguage = LanguagePrefs.getInstance().getCurrentLanguage();

            if (currentLanguage != 135L) {
                LayoutSwitchPrefs.getInstance().setUserSelectedLayoutId(currentLanguage);
            } else {
                LayoutSwitchPrefs.getInstance().setUserSelectedLayoutId(105L);
            }
        }
    }

    /**
     * Raises the cursor window size via reflection before Android P.
     */
    public static void fixCursorWindowSize() {
        // Only below API 28, reflection sets the private static sCursorWindowSize to 10 MB
        // (10,485,760 bytes), so cursors can hold more data per window. Reflection failures are
        // printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                final Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 10 * ByteConstants.MB);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initEmojiCompat() {
        // EmojiAsyncTask is set up now and set up again from onInitialized once the downloadable
        // font is ready.
        EmojiAsyncTask.initialise();

        // Font request to the Play services font provider, verified against the certificate array
        // resource.
        final FontRequest request = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

        final EmojiCompat.Config e = new FontRequestEmojiCompatConfig(this, request);
        // setReplaceAll makes EmojiCompat draw every emoji with its font, not only the ones the
        // system lacks. Strategy 1 is LOAD_STRATEGY_MANUAL, so nothing loads until load() is
        // called.
        e.setReplaceAll(true);
        e.setMetadataLoadStrategy(1);

        e.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                app.util.DebugLog.logDebug("EmojiCompat", "Success");
                // emojiCompatReady stays false when onFailed runs instead.
                emojiCompatReady = true;
                EmojiAsyncTask.reInitialise();
            }

            @Override
            public void onFailed(Throwable throwable) {
                app.util.DebugLog.logError("EmojiCompat", "Failed", throwable);
            }
        });

        EmojiCompat.init(e);

        // Load the emoji font once the device is unlocked
        runWhenUnlocked(BobbleApp::preloadEmojiCompat);
    }

    private static void preloadEmojiCompat() {
        // Starts the manual font load; the callbacks registered in initEmojiCompat report the
        // result.
        EmojiCompat.get().load();
    }

    private void initNetwork() {
        // timestampFormat is shared and static. It gets UTC here, so any value formatted before
        // initNetwork uses the device time zone.
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // A 10 MB HTTP disk cache kept in the device-protected cache directory.
        builder.cache(new Cache(getAppContext().getCacheDir(), 10L * ByteConstants.MB));
        // The setting that points the SDK's base URLs at a host points the app's own requests there too
        builder.addInterceptor(chain -> {
            // An empty property leaves every request untouched. Otherwise the property is parsed
            // as a URL and only its scheme, host and port replace those of the request, keeping
            // the path and query. HttpUrl.get throws on an unparsable value.
            final String host = System.getProperty(CrossAppInterfaceImpl.HOST_PROPERTY, "");
            if (host.isEmpty()) return chain.proceed(chain.request());
            final HttpUrl to = HttpUrl.get(host);
            return chain.proceed(chain.request().newBuilder().url(chain.request().url()
                    .newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
        });
        httpClient = builder.build();
        // AndroidNetworking shares the same client, cache and interceptor.
        AndroidNetworking.initialize(getApplicationContext(), httpClient);
    }

    private void initRuntimeFeature() {
        // Swipe logger v2 starts unless its pref is explicitly false, because an unset value reads
        // as true.
        if (null != prefs && prefs.swipeLoggingV2Enabled().readValue(Boolean.TRUE)) {
            SwipeLogger2.getInstance(this).startLogger();
        }
    }

    private void initRuntimeFeatureAlt() {
        // The first swipe logger follows the same rule, so both loggers can run at once.
        if (null != prefs && prefs.swipeLoggingEnabled().readValue(Boolean.TRUE)) {
            SwipeLogger.getInstance(this).start();
        }
    }

    private void initStickers() {
        MarathiKeyboardApi.activateUser(getApplicationContext());
    }

    /**
     * Set a process-specific WebView data directory suffix (API 28+)
     * for every process other than the main one.
     */
    private void setWebViewSuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String proc = AppUtils.getCurrentProcessName(this);
                // Processes other than the main one, whose name equals the package name, get their
                // own WebView data directory suffix, because from API 28 one data directory cannot
                // be used by several processes. It must run before that process creates a WebView.
                if (!"com.quadarix.bobbleapp".equals(proc)) {
                    WebView.setDataDirectorySuffix(proc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the WorkManager instance, or null if it is not available
     * (including when it throws IllegalStateException).
     */
    public static WorkManager getWorkManager() {
        try {
            // Returns null when the same AppUtils2 check that runWhenUnlocked uses fails, or when
            // WorkManager throws IllegalStateException.
            if (AppUtils2.isCrashlyticsEnabled(getInstance())) return WorkManager.getInstance(getInstance());
            else return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    public SharedPreferences getProtectedPrefs(Context context, String name, int mode) {
        try {
            // On API 24+ the named file is moved into device-protected storage on every call and
            // then read from there. A failed move is only logged, and any exception falls back to
            // the original context's file.
            Context protectedPreferencesContext = context;
            if (AppUtils2.isNougatOrLater()) {
                protectedPreferencesContext = context.createDeviceProtectedStorageContext();
                boolean success = protectedPreferencesContext.moveSharedPreferencesFrom(context, name);
                if (!success) {
                    app.util.DebugLog.logDebug("BobbleApp", "Failed to migrate shared preferences");
                }
            }
            return protectedPreferencesContext.getSharedPreferences(name, mode);
        } catch (Exception e) {
            e.printStackTrace();
            return context.getSharedPreferences(name, mode);
        }
    }

    /**
     * getPrefs, getBobblePrefs and getAppSettings all return the same AppSettings instance created
     * in onCreate.
     */
    public AppSettings getPrefs() {
        return prefs;
    }

    public AppSettings getBobblePrefs() {
        return prefs;
    }

    public AppSettings getAppSettings() {
        return prefs;
    }

    /**
     * True while one of the app's activities is started.
     */
    public boolean isAppInForeground() {
        // Uses the process-wide lifecycle, whose state is STARTED or RESUMED while at least one
        // activity is started.
        return androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED);
    }

    public okhttp3.OkHttpClient getOkHttpClient() {
        // Returns the core SDK's client, which is separate from the initNetwork client that
        // getHttpClient returns.
        return com.quadarix.bobblesdk.core.BobbleCoreSDK.INSTANCE.getOkHttpClient();
    }


    // -- Post-unlock listeners ---------------------------------------------------

    /**
     * Initialize AppsFlyer analytics tracking.
     */
    public void initAppsFlyer() {

        try {
            // AppsFlyer is initialised only when AppUtils.isRefreshDue() is true. The key comes
            // from a string resource, no conversion listener is passed, and exceptions are printed
            // and ignored.
            if (AppUtils.isRefreshDue()) {
                AppsFlyerLib.getInstance().init(
                        getString(R.string.appsflyer_app_key),
                        null,
                        BobbleApp.getInstance()
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initMonetisationSdks() {
        app.util.DebugLog.logDebug("BobbleApp", "initialiseMonetisationSDKs() called");

        try {
            // Each tracker is created by name and marked running; if the first throws, the second
            // is skipped.
            TrackingServiceFactory.create("AppNext").setRunning(true);
            TrackingServiceFactory.create("AppsFlyer").setRunning(true);
            app.util.DebugLog.logDebug("BobbleApp", "initialiseMonetisationSDKs() success");
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void scheduleUpgradeEvent() {
        // Deferred like other unlock work; sendUpgradeEvent decides whether the call has any
        // effect.
        runWhenUnlocked(this::sendUpgradeEvent);
    }

    public void setAppNextReady(boolean appNextReady) {

        this.appNextReady = appNextReady;
    }

    public void setAppsFlyerReady(boolean appsFlyerReady) {

        this.appsFlyerReady = appsFlyerReady;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {

        this.analyticsEnabled = analyticsEnabled;
    }

    private void initBobbleCoreSdk() {
        // Each config section is filled in before it is attached, and all are attached before
        // initialise; coreSdkReady is set only after initialise returns.
        final BobbleCoreConfig coreConfig = new BobbleCoreConfig(new CrossAppInterfaceImpl());
        coreConfig.setFontManager(new ContentFontManager());

        final BobbleStaticContentConfig staticConfig = new BobbleStaticContentConfig();
        staticConfig.setSeededWatermark(R.drawable.default_watermark);
        staticConfig.setSeededContentJson(R.raw.seeded_stickers_in);
        coreConfig.setStaticContentConfig(staticConfig);

        final com.quadarix.bobblesdk.core.config.BobbleContentUiConfig contentUiConfig = new com.quadarix.bobblesdk.core.config.BobbleContentUiConfig();
        contentUiConfig.setDisableStoreIfNoHeadCreated(false);
        // Share URLs come from resolveShareUrl, and share events go to handleContentShare.
        contentUiConfig.setShareUrlFetcher(producedUrl -> resolveShareUrl(producedUrl));
        contentUiConfig.setOnContentShare(contentId -> handleContentShare(contentId));
        coreConfig.setContentUiConfig(contentUiConfig);

        final com.quadarix.bobblesdk.core.config.CalsaRenCoreConfig ssConfig =
                new com.quadarix.bobblesdk.core.config.CalsaRenCoreConfig();
        ssConfig.setEnablePrivacyPolicyDismissDialog(true);
        coreConfig.setCalsaRenCoreConfig(ssConfig);

        final BobbleHeadConfig headConfig = new BobbleHeadConfig();
        headConfig.setSeededMascotHeads(R.raw.seeded_mascots_in);

        coreConfig.setHeadConfig(headConfig);

        com.quadarix.bobblesdk.core.BobbleCoreSDK.INSTANCE.initialise(this, coreConfig);
        coreSdkReady = true;
        // The ads SDK's static interface is assigned only after core initialisation has finished.
        com.quadarix.smart_suggestions.DirectAdsSDK.adsAppInterface = new app.quicksearch.QuickSearchBridge();
    }

    private String resolveShareUrl(String producedFileUrl) {
            // Returns null when the custom share URL is disabled. When it is enabled, the order is
            // the custom URL, then the URL produced by the SDK, then the default URL, then null.
            // For example, an empty custom URL and a produced URL return the produced one.
            if (prefs.customShareUrlEnabled().get()) {
                if (!TextUtils.isEmpty(prefs.customShareUrl().get())) {
                    return prefs.customShareUrl().get();
                } else if (!TextUtils.isEmpty(producedFileUrl)) {
                    return producedFileUrl;
                } else if (!TextUtils.isEmpty(prefs.defaultShareUrl().get())) {
                    return prefs.defaultShareUrl().get();
                }else return null;
            } else return null;
    }

    /**
         * Inner class that defers work until the user unlocks the device.
         * Runs the queued work and unregisters itself on ACTION_USER_UNLOCKED;
         * a later deferral registers a new receiver.
         */
        private class UnlockReceiver extends BroadcastReceiver {
            /**
             * Runnables kept in the order they were queued; emptied after each unlock run.
             */
            private final List<Runnable> pendingActions = new ArrayList<>();

            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions run in order on the thread that delivers the broadcast, which is the
                // main thread for a receiver registered without a handler.
                if (intent.getAction().equals(Intent.ACTION_USER_UNLOCKED)) {
                    for (Runnable action : pendingActions) {
                        action.run();
                    }
                    pendingActions.clear();
                    // Unregister and clear the pending receiver
                    unregisterReceiver(this);
                    // Unregistering and nulling the field make the next runWhenUnlocked register a
                    // fresh receiver instead of adding to this finished one.
                    unlockReceiver = null;
                    // Signals that the deferred secondary startup work has run.
                    LifecycleSignals.getInstance().signalSecondaryDone();
                }
            }

            private void enqueue(Runnable runnable) {
                pendingActions.add(runnable);
            }
        }
}
