package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.android.inputmethod.compat.InputMethodServiceCompatUtils;
import com.android.inputmethod.indic.AnimationManager;
import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.InputView;
import com.android.inputmethod.indic.SoundManager;
import com.android.inputmethod.indic.SubtypeSwitcher;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.indic.settings.SettingsValues;
import com.android.inputmethod.keyboard.contentsuggestionv2.ContentSuggestionV2;
import com.android.inputmethod.keyboard.cricketScore.CricketScoreCardView;
import com.android.inputmethod.keyboard.emoji.EmojiNumberRowView;
import com.android.inputmethod.keyboard.emoji.EmojiUnicodeMapper;
import com.android.inputmethod.keyboard.emoji.EmojiViewLoader;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerOnClickListener;
import com.android.inputmethod.keyboard.gifs.GifsViewLoader;
import com.android.inputmethod.keyboard.intent.IntentProcessorWrapper;
import com.android.inputmethod.keyboard.intent.KeyboardListener;
import com.android.inputmethod.keyboard.internal.KeyboardState;
import com.android.inputmethod.keyboard.internal.KeyboardTextsSet;
import com.android.inputmethod.latin.emoji.EmojiByFrequencyLoader;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.fragment.SettingsFragment;
import com.quadarix.bobbleapp.fragment.SettingsKeyboardPersonalization;
import com.quadarix.bobbleapp.languages.ui.OnboardingAppUpdateView;
import com.quadarix.bobbleapp.model.CricketMatch.Match;
import com.quadarix.bobbleapp.model.UsagePromptDetails;
import com.quadarix.bobbleapp.onboarding.OnboardingLanguageSelectionView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.typingprompt.TypingPromptPref;
import com.quadarix.bobblesdk.intent.sdk.model.InputSource;
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionHandler;
import com.quadarix.smart_suggestions.presentation.QuickSearchView;
import com.quadarix.super_app_module.sdk.SuperAppExternalHandler;

import app.callbacks.CloudLoginListener;
import app.callbacks.DirectSharingListener;
import app.callbacks.KeyboardDialogListener;
import app.callbacks.ProfileActionListener;
import callbacks.UnlockFeatureListener;

import app.voice.VoiceInputView;
import app.voice.VoiceLanguageRepository;

import app.topbar.IconStateCache;

import io.reactivex.u_2;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;
import org.json.JSONObject;

import disposables.CompositeDisposable;
import disposables.Disposable;
import app.util.AppMigration;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.NotificationHelper;

import app.seltedor.SelteDorGalleryView;
import app.prefs.AppSettings;
import app.prefs.ContentSuggestionPrefs;
import app.prefs.KeyboardPref;
import app.prefs.StateMachinePrefs;
import app.prefs.UserPrefs;
import app.analytics.AnalyticsLogger;
import app.analytics.PackageFilter2;
import app.analytics.ThemeManager;
import app.language.ActiveLanguages;
import app.layoutswitch.LayoutSwitchClickHandler;
import app.layoutswitch2.LayoutSwitchProcessor;
import registration.UserRegistrationApi;
import intro.KeyboardIntroPopUp;
import ads.AdsColors;
import contentpanel.ContentPanel;

/**
 * Single keyboard-wide controller. KeyboardState drives it through SwitchActions, and it also
 * receives callbacks from the emoji, GIF, font, settings, content and onboarding views.
 */
