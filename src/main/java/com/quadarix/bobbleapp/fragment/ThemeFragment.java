/*
 * Shows keyboard themes as a vertical list of categories, each holding a grid of theme previews,
 * and lets the user apply, download, delete or create themes from a gallery image. fetchThemes
 * first draws local themes through loadThemes and then passes the server categories to it.
 * loadThemes puts a local category with id -1 at the head of the list and installs a new
 * ThemeCategoryAdapter, which builds a SectionThemeAdapter for each row. The static
 * themeCategories list is shared by the fragment and both adapters, and every insert, replace and
 * delete assumes index 0 holds the local category. The fragment also runs a two-step keyboard
 * setup flow with polling handlers, previews the applied theme in an edit text, and collects
 * impressions that are flushed on pause or refresh once onDismiss has enabled them.
 */
package com.quadarix.bobbleapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdListener;
import app.ads.AdLoadCallback;
import app.ads.AdManager;
import app.ads.BannerAdViewHolder;
import app.ads.PlaceholderViewHolder;
import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.callbacks.ListActionListener;
import app.callbacks.ThemeActionListener;
import app.callbacks.ThemesListener;
import app.errors.ErrorResponseParser;
import app.errors.ThemeDownloader;
import analytics2.ThemeHolder;
import app.views.EmptyViewHolder;
import app.prefs.AppSettings;
import app.prefs.CricketPrefs;
import app.prefs.KeyboardPref;
import app.prefs.StateMachinePrefs;
import app.prefs.UiPrefs;
import app.task.ThreadManager;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.CustomThemeActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.api.ApiThemeResponse;
import com.quadarix.bobbleapp.custom.CustomBindedEditText;
import com.quadarix.bobbleapp.custom.CustomGridLayoutManager;
import com.quadarix.bobblesdk.core.views.CommonEmptyRecyclerView;
import com.quadarix.bobbleapp.model.EventModels;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobbleapp.model.SelectionPromptDetails;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.views.SelectionPromptView;

import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AnalyticsParams;
import app.util.AppConstants;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.DebugLog;
import app.util.ConditionUtils;
import app.util.InputMethodUtils;
import app.util.KeyboardPrefs;
import app.util.NetworkDataUtils;
import app.util.NotificationHelper;
import app.util.ThemeImageUrls;
import app.util.ToastHelper;
import app.util.ViewUtils;

/**
 * The fragment is both the edit text's ViewListener and a ListActionListener; onRefresh, onBackKey
 * and onDismiss below are the overrides that those two interfaces require.
 */
public class ThemeFragment extends Fragment implements ListActionListener, CustomBindedEditText.ViewListener {

    public static final String TAG = ThemeFragment.class.getSimpleName();
    /**
     * Fetched once when the fragment object is created; the key-border and accented-character
     * toggle listeners call it directly, while other call sites fetch the instance again and test
     * it for null.
     */
    final KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
    /**
     * Shared state for the new-theme card: showNewThemeNotification inflates the card only while
     * this is 1, and closing or applying the card sets it back to 0. onResume also reads it: with
     * 0 a visible preview is closed through onBackKey, otherwise the container is only hidden.
     */
    public static int themeNotificationState = 0;
    /**
     * Static, so it outlives a single fragment instance; loadThemes replaces it with the list it
     * was given, and ThemeCategoryAdapter.onAdLoadStart appends banner rows to it.
     */
    private static List<ApiThemeResponse> themeCategories = new ArrayList<ApiThemeResponse>();

    private final int pendingCount = 0;
    /**
     * Filled from a colour array and shuffled in onCreateView; bindTheme and the banner
     * placeholder pick entries by modulo of its size. It stays empty if reading the array throws.
     */
    private List<Integer> placeholderColors = new ArrayList<>();
    public CardView fabCard;
    private AsyncQueryHandler queryHandler;
    RelativeLayout keyboardEducationLayout;
    /**
     * Stays false until onDismiss sets it; after that, onPause and onRefresh flush the collected
     * impressions through logImpressions.
     */
    private boolean shouldLogImpressions;
    private RecyclerView themesRecyclerView;
    private Context context;
    /**
     * Guards fetchThemes against overlapping requests; it is reset in both the response and the
     * error callback, including when parsing the response throws.
     */
    private boolean isFetchingThemes = false;
    private AppSettings preferences;
    private SimpleDraweeView themePreviewImage;
    private TextView themeNameText;
    private Handler firstStepHandler;
    private Handler secondStepHandler;
    private Runnable firstStepRunnable;
    private Runnable secondStepRunnable;
    private CustomBindedEditText editText;
    private Button enableStep1Button, enableStep2Button;
    private ConstraintLayout keyboardContainer;
    /**
     * Half the height of one theme item in pixels, set in onCreateView; the list's scroll listener
     * calls trackVisibleImpressions each time the scrolled distance since the last call reaches
     * it.
     */
    private int scrollThreshold;
    private RelativeLayout rootLayout;
    private ViewStub newThemeStub;
    private Theme notificationTheme;
    private RelativeLayout progressLayout;
    private View newThemeView;
    private SelectionPromptView selectionPromptView;
    /**
     * Set by the "themes" string event; the banner impression is logged only after this turns
     * true.
     */
    private boolean themesUpdated = false;
    /**
     * Four impression buffers keyed by category id or by theme. They are filled by the banner
     * image listener and by SectionThemeAdapter.trackVisibleThemes, and logImpressions empties
     * them after it sends them.
     */
    private final HashMap<Integer, List<ImpressionTracker>> categoryImpressionTrackers = new HashMap<>();
    private final HashMap<Integer, ApiThemeResponse> bannerCategories = new HashMap<>();

    private final HashMap<Theme, List<ImpressionTracker>> themeImpressionTrackers = new HashMap<>();
    private final HashSet<Theme> displayedThemes = new HashSet<>();
    /**
     * Created lazily by getThemeListener and set back to null after it delivers once, so each
     * camera-image query gets a fresh listener.
     */
    private ThemesListener themeListener;

    /**
     * Download failure path: logs an analytics event with the theme id, name and error detail,
     * shows the internet-problem toast, records the error response and then passes the same error
     * to the caller's callback. A JSON failure while building the event only skips the event; the
     * toast and callback still run.
     */
    private void onThemeDownloadFailed(Theme theme, com.androidnetworking.error.ANError error, DownloadListener callback) {
        try {
            JSONObject data = new JSONObject();
            data.put("themeId", String.valueOf(theme.getThemeId()));
            data.put("themeName", theme.getThemeName());
            data.put("failureReson", error.getErrorDetail());

            AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                    "Theme download failed",
                    "theme_download_failed",
                    data.toString(), System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastHelper.getInstance().showResourceToast(R.string.sorry_couldnt_download_the_theme_due_to_Internet_issue);
        ErrorResponseParser.logErrorResponse(error, "getThemesBackground");
        if (callback != null) callback.onError(error);
    }

    /**
     * Download success path: marks the theme as current and changed in preferences, saves it,
     * loads it into ThemeManager, logs the selection, and opens the keyboard preview. If any step
     * throws, the callback gets onError with a null error instead of onDownloadComplete, so
     * callback code must accept a null argument.
     */
    private void onThemeDownloaded(Theme theme, DownloadListener callback) {
        try {
            preferences.currentThemeId().set(theme.getThemeId());
            preferences.themeChangedFlag().set(true);
            DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:4:" + theme.getThemeId());
            AppUtils2.saveCustomTheme(theme,preferences,false);
            ThemeManager.getInstance().loadThemeById(context, theme.getThemeId());
            AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                    "Theme selected", "theme_selected",
                    theme.getThemeName(), System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE);
            // The keyboard is refreshed and the preview opened only when a KeyboardSwitcher
            // instance exists; without one the theme is still saved and loaded.
            KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
            if (instance != null) {
                instance.updateOnThemeChange();
                editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                showThemePreview(editText, theme);
            }
            if (callback != null) callback.onDownloadComplete();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onError(null);
        }
    }

