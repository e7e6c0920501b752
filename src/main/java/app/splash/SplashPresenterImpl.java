/*
 * Drives the splash screen: when a view attaches it picks between intro and onboarding, and when
 * the view is created it runs a fixed chain of startup work (screen metrics, launch counters, app
 * directories, background cleanup, job scheduling, the referral session, the install-referrer
 * lookup and config fetches). Two asynchronous sources feed shared fields: branchCallback fills
 * the referral bonus counts and the character share key and id, and referrerStateListener stores
 * the decoded install referrer. routeDeepLink later reads those fields on a background executor
 * and picks the next screen through handleDeepLink or openDefaultScreen. onPause and onResume
 * toggle navigationPending, so routing that runs while paused does nothing and is requested again
 * on resume once the intro has been shown.
 */
package app.splash;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import app.analytics.ReferralDownloadManager;
import app.autodownload.AutoDownloadManager;
import app.credits.CreditsClient;
import credits.CreditsError;
import app.dao.AnimationPackRepository;
import app.errors.MarathiKeyboardApi;
import app.head.HeadStore;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.KeyboardPref;
import app.prefs.ReferralPrefs;
import app.prefs.StateMachinePrefs;
import app.prefs.UserPrefs;
import app.task.ThreadManager;
import app.util.AppMigration;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.JobScheduler;
import app.util.BobbleAnimationCleaner;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.InputMethodUtils;
import app.util.MediaUtils;
import app.util.NetworkDataUtils;
import app.util.NotificationHelper;
import app.util.StartupTasks;
import app.util.StickerCleaner;


import de.greenrobot.event.EventBus;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import events.HeadShareEvent;

import mvp.BasePresenter;

public class SplashPresenterImpl<V extends SplashView> extends BasePresenter<V> implements SplashPresenter<V> {

    private final boolean enabled = true;
    /**
     * Passed to the referral session in initBranch and checked by routeDeepLink; while it is null,
     * routing goes to openDefaultScreen.
     */
    private Uri deepLink = null;
    /**
     * Set through setPendingSelection; openDefaultScreen only checks whether it is null, choosing
     * the home screen when it is and the main screen otherwise.
     */
    private String pendingSelection;
    /**
     * Counts returned by the three ReferralDownloadManager download calls in branchCallback; they
     * stay 0 until that callback succeeds and are handed to openHomeWithReferral.
     */
    private long referralBonusOne = 0, referralBonusTwo = 0, referralBonusThree = 0;
    /**
     * Empty until branchCallback reads them from the referral params; a HeadShareEvent is posted
     * only once both are non-blank.
     */
    private String characterShareKey = "", characterShareId = "";
    /**
     * App-wide settings object taken from BobbleApp once at construction; the launch, login,
     * referral and migration flags used here are read and written through it.
     */
    private AppSettings preferences;
    /**
     * Created in startReferrerConnection and shared with referrerStateListener, which reads the
     * referrer from it, and with onDetach, which ends the connection; stays null if building it
     * threw.
     */
    private InstallReferrerClient referrerClient;
    /**
     * Gate for routeDeepLink: onPause clears it and onResume sets it, and the routing task reads
     * it only when it actually runs on the background executor, so a pause in between cancels that
     * navigation.
     */
    Boolean navigationPending = true;

    public SplashPresenterImpl() {
        this.preferences = BobbleApp.getInstance().getPrefs();
    }

