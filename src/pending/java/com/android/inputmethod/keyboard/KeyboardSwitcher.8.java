package com.android.inputmethod.keyboard;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.android.inputmethod.indic.AnimationManager;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.cricketScore.CricketScoreCardView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.IntentProcessorWrapper;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.intent.LastSuperAppStatus;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.languages.ui.OnboardingAppUpdateView;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.typingprompt.TypingPromptMessageEntity;
import com.quadarix.bobbleapp.typingprompt.TypingPromptProcessor;
import com.quadarix.smart_suggestions.presentation.QuickSearchView;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.analytics.LiveStreamManager;
import app.analytics.ThemeManager;
import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;
import handlers.EventHandler;
import app.icons.KeyboardFeature;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.layoutswitch2.LayoutSwitchProcessor;
import app.language.ActiveLanguages;
import app.language.LanguageLayoutUtils;
import app.prefs.AppSettings;
import app.prefs.KeyboardPref;
import app.topbar.IconStateCache;
import utils.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.voice.VoiceInputView;
import app.seltedor.SelteDorGalleryView;
import analytics2.SessionUtils;
import analytics4.SettingEvents;
import intro.KeyboardIntroPopUp;
import ph.b_2;
import ph.c_2;

/**
 * Routes keyboard, top-bar, overlay and prompt callbacks between the input method service held in
 * mLatinIME and the views it shows. It also keeps per-session display state.
 */
