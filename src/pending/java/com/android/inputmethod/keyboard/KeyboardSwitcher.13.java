package com.android.inputmethod.keyboard;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import androidx.core.content.ContextCompat;
import com.android.inputmethod.keyboard.clipboard.ShortcutView;
import com.android.inputmethod.keyboard.clipboard.content.FontReplyContainer;
import com.android.inputmethod.keyboard.cricketScore.CricketLiveScores;
import com.android.inputmethod.keyboard.cricketScore.CricketScoreCardView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.brirera.camera.KeyboardCameraActivity;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleCameraActivity;
import com.quadarix.bobbleapp.activities.SelectLanguageActivity;
import com.quadarix.bobbleapp.activities.others.DummyPermissionsActivity;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.customisation.DropView;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.model.CricketMatch.Match;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.super_app_module.presentation.super_app_view.SuperAppView;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.ProfileActionListener;
import app.callbacks.KeyboardDialogListener;

import camera.CameraPreviewView;
import events.CameraEventLogger;

import app.layoutswitch.LayoutSwitchClickHandler;
import app.layoutswitch.LayoutSwitchView;
import app.layoutswitch2.LayoutSwitchProcessor;

import app.voice.VoiceLanguageRepository;
import app.voice.VoiceInputView;

import app.topbar.IconStateCache;
import app.topbar.TopBarLogger;
import app.topbar2.TopBarAnalytics;
import app.topbar2.TopBarIconJsonMapper;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.analytics.LiveStreamManager;

import app.language.ActiveLanguages;

import offers.OffersView;

import app.prefs.AppSettings;
import app.prefs.CricketPrefs;
import app.prefs.CustomisationPrefs;
import app.prefs.FontRepliesPrefs;
import app.prefs.KeyboardPref;
import app.prefs.UiPrefs;

import app.seltedor.SelteDorGalleryView;

import analytics2.SessionUtils;

import io.reactivex.u_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

import reactive.DisposableResource;

import sync.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.LocationHelper;
import app.util.ToastHelper;