    /**
     * Deletes the stored animations only while the launch count is 0, which is the first launch
     * because onViewCreated calls this before incrementing it; the delete runs on the io scheduler
     * so file work stays off the calling thread.
     */
    private void scheduleAnimationCopy() {
        if (preferences.getLaunchCount().get() == 0) {
            Completable.fromAction(SplashPresenterImpl::copyBobbleAnimations)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    /**
     * Starts the referral session only when AppUtils2.isShareSupported is true; otherwise
     * branchCallback is not registered here and the bonus and share fields keep their defaults.
     */
    private void initBranch(Activity activity) {
        if (!AppUtils2.isShareSupported()) {
            return;
        }
        CreditsClient.init(BobbleApp.getInstance().getApplicationContext());
        CreditsClient.getInstance(BobbleApp.getInstance().getApplicationContext());
        // The download counters are zeroed and enabled before the session opens, so the callback
        // starts from a clean count; branchCallback may zero them again for links without packs.
        ReferralDownloadManager.getInstance().setPendingCount(0);
        ReferralDownloadManager.getInstance().setTotalCount(0);
        ReferralDownloadManager.getInstance().setEnabled(true);
        // The session result arrives asynchronously in branchCallback.
        CreditsClient.getInstance(BobbleApp.getInstance().getApplicationContext()).initSession(branchCallback, deepLink, activity);

    }

    /**
     * Records the default display size in pixels from Display.getSize as both the device and the
     * screen dimensions, then derives the density bucket from the display metrics. For a reported
     * size of 1080x2160, height 2160 and width 1080 go into all four fields.
     */
    private void storeScreenMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        KeyboardPref.getInstance().setDeviceHeight(point.y);
        KeyboardPref.getInstance().setDeviceWidth(point.x);
        KeyboardPref.getInstance().setScreenHeight(point.y);
        KeyboardPref.getInstance().setScreenWidth(point.x);
        // Persists the four dimension values written above in one commit.
        KeyboardPref.getInstance().commitChanges();
        AppUtils.setDensityBucket(BobbleApp.getInstance().getApplicationContext(), metrics);
    }

    /**
     * Opens a Play Install Referrer connection whose answer comes back in referrerStateListener;
     * if building or connecting throws, the error is only printed and the referrer is not read on
     * this launch.
     */
    private void startReferrerConnection(Activity activity) {
        try {
            referrerClient = InstallReferrerClient.newBuilder(activity).build();
            referrerClient.startConnection(referrerStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background startup work run by runBackgroundInit: expired auto-downloads, startup tasks,
     * animation and sticker cleanup, then a sticker translation fetch when online with a pending
     * registration id, then device info logging when enabled. The steps run in order, and one
     * exception stops the remaining ones and is logged rather than rethrown. The null return value
     * is discarded by execute.
     */
    private Object initSdksInBackground() {
        try {
            Context context = BobbleApp.getInstance().getApplicationContext();
            AutoDownloadManager.removeExpired(context);
            StartupTasks.onAppStartup(context);
            BobbleAnimationCleaner.cleanupAllAnimations(context);
            StickerCleaner.cleanUnusedStickers(context);

            if (NetworkDataUtils.isNetworkConnected(context)) {
                String pendingId = preferences.getPendingRegistrationId().get();
                if (ConditionUtils.isNotBlank(pendingId)) {
                    // Sends the pending registration id together with all animation packs; skipped
                    // offline or when no non-blank id is stored.
                    MarathiKeyboardApi.fetchStickerTranslations(context, pendingId, "", true, AnimationPackRepository.getAllAnimationPacks(), null);
                }
            }
            if (AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance())) {
                AppUtils2.logDeviceInfoToCrashlytics(context);
            }
        } catch (Exception e) {
            AppUtils2.logError("SplashPresenter", e);
        }
        return null;
    }

    /**
     * Fetches character and invite suggestions only when heads exist and have already been
     * fetched, then requests the user config in every case.
     */
    private void scheduleWorkers() {
        if (HeadStore.INSTANCE.getTotalCount() > 0 && preferences.getHeadsFetched().get()) {
            MarathiKeyboardApi.fetchConnectionCharacterSuggestions(null);
            MarathiKeyboardApi.getInviteFriendSuggestions(null);
        }
        // True only when the user is neither registered nor logged in; for example, registered but
        // logged out gives false.
        boolean previouslyInactive = !preferences.getUserRegistered().get() && !preferences.getLoggedIn().get();
        MarathiKeyboardApi.getUserConfig(BobbleApp.getInstance().getApplicationContext(), previouslyInactive, true);
    }

    /**
     * Maps a link to a screen by case-sensitive substring tests over the whole link string, first
     * match wins, so order matters: the stickerPack and story branches exclude the longer
     * stickerPackDetail and storyEdit forms, which are tested after them. Because contains is
     * case-sensitive, keyboardSettings does not match settings and gifStore does not match store.
     * Links that match nothing fall through to openDefaultScreen.
     */
    private void handleDeepLink(String deepLink) {
        if (deepLink.contains("selfieActivity")) {
            getView().openMainScreen();
        } else if (deepLink.contains("stickerActivity")) {
            getView().openScreen("sticker", 0);
        } else if (deepLink.contains("webview")) {
            getView().openWebView(deepLink);
        } else if (deepLink.contains("stickerPack") && !deepLink.contains("stickerPackDetail")) {
            // For a link ending in stickerPack/42, the sticker screen opens with whatever id
            // AppUtils2.parseTrailingLong reads after the stickerPack marker.
            long templateId = AppUtils2.parseTrailingLong(deepLink, "stickerPack");
            getView().openScreen("sticker", templateId);
        } else if (deepLink.contains("story") && !deepLink.contains("storyEdit")) {
            long templateId = AppUtils2.parseTrailingLong(deepLink, "story");
            getView().openScreen("story", templateId);
        } else if (deepLink.contains("stickerPackDetail")) {
            // Reached for links such as .../stickerPackDetail/7, which the stickerPack branch
            // skipped and which do not contain story.
            long templateId = AppUtils2.parseTrailingLong(deepLink, "stickerPackDetail");
            getView().openScreen("sticker_pack_detail", templateId);
        } else if (deepLink.contains("storyEdit")) {
            long templateId = AppUtils2.parseTrailingLong(deepLink, "storyEdit");
            getView().openScreen("story_edit", templateId);
        } else if (deepLink.contains("store")) {
            // Tested after the story branches; a story link cannot land here, since story does not
            // contain store.
            getView().openScreen("store", 0);
        } else if (deepLink.contains("settings")) {
            getView().openScreen("settings", 0);
        } else if (deepLink.contains("keyboardTutorial")) {
            getView().openScreen("keyboard_tutorial", 0);
        } else if (deepLink.contains("cloudSync")) {
            getView().openScreen("cloud_sync", 0);
        } else if (deepLink.contains("enableKeyboard")) {
            getView().openScreen("enable_keyboard", 0);
        } else if (deepLink.contains("keyboardLanguages")) {
            getView().openScreen("keyboard_languages", 0);
        } else if (deepLink.contains("socialLogin")) {
            getView().openScreen("social_login", 0);
        } else if (deepLink.contains("gifStore")) {
            getView().openScreen("gif_store", 0);
        } else if (deepLink.contains("keyboardSettings")) {
            getView().openScreen("keyboard_settings", 0);
        } else {
            openDefaultScreen();
        }
    }

    /**
     * Picks the default destination in priority order: login when logged out, home with referral
     * data once onboarded, the permissions screen when permissions were never prompted and the
     * keyboard is not the default input method, and otherwise home or the main screen depending on
     * whether a pending selection is set. The referral values are whatever branchCallback has
     * stored by then, or 0 and empty strings if it has not run.
     */
    private void openDefaultScreen() {
        if (!preferences.getLoggedIn().get()) {
            getView().openLoginScreen();
        } else if (UserPrefs.getInstance().isUserOnboarded()) {
            getView().openHomeWithReferral(referralBonusOne, referralBonusTwo, referralBonusThree, characterShareKey, characterShareId);
        } else if (!preferences.getPermissionsPrompted().get() && !InputMethodUtils.isBrireRaDefault(BobbleApp.getInstance().getApplicationContext())) {
            getView().openPermissions();
        } else if (pendingSelection == null) {
            getView().openHomeWithReferral(referralBonusOne, referralBonusTwo, referralBonusThree, characterShareKey, characterShareId);
        } else {
            getView().openMainScreen();
        }
    }

    private void runBackgroundInit() {
        // Hands initSdksInBackground to the shared common-thread executor so onViewCreated does
        // not wait on cleanup or network checks.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().execute(this::initSdksInBackground);
    }

    /**
     * Runs each pending migration whose flag is set: scheduling the animation update and resetting
     * the myself characters; both need an attached view for their context.
     */
    private void refreshPacksIfNeeded() {
        if (ConditionUtils.isTrue(preferences.getAnimationsUpdatePending().get())) {
            AppMigration.scheduleAnimationUpdate(getView().getContext().getApplicationContext());
        }
        if (ConditionUtils.isTrue(preferences.getResetMyselfPending().get())) {
            AppMigration.resetMyselfCharacters(getView().getContext(), preferences);
        }
    }

    /**
     * Only when the referral check count is 0 does this register the user with the advertising id,
     * read on a worker thread; a null id skips registration. The install-referrer listener makes
     * its own registerUser call for the non-zero case.
     */
    private void checkDeferredDeepLink() {
        if (preferences.getReferralCheckCount().get() == 0) {

            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
                @Override
                public Object call() {
                    String adid = AppUtils2.getAdvertisingId(preferences);
                    if (ConditionUtils.isNotNull(adid)) {
                        MarathiKeyboardApi.registerUser(BobbleApp.getInstance().getApplicationContext(), false, adid, true, false);
                    }
                    return null;
                }
            });

        }
    }

    /**
     * Removes any notification posted under id 1020; a null service skips the cancel, and any
     * exception is only printed.
     */
    private void cancelNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getView().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(1020);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the time 24 hours from now as the next reminder; nothing is scheduled in this method.
     * A launch at 09:15 stores the millis for 09:15 the next day.
     */
    private void scheduleReminder() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 24);
        long triggerMillis = calendar.getTimeInMillis();
        preferences.getNextReminderTime().set(triggerMillis);
    }

    /**
     * Creates the private kb_marathi folder under the app files dir and a Pictures folder named by
     * R.string.bobble, records both in AppPrefs and applies once at the end. The private path is
     * saved only if none is stored yet, while the sharing path is overwritten on each call.
     */
    private void createDirectories() {
        String filesPath = MediaUtils.getAppFilesDir().getAbsolutePath();
        File dir = new File(filesPath + File.separator + "kb_marathi");
        dir.mkdirs();
        AppPrefs.getInstance().setPrivateDirectoryIfEmpty(dir.getAbsolutePath());
        AppPrefs.getInstance().setSharingDirectory(dir.getAbsolutePath());

        // An empty .nomedia file makes the Android media scanner skip this folder; createNewFile
        // just returns false when the file already exists, so repeat launches do not error.
        File noMedia = new File(filesPath + File.separator + "kb_marathi" + File.separator + ".nomedia");
        try {
            noMedia.createNewFile();
        } catch (IOException e) {
            AppUtils2.logError("SplashPresenter", e);
        }
        // The public folder's name comes from view resources, so a view must be attached; the
        // result of mkdirs is not checked.
        File dir2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getView().getContext().getResources().getString(R.string.bobble));
        dir2.mkdirs();
        AppPrefs.getInstance().setPublicDirectory(dir2.getAbsolutePath());
        AppPrefs.getInstance().apply();
    }

    /**
     * Runs on every attach. Once the intro has been shown it opens the intro directly; otherwise
     * onboarding appears, three seconds later when AppUtils2.isFeatureAvailable is true and at
     * once when it is not.
     */
    public void navigateNext() {
        if (preferences.getIntroShown().get()) {
            getView().openIntro();
        } else if (AppUtils2.isFeatureAvailable()) {
            // Show onboarding after a short delay on the main thread
            Observable.just(1)
                    .delay(3, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new DisposableObserver<Integer>() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Integer o) {
                            // The view may have detached during the delay, so the null check keeps
                            // the call from reaching a view that is gone.
                            if (getView() != null)
                                getView().showOnboarding();
                        }
                    });
        } else {
            getView().showOnboarding();
        }
    }

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // super.attachView runs first so that getView returns the new view when navigation starts.
        navigateNext();
    }

    @Override
    public void onViewCreated(Activity activity) {
        // All startup steps share one try, so an exception in any step skips every later step and
        // is only printed.
        try {
            AppUtils2.initializeIfNeeded();
            cancelNotification();
            storeScreenMetrics(activity);
            // Must stay before the increment below, because the copy acts only while the launch
            // count is still 0.
            scheduleAnimationCopy();
            // On the first launch the count goes from 0 to 1, so later launches no longer delete
            // the animations.
            preferences.getLaunchCount().set(preferences.getLaunchCount().get() + 1);
            preferences.getFreshInstallFlag().set(false);
            preferences.getSplashShownFlag().set(false);
            createDirectories();
            runBackgroundInit();
            JobScheduler.scheduleJobs();
            BobbleApp.getInstance().setAppNextReady(false);
            initBranch(activity);
            checkDeferredDeepLink();
            refreshPacksIfNeeded();
            scheduleReminder();
            scheduleWorkers();
            StartupTasks.flushEvents(BobbleApp.getInstance().getApplicationContext());
            startReferrerConnection(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes the resources/bobbleAnimations folder under the private file path; it is called only
     * from scheduleAnimationCopy, on the io scheduler.
     */
    private static void copyBobbleAnimations() {
        FileUtils2.deletePath(AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "bobbleAnimations"));
    }

    @Override
    public void onResume() {
        // Re-arms the gate that onPause cleared before any routing is attempted.
        navigationPending = true;
        // As in navigateNext: before the consent, its popup's answer routes on (openIntro), so
        // only a route held back by the pause, begun after the consent, is taken up here.
        if (preferences.getIntroShown().get()) {
            routeDeepLink();
        }
    }

    @Override
    public void checkStoragePermission() {
        // Cancels the keyboard state-machine notification when the Marathi keyboard is enabled or
        // is the default input method, and only if a non-zero notification id is stored;
        // exceptions are printed and logged.
        try {
            if (InputMethodUtils.isMarathiKeyboardEnabled(getView().getContext()) || InputMethodUtils.isBrireRaDefault(getView().getContext())) {
                if (StateMachinePrefs.getInstance().getEnableKeyboardNotificationId() != 0) {
                    NotificationHelper.cancelStateMachineNotification(getView().getContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils2.logError("SplashPresenter", e);
        }
    }

    /**
     * Ends the install-referrer connection only if a client was built; referrerClient stays null
     * when building it failed.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (referrerClient != null) {
            referrerClient.endConnection();
        }
        cleanup();
    }

    private void cleanup() {

    }

    @Override
    public void onPause() {
        // Cleared so a routeDeepLink task that runs while paused does nothing; onResume sets it
        // back.
        navigationPending = false;
    }

    @Override
    public void onBackPressed() {
        // A back press sends the view to the intro screen.
        getView().openIntro();
    }

    @Override
    public void routeDeepLink() {
        // Routing runs on the bolts background executor, and navigationPending is read when the
        // task runs, not when it is queued. A non-null but blank link opens nothing.
        bolts.Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                if (navigationPending) {
                    if (deepLink != null) {
                        String deepLinkString = deepLink.toString();
                        if (ConditionUtils.isNotBlank(deepLinkString)) {
                            handleDeepLink(deepLinkString);
                        }
                    } else {
                        openDefaultScreen();
                    }
                }
                return null;
            }
        }, bolts.Task.BACKGROUND_EXECUTOR);
    }

    @Override
    public void setPendingSelection(String pendingSelection) {
        // Only whether this is null matters to openDefaultScreen; the value stays until the next
        // call replaces it.
        this.pendingSelection = pendingSelection;
    }

    /**
     * Receives the referral session result. An empty params object, {}, changes nothing; otherwise
     * it records download bonuses, the character share key and id, and UTM fields, then registers
     * the user and refreshes config as needed. Key presence is tested by searching the JSON text,
     * so a key name that appears only inside a value passes the check, getString then throws, and
     * the outer catch skips every later step.
     */
    private CreditsClient.Callback branchCallback = new CreditsClient.Callback() {
        @Override
        public void onResult(JSONObject referringParams, CreditsError error) {
            if (error == null) {
                try {
                    DebugLog.logDebug("BranchTesting", "referral " + referringParams.toString());

                    if (!referringParams.toString().equals("{}")) {
                        // Reset download counters unless the link carries packs to download
                        if (!(referringParams.toString().contains("downloadPacks") || referringParams.toString().contains("downloadTemplates") || referringParams.toString().contains("downloadAnimationPacks"))) {
                            // Links holding downloadPacks, downloadTemplates or
                            // downloadAnimationPacks keep the counters set earlier; links with
                            // none of these keys reset both to 0.
                            ReferralDownloadManager.getInstance().setPendingCount(0);
                            ReferralDownloadManager.getInstance().setTotalCount(0);
                        }

                        // These return values become the bonuses passed to openHomeWithReferral.
                        referralBonusOne = ReferralDownloadManager.getInstance().downloadStickerPacks(referringParams);
                        referralBonusTwo = ReferralDownloadManager.getInstance().downloadAnimationPacks(referringParams, true);
                        referralBonusThree = ReferralDownloadManager.getInstance().downloadStories(referringParams, true);

                        if (referringParams.toString().contains("characterShareKey")) {
                            characterShareKey = referringParams.getString("characterShareKey");
                        }

                        if (referringParams.toString().contains("characterShareId")) {
                            characterShareId = referringParams.getString("characterShareId");
                        }

                        // Posted only when both values are non-blank, which includes values kept
                        // from an earlier callback.
                        if (ConditionUtils.isNotBlank(characterShareId) && ConditionUtils.isNotBlank(characterShareKey)) {
                            EventBus.getDefault().post(new HeadShareEvent(characterShareId, characterShareKey));
                        }

                        boolean utmCampaignChanged = false;
                        ReferralPrefs referralPrefs = ReferralPrefs.getInstance();
                        if (referringParams.toString().contains("utmCampaign")) {
                            // Compared with the stored campaign ignoring case: stored summer and
                            // new Summer count as unchanged, but both campaign prefs are still
                            // overwritten.
                            utmCampaignChanged = (!referringParams.getString("utmCampaign").equalsIgnoreCase(referralPrefs.getUtmCampaign()));
                            referralPrefs.setBranchUtmCampaign(referringParams.getString("utmCampaign"));
                            referralPrefs.setUtmCampaign(referringParams.getString("utmCampaign"));
                        }

                        if (referringParams.toString().contains("utmMedium")) {
                            referralPrefs.setBranchUtmMedium(referringParams.getString("utmMedium"));
                        }

                        if (referringParams.toString().contains("utmSource")) {
                            referralPrefs.setBranchUtmSource(referringParams.getString("utmSource"));
                        }

                        if (referringParams.toString().contains("utmTerm")) {
                            referralPrefs.setBranchUtmTerm(referringParams.getString("utmTerm"));
                        }

                        if (referringParams.toString().contains("utmContent")) {
                            referralPrefs.setBranchUtmContent(referringParams.getString("utmContent"));
                        }

                        // Resets the referral prompt flag, then saves every UTM field written
                        // above in one apply.
                        preferences.getReferralPromptShown().set(false);
                        referralPrefs.apply();

                        // Reads the stored branch campaign, so a campaign saved on an earlier
                        // launch also triggers registration.
                        if (ConditionUtils.isNotBlank(referralPrefs.getBranchUtmCampaign())) {
                            MarathiKeyboardApi.registerUser(BobbleApp.getInstance().getApplicationContext(), true, null, true, false);
                        }

                        // Config and intent data are fetched again when the campaign changed or
                        // when AppUtils2.isCrashlyticsEnabled is true.
                        if (utmCampaignChanged || AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance())) {
                            MarathiKeyboardApi.getUserConfig(BobbleApp.getInstance().getApplicationContext(), true, true);
                            MarathiKeyboardApi.fetchIntentDefinitions(true);
                            MarathiKeyboardApi.fetchIntentSettings(true);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                // On error only the message is logged; the bonus and share fields keep their
                // values.
                DebugLog.logDebug("BranchTesting", "referral " + error.getMessage());
            }
        }
    };

    /**
     * Handles the install referrer result; only the OK response is acted on, and any other
     * response code is ignored.
     */
    private InstallReferrerStateListener referrerStateListener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {

                case InstallReferrerClient.InstallReferrerResponse.OK:
                    ReferrerDetails response = null;
                    try {

                        response = referrerClient.getInstallReferrer();

                        String referrer = response.getInstallReferrer();
                        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
                        try {
                            DebugLog.logDebug("SplashPresenter","referrer received : "+referrer);
                            // The referrer is URL-decoded as UTF-8 before it is stored, so
                            // utm_source%3Dads becomes utm_source=ads; if anything in this block
                            // throws, the catch below stores and parses the raw string and repeats
                            // the registration check.
                            appSettings.getInstallReferrerPref().set(URLDecoder.decode(referrer, "UTF-8"));
                            AppUtils2.parseUtmParams(appSettings.getInstallReferrerPref().get());
                            // Registers only when the referral check count is non-zero;
                            // checkDeferredDeepLink handles the zero case.
                            if (appSettings.getReferralCheckCount().get() != 0) {
                                MarathiKeyboardApi.registerUser(BobbleApp.getInstance().getApplicationContext(), false, null, true, true);
                            }
                        } catch (Exception e) {
                            appSettings.getInstallReferrerPref().set(referrer);
                            AppUtils2.parseUtmParams(referrer);
                            if (appSettings.getReferralCheckCount().get() != 0) {
                                MarathiKeyboardApi.registerUser(BobbleApp.getInstance().getApplicationContext(), false, null, true, true);
                            }
                            AppUtils2.logError("SplashPresenter", e);

                        }
                        new StringBuilder().append("onInstallReferrerSetupFinished: ").append(referrer);
                        // The referrer is read once, so the connection is closed right after.
                        referrerClient.endConnection();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Reconnects with the same listener whenever the service drops, so a referrer not yet read
        // is requested again.
        @Override
        public void onInstallReferrerServiceDisconnected() {
            try{
                referrerClient.startConnection(referrerStateListener);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