public final class KeyboardSwitcher
        extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions,
        EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener,
        SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface, CustomInvitePrompt.InvitePromptButtonListener, EventHandler.Callback, SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.LanguageSelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    private IconStateCache mapInstance;
    private final b_2 mKbOpenCompositeDisposable;
    private View mMainKeyboardFrame;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private int mKeyboardHeight;
    private BrireRa mLatinIME;
    private LinearLayout mOverlayContainer;
    private LinearLayout mTopContainer;
    private QuickSearchView mQuickSearchView;
    private CricketScoreCardView cricketScoreCardView;
    private VoiceInputView mMicViewLoader;
    private View currentTopOverlayView;
    public PopupWindow currentTutorialWindow;
    private AppSettings bobblePrefs;
    private MainKeyboardView mKeyboardView;
    private @Nullable
    IntentProcessorWrapper intentProcessorWrapper;
    @Nullable
    private OnboardingLanguageSelectionView mOnboardingView;
    private boolean isThemeCampaignAvailable;
    private OnboardingAppUpdateView mOnboardingAppUpdateView;
    private KeyboardIntroPopUp mKeyboardIntroPopUp;
    private String mTypingPromptTriggerdText;
    private c_2 matchDisposable;
    private boolean isTypingPromptVisible;
    public boolean isTypingPromptShowInCurrentSession;
    public boolean languageChanged;
    private boolean topItemsEmojiBarHidden;
    private boolean topItemsSuggestionBarHidden;
    private Context mThemeContext;
    private final LayoutSwitchProcessor layoutSwitchProcessor;


    public Keyboard getKeyboard() {
        return mKeyboardView != null ? mKeyboardView.getKeyboard() : null;
    }

    public @Nullable
    KeyboardFeature getKeyboardIntroType() {
        return mKeyboardIntroPopUp != null ? mKeyboardIntroPopUp.getPopUpType() : null;
    }

    public int getKeyboardShiftMode() {
        final Keyboard keyboard = getKeyboard();
        // With no keyboard loaded, the mode is 0.
        if (keyboard == null) {
            return 0;
        }
        // Maps the keyboard element id to the matching caps mode
        switch (keyboard.mId.mElementId) {
            case 1:
                return 1;
            case 2:
                return 5;
            case 3:
            case 4:
                return 3;
            default:
                return 0;

        }
    }

    public @Nullable
    LastSuperAppStatus getLastSuperApp() {
        return intentProcessorWrapper != null ? intentProcessorWrapper.getLastSuperApp() : null;
    }

    public IconStateCache getMapInstance() {
        // Built lazily on first access.
        if (mapInstance == null) {
            initHashMap();
        }
        return mapInstance;
    }

    /**
     * Returns 0 when the container is missing or not VISIBLE, including INVISIBLE, even if it
     * still has a laid-out height.
     */
    public int getOverlayViewContainerHeight() {
        return (mOverlayContainer != null && mOverlayContainer.getVisibility() == View.VISIBLE) ? mOverlayContainer.getHeight() : 0;
    }

    @Override
    public String getPackageName() {
        // Returns an empty string rather than null when there is no service.
        return mLatinIME != null ? mLatinIME.getContainerPackageName() : "";
    }

    @Nullable
    public SuggestionStripView getSuggestionStrip() {
        return mLatinIME != null ? mLatinIME.getSuggestionStripView() : null;
    }

    public String[] getSupportedMimeTypes() {
        // Returns null when there is no service.
        return mLatinIME != null ? mLatinIME.getSupportedMimeTypes() : null;
    }

    public int getTopViewContainerHeight() {
        if (mTopContainer == null) {
            return 0;
        } else {
            return mTopContainer.getVisibility() == View.VISIBLE ? mTopContainer.getHeight() : 0;
        }
    }

    /**
     * While layout selection is in progress, a click on the INDIC view is ignored and any other
     * click first closes the selection. Clicking the INDIC view when INDIC is already active opens
     * the switch view. Clicking LATIN when LATIN is already active does nothing.
     */
    @Override
    public void handleClick(View view, IndicLayoutSwitchView.LayoutType type) {
        if (layoutSwitchProcessor.getSelectionStarted()) {
            if (view.getTag() == IndicLayoutSwitchView.LayoutType.INDIC) {
                return;
            }
            showKeyboardView(false);
        }
        if (type == IndicLayoutSwitchView.LayoutType.NONE) {
            showKeyboardView(false);
            return;
        }

        IndicLayoutSwitchView.LayoutType clickedType;
        if (view.getTag() == IndicLayoutSwitchView.LayoutType.INDIC) {
            clickedType = IndicLayoutSwitchView.LayoutType.INDIC;
            if (type == clickedType) {
                toggleLayoutSwitchView(true);
                return;
            }
            // Switching to INDIC restores the saved layout, and switching to LATIN applies the
            // stored one.
            layoutSwitchProcessor.restoreSavedLayout();
        } else {
            clickedType = IndicLayoutSwitchView.LayoutType.LATIN;
            if (type == clickedType) return;
            layoutSwitchProcessor.applyStoredLayout();
        }
        dismissIntroAndRemoveTopView();
        updateOnCurrentLayoutType(clickedType);
    }

    /**
     * Flips between the two layouts based on getLayoutType(false), without the selection checks
     * that handleClick makes.
     */
    public void handleLegacyLayoutClick() {
        if (layoutSwitchProcessor.getLayoutType(false) == IndicLayoutSwitchView.LayoutType.INDIC) {
            layoutSwitchProcessor.applyStoredLayout();
        } else {
            layoutSwitchProcessor.restoreSavedLayout();
        }
        dismissIntroAndRemoveTopView();
    }

    @Override
    public void handleLongPress(View view, IndicLayoutSwitchView.LayoutType type) {
        // A long press opens the switch view only when no selection is in progress and the pressed
        // view is not tagged LATIN.
        if (!layoutSwitchProcessor.getSelectionStarted()) {
            if (view.getTag() != IndicLayoutSwitchView.LayoutType.LATIN) {
                toggleLayoutSwitchView(true);
            }
        }
    }

    public void handleNewClipboardText(String text) {
        if (intentProcessorWrapper != null)
            intentProcessorWrapper.handleClipboardText(text);
    }

    public void handleOnKeyboardHide() {
        AnimationManager.getInstance().removeAnimations();
        removeKeyboardDialog();
        BobbleApp.getInstance().resetRtHeadBanner();
        // Typing prompt flags are reset per session, so a prompt can be shown again on the next
        // open.
        isTypingPromptShowInCurrentSession = false;
        isTypingPromptVisible = false;

        if (currentTutorialWindow != null && currentTutorialWindow.isShowing()) {
            currentTutorialWindow.dismiss();
        }

        // Logs the close event only when the session count is a multiple of 10 (sessions 10, 20,
        // 30 and so on, and also a count of 0), so most closes send nothing.
        if (KeyboardPref.getInstance().getKeyboardSessions() % 10 == 0) {
            SettingEvents.INSTANCE.logKeyboardClose(getCurrentPackageName(), KeyboardPref.getInstance().getDeviceWidth(), getKeyBoardHeight(), mEmojiNumberViewHolder.getCurrentEmojiList(), getBrireRa().getEventInfo(), AppSettings.getSettingsForEvent(mThemeContext));
        }

        mKbOpenCompositeDisposable.d();

        // Unlike the shown-tasks chain, this chain is never added to mKbOpenCompositeDisposable.
        io.reactivex.b_2.r(() -> runHideTasks())
                .w(ki.a_2.c())
                .u();
        LiveStreamManager.getInstance().setActive(false);

        if (matchDisposable != null) {
            matchDisposable.dispose();
        }

        if (cricketScoreCardView != null) {
            cricketScoreCardView.handleKBClose();
        }

        dismissKBIntro();
        mKbOpenCompositeDisposable.d();
    }

    /**
     * Runs on each keyboard show. The session counter and the emoji row preferences are updated
     * before any early return, so every show counts. The checks after that stop in a fixed order:
     * share unsupported, app-update onboarding visible, device provisioned, language onboarding
     * visible, intro screen due. Only a show that passes all of them reaches the cricket, tutorial
     * and clipboard step, live-stream activation and the language toast.
     */
    public void handleOnKeyboardShown(boolean isFromProperClose) {
        // The shown-tasks chain is kept in mKbOpenCompositeDisposable, the same container that
        // handleOnKeyboardHide passes to d().
        mKbOpenCompositeDisposable.c(io.reactivex.b_2.r(() -> runShownTasks())
                .w(ki.a_2.c())
                .u());
        KeyboardPref.getInstance()
                .incrementKeyboardSessionsVersionSpecific();

        if (mEmojiNumberViewHolder != null) {
            mEmojiNumberViewHolder.updatePreferences();
        }
        if (!AppUtils2.isShareSupported()) {
            return;
        }
        if (mOnboardingAppUpdateView != null && mOnboardingAppUpdateView.getVisibility() == View.VISIBLE)
            return;
        removeTopView();
        if (AppUtils2.isDeviceProvisioned()) {
            return;
        }
        if (mOnboardingView != null && mOnboardingView.getVisibility() == View.VISIBLE) return;
        if (mLatinIME != null && mLatinIME.getInputAttributes() != null) {
            boolean isShowIntroScreen = AppUtils.shouldShowBobbleIntro(mThemeContext, getCurrentPackageName(), mLatinIME.getInputAttributes().getEditorInfo());
            if (isShowIntroScreen) {
                removeTopOverlayView();
                return;
            }
        }
        // showCricketBarIfPossible(true) runs first and always. Tutorials and prompts are tried
        // only when it returns false and the close was not proper. In every other case the
        // clipboard view is considered instead.
        if (!showCricketBarIfPossible(true) && !isFromProperClose) {
            showKeyboardTutsAndPrompt();
        } else if (canShowClipboardText(getCurrentPackageName(), getInputAttributes())) {
            showClipboardView();
        }
        LiveStreamManager.getInstance().setActive(true);
        showAutoLangConversionToast();
    }

    /**
     * position must hold exactly {x, y}. Any other length returns false before the view is added
     * to the top container or the arrow is shown.
     */
    public boolean handlePromptDisplay(View view, View checkVisibility, int[] position, PopupWindow arrow) {
        if (position.length != 2) {
            return false;
        }
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addTopView(view);
        // The listener stays registered until checkVisibility is no longer shown. At that point it
        // removes the top view and the arrow, then unregisters itself. Exceptions are only
        // printed, so one failure does not stop later layout passes.
        checkVisibility.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (!checkVisibility.isShown()) {
                        removeTopView();
                        if (arrow.isShowing())
                            arrow.dismiss();
                        checkVisibility.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        arrow.showAtLocation(getMainKeyboardView(), Gravity.START | Gravity.TOP, position[0], position[1]);
        // Records the current version-specific session number as the last session that showed a
        // prompt.
        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        return true;
    }


    void hideEmojiNumberRow() {
        int keyBoardHeight = getKeyBoardHeight();

        mEmojiNumberViewHolder.setVisibility(View.GONE);
        if (mKeyboardView != null) {
            mKeyboardView.setTopVisuals(false);
        }
        // The frame height includes the suggestion bar unless that bar is hidden for quick search.
        // For example, a keyboard height of 600 px with a 120 px bar gives a frame of 720 px.
        // mKeyboardHeight always keeps the height without the bar.
        if (topItemsSuggestionBarHidden && isQuickSearchShown()) {
            mMainKeyboardFrame.getLayoutParams().height = keyBoardHeight;
        } else {
            mMainKeyboardFrame.getLayoutParams().height = keyBoardHeight + getSuggestionBarHeightInPx(mThemeContext);
        }
        mKeyboardHeight = keyBoardHeight;
    }

    public void hideTopBars() {
        hideTopBars(topItemsEmojiBarHidden, topItemsSuggestionBarHidden);
    }

    /**
     * The mic view is hidden before the overlay is removed. The input target is restored before
     * the top view goes. currentTopOverlayView is cleared before the keyboard view is shown again.
     */
    public void hideTopOverlayViewAndRestoreState() {
        if (getBrireRa() != null)
            getBrireRa().prepareToHideTopOverlay();
        if (mMicViewLoader != null)
            hideMicView();
        removeTopOverlayView();
        restoreInputTarget();
        removeTopView();
        currentTopOverlayView = null;
        showKeyboardView(false);
        mLatinIME.onKeyboardViewRestored();
    }

    public void hideWindow() {
        if (mLatinIME != null)
            mLatinIME.hideWindow();
    }

    public void incrementLanguage() {
        // Uses the icon path only when a language switch icon exists and customisation is not
        // active. On the fallback path, languageChanged is set before the switch, so it stays true
        // even if switchToNextLayout throws.
        if (mLatinIME.getSuggestionStripView().getIconByType(IconType.LANGUAGE_SWITCH) != null && !CustomiseState.isActive) {
            mLatinIME.switchLanguageFromIcon();
        } else {
            languageChanged = true;
            try {
                ActiveLanguages.getInstance().switchToNextLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public @Nullable
    ni.u_2<String, String, TypingPromptMessageEntity> initiateTypingPrompt(String text) {
        // Cleared on every call, including calls that return null.
        mTypingPromptTriggerdText = "";
        // A secure field blocks the prompt only when the device is not provisioned.
        boolean secureField = isSecureField() && !AppUtils2.isDeviceProvisioned();
        if (secureField) {
            return null;
        }
        // Fields that are not general text input never get a typing prompt.
        if (!Settings.getInstance().getCurrent().mInputAttributes.mIsGeneralTextInput) {
            return null;
        }
        return TypingPromptProcessor.INSTANCE.canShowTypingPrompt(text, getCurrentPackageName());
    }


    @Override
    public void inviteFriend() {
        // Does nothing without mLatinIME. The share is logged before the message is inserted, and
        // the keyboard view is shown after the insert.
        if (mLatinIME != null) {
            String message = "Hey, you've got to try " + mThemeContext.getString(com.androidnetworking.R.string.app_name) + " \uD83D\uDE04. You can тY"+ (char) 961 +"E in ";
            message = message + FontsMapper.getInstance().getNameWithFont("various", "Bubbly");
            message = message + " " + FontsMapper.getInstance().getNameWithFont("COOL", "Sorority House");
            message = message + " " + FontsMapper.getInstance().getNameWithFont("FONTS", "Round and Round");
            message = message + ", 100s of emojis, Create your own stickers and directly share on Whatsapp, FB, etc. from the keyboard \uD83D\uDE0E. Best Keyboard ever & totally ";
            // "FR" and "EE" together spell FREE, each part in its own font
            message = message + FontsMapper.getInstance().getNameWithFont("FR", "Emoji fever");
            message = message + FontsMapper.getInstance().getNameWithFont("EE", "mia");
            message = message + ". Download " + mThemeContext.getString(com.quadarix.bobbleapp.R.string.hashed_app_name) + " from ";
            message = message + bobblePrefs.getAppDownloadLink().get();
            SettingEvents.INSTANCE.logContentShared("kb_banner", SessionUtils.instance.ensureUniqueSessionId(), false, true, getCurrentPackageName(), "text", "", message, LanguageLayoutUtils.getCurrentLanguageCode());
            mLatinIME.insertText(message);
            showKeyboardView(true);
        }
    }

    public boolean isEmojiNumberVisible() {
        // True only when the row is visible and the emoji bar setting is on. A hidden row or a
        // disabled setting gives false.
        return mEmojiNumberViewHolder != null && mEmojiNumberViewHolder.getVisibility() == View.VISIBLE
                && Settings.getInstance().isEmojiBarEnabled();
    }

    public boolean isFormatDirectShareSupported(String mimeType) {
        // A null service or a blank MIME type gives false without asking the service.
        if (ConditionUtils.isNotNull(mLatinIME) && ConditionUtils.isNotBlank(mimeType)) {
            return mLatinIME.isMimeTypeSupported(mimeType);
        }
        return false;
    }

    @Override
    public boolean isGifSupported() {
        return mLatinIME != null && mLatinIME.isGifSupported();
    }

    @Override
    public boolean isInDoubleTapShiftKeyTimeout() {
        MainKeyboardView inputView = getMainKeyboardView();
        return inputView != null && inputView.isInDoubleTapShiftKeyTimeout();
    }

    public boolean isQuickSearchViewVisible() {
        return (mQuickSearchView != null && mQuickSearchView.isShown() && isTopContainerViewVisible());
    }

    public boolean isSecureField() {
        return mLatinIME != null && mLatinIME.isSecureField();
    }

    public boolean isStickerSuggestionDrawerVisible() {
        return mLatinIME != null && mLatinIME.isStickerSuggestionDrawerVisible();
    }

    @Override
    public boolean isStickerSupported() {
        return mLatinIME != null && mLatinIME.isStickerSupported();
    }

    public boolean isThemeCampaignAvailable() {
        // Never true inside the app's own package or on a provisioned device.
        return ThemeManager.getInstance().getCurrentTheme().getUsagePromptDetails() != null && AppUtils2.isPackageAllowedCached(getCurrentPackageName()) && !AppUtils2.isDeviceProvisioned() && !getCurrentPackageName().equalsIgnoreCase("com.quadarix.bobbleapp");
    }

    public void loadAndOpenStickerSuggestions(String endTag) {
        // Only acts in portrait; in other orientations nothing happens. If sticker suggestions are
        // disabled, the setting is switched on before the fetch.
        if (Settings.getInstance().getCurrent().mDisplayOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!Settings.getInstance().isStickerSuggestionsEnabled())
                Settings.getInstance().toggleStickerSuggestions();

            mLatinIME.suggestionStateManager.setSuggestionState(0);
            mLatinIME.suggestionStateManager.fetchSuggestions(0, endTag);

        }
    }
}