public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface,
    FontsViewLoader.FontChangedListener,
    SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener,
    DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface,
    CustomInvitePrompt.InvitePromptButtonListener, ContentPanel.ContentPanelListener, SelteDorGalleryView.Listener,
    ProfileActionListener, OnboardingLanguageSelectionView.Listener,
    KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    private static final String TAG = "KeyboardSwitcher";
    /**
     * Created when the class loads, so getInstance() has an object before init() runs. Members
     * that need the service stay null until init() is called.
     */
    private static KeyboardSwitcher sInstance = new KeyboardSwitcher();

    public static boolean IS_ON_EMOJI_PANEL;

    private BrireRa mLatinIME;
    private static final String TAG_FOR_KB_DIALOG = "tag_for_kb_dialog";
    private SharedPreferences mPrefs;
    private KeyboardState mState;
    private Context mThemeContext;
    private FrameLayout mContainer;
    private LinearLayout mTopContainer;
    private View mTopSeparatorView;
    private LinearLayout mTopOverlayView;
    private View currentTopOverlayView;
    private InputView mCurrentInputView;
    private boolean mIsHardwareAcceleratedDrawingEnabled;
    private SubtypeSwitcher mSubtypeSwitcher;
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;

    private int mKeyboardHeight;
    private final int LANGUAGE_TUTORIAL_MAX_VISIBILITY_TIME_IN_MILLISECOND = 3500;

    private final KeyboardTextsSet mKeyboardTextsSet = new KeyboardTextsSet();
    private KeyboardLayoutSet mKeyboardLayoutSet;
    public PopupWindow currentTutorialWindow;
    private MainKeyboardView mKeyboardView;
    private int mTopContainerHeight = 0;
    private OnboardingLanguageSelectionView mOnboardingView;
    private OnboardingAppUpdateView mOnboardingAppUpdateView;
    public PopupWindow mTutsPrompt;
    private AppSettings bobblePrefs;
    private ImageView customThemeBackgroundHolder;
    private boolean isThemeCampaignAvailable = false;
    private boolean isCampaignPromptShowing = false;
    public boolean isCameraViewExpanded;
    private PopupWindow campaignPopupWindowArrow;

    private ImageView animationHolder;
    private CricketScoreCardView cricketScoreCardView;
    /**
     * Fifteen seconds, in milliseconds.
     */
    private static final long THRESHOLD_FOR_TUTS_AFTER_CRICKET_FAILS = 15 * 1000;
    private QuickSearchView mQuickSearchView;
    private u_2<Match> matchObserver;
    private Disposable matchDisposable;
    private long startCricketBarCalledAt;
    private long lastBigMojiShareWithContentTime;
    private VoiceInputView mMicViewLoader;
    private IconStateCache mapInstance;
    private UsagePromptDetails promptDetails;

    private boolean isTypingPromptVisible = false;
    private String mTypingPromptTriggerdText = "";
    private boolean isTypingPromptForPopText = false;
    public boolean isTypingPromptShowInCurrentSession = false;
    public boolean forceDisablePoptextPrompt = false;
    public boolean isTypingPromptEnabled = false;

    private LinearLayout mOverlayContainer;
    private boolean shouldExpandContent = false;
    private View mMainKeyboardFrame;
    private EmojiNumberRowView mEmojiNumberViewHolder;

    private boolean shouldResetKeyboardHeight = false;
    private boolean shouldJumpToReplies = false;

    private DeepLink deepLink;

    private boolean isTransCustomView = false;

    private boolean hasEmojiNumberBeenUsed;

    private GifAndStickerContainer gifAndStickerContainer;
    private IntentProcessorWrapper intentProcessorWrapper;
    private LinkedHashSet<String> mCurrentSuggestedEmoji = new LinkedHashSet<>();
    private int emojiType;
    private long pendingUndoEmojiEvent;
    private String cachedTextForVarnmala = "";
    private boolean cachedIsStartCursorPos = false;

    public boolean languageChanged = false;
    private final CompositeDisposable mKbOpenCompositeDisposable;
    private KeyboardIntroPopUp mKeyboardIntroPopUp = null;
    private UnlockFeatureListener mUnlockFeatureListener = null;
    private final LayoutSwitchProcessor layoutSwitchProcessor;
    private final View.OnLayoutChangeListener topContainerLayoutChangeListener;

    /**
     * Light themes get white plus the theme's transparent color. Every other theme passes all
     * nulls.
     */
    private AdsColors getAdColors(Context mContext) {
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme().isLightTheme();
        if (isLightTheme) {
            return new AdsColors(
                    Color.WHITE, null, null,
                    ContextCompat.getColor(mContext, com.quadarix.bobbleapp.R.color.transparent), null);

        }
        return new AdsColors(
                null, null, null, null, null);
    }

    /**
     * Checks run in order, and the first match decides. A secure, non-phone field with no open mic
     * view shows the row whatever the orientation or layout mode. Varnmala layouts hide it when no
     * keyboard is loaded yet, or when the element id is 5 or 6. Otherwise it needs a non-phone
     * field in orientation 1, which is portrait in Android's Configuration.
     */
    private boolean canShowEmojiNumberRow() {
        if(!Settings.getInstance().isEmojiBarEnabled())
            return false;
        if(topItemsEmojiBarHidden && isQuickSearchShown())
            return false;
        SettingsValues settingsValues = Settings.getInstance().getCurrent();
        if(mMicViewLoader==null && settingsValues.mInputAttributes.isSecureField() && !settingsValues.mInputAttributes.mIsPhone){
            return true;
        }
        if(ActiveLanguages.getInstance().getCurrentLayout().isVarnmalaMode()){
            Keyboard keyboard = getMainKeyboardView().getKeyboard();
            if(keyboard == null){
                return false;
            }
            if(keyboard.mId.mElementId == 5
                    || keyboard.mId.mElementId == 6){
                return false;
            }
        }
        return !settingsValues.mInputAttributes.mIsPhone
                && settingsValues.mDisplayOrientation == 1;
    }

    private boolean topItemsEmojiBarHidden = false;
    private boolean topItemsSuggestionBarHidden = false;


    /**
     * A prompt needs a package other than the excluded one, a cached-allowed package, a password
     * field and no earlier rating shown. Mode 0 is usage-based: more than 2 shares, more than 2
     * top-row emojis, or more than 3 prompt sessions. Any other mode is a day interval since the
     * last prompt; mode 3 means 3 × 86,400,000 = 259,200,000 ms. The L suffix keeps that product
     * in long arithmetic.
     */
    private boolean canShowKeyboardRating() {
        return !getCurrentPackageName().equalsIgnoreCase("marathi.keyboard.marathi.stickers.app") &&
                AppUtils2.isPackageAllowedCached(getCurrentPackageName()) &&
                Settings.getInstance().getCurrent().mInputAttributes != null &&
                (Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField ||
                        Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField2) &&
                !bobblePrefs.keyboardRatingShown().get() &&
                ((bobblePrefs.keyboardRatingMode().get() == 0 &&
                        (ContentSuggestionPrefs.getInstance().getTotalShares() > 2 ||
                                KeyboardPref.getInstance().getKeyboardEmojisUsedTopRow() > 2 ||
                                bobblePrefs.keyboardRatingPromptSessions().get() > 3))
                        ||
                        (bobblePrefs.keyboardRatingMode().get() != 0
                                  && System.currentTimeMillis()
                                    - bobblePrefs.keyboardRatingLastPromptTime().get()
                                    >= bobblePrefs.keyboardRatingMode().get() * 86400000L)
                );
    }

    private boolean canShowOnboardingView(){
        InputAttributes attributes = Settings.getInstance().getCurrent().mInputAttributes;

        // The name is inverted: this is true when the user has not finished onboarding.
        boolean onboarded = !UserPrefs.getInstance().isUserOnboarded();

        // Password fields never show onboarding.
        if(attributes.mIsPasswordField || attributes.mIsPasswordField2){
            return false;
        }

        // Search or web fields in any package except the excluded one return the onboarding flag
        // directly. A null package name falls through to the chat-package check.
        if((attributes.mIsSearch || attributes.mIsWeb)){
            String packageName = getCurrentPackageName();
            if(packageName != null && !packageName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app")){
                return onboarded;
            }
        }

        // Other fields qualify only when the user is not onboarded, the input is general text and
        // the package is a chat app.
        if(onboarded && attributes.mIsGeneralTextInput && PackageFilter2.getInstance().isChatPackage(getCurrentPackageName())){
            return true;
        }

        return false;
    }

    private void changeLanguage() {
        if (mLatinIME == null) {
            return;
        }
        // The flag is cleared before switching, so a failing switch is not retried on every later
        // call.
        if (languageChanged) {
            languageChanged = false;
            try {
                LayoutsModel layout = ActiveLanguages.getInstance().getCurrentLayout();
                mLatinIME.switchLayout(layout, false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkForIntents(String text) {
        // Posts only for non-empty text with a live service. Typing without editor info is dropped
        // silently.
        if (ConditionUtils.isNotEmpty(text) && intentProcessorWrapper != null && mLatinIME != null) {
            EditorInfo editorInfo = mLatinIME.getCurrentInputEditorInfo();
            if (editorInfo != null) {
                intentProcessorWrapper.post(text, mLatinIME.getEditorPackageName(), editorInfo.inputType,
                        editorInfo.imeOptions, InputSource.INPUT_SOURCE_KB_TYPING);
            }
        }
    }

    private void dismissIntroAndRemoveTopView() {
        // The prompt is closed before the top view is removed.
        if (mTutsPrompt != null && mTutsPrompt.isShowing()) {
            mTutsPrompt.dismiss();
        }
        removeTopView();
    }

    /**
     * Extra height available for content in portrait, based on the configured screen ratio
     * minus the keyboard, emoji bar and suggestion bar heights.
     */
    private int getContentScaledHeight() {
        int scaledHeight = 0;
        try {
            if (bobblePrefs.contentScalingEnabled().get()) {
                // Landscape returns 0 but leaves BrireRa.contentScaledHeight as it was.
                // Only the disabled path resets it.
                if (mThemeContext.getResources().getConfiguration().orientation == 1) {
                    int heightPixels = mThemeContext.getResources().getDisplayMetrics().heightPixels;
                    int keyboardAreaHeight;
                    int suggestionBarHeight;
                    if (Settings.getInstance().isEmojiBarEnabled()) {
                        keyboardAreaHeight = getKeyBoardHeight() + getEmojiBarHeightInPx(mThemeContext);
                        suggestionBarHeight = getSuggestionBarHeightInPx(mThemeContext);
                    } else {
                        keyboardAreaHeight = getKeyBoardHeight();
                        suggestionBarHeight = getSuggestionBarHeightInPx(mThemeContext);
                    }
                    int usedHeight = keyboardAreaHeight + suggestionBarHeight;
                    scaledHeight = Math.round(bobblePrefs.contentHeightRatio().getOrDefault(0.56F) * heightPixels) - usedHeight;
                }
                return scaledHeight;
            }
            BrireRa.contentScaledHeight = 0;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The main keyboard layout.
     */
    private KeyboardTheme mKeyboardTheme;

    public static boolean isKeyBoardShiftActionInitiated  = false;

    private KeyboardSwitcher() {
        mKbOpenCompositeDisposable = new CompositeDisposable();
        layoutSwitchProcessor = new LayoutSwitchProcessor(this);
        // The cached height makes this resize once per real height change. resizeKeyboard itself
        // triggers layout, so without the cache the listener would keep firing. Empty containers
        // and ContentSuggestionV2 leave the keyboard size untouched.
        topContainerLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (getTopViewContainerHeight() != mTopContainerHeight
                        && mTopContainer.getChildCount() > 0
                        && !(mTopContainer.getChildAt(0) instanceof ContentSuggestionV2)) {
                    mTopContainerHeight = getTopViewContainerHeight();
                    // The negative value is the top container height taken away from the keyboard
                    // area.
                    mLatinIME.resizeKeyboard(mKeyboardHeight, -mTopContainerHeight);
                }
            }
        };
    }

    public static KeyboardSwitcher getInstance() {
        return sInstance != null ? sInstance : newInstance();
    }

    /**
     * Must run before any keyboard switching, because mLatinIME and mState are null until then.
     */
    public static void init(final BrireRa latinIme) {
        final SharedPreferences prefs = AppSettings.getSharedPreferences(latinIme);
        sInstance.initInternal(latinIme, prefs);
    }

    /**
     * Every IconType gets an entry, starting at 0, so later lookups always find a value.
     */
    private void initHashMap() {
        mapInstance = IconStateCache.getInstance();
        Set<IconType> iconTypeSet = EnumSet.allOf(IconType.class);
        for (IconType iconType : iconTypeSet) {
            mapInstance.putValue(iconType, 0);
        }
    }

    private void initInternal(BrireRa latinIme, SharedPreferences prefs) {
        mLatinIME = latinIme;
        mPrefs = prefs;
        mSubtypeSwitcher = SubtypeSwitcher.getInstance();
        mState = new KeyboardState(this);
        mIsHardwareAcceleratedDrawingEnabled =
                InputMethodServiceCompatUtils.enableHardwareAcceleration(mLatinIME);
    }

    /**
     * Case-insensitive match against a fixed list of language codes. A null argument throws
     * NullPointerException.
     */
    private boolean isHindiScript(String currentLocaleIso) {
        return currentLocaleIso.equalsIgnoreCase("hi") || currentLocaleIso.equalsIgnoreCase("mr") || currentLocaleIso.equalsIgnoreCase("sd")
                || currentLocaleIso.equalsIgnoreCase("bho") || currentLocaleIso.equalsIgnoreCase("sa") || currentLocaleIso.equalsIgnoreCase("doi")
                || currentLocaleIso.equalsIgnoreCase("kok") || currentLocaleIso.equalsIgnoreCase("mwr") || currentLocaleIso.equalsIgnoreCase("brx")
                || currentLocaleIso.equalsIgnoreCase("raj") || currentLocaleIso.equalsIgnoreCase("sn") || currentLocaleIso.equalsIgnoreCase("mai")
                || currentLocaleIso.equalsIgnoreCase("sat");
    }

    /**
     * The education state is written only while it is empty, so the first state recorded is kept.
     * The shown flag is committed once.
     */
    private void hideEducationForEmojiRowOpen() {
        final AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        if(Settings.getInstance().isEmojiBarEnabled()) {
            if(appSettings.emojiEducationState().get().isEmpty())
                appSettings.emojiEducationState().set("emojiBarShown");
            if (!KeyboardPref.getInstance().getEmojiEducationShown()) {
                KeyboardPref.getInstance().setEmojiEducationShown(true);
                KeyboardPref.getInstance().commitChanges();
            }
        } else if(appSettings.emojiEducationState().get().isEmpty()) {
            appSettings.emojiEducationState().set("emojiBarNotShown");
        }
    }

    /**
     * Analytics failures are swallowed so teardown always runs. The timestamp is in seconds.
     */
    private void hideMicView() {
        if (mMicViewLoader != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", VoiceLanguageRepository.toDisplayName(bobblePrefs.voiceInputType().get()));
                jsonObject.put("language", VoiceLanguageRepository.getSpeechCode(KeyboardPref.getInstance().getSelectedVoiceLanguage()));
                AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice menu closed", "voice_menu_closed", jsonObject.toString(), System.currentTimeMillis() / 1000);
            } catch (Exception ignored) {
            }
            // Brings back the main keyboard view before the mic view is dismissed.
            if(mKeyboardView != null) {
                mKeyboardView.setVisibility(View.VISIBLE);
            }
            mMicViewLoader.dismiss();
            mMicViewLoader.releaseRecognizer();
            // Clearing the reference turns isVoice and secure-field checks in
            // canShowEmojiNumberRow back on.
            mMicViewLoader = null;
        }
    }

    private boolean isVoiceIconVisible() {
        BrireRa keyboard = getBrireRa();
        return keyboard != null &&
                getBrireRa().getSuggestionStripView() != null &&
                (getBrireRa().getSuggestionStripView().mLeftStripView != null
                        || getBrireRa().getSuggestionStripView().mRightStripView != null) &&
                ((getBrireRa().getSuggestionStripView().getIconByType(IconType.VOICE) != null &&
                        getBrireRa().getSuggestionStripView().getIconByType(IconType.VOICE).isShown()) ||
                        (getBrireRa().getSuggestionStripView().getIconByType(IconType.VOICE) != null &&
                                getBrireRa().getSuggestionStripView().getIconByType(IconType.VOICE).isShown()));
    }

    /**
     * A deep link applies only to the field it was recorded for. Once focus moves to another field
     * it is ignored.
     */
    private boolean isDeepLinkAvailable() {
        if (deepLink != null && mLatinIME != null && deepLink.fieldId == mLatinIME.getCurrentFieldId())
            return true;
        return false;
    }

    /**
     * Pending deep link: target id, owning field id and extra arguments.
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
     * Persists emoji frequency, unicode mappings and optional word-emoji data. Errors are logged
     * so the hide path still finishes.
     */
    private static void runKeyboardHideTasks() {
        try {
            EmojiByFrequencyLoader.getInstance().sync().flush();
            EmojiUnicodeMapper.getInstance().sync().flush();
            if(BobbleApp.getInstance().getPrefs().wordEmojiPersonalizationEnabled().get()) {
                EmojiPersonalizationUtils.syncWordEmoji();
            }
            if (AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance()))
                PopTextActionHandler.updatePopTextSessionCount(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels the pending state-machine notification and loads sounds and animations for the
     * current theme context. It also bumps the shown counter, with a read-then-write that is not
     * atomic.
     */
    private void runKeyboardShownTasks() {
        if (StateMachinePrefs.getInstance().getEnableKeyboardNotificationId() != 0) {
            NotificationHelper.cancelStateMachineNotification(BobbleApp.getInstance().getApplicationContext());
        }
        SoundManager.getInstance().initSounds(mThemeContext);
        SoundManager.getInstance().initEmojiSounds(mThemeContext);
        AnimationManager.getInstance().initAnimations(mThemeContext);
        int keyboardShownCount =  BobbleApp.getInstance().getPrefs().keyboardShownCount().get();
        keyboardShownCount++;
        BobbleApp.getInstance().getPrefs().keyboardShownCount().set(keyboardShownCount);
        isTypingPromptEnabled = TypingPromptPref.INSTANCE.isKeyboardTypingPromptEnable();
    }

    /**
     * Registers only on the session whose id was stored as the start session, and only when an
     * advertising id is available.
     */
    private void runProcessOnKbStart(int sessionId) {
        if (bobblePrefs.kbStartSessionId().get() == sessionId) {
            String advertisingId = AppUtils2.getAdvertisingId(bobblePrefs);
            if (advertisingId != null) {
                UserRegistrationApi.registerUserAsync(mThemeContext, false, advertisingId, true);
            }
        }
    }

    private static Boolean runMigrateLanguages() {
        AppMigration.mergeDictionaries();
        return true;
    }

}
