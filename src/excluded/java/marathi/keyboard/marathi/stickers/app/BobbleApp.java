/*
 * Sets up process-wide state for the keyboard app when the process starts. onCreate builds the
 * preferences object and Gson instance, and starts the task queue, reminders, services and
 * background tasks. It then sets up networking, image caching, the database, emoji support and
 * feature components. It also detects version upgrades and resets preference values before the
 * optional theme conversion. Other code reaches the single instance through getInstance for
 * settings, Gson, the database and readiness flags. Work that needs credential-encrypted storage
 * goes through runWhenUnlocked, which holds it in a receiver until the user unlocks the device.
 */
package marathi.keyboard.marathi.stickers.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.CursorWindow;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.multidex.MultiDex;
import androidx.work.WorkManager;

import com.android.inputmethod.keyboard.emoji.Emoji;
import com.android.inputmethod.keyboard.emoji.EmojiAsyncTask;
import com.androidnetworking.AndroidNetworking;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quadarix.bobbleapp.nativeapi.api.BobbleAPI;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import marathi.keyboard.marathi.stickers.app.background.BackgroundTaskManager;
import marathi.keyboard.marathi.stickers.app.background.ServicesManager;
import marathi.keyboard.marathi.stickers.app.cache.CacheManager;
import marathi.keyboard.marathi.stickers.app.components.ComponentInitializer;
import marathi.keyboard.marathi.stickers.app.custom.CustomException;
import marathi.keyboard.marathi.stickers.app.database.AppDatabase;
import marathi.keyboard.marathi.stickers.app.database.DatabaseManager;
import marathi.keyboard.marathi.stickers.app.features.FeatureInitializer;
import marathi.keyboard.marathi.stickers.app.json.adapters.FeatureSubscriptionAdapter;
import marathi.keyboard.marathi.stickers.app.managers.LocaleManager;
import marathi.keyboard.marathi.stickers.app.model.themeFeatureSubscriptions.FeatureSubscription;
import marathi.keyboard.marathi.stickers.app.monetisation.MonetisationSdkProvider;
import marathi.keyboard.marathi.stickers.app.prefs.AppPrefs;
import marathi.keyboard.marathi.stickers.app.prefs.CounterPrefs;
import marathi.keyboard.marathi.stickers.app.prefs.FeaturePrefs;
import marathi.keyboard.marathi.stickers.app.prefs.GeneralPrefs;
import marathi.keyboard.marathi.stickers.app.prefs.TimestampPrefs;
import marathi.keyboard.marathi.stickers.app.prefs.UiPrefs;
import marathi.keyboard.marathi.stickers.app.prefs.UserPrefs;
import marathi.keyboard.marathi.stickers.app.reminder.ReminderScheduler;
import marathi.keyboard.marathi.stickers.app.scheduler.AlarmScheduler;
import marathi.keyboard.marathi.stickers.app.startup.StartupHelper;
import marathi.keyboard.marathi.stickers.app.tasks.PendingTaskRunner;
import marathi.keyboard.marathi.stickers.app.tasks.TaskQueue;
import marathi.keyboard.marathi.stickers.app.tracking.EventTracker;
import marathi.keyboard.marathi.stickers.app.util.ActivityLifecycleHandler;
import marathi.keyboard.marathi.stickers.app.util.AppInfoUtils;
import marathi.keyboard.marathi.stickers.app.util.CommonUtils;
import marathi.keyboard.marathi.stickers.app.util.LanguageUtils;
import marathi.keyboard.marathi.stickers.app.util.LogUtil;
import marathi.keyboard.marathi.stickers.app.util.ThemeUpdater;

public class BobbleApp extends Application implements androidx.work.Configuration.Provider {

    private static final String TAG = "BobbleApp";

    /**
     * Shared formatter for the whole process; initTimeAndNetworking switches it to UTC, so
     * anything formatted before that step in onCreate uses the device's default zone.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static String mode = "normal";
    public static long timestamp = 0;
    public static String keyboardMode = "normal";
    public static String currentLanguage = "";
    public static boolean isReady=false;
    /**
     * Becomes true only after both monetisation networks initialise without throwing; if the first
     * one throws, the flag stays false.
     */
    private static boolean monetisationReady = false;

