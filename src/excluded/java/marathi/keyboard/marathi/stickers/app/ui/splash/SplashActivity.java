/*
 * Runs the launch screen: it finishes duplicate launcher instances, checks the external storage
 * write permission, and makes sure keyboard language layouts and the language database flag are
 * set up before it reports completion to a SplashPresenter. The presenter is created in onCreate
 * and steers navigation through the SplashView methods here, each of which starts another
 * activity, finishes this one and suppresses the transition animation. Loading follows one path:
 * onStart (or a granted permission) calls loadSplashData and checkLanguageAndProceed, then
 * seedDefaultLanguages, then seedLanguageDb, then onSplashFinished, and finally
 * presenter.onSplashTimeLogged. LanguagePrefs flags record which steps are done, so a later launch
 * skips them. Two timers are kept: splashStartTime for the stop-time load log and launchTime for
 * the splash_time event.
 */
package marathi.keyboard.marathi.stickers.app.ui.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.prefs.OnboardingPrefs;
import marathi.keyboard.marathi.stickers.app.activities.CameraActivity;
import marathi.keyboard.marathi.stickers.app.activities.MainActivity;
import marathi.keyboard.marathi.stickers.app.activities.OnboardingV3Activity;
import marathi.keyboard.marathi.stickers.app.activities.WebViewActivity;
import marathi.keyboard.marathi.stickers.app.cache.CacheInitializer;
import marathi.keyboard.marathi.stickers.app.analytics.AnalyticsTracker;
import marathi.keyboard.marathi.stickers.app.custom.CustomButton;
import marathi.keyboard.marathi.stickers.app.languages.ActiveLanguagesHolder;
import marathi.keyboard.marathi.stickers.app.languages.LanguageConstants;
import marathi.keyboard.marathi.stickers.app.languages.LanguagePrefs;
import marathi.keyboard.marathi.stickers.app.languages.data.repository.LayoutsRepository;
import marathi.keyboard.marathi.stickers.app.languages.data.network.model.ApiKeyboardLanguages;
import marathi.keyboard.marathi.stickers.app.languages.data.network.model.ApiLanguageLayouts;
import marathi.keyboard.marathi.stickers.app.languages.data.network.model.ApiLanguageSchema;
import marathi.keyboard.marathi.stickers.app.managers.LocaleManager;
import marathi.keyboard.marathi.stickers.app.roomDB.model.LayoutsModel;
import marathi.keyboard.marathi.stickers.app.ui.base.BaseActivity;
import marathi.keyboard.marathi.stickers.app.ui.base.BasePresenter;
import marathi.keyboard.marathi.stickers.app.util.Analytics;
import marathi.keyboard.marathi.stickers.app.util.AppLogger;
import marathi.keyboard.marathi.stickers.app.util.AppUtils;
import marathi.keyboard.marathi.stickers.app.util.ConfirmDialog;
import marathi.keyboard.marathi.stickers.app.util.PreferenceUtils;
import marathi.keyboard.marathi.stickers.app.util.ThemeUpdater;
import marathi.keyboard.marathi.stickers.app.util.ToastHelper;
import marathi.keyboard.marathi.stickers.app.callbacks.ConfirmCallback;

/**
 * Serves as the presenter's view and receives the storage permission result; the permission flow
 * and the language seeding chain both end in onSplashFinished.
 */
public class SplashActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, SplashView {

    /**
     * Set up in initPresenter with this activity as its listener and the launching intent; onStart
     * only builds a fresh one when it is null, and that one gets neither setListener nor init.
     */
    private SplashPresenter presenter;

