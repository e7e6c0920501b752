package com.android.inputmethod.keyboard;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.android.inputmethod.indic.InputView;
import com.android.inputmethod.indic.SubtypeSwitcher;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.indic.settings.SettingsValues;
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
import com.android.inputmethod.keyboard.internal.KeyboardTextsSet;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.EditProfileActivity;
import com.quadarix.bobbleapp.activities.KBLoginActivity;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.languages.ui.OnboardingAppUpdateView;
import com.quadarix.bobbleapp.model.UsagePromptDetails;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.smart_suggestions.presentation.QuickSearchView;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.ProfileActionListener;
import app.callbacks.KeyboardDialogListener;
import callbacks.ConfigSyncHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PromptSelector;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.FileUtils2;
import app.util.Constants;

import app.seltedor.SelteDorGalleryView;
import events.YouMojiEvents;
import panels.KeyboardPanelHost;
import prefs.BobblePrefs;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.InvitePromptPrefs;
import app.prefs.KeyboardUsagePrefs;
import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.analytics3.LoginAnalytics;
import app.analytics3.DefaultLoginAnalytics;
import analytics2.SessionUtils;
import app.language.ActiveLanguages;
import app.voice.VoiceInputView;
import app.icons.KeyboardFeature;
import app.icons.InvitePromptType;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.layoutswitch2.LayoutSwitchProcessor;

