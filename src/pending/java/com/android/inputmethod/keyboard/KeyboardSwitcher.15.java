package com.android.inputmethod.keyboard;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.cricketScore.CricketScoreCardView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.model.ThemePrompts;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.smart_suggestions.presentation.QuickSearchView;
import com.quadarix.super_app_module.data.models.DetectedIntent;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.analytics.ThemeManager;
import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;
import callbacks.UnlockFeatureListener;

import app.icons.InvitePromptType;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.layoutswitch2.LayoutSwitchProcessor;
import app.seeding.DefaultDataSeeder;
import app.voice.VoiceInputView;
import java.util.LinkedHashSet;
import java.util.Locale;

import utils.Logger;
import app.util.OrientationSizer;
import app.util.ViewUtils;

import viewhost.ViewHost;
import app.seltedor.SelteDorGalleryView;
import survey.Survey;

public final class KeyboardSwitcher extends SuperAppExternalHandler implements
        KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji,
        GifsViewLoader.KeyboardSwitcherInterface,
        FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks,
        SettingsKeyboardPersonalization.SettingsChangeListener,
        DirectSharingListener, GifAndStickerOnClickListener,
        CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface,
        CustomInvitePrompt.InvitePromptButtonListener, ViewHost.Callback, SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.LanguageSelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    private GifAndStickerContainer gifAndStickerContainer;

    /**
     * The set keeps insertion order and drops duplicates. It is handed to the GIF and sticker
     * container.
     */
    private LinkedHashSet<String> mCurrentSuggestedEmoji;


    private FrameLayout mContainer;
    private LinearLayout mOverlayContainer;
    private LinearLayout mTopContainer;
    private LinearLayout mTopOverlayView;

    private VoiceInputView mMicViewLoader;
    private CricketScoreCardView cricketScoreCardView;


    private EmojiNumberRowView mEmojiNumberViewHolder;
    private View mMainKeyboardFrame;
    private MainKeyboardView mKeyboardView;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;
    private BrireRa mLatinIME;
    private KeyboardState mState;
    private Context mThemeContext;
    private int mKeyboardHeight;

    /**
     * Written by onEmojiReplacementEvent with the id of the most recent replacement.
     */
    private long pendingUndoEmojiEvent;

    /**
     * These values are replayed by updateForVarnmalaCached.
     */
    private String cachedTextForVarnmala;
    private boolean cachedIsStartCursorPos;
    private boolean topItemsSuggestionBarHidden;
    private boolean topItemsEmojiBarHidden;

    private int emojiType;
    private QuickSearchView mQuickSearchView;

    private UnlockFeatureListener mUnlockFeatureListener;

    private boolean shouldResetKeyboardHeight;
    private boolean shouldExpandContent;

    /**
     * Its pending layout id is what updateUI compares against the current theme id.
     */
    private final LayoutSwitchProcessor layoutSwitchProcessor;
    private final View.OnLayoutChangeListener topContainerLayoutChangeListener;

    public void updateRightStripTheme(int themeId) {
        if (mLatinIME != null && mLatinIME.getKeyboardHolder() != null)
            mLatinIME.getKeyboardHolder().updateRightStripTheme(themeId);
    }

    @Override
    public void updateUI(boolean forceReload) {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        // When the IME or its keyboard holder is missing, nothing is recorded, so a later call for
        // the same theme still applies.
        if (mLatinIME != null && mLatinIME.getKeyboardHolder() != null) {
            // Recolours only when forced or when the current theme differs from the last recorded
            // pending layout id. The id is recorded first, so a repeat call with the same theme is
            // skipped.
            if (forceReload || (theme.getThemeId() != layoutSwitchProcessor.getPendingLayoutId())) {
                layoutSwitchProcessor.setPendingLayoutId(theme.getThemeId());
                // Colour themes take the strip colour from the emoji row background, other themes
                // from the key background. Color.parseColor throws IllegalArgumentException for a
                // string it cannot parse.
                int stripColor = theme.isColorTheme() ? Color.parseColor(theme.getEmojiRowBackgroundColor()) : Color.parseColor(theme.getKeyBackgroundColor());
                mLatinIME.getKeyboardHolder().mLeftStripView.setStripColor(theme.isLightTheme(), stripColor);
            }
        }
    }

    private DeepLink deepLink;

    /**
     * This holds a deep link request until it is consumed. Values are stored as given, and extras
     * may be null.
     */
    private static class DeepLink {
        int keyboardDeepLink;
        int fieldId;
        Bundle extras;

        public DeepLink(int keyboardDeepLink, int fieldId, Bundle extras) {
            this.keyboardDeepLink = keyboardDeepLink;
            this.fieldId = fieldId;
            this.extras = extras;
        }
    }

    private void openContentView(final String contentType, final Bundle bundle, final String fromContentType) {
        dismissKBIntro();
        DefaultDataSeeder.seedIfAllowed(BobbleApp.getInstance().getApplicationContext());
        // The height is computed before the container is built because the same value sizes both
        // the container and the custom view.
        int height = expandKBHeightForDynamicContent(true);
        Context context = new ContextUtils.Modifier(mThemeContext)
                .updateLocale(new Locale("mr_IN"))
                .modify();
        restoreInputTarget();
        gifAndStickerContainer = new GifAndStickerContainer(context, this, height, this, mMainKeyboardFrame,
                contentType, mLatinIME, "StickerorGif", emojiType, mCurrentSuggestedEmoji, bundle, fromContentType);
        showCustomView(gifAndStickerContainer, height, false, false);
        // The movie-sharing listener is attached after the view has been shown.
        gifAndStickerContainer.setGifMoviesContainerListener(this::shareGifMovies);
    }


    /**
     * Shows or hides the emoji bar and the suggestion bar and resizes the keyboard frame to match.
     */
    public void hideTopBars(boolean hideEmojiBar, boolean hideSuggestionBar) {

        // The flags are stored before the null checks, so getTopItemsHidden and
        // getTopSuggestionBarHidden reflect the request even when the views are not ready yet.
        topItemsSuggestionBarHidden = hideSuggestionBar;
        topItemsEmojiBarHidden = hideEmojiBar;

        // Nothing is resized until the emoji row, the IME and the theme context all exist.
        if (mEmojiNumberViewHolder != null && mLatinIME != null && mThemeContext != null) {

            mEmojiNumberViewHolder.setVisibility(hideEmojiBar ? View.GONE : View.VISIBLE);
            mLatinIME.setSuggestionBarVisible(!hideSuggestionBar);

            int keyboardHeight = getKeyBoardHeight();

            int totalHeight = keyboardHeight;

            ViewGroup.LayoutParams emojiNumberParams = mEmojiNumberViewHolder.getLayoutParams();
            if (emojiNumberParams instanceof ViewGroup.MarginLayoutParams) {
                // With only the emoji bar showing, it sits at the top with no margin. In every
                // other case, including both bars hidden, it is offset by the suggestion bar
                // height.
                if (!hideEmojiBar && hideSuggestionBar) {
                    ((ViewGroup.MarginLayoutParams) emojiNumberParams).topMargin = 0;
                } else {
                    ((ViewGroup.MarginLayoutParams) emojiNumberParams).topMargin = getSuggestionBarHeightInPx(mThemeContext);
                }
            }
            mEmojiNumberViewHolder.requestLayout();

            if (mKeyboardView != null) {

                // Top visuals are switched off whichever bars are shown.
                mKeyboardView.setTopVisuals(false);
            }
            // Worked example: keyboard 600 px, density 2. The emoji bar adds 41.27 dp (about 83
            // px) and the suggestion bar 43.64 dp (about 87 px), so the frame becomes about 770
            // px. With both bars hidden it stays at 600.
            if (!hideEmojiBar)
                totalHeight = keyboardHeight + getEmojiBarHeightInPx(mThemeContext);
            if (!hideSuggestionBar)
                totalHeight += getSuggestionBarHeightInPx(mThemeContext);

            if (mMainKeyboardFrame != null) {
                mMainKeyboardFrame.getLayoutParams().height = totalHeight;
            }

            // This stores the bare keyboard height, without either bar.
            mKeyboardHeight = keyboardHeight;
        }

        Logger.log("TOPBAR", "Hide top bar called");
    }

    //Remove the overlay view and show the keyboard again
    public void removeOverlayView(View view) {

        // mKeyboardView and mMainKeyboardOverlayFrame are assumed non-null once the overlay
        // container exists.
        if (mOverlayContainer == null) return;
        if (view == null) return;

        mOverlayContainer.removeView(view);
        mOverlayContainer.setVisibility(View.GONE);
        mKeyboardView.setVisibility(View.VISIBLE);
        // This is a static flag, so it is shared by every instance and is set on each dismissal.
        BrireRa.overlayDismissed = true;
        mMainKeyboardOverlayFrame.setVisibility(View.VISIBLE);

    }

    public void showDismissBubbleView(View view) {
        showCustomView(view, expandKBHeightForDynamicContent(false), true, true);
    }

    private void removeTopView(View view) {
        if (mTopContainer != null && view != null) {
            // The container is hidden only when the view is found under it by id. The removeView
            // call runs either way.
            if (mTopContainer.findViewById(view.getId()) != null) {
                mTopContainer.setVisibility(View.GONE);
            }
            mTopContainer.removeView(view);
        }
    }




    private void onSelteDorPromptCameraClick(View view) {
        toggleCamera();
    }

    private void onSelteDorPromptCameraTap(View view) {
        toggleCamera();
    }

    private void onExpressionStatsCustomisationClick(View view) {
        toggleCustomisation(true);
    }

    private void onExpressionStatsActionsClick(View view) {
        toggleActions();
    }


    private void onStoryOfTheDayCustomisationClick(View view) {
        toggleCustomisation(true);
    }

    private boolean onVoicePopupTouch(View v, MotionEvent event) {
        removeTutorialPrompt();
        return true;
    }

    private void onStoryOfTheDayActionsClick(View view) {
        toggleActions();
    }

    private void onCustomisationPromptClick(View view) {
        toggleCustomisation(true);
    }

    private void onIndicPromptCustomisationClick(View view) {
        toggleCustomisation(true);
    }

    private void onQuickReplyTutorialClick(View view) {
        toggleFontAndReplyView(false, 0);
    }

    private boolean onLanguageSwitchPopupTouch(View v, MotionEvent event) {
        removeTutorialPrompt();
        return true;
    }

    private void setupPrivacyPolicyPopup(String message) {
        setupPrivacyPolicyPopup(message, null);
    }

    private void setupPrivacyPolicyPopup(String message, Bundle bundle) {
    }


    private void showExpressionStatsPrompt(InvitePromptType invitePromptType) {
        // The prompt appears 200 ms later, on the Handler of the calling thread, which must have a
        // Looper.
        new Handler().postDelayed(() -> showIndicPrompts(invitePromptType), 200);
    }

    private void showStoryOfTheDayPrompt() {
        new Handler().postDelayed(() -> showIndicPrompts(InvitePromptType.STORY_OF_THE_DAY_PROMPT), 200);
    }

    private void showThemePrompt(ThemePrompts theme) {
        new Handler().postDelayed(() -> onThemePromptDelayed(theme), 200);
    }

    @Override
    public void onMainFromSticker() {
        setMainKeyboardFrame(Settings.getInstance().getCurrent());
    }

    private void topViewListener() {
        mTopContainer.addOnLayoutChangeListener(topContainerLayoutChangeListener);
    }


    public void notifyVoiceInput() {
        // The main keyboard view must already exist here.
        getMainKeyboardView().setTopVisuals(false);
    }

    public int getEmojiType() {
        return emojiType;
    }

    @Override
    public boolean isClipboardActive() {
        return canShowClipboardText(getCurrentPackageName(), getInputAttributes());
    }


    public boolean areArrowButtonUsed() {
        // This mirrors the processor's apply-pending flag.
        return layoutSwitchProcessor.getApplyPending();
    }

    @Override
    public InputAttributes getInputAttributes() {
        return mLatinIME.getInputAttributes();
    }

    @Override
    public void onEmojiTap(String emojiSelected) {
        mLatinIME.onCommitChosenEmoji(mLatinIME.getEmojiState().getCurrent(), emojiSelected, 1, "");
    }

    @Override
    public void onEmojiReplacementEvent(long emojiReplacementId) {
        // Only the latest replacement id is kept; each call overwrites the previous one.
        pendingUndoEmojiEvent = emojiReplacementId;
    }

    public void shareDirectText(String text) {
        mLatinIME.sendDirectText(text);
    }

    @Override
    public boolean shareGif(Uri gifPath, String packageName) {
        return mLatinIME.shareGifToApp(gifPath, packageName);
    }

    @Override
    public boolean shareSticker(Uri gifPath, String packageName) {
        return mLatinIME.shareStickerToApp(gifPath, packageName);
    }

    @Override
    public void updateFont() {
        getBrireRa().refreshFont();
    }

    @Override
    public void facebookShare() {
        mLatinIME.shareToFacebook();
    }

    @Override
    public void clearTextOnShare() {
        mLatinIME.clearText();
    }


    public void updateEmojiNumberBar() {
    }

    public void onPressKey(int primaryCode, boolean isKeyRepeat, int x, int y) {
        mState.onPressKey(primaryCode, isKeyRepeat, x, y);
    }

    public void onFinishSlidingInput(int primaryCode, int pointerId) {
        mState.onFinishSlidingInput(primaryCode, pointerId);
    }

    public void resetKeyboardStateToAlphabet(int primaryCode, int pointerId) {
        mState.onResetKeyboardStateToAlphabet(primaryCode, pointerId);
    }

    @Override
    public boolean isKeyboardOpen() {
        // This is false before the IME is attached.
        return mLatinIME != null && mLatinIME.isKeyboardShown();
    }

    public void setDeepLink(int keyboardDeepLink, int fieldId, Bundle extras) {
        // A new deep link replaces any earlier one that was not yet handled.
        this.deepLink = new DeepLink(keyboardDeepLink, fieldId, extras);
    }

    public boolean getShouldResetKeyboardHeight() {
        return shouldResetKeyboardHeight;
    }

    public void setShouldResetKeyboardHeight(boolean shouldResetKeyboardHeight) {
        this.shouldResetKeyboardHeight = shouldResetKeyboardHeight;
    }

    public boolean getShouldExpandContent() {
        return shouldExpandContent;
    }

    public void setShouldExpandContent(boolean shouldExpandContent) {
        this.shouldExpandContent = shouldExpandContent;
    }

    public void setUnlockFeatureListener(UnlockFeatureListener unlockFeatureListener) {
        this.mUnlockFeatureListener = unlockFeatureListener;
    }

    /**
     * The value is in dp and is converted to pixels for the given context.
     */
    public int getSuggestionBarHeightInPx(Context context) {
        float pxHeight = 43.64f;
        return ViewUtils.dpToPx(pxHeight, context);
    }

    /**
     * The value is in dp and is converted to pixels for the given context.
     */
    public int getEmojiBarHeightInPx(Context context) {
        float pxHeight = 41.27f;
        return ViewUtils.dpToPx(pxHeight, context);
    }

    /**
     * This is 0 until a theme context is set.
     */
    public int getKeyBoardHeight() {
        return mThemeContext != null ? OrientationSizer.getKeyboardHeight(mThemeContext) : 0;
    }

    /**
     * This is true when either bar is hidden, not only when both are.
     */
    public boolean getTopItemsHidden() {
        return topItemsEmojiBarHidden || topItemsSuggestionBarHidden;
    }

    public boolean getTopSuggestionBarHidden() {
        return topItemsSuggestionBarHidden;
    }

    @Override
    public void onLoginTap() {
        loginUser("customisations");
    }

    public int getCloudLoginPopupViewHeight() {
        return 0;
    }

    public void toggleGifViewLoaderState(boolean isGif, Bundle from) {
        showGIFandStickerView(isGif, from);
    }


    @Override
    public void openSuperAppView(DetectedIntent detectedIntent) {
        toggleSuperAppView(detectedIntent);
    }


    public int getWelcomeConnectionPopupViewHeight() {
        return 0;
    }

    public int getLanguageAutoViewHeight() {
        return 0;
    }

    public boolean showOnboardingLanguageSelectionView(boolean isInSettings) {
        return false;
    }

    public void onBLSPromptClick(Survey details) {
        details.getDetails();
        throw null;
    }

    public void updateForVarnmalaCached() {
        updateForVarnmala(cachedTextForVarnmala, cachedIsStartCursorPos);
    }

    public View getVisibleKeyboardView() {
        return mKeyboardView;
    }

    public boolean isShowingMoreKeysPanel() {
        // This is false whenever emoji palettes show. Otherwise it defers to the keyboard view,
        // which must be non-null.
        return !isShowingEmojiPalettes() && mKeyboardView.isShowingMoreKeysPanel();
    }

    public boolean isQuickSearchShown() {
        return (mQuickSearchView != null && mQuickSearchView.isSuggestionsVisible());
    }

    public BrireRa getBrireRa() {
        return mLatinIME;
    }

    public boolean isCustomViewVisible() {
        return mContainer != null && mContainer.isShown();
    }

    public boolean isMicViewVisible() {
        // This reports true whenever a loader object exists, whatever the visibility of its view.
        return mMicViewLoader != null;
    }

    public boolean isOverlayViewVisible() {
        return mOverlayContainer != null && mOverlayContainer.isShown();
    }

    public boolean isTopOverLayVisible() {
        return mTopOverlayView != null && mTopOverlayView.isShown();
    }

    public boolean isTopContainerViewVisible() {
        // isShown needs the view and all its ancestors visible and attached. The height check also
        // excludes a container that has not been laid out yet.
        return mTopContainer != null && mTopContainer.isShown() && mTopContainer.getHeight() > 0;
    }

    public boolean isShowingEmojiPalettes() {
        return false;
    }

    public void onStartInputViewInternal(Boolean keyboardSizeChanged) {
        layoutSwitchProcessor.refreshUi(keyboardSizeChanged);
    }

    public void openMemeChat() {
        openContentView("movie_gifs", null);
    }

    public boolean isShowingTopOverlay() {
        // Only the view's own visibility is checked, unlike isTopOverLayVisible, which also needs
        // its ancestors shown.
        return mTopOverlayView != null && (mTopOverlayView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onSelteDorGalleryKeyboardPress() {
        showKeyboardView(false);
    }

    public View getCricketScoreView() {
        return cricketScoreCardView;
    }

    public MainKeyboardView getMainKeyboardView() {
        return mKeyboardView;
    }
    /**
     * This holds a pair of auto-caps and recapitalize state values. The getters return exactly
     * what the constructor received.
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

}