    /**
     * Set only by the EmojiCompat success callback; it stays false if the font fails to load.
     */
    public static boolean emojiReady = false;
    /**
     * Assigned in onCreate, so getInstance returns null before then, for example inside
     * attachBaseContext.
     */
    private static BobbleApp instance;
    private AppPrefs settings;
    private Gson gson;
    private boolean initialised = false;
    public String sessionId = "";
    /**
     * Non-null only while deferred actions are waiting for the user to unlock. runWhenUnlocked
     * creates and registers it, and onReceive unregisters it and clears it back to null.
     */
    UserUnlockReceiver unlockReceiver;
    /**
     * These flags are volatile so that a write on one thread is visible to readers on other
     * threads.
     */
    private volatile boolean databaseReady = false;
    private volatile boolean keyboardReady = false;
    private boolean analyticsEnabled = false;

    public static synchronized BobbleApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The logger comes first so that every later step can log through LogUtil.
        initLogger();
        LogUtil.log("BobbleApp", "onCreate Start Main Application Class");

        // Called before any database is opened, so cursors created later use the enlarged window.
        fixCursorWindowSize();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Must be set before StartupHelper and runWhenUnlocked, because setupFirebase2 and
        // getAppContext read getInstance(); if it were set later, they would see null.
        instance = this;
        StartupHelper.init(this);
        runWhenUnlocked(this::setupFirebase2);
        // Built on the context from getAppContext, which is device-protected storage where
        // supported, so preferences can be read before the user unlocks.
        settings = new AppPrefs(getAppContext());
        // The builder gets one adapter for FeatureSubscription and one for Emoji.Fitzpatrick
        // before create; getGson hands out the resulting instance.
        GsonBuilder builder = new GsonBuilder();
        builder.a(FeatureSubscription.class, new FeatureSubscriptionAdapter());
        builder.a(Emoji.Fitzpatrick.class, new Emoji.Fitzpatrick.Adapter());
        gson = builder.create();

        // The task queue always starts. The next three each check a settings flag, so they must
        // run after settings is assigned.
        startTaskQueue();
        startReminderScheduler();
        startServices();
        startBackgroundTasks();

        initTimeAndNetworking();
        if ((Boolean) settings.alarmSchedulingEnabled().get()) {
            scheduleAlarms();
        }