/**
 * Owns the input view inflated in onCreateInputView and decides which panel fills the keyboard
 * area: keys, GIF and sticker view, overlays or prompts. mState drives shift and layout changes
 * back through SwitchActions.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler implements
        KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface, FontsViewLoader.FontChangedListener, SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener, DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface, CustomInvitePrompt.InvitePromptButtonListener, KeyboardPanelHost.Callback, SelteDorGalleryView.Listener, ProfileActionListener, OnboardingLanguageSelectionView.SelectionListener, KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    private MainKeyboardView mKeyboardView;
    private EmojiNumberRowView mEmojiNumberViewHolder;
    private boolean hasEmojiNumberBeenUsed;
    private LinearLayout mOverlayContainer;

    private ImageView customThemeBackgroundHolder;

    private ImageView animationHolder;

    private QuickSearchView mQuickSearchView;

    private View mMainKeyboardFrame;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;
    private ConfigSyncHelper mUnlockFeatureListener;
    private KeyboardLayoutSet mKeyboardLayoutSet;
    private int mKeyboardHeight;
    private KeyboardState mState;
    private final KeyboardTextsSet mKeyboardTextsSet;
    private final LayoutSwitchProcessor layoutSwitchProcessor;
    private BrireRa mLatinIME;
    private BobblePrefs bobblePrefs;
    private SharedPreferences mPrefs;
    private InputView mCurrentInputView;
    private IntentProcessorWrapper intentProcessorWrapper;

    private LinearLayout mTopContainer;

    private FrameLayout mContainer;
    //Voice
    private VoiceInputView mMicViewLoader;
    private SubtypeSwitcher mSubtypeSwitcher;

    private Context mThemeContext;

    private UsagePromptDetails promptDetails;
    //Onboarding
    private OnboardingLanguageSelectionView mOnboardingView;
    private OnboardingAppUpdateView mOnboardingAppUpdateView;

    private DeepLink deepLink;

    private LinearLayout mTopOverlayView;
    private View mTopSeparatorView;
    private CricketScoreCardView cricketScoreCardView;


    private boolean isThemeCampaignAvailable;
    private boolean isCampaignPromptShowing;
    private boolean isTypingPromptVisible;
    private String mTypingPromptTriggerdText;
    public boolean isTypingPromptEnabled;


    /**
     * A pending request to open a panel on the next successful loadKeyboard. keyboardDeepLink 1
     * opens the GIF and sticker view with false, and 2 opens it with true.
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

    /**
     * Rebuilds mKeyboardLayoutSet from the current subtype and geometry on every call. It uses
     * mMainKeyboardFrame and mThemeContext, so onCreateInputView must have run first.
     */
    public void loadKeyboard(final EditorInfo editorInfo, final SettingsValues settingsValues,
                             final int currentAutoCapsState, final int currentRecapitalizeState) {
        final KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(
                mThemeContext, editorInfo);
        // Filled from the app singleton on first use; later calls reuse it.
        if (bobblePrefs == null) {
            bobblePrefs = BobbleApp.getInstance().getPrefs();
        }
        final Resources res = mThemeContext.getResources();
        final int keyboardWidth = ResourceUtils.getDefaultKeyboardWidth(res);
        final int keyboardHeight = getKeyBoardHeight();

        builder.setKeyboardGeometry(keyboardWidth, keyboardHeight);
        builder.setSubtype(mSubtypeSwitcher.getCurrentSubtype());
        builder.setVoiceInputKeyEnabled(settingsValues.mShowsVoiceInputKey);
        // Layouts built here never carry a language switch key.
        builder.setLanguageSwitchKeyEnabled(false);

        // Without a layoutSwitchProcessor the legacy Indic switch stays off.
        builder.setLegacyIndicSwitchLayoutSwitch(layoutSwitchProcessor != null && layoutSwitchProcessor.isIndicLayout());

        mKeyboardLayoutSet = builder.build();
        // On KeyboardLayoutSetException the method returns early, and mKeyboardLayoutSet has
        // already been replaced. The frame height, the shown panel and isThemeCampaignAvailable
        // keep their earlier values.
        try {
            mState.onLoadKeyboard(currentAutoCapsState, currentRecapitalizeState);
            final InputMethodSubtype subtype = mSubtypeSwitcher.getCurrentSubtype();
            mKeyboardTextsSet.setLocale(mSubtypeSwitcher.getCurrentSubtypeLocale(), mThemeContext, subtype);
        } catch (KeyboardLayoutSet.KeyboardLayoutSetException e) {
            new StringBuilder().append("loading keyboard failed: ").append(e.mKeyboardId);
            e.getCause();
            return;
        }

        // Only resized when the emoji or number row can appear on a phone field. The frame then
        // spans keys plus suggestion bar, e.g. 600 + 120 = 720 px. mKeyboardHeight is recorded
        // only in that branch, so other fields repeat the comparison on every load.
        if (mKeyboardHeight != keyboardHeight) {
            if((Settings.getInstance().isEmojiBarEnabled() || hasEmojiNumberBeenUsed) && settingsValues.mInputAttributes.mIsPhone) {
                mMainKeyboardFrame.getLayoutParams().height = keyboardHeight + getSuggestionBarHeightInPx(mThemeContext);
                mKeyboardHeight = keyboardHeight;
                if (isShowingTopOverlay()) {
                    setTopOverlayViewDimensions();
                }
            }
        }
        // A panel is chosen only when no top overlay, custom view or overlay view holds the area.
        // A pending deep link is used once: it is cleared even when its value is neither 1 nor 2,
        // and then no panel is switched at all.
        boolean isDeepLinkConsistent = isDeepLinkAvailable();
        if (!isShowingTopOverlay() && !isCustomViewVisible() && !isOverlayViewVisible()) {
            if (isDeepLinkConsistent && deepLink != null) {
                if (deepLink.keyboardDeepLink == 1) {
                    showGIFandStickerView(false, deepLink.extras);
                } else if (deepLink.keyboardDeepLink == 2) {
                    showGIFandStickerView(true, deepLink.extras);
                }
                deepLink = null;
            } else {
                showKeyboardView(false);
            }
        }
        // Cached for notifyTextChange, which requires it before offering a keyword prompt;
        // refreshed only on a load that got this far.
        isThemeCampaignAvailable = isThemeCampaignAvailable();
    }


    /**
     * The login flow needs mLatinIME and is skipped without it; the top view is removed either
     * way.
     */
    @Override
    public void loginClick() {
        if (mLatinIME != null) {
            mLatinIME.onNoStickerSuggestions(false);
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Login button tapped", "login_button_tapped", "", System.currentTimeMillis() / 1000L, Constants.EventPriority.THREE);
            loginUser("");
        }
        removeTopView();
    }

    /**
     * Unlike loginUser, this skips the privacy policy check and sends the referrer as
     * "landingSource". FLAG_ACTIVITY_NEW_TASK is needed because mThemeContext is not an Activity.
     * CLEAR_TASK is dropped while migration is pending, so an existing task is kept.
     */
    public void loginFromPrompt(String referrer) {
        Intent intent = new Intent(mThemeContext, KBLoginActivity.class);
        intent.putExtra("package_name", getCurrentPackageName());
        if (!BobbleApp.getInstance().getMigrationPending()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("field_id", mLatinIME.getFieldId());
        intent.putExtra("landingSource", referrer);
        mThemeContext.startActivity(intent);
    }

    @Override
    public void loginUser(String referrer) {
        // The policy popup is shown only when prefs are loaded and the policy is not accepted;
        // with null prefs the login screen opens directly.
        if (bobblePrefs != null && !bobblePrefs.privacyPolicyAccepted().get()) {
            setupPrivacyPolicyPopup("login");
        } else {
            Intent intent = new Intent(mThemeContext, KBLoginActivity.class);
            intent.putExtra("package_name", getCurrentPackageName());
            if (!BobbleApp.getInstance().getMigrationPending()) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("source", referrer);
            intent.putExtra("field_id", mLatinIME.getFieldId());
            mThemeContext.startActivity(intent);
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.kb_top_bar.name(), SessionUtils.instance.ensureUniqueSessionId());
        }
    }

    /**
     * Runs only when not shifted. The intent check always goes first; after that, nothing more
     * happens while the cricket card holds the top container. The rest is in priority order: quick
     * search takes the text, then a keyword campaign prompt, then the typing prompt; otherwise any
     * campaign prompt is dismissed.
     */
    public void notifyTextChange(String textAfterCursor, boolean keyboardShiftState) {
        if (!keyboardShiftState) {
            checkForIntents(textAfterCursor);
            if (!(cricketScoreCardView != null && isTopContainerViewVisible())) {
                if (isQuickSearchViewVisible()) {
                    mQuickSearchView.handleTextInput(textAfterCursor);
                    return;
                }
                if (!isTypingPromptVisible && promptDetails != null && isThemeCampaignAvailable && PromptSelector.shouldShowKeywordPrompt(promptDetails, textAfterCursor)) {
                    showCampaignAddPrompt(promptDetails, textAfterCursor);
                    return;
                }
                if (isTypingPromptEnabled && !isCampaignPromptShowing) {
                    if (mLatinIME.shouldHideTypingPrompt()) {
                        dismissCampaignPrompt();
                        return;
                    }
                    String mCurrentText = textAfterCursor;
                    // With a non-Basic font the text holds styled characters, so it is mapped back
                    // to the basic font before matching the trigger.
                    if (ConditionUtils.isNotBlank(this.mTypingPromptTriggerdText) && !FontsMapper.getInstance().getCurrentFont().equals("Basic")) {
                        mCurrentText = FontsMapper.getInstance().getBasicFont(textAfterCursor, FontsMapper.getInstance().getCurrentFont());
                    }
                    // The trigger is matched against the lowercased text plus one space, so a
                    // trigger ending in a space still matches at the end of the text. While the
                    // prompt is visible and still matches, it is not fired again.
                    if (ConditionUtils.isNotBlank(this.mTypingPromptTriggerdText) && mCurrentText.toLowerCase().concat(" ").contains(this.mTypingPromptTriggerdText) && this.isTypingPromptVisible) {
                        return;
                    }
                    // The handler is consulted only at a word boundary, unless the prompt is
                    // already visible and needs every change.
                    if (!textAfterCursor.endsWith(" ") && !this.isTypingPromptVisible) {
                        return;
                    }
                    mLatinIME.getTypingPromptHandler().onTextChanged(textAfterCursor);
                    return;
                }
                dismissCampaignPrompt();
            }
        }
    }


    @Override
    public void onAddLanguages() {
        if (mLatinIME == null) {
            return;
        }
        mLatinIME.openLanguageScreen(false, false);
    }

    @Override
    public void onAddSelteDor() {
        toggleCamera();
        YouMojiEvents.logAddSelteDorClicked(getCurrentPackageName());
    }


    /**
     * mState sees the code before any view reacts. Whether the code is -5 is passed as the second
     * clipboard flag, and -10 also triggers the special key handling.
     */
    public void onCodeInput(int code, int x, int y) {
        mState.onCodeInput(code, x, y);
        if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().setClipboardViewVisibility(false, code == -5);
        }
        if (code == -10) {
            isQuickSearchViewVisible();
            getBrireRa().handleSpecialKeyPress();
        }
    }


    @Override
    public void onContentShare(String shareImagePath, String altImagePath, String ymCategory, String ymSource) {
        // The primary image goes out as an animated WebP sticker only for the package named in the
        // check, and only when the file is strictly smaller than the configured maximum. Otherwise
        // the alternative image is shared as a GIF. If neither qualifies, nothing is shared, saved
        // or logged.
        if (getCurrentPackageName().equalsIgnoreCase("com.whatsapp") && ConditionUtils.isNotBlank(shareImagePath) && FileUtils2.hasDrawableResource(mThemeContext, shareImagePath) && new File(shareImagePath).length() < ContentSuggestionPrefs.getInstance().getMaxAnimatedWebpShareSize()) {
            shareContentFromCamera(shareImagePath, Constants.webpStickerMimeType);
            saveSelteDor(shareImagePath, ymCategory, ymSource);
            YouMojiEvents.logContentShared("seltedor", ymCategory, getCurrentPackageName(), ymSource);
        } else if (ConditionUtils.isNotBlank(altImagePath) && FileUtils2.hasDrawableResource(mThemeContext, altImagePath)) {
            shareContentFromCamera(altImagePath, Constants.gifMimeType);
            saveSelteDor(altImagePath, ymCategory, ymSource);
            YouMojiEvents.logContentShared("seltedor", ymCategory, getCurrentPackageName(), ymSource);
        }
    }

    /**
     * Closes the old keyboard view, then rebinds every view field from a fresh hierarchy. The
     * theme context is updated before inflation so the new views use the current theme.
     */
    public View onCreateInputView(final boolean isHardwareAcceleratedDrawingEnabled) {
        if (mKeyboardView != null) {
            mKeyboardView.closing();
        }
        final KeyboardTheme currentKeyboardTheme = KeyboardTheme.getKeyboardTheme(mPrefs);
        Context keyboardContext = mLatinIME;
        updateKeyboardThemeAndContextThemeWrapper(keyboardContext, currentKeyboardTheme);
        mCurrentInputView = (InputView) LayoutInflater.from(mThemeContext).inflate(R.layout.input_view, null);
        mMainKeyboardFrame = mCurrentInputView.findViewById(R.id.main_keyboard_frame);
        mTopOverlayView = mCurrentInputView.findViewById(R.id.topOverlayView);
        mTopSeparatorView = mCurrentInputView.findViewById(R.id.topSeparatorView);
        customThemeBackgroundHolder = mCurrentInputView.findViewById(R.id.custom_background_image);
        animationHolder = mCurrentInputView.findViewById(R.id.animation_view);
        mEmojiNumberViewHolder = mCurrentInputView.findViewById(R.id.emojiNumberView);
        mKeyboardView = mCurrentInputView.findViewById(R.id.keyboard_view);
        mMainKeyboardOverlayFrame = mCurrentInputView.findViewById(R.id.main_keyboard_view_overlay);
        mContainer = mCurrentInputView.findViewById(R.id.custom_view_container);
        mTopContainer = mCurrentInputView.findViewById(R.id.top_view_container);
        mOverlayContainer = mCurrentInputView.findViewById(R.id.overlayView);
        // The score card can outlive an inflation. Android refuses to add a view that still has a
        // parent, so its old parent is cleared first.
        if (cricketScoreCardView != null && cricketScoreCardView.getParent() != null) {
            ((ViewGroup) cricketScoreCardView.getParent()).removeAllViews();
        }
        // The secure theme applies only to a secure field on a device that is not yet provisioned.
        boolean secureMode = isSecureField() && !AppUtils2.isDeviceProvisioned();
        ThemeManager.getInstance().updateTheme(mThemeContext, secureMode);
        View view = mMainKeyboardFrame;
        updateKeyboardBackground(view);
        if (mKeyboardView != null) {
            mKeyboardView.setHardwareAcceleratedDrawingEnabled(isHardwareAcceleratedDrawingEnabled);
            mKeyboardView.setKeyboardActionListener(mLatinIME);
        }
        mEmojiNumberViewHolder.setListener(this);
        mOnboardingAppUpdateView = mCurrentInputView.findViewById(R.id.onboardingAppUpdateView);
        mOnboardingView = mCurrentInputView.findViewById(R.id.onboardingView);
        mOnboardingView.setListener(this);
        setupIntentProcessor();
        return mCurrentInputView;
    }

    @Override
    public void onEditProfileTap() {
        Intent intent = new Intent(mThemeContext, EditProfileActivity.class);
        intent.putExtra("package_name", getCurrentPackageName());
        if (!BobbleApp.getInstance().getMigrationPending()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("source", 0);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        intent.putExtra("cloudAccountId", BobbleApp.getInstance().getPrefs().cloudAccountId().get());
        mThemeContext.startActivity(intent);
    }

    /**
     * Forwarded when a listener is set; the intro is dismissed only on unlock, not on relock.
     */
    public void onFeatureUnlock(KeyboardFeature feature, boolean status) {
        if (mUnlockFeatureListener != null) {
            mUnlockFeatureListener.onFeatureUnlock(feature, status);
        }
        if (status) {
            dismissKBIntro();
        }
    }

    /**
     * The keyboard is shown first. Text is replaced only when mLatinIME allows it, but the refresh
     * and font reorder always run.
     */
    @Override
    public void onFontChanged(CharSequence textToMerge) {
        showKeyboardView(true);
        if (mLatinIME.shouldApplyFontToText()) {
            clearTextOnShare();
            mLatinIME.commitFontText(textToMerge);
        }
        mLatinIME.refreshAfterFontChange();
        changeFontOrder();
    }

    @Override
    public void onGifFromEmoji() {
        setMainKeyboardFrame(Settings.getInstance().getCurrent());
        mLatinIME.prepareGifKeyboard();
        mLatinIME.openGIFKeyboard();
    }


    /**
     * Any height change tears down the voice view. The recognizer is released and the reference
     * cleared so the next use builds a new one, and mLatinIME is told last.
     */
    @Override
    public void onHeightChanged(String source) {
        if (mMicViewLoader != null) {
            mMicViewLoader.dismiss();
            mMicViewLoader.releaseRecognizer();
            mMicViewLoader = null;
            mLatinIME.keyboardHandler.onMicViewRemoved();
        }
    }


    /**
     * Restores the plain keyboard and removes overlays and the top view, so the next show starts
     * clean. The stored height is either reset or savedKeyboardHeight is zeroed, depending on the
     * pref.
     */
    public void onHideWindow() {
        if (intentProcessorWrapper != null) {
            intentProcessorWrapper.onKeyboardClose();
        }
        showKeyboardView(true);
        removeTopOverlayView();
        removeTopView();
        if (mKeyboardView != null) {
            if (bobblePrefs.resetKeyboardHeightOnHide().get()) {
                resetKeyBoardHeight();
            } else {
                BrireRa.savedKeyboardHeight = 0;
            }
            mKeyboardView.onHideWindow();
        }
    }

    /**
     * Each invite type fires once: its enabled flag is cleared before the JSON is parsed, so a
     * parse failure, or a missing "en" key, still disables it. The edit is applied after the
     * switch even when an exception was caught. The message is chosen by the current layout
     * language, falling back to "en". The language invite instead uses the stored invite language,
     * with a built-in sentence as fallback. With null mLatinIME the flag is cleared but nothing is
     * committed. The top view is removed in every case.
     */
    @Override
    public void onInviteFriendClick(InvitePromptType promptType) {
        KeyboardUsagePrefs usagePrefs = KeyboardUsagePrefs.getInstance();
        InvitePromptPrefs promptPrefs = InvitePromptPrefs.getInstance();
        String languageCode = ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode();
        try {
            switch (promptType) {
                case FONT_INVITE_PROMPT:
                    if (usagePrefs.isFontInvitePromptEnabled()) {
                        usagePrefs.setFontInvitePromptEnabled(false);
                        String fontInvite = promptPrefs.getFontInviteMessages();
                        JSONObject invite = new JSONObject(fontInvite);
                        String msg = invite.has(languageCode) ? invite.getString(languageCode) : invite.getString("en");
                        if (mLatinIME != null) {
                            mLatinIME.commitText("\n" + msg + "\n" + AppUtils2.buildDownloadMessage());
                            showKeyboardView(true);
                        }
                    }
                    break;
                case LANGUAGE_INVITE_PROMPT:
                    if (usagePrefs.isLanguageInvitePromptEnabled()) {
                        usagePrefs.setLanguageInvitePromptEnabled(false);
                        String langInvite = promptPrefs.getLanguageInviteMessages();
                        JSONObject invite = new JSONObject(langInvite);
                        String language = KeyboardUsagePrefs.getInstance().getInviteLanguageCode();
                        String msg = invite.has(language) ? invite.getString(language) : "Let’s chat in " + KeyboardUsagePrefs.getInstance().getInviteLanguageName() + "! ";
                        if (mLatinIME != null) {
                            mLatinIME.commitText("\n" + msg + "\n" + AppUtils2.buildDownloadMessage());
                            showKeyboardView(true);
                        }
                    }
                    break;
                case CONTENT_INVITE_PROMPT:
                    if (usagePrefs.isContentInvitePromptEnabled()) {
                        usagePrefs.setContentInvitePromptEnabled(false);
                        String contentInvite = promptPrefs.getContentInviteMessages();
                        JSONObject invite = new JSONObject(contentInvite);
                        String msg = invite.has(languageCode) ? invite.getString(languageCode) : invite.getString("en");
                        if (mLatinIME != null) {
                            mLatinIME.commitText("\n" + msg + "\n" + AppUtils2.buildDownloadMessage());
                            showKeyboardView(true);
                        }
                    }
                    break;
                case THEME_INVITE_PROMPT:
                    if (usagePrefs.isThemeInvitePromptEnabled()) {
                        usagePrefs.setThemeInvitePromptEnabled(false);
                        String themeInvite = promptPrefs.getThemeInviteMessages();
                        JSONObject invite = new JSONObject(themeInvite);
                        String msg = invite.has(languageCode) ? invite.getString(languageCode) : invite.getString("en");
                        if (mLatinIME != null) {
                            mLatinIME.commitText("\n" + msg + "\n" + AppUtils2.buildDownloadMessage());
                            showKeyboardView(true);
                        }
                    }
                    break;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        usagePrefs.getEditor().apply();
        removeTopView();
    }


    /**
     * Returns from the font or GIF panel to the keys; the cricket bar is requested with false.
     */
    @Override
    public void onKeyboardClickFromFontAndGif() {
        if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().cleanPopText(false);
        }
        showKeyboardView(true);
        showCricketBarIfPossible(false);
    }

}
