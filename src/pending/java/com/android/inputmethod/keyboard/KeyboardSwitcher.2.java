package com.android.inputmethod.keyboard;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.IntentProcessorWrapper;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.languages.data.network.model.ApiKeyboardLanguages;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageLayouts;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageSchema;
import com.quadarix.bobbleapp.languages.ui.OnboardingAppUpdateView;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobbleapp.model.KeyboardLoginPromptsModel;
import com.quadarix.bobbleapp.model.ThemePrompts;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.stats.StoryActivity;
import com.quadarix.bobbleapp.stats.YearlyStatActivity;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import com.quadarix.bobbleapp.typingprompt.TypingPromptMessageEntity;
import com.quadarix.bobbleapp.typingprompt.TypingPromptPref;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import com.quadarix.super_app_module.data.models.Action;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;
import app.icons.InvitePromptType;
import app.keyboard.PromptHelper;
import app.keyboard.ThemePromptManager;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.language.LanguagePrefs;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.KeyboardPref;
import app.prefs.KillSwitchPrefs;
import app.prefs.QuickReplyPrefs;
import app.prefs.ReferralPrefs2;
import app.prefs.StoryOfTheDayPrefs;
import app.seeding.DefaultDataSeeder;
import app.share.StoryAnalytics;
import app.seltedor.SelteDorGalleryView;
import app.seltedor.SelteDorManager;
import analytics2.KeyboardPromptAnalytics;
import analytics2.SessionUtils;
import analytics3.PromptAnalytics;
import data.layouts.LayoutRepository;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import overlay.ViewHost;
import survey.Survey;
import survey.SurveyManager;
import sync.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.PromptSelector;
import app.util.RedirectResolver;
import themeprompt.ThemePromptView;