        // Binds each preference singleton to settings. This must come before
        // resetPreferencesIfUpgraded, which writes through TimestampPrefs and CounterPrefs.
        registerSettingsCallbacks();
        initBobbleApi();
        initImagePipeline();

        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler(this));
        // Read before the reset, because an upgrade saves the new version code; the theme check
        // below needs the version from before that save.
        int previousAppVersion = (Integer) settings.storedAppVersion().get();
        resetPreferencesIfUpgraded();
        // Database failures are logged, not rethrown, so the rest of onCreate still runs even
        // without a database.
        try {
            initDatabase();
            onPostInit();
            Log.e(TAG, "onCreate: setDatabase" );
        } catch (Exception e) {
           CommonUtils.logException(TAG, new CustomException(e.getMessage()));
        }
        try {
            LogUtil.log("updating old theme into new theme");
            // This runs after resetPreferencesIfUpgraded, which marks a theme update pending on
            // every upgrade. Old themes are converted only while the version stored before that
            // reset is at or below
            // themeUpdateVersion. For example, stored 120 with a threshold of 125 converts, and
            // stored 130 is skipped.
            if ((Boolean) settings.themeUpdatePending().get() && !(Boolean) settings.themeUpdated().get()) {
                if (previousAppVersion <= (Integer) settings.themeUpdateVersion().get()) {
                    ThemeUpdater.updateOldThemes(getApplicationContext(), settings);
                    LogUtil.log("updating theme version");
                }
            }
        }catch (Exception e){
            // A failed theme conversion only prints a stack trace, and startup continues.
            e.printStackTrace();
        }

        AppInfoUtils.initialise(getAppContext());
        initEmojiCompat();
        ComponentInitializer.init(getAppContext());
        FeatureInitializer.init(getApplicationContext());
        // Runs after the main setup steps; on Android P and later it gives each secondary process
        // its own WebView data directory.
        setWebViewDataDirectorySuffix();
        LogUtil.log("BobbleApp", "onCreate End Main Application Class");
        // Monetisation SDKs need unlocked storage, so they run now or after USER_UNLOCKED.
        runWhenUnlocked(() -> initialiseMonetisationSdks());
        if (CommonUtils.shouldCopyTransliterationMapping()) copyMappingInBackground();

        // Registered last. From here on, errors RxJava cannot deliver to an observer are logged by
        // logInitFailure instead of going to the default handler.
        RxJavaPlugins.setErrorHandler(BobbleApp::logInitFailure);
    }

    /**
     * Logs every routed throwable under the same "onCreate: " message, whatever its source.
     */
    private static void logInitFailure(Throwable throwable) {
        Log.e(TAG, "onCreate: ", throwable);
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Reapplies the app's chosen locale after each configuration change.
        LocaleManager.applyLocale(this);
    }

    /**
     * Returns a device-protected storage context where CommonUtils reports support, and otherwise
     * the instance itself. Any exception also falls back to the instance.
     */
    public Context getAppContext() {
        try {
           return CommonUtils.supportsDeviceProtectedStorage() ? ContextCompat.createDeviceProtectedStorageContext(getInstance()) : getInstance();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return getInstance();
    }

    /**
     * Moves the named preferences file from the given context into device-protected storage, then
     * opens it there. A failed move is only logged, and the file is still opened from
     * device-protected storage. If that storage is unsupported, or anything throws, the file opens
     * from the given context with the same mode.
     */
    public SharedPreferences getMigratedPreferences(Context context, String name,
                                                    int mode) {
        try {
            if (CommonUtils.supportsDeviceProtectedStorage()) {
                Context deviceContext = context.createDeviceProtectedStorageContext();
                if (!deviceContext.moveSharedPreferencesFrom(
                        context, name)) {
                        LogUtil.log("BobbleApp", "Failed to migrate shared preferences");

                }
                return deviceContext.getSharedPreferences(name, mode);
            }
        }
        catch (Exception e){
            e.printStackTrace();

        }
        return context.getSharedPreferences(name, mode);
    }

    private void initialiseMonetisationSdks() {
        LogUtil.log("BobbleApp", "initialiseMonetisationSDKs() called");
        try {
            // The networks start in this order; an exception from the first skips the second and
            // leaves monetisationReady false.
            MonetisationSdkProvider.forNetwork("AppNext").initialise(true);
            MonetisationSdkProvider.forNetwork("AdX").initialise(true);
            LogUtil.log("BobbleApp", "initialiseMonetisationSDKs() success");
            monetisationReady = true;

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    private void onPostInit() {
    }

    /**
     * Copies the Marathi mapping only when the "mr" language is enabled. The raw resource is
     * looked up by name; an id of 0 means it is not packaged, and the method returns without
     * creating any file.
     */
    private void copyTransliterationMapping() throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        int resId;
        boolean isH13N = LanguageUtils.isLanguageEnabled("mr");
        if (isH13N) {
            resId = getResources().getIdentifier("mr_transliteration_mapping", "raw", getPackageName());
            if (resId != 0) {
                is = getResources().openRawResource(resId);
            }
            if (is == null) {
                return;
            }
            String mappingFileName = "mr" + "_transliteration_mapping.bin";
            // The target file name is "mr_transliteration_mapping.bin", resolved through
            // CommonUtils.getFile.
            File to = CommonUtils.getFile(getApplicationContext(), mappingFileName);

            // Copies in 4096-byte chunks; a 10,000-byte resource takes three reads of 4096, 4096
            // and 1808 bytes. read returns -1 at the end, which ends the loop.
            byte[] buffer = new byte[4096];
            int count;
            try {
                fos = new FileOutputStream(to);
                while ((count = is.read(buffer)) > 0) {

                    fos.write(buffer, 0, count);
                }
            } finally {
                is.close();
                if (fos != null) fos.close();
            }
        }
    }

    // Raises the CursorWindow size to 10 MB through reflection on pre-P devices
    public static void fixCursorWindowSize() {
        // On P and later the reflection is skipped entirely. If the hidden field is missing or
        // access is refused, the exception only prints a stack trace.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
                field.setAccessible(true);
                field.set(null, 10 * 1024 * 1024);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void copyMappingInBackground() {
        // The copy runs inside a Single on the scheduler given to .b, and its result comes back on
        // the main thread. An IOException from the copy reaches onError, which takes no action, so
        // startup is unaffected.
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                copyTransliterationMapping();
                return true;
            }
        })
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onCompile((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void onCompile(Boolean result) {
                    }
                });

    }

    protected void attachBaseContext(Context base) {
        // The locale is applied to the base context before super, so resources resolve in the
        // app's language from the start. MultiDex is installed here, before secondary dex classes
        // are loaded.
        super.attachBaseContext(LocaleManager.applyLocale(base));
        MultiDex.install(this);
        com.google.android.play.core.c.a_2.a(this);
    }


    private void initEmojiCompat() {
        // Requests the emoji font from the Google Play services font provider, checked against the
        // certificate array in resources.
        FontRequest fontRequest =
                new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        "Noto Color Emoji Compat",
                        R.array.com_google_android_gms_fonts_certs);
        FontRequestEmojiCompatConfig emojiCompatConfig = new FontRequestEmojiCompatConfig(this, fontRequest);
        emojiCompatConfig.a(true);
        // Both callbacks start EmojiAsyncTask, so emoji work goes ahead whether or not the font
        // loads; only success sets emojiReady.
        emojiCompatConfig.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                emojiReady = true;
                EmojiAsyncTask.initialise();
            }

            @Override
            public void onFailed(Throwable throwable) {
                EmojiAsyncTask.initialise();
            }
        });

        EmojiCompat.init(emojiCompatConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the cache and shuts down event tracking, then stops the managers that onCreate
        // started.
        CacheManager.getInstance().release();
        EventTracker.shutdown();
        TaskQueue.getInstance(this).stop();
        ReminderScheduler.getInstance(this).stop();
        ServicesManager.getInstance(this).stop();
        BackgroundTaskManager.getInstance(this).stop();

    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Returns null if DatabaseManager throws, for example before initialisation succeeded, so
     * callers must handle null.
     */
    public AppDatabase getDatabase() {
        try {
            return DatabaseManager.getInstance().getDatabase();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public AppPrefs getSettings() {
        return settings;
    }

    /**
     * This class only stores databaseReady and keyboardReady; it never sets them itself.
     */
    public boolean isDatabaseReady() {
        return databaseReady;
    }

    public void setDatabaseReady(boolean databaseReady) {
        this.databaseReady = databaseReady;
    }

    public boolean isKeyboardReady() {
        return keyboardReady;
    }

    public void setKeyboardReady(boolean keyboardReady) {
        this.keyboardReady = keyboardReady;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public boolean isInitialised() {
        return initialised;
    }

    public void setInitialised(boolean initialised) {
        this.initialised = initialised;
    }

    private void startReminderScheduler() {
        // The disabled flag defaults to false, so the scheduler starts unless it has been turned
        // off explicitly.
        if (settings != null && !settings.reminderSchedulerDisabled().get(false))
            ReminderScheduler.getInstance(this).start();
    }

    private void startServices() {
        // Services and background tasks default to enabled when their preference has no stored
        // value.
        if (settings != null && settings.servicesEnabled().get(true)) {
            ServicesManager.getInstance(this).start();
        }
    }

    private void startBackgroundTasks() {
        if (settings != null && settings.backgroundTasksEnabled().get(true)) {
            BackgroundTaskManager.getInstance(this).start();
        }
    }

    private void startTaskQueue() {
        TaskQueue.getInstance(this).start();
    }

    private void initTimeAndNetworking() {
        // Fixes the shared dateFormat to UTC before networking starts.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        AndroidNetworking.initialize(getApplicationContext());
    }

    private void scheduleAlarms() {
        AlarmScheduler.scheduleAll(getApplicationContext());
    }

    private void initImagePipeline() {
        // The same supplier feeds both the bitmap cache and the encoded cache. Each cache allows
        // 60 MB (62,914,560 bytes) and 256 entries, the same limits for its eviction queue, and at
        // most 5 MB (5,242,880 bytes) per entry.
        Supplier cacheParams = new Supplier() {
            @Override
            public Object get() {
                return createCacheParams();
            }

            public MemoryCacheParams createCacheParams() {
                return new MemoryCacheParams(
                        60 * 1024 * 1024,
                        256,
                        60 * 1024 * 1024,
                        256,
                        5 * 1024 * 1024);
            }
        };

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(cacheParams)
                .setDownsampleEnabled(true)
                .setEncodedMemoryCacheParamsSupplier(cacheParams)
                .build();

        Fresco.initialize(getApplicationContext(), config);
    }

    private void resetPreferencesIfUpgraded() {
        // Three cases. A stored version of 0 is a fresh install. A stored version that is non-zero
        // and below the current code is an upgrade. A stored version that is equal or higher does
        // nothing. For example, stored 120 with current 125 resets; stored 125 with current 125 is
        // a no-op.
        if((Integer) settings.storedAppVersion().get() != 0 && AppInfoUtils.getAppVersionCode(this) > (Integer) settings.storedAppVersion().get()){
            Log.e(TAG, "resetPreferences:  userFromUpgrade" );
            // The Crashlytics key waits for unlock, just as Firebase setup may.
            runWhenUnlocked(BobbleApp::reportUserFromUpgrade);
            // Moves the old databases before initDatabase runs later in onCreate.
            moveOldDatabases();
            settings.introShown().put(false);
            settings.tutorialShown().put(false);
            settings.lastSyncToken().put("");
            settings.themeUpdatePending().put(true);
            settings.cachedResponse().put("");
            settings.promptShown().put(false);
            settings.updateCheckPending().put(true);

            TimestampPrefs.getInstance().setFirstSeenTime(0L);
            TimestampPrefs.getInstance().setLastOpenTime(0L);
            TimestampPrefs.getInstance().setLastSyncTime(0L);
            TimestampPrefs.getInstance().setLastPromptTime(0L);
            TimestampPrefs.getInstance().setLastUpdateTime(0L);
            TimestampPrefs.getInstance().setNeedsRefresh(true);
            TimestampPrefs.getInstance().apply();

            CounterPrefs.getInstance().setLaunchCount(0);
            CounterPrefs.getInstance().setShareCount(0);
            CounterPrefs.getInstance().apply();

            settings.promptCount().put(0);
            settings.sessionCount().put(0);
            settings.lastPromptTime().put(0L);

            // Guarded by its own flag, so the one-time migration runs on at most one upgrade.
            if (!(Boolean) settings.oneTimeMigrationDone().get()) {
                AppInfoUtils.applyOneTimeMigration(getApplicationContext());
                settings.oneTimeMigrationDone().put(true);
            }
            settings.migrationPromptShown().put(false);

            // getWorkManager returns null while the user is locked. workManager.a is called only
            // when that work is scheduled and a manager is available.
            WorkManager workManager = BobbleApp.getWorkManager();
            if (CommonUtils.isWorkScheduled("StateMachineWorkManager") && workManager != null)
                workManager.a("StateMachineWorkManager");
            // The new version is saved last. If the process dies partway through the reset, the
            // next start sees the old version and runs the reset again.
            AppInfoUtils.saveAppVersion(this);

        }
        else if ((Integer) settings.storedAppVersion().get() == 0) {
            AppInfoUtils.saveAppVersion(this);
            // A fresh install saves the current version and sets freshInstall, without resetting
            // anything.
            settings.freshInstall().put(true);
        }
    }

    private static void reportUserFromUpgrade() {
        FirebaseCrashlytics.getInstance().setCustomKey("userFromUpgrade",true);
    }

    private void initLogger() {
        LogUtil.init();
    }

    private void initBobbleApi() {
        try {
            // A failure in the native API client is printed and logged, and startup continues.
            BobbleAPI bobbleApi = new BobbleAPI(getApplicationContext());
            bobbleApi.init();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.logException(TAG, e);
        }
    }

    private void registerSettingsCallbacks() {
        GeneralPrefs.getInstance().init(settings);
        CounterPrefs.getInstance().init(settings);
        UserPrefs.getInstance().init(settings);
        UiPrefs.getInstance().init(settings);
        FeaturePrefs.getInstance().init(settings);
        TimestampPrefs.getInstance().init(settings);
    }

    /**
     * Logs a failure twice: once as the original exception and once wrapped in a CustomException
     * with the same message.
     */
    public void initDatabase() {
        try {
            DatabaseManager.getInstance().initialise();
        } catch (Exception e) {
            CommonUtils.logException(TAG, e);
            CommonUtils.logException(TAG, new CustomException(e.getMessage()));
        }
    }

    private void moveOldDatabases() {
        try {
            // Moves both old database files into device-protected storage, so they can be opened
            // before unlock.
            if (CommonUtils.supportsDeviceProtectedStorage()) {
                BobbleApp app = BobbleApp.getInstance();
                Context deviceContext = ContextCompat.createDeviceProtectedStorageContext(BobbleApp.getInstance());
                if (app != null && deviceContext != null) {
                    deviceContext.moveDatabaseFrom(app, "bobble_keyboard_DB");
                    deviceContext.moveDatabaseFrom(app, "BobbleDb.db");
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setWebViewDataDirectorySuffix() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = AppInfoUtils.getProcessName(this);
                // Every process except the main package process gets a data directory suffix named
                // after itself, because on Android P and later processes cannot share one WebView
                // data directory.
                if (!"marathi.keyboard.marathi.stickers.app".equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Returns the configuration WorkManager requests through Configuration.Provider, passing
        // Log.INFO to the builder.
        return new androidx.work.Configuration.Builder()
                .a(Log.INFO)
                .build();
    }

    public static WorkManager getWorkManager() {
        try {
            // Returns null while the user is locked, or if WorkManager throws
            // IllegalStateException.
            if (CommonUtils.isUserUnlocked(getInstance()))
                return WorkManager.getInstance(getInstance());
        } catch (IllegalStateException ignored) {
        }
        return null;
    }

    // Runs the action now if the user is unlocked, otherwise queues it until USER_UNLOCKED
    public void runWhenUnlocked(Runnable action) {
        if (CommonUtils.isUserUnlocked(this)) {
            action.run();
        } else {
            // One receiver collects every deferred action; later calls made before unlock are only
            // added to its queue.
            if (unlockReceiver == null) {
                unlockReceiver = new UserUnlockReceiver();
                IntentFilter unlockFilter = new IntentFilter(Intent.ACTION_USER_UNLOCKED);
                registerReceiver(unlockReceiver, unlockFilter);
            }
            unlockReceiver.queueAction(action);
        }
    }

    /**
     * Reads the Firebase options from app resources. If they are missing, requireNonNull throws,
     * and the exception is logged rather than rethrown. On success, it turns on Crashlytics,
     * Analytics and Performance collection.
     */
    public void setupFirebase2() {
        LogUtil.log("BobbleApp", "setupFirebase() called");
        Context context = BobbleApp.getInstance().getApplicationContext();
        try {
            FirebaseOptions options = FirebaseOptions.fromResource(context);
            FirebaseApp.initializeApp(context, Objects.requireNonNull(options));
            FirebaseApp.getInstance().a(true);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
            LogUtil.log("BobbleApp", "setupFirebase() successful");
        } catch (Exception e) {
            LogUtil.log("BobbleApp", "setupFirebase() failed", e);
        }
    }
    public static boolean isMonetisationReady() {
        return monetisationReady;
    }

    /**
     * Keeps deferred actions in the order they were queued and runs them once, when the user
     * unlocks.
     */
    private class UserUnlockReceiver extends BroadcastReceiver {
        private final List<Runnable> pendingActions = new ArrayList<>();

        private void queueAction(Runnable action) {
            pendingActions.add(action);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_UNLOCKED)) {
                // Actions run on the receiver's thread in queue order; an exception from one stops
                // the rest and skips the cleanup below.
                for (Runnable action : pendingActions) {
                    action.run();
                }
                pendingActions.clear();
                // Unregisters and clears the receiver so that a later runWhenUnlocked call while
                // locked registers a fresh one; PendingTaskRunner is told about the unlock after
                // that.
                unregisterReceiver(this);
                unlockReceiver = null;
                PendingTaskRunner.getInstance().onUserUnlocked();
            }
        }
    }
}
