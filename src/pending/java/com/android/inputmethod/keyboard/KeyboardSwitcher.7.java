package com.android.inputmethod.keyboard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.contentsuggestionv2.ContentSuggestionV2;
import com.android.inputmethod.keyboard.cricketScore.CricketScoreCardView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.IntentProcessorWrapper;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.android.inputmethod.latin.utils.LocaleUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.typingprompt.TypingPromptMessageEntity;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.quadarix.smart_suggestions.presentation.QuickSearchView;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;

import events.KeyboardEvents;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;

import kotlin.Triple;

import app.analytics.events.AnalyticsEvents;
import app.analytics.events.SettingsAnalytics;
import app.icons.KeyboardFeature;
import intro.KeyboardIntroPopUp;
import app.language.ActiveLanguages;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.analytics.LiveStreamManager;
import app.analytics.ThemeManager;
import app.prefs.AppSettings;
import app.prefs.KeyboardPref;
import analytics2.SessionUtils;
import app.analytics4.SuperAppAnalytics;
import app.util.AnalyticsKeys;
import utils.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.ToastHelper;
import app.seltedor.SelteDorGalleryView;

public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji,
        GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks,
        SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener,
        GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface,
        CustomInvitePrompt.InvitePromptButtonListener, KeyboardEvents.Listener, SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.PolicyListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    private static final String TAG;

    private ImageView animationHolder;
    private AppSettings bobblePrefs;
    private PopupWindow campaignPopupWindowArrow;
    private CricketScoreCardView cricketScoreCardView;
    private IntentProcessorWrapper intentProcessorWrapper;
    private FrameLayout mContainer;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private KeyboardLayoutSet mKeyboardLayoutSet;
    private MainKeyboardView mKeyboardView;
    private BrireRa mLatinIME;
    private QuickSearchView mQuickSearchView;
    private Context mThemeContext;
    private LinearLayout mTopContainer;
    private LinearLayout mTopOverlayView;
    private View mTopSeparatorView;
    public PopupWindow mTutsPrompt;
    private boolean isCampaignPromptShowing;
    private boolean isTypingPromptVisible;
    private String mTypingPromptTriggerdText;
    public boolean forceDisablePoptextPrompt;
    private boolean shouldExpandContent;
    private boolean shouldResetKeyboardHeight;
    private boolean isTransCustomView;
    private LinkedHashSet<String> mCurrentSuggestedEmoji;
    private KeyboardIntroPopUp mKeyboardIntroPopUp;

    public void acceptPolicy(String type, Bundle bundle) {
        // The acceptance is logged before acting on it. A type not listed below is only logged.
        SettingsAnalytics.INSTANCE.logPolicyAction(AnalyticsEvents.ScreenName.kb_popup.name(),
                SessionUtils.instance.ensureUniqueSessionId(), true, AppUtils.getModel(),
                AppUtils.getNetworkOperator2(this.mThemeContext), AppUtils.getNetworkTypeName(this.mThemeContext),
                BobbleApp.getInstance().getPrefs().launchCount().get(),
                "installed_apps", AnalyticsEvents.OnboardingSection.app_onboarding.name());
        switch (type){
            case "smart_suggestion":
                showKeyboardView(true);
                break;
            case "keyboard view":
                processOnKBStart(true);
                showKeyboardView(true);
                setOnboardingAppUpdateVisibility();
                break;
            case "login":
                loginUser("customisations");
                break;
            case "kb_theme":
                toggleThemes();
                break;
            case "emoji":
                setEmojiKeyboard();
                break;
            case "font":
                if (bundle != null) {
                    // Without a bundle the font view is not toggled. Missing keys default to
                    // showing the default font and to screen 0.
                    toggleFontAndReplyView(bundle.getBoolean("showFontDefault", true), bundle.getInt("previousScreen"));
                }
                break;
            case "content_icon":
                openContentView("stickers", bundle);
                break;
        }
    }

    public void addTopOverlayView(View view) {
        dismissKBIntro();
        mTopSeparatorView.setVisibility(View.INVISIBLE);
        // A null view clears the overlay without hiding it. The separator is hidden in every case,
        // and the IME is always told about the change.
        mTopOverlayView.removeAllViews();
        if (view != null) {
            mTopOverlayView.addView(view);
            mTopOverlayView.setVisibility(View.VISIBLE);
        }
        mLatinIME.topOverlayHandler.onTopOverlayChanged(mLatinIME);
    }

    public void addTopView(View view) {
        // Content suggestions dismiss the tutorial and campaign prompts even when there is no top
        // container to add to.
        if(view instanceof ContentSuggestionV2){
            removeTutorialPrompt();
            dismissCampaignPrompt();
        }
        if (mTopContainer == null) {
            return ;
        }
        // A null view only clears the container and does not change its visibility.
        mTopContainer.removeAllViews();
        if (view != null) {
            mTopContainer.addView(view);
            mTopContainer.setVisibility(View.VISIBLE);
        }
        topViewListener();
    }

    public void animateTheme(String path) {
        animationHolder.setVisibility(View.VISIBLE);
        RequestListener<GifDrawable> glideRequestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object o, Target<GifDrawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(final GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                // A loop count of 1 plays the theme animation once. The end callback then hides
                // the holder.
                gifDrawable.setLoopCount(1);
                Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        animationHolder.setVisibility(View.INVISIBLE);
                        // The callback removes itself, so repeated animations don't pile up
                        // callbacks on the drawable.
                        gifDrawable.unregisterAnimationCallback(this);
                    }
                };
                gifDrawable.registerAnimationCallback(animationCallback);
                // Returning false lets Glide go on and set the drawable into the target view.
                return false;
            }
        };
        Glide.with(animationHolder).asGif().load(path).u0(true).W0(glideRequestListener).into(animationHolder);
    }

    @Override
    public void autoCorrectEnabled(Context context, boolean enabled) {
        if(mLatinIME != null)
            mLatinIME.setAutoCorrectEnabled(context, enabled);
    }

    @Override
    public boolean canBigmojiShare() {
        EditorInfo editorInfo = mLatinIME.getInputAttributes().getEditorInfo();
        // When the intro still has to be shown, the feature-unlock flow runs instead and sharing
        // is refused.
        if (AppUtils.shouldShowBobbleIntro(mThemeContext, getCurrentPackageName(), editorInfo)) {
            onFeatureUnlock(KeyboardFeature.BIGMOJI, true);
            return false;
        }
        return true;
    }

    public boolean canShowClipboardText(String packageName, InputAttributes editorInfo) {
        if (editorInfo != null) {
            // Password and incognito fields never get clipboard text.
            if(editorInfo.mIsPasswordField || editorInfo.mIsPasswordField2 || editorInfo.mIsIncognito){
                return false;
            }
        }
        // For this one package, clipboard text also depends on the IME's clipboard setting.
        if(packageName != null && packageName.equals("marathi.keyboard.marathi.stickers.app")){
            if(mLatinIME != null){
                if(!mLatinIME.isClipboardEnabled()){
                    return false;
                }
            }
        }
        boolean isClipboardTextNotEmpty = ConditionUtils.isNotBlank(BrireRa.clipboardInfo.getClipboardText());
        // Clipboard text is offered for ten minutes, and not in the session it was copied in.
        if (isClipboardTextNotEmpty
                && (System.currentTimeMillis() - BrireRa.clipboardInfo.getClipboardTimestamp()) < 1000 * 60 * 10
                && !BrireRa.clipboardInfo.getUniqueSessionIdentifier().equals(BrireRa.currentSessionIdentifier)) {
            // The window is 1000 * 60 * 10 = 600000 ms. Inside it, the stored can-show flag
            // decides.
            return BrireRa.clipboardInfo.getCanShow();
        }
        return false;
    }

    @Override
    public void cancelDoubleTapShiftKeyTimer() {
        final MainKeyboardView keyboardView = getMainKeyboardView();
        if (keyboardView == null) {
            return;
        }
        keyboardView.cancelDoubleTapShiftKeyTimer();
    }

    @Override
    public void cancelLogin() {
        // The cancel count and the cancel time are both stored before the login view is removed.
        bobblePrefs.loginCancelCount().put(bobblePrefs.loginCancelCount().get() + 1);
        bobblePrefs.lastLoginCancelTime().put(System.currentTimeMillis());
        removeTopView();
    }

    public void changeEmojiBar(HashSet<String> emojiList, boolean shouldAnimate) {
        if (this.mEmojiNumberViewHolder != null)
            this.mEmojiNumberViewHolder.setEmojiDataOld(emojiList, shouldAnimate);
    }

    public void changeEmojiBarNew(LinkedHashSet<String> emojiList, boolean shouldAnimate) {
        if (this.mEmojiNumberViewHolder != null)
            this.mEmojiNumberViewHolder.setEmojiDataNew(emojiList, shouldAnimate);
        // The held set is cleared before the new one replaces it. Passing the instance already
        // held therefore empties it. The passed set is kept by reference from here on.
        mCurrentSuggestedEmoji.clear();
        mCurrentSuggestedEmoji = emojiList;
    }

    public void changeFontOrder() {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        String currentFont = appSettings.currentFont().get();
        if (TextUtils.isEmpty(appSettings.fontUsageMap().get())) {
            HashMap<String, Integer> fontSelectionMap = new HashMap<>();
            for (String fontStyle : FontsMapper.getInstance().getAllFontNames()) {
                fontSelectionMap.put(fontStyle, 0);
            }
            // On the first run every known font starts at 0 and the current one at 1, so the move
            // below always applies to it.
            fontSelectionMap.put(currentFont, 1);

            Type rencentFontType = new TypeToken<ArrayList>() {
            }.getType();
            ArrayList<String> recentFontList = BobbleApp.getInstance().getGson().fromJson(appSettings.recentFonts().get(), rencentFontType);

            if (!currentFont.equals("Basic")) {
                if (recentFontList != null) {
                    if (fontSelectionMap.get(currentFont) >= 1) {
                        // The current font is moved to index 1, and index 0 is left in place. For
                        // example, [A, B, X] becomes [A, X, B]. A list of one entry is left
                        // unchanged.
                        if (recentFontList.size() > 1) {
                            recentFontList.remove(currentFont);
                            recentFontList.add(1, currentFont);
                        }
                    }
                }
                appSettings.recentFonts().put(BobbleApp.getInstance().getGson().toJson(recentFontList));
            }
            appSettings.fontUsageMap().put(BobbleApp.getInstance().getGson().toJson(fontSelectionMap));
        } else {
            Type type = new TypeToken<HashMap<String, Integer>>() {
            }.getType();
            HashMap<String, Integer> fontSelectionMap = BobbleApp.getInstance().getGson().fromJson(appSettings.fontUsageMap().get(), type);
            for (String fontStyle : FontsMapper.getInstance().getAllFontNames()) {
                if (!fontSelectionMap.containsKey(fontStyle)) {
                    fontSelectionMap.put(fontStyle, 0);
                }
            }

            Type rencentFontType = new TypeToken<ArrayList>() {
            }.getType();
            ArrayList<String> recentFontList = BobbleApp.getInstance().getGson().fromJson(appSettings.recentFonts().get(), rencentFontType);

            if (!currentFont.equals("Basic")) {
                // A font that isn't a key yet is stored as 0 rather than 1, so it stays out of the
                // recent-list move below on this call. Only this branch keeps real counts, and the
                // font named "Basic" is never counted.
                fontSelectionMap.put(currentFont, fontSelectionMap.containsKey(currentFont) ? fontSelectionMap.get(currentFont) + 1 : 0);
                if (recentFontList != null) {
                    if (fontSelectionMap.get(currentFont) >= 1) {
                        if (recentFontList.size() > 1) {
                            recentFontList.remove(currentFont);
                            recentFontList.add(1, currentFont);
                        }
                    }
                    // The recent list is written back only when it parsed to a non-null list. The
                    // usage map is written only when the current font is not "Basic".
                    appSettings.recentFonts().put(BobbleApp.getInstance().getGson().toJson(recentFontList));
                }
                appSettings.fontUsageMap().put(BobbleApp.getInstance().getGson().toJson(fontSelectionMap));
            }
        }
    }

    public void changeLanguageContext() {
        Locale newLocale = LocaleUtils.constructLocaleFromString(ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());
        Locale oldLocale = mThemeContext.getResources().getConfiguration().locale;
        // Only the language part is compared. A change from en_US to en_IN keeps the old resources
        // configuration.
        if (!newLocale.getLanguage().equalsIgnoreCase(oldLocale.getLanguage())) {
            Configuration config = mThemeContext.getResources().getConfiguration();
            // The resources' own configuration object is changed in place and then reapplied.
            config.setLocale(newLocale);
            mThemeContext.getResources().updateConfiguration(config, null);
        }
    }

    public void checkTypingPrompt(Triple<String, String, TypingPromptMessageEntity> closeTypingPromptSubmit) {
        // A null triple or a blank e() closes the prompt and resets its trigger text and the
        // force-disable flag. Anything else shows the prompt.
        if (closeTypingPromptSubmit == null || ConditionUtils.isBlank(closeTypingPromptSubmit.e())) {
            if (isTypingPromptVisible) {
                removeTopView();
            }
            dismissCampaignPrompt();
            mTypingPromptTriggerdText = "";
            forceDisablePoptextPrompt = false;
        } else {
            showTypingPrompt(closeTypingPromptSubmit);
        }
    }

    public void clickOnSuperApp(App superApp, SuperAppActionHandler.Source source) {
        if (intentProcessorWrapper != null) {
            // Any pending super-app suggestion is cleared before the click is handled.
            intentProcessorWrapper.clearSuperApp(true);
        }
        String entryPoint = "kb_home";
        if (CustomiseState.openedFromTopBar) {
            entryPoint = "kb_top_bar";
        }
        String inputType = AppUtils2.getInputTypeName(Settings.getInstance().getCurrent().mInputAttributes);
        // A null app is a tap on the super-app icon itself. It is logged and the super-app view is
        // toggled.
        if (superApp == null) {
            String action = SuperAppAnalytics.SuperAppEvent.super_app_icon.name();
            new SuperAppAnalytics().logIconClicked(SessionUtils.instance.ensureUniqueSessionId(), BrireRa.currentPackageName, action, entryPoint, inputType);
            toggleSuperAppView(null);
        } else {
            SuperAppActionHandler.INSTANCE.handleClick(superApp, this, null, source, entryPoint, inputType);
        }
    }

    public void closeSmartSearchView(boolean triggerAnalytics) {
        try {
            if (mQuickSearchView != null) {
                // The view slides down by its own height before it is removed. All cleanup waits
                // for the animation to end.
                mQuickSearchView.animate().translationY(mQuickSearchView.getHeight()).
                        setDuration(250).
                        setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            // Both fields are checked again inside the callback,
                                            // because they can change during the 250 ms slide.
                                            // Nulling the view afterwards makes a second end
                                            // callback do nothing.
                                            if (mTopContainer != null) {
                                                if (mQuickSearchView != null) {
                                                    removeTopView();
                                                    mQuickSearchView = null;
                                                    mTopSeparatorView.setVisibility(View.VISIBLE);
                                                    updateKeyboardViewVisibility(View.VISIBLE);
                                                    showTopBars();
                                                }
                                            }

                                        }
                                    }
                        );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void collapseKBHeight() {
        if (bobblePrefs.expandContentEnabled().get()) {
            // The flags and the extra content height are cleared first, so the rescale to 0 and
            // the reset below don't bring the expansion back.
            shouldResetKeyboardHeight = false;
            shouldExpandContent = false;
            BrireRa.extraContentHeight = 0;
            scaleKeyBoardHeight(0);
            resetKeyBoardHeight();
        }
        if (KeyboardPref.getInstance().getCanShowNewLanguagesIcon()) {
            // The keyboard view is rebuilt when the new-languages icon can be shown.
            this.mLatinIME.updateKeyboardView(mThemeContext, true);
        }
    }

    @Override
    public String convertToBasicFont(String style) {
        // Returns null when no IME is attached.
        return mLatinIME == null ? null : FontsMapper.getInstance().getBasicFont(style, FontsMapper.getInstance().getCurrentFont());
    }

    @Override
    public void createHead(String value, String string) {
        // The head-creation screen follows the keyboard theme: dark UI mode when the current theme
        // is not light.
        Context themedContext = new ContextUtils.Modifier(mThemeContext).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify();
        String screeenName = "unknown";
        Integer tab = null;
        // Tab 2 is used for gifs and tab 1 for stickers. Any other value passes a null tab with
        // the screen name "unknown".
        if ("gifs".equals(value)) {
            tab = 2;
            screeenName = AnalyticsKeys.kbGifScreen;
        } else if ("stickers".equals(value)) {
            tab = 1;
            screeenName = AnalyticsKeys.kbStickerScreen;
        }
        BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(themedContext)
                .setKeyboardView(true)
                .setKeyboardDeepLink(tab)
                .setScreenName(screeenName)
                .startActivity();
    }

    public void deallocateMemory() {
        // The score card is detached first, so it does not stay in the top container after memory
        // is released.
        if (mTopContainer != null)
            mTopContainer.removeView(cricketScoreCardView);

        LiveStreamManager.getInstance().setActive(false);
        if (mKeyboardView != null) {
            mKeyboardView.cancelAllOngoingEvents();
            mKeyboardView.deallocateMemory();
        }
        if (mTutsPrompt != null) {
            try {
                mTutsPrompt.dismiss();
            } catch (Exception e) {
                // Dismiss failures are only logged, so the keyboard view cleanup below still runs.
                DebugLog.logWarning(TAG, "Error in deallocateMemory", e);
            }
        }
        MainKeyboardView mainKboard = getMainKeyboardView();
        if (mainKboard != null) {
            // Top visuals are turned back on last, after ongoing events are cancelled.
            mainKboard.setTopVisuals(true);
        }
    }

    public void declinePolicy(String type, boolean b) {
        SettingsAnalytics.INSTANCE.logPolicyAction(AnalyticsEvents.ScreenName.kb_popup.name(),
                SessionUtils.instance.ensureUniqueSessionId(), false, AppUtils.getModel(),
                AppUtils.getNetworkOperator2(this.mThemeContext), AppUtils.getNetworkTypeName(this.mThemeContext),
                BobbleApp.getInstance().getPrefs().launchCount().get(),
                "installed_apps", AnalyticsEvents.OnboardingSection.app_onboarding.name());
        // A decline that is not allowed to proceed leaves the keyboard hidden and only shows a
        // toast.
        if (!b) {
            ToastHelper.getInstance().show("Please accept terms of use to proceed further");
            return;
        }

        // Any other decline opens the keyboard the same way an accepted "keyboard view" does.
        processOnKBStart(true);
        showKeyboardView(true);
        setOnboardingAppUpdateVisibility();
        switch (type){
            case "smart_suggestion":
                break;
        }
    }

    @Override
    public boolean disableIntentDetection() {
        boolean isSuggestionEnabled = Settings.getInstance().getCurrent().isSuggestionsEnabledPerUserSettings();
        // With suggestions turned off, intent detection is always disabled. Otherwise it is
        // disabled only in password fields, and stays enabled when no IME is attached.
        if (!isSuggestionEnabled) {
            return true;
        }
        if (mLatinIME != null) {
            return mLatinIME.getSettings().getCurrent().mInputAttributes.mIsPasswordField ||
                    mLatinIME.getSettings().getCurrent().mInputAttributes.mIsPasswordField2;
        }
        return false;
    }

    public void dismissCampaignPrompt() {
        // While this flag is set nothing is dismissed, including the typing prompt and the top
        // view.
        if (forceDisablePoptextPrompt) {
            return;
        }
        if (campaignPopupWindowArrow != null) {
            campaignPopupWindowArrow.dismiss();
            campaignPopupWindowArrow = null;
            removeTopView();
        }

        isCampaignPromptShowing = false;
        // removeTopView can run twice here: once for the arrow popup and once for a visible typing
        // prompt.
        if (isTypingPromptVisible) {
            removeTopView();
        }
        isTypingPromptVisible = false;
    }

    public void dismissKBIntro() {
        if (this.mKeyboardIntroPopUp != null) {
            this.mKeyboardIntroPopUp.dismiss();
            this.mKeyboardIntroPopUp = null;
        }
    }

    public void dismissPromptArrow() {
        if (this.campaignPopupWindowArrow != null) {
            this.campaignPopupWindowArrow.dismiss();
            this.campaignPopupWindowArrow = null;
        }
    }

    public int expandKBHeightForDynamicContent(boolean adjustContentHeight) {
        int keyBoardHeight = getKeyBoardHeight();
        if (!isShowingTopOverlay() && adjustContentHeight && bobblePrefs.expandContentEnabled().get()) {
            keyBoardHeight += getContentScaledHeight();
        }
        // Total height is the keyboard, plus the scaled content height (only with no top overlay,
        // with adjustContentHeight set, and with expand-content enabled), plus the emoji bar and
        // the suggestion bar. For example, 600 + 200 + 40 + 50 = 890 px.
        return keyBoardHeight + (getEmojiBarHeightInPx(mThemeContext) + getSuggestionBarHeightInPx(mThemeContext));
    }

    @Override
    public EditorInfo getCurrentEditorInfo() {
        BrireRa latinIme = mLatinIME;
        return latinIme != null ? mLatinIME.getCurrentInputEditorInfo() : null;
    }

    public int getCurrentKeyboardScriptId() {
        // -1 means no layout set is loaded yet.
        if (mKeyboardLayoutSet == null) return -1;
        return mKeyboardLayoutSet.getScriptId();
    }

    @Override
    public String getCurrentPackageName() {
        BrireRa latinIme = mLatinIME;
        // Returns an empty string, never null, when no IME is attached.
        return latinIme != null ? mLatinIME.getCurrentPackageName() : "";
    }

    public App getCurrentSuperAppForSuggestion() {
        // The wrapper is queried, but no app is handed out from here.
        if (intentProcessorWrapper != null) {
            intentProcessorWrapper.getCurrentSuperAppForSuggestion();
        }
        return null;
    }

    @Override
    public String getCurrentText() {
        BrireRa latinIme = mLatinIME;
        return latinIme != null ? mLatinIME.getCurrentText() : "";
    }

    public int getCustomViewContainerHeight() {
        // Returns 0 when the container is missing, transparent, or not visible.
        return mContainer != null && !isTransCustomView && mContainer.getVisibility() == View.VISIBLE ? mContainer.getHeight() : 0;
    }

    @Override
    public int getFieldId() {
        BrireRa latinIme = mLatinIME;
        // -1 stands for no attached IME.
        return latinIme == null ? -1 : mLatinIME.getFieldId();
    }

}