/**
 * Single shared instance that receives callbacks from many keyboard views, prompts and settings
 * screens.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks,
        SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface, CustomInvitePrompt.InvitePromptButtonListener, ViewHost.ViewCallbacks,
        SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.LanguageSelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    private static KeyboardSwitcher sInstance;
    private BrireRa mLatinIME;
    private IntentProcessorWrapper intentProcessorWrapper;

    /**
     * Holds subscriptions from asynchronous saving, seeding and migration, so they can be disposed
     * of together.
     */
    private final CompositeDisposable mKbOpenCompositeDisposable;


    private LinearLayout mTopOverlayView;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private OnboardingAppUpdateView mOnboardingAppUpdateView;

    private String mTypingPromptTriggerdText;
    private View mTopSeparatorView;
    private Context mThemeContext;
    private SharedPreferences mPrefs;

    private boolean shouldJumpToReplies = false;

    private static KeyboardSwitcher newInstance() {
        // Creation and reads share the class lock, so concurrent callers always get the same
        // instance.
        synchronized (KeyboardSwitcher.class) {
            if (sInstance == null) {
                sInstance = new KeyboardSwitcher();
            }
            return sInstance;
        }
    }

    public static void onDestroy() {
        // sInstance must already be set when this is called, or this line throws.
        if (sInstance.intentProcessorWrapper != null) {
            sInstance.intentProcessorWrapper.destroy();
            sInstance.intentProcessorWrapper = null;
        }
        synchronized (KeyboardSwitcher.class) {
            sInstance = newInstance();
        }
    }

    /**
     * Uses an empty string for the third argument.
     */
    private void openContentView(String tab, Bundle bundle) {
        openContentView(tab, bundle, "");
    }

    private void removeTopOverlayView() {
        // Nothing happens when the overlay was never created. Otherwise the top separator is made
        // visible again and the overlay is emptied and hidden.
        if (mTopOverlayView == null) return;
        mTopSeparatorView.setVisibility(View.VISIBLE);
        mTopOverlayView.removeAllViews();
        mTopOverlayView.setVisibility(View.GONE);
    }

    private void saveSelteDor(String animojiUri, String thumbnailUri, String suggestionId) {
        SelteDorManager.getInstance().saveSelteDorAsync(animojiUri, thumbnailUri, suggestionId)
                .subscribeOn(ki.a_2.c())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // Adding the subscription here lets it be disposed of along with the other
                        // work in the composite.
                        mKbOpenCompositeDisposable.add(d);

                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean s) {

                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }
                });
    }

    private void seedLanguages() {
        if (LanguagePrefs.getInstance().isLanguageSeeded()) {
            migrateLanguages();
        } else {
            // Single.fromCallable in RxJava 2 signals a NullPointerException when the callable
            // returns null. A schema without languages therefore ends in onError below, and the
            // seeded flag stays false, so seeding is tried again on the next call.
            Single.fromCallable(KeyboardSwitcher::loadSeedLanguages)
                    .subscribeOn(ki.a_2.c())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<LayoutsModel>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            mKbOpenCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull List<LayoutsModel> layoutsModels) {
                            // The seeded flag is set before migration starts, so a failed
                            // migration does not cause seeding to run again.
                            LanguagePrefs.getInstance().setLanguageSeeded(true);
                            LanguagePrefs.getInstance().apply();
                            migrateLanguages();
                            DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:3");
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            e.printStackTrace();
                            if (mOnboardingAppUpdateView != null) {
                                mOnboardingAppUpdateView.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    // Reads the bundled language schema, stores its layouts and activates the first transliteration layout for new users.
    private static List<LayoutsModel> loadSeedLanguages() {
        String languagesString = DefaultDataSeeder.readSeededLanguage(BobbleApp.getInstance().getAppContext());
        ApiLanguageSchema apiLanguageSchema = BobbleApp.getInstance().getGson().fromJson(languagesString, ApiLanguageSchema.class);
        if (apiLanguageSchema != null && apiLanguageSchema.getKeyboardLanguages() != null) {
            List<ApiKeyboardLanguages> keyboardLanguages = apiLanguageSchema.getKeyboardLanguages();
            // An empty language list returns null, which makes the Single in seedLanguages fail
            // instead of succeed.
            if (keyboardLanguages.size() <= 0) return null;
            List<LayoutsModel> layouts = new ArrayList<>();
            int j = 0;
            // Copies transliteration URLs and checksums from each layout onto its language. A null
            // value never overwrites one already set, and when several layouts of a language carry
            // a value, the last layout in the list wins.
            for (ApiKeyboardLanguages keyboardLanguage : keyboardLanguages) {
                List<ApiLanguageLayouts> apiLanguageLayouts = keyboardLanguage.getLayouts();
                if (apiLanguageLayouts != null) {
                    for (ApiLanguageLayouts languageLayouts : apiLanguageLayouts) {
                        if (languageLayouts.getTransliterationMappingURL() != null)
                            keyboardLanguage.setTransliterationMappingURL(languageLayouts.getTransliterationMappingURL());
                        if (languageLayouts.getTransliterationRegexMappingURL() != null)
                            keyboardLanguage.setTransliterationRegexMappingURL(languageLayouts.getTransliterationRegexMappingURL());
                        if (languageLayouts.getTransliterationCharacterMappingURL() != null)
                            keyboardLanguage.setTransliterationCharacterMappingURL(languageLayouts.getTransliterationCharacterMappingURL());

                        if (languageLayouts.getTransliterationMappingFileChecksum() != null)
                            keyboardLanguage.setTransliterationMappingFileChecksum(languageLayouts.getTransliterationMappingFileChecksum());
                        if (languageLayouts.getTransliterationCharacterMappingFileChecksum() != null)
                            keyboardLanguage.setTransliterationCharacterMappingFileChecksum(languageLayouts.getTransliterationCharacterMappingFileChecksum());

                        // j is the index of the current language, so this writes the same object
                        // back into its own slot.
                        keyboardLanguages.set(j, keyboardLanguage);
                    }
                }
                j++;
            }
            // Each layout gets a number that starts at 1 and rises by 10 across all languages in
            // list order. For example, three layouts give 1, 11 and 21.
            int i = 1;
            for (ApiKeyboardLanguages keyboardLanguage : keyboardLanguages) {
                List<ApiLanguageLayouts> apiLanguageLayouts = keyboardLanguage.getLayouts();
                if (apiLanguageLayouts != null) {
                    for (ApiLanguageLayouts languageLayouts : apiLanguageLayouts) {
                        LayoutsModel layoutsModel = LayoutsModel.fromLanguageLayout(languageLayouts, keyboardLanguage, i);
                        // Layouts that belong to the active language are marked as downloaded.
                        if (layoutsModel.getLanguageId() == LanguageLayoutUtils.getActiveLanguageId()) {
                            layoutsModel.setDownloaded(true);
                        }
                        i += 10;
                        layouts.add(layoutsModel);
                    }
                }
            }
            DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:1:" + layouts.size());
            // Saving happens only when nothing is stored yet, so an existing store is kept. The
            // list read back below can then differ from the seeded list returned at the end.
            LayoutRepository.getInstance().saveIfNoneSaved(layouts);
            List<LayoutsModel> layoutsModels = LayoutRepository.getInstance().getSavedLayouts();
            // Only new installs get the first transliteration-mode layout as the current language.
            // For upgraded users, setCurrentLanguage is not called and the layouts are passed with
            // false.
            if (!AppUtils2.isUpgradedUser()) {
                ActiveLanguages.getInstance().updateLayouts(layoutsModels, true);
                for (LayoutsModel model : layoutsModels) {
                    if (model.isTransliterationMode()) {
                        LanguagePrefs.getInstance().setCurrentLanguage(model.getId());
                        LanguagePrefs.getInstance().apply();

                        ActiveLanguages.getInstance().restoreCurrentPosition();
                        // Only the first transliteration-mode layout is used.
                        break;
                    }
                }
            } else ActiveLanguages.getInstance().updateLayouts(layoutsModels, false);
            return layouts;
        }
        return null;
    }

    private void dismissCustomisationPrompt(PopupWindow window) {
        window.dismiss();
        removeTopView();
    }

    private void openExpressionStats(InvitePromptType promptType, View view) {
        removeTopView();
        removeTutorialPrompt();
        Intent intent;
        if (promptType == InvitePromptType.EXPRESSION_STATS_PROMPT) {
            intent = new Intent(mThemeContext, YearlyStatActivity.class);
            StoryAnalytics.logYearlyStatsClicked(getCurrentPackageName());
        } else {
            intent = new Intent(mThemeContext, StoryActivity.class);
            StoryAnalytics.logStoryClicked(getCurrentPackageName());
        }
        // Keep the back stack when the keyboard is used inside the app itself
        if (!mLatinIME.getEditorPackageName().equals("marathi.keyboard.marathi.stickers.app")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Starting an activity from a non-Activity context requires NEW_TASK. CLEAR_TASK above
        // only takes effect together with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromKeyboard", true);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        intent.putExtra("screen_name", "kb_home");
        mThemeContext.startActivity(intent);
    }

    private void dismissExpressionStatsPrompt(PopupWindow window) {
        shouldJumpToReplies = false;
        window.dismiss();
        removeTopView();
    }

    // Picks the tab the GIF and sticker view opens on.
    private static String resolveGifAndStickerTab(boolean openGifTabWithQuery) {

        if (openGifTabWithQuery) return "gifs";

        final String refTab = ReferralPrefs2.getInstance().getKeyboardContentLandingTab();
        // Referral tab values other than these two fall through to the rules below.
        if (refTab != null) {
            if (refTab.equalsIgnoreCase("movie_gifs")) return "movie_gifs";
            if (refTab.equalsIgnoreCase("emojis")) return "emojis";
        }

        String sectionName = ContentSuggestionPrefs.getInstance().getLastVisitedSection();
        // "Undefined" means no section has been stored yet. The chosen default is saved, so later
        // opens skip this branch.
        if (sectionName.equals("Undefined")) {

            sectionName = KillSwitchPrefs.getInstance().isMemeChatKillSwitch()
                    ? "movie_gifs"
                    : "stickers";

            ContentSuggestionPrefs.getInstance().setLastVisitedSection(sectionName);
            ContentSuggestionPrefs.getInstance().apply();
            return sectionName;
        }

        // getValue is unboxed here, so a null count throws.
        final int unexploredPacks = (Integer) new StickerDataInterface().getCountOfUnExploredStickerPacks().getValue();
        final boolean showStickerNewTag = unexploredPacks != 0;
        if (showStickerNewTag) return "stickers";

        if (!ReferralPrefs2.getInstance().isGifTabVisited()) return "gifs";
        return sectionName;
    }

    /**
     * Returns null, meaning no survey, in four cases: the package name is missing, the package is
     * not in the allowed cache, the editor is the sticker app itself, or the field is secure.
     */
    private Survey pickKeyboardTutsSurvey() {

        final String appName = getCurrentPackageName();
        if (appName == null || appName.isEmpty())
            return null;

        if (AppUtils2.isPackageAllowedCached(appName)) {

            final boolean stickerApp = appName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app");
            final boolean securedics = isSecureField();

            if (stickerApp || securedics) return null;
            return SurveyManager.getInstance().pickSurveyAfterDelay();


        } else return null;
    }

    private void dismissLanguageSwitchPopup(Handler handler) {
        removeTutorialPrompt();
        // A null token removes every pending callback and message on this handler. Delayed steps
        // posted to it then do not run after the popup is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void onLanguageSwitchPopupClick(boolean isIndicLayout, View anchorView, View clickedView) {
        // An Indic layout goes straight to the INDIC layout type; any other layout opens the
        // layout switch view.
        if (isIndicLayout) {
            handleClick(anchorView, IndicLayoutSwitchView.LayoutType.INDIC);
        } else {
            toggleLayoutSwitchView(true);
        }
    }

    private void onLoginPromptClick(KeyboardLoginPromptsModel model, String screenName, View view) {
        PromptHelper.logLoginPromptClicked(model.getType(), screenName, model.getActionButtonText());
        AppUtils.prepareLogin(mThemeContext);
        loginFromPrompt(PromptHelper.getLoginSource(model.getType()));
    }

    private void dismissQuickReplyTutorial(PopupWindow window) {
        shouldJumpToReplies = false;
        window.dismiss();
        // Each dismissal raises the tutorial count by one, for example from 2 to 3.
        removeTopView();
        QuickReplyPrefs.getInstance().setQuickReplyTutorialCount(QuickReplyPrefs.getInstance().getQuickReplyTutorialCount() + 1);
    }

    private void onSmartShortcutPromptClick(InvitePromptType promptType, String buttonText, View view) {
        PromptAnalytics promptAnalytics = new PromptAnalytics();
        String sessionId = SessionUtils.INSTANCE.getSessionId();
        String packageName = BrireRa.packageName;
        int keyboardSession = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        InvitePromptType smartShortcutsPrompt = InvitePromptType.SMART_SHORTCUTS_PROMPT;
        // The analytics source is smart_shortcut for the smart-shortcuts prompt and superapp_icon
        // for every other prompt type. Every other type also opens the super app view below.
        promptAnalytics.logPromptClicked(sessionId, packageName, keyboardSession, promptType == smartShortcutsPrompt ? PromptAnalytics.PromptSource.smart_shortcut.name() : PromptAnalytics.PromptSource.superapp_icon.name(), buttonText);
        if (promptType == smartShortcutsPrompt) {
            toggleClipboard();
        } else {
            toggleSuperAppView(null);
        }
    }

    private void dismissSmartShortcutPrompt(PopupWindow window) {
        window.dismiss();
        removeTopView();
    }

    private void openStoryOfTheDay(int storyPosition, StoryOfTheDayPrefs storyPrefs, View view) {
        removeTopView();
        removeTutorialPrompt();
        Intent intent = new Intent(mThemeContext, StoryOfTheDayActivity.class);
        StoryAnalytics.logStoryOfTheDayClicked(getCurrentPackageName(), storyPosition, storyPrefs.getStoryId());
        // Keep the back stack when the keyboard is used inside the app itself
        if (!mLatinIME.getEditorPackageName().equals("marathi.keyboard.marathi.stickers.app")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Starting an activity from a non-Activity context requires NEW_TASK. CLEAR_TASK above
        // only takes effect together with this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SINGLE_TOP reuses the story activity when it is already at the top instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isFromKeyboard", true);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        intent.putExtra("package_name", getPackageName());
        intent.putExtra("from", "kb_home");
        mThemeContext.startActivity(intent);
    }

    private void dismissStoryOfTheDayPrompt(PopupWindow window) {
        shouldJumpToReplies = false;
        window.dismiss();
        removeTopView();
    }

    private void onThemePromptCtaClick(ThemePrompts prompts, JSONObject eventDetails, View view) {
        ThemePromptManager.onPromptClicked(prompts);
        AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "content_update_prompt_clicked", eventDetails.toString());
        toggleThemes();
        removeTopView();
    }

    private void showThemePromptView(ThemePrompts prompts) {
        if (getBrireRa().isInputViewVisible()) {
            try {
                ThemePromptView themePromptView = new ThemePromptView(mThemeContext);
                themePromptView.setServerPrompt(prompts);
                // setForceDarkAllowed exists from API 29 onward. Turning it off stops system
                // force-dark from recoloring the prompt.
                if (Build.VERSION.SDK_INT > 28) {
                    themePromptView.setForceDarkAllowed(false);
                }
                // The view is added before the event details are built. An exception in any later
                // step, including a JSONException from put, is caught below and skips the
                // remaining steps, but the view stays added.
                addTopView(themePromptView);
                JSONObject eventDetails = new JSONObject();
                eventDetails.put("package_name", BrireRa.packageName);
                eventDetails.put("type", prompts.getType());
                eventDetails.put("session_id", BrireRa.sessionId);
                eventDetails.put("prompt_id", prompts.getId());
                eventDetails.put("brand_campaign_id", prompts.getBrandCampaignId());
                themePromptView.setCTAClickListener(view -> onThemePromptCtaClick(prompts, eventDetails, view));
                ThemePromptManager.onPromptShown(prompts);
                // Stores the keyboard session count at which a theme prompt was last shown.
                KeyboardPref.getInstance().setLastThemePromptSession(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                AnalyticsLogger.getInstance().logEvent("kb_home", "feature", "content_update_prompt_displayed", eventDetails.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Object selectTopPrompt() {
        return PromptSelector.selectTopPrompt(getCurrentPackageName(), AppSettings.getInstance().getKeyboardPrompts(), new WeakReference<>(mThemeContext).get());
    }

    private void onTypingPromptClick(TypingPromptMessageEntity entity, View view) {
        try {
            // Both the action type and the click URL are required. If either is null or empty, the
            // click does nothing.
            if (ConditionUtils.isNullOrEmpty(entity.getActionType()) || ConditionUtils.isNullOrEmpty(entity.getClickURL())) {
                return;
            }
            boolean handled = false;
            // Action types compare case-insensitively. An unknown type does nothing and logs
            // nothing.
            if (entity.getActionType().equalsIgnoreCase("browser")) {
                AppUtils2.openInBrowser(getCurrentPackageName(), mThemeContext, entity.getClickURL());
                handled = true;
            } else if (entity.getActionType().equalsIgnoreCase("webview")) {
                Action action = new Action("webUrl", entity.getClickURL(), null, Boolean.TRUE, Integer.valueOf(-1),
                        null, 60, 80, null, null, null);
                List<Action> actions = new ArrayList<>();
                actions.add(action);
                // subscribe() is what starts the action. The returned disposable is not added to
                // the composite.
                SuperAppActionHandler.INSTANCE.handleClick(actions, this, null, null, null, null).subscribe();
                handled = true;
            } else if (entity.getActionType().equalsIgnoreCase("deeplink")) {
                RedirectResolver.openDeeplink(getCurrentPackageName(), entity.getActionType(), entity.getClickURL(), mThemeContext);
                handled = true;
            }
            // Click analytics and click trackers fire only when the action type was handled.
            if (handled) {
                KeyboardPromptAnalytics.INSTANCE.logTypingPromptClicked("keyword_typing_prompt", ThemeManager.getInstance().getCurrentTheme().getThemeId(), ThemeManager.getInstance().getCurrentTheme().brandCampaignId,
                        TypingPromptPref.INSTANCE.getPromptShownCount(entity.getPromptId()), entity.getPromptId(),
                        entity.getId(), mTypingPromptTriggerdText);
                ImpressionTracker.logMultiple(entity.getClickTrackers(), null);
            }
        } catch (Exception e) {
            AppUtils2.logException("Typing prompt Click", e);
        }
    }

    private void dismissVoicePopup(Handler handler) {
        // Pending handler work is cleared the same way as in dismissLanguageSwitchPopup.
        removeTutorialPrompt();
        handler.removeCallbacksAndMessages(null);
    }

    private void dismissSelteDorPrompt(PopupWindow window) {
        window.dismiss();
        removeTopView();
    }

    private void applyLanguageUpdate(LayoutsModel currentLayout, LayoutsModel newLayout) {
        // Does nothing when no keyboard service is attached.
        if (mLatinIME != null) {
            mLatinIME.applyLanguageChange(currentLayout, newLayout);
        }
    }

    private void refreshThemeAndDismiss(Handler handler) {
        // Re-reads the theme from preferences, then clears all pending work on the handler.
        updateKeyboardThemeAndContextThemeWrapper(mLatinIME, KeyboardTheme.getKeyboardTheme(mPrefs));
        handler.removeCallbacksAndMessages(null);
    }


    private void loadInitialEmojis() {
        // tryLock skips filling instead of waiting when another thread holds the emoji lock.
        // Because && short-circuits, the finally block only unlocks a lock this call acquired.
        if (mLatinIME != null && !BrireRa.emojiCategories.isEmpty() && mLatinIME.getEmojiLock().tryLock()) {
            try {
                // Categories are joined in the order happy, love, angry, and any category that is
                // missing is skipped.
                ArrayList<String> mEmojis = new ArrayList<>();
                if (BrireRa.emojiCategories.get("happy") != null)
                    mEmojis.addAll(BrireRa.emojiCategories.get("happy"));
                if (BrireRa.emojiCategories.get("love") != null)
                    mEmojis.addAll(BrireRa.emojiCategories.get("love"));
                if (BrireRa.emojiCategories.get("angry") != null)
                    mEmojis.addAll(BrireRa.emojiCategories.get("angry"));
                mEmojiNumberViewHolder.setInitialEmojis(mEmojis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLatinIME.getEmojiLock().unlock();
            }
        }
    }

    private void migrateLanguages() {
        // When migration is already done, this call only hides the onboarding view.
        if (LanguagePrefs.getInstance().isLanguageMigrated()) {
            if (mOnboardingAppUpdateView != null)
                mOnboardingAppUpdateView.setVisibility(View.GONE);
            return;
        }
        Single.fromCallable(KeyboardSwitcher::runLanguageMigration)
                .subscribeOn(ki.a_2.c())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mKbOpenCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        // The migrated flag is set only on success. After an error it stays false,
                        // so the migration runs again on the next call.
                        LanguagePrefs.getInstance().setLanguageMigrated(true);
                        LanguagePrefs.getInstance().apply();
                        if (mOnboardingAppUpdateView != null)
                            mOnboardingAppUpdateView.setVisibility(View.GONE);
                        DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:3");
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // The onboarding view is hidden on failure too, so it does not stay on
                        // screen once an attempt ends.
                        e.printStackTrace();
                        if (mOnboardingAppUpdateView != null)
                            mOnboardingAppUpdateView.setVisibility(View.GONE);
                    }
                });

    }

}
