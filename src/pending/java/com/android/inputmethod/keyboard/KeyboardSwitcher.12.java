package com.android.inputmethod.keyboard;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.core.content.ContextCompat;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditTextManager;
import com.android.inputmethod.keyboard.cricketScore.CricketLiveScores;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifMovies.customView.MemeSearchBarView;
import com.android.inputmethod.keyboard.gifMovies.customView.MemeSearchListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.smart_suggestions.presentation.QuickSearchView;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.data.models.Intent;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.ProfileActionListener;
import app.callbacks.KeyboardDialogListener;
import listeners.UnlockFeatureListener;
import java.util.List;
import java.util.concurrent.TimeUnit;

import prompts.PromptHandler;
import app.util.DebugLog;
import app.util.NetworkDataUtils;
import util.PackageUtils;
import util.AppUtils;
import app.util.ViewUtils;
import app.util.Constants;

import app.seltedor.SelteDorGalleryView;
import app.prefs.KillSwitchPrefs;
import app.prefs.AppSettings;
import app.prefs.CricketPrefs;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.layoutswitch2.LayoutSwitchProcessor;
import app.voice.VoiceInputView;
import intro.KeyboardIntroPopUp;
import app.icons.KeyboardFeature;
import databinding.IndicLayoutPromptBinding;
import databinding.FontRepliesPopupArrowBinding;
import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import adstyle.AdsColors;
import ads.mint.AdsInitPayload;
import ime.prediction.ClipboardHistory;
import app.quicksearch.CategoryDictionaryMapper;
import contacts.fetch.AdProviderFactory;