    /**
     * Shown only while the layout list is being built in seedDefaultLanguages, and hidden on every
     * success and error path that follows.
     */
    private View progressView;
    /**
     * Zero means no timing is in progress; markSplashStart sets it, while logSplashLoadTime and
     * resetSplashStart bring it back to zero.
     */
    private long splashStartTime = 0;
    /**
     * Wall-clock milliseconds from onSplashLaunch; onSplashFinished reports the elapsed time since
     * it and stays at 0 until onSplashLaunch runs.
     */
    private long launchTime = 0;
    /**
     * Kept so onStop can dismiss the privacy dialog; showPrivacyPolicy replaces it on each call.
     */
    private Dialog privacyDialog = null;
    /**
     * Subscription from selectLanguageAndOpen, disposed in onDestroy so its callbacks cannot start
     * activities after this one is gone.
     */
    private Disposable layoutsDisposable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher tap while the app's task already exists opens a new splash on top of it;
        // finishing here returns the user to the existing task, and the return skips the layout
        // and presenter setup.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        // From KitKat on, the window may extend under the system bars; older versions get plain
        // fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_splash);
        progressView = findViewById(R.id.progressView);

        // Must run after setContentView so that progressView has been found before any loading
        // begins.
        initPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replaces the stored intent so later getIntent reads, such as the landing and
            // selfieMode extras, see the newest launch; a null intent keeps the previous one.
            setIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // markSplashStart only sets an unset timestamp, so a second onStart before onStop keeps
        // the first start time.
        markSplashStart();

        if (presenter == null) {
            presenter = new SplashPresenterImpl<>();
        }
        presenter.start();


