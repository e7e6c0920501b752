/*
 * Runs the launch screen, which gets the app ready and then hands off to the screen chosen by the
 * presenter. On each start it times the splash and asks for notification permission on API 33 and
 * up. When the presenter's checks allow, it seeds the default keyboard layouts and merges
 * dictionaries on an IO thread, then asks the presenter to route. The presenter answers through
 * the SplashView methods, and most of them start an activity and finish this one. A denied storage
 * permission (request code 3000) leads to an education dialog, which either asks again or opens
 * app settings (result code 600). The seeded and migrated flags in LanguagePrefs are set only
 * after each step succeeds, so a failed step runs again on the next launch.
 */
package com.quadarix.bobbleapp.ui.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.activities.WebViewActivity;
import com.quadarix.bobbleapp.custom.CustomButton;
import com.quadarix.bobbleapp.languages.data.network.model.ApiKeyboardLanguages;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageLayouts;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageSchema;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadCreator;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import app.seeding.DefaultDataSeeder;
import app.callbacks.LoadListener;
import app.analytics.AnalyticsLogger;
import app.analytics.events.AnalyticsEvents;
import app.analytics.events.SettingsAnalytics;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;
import app.prefs.AppPrefs;
import app.prefs.UiPrefs;
import app.splash.SplashPresenter;
import app.splash.SplashPresenterImpl;
import app.splash.SplashView;
import app.util.AppMigration;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.DebugLog;
import app.util.TextHelper;
import app.util.ToastHelper;
import data.layouts.LayoutRepository;
import analytics2.AppUpdateAnalytics;
import analytics2.SessionUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import base.BaseActivity;
import base.BasePresenter;

/**
 * Launcher activity, the first screen shown to the user.
 * Requests the storage permission if required, seeds the default languages
 * and then lets the presenter route to the next screen.
 */
public class SplashActivity extends BaseActivity implements SplashView {
    /**
     * Created and attached in initPresenter and nulled in onDestroy. onStart and onResume make a
     * fresh instance when it is null but do not call attachView on it.
     */
    private SplashPresenter presenter ;
    private View progressView ;
    /**
     * Zero means no measurement is running. onStart sets it, a storage permission result clears
     * it, and onStop logs it and resets it.
     */
    private long splashStartTime = 0;
    /**
     * Set in openIntro. finishSplash reports the time elapsed since this moment.
     */
    private long launchTime = 0;