public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions,
        EmojiViewLoader.KeyboardShiftListenerEmoji,
        GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener,
        SettingsFragment.SettingsCallbacks,
        SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener,
        GifAndStickerOnClickListener, CloudLoginListener,
        EmojiNumberRowView.EmojiNumberRowInterface, CustomInvitePrompt.InvitePromptButtonListener,
        PromptHandler.Listener, SelteDorGalleryView.Listener,
        ProfileActionListener, OnboardingLanguageSelectionView.LanguageSelectionListener,
        KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    public PopupWindow mTutsPrompt;
    private BrireRa mLatinIME;
    private Context mThemeContext;
    private boolean isTransCustomView;
    private AppSettings bobblePrefs;
    private View mMainKeyboardFrame;
    private FrameLayout mContainer;
    private LinearLayout mOverlayContainer;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;
    private KeyboardState mState;
    private GifAndStickerContainer gifAndStickerContainer;
    private final LayoutSwitchProcessor layoutSwitchProcessor;
    private MainKeyboardView mKeyboardView;
    private VoiceInputView mMicViewLoader;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private boolean topItemsEmojiBarHidden;
    private boolean topItemsSuggestionBarHidden;
    private int mKeyboardHeight;
    public static boolean IS_ON_EMOJI_PANEL;
    private UnlockFeatureListener mUnlockFeatureListener;
    private KeyboardIntroPopUp mKeyboardIntroPopUp;
    private QuickSearchView mQuickSearchView;

    /**
     * Holds the auto-caps and recapitalize states passed to the keyboard state when switching back
     * from emoji to alphabet.
     */
    public static class AutoCapAndRecapitalizeStates {
        int currentAutoCapsState;
        int currentRecapitalizeState;

        public AutoCapAndRecapitalizeStates(int currentAutoCapsState, int currentRecapitalizeState) {
            this.currentAutoCapsState = currentAutoCapsState;
            this.currentRecapitalizeState = currentRecapitalizeState;
        }

        public int getCurrentAutoCapsState() {
            return currentAutoCapsState;
        }

        public int getCurrentRecapitalizeState() {
            return currentRecapitalizeState;
        }
    }

    public void showClipboardView() {
        if (mLatinIME != null && mLatinIME.getStripView() != null) {
            mLatinIME.getStripView().setClipboardViewVisibility(true, false);
        }
    }

    /**
     * Returns true only when the score card was shown. When prePost is set and the bar can't be
     * shown, it also stops the card and, unless the education prompt is still pending, updates the
     * session count.
     */
    public boolean showCricketBarIfPossible(boolean prePost) {
        long upcomingMatchTime = CricketPrefs.getInstance().getUpcomingMatchTime();
        boolean passwordField = Settings.getInstance().getCurrent().isPasswordField();
        boolean isOwnApp = getCurrentPackageName().equals("marathi.keyboard.marathi.stickers.app");
        boolean isLandscape = Settings.getInstance().getCurrent().mDisplayOrientation != Configuration.ORIENTATION_PORTRAIT;
        boolean isExcludedApp = PackageUtils.isExcludedPackage(getCurrentPackageName(), mThemeContext);
        boolean isSupportedApp = AppUtils.isCricketSupportedPackage(getCurrentPackageName());
        // The bar becomes eligible once now passes the match start minus the pre-match interval,
        // which is stored in seconds and converted to milliseconds here. For a match at T with an
        // interval of 1800, that is 1,800,000 ms, so the bar can appear from 30 minutes before T
        // onwards.
        boolean matchTimeReached = upcomingMatchTime - TimeUnit.SECONDS.toMillis(CricketPrefs.getInstance().getPreMatchInterval())
                < System.currentTimeMillis();
        boolean showEducationPrompt = CricketPrefs.getInstance().shouldShowEducationPrompt();
        // Every condition must hold. The bar preference may be off if the education prompt still
        // has to be shown.
        if (matchTimeReached && isSupportedApp && KillSwitchPrefs.getInstance().isCricketScoreEnabled()
                && (CricketPrefs.getInstance().isCricketBarEnabled() || showEducationPrompt) && !isLandscape
                && !isOwnApp && !passwordField && !isExcludedApp && !isCustomViewVisible()
                && NetworkDataUtils.isNetworkConnected(mThemeContext)) {
            // When no live-score instance exists, stopCricketScoreCard(true) runs before the card
            // is shown.
            if (!CricketLiveScores.exists()) {
                stopCricketScoreCard(true);
            }
            // matchTimeReached is already true inside this branch, so the card is always shown and
            // true is returned.
            if (matchTimeReached) {
                showCricketScoreCard(prePost);
            }
            return matchTimeReached;
        }
        if (prePost) {
            // Only a context that can never show the bar (landscape, own app, password, excluded app) skips the flag
            stopCricketScoreCard(!(isLandscape || isOwnApp || passwordField || isExcludedApp));
            if (!showEducationPrompt) {
                CricketPrefs.getInstance().updateUserKbSessionCount(false);
            }
        }
        return false;
    }

    public void showEmojiNumberRow() {
            if(mThemeContext == null) {
                    return;
            }
        // The frame height is the bare keyboard plus each top bar that isn't hidden, while
        // mKeyboardHeight keeps only the keyboard. With a keyboard of 600 px, an emoji bar of 40
        // and a suggestion bar of 50, the frame gets 690 and mKeyboardHeight gets 600.
        int keyBoardHeight = getKeyBoardHeight();
        int height = keyBoardHeight;
        updateEmojiNumberView();
        loadInitialEmojis();
        if (!topItemsEmojiBarHidden && mThemeContext != null)
                height+= getEmojiBarHeightInPx(mThemeContext);

        if (!topItemsSuggestionBarHidden && mThemeContext != null)
                height+= getSuggestionBarHeightInPx(mThemeContext);

        if(mMainKeyboardFrame != null) {
                mMainKeyboardFrame.getLayoutParams().height = height;
        }

        mKeyboardHeight = keyBoardHeight;

        if (mEmojiNumberViewHolder != null)
                mEmojiNumberViewHolder.setVisibility(View.VISIBLE);
    }

    public void showIntro(Context context, KeyboardFeature feature) {

        if(getVisibleKeyboardView() == null) {
                return;
        }

        // The popup is built once, with the feature of the first call and the keyboard view
        // visible then. Later calls reuse it for any feature.
        if (mKeyboardIntroPopUp == null)
            mKeyboardIntroPopUp = new KeyboardIntroPopUp(this.mThemeContext, getVisibleKeyboardView(), feature);

        switch (feature) {
            case POPTEXT:
                View popTextView = mLatinIME.getStripView().getPopTextView();
                if (popTextView != null && popTextView.isShown()) {
                    Point poptextIcon = ViewUtils.getScreenLocation(popTextView);
                    mKeyboardIntroPopUp.show(R.string.poptext_intro, poptextIcon, "TOP_LEFT", context);
                } else
                    dismissKBIntro();
                break;

            case LOCATION_SHARE:
                // Without a super app, its intents or a "share_location" intent, this returns
                // without showing or dismissing the intro.
                App superAppForSuggestion = getCurrentSuperAppForSuggestion();
                if (superAppForSuggestion == null) return;
                boolean flgHasShareLocationIntent = false;
                List<Intent> intents = superAppForSuggestion.getIntents();
                if (intents == null) return;
                for (Intent intent : intents) {
                    if ("share_location".equals(intent.getName())) {
                        flgHasShareLocationIntent = true;
                        break;
                    }
                }
                if (!flgHasShareLocationIntent)
                    return;
                View location = mLatinIME.getStripView().getChildAt(0);
                if (location != null) {
                    Point locationIcon = ViewUtils.getScreenLocation(location);
                    mKeyboardIntroPopUp.show(R.string.location_share_intro, locationIcon, "TOP_LEFT", context);
                    if (this.mUnlockFeatureListener != null)
                        this.mUnlockFeatureListener.onFeatureUnlocked(feature);
                } else
                    dismissKBIntro();
                break;
            case BIGMOJI:
                // mEmojiNumberViewHolder is used here without a null check, so it must exist
                // before a BIGMOJI intro is requested.
                mEmojiNumberViewHolder.showEAASTutorialAtPosition(-1, mKeyboardIntroPopUp, context);
                break;
            case STICKERS:
                ViewGroup sticker = getBrireRa().getStripView().getIconByType(IconType.STICKERS);
                if (sticker != null && sticker.isShown()) {
                    Point stickerIcon = ViewUtils.getScreenLocation(sticker);
                    if (stickerIcon == null) return;
                    // Moving x by half the icon width points the popup at the icon's centre. An
                    // icon at x=300 with a width of 48 gives 324.
                    stickerIcon.x += (sticker.getWidth() / 2);
                    mKeyboardIntroPopUp.show(R.string.sticker_intro, stickerIcon, "TOP_RIGHT", context);
                } else
                    dismissKBIntro();
                break;

            case LANGUAGE_SWITCH:
                // The language-switch intro is shown only while no mic view is present and the
                // keyboard view is on screen.
                if (getKeyboard() != null && getVisibleKeyboardView() != null && mMicViewLoader == null && getVisibleKeyboardView().isShown()) {
                    int startX, startY;
                    // -10 is the key code of the language switch key
                    Key langKey = getKeyboard().getKey(-10);
                    if (langKey == null) return;
                    startX = langKey.getX();
                    SharedPreferences prefs = AppSettings.getPreferences(mThemeContext);
                    // With the emoji number row on (the default), y is half the distance from the
                    // strip to the key's middle. A key at y=400 with a height of 100 gives
                    // (400-50)/2 = 175, minus 1.5 dp. Without the row, the suggestion bar height
                    // is also subtracted before halving. Both use integer division.
                    if(prefs != null && prefs.getBoolean("emoji_number", true)){
                        startY = ((langKey.getY() - langKey.getHeight()/2)/2) - ViewUtils.dpToPx(1.5f, mThemeContext);
                    }
                    else{
                        startY = ((langKey.getY() - (langKey.getHeight()/2 + getSuggestionBarHeightInPx(mThemeContext)))/2) - ViewUtils.dpToPx(1.5f, mThemeContext);
                    }

                    Point outerIcon = new Point(startX, startY);
                    mKeyboardIntroPopUp.show(R.string.language_switch_intro, outerIcon, "BOTTOM_LEFT", context);
                } else
                    dismissKBIntro();
                break;

        }

    }


    @Override
    public void showKeyboardDialog(View dialogView) {
        if(mLatinIME == null) {
            return;
        }
        // Any earlier dialog is removed first, and the tag marks the new view as the keyboard
        // dialog.
        removeKeyboardDialog();
        if(dialogView != null)
            dialogView.setTag("tag_for_kb_dialog");
        ((ViewGroup) mLatinIME.keyboardContainer).addView(dialogView);
        mLatinIME.requestRedraw();
    }

    public void showKeyboardView(boolean textInput) {
        // The gif and sticker container is destroyed and dropped, so returning to the keys always
        // starts without it.
        if(gifAndStickerContainer!=null){
            gifAndStickerContainer.destroy();
            gifAndStickerContainer = null;
        }
        BrireRa.isKeyboardShown = true;
        hideMicView();
        if(mContainer == null) return;
        // Only text input resets the custom input target state.
        if(textInput)
        BobbleEditTextManager.getInstance().resetCustomActiveInputTargetState();
        // Leaving the emoji panel restores the alphabet keyboard with the IME's current auto-caps
        // and recapitalize states before the flag is cleared.
        if (IS_ON_EMOJI_PANEL && mLatinIME != null) {
            AutoCapAndRecapitalizeStates autoCapAndRecapitalizeStates = mLatinIME.getAutoCapStates();
            mState.switchKeyboardToAlphaFromEmoji(autoCapAndRecapitalizeStates);
            IS_ON_EMOJI_PANEL = false;
        }
        // Both custom and overlay containers are emptied and hidden, so only the key view stays
        // visible.
        mContainer.removeAllViews();
        mContainer.setVisibility(View.GONE);
        mOverlayContainer.removeAllViews();
        mOverlayContainer.setVisibility(View.GONE);
        isTransCustomView = false;

        changeLanguage();
        // This stays false unless the layout is customised, so the layout-type update at the end
        // runs only in that case, after the keyboard refresh.
        boolean isCurrentlyLayoutSwitched = false;
        updateKeyboardViewVisibility(View.VISIBLE);

        showCricketBarIfPossible(false);

        if(mLatinIME != null && mLatinIME.getStripView() != null) {
            // The strip is updated once per automatic layout switch, then the flag is cleared.
            if(layoutSwitchProcessor.getAutoSwitch()) {
                mLatinIME.getStripView().updateAfterLayoutSwitch();
                layoutSwitchProcessor.setAutoSwitch(false);
            }
            if(CustomiseState.isCustomised) {
                isCurrentlyLayoutSwitched = true;
                mLatinIME.getStripView().notifyStrips();
                mLatinIME.getStripView().manageVisibilityOfStrips();
            }
        }

        if(mLatinIME != null) {
            if(mLatinIME.getStripView() != null) {
                mLatinIME.getStripView().updateLeftStripView();
            }
            mLatinIME.refreshKeyboard(true);
            mLatinIME.keyboardCallback.onKeyboardRefresh(mLatinIME);
        }

        if(isCurrentlyLayoutSwitched)
            updateOnCurrentLayoutType(layoutSwitchProcessor.getLayoutType(true));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showLanguageSwitchPopup() {
        IndicLayoutPromptBinding bobbleContentPromptBinding = IndicLayoutPromptBinding.inflate(LayoutInflater.from(mThemeContext));
        Rect suggestionStripRect = new Rect();
        IndicLayoutSwitchView indicLayoutSwitchView = null;
        try {
            if (getSuggestionStrip() != null) {
                indicLayoutSwitchView = getSuggestionStrip().mLeftStripView.getIndicSwitch();
                if (indicLayoutSwitchView != null) {
                    if (!indicLayoutSwitchView.isShown())
                        return;
                    indicLayoutSwitchView.getVisibleBounds(suggestionStripRect);
                }
            }
        } catch (Exception e) {
            DebugLog.logTrace(e.getMessage());
        }

        // This also catches the case where the strip lookup threw, since the rect then stays
        // empty.
        if (suggestionStripRect.isEmpty() || indicLayoutSwitchView == null) {
            return;
        }

        // True means the Indic layout is active, so the prompt points at the Latin switch, and the
        // other way round.
        boolean currentLayout = layoutSwitchProcessor.isIndicLayout();
        View view = currentLayout ? indicLayoutSwitchView.getLatinLayoutSwitch() : indicLayoutSwitchView.getIndicLayoutSwitch();
        View.OnClickListener onClickListener = v -> onLanguageSwitchClick(currentLayout, view, v);

        FontRepliesPopupArrowBinding arrowBinding = FontRepliesPopupArrowBinding.inflate(LayoutInflater.from(mThemeContext));
        arrowBinding.image.setColorFilter(ContextCompat.getColor(mThemeContext, R.color.indic_story_prompt_back_color));
        arrowBinding.getRoot().setOnClickListener(onClickListener);
        bobbleContentPromptBinding.getRoot().setOnClickListener(onClickListener);
        mTutsPrompt = new PopupWindow(arrowBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        bobbleContentPromptBinding.promptText.setText(currentLayout ? R.string.latin_language_prompt_text : R.string.indic_language_prompt_text);
        int width = indicLayoutSwitchView.getWidth();
        // The arrow sits at 5/8 of the switch width for the Latin target and at 1/8 otherwise. A
        // width of 160 gives 100 or 20. The popup is placed 5 px above the visible top.
        int xOff = currentLayout ? width * 5 / 8 : width / 8;
        // If the prompt isn't displayed, nothing is logged and neither tutorial flag changes.
        if (!handlePromptDisplay(bobbleContentPromptBinding.getRoot(), indicLayoutSwitchView, new int[]{xOff, suggestionStripRect.top - 5}, mTutsPrompt)) return;
        AnalyticsLogger
                .getInstance()
                .logEvent(
                        "keyboard view",
                        "Language switch arrow tutorial shown",
                        "language_switch_arrow_tutorial_shown",
                        "",
                        System.currentTimeMillis() / 1000,
                        Constants.StepCount.THREE);
        // The tutorial flags are written only after the prompt was displayed.
        bobblePrefs.getArrowTutorialShown().set(Boolean.FALSE);
        bobblePrefs.getLanguageSwitchTutorialShown().set(Boolean.TRUE);
    }

    public void showMemeSearchView() {
        // The search bar gets a context whose UI mode is dark when the current theme isn't light.
        Context context = new ContextUtils.Modifier(mThemeContext).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify();
        MemeSearchBarView memeSearchBarView = new MemeSearchBarView(context, new MemeSearchListener() {
            @Override
            public void clearText() {
                if (mLatinIME != null) {
                    mLatinIME.clearText();
                }
            }

            @Override
            public void onBackPress() {
                // Back closes the overlay, restores the earlier state and reopens the movie gifs
                // view without a keyword.
                hideTopOverlayViewAndRestoreState();
                openContentView("movie_gifs", null);
            }

            @Override
            public void search(String keyword) {
                // A search closes the overlay before reopening the movie gifs view with the
                // keyword.
                removeTopOverlayView();
                openContentView("movie_gifs", null, keyword);
            }
        });

        showSearchBarOnTop(memeSearchBarView, memeSearchBarView.getSearchEditText());
    }

    //OnBoarding
    public void showOnboardingAppUpdateView(){
        if(!BobbleApp.getInstance().getPrefs().getOnboardingAppUpdate().get()) return;
        setOnboardingAppUpdateVisibility();
    }


    public void showOverlayView(View view, int height) {
        // Any tutorial prompt is dismissed, because the overlay replaces the views it points at.
        if (mTutsPrompt != null) {
            mTutsPrompt.dismiss();
            mTutsPrompt = null;
        }

        // The keyboard counts as hidden while an overlay is shown.
        BrireRa.isKeyboardShown = false;
        if(mMicViewLoader != null)
            hideMicView();
        if(mOverlayContainer == null) return;
        mOverlayContainer.removeAllViews();

        mOverlayContainer.setVisibility(View.VISIBLE);
        setOverlayViewDimensions(height);
        mKeyboardView.setVisibility(View.GONE);
        mMainKeyboardOverlayFrame.setVisibility(View.GONE);
        mEmojiNumberViewHolder.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The explicit height replaces MATCH_PARENT, so the overlay takes exactly the requested
        // height.
        params.height = height;
        view.setLayoutParams(params);
        mOverlayContainer.addView(view);

        // Once the intro has been shown, it is blocked while an overlay is open.
        if(BrireRa.keyboardIntro.getWasShown())
            BrireRa.keyboardIntro.setCanShow(false);

        if(mLatinIME != null) {
            mLatinIME.refreshKeyboard(true);
        }
    }

    public void showQuickSearchView() {
        final boolean isLandscape = Settings.getInstance().getCurrent().mDisplayOrientation != Configuration.ORIENTATION_PORTRAIT;
        boolean isConnected = NetworkDataUtils.isNetworkConnected(mThemeContext);
        // Quick search opens only in portrait, with a network connection, and when no top overlay,
        // custom view or overlay view is already showing.
        if(isShowingTopOverlay() || isCustomViewVisible() || isOverlayViewVisible() || isLandscape || !isConnected)
            return;
        AdsColors colors = getAdColors(mThemeContext);
        AdsInitPayload payload =
                new AdsInitPayload(
                        getCurrentPackageName(),
                        ClipboardHistory.getInstance().getHistory(),
                        colors,
                        new CategoryDictionaryMapper());
        AdProviderFactory.createTracker("kb_home").track("kb_home");
        mQuickSearchView = new QuickSearchView(
                new ContextUtils.Modifier(mThemeContext).updateUiMode(!ThemeManager.getInstance().getCurrentTheme().isLightTheme()).modify(),
                getCurrentPackageName(),
                ClipboardHistory.getInstance().getHistory(),
                payload);
        addTopView(mQuickSearchView);
    }

    public void showTopBars() {
        topItemsSuggestionBarHidden = false;
        if(mLatinIME != null)
            mLatinIME.setSuggestionBarVisible(true);
        if(mEmojiNumberViewHolder != null && mThemeContext != null){
            ViewGroup.LayoutParams layoutParams = mEmojiNumberViewHolder.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = getSuggestionBarHeightInPx(mThemeContext);
            }
            mEmojiNumberViewHolder.requestLayout();

            // The emoji bar comes back only if it was hidden by top-bar handling and the number
            // row is allowed.
            if(topItemsEmojiBarHidden){
                topItemsEmojiBarHidden = false;
                if(canShowEmojiNumberRow())
                    showEmojiNumberRow();
            }
        }
        DebugLog.logDebug("TOPBAR","Show top bar called");
    }

    @Override
    public void startDoubleTapShiftKeyTimer() {
        MainKeyboardView mainKeyboardView = getMainKeyboardView();
        if (mainKeyboardView != null) {
            mainKeyboardView.startDoubleTapShiftKeyTimer();
        }
    }


    @Override
    public boolean stickerSuggestionsEnabled(){
        return mLatinIME == null ? false : mLatinIME.isStickerSuggestionsEnabled();
    }
}