        // Loading starts here only if the splashLoadEnabled setting is true and storage permission
        // is already granted; otherwise it waits for onPermissionsGranted or onActivityResult.
        if ((Boolean) BobbleApp.getInstance().getSettings().splashLoadEnabled().get() && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            presenter.loadSplashData(this);
            checkLanguageAndProceed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onStop() {
        // Dismissed so the dialog window does not outlive the visible activity; a null field marks
        // it as gone.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
            privacyDialog = null;
        }

        // The load time is logged before super.onStop, and only if a start timestamp is still set.
        logSplashLoadTime();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops any pending layout lookup from delivering to an activity being
        // destroyed.
        if (layoutsDisposable != null) {
            layoutsDisposable.dispose();
            layoutsDisposable = null;
        }
        // The presenter is released and cleared so no later callback, such as the one in
        // onSplashFinished, reaches it.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    public void initPresenter() {
        presenter = new SplashPresenterImpl<>();
        presenter.setListener(this);
        presenter.init(this, getIntent());
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Opens the {@link MainActivity} with the landing extras.
     */
    @Override
    public void openMainWithLanding(long stickerId, long animationId, long storyId, String shareKey, String shareId) {
        // Starts with the incoming landing extra, which may be null, then lets each non-zero id
        // override it in order: sticker, animation, story. For example, stickerId 5 with storyId 9
        // ends as landing "story" with id 9; all zero ids keep the incoming landing and add no id.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("landing", getIntent()
                .getStringExtra("landing"));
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
        // The referral pair is forwarded only when both values are non-empty; a single value is
        // dropped.
        if (!TextUtils.isEmpty(shareKey) && !TextUtils.isEmpty(shareId)) {
            intent.putExtra("referal_character_share_key", shareKey);
            intent.putExtra("referal_character_share_id", shareId);
        }
        // Finish follows the start, so back from MainActivity does not return here;
        // overridePendingTransition(0, 0) removes the switch animation.
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the {@link MainActivity} with the given landing and id.
     */
    @Override
    public void openMainWithLandingId(String deepLinkToFavoriteStickers, long stickerId) {
        Intent intent = new Intent(this, MainActivity.class);
        // The first argument is used as the landing value exactly as passed, with the id added
        // beside it.
        intent.putExtra("landing", deepLinkToFavoriteStickers);
        intent.putExtra("id", stickerId);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the {@link CameraActivity} and passes on the selfie mode from the intent.
     */
    @Override
    public void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // Copies selfieMode from the current intent; it is null when the launch had no such extra.
        intent.putExtra("selfieMode", getIntent()
            .getStringExtra("selfieMode"));
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the home activity in a new task.
     */
    @Override
    public void openHomeFromSplash() {
        Intent intent = new Intent(this, AppUtils.getHomeActivityClass(this));
        // CLEAR_TASK together with NEW_TASK empties the task, so the home activity becomes its
        // root and back cannot reach the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFromSplash", true);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * This will perform a lookup to select language and layout by matching current locale is present or not in the database
     * if the language is found then it will open main view directly
     * if the language is not found then it will open onboarding screen for language selection
     */
    @Override
    public void selectLanguageAndOpen() {
        // The stored layouts are reduced by findMatchingLayout to one layout or none; a found
        // layout opens the home activity, while no match or an error opens OnboardingV3Activity.
        LayoutsRepository.getInstance().loadLayouts().b(io.reactivex.g.a_2.b())
                .a(SplashActivity::findMatchingLayout)
                .a(AndroidSchedulers.mainThread()).a(new SingleObserver() {

            @Override
            public void onSubscribe(Disposable d) {
                // Stored for onDestroy to dispose.
                layoutsDisposable = d;
            }

            @Override
            public void onSuccess(Object result) {
                handleLayout((LayoutsModel) result);
            }

            // A match sets the app locale, language id and language locale preferences; the
            // keyboard language code is written only when AppUtils reports no custom language, so
            // a user choice is kept.
            private void handleLayout(LayoutsModel layout) {
                if (layout != null) {
                    LocaleManager.setLocale(SplashActivity.this, layout.getLanguageCode());
                    LanguagePrefs.getInstance().setLanguageId((int) layout.getLanguageId());
                    LanguagePrefs.getInstance().setLanguageLocale(layout.getLanguageLocale());

                    if (!AppUtils.hasCustomLanguage()) {
                        BobbleApp.getInstance().getSettings().keyboardLanguageCode().set(layout.getLanguageCode());
                    }

                    // A name with a slash keeps the trimmed part after the first slash, so "A / B"
                    // becomes "B"; a name without one keeps the whole trimmed name.
                    String[] split = layout.getLanguageName().split("/");
                    String languageName;
                        if (split.length > 1) {
                            languageName = split[1].trim();
                        }
                        else {
                            languageName = split[0].trim();
                        }
                        LanguagePrefs.getInstance().setLanguageName(languageName);
                        // Marks language selection as done, so onboarding is skipped because the
                        // language came from the device locale.
                        OnboardingPrefs.getInstance().setLanguageSelected(true);

                        Intent intentMainActivity = new Intent(SplashActivity.this, AppUtils.getHomeActivityClass(SplashActivity.this));
                        intentMainActivity.putExtra("isFromSplash", true);
                        startActivity(intentMainActivity);
                } else {
                    // No matching layout, so the user picks a language in onboarding.
                    Intent intentMainActivity = new Intent(SplashActivity.this, OnboardingV3Activity.class);
                    intentMainActivity.putExtra("isFromSplash", true);
                    startActivity(intentMainActivity);
                }
                // Runs on both branches, so the splash never stays under the opened activity.
                finish();
                overridePendingTransition(0, 0);
            }

            @Override
            public void onError(Throwable e) {
                // An error is handled the same way as no match, by sending the user to onboarding.
                Intent intentMainActivity = new Intent(SplashActivity.this, OnboardingV3Activity.class);
                intentMainActivity.putExtra("isFromSplash", true);
                startActivity(intentMainActivity);
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Returns null for an empty list or when the device language starts with "en", so English
     * devices always go to onboarding. Otherwise it returns the first layout whose language code
     * equals the device language, for example "mr" matching a layout with code "mr".
     * Resources.getSystem() reads the device configuration, not any locale the app has set itself.
     */
    private static LayoutsModel findMatchingLayout(List<LayoutsModel> layouts) {
        if (!layouts.isEmpty() && !Resources.getSystem().getConfiguration().locale.getLanguage().startsWith("en")) {
            Locale userLocale = Resources.getSystem().getConfiguration().locale;
            for (LayoutsModel layout : layouts) {
                if (layout.getLanguageCode().equals(userLocale.getLanguage()))
                    return layout;
            }
        }
        return null;
    }

    /**
     * Opens the {@link WebViewActivity}
     *
     * @param url The URL to open and display.
     */
    @Override
    public void openWebView(String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        String webUrl = "";
        // Removes everything up to and including "url=" for either of the two accepted forms;
        // input matching neither form passes an empty web_url.
        if (url.contains("exampleclient://webview?")) {
            webUrl = url.replace("exampleclient://webview?url=", "");
        } else if (url.contains("client.example/webview?")) {
            webUrl = url.replace("www.client.example/webview?url=", "");
        }
        intent.putExtra("web_url", webUrl);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void showPrivacyPolicy() {
        // The timestamp is in seconds, from milliseconds divided by 1000.
        AnalyticsTracker.getInstance().logEvent("Application Privacy Policy Popup",
                "Popup Shown", "popup_shown",
                "", System.currentTimeMillis() / 1000L, Analytics.Priority.THREE);

        // Stored so onStop can dismiss it if the user leaves while it is open.
        privacyDialog = ConfirmDialog.show(SplashActivity.this, new ConfirmCallback() {

            @Override
            public void onConfirm() {
                AnalyticsTracker.getInstance().logEvent("Application Privacy Policy Popup",
                        "Accept", "accept", "");

                // Acceptance is passed to the presenter, which decides how to continue.
                presenter.onAcceptPrivacy();
            }

            @Override
            public void onCancel() {
                AnalyticsTracker.getInstance().logEvent("Application Privacy Policy Popup",
                        "Deny", "deny", "");

                // Declining only shows a long custom toast at the bottom; the presenter is not
                // told, so the splash stays where it is.
                LayoutInflater inflater = getLayoutInflater();
                View toast_layout = inflater.inflate(R.layout.custom_toast, (ViewGroup)
                        findViewById(R.id.custom_toast_layout));
                TextView mTextView = (TextView) toast_layout.findViewById(R.id.toastText);
                mTextView.setText(getString(R.string.please_accept_privacy_policy_to_n_proceed_further));

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                toast.setView(toast_layout);
                toast.show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 600 is the request code used when showPermissionEducation opens app settings. If
        // permission is still missing, the settings prompt is shown again. If it was granted and
        // splashLoadEnabled is true, onStart has already started loading on return, so loading
        // here runs only when the setting is false, which avoids starting it twice.
        if (requestCode == 600) {
            int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                showPermissionEducation(true);
            } else if (!(Boolean) BobbleApp.getInstance().getSettings().splashLoadEnabled().get()) {
                onPermissionsGranted();
            }
        }
    }


    /**
     * Callback for the storage permission request. Proceeds only if the permission is granted,
     * otherwise the permission education dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 3000 is the request code sent by requestStoragePermission.
            case 3000: {
                // Clears the start time, so logSplashLoadTime reports nothing until onStart calls
                // markSplashStart again.
                resetSplashStart();

                // Android delivers empty arrays when a permission request is interrupted; nothing
                // is decided then.
                if (permissions.length < 1 || grantResults.length < 1) {
                    return;
                }

                // Only the single storage permission this activity requests is handled; any other
                // shape of result is ignored.
                if (permissions.length == 1 && grantResults.length == 1) {
                    if (permissions[0].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                        // The outcome is logged before branching, so allow and deny are both
                        // counted.
                        trackStoragePermission(permissionGranted);
                        if (!permissionGranted) {
                            handlePermissionDenied(permissions[0], grantResults[0]);
                        } else {
                            onPermissionsGranted();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onSplashLaunch() {
        // Starts the clock that onSplashFinished reports as splash_time.
        launchTime = System.currentTimeMillis();
        AnalyticsTracker.getInstance().logEvent("Splash screen",
                "App Launch", "splash_launch", "");

        String sdCardState = Environment.getExternalStorageState();
        // Permission is checked only when external storage is mounted; if it is already granted,
        // nothing more happens here because onStart handles the loading.
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            }
        } else {
            // An unmounted or failing storage state shows a toast and logs the device info, and no
            // permission request follows.
            showSdCardError();
            AnalyticsTracker.getInstance().logEvent("Splash screen", "App Launch SD Card Error",
                    "app_launch_sd_card_error", PreferenceUtils.getDeviceInfo(this),
                    System.currentTimeMillis() / 1000L, Analytics.Priority.THREE);
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE if it is not granted yet.
     */
    private void requestStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Collects only the permissions that are not yet granted; when all are granted, no request
        // is made and no result callback comes.
        List<String> permissionsToRequest = new ArrayList<>(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = ActivityCompat
                    .checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (permissionsToRequest.size() > 0) {
            String[] permission = new String[permissionsToRequest.size()];
            // Results arrive in onRequestPermissionsResult under code 3000.
            ActivityCompat.requestPermissions(this,
                    permissionsToRequest.toArray(permission), 3000);
        }
    }

    /************************************************************************
     * Permission helper
     ************************************************************************/
    private void showPermissionEducation(final boolean showSettings) {
        // With showSettings true, the button opens this app's details screen for result 600; with
        // false, it asks for the permission again. The dialog cannot be cancelled, so the button
        // is the only way out.
        LayoutInflater inflater = LayoutInflater.from(this);
        final Dialog dialog =
                new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        // Without a window the method returns and no dialog is shown.
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        // Dims the activity behind the dialog to 40 percent.
        window.getAttributes().dimAmount = 0.4f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = dialog.getWindow();
        // NOT_TOUCH_MODAL lets touches outside the dialog's views pass through to the window
        // behind.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        View dialogView = inflater.inflate(R.layout.popup_permission_education, null);
        dialog.setContentView(dialogView);
        CustomButton posBtn = (CustomButton) dialog.findViewById(R.id.positiveButton);
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (showSettings) {
                    final String packageName = getPackageName();
                    try {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivityForResult(intent, 600);
                    } catch (ActivityNotFoundException activityEx) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivityForResult(intent, 600);
                    }
                } else {
                    requestStoragePermission();
                }
            }
        });
        // Showing a dialog for a finishing activity can throw, so this is skipped then, and any
        // exception from show is ignored.
        if (!isFinishing()) {
            try {
                dialog.show();
            } catch (Exception ignored) {
            }
        }
    }

    private void showSdCardError() {
        ToastHelper h = ToastHelper.getInstance();
        h.showToast(R.string.text_sd_card_corrupt);
    }

    private void trackStoragePermission(boolean permissionGranted) {
        if (permissionGranted) {
            AnalyticsTracker.getInstance().logEvent("Android 6.0 permissions",
                    "Storage Permission", "storage_permission", "allow", System.currentTimeMillis() / 1000L,
                    Analytics.Priority.THREE);

        } else {
            AnalyticsTracker.getInstance().logEvent("Android 6.0 permissions", "Storage Permission",
                    "storage_permission", "deny",
                    System.currentTimeMillis() / 1000L, Analytics.Priority.THREE);
        }
    }

    /**
     * To handle denied permission
     * @param permission permission
     * @param result results
     */
    private void handlePermissionDenied(String permission, int result) {

        // Below Marshmallow settings are always used. From Marshmallow on,
        // shouldShowRequestPermissionRationale returns false after the user chose not to be asked
        // again, so only settings can grant the permission; when it returns true, a plain
        // re-request is offered, and only for the storage permission.
        if (result == PackageManager.PERMISSION_DENIED) {
            boolean showSettings;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showSettings = !shouldShowRequestPermissionRationale(permission);
            } else {
                showSettings = true;
            }
            if (showSettings) {
                showPermissionEducation(true);
            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                showPermissionEducation(false);
            }
        }
    }

    /**
     * Loads splash data and next activity
     */
    private void onPermissionsGranted() {
        // Same loading path as onStart, reached here because permission was granted after the
        // splash started.
        AppLogger.log("SplashActivity", "onPermissionsGranted");
        presenter.loadSplashData(this);
        checkLanguageAndProceed();
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    private void onSplashFinished() {
        // Reports milliseconds since launchTime, for example 1500 when onSplashLaunch ran 1.5
        // seconds earlier; the presenter is only notified while it exists, because onDestroy
        // clears it.
        AnalyticsTracker.getInstance().logEvent("Splash screen",
                "Splash Time", "splash_time", String.valueOf(System
                        .currentTimeMillis() - launchTime));
        if (presenter != null) {
            presenter.onSplashTimeLogged();
        }
    }

    private void seedDefaultLanguages() {
        // When layouts are already stored, only the database step remains.
        if (LanguagePrefs.getInstance().isLayoutsLoaded()) {
            //Language Layouts already loaded
            seedLanguageDb();
        } else {
            showProgress();
            // Builds and stores the layout list off the cached schema, with the progress view
            // visible meanwhile.
            Single.a(SplashActivity::loadLayoutsFromNetwork)
                    .b(io.reactivex.g.a_2.b())
                    .a(AndroidSchedulers.mainThread())
                    .a(new SingleObserver<List>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(List layouts) {
                            handleLayouts(layouts);
                        }

                        private void handleLayouts(List<LayoutsModel> layouts) {
                            // The loaded flag is set and applied before seeding, so an interrupted
                            // seeding step does not rebuild the layouts next launch.
                            LanguagePrefs.getInstance().setLayoutsLoaded(true);
                            LanguagePrefs.getInstance().apply();
                            seedLanguageDb();
                            AppLogger.log("LanguageDBDebug", "seedDefaultLanguage:3");
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            hideProgress();
                            onSplashFinished();
                        }
                    });
        }
    }

    /**
     * Reads the language schema JSON from CacheInitializer and parses it with the app's Gson. It
     * returns null when the schema or its language list is missing or empty. Otherwise it returns
     * the layouts built from it, after storing them, making them active and selecting the first
     * saved layout in transliteration mode.
     */
    private static List loadLayoutsFromNetwork() {
        String json = CacheInitializer.getLanguageSchemaJson(BobbleApp.getInstance().getAppContext());
        ApiLanguageSchema apiLanguageSchema = BobbleApp.getInstance().getGson().fromJson(json, ApiLanguageSchema.class);
        int bit = 1;
        List layoutsList = null;
        if (apiLanguageSchema != null && apiLanguageSchema.getKeyboardLanguages() != null) {
            List<ApiKeyboardLanguages> languages = apiLanguageSchema.getKeyboardLanguages();

            if (languages.size() <= 0) return null;

            layoutsList = new ArrayList<LayoutsModel>();
            int i = 0;
            for (ApiKeyboardLanguages language : languages) {
                List<ApiLanguageLayouts> apiLanguageLayouts = language.getLayouts();
                if (apiLanguageLayouts != null) {
                    // Copies each non-null transliteration URL and checksum from a layout onto its
                    // language; with several layouts, values from later ones overwrite earlier
                    // ones.
                    for (ApiLanguageLayouts apiLanguageLayout : apiLanguageLayouts) {
                        if (apiLanguageLayout.getTransliterationMappingURL() != null) {
                            language.setTransliterationMappingURL(apiLanguageLayout.getTransliterationMappingURL());
                        }
                        if (apiLanguageLayout.getTransliterationRegexMappingURL() != null) {
                            language.setTransliterationRegexMappingURL(apiLanguageLayout.getTransliterationRegexMappingURL());
                        }
                        if (apiLanguageLayout.getTransliterationCharacterMappingURL() != null) {
                            language.setTransliterationCharacterMappingURL(apiLanguageLayout.getTransliterationCharacterMappingURL());
                        }
                        if (apiLanguageLayout.getTransliterationMappingFileChecksum() != null) {
                            language.setTransliterationMappingFileChecksum(apiLanguageLayout.getTransliterationMappingFileChecksum());
                        }
                        if (apiLanguageLayout.getTransliterationCharacterMappingFileChecksum() != null) {
                            language.setTransliterationCharacterMappingFileChecksum(apiLanguageLayout.getTransliterationCharacterMappingFileChecksum());
                        }
                        // Writes the same object back at its own index, so the list contents do
                        // not change.
                        languages.set(i, language);
                    }
                }
                i++;
            }
            for (ApiKeyboardLanguages language : languages) {
                List<ApiLanguageLayouts> apiLanguageLayouts = language.getLayouts();
                if (apiLanguageLayouts != null) {
                    for (ApiLanguageLayouts apiLanguageLayout : apiLanguageLayouts) {
                        // Each layout gets the next power of two: 1, 2, 4 and so on across all
                        // languages, so the third layout built gets 4. bit is an int, so the 32nd
                        // layout gets Integer.MIN_VALUE and later ones 0.
                        LayoutsModel layout = LayoutsModel.fromLanguageLayout(apiLanguageLayout, language, bit);
                        // The default language's layouts count as already downloaded.
                        if (layout.getLanguageId() == LanguageConstants.getDefaultLanguageId()) {
                            layout.setDownloaded(true);
                        }
                        bit = bit * 2;
                        layoutsList.add(layout);
                    }
                }
            }
            AppLogger.log("LanguageDBDebug", "seedDefaultLanguage:1:" + layoutsList.size());
            LayoutsRepository.getInstance().insertLayouts(layoutsList);

            // The repository's saved list, not layoutsList, is passed to ActiveLanguagesHolder and
            // searched for the selected layout.
            List<LayoutsModel> savedLayouts = LayoutsRepository.getInstance().getLayouts();
            ActiveLanguagesHolder.getInstance().setLayouts(savedLayouts, true);

            for (LayoutsModel layout : savedLayouts) {
                // Only the first transliteration-mode layout is selected; if none exists, the
                // selected layout id is left unchanged.
                if (layout.isTransliterationMode()) {
                    LanguagePrefs.getInstance().setSelectedLayoutId(layout.getId());
                    LanguagePrefs.getInstance().apply();
                    ActiveLanguagesHolder.getInstance().refresh();
                    break;
                }
            }
        }

        return layoutsList;
    }

    private void seedLanguageDb() {
        // Once seeded, the step is skipped and the splash finishes at once.
        if (LanguagePrefs.getInstance().isLanguageDbSeeded()) {
            hideProgress();
            onSplashFinished();
            return;
        }
        Single.a(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return seedDatabase();
            }

            private Boolean seedDatabase() {
                // The database step consists of ThemeUpdater.update, and the callable always
                // returns true when it does not throw.
                ThemeUpdater.update();
                return true;
            }
        }).b(io.reactivex.g.a_2.b())
                .a(AndroidSchedulers.mainThread())
                .a(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean isSeeded) {
                        handleSeeded(isSeeded);
                    }

                    private void handleSeeded(Boolean isSeeded) {
                        // The returned value is not checked; any success marks the database as
                        // seeded.
                        LanguagePrefs.getInstance().setLanguageDbSeeded(true);
                        LanguagePrefs.getInstance().apply();
                        hideProgress();
                        onSplashFinished();
                        AppLogger.log("LanguageDBDebug", "seedDefaultLanguage:3");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The seeded flag stays false, so this step runs again on the next launch,
                        // while the splash still finishes.
                        e.printStackTrace();
                        hideProgress();
                        onSplashFinished();
                    }
                });
    }

    private void checkLanguageAndProceed() {
        AppLogger.log("LanguageDBDebug", "seedDefaultLanguage");

        // Finishes immediately only when both flags are set; otherwise the chain runs and skips
        // whichever step is already done.
        if (LanguagePrefs.getInstance().isLayoutsLoaded() &&
                LanguagePrefs.getInstance().isLanguageDbSeeded()) {
            onSplashFinished();
        } else {
            seedDefaultLanguages();
        }
    }

    private void markSplashStart() {
        // Only an unset timestamp is replaced, so the earliest start since the last log or reset
        // is kept.
        if (splashStartTime == 0L) {
            splashStartTime = System.currentTimeMillis();
        }
    }

    private void resetSplashStart() {
        // Resetting to zero stops logSplashLoadTime from reporting a time that includes the
        // permission prompt.
        if (splashStartTime != 0L) splashStartTime = 0L;
    }

    private void logSplashLoadTime() {
        // Logs once per started timing in milliseconds, then clears the timestamp so a second
        // onStop reports nothing.
        if (splashStartTime != 0L) {
            long splashTimeSpent = System.currentTimeMillis() - splashStartTime;
            AppLogger.log("NON_USER_INITIATED_LOG", "Splash load time: " + splashTimeSpent);
            AnalyticsTracker.getInstance().logEvent("Non user initiated log", "Splash loading time", "splash_loading_time",
                    String.valueOf(splashTimeSpent), System.currentTimeMillis() / 1000L, Analytics.Priority.THREE);
            splashStartTime = 0L;
        }
    }

}