    /**
     * Opens a system chooser for picking an image with request code 0, which onActivityResult
     * matches. If no installed activity can handle ACTION_PICK for images, the user gets a toast
     * and nothing starts.
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(intent, "Select App"), 0);
        } else {
            ToastHelper.getInstance().show("No app found to open");
        }
    }

    /**
     * Opens the in-screen keyboard preview: it hides the floating button, focuses the view and
     * asks for the soft input only if focus was granted, then shows or hides the selection prompt
     * based on the theme's prompt details and finally reveals the keyboard container. A theme with
     * prompt details is also acknowledged in CricketPrefs each time it is previewed.
     */
    @SuppressLint("RestrictedApi")
    private void showThemePreview(View view, Theme theme) {
        fabCard.setVisibility(View.GONE);
        if (view.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
        SelectionPromptDetails selectionPromptDetails = theme.getSelectionPromptDetails();
        if (selectionPromptDetails != null) {
            CricketPrefs.getInstance().acknowledgeTheme();
            selectionPromptView.setVisibility(View.VISIBLE);
            selectionPromptView.setSelectionPromptDetails(selectionPromptDetails);
        } else {
            selectionPromptView.setVisibility(View.GONE);
        }
        keyboardContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the first setup step (enable the keyboard in settings): step 1 is enabled in
     * white on the active background, and step 2 is disabled and dimmed.
     */
    private void setStep1Active() {
        enableStep1Button.setText(getString(R.string.keyboard_education_step1));
        enableStep1Button.setEnabled(true);
        enableStep2Button.setEnabled(false);
        enableStep2Button.setTypeface(Typeface.DEFAULT);
        enableStep1Button.setTextColor(getResources().getColor(R.color.white));
        enableStep2Button.setTextColor(getResources().getColor(R.color.white_opaque_keyboard));
        enableStep1Button.setBackgroundResource(R.drawable.background_enable_keyboard_active);
        enableStep2Button.setBackgroundResource(R.drawable.background_enable_keyboard_inactive);
    }

    /**
     * Highlights the second setup step (pick the keyboard as default) and starts the first-step
     * poller after 300 ms. It relies on checkKeyboardEducation having already created
     * firstStepHandler and firstStepRunnable, which is the only place that calls it.
     */
    private void setStep2Active() {
        enableStep1Button.setEnabled(false);
        enableStep2Button.setEnabled(true);
        enableStep1Button.setTextColor(getResources().getColor(R.color.white_opaque_keyboard));
        enableStep2Button.setTextColor(getResources().getColor(R.color.white));
        enableStep2Button.setTypeface(Typeface.DEFAULT_BOLD);
        // Step 1's label becomes the "done" text only while the fragment is attached; otherwise it
        // is blanked, because building the text needs the activity's application context.
        enableStep1Button.setText(isFragmentReady() ? AppUtils2.buildDoneSpannable(getActivity().getApplicationContext()) : "");
        enableStep2Button.setText(getString(R.string.keyboard_education_step2));
        enableStep1Button.setBackgroundResource(R.drawable.background_enable_keyboard_inactive);
        enableStep2Button.setBackgroundResource(R.drawable.background_enable_keyboard_active);
        firstStepHandler.postDelayed(firstStepRunnable, 300);
    }

    /**
     * Runs on each onResume. When the keyboard is not the default input method, it shows the setup
     * layout, rebuilds both pollers and button handlers, and highlights step 1 or step 2 depending
     * on whether the keyboard is already enabled. When it is the default, it only shows the
     * floating button.
     */
    private void checkKeyboardEducation() {
        boolean isDefaultKeyboard = InputMethodUtils.isBrireRaDefault(context);
        if (!isDefaultKeyboard) {
            fabCard.setVisibility(View.GONE);
            AnalyticsLogger.getInstance().logEvent("Gif screen", "landed on keyboard education", "landed_on_keyboard_education", "",
                    System.currentTimeMillis() / 1000,
                    Constants.StepCount.ONE);
            keyboardEducationLayout.setVisibility(View.VISIBLE);

            // Pending callbacks on the old handlers are removed before the handlers are replaced;
            // otherwise pollers from an earlier resume would keep running on handlers that nothing
            // can cancel any more.
            if (firstStepHandler != null)
                firstStepHandler.removeCallbacksAndMessages(null);

            if (secondStepHandler != null)
                secondStepHandler.removeCallbacksAndMessages(null);

            firstStepHandler = new Handler();
            secondStepHandler = new Handler();

            // Polls until the keyboard has been selected as the default input method
            firstStepRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checks every 300 ms whether the keyboard has become the default input
                    // method. The check sits in try/finally, so the runnable is posted again even
                    // if the check throws. Once the keyboard is the default, it hides the setup
                    // layout, logs the event and stops.
                    boolean keyboardSelected = false;
                    try {
                        if (InputMethodUtils.isBrireRaDefault(context)) {
                            hideEducationLayout();
                            keyboardSelected = true;
                        }
                    } finally {
                        if (!keyboardSelected)
                            firstStepHandler.postDelayed(this, 300);
                        else {
                            AnalyticsLogger.getInstance().logEvent("Gif screen keyboard education", "Keyboard Selected", "keyboard_selected", "",
                                    System.currentTimeMillis() / 1000,
                                    Constants.StepCount.ONE);
                            firstStepHandler.removeCallbacks(firstStepRunnable);
                        }
                    }
                }
            };

            // Polls until the keyboard has been enabled in the system settings
            secondStepRunnable = new Runnable() {
                @Override
                public void run() {
                    // Checks every 100 ms whether an enabled input method has the keyboard's
                    // service class name (compared case-insensitively). While the fragment is
                    // detached the list stays null, so polling simply continues.
                    boolean keyboardEnabled = false;
                    try {
                        List<InputMethodInfo> list = null;
                        if (isFragmentReady())
                            list = AppUtils2.getEnabledInputMethods(context.getApplicationContext());
                        if (list != null) {
                            for (InputMethodInfo info : list) {
                                if (info.getServiceName().equalsIgnoreCase("com.quadarix.bobbleapp.services.BrireRa")) {
                                    keyboardEnabled = true;
                                }
                            }
                        }
                    } finally {
                        if (!keyboardEnabled)
                            secondStepHandler.postDelayed(this, 100);
                        else {
                            // Once enabled, polling stops and, if an activity is still attached,
                            // the current task is cleared and MainActivity is restarted with the
                            // "landing" extra set to "themes". With no activity attached, polling
                            // stops without the restart.
                            secondStepHandler.removeCallbacks(secondStepRunnable);
                            if (getActivity() != null) {
                                getActivity().finish();
                                Intent mainActivityIntent = new Intent(context, MainActivity.class);
                                mainActivityIntent.putExtra("landing", "themes");
                                mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainActivityIntent);
                                AnalyticsLogger.getInstance().logEvent("Gif screen keyboard education", "Keyboard Enabled", "keyboard_enabled", "",
                                        System.currentTimeMillis() / 1000,
                                        Constants.StepCount.ONE);
                            }
                        }
                    }
                }
            };

            enableStep1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Step 1 records the click, starts the enabled-state poller after 200 ms, and
                    // opens the input method settings without keeping them in history. The poller
                    // is started even when no settings activity can be resolved.
                    preferences.keyboardEducationClicked().set(true);
                    AnalyticsLogger.getInstance().logEvent("Gif screen keyboard education", "Step 1 clicked", "step_1_clicked", "",
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.ONE);
                    secondStepHandler.postDelayed(secondStepRunnable, 200);
                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    if (AppUtils2.hasActivityFor(intent, context))
                        startActivity(intent);
                }
            });

            enableStep2Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Step 2 records the click and, when attached, shows the system input method
                    // picker and cancels the setup reminder notification whose stored id is
                    // non-zero. The analytics event is logged whether or not the fragment is
                    // attached.
                    preferences.keyboardEducationClicked().set(true);
                    if (isFragmentReady()) {
                        AppUtils2.showInputMethodPicker(getActivity().getApplicationContext());
                        if (StateMachinePrefs.getInstance().getEnableKeyboardNotificationId() != 0L)
                            NotificationHelper.cancelStateMachineNotification(context);
                    }
                    AnalyticsLogger.getInstance().logEvent("Gif screen keyboard education", "Step 2 Clicked", "step_2_clicked", "",
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.ONE);
                }
            });

            // One-time check of the current state, so the right step is highlighted as soon as the
            // layout appears: not enabled gives step 1, and enabled but not the default gives step
            // 2.
            List<InputMethodInfo> list = null;
            boolean keyboardEnabled = false;

            if (isFragmentReady())
                list = AppUtils2.getEnabledInputMethods(getActivity().getApplicationContext());

            if (list != null) {
                for (InputMethodInfo info : list) {
                    if (info.getServiceName().equalsIgnoreCase("com.quadarix.bobbleapp.services.BrireRa")) {
                        keyboardEnabled = true;
                    }
                }
            }

            boolean keyboardSelected = InputMethodUtils.isBrireRaDefault(context);

            if (!keyboardEnabled)
                setStep1Active();
            else if (!keyboardSelected)
                setStep2Active();

        } else {
            fabCard.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Flushes all collected impressions. It first records what is on screen now, then sends one
     * event per banner category, then the displayed themes in batches of 10 (23 themes give events
     * of 10, 10 and 3), and then each stored tracker list. The four buffers are cleared at the end
     * so the next flush starts empty. Themes come from a HashSet, so their order within batches is
     * not fixed.
     */
    private void logImpressions() {
        trackVisibleImpressions();

        for (Integer categoryId : bannerCategories.keySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("theme_category_id", categoryId);
                ApiThemeResponse apiThemeResponse = bannerCategories.get(categoryId);
                if (apiThemeResponse != null) {
                    // The category id is always written; the campaign id is added only when the
                    // stored response for that key is not null.
                    jsonObject.put("brand_campaign_id", apiThemeResponse.brandCampaignId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalyticsLogger.getInstance().logEventNow("Themes tab home screen",
                    "feature",
                    "kb_theme_category_banner_displayed",
                    jsonObject.toString());
        }

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Theme theme : displayedThemes) {
                JSONObject themeJSONObject = new JSONObject();
                themeJSONObject.put("theme_id", theme.getThemeId());
                themeJSONObject.put("brand_campaign_id", theme.brandCampaignId);
                themeJSONObject.put("theme_category_id", theme.categoryId);
                jsonArray.put(themeJSONObject);
                // Log displayed themes in batches of 10
                if (jsonArray.length() >= 10) {
                    jsonObject.put("themes", jsonArray);
                    AnalyticsLogger.getInstance().logEventNow("Themes tab home screen",
                            "feature",
                            "kb_theme_preview_displayed",
                            jsonObject.toString());
                    jsonObject = new JSONObject();
                    jsonArray = new JSONArray();
                }

            }

            // Sends the last partial batch; when the count is an exact multiple of 10, nothing is
            // left and no empty event is sent.
            if (jsonArray.length() > 0) {
                jsonObject.put("themes", jsonArray);
                AnalyticsLogger.getInstance().logEventNow("Themes tab home screen",
                        "feature",
                        "kb_theme_preview_displayed",
                        jsonObject.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (List<ImpressionTracker> impressionTrackers : categoryImpressionTrackers.values()) {
            ImpressionTracker.logMultiple(impressionTrackers, null);
        }

        for (List<ImpressionTracker> impressionTrackers : themeImpressionTrackers.values()) {
            ImpressionTracker.logMultiple(impressionTrackers, null);
        }

        bannerCategories.clear();
        displayedThemes.clear();
        categoryImpressionTrackers.clear();
        themeImpressionTrackers.clear();


    }

    /**
     * Used when the first-step poller sees the keyboard become the default input method.
     */
    private void hideEducationLayout() {
        keyboardEducationLayout.setVisibility(View.GONE);
        fabCard.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the entry shown first in the local category, with id -1; bindTheme shows it as the
     * add tile at position 0, and tapping it opens the image picker. Its preview and background
     * both use the newest camera image path from AppUtils2, which is why loadThemes builds it on
     * an io thread.
     */
    private Theme createDummyTheme() {
        Theme dummyTheme = new Theme();
        dummyTheme.setThemeId(-1);
        dummyTheme.setThemeName("dummyTheme");
        String latestImage = AppUtils2.getLatestCameraImage(context);
        dummyTheme.setThemePreviewImage(latestImage);
        dummyTheme.setStoredThemeBackgroundImage(latestImage);
        return dummyTheme;
    }

    /**
     * Sends the kb_theme_selected event with the theme, category and campaign ids. If a put
     * throws, the partly filled object is still logged.
     */
    private void logThemeSelected(int categoryId, Theme theme) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("theme_id", theme.getThemeId());
            jsonObject.put("theme_category_id", categoryId);
            jsonObject.put("brand_campaign_id", theme.brandCampaignId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsLogger.getInstance().logEventNow("Themes tab home screen",
                "feature",
                "kb_theme_selected",
                jsonObject.toString());
    }

    /**
     * Builds the local category (id -1) from the theme list saved in preferences; missing or
     * unparsable JSON that yields null becomes an empty list. The dummy add-tile theme is made on
     * an io thread. On the main thread the local category is then put at index 0 of the given
     * list, that list becomes themeCategories, and a new layout manager, adapter and scroll
     * listener are installed. fetchThemes calls this twice per fetch, so the adapter is rebuilt
     * each time.
     */
    public void loadThemes(List<ApiThemeResponse> categories) {
        String themesListString = preferences.myThemesList().get();
        List<Theme> themeslListTemp = null;
        themeslListTemp = BobbleApp.getInstance().getGson().fromJson(themesListString, new TypeToken<List<Theme>>() {
        }.getType());
        List<Theme> myThemes = themeslListTemp != null ? themeslListTemp : new ArrayList<>();
        ApiThemeResponse myThemeCategory = new ApiThemeResponse();
        myThemeCategory.themeCategoryId = -1;
        myThemeCategory.themeCategoryName = context.getString(R.string.my_theme_category_name);
        Single.fromCallable(this::createDummyTheme)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Theme>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Theme theme) {
                        // With saved themes, the dummy goes first and AppUtils2.addMissingThemes
                        // may add more entries to the saved list, which then backs the local
                        // category.
                        if (myThemes != null && myThemes.size() > 0) {
                            myThemes.add(0, theme);

                            AppUtils2.addMissingThemes(myThemes, preferences);

                            myThemeCategory.themes = myThemes;
                            myThemeCategory.numPreviewThemes = myThemes.size();
                        } else {
                            // With no saved themes, the category uses AppUtils2's custom theme
                            // list, which must not be empty. Its first entry is read before the
                            // dummy is inserted at index 0, so customTheme is the original head,
                            // which is saved to preferences when not already in myThemes.
                            List<Theme> customThemes = AppUtils2.getCustomThemes();
                            Theme customTheme = customThemes.get(0);
                            customThemes.add(0, theme);
                            if (!myThemes.contains(customTheme)) {
                                myThemes.add(customTheme);
                                DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:5:" + customTheme.getThemeId());
                                AppUtils2.saveCustomTheme(customTheme, preferences, false);
                            }

                            myThemeCategory.themes = customThemes;
                            myThemeCategory.numPreviewThemes = customThemes.size();
                        }

                        if (myThemeCategory != null) {
                            // The caller's list is changed in place: the local category goes to
                            // position 0, and this very list object becomes the shared
                            // themeCategories.
                            categories.add(0, myThemeCategory);
                            themeCategories = categories;
                            // After each layout pass, if a category id matches
                            // MainActivity.themeId, the list scrolls to the row after it, or to
                            // that row when it is the last. For example, a match at index 2 of 5
                            // rows scrolls to 3. MainActivity.themeId and latestImagePath are then
                            // reset, so the jump happens once.
                            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                                @Override
                                public void onLayoutCompleted(RecyclerView.State state) {
                                    super.onLayoutCompleted(state);
                                    try {
                                        if (!ConditionUtils.isNotEmptyList(themeCategories)
                                                || themesRecyclerView == null) {
                                            return;
                                        }
                                        for (int i = 0; i < themeCategories.size(); i++) {
                                            if (themeCategories.get(i).themeCategoryId == MainActivity.themeId) {
                                                if (themeCategories.size() > (i + 1)) {
                                                    themesRecyclerView.scrollToPosition(i + 1);
                                                } else {
                                                    themesRecyclerView.scrollToPosition(i);
                                                }
                                                MainActivity.themeId = -1;
                                                MainActivity.latestImagePath = "";
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            themesRecyclerView.setLayoutManager(layoutManager);
                            ThemeCategoryAdapter themesAdapter = new ThemeCategoryAdapter(context, themeCategories, layoutManager);
                            themesRecyclerView.setAdapter(themesAdapter);
                            themesRecyclerView.getAdapter().notifyDataSetChanged();
                            // Adds up vertical scroll deltas and records visible impressions each
                            // time the total reaches scrollThreshold in either direction. With a
                            // threshold of 120, scrolls of 50, 40 and 35 reach 125, trigger
                            // tracking and reset the total to 0.
                            themesRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                                int scrolled = 0;

                                @Override
                                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    scrolled += dy;
                                    if (Math.abs(scrolled) >= scrollThreshold) {
                                        trackVisibleImpressions();
                                        scrolled = 0;
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Removes by list position from the local category at index 0, then deletes the stored theme
     * by id. Position and id must refer to the same theme, or the list and preferences get out of
     * step.
     */
    public void onThemeDeleted(int themeId, int position) {
        themeCategories.get(0).themes.remove(position);
        AppUtils2.deleteThemeById(themeId,preferences);
        if (themesRecyclerView.getAdapter() != null) {
            themesRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Starts a theme download after making sure external storage can be used. Without storage
     * access it only requests permission and returns, and the callback is not called at all in
     * that case. Otherwise it creates the folders, logs the start and hands the theme and image
     * URLs to ThemeDownloader.
     */
    public void downloadTheme(Theme selectedTheme, Map<String, String> imageUrls, DownloadListener callback) {
        // check if we can write to external storage, else request for permission
        if (!AppUtils2.canAccessStorage(context)) {
            AppUtils2.requestStoragePermission(context);
            return;
        }

        AppUtils2.createFolders("external", context);
        try {
            JSONObject data = new JSONObject();
            data.put("themeId", String.valueOf(selectedTheme.getThemeId()));
            data.put("themeName", selectedTheme.getThemeName());
            AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                    "Theme download started",
                    "theme_download_started",
                    data.toString(), System.currentTimeMillis() / 1000,
                    Constants.StepCount.THREE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ThemeDownloader reports success through onThemeSelected and failure through
        // onThemeApply; each one forwards the caller's callback to the matching local handler.
        ThemeDownloader.getInstance().downloadTheme(selectedTheme, imageUrls, new ThemeActionListener() {
            @Override
            public void onThemeSelected(Theme theme) {
                onThemeDownloaded(theme, callback);
            }

            @Override
            public void onThemeApply(Theme theme, com.androidnetworking.error.ANError error) {
                onThemeDownloadFailed(theme, error, callback);
            }
        });


    }

    /**
     * Returns a one-shot listener for camera-image themes. On the UI thread it appends each theme
     * to the end of the local category through updateTheme, using the current size as the
     * position. Only when updateTheme reports a new entry is the theme also inserted into
     * preferences at that position; for example, 4 local themes and 2 new ones go to positions 4
     * and 5. The field is cleared afterwards, so the next call builds a new listener.
     */
    public ThemesListener getThemeListener() {
        if (themeListener == null) {
            themeListener = new ThemesListener() {
                @Override
                public void onThemesLoaded(List<Theme> themes) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (themesRecyclerView != null && themesRecyclerView.getAdapter() != null && themesRecyclerView.getAdapter() instanceof ThemeCategoryAdapter) {
                                    for (int i = 0; i < themes.size(); i++) {
                                        int themePos = themeCategories.get(0).themes.size();
                                        if (((ThemeCategoryAdapter) themesRecyclerView.getAdapter()).updateTheme(themes.get(i), themePos)) {
                                            themesRecyclerView.getAdapter().notifyDataSetChanged();
                                            AppUtils2.insertTheme(themes.get(i),preferences,themePos);
                                        }

                                    }
                                }
                                themeListener = null;
                            }
                        });
                    }
                }
            };
        }
        return themeListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent ends handling here, so a cancelled picker or editor does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        // Request 0 is the gallery pick: the chosen image is passed to CustomThemeActivity with
        // "from" set to 2, and that activity's result comes back as request 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            final Uri imageUri = data.getData();
            if (imageUri != null) {
                Intent customThemeActivity = new Intent(getActivity(), CustomThemeActivity.class);
                customThemeActivity.setData(imageUri);
                customThemeActivity.putExtra("from", 2);
                startActivityForResult(customThemeActivity, 1);
                AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                        "Custom theme image chosen",
                        "custom_theme_image_chosen",
                        "gallery", System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Handle returned data from custom theme creation
            ThemeManager.getInstance().getCurrentTheme().unsubscribeToAllFeatureSubscriptions();
            // Request 1 returns the created theme as JSON in the "customTheme" extra. It is placed
            // at position 1, right after the add tile, then loaded and previewed. The
            // custom-theme-created flag is saved even when the list has no adapter.
            String themeJson = data.getStringExtra("customTheme");
            Theme theme = BobbleApp.getInstance().getGson().fromJson(themeJson, new TypeToken<Theme>() {
            }.getType());
            if (themesRecyclerView.getAdapter() != null) {
                ((ThemeCategoryAdapter) themesRecyclerView.getAdapter()).updateTheme(theme, 1);
                themesRecyclerView.getAdapter().notifyDataSetChanged();
                ThemeManager.getInstance().loadThemeById(context, theme.getThemeId());
                KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                if (instance != null) {
                    instance.updateOnThemeChange();
                    editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    showThemePreview(editText, theme);
                }
            }
            UiPrefs.getInstance().setCustomThemeCreated(true);
            UiPrefs.getInstance().applyEdits();
        }
    }

    /** Called by the host activity once this fragment is attached: the host becomes context. */
    public void onHostAttached() {
        context = getActivity();
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
    }

    /**
     * Inflates the layout, binds the views and their listeners, and starts the first theme fetch.
     * Preferences must be assigned before fetchThemes, because loadThemes reads them. rootLayout
     * must be assigned before showNewThemeNotification, which looks up the card stub through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_theme, container, false);
        context = getActivity();
        // For example, an item height of 240 px gives a scroll threshold of 120 px.
        scrollThreshold = (int) (context.getResources().getDimension(R.dimen.theme_item_height) / 2);
        themesRecyclerView = (CommonEmptyRecyclerView) root.findViewById(R.id.keyboard_themes_recycler_view_fragment);


        final SwitchCompat keyboardBorderToggle = (SwitchCompat) root.findViewById(R.id.keyBordertoggle);
        final SwitchCompat accentedCharacterToggle = (SwitchCompat) root.findViewById(R.id.accentedCharcterToggle);
        editText = (CustomBindedEditText) root.findViewById(R.id.editText);
        editText.setOnViewListener(this);

        progressLayout = root.findViewById(R.id.progressLayout);
        keyboardContainer = (ConstraintLayout) root.findViewById(R.id.KeyboardContainer);
        selectionPromptView = (SelectionPromptView) root.findViewById(R.id.selection_prompt_view);

        // Tapping the overlay closes the soft input and the preview container, and brings back the
        // floating button.
        root.findViewById(R.id.overlay_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(editText);
            }
        });
        fabCard = root.findViewById(R.id.fab_card);
        // The floating button previews the theme ThemeManager holds as current.
        root.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.logDebug("keyboardThemesView", themesRecyclerView.toString());
                AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "Try theme float button tapped",
                        "try_theme_float_button_tapped", "", System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
                editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                showThemePreview(editText, ThemeManager.getInstance().getCurrentTheme());
            }
        });

        ImageView closeKeyboard = root.findViewById(R.id.collapse_keyboard);
        closeKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard(editText);
                AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "collapse button tapped", "collapse_button_tapped", "",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
            }
        });

        this.preferences = BobbleApp.getInstance().getPrefs();

        // The toggles get their saved state before their listeners are attached, so setting them
        // here neither logs analytics nor writes preferences.
        keyboardBorderToggle.setChecked(KeyboardPrefs.getBoolean("keyBorderEnabled"));
        accentedCharacterToggle.setChecked(KeyboardPrefs.getBoolean("topKeyEnabled"));

        keyboardBorderToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                        "Key border",
                        "key_border", String.valueOf(keyboardBorderToggle.isChecked()),
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
                // Each toggle writes its KeyboardPrefs key, commits it at once, and then tells the
                // keyboard switcher to redraw with the new setting.
                KeyboardPrefs.setBoolean("keyBorderEnabled", isChecked, false);
                KeyboardPrefs.commit();
                keyboardSwitcher.updateOnKeyBorderChange();
            }
        });

        accentedCharacterToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                        "Key Accented",
                        "key_accented", String.valueOf(isChecked),
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
                KeyboardPrefs.setBoolean("topKeyEnabled", isChecked, false);
                KeyboardPrefs.commit();
                keyboardSwitcher.updateOnAccentedCharacterChange(isChecked);
            }
        });

        try {
            placeholderColors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shuffling gives each screen visit a different order of placeholder colours; an empty
        // list after a failed read is shuffled without effect.
        Collections.shuffle(placeholderColors);
        fetchThemes();

        // Check whether the keyboard is shown or hidden
        final RelativeLayout layout = (RelativeLayout) root.findViewById(R.id.activity_keyboard_themes);

        // Treats the soft keyboard as open when the root view is more than 100 px taller than the
        // visible window frame; e.g. a 2000 px root with a 1200 px frame gives 800. While it is
        // open, the two toggles are enabled only if InputMethodUtils.isBrireRaDefault is
        // true. When it is closed, they keep their last state.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                layout.getWindowVisibleDisplayFrame(r);
                int screenHeight = layout.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 100) {
                    // keyboard is opened
                    boolean keyboardSelected = InputMethodUtils.isBrireRaDefault(context);
                    if (keyboardSelected) {
                        // keyboard is selected
                        keyboardBorderToggle.setEnabled(true);
                        accentedCharacterToggle.setEnabled(true);
                    } else {
                        keyboardBorderToggle.setEnabled(false);
                        accentedCharacterToggle.setEnabled(false);
                    }
                }
            }
        });

        // Camera images are queried only until the preferences flag says they were loaded. The
        // handler is kept so that onPause can cancel operation token 1.
        if (!preferences.cameraImagesLoaded().get()) {
            queryHandler = AppUtils2.queryCameraImagesAsync(getActivity(), getThemeListener(), "Themes tab home screen");
        }

        keyboardEducationLayout = (RelativeLayout) root.findViewById(R.id.keyboardLayout);
        enableStep1Button = (Button) root.findViewById(R.id.enable_step_1);
        enableStep2Button = (Button) root.findViewById(R.id.enable_step_2);
        rootLayout = (RelativeLayout) root;
        showNewThemeNotification(MainActivity.themeId, MainActivity.latestImagePath);
        return root;
    }

    /**
     * Drops both pollers' pending runnables, so they stop running once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (secondStepHandler != null)
            secondStepHandler.removeCallbacksAndMessages(null);

        if (firstStepHandler != null)
            firstStepHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Detaches the edit text's listener and lets the category adapter reset its banner ad.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        editText.clearListener();
        if (themesRecyclerView != null) {
            ThemeCategoryAdapter themesAdapter = (ThemeCategoryAdapter) themesRecyclerView.getAdapter();
            if (themesAdapter != null) {
                themesAdapter.selfDestroy();
            }
        }
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, but only while the fragment is
     * registered, from onResume to onPause.
     */
    public void onEventMainThread(EventModels.DeleteCustomThemeEvent event) {
        if (themesRecyclerView.getAdapter() != null) {
            onThemeDeleted(event.getThemeId(), event.getPosition());
        }
    }

    /**
     * Closes an open preview, cancels the camera query, stops event delivery and, once enabled,
     * flushes impressions, in that order.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (keyboardContainer != null && keyboardContainer.getVisibility() == View.VISIBLE) {
            onBackKey();
        }

        if (queryHandler != null) {
            queryHandler.cancelOperation(1);
        }
        try {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shouldLogImpressions) {
            logImpressions();
        }

    }

    /**
     * Registers for events, re-checks keyboard setup and starts a fetch, which the in-flight guard
     * turns into a no-op while one is running. A preview left open is closed through onBackKey
     * when no new-theme card is pending; otherwise only the container is hidden. Any exception is
     * caught so that a failure in these steps does not crash the resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            de.greenrobot.event.EventBus.getDefault().register(this);


            checkKeyboardEducation();
            fetchThemes();

            if (keyboardContainer != null && keyboardContainer.getVisibility() == View.VISIBLE) {
                if (themeNotificationState == 0) {
                    onBackKey();
                } else {
                    keyboardContainer.setVisibility(View.GONE);
                }
            }

            if (themesRecyclerView.getAdapter() != null) {
                themesRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads themes once per call unless a request is in flight. It draws local themes right away
     * with an empty server list, then asks the server for categories with the user parameters,
     * reading only from the cache when the device is offline. Successful categories are passed to
     * loadThemes on the main thread, and a failed request draws the local-only list again.
     */
    public void fetchThemes() {
        if (isFetchingThemes)
            return;
        isFetchingThemes = true;
        loadThemes(new ArrayList<>());
        DebugLog.logVerbose("fetching online Themes");
        HashMap<String, String> params = new HashMap<>();
        String url = "https://api.service.example/v4/themes/getList";
        AnalyticsParams.addUserParams(context, params);
        AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "fetching themeList started",
                "fetching_themeList_started", "",
                System.currentTimeMillis() / 1000,
                Constants.StepCount.THREE);
        com.androidnetworking.common.ANRequest.GetRequestBuilder ApiRequestBuilder = new com.androidnetworking.common.ANRequest.GetRequestBuilder<>(url);
        if (!NetworkDataUtils.isNetworkConnected(context)) {
            ApiRequestBuilder.getResponseOnlyIfCached();
        }

        ApiRequestBuilder.addQueryParameter(params)
                .setTag(TAG)
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build().setAnalyticsListener(new com.androidnetworking.interfaces.AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTaken, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug(TAG, "api_call_" + url + " timeTakenInMillis : " + timeTaken + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                        AnalyticsLogger.getInstance().logEvent("api_call", url,
                                String.valueOf(timeTaken), bytesSent + "_" + bytesReceived + "_" + isFromCache,
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE);
                    }
                })

                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            isFetchingThemes = false;
                            // JSONObject.get throws when a key is missing, so a response without
                            // "themeCategories" lands in the catch block, and the default theme
                            // properties are then skipped too.
                            if (object.get("themeCategories") != null) {
                                AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                        "fetching themeList completed",
                                        "fetching_themeList_completed", "",
                                        System.currentTimeMillis() / 1000,
                                        Constants.StepCount.THREE);
                                List<ApiThemeResponse> themes = BobbleApp.getInstance().getGson().fromJson(object.getJSONArray("themeCategories").toString(), new TypeToken<List<ApiThemeResponse>>() {
                                }.getType());
                                // The background preload walks its own copy, because loadThemes
                                // later inserts the local category into the themes list on the
                                // main thread.
                                List<ApiThemeResponse> themeslListTemp = new ArrayList<>(themes);
                                // Preload the selection prompt logos in the background
                                ThreadManager.getInstance().getProvider()
                                        .forCommonThreadTasks().submit(new Callable() {
                                            @Override
                                            public Object call() {
                                                if (themes == null) return null;
                                                for (ApiThemeResponse response : themeslListTemp) {
                                                    List<Theme> currentThemeList = response.themes;
                                                    if (currentThemeList == null) {
                                                        continue;
                                                    }
                                                    for (Theme theme1 : currentThemeList) {
                                                        if (theme1.getSelectionPromptDetails() != null) {
                                                            com.bumptech.glide.Glide
                                                                    .with(BobbleApp.getInstance())
                                                                    .load(theme1.getSelectionPromptDetails().getLogoURL())
                                                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                                                                    .preload();
                                                        }
                                                    }
                                                }
                                                return null;
                                            }
                                        });
                                ThreadManager.getInstance().getProvider().forMainThreadTasks()
                                        .execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadThemes(themes);
                                            }
                                        });
                            }
                            // Save default keyboard theme properties
                            if (object.get("defaultThemeProperties") != null) {
                                // Stored as a raw JSON string; the new-theme card's apply button
                                // parses it into the base of a new custom theme.
                                preferences.defaultThemeProperties().set(object.getString("defaultThemeProperties"));
                            }
                        } catch (Exception e) {
                            isFetchingThemes = false;
                            e.printStackTrace();
                            DebugLog.logDebug("getThemesList", "error");
                        }
                    }

                    @Override
                    public void onError(com.androidnetworking.error.ANError error) {
                        // On failure the flag is cleared and the local-only list is drawn again
                        // with an empty server list.
                        isFetchingThemes = false;
                        ThreadManager.getInstance().getProvider().forMainThreadTasks()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadThemes(new ArrayList<>());
                                    }
                                });
                        AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                "fetching themeList failed",
                                "fetching_themeList_failed", "",
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE);
                        ErrorResponseParser.logErrorResponse(error, "getThemesList");
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (shouldLogImpressions) {
            logImpressions();
        }
    }

    /**
     * Closes the soft input for the view's window. The finally block hides the preview container
     * and shows the floating button even if the input manager call throws.
     */
    @SuppressLint("RestrictedApi")
    public void hideKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            keyboardContainer.setVisibility(View.GONE);
            fabCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Goes through the category rows the list's layout manager reports as visible and asks each
     * row's section adapter to record which of its themes are on screen. Rows whose view holder
     * cannot be found at a position are skipped.
     */
    void trackVisibleImpressions() {

        if (themesRecyclerView == null) {
            return;
        }
        final LinearLayoutManager layoutManager = (LinearLayoutManager) themesRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            ThemeCategoryAdapter.CategoryViewHolder holder = (ThemeCategoryAdapter.CategoryViewHolder) themesRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                SectionThemeAdapter sectionThemeAdapter = (SectionThemeAdapter) holder.sectionThemes.getAdapter();
                if (sectionThemeAdapter != null) {
                    sectionThemeAdapter.trackVisibleThemes();
                }
            }
        }

    }

    /**
     * Fetches one theme's details for the new-theme card using device parameters, and keeps the
     * result in notificationTheme for the apply button. The card shows the name, then the
     * background image for "image" themes or the keyboard background colour for "color" themes.
     * Nothing is shown if the card views do not exist yet.
     */
    public void fetchNotificationTheme(String themeNotificationUrl) {
        HashMap<String, String> params = new HashMap<>();
        AnalyticsParams.addDeviceParams(context, params);

        com.androidnetworking.AndroidNetworking.get(themeNotificationUrl)
                .setTag(TAG)
                .addQueryParameter(params)
                .setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                try {
                    if (object.get("theme") != null) {
                        notificationTheme = BobbleApp.getInstance().getGson().fromJson(object.getJSONObject("theme").toString(), new TypeToken<Theme>() {
                        }.getType());

                        if (notificationTheme != null && themePreviewImage != null) {
                            themeNameText.setText(notificationTheme.getThemeName());
                            if (notificationTheme.getThemeType().equals("image")) {
                                themePreviewImage.setImageURI(Uri.parse((notificationTheme.getThemeBackgroundImage())));
                            } else if (notificationTheme.getThemeType().equals("color")) {
                                themePreviewImage.setBackgroundColor(Color.parseColor(notificationTheme.getKeyboardBackgroundColor()));
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.logDebug("getThemesList", "error");
                }
            }

            @Override
            public void onError(com.androidnetworking.error.ANError error) {
                DebugLog.logVerbose("getting error while fetching the new notification theme");
            }
        });
    }


    /**
     * Inflates the new-theme card once, while themeNotificationState is 1 and no card is already
     * showing. Fresco is initialised first because the card contains a SimpleDraweeView. With a
     * non-zero id the theme is fetched from the server; otherwise a non-blank local image path is
     * shown directly.
     */
    @SuppressLint("RestrictedApi")
    public void showNewThemeNotification(int notificationThemeId, String latestImagePath) {
        if (themeNotificationState == 1) {
            Fresco.initialize(context);
            if (newThemeStub == null) {
                newThemeStub = (ViewStub) rootLayout.findViewById(R.id.new_theme_addition);
                newThemeView = newThemeStub.inflate();
                fabCard.setVisibility(View.GONE);
                themeNameText = (TextView) newThemeView.findViewById(R.id.theme_text);
                themePreviewImage = (SimpleDraweeView) newThemeView.findViewById(R.id.keyboard_theme_preview);
                Button applyButton = (Button) newThemeView.findViewById(R.id.button_apply);
                ImageView closeNewTheme = (ImageView) newThemeView.findViewById(R.id.theme_notification_close);
                closeNewTheme.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing removes the card and resets the stub, the view and the state, so
                        // a later call with state 1 can inflate the card again.
                        rootLayout.removeView(newThemeView);
                        newThemeStub = null;
                        newThemeView = null;
                        themeNotificationState = 0;
                        fabCard.setVisibility(View.VISIBLE);
                        AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "theme notification close button tapped",
                                "theme_notification_close_button_tapped", "",
                                System.currentTimeMillis() / 1000,
                                Constants.StepCount.THREE);
                    }
                });
                // Fetching the new theme
                if (notificationThemeId != 0) {

                    fetchNotificationTheme("https://api.service.example/v4/themes/" + String.valueOf(notificationThemeId) + "/details");
                } else if (ConditionUtils.isNotBlank(latestImagePath)) {
                    Uri imageUri = Uri.fromFile(new File(latestImagePath));
                    themePreviewImage.setImageURI(imageUri);
                }

                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With a local image path, a new custom theme is built from the stored
                        // default properties. Its id is one below the last custom id (a last id of
                        // -3 gives -4), and the new value is stored back. It then replaces
                        // whatever theme the server fetch set.
                        if (ConditionUtils.isNotBlank(latestImagePath)) {
                            preferences.customThemeImagePath().set(latestImagePath);
                            preferences.latestImageIsLocal().set(true);
                            preferences.pendingThemeImage().set("");
                            Theme customTheme = BobbleApp.getInstance().getGson().fromJson(preferences.defaultThemeProperties().get(), Theme.class);
                            if (customTheme != null) {
                                customTheme.setStoredThemeBackgroundImage(latestImagePath);
                                customTheme.setThemeId(preferences.lastCustomThemeId().get() - 1);
                                preferences.lastCustomThemeId().set(customTheme.getThemeId());
                                customTheme.setThemePreviewImage(latestImagePath);
                                customTheme.setThemeType("image");
                                customTheme.setThemeName("customTheme");
                                DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:1:" + customTheme.getThemeId());
                                AppUtils2.saveCustomTheme(customTheme, preferences, false);
                                notificationTheme = customTheme;
                            }
                        }

                        // With no theme built or fetched, the button does nothing and the card
                        // stays open.
                        if (notificationTheme != null) {
                            ThemeManager.getInstance().getCurrentTheme().unsubscribeToAllFeatureSubscriptions();
                            Theme selectedTheme = notificationTheme;
                            preferences.currentThemeId().set(selectedTheme.getThemeId());
                            AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "theme notification apply button tapped",
                                    "theme_notification_apply_button_tapped", selectedTheme.getThemeName(),
                                    System.currentTimeMillis() / 1000,
                                    Constants.StepCount.THREE);
                            if (themesRecyclerView.getAdapter() != null) {
                                ThemeCategoryAdapter adapter = (ThemeCategoryAdapter) themesRecyclerView.getAdapter();
                                // A theme not yet in the local category is downloaded first when
                                // it is an image theme, or saved and applied at once otherwise.
                                // Either way it ends up inserted at position 1, right after the
                                // add tile.
                                int index = adapter.indexOfTheme(selectedTheme);
                                if (index == -1) {
                                    if (selectedTheme.getThemeType().equalsIgnoreCase("image")) {
                                        // Download and apply from background
                                        HashMap<String, String> imageUrls = ThemeImageUrls.getImageUrls(selectedTheme);
                                        downloadTheme(selectedTheme, imageUrls, new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                if (adapter != null) {
                                                    adapter.replaceTheme(selectedTheme, -1, 1);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onError(com.androidnetworking.error.ANError error) {
                                            }
                                        });
                                    } else {
                                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:2:" + selectedTheme.getThemeId());
                                        AppUtils2.saveCustomTheme(selectedTheme, preferences,false);
                                        ThemeManager.getInstance().loadThemeById(context, selectedTheme.getThemeId());
                                        adapter.replaceTheme(selectedTheme, -1, 1);
                                        AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                                "Theme selected", "theme_selected",
                                                selectedTheme.getThemeName(), System.currentTimeMillis() / 1000,
                                                Constants.StepCount.THREE);
                                        KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                                        if (instance != null) {
                                            instance.updateOnThemeChange();
                                            showThemePreview(editText, selectedTheme);
                                        }
                                        themesRecyclerView.getAdapter().notifyDataSetChanged();
                                    }
                                } else {
                                    // A theme already in the local category is moved from its
                                    // index to position 1 and loaded again; preferences already
                                    // got its id above.
                                    ThemeManager.getInstance().loadThemeById(context, selectedTheme.getThemeId());
                                    adapter.replaceTheme(selectedTheme, index, 1);
                                    KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                                    AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                            "Theme selected", "theme_selected",
                                            selectedTheme.getThemeName(), System.currentTimeMillis() / 1000,
                                            Constants.StepCount.THREE);
                                    if (instance != null) {
                                        instance.updateOnThemeChange();
                                        showThemePreview(editText, selectedTheme);
                                    }

                                    themesRecyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                            // After applying, the card is removed and its state reset as on close.
                            // For image themes this happens before the download finishes.
                            themeNotificationState = 0;
                            fabCard.setVisibility(View.VISIBLE);
                            rootLayout.removeView(newThemeView);
                            newThemeStub = null;
                            newThemeView = null;
                        }
                    }
                });
            }
        }

    }

    /**
     * A posted theme is placed at position 1 of the local category, or moved there if its id is
     * already listed.
     */
    public void onEventMainThread(ThemeHolder themeHolder) {
        if (themeHolder != null && themeHolder.getTheme() != null && themesRecyclerView.getAdapter() != null) {
            ((ThemeCategoryAdapter) themesRecyclerView.getAdapter()).updateTheme(themeHolder.getTheme(), 1);
            themesRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void onEventMainThread(String event) {

        // "campaignThemeDownloaded" only rebinds the list; "themes" also allows the banner
        // impression to be logged from now on.
        if (event != null && event.equalsIgnoreCase("campaignThemeDownloaded")) {
            if (themesRecyclerView != null && themesRecyclerView.getAdapter() != null) {
                themesRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        if (event != null && event.equalsIgnoreCase("themes")) {
            themesUpdated = true;
            if (themesRecyclerView != null && themesRecyclerView.getAdapter() != null) {
                themesRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * The progress overlay is shown while a server image theme downloads from a grid tap.
     */
    private void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    private int getCurrentThemeId() {
        return preferences.currentThemeId().get();
    }

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackKey() {
        hideKeyboard(editText);
    }

    public ConstraintLayout getKeyboardContainer() {
        return keyboardContainer;
    }

    /**
     * True only while the fragment is attached to an activity; guards calls that need
     * getActivity().
     */
    public boolean isFragmentReady() {
        return isAdded() && getActivity() != null;
    }

    /**
     * Turns on impression flushing; it is never turned off here, so every later pause or refresh
     * flushes.
     */
    @Override
    public void onDismiss() {
        shouldLogImpressions = true;
    }

    /**
     * Adapter for the category list, shared between category rows (view type 1) and a banner ad
     * row (view type 2). It reads and edits the shared themeCategories, whose local category must
     * be at index 0. Ad callbacks append the banner row at the end and assume it stays last.
     */
    private class ThemeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdListener, AdLoadCallback {
        private final Context context;
        private final LinearLayoutManager layoutManager;
        private List<ApiThemeResponse> categories;
        private AdManager bannerAd;
        private boolean bannerLoadFailed = false;
        private boolean resourceReady = false;
        private boolean bannerImpressionLogged = false;
        private int bannerPosition = -1;
        private int bannerPadding;

        ThemeCategoryAdapter(Context context, List<ApiThemeResponse> categories, LinearLayoutManager layoutManager) {
            this.context = context;
            this.categories = categories;
            this.bannerAd = new AdManager();
            this.layoutManager = layoutManager;
            // 10 dp in pixels, used as the corner radius of the category banner images.
            this.bannerPadding = ViewUtils.intDpToPx(10, context);
        }

        /**
         * Looks up a theme by id in the local category only, returning its index or -1. Themes
         * from other categories that are not yet local therefore give -1.
         */
        private int indexOfTheme(Theme theme) {
            if (themesRecyclerView.getAdapter() == null)
                return -1;

            Theme copyTheme = new Theme(theme);

            int i = 0;
            for (Theme themeInList : themeCategories.get(0).themes) {
                if (themeInList.getThemeId() == copyTheme.getThemeId()) {
                    return i;
                }
                i++;
            }

            return -1;
        }

        private void bindInviteBanner(PlaceholderViewHolder holder, int position) {
            if (!isBannerAd(position)) return;
            holder.hide();
        }

        /**
         * Bounds-checked, so positions outside the list report false instead of throwing.
         */
        private boolean isBannerAd(int position) {
            return categories != null && position >= 0 && position < categories.size() && categories.get(position).isBannerAd;
        }


        /**
         * With -1 as the old index it only inserts; otherwise it removes first and then inserts,
         * so the new index counts in the shortened list. For example, [a,b,c,d,e] with old 4 and
         * new 1 becomes [a,e,b,c,d].
         */
        private void replaceTheme(Theme theme, int oldThemeIndex, int newThemeIndex) {
            if (oldThemeIndex == -1) {
                themeCategories.get(0).themes.add(newThemeIndex, theme);
                themesRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                themeCategories.get(0).themes.remove(oldThemeIndex);
                themeCategories.get(0).themes.add(newThemeIndex, theme);

                themesRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        private void setUpBannerBobbleAdViewHolder(BannerAdViewHolder holder, int position) {
            if (!isBannerAd(position)) return;
            holder.bind(bannerAd, bannerLoadFailed);
        }

        /**
         * Logs the banner display once per adapter: only after the "themes" event, once the banner
         * resource is ready, and while the last category row is a banner. The logged flag is set
         * even when the ad source does not match the provider checked here, so no later attempt
         * logs it.
         */
        public void logBannerImpression(boolean shouldLogImpression, boolean isResourceReady, int position) {
            if (!shouldLogImpression) return;
            if (ConditionUtils.isNotEmptyList(themeCategories)
                    && isBannerAd(themeCategories.size() - 1)
                    && !bannerImpressionLogged && isResourceReady) {
                if (bannerAd != null && bannerAd.getBannerAd() != null && bannerAd.getBannerSource() == Constants.AdProvider.BOBBLE_API) {
                    bannerAd.logImpressionEvent("BobbleAPI", "banner", bannerAd.getBannerEventId(), bannerAd.getBannerAd().getTitle(), Constants.RequestState.DISPLAYED, bannerAd.getBannerAd().getPreviewResourceType(), bannerAd.getBannerAd().getRecommendationIdentifier(), "", bannerAd.getBannerAd().getSource());
                }
                bannerImpressionLogged = true;
            }
        }

        /**
         * Returns true only when the theme was new and inserted at the given position, which must
         * then be between 0 and the list size. For a theme whose id is already listed, the old
         * entry is replaced by a copy at min(position, size) and false is returned; with 5 themes
         * and position 8, the copy goes to 4. It returns right after removing, so the loop never
         * continues over the changed list.
         */
        public boolean updateTheme(Theme theme, int position) {
            if (themesRecyclerView.getAdapter() == null)
                return false;

            Theme copyTheme = new Theme(theme);
            for (Theme themeInList : themeCategories.get(0).themes) {
                if (themeInList.getThemeId() == copyTheme.getThemeId()) {
                    themeCategories.get(0).themes.remove(themeInList);
                    themeCategories.get(0).themes.add(Math.min(position, themeCategories.get(0).themes.size()), copyTheme);
                    themesRecyclerView.getAdapter().notifyDataSetChanged();
                    return false;
                }
            }

            themeCategories.get(0).themes.add(position, copyTheme);

            themesRecyclerView.getAdapter().notifyDataSetChanged();

            return true;
        }

        @Override
        public void onAdLoadFailure(AdManager adManager, Constants.AdType adType) {
            // Only the banner ad type is tracked; the flag is handed to the banner holder when it
            // binds.
            if (adType == Constants.AdType.BANNER) {
                bannerLoadFailed = true;
            }
        }

        @Override
        public void onAdLoadStart(AdManager adManager, Constants.AdType adType) {

            // When a banner starts loading, this manager is kept and an empty banner row is
            // appended to the shared list and announced, so the space appears before the content
            // arrives.
            if (adType == Constants.AdType.BANNER) {
                bannerAd = adManager;
                ApiThemeResponse adData = new ApiThemeResponse();
                adData.isBannerAd = true;
                themeCategories.add(adData);
                notifyItemInserted(themeCategories.size() - 1);

            }
        }

        @Override
        public void onAdLoadSuccess(AdManager adManager, Constants.AdType adType) {
            if (adType == Constants.AdType.BANNER) {
                // Rebinds the last row, where onAdLoadStart put the banner, once content has
                // loaded.
                notifyItemChanged(themeCategories.size() - 1);
                bannerLoadFailed = false;
            }

        }


        /**
         * One category row: a header, a view-all or view-less button, an optional banner image,
         * and a nested grid of themes whose layout manager is set once here with 3 as its column
         * argument.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder {

            private final TextView sectionHeader;
            private final TextView sectionButton;
            private final CommonEmptyRecyclerView sectionThemes;
            private final AppCompatImageView bannerImage;
            private boolean expanded = false;

            CategoryViewHolder(View view) {
                super(view);
                sectionHeader = view.findViewById(R.id.section_header);
                sectionButton = view.findViewById(R.id.section_button);
                sectionThemes = view.findViewById(R.id.each_section_themes);
                bannerImage = view.findViewById(R.id.bannerImage);
                sectionThemes.setLayoutManager(new CustomGridLayoutManager(ThemeCategoryAdapter.this.context, 3));
            }
        }

        @Override
        public int getItemCount() {
            // The list passed in is the same object as themeCategories at construction, so ad rows
            // added to themeCategories are counted here.
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Each bind attaches a new SectionThemeAdapter. The expanded state is taken from the
            // adapter already on a reused holder if one is there, otherwise from the category's
            // displayExpandedView.
            if (holder instanceof CategoryViewHolder) {
                final CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                final ApiThemeResponse response = categories.get(position);
                if (response != null) {
                    try {
                        if (response.themeCategoryId == -1) {
                            categoryHolder.bannerImage.setVisibility(View.GONE);

                            // The local category shows at most 6 themes until expanded, and gets
                            // the button only when it has more than 6. For example, 9 themes give
                            // a preview count of 6 and a visible button.
                            response.numPreviewThemes = Math.min(6, response.themes.size());
                            SectionThemeAdapter themeAdapter = (SectionThemeAdapter) categoryHolder.sectionThemes.getAdapter();
                            if (response.themes.size() > 6) {
                                if (themeAdapter != null) {
                                    if (!themeAdapter.isShowAll()) {
                                        categoryHolder.sectionButton.setText(getString(R.string.view_all));
                                        categoryHolder.sectionButton.setVisibility(View.VISIBLE);
                                        categoryHolder.expanded = false;
                                    } else {
                                        categoryHolder.sectionButton.setText(getString(R.string.view_less));
                                        categoryHolder.sectionButton.setVisibility(View.VISIBLE);
                                        categoryHolder.expanded = true;
                                    }
                                } else {
                                    categoryHolder.expanded = response.displayExpandedView;
                                    if (response.displayExpandedView) {
                                        categoryHolder.sectionButton.setText(getString(R.string.view_less));
                                    } else {
                                        categoryHolder.sectionButton.setText(getString(R.string.view_all));
                                    }
                                }
                            } else {
                                categoryHolder.sectionButton.setVisibility(View.GONE);
                            }
                            categoryHolder.sectionThemes.setAdapter(new SectionThemeAdapter(context, response.themes, response.themeCategoryName, response.themeCategoryId, response.numPreviewThemes, categoryHolder.expanded));
                        } else {
                            // Server categories keep the preview count sent by the server; the
                            // button is shown only above 6 themes.
                            if (response.themes.size() <= 6) {
                                categoryHolder.sectionButton.setVisibility(View.GONE);
                            } else {
                                categoryHolder.sectionButton.setVisibility(View.VISIBLE);
                            }

                            if (response.bannerImageURL != null && AppUtils2.isContextAlive(context)) {
                                categoryHolder.bannerImage.setVisibility(View.VISIBLE);
                                Drawable placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.theme_banner_placeholder);
                                if (placeholderDrawable != null) {
                                    // The placeholder is tinted with a random colour: a random
                                    // value of 0.537 gives 53, which modulo 5 colours gives index
                                    // 3.
                                    placeholderDrawable.setColorFilter(placeholderColors.get((
                                            (int) (Math.random() * 100) % placeholderColors.size())), PorterDuff.Mode.SRC_OVER);
                                }
                                com.bumptech.glide.Glide
                                        .with(context)
                                        .load(response.bannerImageURL)
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                                        .placeholder(placeholderDrawable)
                                        .transform(new RoundedCorners(bannerPadding))
                                        .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                                                // Once the banner image is ready, the category and
                                                // its trackers are kept for logImpressions.
                                                // Returning false lets Glide still place the image
                                                // in the view.
                                                if (response.impressionTrackers != null) {
                                                    categoryImpressionTrackers.put(response.themeCategoryId, response.impressionTrackers);
                                                }
                                                bannerCategories.put(response.themeCategoryId, response);
                                                return false;
                                            }
                                        })
                                        .into(categoryHolder.bannerImage);

                            } else {
                                categoryHolder.bannerImage.setVisibility(View.GONE);
                            }
                            SectionThemeAdapter adapter = (SectionThemeAdapter) categoryHolder.sectionThemes.getAdapter();
                            if (adapter != null) {
                                if (!adapter.isShowAll()) {
                                    categoryHolder.sectionButton.setText(getString(R.string.view_all));
                                    categoryHolder.expanded = false;
                                } else {
                                    categoryHolder.sectionButton.setText(getString(R.string.view_less));
                                    categoryHolder.expanded = true;
                                }
                            } else {
                                categoryHolder.expanded = response.displayExpandedView;
                                if (response.displayExpandedView) {
                                    categoryHolder.sectionButton.setText(getString(R.string.view_less));
                                } else {
                                    categoryHolder.sectionButton.setText(getString(R.string.view_all));
                                }
                            }
                            categoryHolder.sectionThemes.setAdapter(new SectionThemeAdapter(context, response.themes, response.themeCategoryName, response.themeCategoryId, response.numPreviewThemes, categoryHolder.expanded));
                        }

                        categoryHolder.sectionHeader.setText(response.themeCategoryName);
                        categoryHolder.sectionButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Expanding raises the limit to the whole list; collapsing goes
                                // back to the category's preview count. Afterwards the outer list
                                // scrolls back to this row.
                                SectionThemeAdapter adapter = (SectionThemeAdapter) categoryHolder.sectionThemes.getAdapter();
                                if (!adapter.isShowAll()) {
                                    adapter.setMaxVisible(response.themes.size());
                                    adapter.notifyDataSetChanged();
                                    adapter.setShowAll(true);
                                    categoryHolder.sectionButton.setText(getString(R.string.view_less));

                                    AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "View less themes tapped",
                                            "View less themes tapped", response.themeCategoryName,
                                            System.currentTimeMillis() / 1000,
                                            Constants.StepCount.THREE);

                                } else {
                                    adapter.setMaxVisible(response.numPreviewThemes);
                                    adapter.setShowAll(false);
                                    adapter.notifyDataSetChanged();
                                    categoryHolder.sectionButton.setText(getString(R.string.view_all));
                                    AnalyticsLogger.getInstance().logEvent("Themes tab home screen", "View more themes tapped",
                                            "View_more_themes_tapped", response.themeCategoryName,
                                            System.currentTimeMillis() / 1000,
                                            Constants.StepCount.THREE);
                                }
                                themesRecyclerView.scrollToPosition(position);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (holder instanceof BannerAdViewHolder) {
                setUpBannerBobbleAdViewHolder((BannerAdViewHolder) holder, position);
            } else if (holder instanceof PlaceholderViewHolder) {
                bindInviteBanner((PlaceholderViewHolder) holder, position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Banner rows get the API ad layout or the invite placeholder layout, depending on the
            // ad source. Any other source falls through to a plain category row.
            if (viewType == 2) {
                if (bannerAd.getBannerSource() == Constants.AdProvider.BOBBLE_API) {
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_banner_ad, parent, false);
                    return new BannerAdViewHolder(context, view, Constants.ShareSource.APP, "themes",
                            ThemeCategoryAdapter.this);
                } else if (bannerAd.getBannerSource() == Constants.AdProvider.NONE) {
                    View view = LayoutInflater.from(context).inflate(R.layout.theme_invite_banner, parent, false);
                    return new PlaceholderViewHolder(context, view, Constants.ShareSource.APP, "themes");
                }
            }

            View view = LayoutInflater.from(context).inflate(R.layout.item_keyboard_theme_section, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onResourceReady(boolean isResourceReady) {
            // Called back by the banner holder when its content is ready; the logging attempt then
            // uses the position saved at attach time.
            resourceReady = isResourceReady;
            logBannerImpression(themesUpdated, resourceReady, bannerPosition);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            if (holder instanceof BannerAdViewHolder) {
                // Saves the banner's layout position each time it comes on screen and tries to log
                // the impression.
                bannerPosition = holder.getLayoutPosition();
                logBannerImpression(themesUpdated, resourceReady, bannerPosition);
            }

        }

        @Override
        public int getItemViewType(int position) {
            ApiThemeResponse apiThemeResponse = categories.get(position);
            if (apiThemeResponse.isBannerAd) {
                return 2;
            }
            return 1;
        }

        /**
         * Releases the banner ad state when the fragment view is destroyed.
         */
        public void selfDestroy() {
            if (bannerAd != null)
                bannerAd.reset();
        }
    }

    /**
     * Grid adapter for the themes of one category. It holds the category's theme list by
     * reference, so its removals also change ApiThemeResponse.themes, and for category -1 they
     * change the local category in themeCategories. Category -1 adds the add tile, selection marks
     * and delete mode; other categories only show previews.
     */
    private class SectionThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private List<Theme> themes;
        private int categoryId;
        private boolean inDeleteMode;
        private String sectionName;
        private int maxVisible;
        private boolean showAll = false;
        private CustomGridLayoutManager layoutManager;

        SectionThemeAdapter(Context context, List<Theme> themes, String sectionName, int categoryId, int maxVisible, boolean showAll) {
            this.context = context;
            this.themes = themes;
            this.categoryId = categoryId;
            // Removes only the first native-ad theme from the shared list; the break also ends the
            // loop before it would move on over the changed list.
            for (Theme theme : themes) {
                if (theme.isNativeAd()) {
                    this.themes.remove(theme);
                    break;
                }
            }
            this.sectionName = sectionName;
            this.maxVisible = maxVisible;
            setShowAll(showAll);
            logNativeAdThemes();
        }

        private void logNativeAdThemes() {
            for (Theme theme : themes) {
                if (theme.isNativeAd()) {
                    DebugLog.logDebug("ThemeDebug", "Name:" + sectionName + ":id:" + theme.getThemeId());
                }
            }
        }

        @Override
        public int getItemCount() {
            // Shows at most maxVisible items until expanded. For example, 9 themes with a limit of
            // 6 report 6.
            if (themes.size() > maxVisible && !isShowAll()) {
                return maxVisible;
            } else {
                return themes.size();
            }
        }
        /**
         * A view counts as visible when it is shown and its on-screen rectangle overlaps the full
         * display rectangle.
         */
        public boolean isViewVisible(View view) {
            if (view == null) {
                return false;
            }
            if (!view.isShown()) {
                return false;
            }
            final Rect currentViewport = new Rect(0, 0, Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
            final Rect viewRect = new Rect();

            view.getGlobalVisibleRect(viewRect);

            return viewRect.intersect(currentViewport);
        }

        /**
         * Records the themes in the grid's visible range that are really on screen. Negative ids,
         * which include the -1 add tile and custom themes, are skipped. Each kept theme is tagged
         * with this category id for the batch event. Nothing is recorded before the adapter is
         * attached, because the layout manager is still null.
         */
        public void trackVisibleThemes() {
            if (layoutManager == null || themes == null) {
                return;
            }
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

            if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
                return;
            }

            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                if (i >= 0 && i < themes.size()) {
                    View view = layoutManager.findViewByPosition(i);
                    if (isViewVisible(view)) {
                        Theme theme = themes.get(i);
                        if (theme != null && theme.getThemeId() >=0 ) {
                            theme.categoryId = categoryId;
                            displayedThemes.add(theme);
                            if (theme.impressionTrackers != null) {
                                themeImpressionTrackers.put(theme, theme.impressionTrackers);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Image taps and long presses apply or manage a theme; the delete button removes a custom
         * theme.
         */
        public class SectionThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            SimpleDraweeView themeImage;
            ImageView deleteButton;
            ImageView addButton;
            public AppCompatImageView selectedIcon;
            TextView addText;
            LinearLayout dummyFrame;

            SectionThemeViewHolder(View view) {
                super(view);
                themeImage = view.findViewById(R.id.themes);
                selectedIcon = view.findViewById(R.id.themeSelected);
                deleteButton = view.findViewById(R.id.delete_custom_theme_btn);
                addButton = view.findViewById(R.id.add_custom_theme_im);
                addText = view.findViewById(R.id.add_custom_theme_tv);
                dummyFrame = view.findViewById(R.id.keyboard_theme_dummy_black_frame);
                deleteButton.setOnClickListener(this);
                themeImage.setOnClickListener(this);
                themeImage.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Ignores taps whose position is no longer inside the list, for example during a
                // rebind.
                if (getAdapterPosition() >= themes.size() || getAdapterPosition() < 0) {
                    return;
                }
                if (v == themeImage) {
                    // Before any branch, the current theme's feature subscriptions are dropped;
                    // the chosen theme subscribes again below.
                    ThemeManager.getInstance().getCurrentTheme().unsubscribeToAllFeatureSubscriptions();
                    if (categoryId == -1) {
                        if (!inDeleteMode) {

                            Theme selectedTheme = themes.get(getAdapterPosition());
                            DebugLog.logDebug("ThemeDebug", "Applying theme:" + selectedTheme.getThemeId() + ":usagedetails:" + selectedTheme.getUsagePromptDetails());
                            selectedTheme.subscribeToAllFeatureSubscriptions();
                            logThemeSelected(categoryId, selectedTheme);
                            // In the local category, position 0 is the add tile: with storage
                            // access it opens the image picker and marks the custom-theme entry
                            // point as tapped.
                            if (getAdapterPosition() == 0) {
                                if (!AppUtils2.canAccessStorage(context)) {
                                    AppUtils2.requestStoragePermission(context);
                                    return;
                                }

                                AppUtils2.createFolders("external", context);
                                openImagePicker();
                                KeyboardPref.getInstance().setCustomThemeTapped(true);
                                KeyboardPref.getInstance().commitChanges();
                                AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                        "Create custom theme tapped",
                                        "create_custom_theme_tapped", "",
                                        System.currentTimeMillis() / 1000,
                                        Constants.StepCount.THREE);
                            } else {
                                // Other local themes are applied only when the keyboard is the
                                // default input method. The changed flag is raised only when the
                                // id differs from the current one.
                                if (InputMethodUtils.isBrireRaDefault(context)) {
                                    if (getCurrentThemeId() != selectedTheme.getThemeId()) {
                                        preferences.themeChangedFlag().set(true);
                                    }
                                    preferences.currentThemeId().set(selectedTheme.getThemeId());

                                    KeyboardPref.getInstance().setUserChoseDefaultTheme(true);
                                    KeyboardPref.getInstance().commitChanges();

                                    ThemeManager.getInstance().loadTheme(context, selectedTheme.getThemeId());
                                    AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                            "Theme selected", "theme_selected",
                                            selectedTheme.getThemeName(), System.currentTimeMillis() / 1000,
                                            Constants.StepCount.THREE);
                                    KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                                    if (instance != null) {
                                        instance.updateOnThemeChange();
                                        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                        showThemePreview(editText, selectedTheme);
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    ToastHelper.getInstance().show(getString(R.string.enable_bobble_keyboard_first));
                                }
                            }
                        } else {
                            // In delete mode, tapping any image leaves delete mode instead of
                            // applying a theme.
                            inDeleteMode = false;
                            notifyDataSetChanged();
                        }
                    } else if (ConditionUtils.isNotEmptyList(themes) && getAdapterPosition() < themes.size() && getAdapterPosition() >= 0) {
                        if (!inDeleteMode) {
                            final Theme selectedTheme = themes.get(getAdapterPosition());
                            selectedTheme.subscribeToAllFeatureSubscriptions();
                            logThemeSelected(categoryId, selectedTheme);
                            // Image themes from server categories need external storage; without
                            // it, permission is requested and the tap ends.
                            if (selectedTheme.getThemeType() != null && selectedTheme.getThemeType().equalsIgnoreCase("image")) {
                                // image themes need external storage, else request for permission
                                if (!AppUtils2.canAccessStorage(context)) {
                                    AppUtils2.requestStoragePermission(context);
                                    return;
                                }

                                AppUtils2.createFolders("external", context);
                            }
                            if (themesRecyclerView.getAdapter() != null) {
                                ThemeCategoryAdapter adapter = (ThemeCategoryAdapter) themesRecyclerView.getAdapter();
                                int index = adapter.indexOfTheme(selectedTheme);
                                // A theme not in the local category is downloaded first when it is
                                // an image theme; the progress overlay stays until either callback
                                // runs. Other themes are saved and applied at once. Both paths
                                // insert the theme at position 1 of the local category.
                                if (index == -1) {
                                    if (selectedTheme.getThemeType() != null && selectedTheme.getThemeType().equalsIgnoreCase("image")) {
                                        showProgress();
                                        // Download and apply from background
                                        HashMap<String, String> imageUrls = ThemeImageUrls.getImageUrls(selectedTheme);
                                        downloadTheme(selectedTheme, imageUrls, new DownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                hideProgress();
                                                preferences.currentThemeId().set(selectedTheme.getThemeId());
                                                adapter.replaceTheme(selectedTheme, index, 1);
                                                notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onError(com.androidnetworking.error.ANError error) {
                                                hideProgress();
                                            }
                                        });
                                    } else {

                                        preferences.currentThemeId().set(selectedTheme.getThemeId());
                                        preferences.themeChangedFlag().set(true);
                                        adapter.replaceTheme(selectedTheme, index, 1);
                                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:3:" + selectedTheme.getThemeId());
                                        AppUtils2.saveCustomTheme(selectedTheme,preferences,false);
                                        ThemeManager.getInstance().loadThemeById(context, selectedTheme.getThemeId());
                                        AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                                "Theme selected", "theme_selected",
                                                selectedTheme.getThemeName(), System.currentTimeMillis() / 1000,
                                                Constants.StepCount.THREE);
                                        KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                                        if (instance != null) {
                                            instance.updateOnThemeChange();
                                            editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                            showThemePreview(editText, selectedTheme);
                                        }
                                        notifyDataSetChanged();
                                    }
                                } else {
                                    // A theme already in the local category is moved from its
                                    // index to position 1 and applied again.
                                    preferences.currentThemeId().set(selectedTheme.getThemeId());
                                    preferences.themeChangedFlag().set(true);
                                    adapter.replaceTheme(selectedTheme, index, 1);
                                    ThemeManager.getInstance().loadThemeById(context, selectedTheme.getThemeId());
                                    KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                                    AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                                            "Theme selected", "theme_selected",
                                            selectedTheme.getThemeName(), System.currentTimeMillis() / 1000,
                                            Constants.StepCount.THREE);
                                    if (instance != null) {
                                        instance.updateOnThemeChange();
                                        editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                                        showThemePreview(editText, selectedTheme);
                                    }

                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            inDeleteMode = false;
                            notifyDataSetChanged();
                        }
                    }
                }
                if (v == deleteButton) {
                    // The value is a theme id. Deleting the current theme first sets the current
                    // id to AppConstants.primaryCode and loads theme 801 before the stored copy is
                    // removed.
                    int themeIndex = themes.get(getAdapterPosition()).getThemeId();
                    if (themeIndex == getCurrentThemeId()) {
                        preferences.currentThemeId().set(AppConstants.primaryCode);
                        ThemeManager.getInstance().loadTheme(context, 801);
                        KeyboardSwitcher instance = KeyboardSwitcher.getInstance();
                        if (instance != null) {
                            instance.updateOnCustomThemeDelete();
                        }
                    }
                    AppUtils2.deleteThemeById(themeIndex,preferences);
                    themes.remove(getAdapterPosition());
                    notifyDataSetChanged();
                    ToastHelper.getInstance().showResourceToast(R.string.custom_theme_deleted);
                    AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                            "Theme long press deleted",
                            "theme_long_press_deleted", "" + themeIndex,
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE);
                }

            }

            @Override
            public boolean onLongClick(View v) {
                // Long press only works in the local category; it turns on delete mode for the
                // whole grid and consumes the event.
                if (categoryId == -1 && getAdapterPosition() != -1) {
                    int themeIndex = themes.get(getAdapterPosition()).getThemeId();
                    inDeleteMode = true;
                    notifyDataSetChanged();
                    AnalyticsLogger.getInstance().logEvent("Themes tab home screen",
                            "Theme long pressed",
                            "theme_long_pressed", "" + themeIndex,
                            System.currentTimeMillis() / 1000,
                            Constants.StepCount.THREE);
                    return true;
                }
                return false;
            }
        }

        /**
         * Gives each tile a placeholder colour by position, e.g. position 7 with 5 colours uses
         * index 2. In the local category, position 0 becomes the add tile and the other tiles show
         * a selection mark when their id is the current theme. Delete buttons appear only in
         * delete mode, never on the add tile or on ids 801 and 67. Themes named "customTheme" and
         * a local latest image load from file paths; other previews are parsed as URIs.
         */
        void bindTheme(SectionThemeViewHolder holder, Theme theme, int position) {
            if (theme != null) {
                try {
                    try {
                        if (ConditionUtils.isNotEmptyList(placeholderColors)) {
                            holder.themeImage.getHierarchy().setProgressBarImage(new ColorDrawable(placeholderColors.get(Long.valueOf(position % placeholderColors.size()).intValue())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (categoryId == -1) {
                        if (inDeleteMode && position != 0 && !(theme.getThemeId() == 801) && !(theme.getThemeId() == 67)) {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            holder.deleteButton.setVisibility(View.GONE);
                        }
                        holder.addText.setVisibility(View.GONE);
                        holder.addButton.setVisibility(View.GONE);
                        if (position == 0) {
                            if (preferences.latestImageIsLocal().get()) {
                                holder.themeImage.setImageURI(Uri.fromFile(new File(theme.getThemePreviewImage())));
                            } else {
                                holder.themeImage.setImageURI((Uri.parse(theme.getThemePreviewImage())));
                            }
                            holder.addText.setVisibility(View.VISIBLE);
                            holder.addButton.setVisibility(View.VISIBLE);
                            holder.deleteButton.setVisibility(View.GONE);
                            holder.selectedIcon.setVisibility(View.GONE);
                            holder.dummyFrame.setVisibility(View.VISIBLE);
                        } else {
                            if (theme.getThemeName().equalsIgnoreCase("customTheme")) {
                                holder.themeImage.setImageURI(Uri.fromFile(new File(theme.getThemePreviewImage())));
                            } else {
                                holder.themeImage.setImageURI((Uri.parse(theme.getThemePreviewImage())));
                            }
                            int currentThemeId = getCurrentThemeId();

                            if (theme.getThemeId() == currentThemeId) {
                                holder.selectedIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.selectedIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.addText.setVisibility(View.GONE);
                        holder.deleteButton.setVisibility(View.GONE);
                        holder.addButton.setVisibility(View.GONE);
                        holder.selectedIcon.setVisibility(View.GONE);
                        holder.themeImage.setImageURI(Uri.parse((theme.getThemePreviewImage())));
                        holder.themeImage.setBackground(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Keeps the grid's layout manager so trackVisibleThemes can find visible positions;
            // the cast requires the grid set in CategoryViewHolder.
            this.layoutManager = (CustomGridLayoutManager) recyclerView.getLayoutManager();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Theme theme = themes.get(position);
            // Every position reports view type 1, so each item is bound through bindTheme.
            switch (holder.getItemViewType()) {
                case 1:
                    bindTheme((SectionThemeViewHolder) holder, theme, position);
                    break;
                default:
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // An empty holder is the default for view types other than 1, which getItemViewType
            // here does not produce.
            RecyclerView.ViewHolder viewHolder = new EmptyViewHolder(layoutInflater.inflate(R.layout.item_empty_recylerview, parent, false));
            switch (viewType) {
                case 1:
                    View v = layoutInflater.inflate(R.layout.item_section_keyboard_theme, null);
                    viewHolder = new SectionThemeViewHolder(v);
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        public boolean isShowAll() {
            return showAll;
        }

        /**
         * Only stores the flag; callers rebind with notifyDataSetChanged so getItemCount's limit
         * takes effect.
         */
        public void setShowAll(boolean showAll) {
            this.showAll = showAll;
        }

        public void setMaxVisible(int maxVisible) {
            this.maxVisible = maxVisible;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }
    }
}