    /**
     * Reports the elapsed time once, then resets to zero, so a second onStop without a new onStart
     * logs nothing. For example, a start at 1000 ms and a stop at 3500 ms give 2500. The event
     * timestamp is in seconds.
     */
    private void logSplashLoadTime() {
        if (splashStartTime != 0) {
            long elapsed = System.currentTimeMillis() - splashStartTime;
            DebugLog.logDebug("NON_USER_INITIATED_LOG", "Splash load time: " + elapsed);
            AnalyticsLogger.getInstance().logEvent("Non user initiated log", "Splash loading time", "splash_loading_time", String.valueOf(elapsed), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            splashStartTime = 0;
        }
    }

    /**
     * Drops the running measurement when a storage permission result arrives, so a splash held up
     * by the system permission prompt is not reported as load time.
     */
    private void clearSplashStartTime() {
        if (splashStartTime != 0) {
            splashStartTime = 0;
        }
    }

    /**
     * Only sets the time when none is running, so repeated onStart calls before onStop keep the
     * earliest start.
     */
    private void markSplashStartTime() {
        if (splashStartTime == 0) {
            splashStartTime = System.currentTimeMillis();
        }
    }

    /**
     * A stored value of -1 means nothing is pending. Any other value is logged once, with a flag
     * that is true when it differs from the constant, and is then reset to -1 so the next launch
     * does not log it again.
     */
    private void handlePendingLaunchId() {
        long launchId = AppPrefs.getInstance().getLastAppVersionTryInAppUpdate();
        if (launchId == -1) return;

        AppUpdateAnalytics.logAppUpdated(launchId, 6311322L != launchId);

        AppPrefs.getInstance().setLastAppVersionTryInAppUpdate(-1);
    }

    /**
     * Does nothing below API 33 or when the permission is already held. Otherwise it pauses the
     * presenter, and the result handler for request code 101 resumes it.
     */
    private void requestNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33 && (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED)) {
            presenter.onPause();
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
        }
    }

    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT <= 28) {
            return AppUtils2.hasStoragePermission(this);
        } else return AppUtils2.hasStoragePermission(this);
    }

    /**
     * Returns null when there is no intent or no "selfieMode" extra. initPresenter passes the
     * value to the presenter as the pending selection.
     */
    private String getSelfieMode() {
        String mode = null;
        Intent intent = this.getIntent();
        if (intent != null) {
            mode = intent.getStringExtra("selfieMode");
        }

        return mode;
    }

    /**
     * Runs on an IO thread from seedLanguagesInBackground. It parses the seeded JSON into a schema
     * and returns null when the schema, its language list, or the list's contents are missing.
     */
    private static List<LayoutsModel> seedDefaultLanguages() {
        String languageName = DefaultDataSeeder.readSeededLanguage(BobbleApp.getInstance().getAppContext());
        ApiLanguageSchema schema = BobbleApp.getInstance().getGson().fromJson(languageName, ApiLanguageSchema.class);
        if (schema != null && schema.getKeyboardLanguages() != null) {
            List<ApiKeyboardLanguages> keyboardLanguages = schema.getKeyboardLanguages();
            if (keyboardLanguages.size() > 0) {
                List<LayoutsModel> list = new ArrayList<>();
                int languageId = 1;
                int index = 0;
                // In the first pass, each language takes the transliteration URLs and checksums
                // from its layouts. When several layouts carry the same field, the last non-null
                // value wins.
                for (ApiKeyboardLanguages languages : keyboardLanguages) {
                    if ((languages.getLayouts() != null)) {
                        for (ApiLanguageLayouts layoutsModel : languages.getLayouts()) {
                            if (layoutsModel.getTransliterationMappingURL() != null) {
                                languages.setTransliterationMappingURL(layoutsModel.getTransliterationMappingURL());
                            }
                            if (layoutsModel.getTransliterationRegexMappingURL() != null) {
                                languages.setTransliterationRegexMappingURL(layoutsModel.getTransliterationRegexMappingURL());
                            }
                            if (layoutsModel.getTransliterationCharacterMappingURL() != null) {
                                languages.setTransliterationCharacterMappingURL(layoutsModel.getTransliterationCharacterMappingURL());
                            }
                            if (layoutsModel.getTransliterationMappingFileChecksum() != null) {
                                languages.setTransliterationMappingFileChecksum(layoutsModel.getTransliterationMappingFileChecksum());
                            }
                            if (layoutsModel.getTransliterationCharacterMappingFileChecksum() != null) {
                                languages.setTransliterationCharacterMappingFileChecksum(layoutsModel.getTransliterationCharacterMappingFileChecksum());
                            }
                            // Writes the same object back at its own position. index counts
                            // languages and is advanced for languages without layouts too, so it
                            // stays aligned with the list.
                            keyboardLanguages.set(index, languages);
                        }
                    }
                    index++;
                }
                // The second pass builds one model per layout only after the first pass has
                // finished, so every model sees the merged language-level fields.
                for (ApiKeyboardLanguages languages : keyboardLanguages) {
                    if ((languages.getLayouts() != null)) {
                        for (ApiLanguageLayouts layoutsModel : languages.getLayouts()) {
                            LayoutsModel model = LayoutsModel.fromLanguageLayout(layoutsModel, languages, languageId);
                            if (model.getLanguageId() == LanguageLayoutUtils.getActiveLanguageId()) {
                                model.setDownloaded(true);
                            }
                            // Each layout gets the next power of two as its id: 1, 2, 4, 8, and so
                            // on. The int wraps after 31 layouts: the 32nd gets -2147483648 and
                            // every later one gets 0.
                            languageId = languageId * 2;
                            list.add(model);
                        }
                    }
                }
                DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:1:"+list.size());

                // After saving, it reads the stored layouts back, and those feed ActiveLanguages.
                // The method still returns the freshly built list.
                LayoutRepository.getInstance().saveIfNoneSaved(list);
                List<LayoutsModel> modelList = LayoutRepository.getInstance().getSavedLayouts();
                // For users who are not upgraded, layouts are applied with true, and the first
                // stored layout in transliteration mode becomes the current language before the
                // position is restored. For upgraded users, layouts are applied with false and the
                // current language is left alone.
                if (!AppUtils2.isUpgradedUser()) {
                    ActiveLanguages.getInstance().updateLayouts(modelList, true);
                    for (LayoutsModel layoutsModel : modelList) {
                        if (layoutsModel.isTransliterationMode()) {
                            LanguagePrefs.getInstance().setCurrentLanguage(layoutsModel.getId());
                            LanguagePrefs.getInstance().apply();
                            ActiveLanguages.getInstance().restoreCurrentPosition();
                            break;
                        }
                    }

                } else {
                    ActiveLanguages.getInstance().updateLayouts(modelList, false);
                }
                return list;
            }

        }
        // In RxJava 2, a null from fromCallable reaches onError as a NullPointerException. The
        // seeded flag then stays false, and seeding runs again on the next launch.
        return null;
    }

    /**
     * When migration is already done, it hides progress and routes at once. Otherwise it merges
     * dictionaries on IO and sets the migrated flag only on success. On error it routes without
     * the flag, so the merge is retried on the next launch.
     */
    private void proceedAfterLanguageSeed() {
        if (LanguagePrefs.getInstance().isLanguageMigrated()) {
            hideProgress();
            finishSplash();
        } else {
            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    AppMigration.mergeDictionaries();
                    return true;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            LanguagePrefs.getInstance().setLanguageMigrated(true);
                            LanguagePrefs.getInstance().apply();
                            hideProgress();
                            finishSplash();
                            DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:3");

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideProgress();
                            finishSplash();
                        }
                    });
        }
    }

    /**
     * Runs the same presenter call and seed check that onStart runs when proceedsOnStart holds.
     */
    private void onPermissionsGranted() {
        DebugLog.logDebug("SplashActivity", "onPermissionsGranted");
        presenter.onViewCreated(this);
        checkLanguageSeedAndProceed();
    }

    /**
     * Acts only on a denial. When the system would not show a rationale, the dialog sends the user
     * to settings. When it would and the permission is storage, the dialog asks again.
     */
    private void handlePermissionDenied(String permission, int result) {
        if (result == PackageManager.PERMISSION_DENIED) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                showPermissionDialog(true);
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                showPermissionDialog(false);
            }
        }
    }

    /**
     * Routes immediately only when both flags are set. Otherwise seedLanguagesInBackground skips
     * straight to the migration step if only migration is missing.
     */
    private void checkLanguageSeedAndProceed() {
        DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage");
        if (LanguagePrefs.getInstance().isLanguageSeeded() && LanguagePrefs.getInstance().isLanguageMigrated()) {
            finishSplash();
        } else {
            seedLanguagesInBackground();
        }
    }

    /**
     * Replaced on each showPermissionDialog call. requestStoragePermissions checks it so it does
     * not request while a dialog is up, and onDestroy dismisses it.
     */
    private Dialog permissionDialog = null ;
    private void requestStoragePermissions() {
        // A prebundled app asks for nothing, so the list stays empty and, without a dialog, no
        // request is sent.
        String[] PERMISSIONS_NEEDED = AppPrefs.getInstance().isAppPrebundled() ? new String[]{} : new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        List<String> permissionsList = new ArrayList<>(PERMISSIONS_NEEDED.length);
        for (String permission : PERMISSIONS_NEEDED) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                permissionsList.add(permission);
        }

        // Request when permissions are missing and no dialog exists yet, or when an existing dialog is no longer showing
        if ((permissionsList.size() > 0 && permissionDialog == null)
                || (permissionDialog != null && !permissionDialog.isShowing())) {
            // Request code 3000 is the one onRequestPermissionsResult handles. The popup-viewed
            // event is logged each time a request goes out.
            ActivityCompat.requestPermissions(this,
                permissionsList.toArray(new String[permissionsList.size()]),
                3000);

            // Storage permission request event
            SettingsAnalytics.INSTANCE.logPopupViewed(
                AnalyticsEvents.ScreenName.app_home.name(),
                SessionUtils.INSTANCE.ensureSessionId(),
                "permission",
                "storage",
                AnalyticsEvents.ThemeSource.system.name(),
                null,
                getResources().getConfiguration().locale.getLanguage(),
                AnalyticsEvents.OnboardingSection.app_onboarding.name()
            );
        }
    }

    /**
     * Progress is shown only when seeding actually runs. On success, the seeded flag is saved and
     * the migration step hides progress. On error, progress is hidden and the splash routes
     * without the flag.
     */
    private void seedLanguagesInBackground() {
        if (LanguagePrefs.getInstance().isLanguageSeeded()) {
            proceedAfterLanguageSeed();
        } else {
            showProgress();
            Single.fromCallable(() -> seedDefaultLanguages())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<LayoutsModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(List<LayoutsModel> layoutsModels) {
                            LanguagePrefs.getInstance().setLanguageSeeded(true);
                            LanguagePrefs.getInstance().apply();
                            proceedAfterLanguageSeed();
                            DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:3");

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideProgress();
                            finishSplash();
                        }
                    });
        }
    }

    /**
     * Reports the time since openIntro, then lets the presenter route. The null check covers
     * background callbacks that arrive after onDestroy has cleared the presenter.
     */
    private void finishSplash() {
        AnalyticsLogger.getInstance().logEventToAllSinks("Splash screen", "Splash Time", "splash_time", String.valueOf(System.currentTimeMillis() - launchTime), false, false);
        if (presenter != null) presenter.routeDeepLink();
    }

    private Dialog pendingDialog = null;

    /**
     * Builds a full-screen, translucent dialog that cannot be cancelled. With shouldLaunchSettings
     * true, its button opens this app's settings page with result code 600, falling back to the
     * app list when no activity handles that page. With false, the button asks for the permission
     * again.
     */
    private void showPermissionDialog(boolean shouldLaunchSettings) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        permissionDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        // Without a window, the method returns before any content is set, and no dialog is shown.
        if (permissionDialog.getWindow() == null) return;
        permissionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        permissionDialog.getWindow().setGravity(Gravity.CENTER);
        permissionDialog.getWindow().getAttributes().dimAmount = 0.4f;
        permissionDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window pass to the windows behind
        // it.
        permissionDialog.getWindow().
                setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        View view = layoutInflater.inflate(R.layout.popup_permission_education, null);
        permissionDialog.setContentView(view);
        CustomButton positiveButton = permissionDialog.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionDialog.dismiss();
                if (shouldLaunchSettings) {
                    String packageName = getPackageName();
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivityForResult(intent, 600);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, 600);
                    }
                } else {
                    requestStoragePermissions();
                }
            }
        });
        // Skips showing while the activity is finishing. Any exception from show is dropped, and
        // the splash carries on without the dialog.
        if (!isFinishing()) {
            try {
                permissionDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the privacy dialog after logging that it was viewed. Both listener callbacks log the
     * click, with true from onLoadStart and false from onLoadEnd, and then call
     * presenter.onBackPressed.
     */
    @Override
    public void showOnboarding() {
        PrivacyPolicyDialog privacyPolicyDialog = PrivacyPolicyDialog.Companion.newInstance(null);
        privacyPolicyDialog.setListener(new LoadListener() {
            @Override
            public void onLoadStart() {
                SettingsAnalytics.INSTANCE.logPrivacyPopupClicked(
                    AnalyticsEvents.ScreenName.app_popup.name(),
                    SessionUtils.INSTANCE.ensureSessionId(),
                    true,
                    AppUtils.getModel(),
                    AppUtils.getNetworkOperator2(getBaseContext()),
                    AppUtils.getNetworkTypeName(getBaseContext()),
                    BobbleApp.getInstance().getPrefs().getPopupVersion().getValue(),
                    "installed_apps",
                    AnalyticsEvents.OnboardingSection.app_onboarding.name()
                );

                presenter.onBackPressed();
            }

            @Override
            public void onLoadEnd() {
                SettingsAnalytics.INSTANCE.logPrivacyPopupClicked(
                    AnalyticsEvents.ScreenName.app_popup.name(),
                    SessionUtils.INSTANCE.ensureSessionId(),
                    false,
                    AppUtils.getModel(),
                    AppUtils.getNetworkOperator2(getBaseContext()),
                    AppUtils.getNetworkTypeName(getBaseContext()),
                    BobbleApp.getInstance().getPrefs().getPopupVersion().getValue(),
                    "installed_apps",
                    AnalyticsEvents.OnboardingSection.app_onboarding.name()
                );

                presenter.onBackPressed();
            }
        });

        SettingsAnalytics.INSTANCE.logPrivacyPopupViewed(
            AnalyticsEvents.ScreenName.app_popup.name(),
            SessionUtils.INSTANCE.ensureSessionId(),
            BobbleApp.getInstance().getPrefs().getPopupVersion().getValue(),
            "installed_apps",
            AnalyticsEvents.OnboardingSection.app_onboarding.name()
        );
        privacyPolicyDialog.show(getSupportFragmentManager(), "SplashActivity");
    }

    @Override
    public void openMainScreen() {
        // Check selfie mode from intent
        String selfieMode = getIntent().getStringExtra("selfieMode");

        // Any selfie mode other than "camera" starts from the gallery; none or "camera" starts from the camera
        BobbleHeadCreator.InitialSource initialSource;
        // The match ignores case, so "CAMERA" also starts from the camera, while for example
        // "gallery" starts from the gallery. Unlike the other open methods, this one does not
        // finish the splash.
        if (selfieMode != null && !selfieMode.equalsIgnoreCase("camera")) {
            initialSource = BobbleHeadCreator.InitialSource.GALLERY;
        } else {
            initialSource = BobbleHeadCreator.InitialSource.CAMERA;
        }

        // Launch head creator
        BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(getContext())
                .setKeyboardView(false)
                .setInitialSource(initialSource)
                .setScreenName("Splash screen")
                .startActivity();
        overridePendingTransition(0, 0);
    }

    /**
     * Starts the activity by class name with REORDER_TO_FRONT, so a running instance is brought
     * forward instead of stacked. It marks the launch as coming from the splash and finishes this
     * screen.
     */
    @Override
    public void openLoginScreen() {
        Intent intent = new Intent();
        intent.setClassName(BobbleApp.getInstance().getPackageName(), "com.quadarix.bobbleapp.growthapps.KeyboardEducationActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("isFromSplash", true);
        startActivity(intent);
        finish();
    }

    /**
     * The flags clear the task, so the education screen becomes its root. This screen finishes
     * with no transition.
     */
    @Override
    public void openPermissions() {
        Intent intent = new Intent();
        intent.setClassName(BobbleApp.getInstance().getPackageName(), AppUtils2.getEducationActivityName(this));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFromSplash", true);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Starts from the incoming "landing" extra. Later non-zero ids overwrite both "landing" and
     * "id", so story beats animation, which beats sticker. For example, stickerId 5 and storyId 9
     * give landing "story" with id 9.
     */
    @Override
    public void openHomeWithReferral(long stickerId, long animationId, long storyId, String referalCharacterShareKey, String referalCharacterShareID) {
        Intent intent = new Intent(this, MainActivity.class);
        String landing = getIntent().getStringExtra("landing");
        intent.putExtra("landing", landing);
        intent.putExtra("from", "splashScreen");

        if (stickerId != 0) {
            intent.putExtra("landing", "sticker");
            intent.putExtra("id", stickerId);
        }

        if (animationId != 0) {
            intent.putExtra("landing", "bobbleAnimation");
            intent.putExtra("id", animationId);
        }

        if (storyId != 0) {
            intent.putExtra("landing", "story");
            intent.putExtra("id", storyId);
        }
        // Checks the incoming landing, not the one just set. An incoming "sticker" with no sticker
        // id forwards the incoming "id" extra, which defaults to 0.
        if (landing != null && landing.equals("sticker") && stickerId == 0) {
            long packId = getIntent().getLongExtra("id", 0L);
            intent.putExtra("id", packId);
        }
        // Referral extras are added only when both the key and the id are non-empty.
        if (!TextUtils.isEmpty(referalCharacterShareKey) && !TextUtils.isEmpty(referalCharacterShareID)) {
            intent.putExtra("referal_character_share_key", referalCharacterShareKey);
            intent.putExtra("referal_character_share_id", referalCharacterShareID);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Records launchTime before anything else so finishSplash can report from here. With storage
     * mounted, it requests the permission or proceeds. Without it, it shows a toast and logs
     * device info, and nothing routes.
     */
    @Override
    public void openIntro() {
        launchTime = System.currentTimeMillis();
        AnalyticsLogger.getInstance().logEventToAllSinks("Splash screen", "App Launch", "splash_launch", "", false, false);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (AppUtils2.needsStoragePermission(this))
                requestStoragePermissions();
            else
                onPermissionsGranted();
        } else {
            showSdCardError();
            AnalyticsLogger.getInstance().logEvent("Splash screen", "App Launch SD Card Error", "app_launch_sd_card_error", AppUtils.getDeviceInfo(this), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }

    @Override
    public void openWebView(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        String webUrl = "";
        if (url.contains("sampleapp://webview?")) {
            webUrl = url.replace("sampleapp://webview?url=", "");
        } else if (url.contains("webapp.example/webview?")) {
            webUrl = url.replace("www.webapp.example/webview?url=", "");
        }

        // webUrl stays empty when neither pattern is found in the url.
        intent.putExtra("web_url", webUrl);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Only request code 600, the return from the settings screen, is handled. Other codes fall
     * through to the default case, which does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 600:
                // Returning from settings without the permission loops back to the settings
                // dialog. Granting it continues as a granted request does, unless onStart has
                // already proceeded.
                if (AppUtils2.needsStoragePermission(this)) {
                    showPermissionDialog(true);
                } else if (!proceedsOnStart()) {
                    onPermissionsGranted();
                }
                break;
            default:
                break;
        }

    }

    /**
     * A launcher start of an activity that is not the task root finishes at once, so tapping the
     * icon while the app runs brings back the existing task instead of a second splash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen's decor bounds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                             WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The offer string is formatted with the device manufacturer and rendered as HTML.
        if (AppUtils2.isFeatureAvailable()) {
            setContentView(R.layout.activity_splash_storespecific);
            TextView offerDescription = findViewById(R.id.tv_splashOfferDescription);
            offerDescription.setText(TextHelper.INSTANCE
                    .fromHtmlCompat(getString(R.string.store_offer_description, Build.MANUFACTURER)));
        } else {
            setContentView(R.layout.activity_splash);
            TextView welcomeText = findViewById(R.id.tv_welcome_text);
        }
        // Both layouts need a view with this id, since showProgress and hideProgress use it
        // without a null check.
        progressView = findViewById(R.id.progressView);

        // The app-open event is filed under onboarding until the main activity has been visited,
        // and under home after that.
        if (!UiPrefs.getInstance().isMainActivityVisited()) {
            SettingsAnalytics.INSTANCE.logAppOpened(SessionUtils.INSTANCE.ensureSessionId(), AnalyticsEvents.OnboardingSection.app_onboarding.name());
        } else {
            SettingsAnalytics.INSTANCE.logAppOpened(SessionUtils.INSTANCE.ensureSessionId(), AnalyticsEvents.OnboardingSection.app_home.name());
        }

        initPresenter();
        handlePendingLaunchId();
    }

    /**
     * The dialog is dismissed unconditionally. The field is nulled only when a presenter was
     * present.
     */
    @Override
    protected void onDestroy() {
        if (permissionDialog != null) permissionDialog.dismiss();
        if (presenter != null) {
            presenter.onDetach();
            presenter = null;
            permissionDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Later getIntent reads, such as the selfie mode in openMainScreen and the landing in
     * openHomeWithReferral, see the newest intent. The presenter's pending selection set in
     * initPresenter is not updated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            this.setIntent(intent);
        }
    }

    /**
     * For code 3000, the splash timing is cleared first, and an empty result, which the system
     * sends for a cancelled request, returns early. Only a single storage result is acted on: a
     * denial is logged and passed to handlePermissionDenied, and a grant is logged and proceeds.
     * For code 101, the presenter resumes whether or not the permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3000:
                clearSplashStartTime();
                if (permissions.length < 1 || grantResults.length < 1)
                    return;
                if (permissions.length == 1 && grantResults.length == 1) {
                    if (permissions[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                        if (!granted) {
                            SettingsAnalytics.INSTANCE.logPopupClicked(
                                AnalyticsEvents.ScreenName.app_home.name(),
                                SessionUtils.INSTANCE.ensureSessionId(),
                                "permission",
                                "storage",
                                AnalyticsEvents.ThemeSource.system.name(),
                                SettingsAnalytics.INSTANCE.buildStatusParams("denied"),
                                getResources().getConfiguration().locale.getLanguage(),
                                AnalyticsEvents.OnboardingSection.app_onboarding.name()
                            );

                            handlePermissionDenied(permissions[0], grantResults[0]);
                        } else {
                            SettingsAnalytics.INSTANCE.logPopupClicked(
                                AnalyticsEvents.ScreenName.app_home.name(),
                                SessionUtils.INSTANCE.ensureSessionId(),
                                "permission",
                                "storage",
                                AnalyticsEvents.ThemeSource.system.name(),
                                SettingsAnalytics.INSTANCE.buildStatusParams("granted"),
                                getResources().getConfiguration().locale.getLanguage(),
                                AnalyticsEvents.OnboardingSection.app_onboarding.name()
                            );


                            onPermissionsGranted();
                        }
                    }
                }
                break;
        }

        if (requestCode == 101 && permissions.length == 1 && grantResults.length == 1) {
            if (permissions[0].equalsIgnoreCase("android.permission.POST_NOTIFICATIONS")) {
                int result = grantResults[0];
            }
            presenter.onResume();
        }
    }

    /**
     * Makes sure a presenter exists after onDestroy has nulled it, without attaching the view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter == null) {
            presenter = new SplashPresenterImpl<>();
        }
    }

    /**
     * Runs in this order: timing starts, a presenter is ensured, the notification prompt may pause
     * the presenter, then the storage check runs. Because onStart runs on every return to the
     * foreground, the auto-proceed path can route more than once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        markSplashStartTime();
        if (presenter == null) {
            presenter = new SplashPresenterImpl<>();
        }
        requestNotificationPermission(this);
        presenter.checkStoragePermission();
        if (proceedsOnStart()) {
            presenter.onViewCreated(this);
            checkLanguageSeedAndProceed();
        }
    }

    /**
     * All three must hold: a refresh is due, storage permission is held, and the auto-proceed pref
     * is on. onActivityResult also checks it so it does not proceed twice.
     */
    private boolean proceedsOnStart() {
        return AppUtils.isRefreshDue() && hasStoragePermission() && BobbleApp.getInstance().getPrefs().autoProceedFromSplash().getValue();
    }

    /**
     * Dismisses any pending dialog and reports the splash load time before the activity stops.
     */
    @Override
    protected void onStop() {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
        logSplashLoadTime();
        super.onStop();
    }

    @Override
    public Context getContext() {
        return SplashActivity.this;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Attaches this view and passes the selfie mode from the launch intent, which may be null.
     */
    public void initPresenter() {
        presenter = new SplashPresenterImpl<>();
        presenter.attachView(this);
        presenter.setPendingSelection(getSelfieMode());
    }

    /**
     * Opens MainActivity on the given landing screen and id, then finishes with no transition.
     */
    @Override
    public void openScreen(String screen, long id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("landing", screen);
        intent.putExtra("id", id);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Shown when external storage is not mounted. After this, openIntro neither requests
     * permission nor routes.
     */
    private void showSdCardError() {
        ToastHelper.getInstance().showResourceToast(R.string.text_sd_card_corrupt);
    }
}