/**
 * Acts as the single receiver for the keyboard's panel, camera, mic, settings and layout
 * callbacks, switching which view fills the keyboard area.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions,
        EmojiViewLoader.KeyboardShiftListenerEmoji,
        GifsViewLoader.KeyboardSwitcherInterface,
        FontsViewLoader.FontChangedListener,
        SettingsFragment.SettingsCallbacks,
        SettingsKeyboardPersonalization.SettingsChangeListener,
        DirectSharingListener,
        GifAndStickerOnClickListener,
        CloudLoginListener,
        EmojiNumberRowView.EmojiNumberRowInterface,
        CustomInvitePrompt.InvitePromptButtonListener,
        CameraPreviewView.Listener,
        SelteDorGalleryView.Listener,
        ProfileActionListener,
        OnboardingLanguageSelectionView.LanguageSelectionListener,
        KeyboardListener,
        KeyboardDialogListener,
        LayoutSwitchClickHandler {

  private MainKeyboardView mKeyboardView;

  private AppSettings bobblePrefs;
  /**
   * Non-null while the mic view is open.
   */
  private VoiceInputView mMicViewLoader;
  /**
   * Dismissed and nulled when the mic is toggled, and only dismissed when the layout switch view
   * is toggled.
   */
  public PopupWindow mTutsPrompt;
  private FrameLayout mContainer;
  private Context mThemeContext;
  private IconStateCache mapInstance;
  private BrireRa mLatinIME;
  /**
   * Cleared together with the observer below and the score card when the card is fully stopped.
   */
  private DisposableResource matchDisposable;
  private u_2<Match> matchObserver;
  private CricketScoreCardView cricketScoreCardView;
  private boolean shouldExpandContent;
  private boolean shouldResetKeyboardHeight;
  private boolean shouldJumpToReplies;

  private EmojiNumberRowView mEmojiNumberViewHolder;
    private View currentTopOverlayView;
    private View mMainKeyboardFrame;
    private final LayoutSwitchProcessor layoutSwitchProcessor;


    /**
     * With true, the card, its match subscription and the session count are all torn down. With
     * false, only the view is removed, and the card and subscription are kept for reuse.
     */
    public void stopCricketScoreCard(boolean z) {
        CricketLiveScores.reset();
        if (z) {
            LiveStreamManager.getInstance().closeLiveFeed();
        }
        CricketScoreCardView cricketScoreCardView2 = this.cricketScoreCardView;
        // Removes the card's own view when one exists. Otherwise it falls back to removing
        // whatever top view is shown.
        if (cricketScoreCardView2 != null) {
            removeTopView(cricketScoreCardView2);
        } else {
            removeTopView();
        }
        if (z) {
            this.cricketScoreCardView = null;
            DisposableResource disposable = this.matchDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            this.matchDisposable = null;
            this.matchObserver = null;
            CricketPrefs.getInstance().setCurrentSessionCount(0);
        }
    }

    @Override
    public void takeFeedBack() {
        BrireRa brireRa = this.mLatinIME;
        if (brireRa != null) {
            brireRa.showFeedbackPrompt();
        }
    }

    public void toggleActions() {
        // Settings open only when they are not restricted and can be opened from this context.
        if (!AppUtils2.isSettingsRestricted() && AppUtils2.canOpenSettings(this.mThemeContext)) {
            openSettings();
        }
    }


    /**
     * Three paths, chosen by two prefs: the in-keyboard preview, the keyboard camera activity with
     * direct-share capabilities, or the fallback camera activity.
     */
    public void toggleCamera() {
        if (this.mLatinIME != null) {
            this.mLatinIME.closeContentSuggestionDrawer();
            CameraEventLogger.logCameraTapped(getCurrentPackageName(), KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            Intent intent;
            if (this.bobblePrefs.keyboardCameraEnabled().getValue().booleanValue()) {
                if (this.bobblePrefs.inKeyboardCameraEnabled().getValue().booleanValue()) {
                    // The in-keyboard camera needs the camera permission, and storage access where it is missing
                    if (ContextCompat.checkSelfPermission(this.mThemeContext, "android.permission.CAMERA") != 0 || !AppUtils2.hasStoragePermission(this.mThemeContext)) {
                        AppUtils.showKeyboard(this.mThemeContext);
                        if (this.mLatinIME != null) {
                            Intent intent2 = new Intent(this.mThemeContext, DummyPermissionsActivity.class);
                            if (!BobbleApp.getInstance().getMigrationPending()) {
                                intent2.setFlags(268468224);
                            } else {
                                intent2.setFlags(268435456);
                            }
                            // Storage is only requested when it is missing, so the array has one
                            // or two entries.
                            if (!AppUtils2.hasStoragePermission(this.mThemeContext)) {
                                intent2.putExtra(Constants.permissionKey, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
                            } else {
                                intent2.putExtra(Constants.permissionKey, new String[]{"android.permission.CAMERA"});
                            }
                            intent2.putExtra("from", "SelteDor");
                            this.mThemeContext.startActivity(intent2);
                            CameraEventLogger.logPermissionRequested(getCurrentPackageName());
                            // Returns before the preview is built. The camera is only shown on a
                            // later tap once permissions are granted.
                            return;
                        }
                    }
                    if (this.mLatinIME != null) {
                        CameraPreviewView cameraPreviewView = new CameraPreviewView(this.mThemeContext, getCurrentPackageName());
                        cameraPreviewView.setListener(this);
                        showCustomView(cameraPreviewView, expandKBHeightForDynamicContent(true), false, true);
                    }
                    return;
                }
                intent = new Intent(this.mThemeContext, KeyboardCameraActivity.class);
                // Photo sharing counts as supported if either JPEG or PNG can be shared directly.
                intent.putExtra("is_photo_direct_share_supported_key", isFormatDirectShareSupported(Constants.jpegMimeType) || isFormatDirectShareSupported(Constants.pngMimeType));
                intent.putExtra("is_video_direct_share_supported_key", isFormatDirectShareSupported(Constants.videoMimeType));
                intent.putExtra("is_gif_direct_share_supported_key", isFormatDirectShareSupported(Constants.gifMimeType));
                intent.putExtra("app_package_name_key", getCurrentPackageName());
                intent.putExtra("field_id", this.mLatinIME.getFieldId());
            } else {
                intent = new Intent(this.mThemeContext, BobbleCameraActivity.class);
                intent.putExtra("field_id", this.mLatinIME.getFieldId());
            }
            // Every editor except the one listed package gets the extra flag.
            if (!this.mLatinIME.getEditorPackageName().equals("marathi.keyboard.marathi.stickers.app")) {
                intent.addFlags(32768);
            }
            intent.addFlags(268435456);
            this.mThemeContext.startActivity(intent);
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Camera icon tapped", "camera_icon_tapped", "open", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }


    public void toggleClipboard() {
        UiPrefs.getInstance().markSmartShortcutUsed();
        this.mLatinIME.closeContentSuggestionDrawer();
        FontRepliesPrefs fontRepliesPrefs = FontRepliesPrefs.getInstance();
        if (fontRepliesPrefs != null) {
            // Clearing the stored address and starting a new quick-reply session happen before the
            // location is recorded and the view is built.
            fontRepliesPrefs.setLastKnownAddress("");
            fontRepliesPrefs.setNewQuickReplySession(true);
        }
        LocationHelper.recordCurrentLocation(this.mThemeContext);
        ThemeManager themeManager = ThemeManager.getInstance();
        // The shortcut view is only shown when a current theme exists.
        if (themeManager != null && themeManager.getCurrentTheme() != null) {
            // The themed context takes the inverse of the light-theme flag, and the expiry comes
            // from prefs.
            ShortcutView shortcutView = new ShortcutView(ContextUtils.INSTANCE.changeTheme(this.mThemeContext, !themeManager.isCurrentThemeLight()), this.bobblePrefs.shortcutExpiryTime().getValue().longValue(), themeManager.getCurrentTheme(), this.mLatinIME);
            shortcutView.initListeners();
            showCustomView(shortcutView, expandKBHeightForDynamicContent(true), false, false);
        }
    }


    public void toggleCustomisation(boolean z) {
        if (this.layoutSwitchProcessor.isLayoutSwitchViewShown() || isQuickSearchShown()) {
            showKeyboardView(false);
        }
        removeTopView();
        dismissKBIntro();
        this.mLatinIME.dismissPopups();
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            this.mContainer.setVisibility(View.GONE);
        }
        if (this.currentTopOverlayView != null) {
            hideTopOverlayViewAndRestoreState();
        }
        // The clean-up above runs first. Whether an overlay is still visible afterwards then
        // decides between entering and leaving customisation, so repeated calls toggle.
        if (!isOverlayViewVisible()) {
            // Set before the language context change and the drop view are created, so they see
            // customisation as active.
            CustomiseState.isCustomising = true;
            changeLanguageContext();
            TopBarIconJsonMapper.INSTANCE.trackCustomizationClicked(TopBarAnalytics.ScreenSource.top_bar_customization_kb.name(), SessionUtils.instance.ensureUniqueSessionId(), getCurrentPackageName(), TopBarAnalytics.TutorialSource.kb_top_bar.name(), TopBarAnalytics.CustomizationEntryPoint.topbar.name());
            initHashMap();
            // The drop view leaves room for the suggestion bar. With an expanded height of 900 px
            // and a 120 px bar, it gets 780 px.
            int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(true) - getSuggestionBarHeightInPx(this.mThemeContext);
            showOverlayView(new DropView(this.mThemeContext, this.mLatinIME.getFieldId()), expandKBHeightForDynamicContent);
            BrireRa brireRa = this.mLatinIME;
            if (!(brireRa == null || brireRa.getTopBarView() == null)) {
                this.mLatinIME.getTopBarView().initDragView();
            }
            updateOnCurrentLayoutType(this.layoutSwitchProcessor.getCurrentLayoutType(true));
            return;
        }
        // Leaving customisation marks it finished, refreshes the top bar strips, restores the
        // keyboard and drops the cached icon state.
        CustomiseState.isCustomising = false;
        CustomiseState.customisationFinished = true;
        BrireRa brireRa2 = this.mLatinIME;
        if (!(brireRa2 == null || brireRa2.getTopBarView() == null)) {
            this.mLatinIME.getTopBarView().updateStrips();
        }
        showKeyboardView(false);
        this.mapInstance = null;
    }


    public void toggleFontAndReplyView(boolean z, int i) {
        AppSettings appSettings = this.bobblePrefs;
        // Missing prefs are treated as accepted. Otherwise the policy popup is shown, and the
        // requested tab and previous screen are carried in the bundle.
        if (appSettings == null || appSettings.fontPrivacyPolicyAccepted().getValue().booleanValue()) {
            Theme currentTheme;
            ThemeManager themeManager = ThemeManager.getInstance();
            // Stays false when there is no theme manager or current theme.
            boolean z2 = false;
            if (!(themeManager == null || (currentTheme = themeManager.getCurrentTheme()) == null)) {
                z2 = currentTheme.isLightTheme();
            }
            // A pending jump to replies overrides the request to open on fonts.
            if (this.shouldJumpToReplies) {
                z = false;
            }
            int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(true);
            showCustomView(new FontReplyContainer(this.mThemeContext, z, i, expandKBHeightForDynamicContent, this, this.mLatinIME.getTextInputHandler(), this.mLatinIME, z2), expandKBHeightForDynamicContent, false, false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("showFontDefault", z);
        bundle.putInt("previousScreen", i);
        setupPrivacyPolicyPopup("font", bundle);
    }


    public void toggleFonts() {
        int i = 0;
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        HashMap<IconType, Integer> quickReplyOrder = CustomisationPrefs.getInstance().getQuickReplyOrder();
        // QWERTY layouts reopen on the font tab's saved position. Other layouts use the jokes
        // tab's position and show a toast asking to switch to English. When no position is stored,
        // tab 0 is used.
        if (currentLayout.isQwerty()) {
            i = (quickReplyOrder == null || !quickReplyOrder.containsKey(IconType.FONT) || quickReplyOrder.get(IconType.FONT) == null) ? 0 : quickReplyOrder.get(IconType.FONT).intValue();
        } else if (quickReplyOrder != null && quickReplyOrder.containsKey(IconType.JOKES) && quickReplyOrder.get(IconType.JOKES) != null) {
            i = quickReplyOrder.get(IconType.JOKES).intValue();
            ToastHelper.getInstance().show(this.mThemeContext.getString(R.string.switch_to_english) + " " + this.mThemeContext.getString(R.string.to_use_text_fonts));
        }
        FontRepliesPrefs.getInstance().setLastTabUsedInReplies(i);
        // Fonts open by default when the layout's language code is blank or contains "en". For
        // example, "hi" opens on replies.
        toggleFontAndReplyView((!ConditionUtils.isBlank(currentLayout.getLanguageCode()) && !currentLayout.getLanguageCode().contains("en")) ? false : true, 0);
    }


    public void toggleLayoutSwitchView(boolean z) {
        // Any customisation in progress is ended first, the same way toggleCustomisation leaves
        // it, and the top bar log is also reset.
        if (CustomiseState.isCustomising) {
            CustomiseState.isCustomising = false;
            CustomiseState.customisationFinished = true;
            BrireRa brireRa = this.mLatinIME;
            if (!(brireRa == null || brireRa.getTopBarView() == null)) {
                this.mLatinIME.getTopBarView().updateStrips();
            }
            showKeyboardView(false);
            this.mapInstance = null;
            TopBarLogger.reset();
        }
        removeTopView();
        if (isShowingTopOverlay()) {
            removeTopOverlayView();
        }
        PopupWindow popupWindow = this.mTutsPrompt;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.mTutsPrompt.dismiss();
        }
        FrameLayout frameLayout = this.mContainer;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            this.mContainer.setVisibility(View.GONE);
        }
        // With false and no switch view showing, the call only performs the clean-up above.
        if (!z && !this.layoutSwitchProcessor.isLayoutSwitchViewShown()) {
            return;
        }
        if (!this.layoutSwitchProcessor.isLayoutSwitchViewShown()) {
            // The shown flag is set before the view is created, so a later call takes the close
            // branch.
            this.layoutSwitchProcessor.setLayoutSwitchViewShown(true);
            // The switch view takes three quarters of the expanded height. For 800 px, that is 600
            // px.
            int expandKBHeightForDynamicContent = (int) (((float) expandKBHeightForDynamicContent(true)) * 0.75f);
            Context context = ContextUtils.INSTANCE.changeTheme(this.mThemeContext, !ThemeManager.getInstance().isCurrentThemeLight());
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            LayoutSwitchView layoutSwitchView = new LayoutSwitchView(context);
            layoutSwitchView.applyBackgroundColor(Color.parseColor(currentTheme.getKeyboardBackgroundColor()));
            showOverlayView(layoutSwitchView, expandKBHeightForDynamicContent);
            this.layoutSwitchProcessor.setLayoutSwitchView(layoutSwitchView);
            BrireRa brireRa2 = this.mLatinIME;
            if (!(brireRa2 == null || brireRa2.getTopBarView() == null)) {
                this.mLatinIME.getTopBarView().initLayoutSelectionView();
            }
        } else {
            // The switch view is already showing, so restoring the keyboard closes it.
            showKeyboardView(false);
        }
    }

    @Override
    public void toggleMicViewLoaderState() {
        if (isCustomViewVisible() || isOverlayViewVisible()) {
            showKeyboardView(true);
        }
        PopupWindow popupWindow = this.mTutsPrompt;
        if (popupWindow != null) {
            popupWindow.dismiss();
            this.mTutsPrompt = null;
        }
        AppSettings appSettings = this.bobblePrefs;
        // With reset-on-mic, both the static extra height and the applied scaling go back to zero,
        // and the pending expand/reset flags are cleared. Otherwise only the static extra height
        // is zeroed.
        if (appSettings != null && appSettings.resetHeightOnMic().getValue().booleanValue()) {
            BrireRa.extraKeyboardHeight = 0;
            scaleKeyBoardHeight(0);
            this.shouldResetKeyboardHeight = false;
            this.shouldExpandContent = false;
        } else {
            BrireRa.extraKeyboardHeight = 0;
        }
        // Without audio permission, a permission screen is launched and the mic view is not shown.
        // The flag set differs while a migration is pending.
        if (ContextCompat.checkSelfPermission(this.mThemeContext, "android.permission.RECORD_AUDIO") != 0) {
            AppUtils.showKeyboard(this.mThemeContext);
            if (this.mLatinIME != null) {
                Intent intent = new Intent(this.mThemeContext, DummyPermissionsActivity.class);
                if (!BobbleApp.getInstance().getMigrationPending()) {
                    intent.setFlags(268468224);
                } else {
                    intent.setFlags(268435456);
                }
                intent.putExtra("field_id", this.mLatinIME.getFieldId());
                intent.putExtra(Constants.permissionKey, new String[]{"android.permission.RECORD_AUDIO"});
                this.mThemeContext.startActivity(intent);
            }
        } else if (!KeyboardPref.getInstance().isMicViewAccessedOnce()) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", VoiceLanguageRepository.toDisplayName(this.bobblePrefs.voiceInputType().getValue()));
                jSONObject.put("action", "language popup");
                jSONObject.put("prompt", true);
                if (ConditionUtils.isNotBlank(jSONObject.toString())) {
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Voice button clicked", "voice_button_clicked", jSONObject.toString(), System.currentTimeMillis() / 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("source", "first pop up");
                AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice language list", "voice_language_list", jSONObject2.toString(), System.currentTimeMillis() / 1000);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            Intent intent2 = new Intent(this.mThemeContext, SelectLanguageActivity.class);
            if (!BobbleApp.getInstance().getMigrationPending()) {
                intent2.setFlags(268468224);
            } else {
                intent2.setFlags(268435456);
            }
            intent2.putExtra("source", 0);
            intent2.putExtra("field_id", this.mLatinIME.getFieldId());
            this.mThemeContext.startActivity(intent2);
        } else if (this.mMicViewLoader == null) {
            try {
                String multipleSelectionVoiceLanguage = KeyboardPref.getInstance().getMultipleSelectionVoiceLanguage();
                String[] split = multipleSelectionVoiceLanguage.split(",");
                if (VoiceLanguageRepository.shortNames.isEmpty()) {
                    VoiceLanguageRepository.loadLanguages();
                }
                ArrayList arrayList = new ArrayList();
                // Codes that map to no language are dropped. For "a,b" where only "a" resolves,
                // one entry is kept.
                for (String str : split) {
                    String language = VoiceLanguageRepository.getLanguageForCode(str);
                    if (language != null) {
                        arrayList.add(language);
                    }
                }
                // When none of the stored codes maps to a language, the first known short name is
                // used and saved as both the multiple-selection and the selected voice language,
                // so later opens find a valid entry. If nothing is loaded, the list stays empty.
                if (arrayList.isEmpty()) {
                    String str2 = null;
                    if (!VoiceLanguageRepository.shortNames.isEmpty()) {
                        str2 = VoiceLanguageRepository.getLanguageForCode(VoiceLanguageRepository.shortNames.get(0));
                        KeyboardPref.getInstance().setMultipleSelectionVoiceLanguage(VoiceLanguageRepository.shortNames.get(0));
                        KeyboardPref.getInstance().setSelectedVoiceLanguage(VoiceLanguageRepository.shortNames.get(0));
                        KeyboardPref.getInstance().commitChanges();
                    }
                    if (str2 != null) {
                        arrayList.add(str2);
                    }
                }
                JSONObject jSONObject3 = new JSONObject();
                jSONObject3.put("type", VoiceLanguageRepository.toDisplayName(this.bobblePrefs.voiceInputType().getValue()));
                jSONObject3.put("action", "voice capture");
                jSONObject3.put("language", arrayList.toString());
                jSONObject3.put("prompt", false);
                if (ConditionUtils.isNotBlank(jSONObject3.toString())) {
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Voice button clicked", "voice_button_clicked", jSONObject3.toString(), System.currentTimeMillis() / 1000);
                }
                // The value "0" in the stored language list means none has been picked yet, so the
                // language picker opens instead of the mic view.
                if (!multipleSelectionVoiceLanguage.equalsIgnoreCase("0")) {
                    MainKeyboardView mainKeyboardView = this.mKeyboardView;
                    if (mainKeyboardView != null) {
                        // INVISIBLE rather than GONE keeps the keyboard's space in the layout, so
                        // the frame the mic view is shown over keeps its height.
                        mainKeyboardView.setVisibility(View.INVISIBLE);
                    }
                    this.mMicViewLoader = VoiceInputView.getInstance(this.mThemeContext);
                    this.mMicViewLoader.setFieldId(this.mLatinIME.getFieldId());
                    this.mMicViewLoader.show(this.mMainKeyboardFrame, getKeyBoardHeight(), this.bobblePrefs.voiceInputType().getValue(), this.mLatinIME);
                    dismissKBIntro();
                } else {
                    Intent intent3 = new Intent(this.mThemeContext, SelectLanguageActivity.class);
                    if (!BobbleApp.getInstance().getMigrationPending()) {
                        intent3.setFlags(268468224);
                    } else {
                        intent3.setFlags(268435456);
                    }
                    intent3.putExtra("source", 0);
                    intent3.putExtra("field_id", this.mLatinIME.getFieldId());
                    this.mThemeContext.startActivity(intent3);
                }
            } catch (Exception unused) {
            }
        } else {
            hideMicView();
        }
        // Runs on every path, including the permission and picker launches.
        updateEmojiNumberRow();
    }

    public void toggleOffers() {
        // A resource flag decides whether the offers view gets the expanded height.
        int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(this.mThemeContext.getResources().getBoolean(R.bool.expandable_offer));
        showCustomView(new OffersView(this.mThemeContext), expandKBHeightForDynamicContent, false, false);
    }

    void toggleProductSearchView(String str) {
        EmojiNumberRowView emojiNumberRowView = this.mEmojiNumberViewHolder;
        if (emojiNumberRowView != null) {
            emojiNumberRowView.dismissBigMojiTutorial();
        }
        int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(this.mThemeContext.getResources().getBoolean(R.bool.expandable_offer));
        SuperAppView superAppView = new SuperAppView(new ContextUtils.Modifier(this.mThemeContext).updateTheme(R.style.BobbleStickerViewKeyboard).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify(), str);
        superAppView.setListener(new SuperAppView.SuperAppViewListener() {
            @Override // com.quadarix.super_app_module.presentation.super_app_view.SuperAppView.SuperAppViewListener
            public void onSuperAppViewKeyboardPress() {
                KeyboardSwitcher.this.showKeyboardView(false);
            }

            @Override // com.quadarix.super_app_module.presentation.super_app_view.SuperAppView.SuperAppViewListener
            public void onSearchClick(List<String> list) {
            }

            @Override // com.quadarix.super_app_module.presentation.super_app_view.SuperAppView.SuperAppViewListener
            public void onSearchBack() {
                // Going back from search first hides the top overlay and restores state, then
                // toggles the view with no query.
                KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                KeyboardSwitcher.this.toggleSuperAppView(null);
            }

            @Override // com.quadarix.super_app_module.presentation.super_app_view.SuperAppView.SuperAppViewListener
            public void onShare(Uri uri, String str, String str2) {
                KeyboardSwitcher.this.shareProduct(uri, str, str2);
            }
        });
        showCustomView(superAppView, expandKBHeightForDynamicContent, false, false);
    }

}
