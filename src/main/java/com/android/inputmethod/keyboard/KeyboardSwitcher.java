/*
 * Runs the keyboard's input view for the input-method service held in mLatinIME. It inflates the
 * view tree and loads keyboard layouts; KeyboardState calls back into the set*Keyboard methods to
 * swap between them. It also stacks the panels that can replace or sit above the keys: a custom
 * view container, a full overlay, a top container for prompts and bars, and a top overlay for
 * search fields. One shared instance is created when the class loads; init must bind the service
 * and preferences before onCreateInputView builds views, and onDestroy swaps in an unbound
 * instance. The show methods size mMainKeyboardFrame from getKeyBoardHeight plus the emoji and
 * suggestion bar heights, and showKeyboardView tears the panels down again. When the keyboard
 * opens, prompts are picked off the main thread and shown in the top container; their
 * subscriptions go into mKbOpenCompositeDisposable, which keyboard hide clears.
 */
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

import app.voice.VoiceInputView;
import app.voice.VoiceLanguageRepository;

import app.topbar.IconStateCache;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;
import org.json.JSONObject;

import app.util.AppMigration;
import app.util.AppUtils;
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
import intro.KeyboardIntroPopUp;
import ads.colors.AdsColors;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.latin.utils.LocaleUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.typingprompt.TypingPromptMessageEntity;
import com.quadarix.bobblesdk.core.utils.ContextUtils;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import kotlin.Triple;
import app.analytics.events.AnalyticsEvents;
import app.analytics.events.SettingsAnalytics;
import app.icons.KeyboardFeature;
import app.analytics.LiveStreamManager;
import analytics2.SessionUtils;
import app.analytics4.SuperAppAnalytics;
import app.util.AnalyticsKeys;
import app.util.DebugLog;
import app.util.ToastHelper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.intent.LastSuperAppStatus;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import com.quadarix.bobbleapp.typingprompt.TypingPromptProcessor;
import app.language.LanguageLayoutUtils;
import analytics4.SettingEvents;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodSubtype;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.EditProfileActivity;
import com.quadarix.bobbleapp.activities.KBLoginActivity;
import java.io.File;
import org.json.JSONException;
import app.util.PromptSelector;
import app.util.FileUtils2;
import app.util.Constants;
import events.YouMojiEvents;
import app.prefs.InvitePromptPrefs;
import app.prefs.KeyboardUsagePrefs;
import app.analytics3.LoginAnalytics;
import app.analytics3.DefaultLoginAnalytics;
import app.icons.InvitePromptType;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;
import com.brirera.seltedor.SelteDorModel;
import com.quadarix.bobbleapp.activities.KeyboardSettingsActivity;
import com.quadarix.bobbleapp.activities.SyncActivity;
import com.quadarix.bobbleapp.model.LocationData;
import com.quadarix.bobblesdk.core.interfaces.location_search.LocationSearchView;
import com.quadarix.bobblesdk.core.interfaces.location_search.SearchActionListener;
import com.quadarix.super_app_module.data.models.Action;
import com.quadarix.super_app_module.data.models.Details;
import com.quadarix.super_app_module.data.models.LocationSearch;
import com.quadarix.super_app_module.sdk.LocationSearchActionListener;
import app.errors.MarathiKeyboardApi;
import databinding.LocationSearchOverlayBinding;
import events.EventLogger;
import app.prefs.FontRepliesPrefs;
import java.util.List;
import java.util.Map;
import app.util.JobScheduler;
import app.util.LocationHelper;
import android.net.Uri;
import android.text.InputType;
import androidx.core.content.FileProvider;
import com.android.inputmethod.keyboard.clipboard.QuickReplyEventUtil;
import com.android.inputmethod.keyboard.clipboard.interfaces.AddOrEditShortcutListener;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.android.inputmethod.keyboard.clipboard.ui.AddOrEditPhraseDialog;
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditText;
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditTextManager;
import com.android.inputmethod.keyboard.emoji.OnStartInputViewListener;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import com.android.inputmethod.keyboard.cricketScore.CricketLiveScores;
import com.android.inputmethod.keyboard.emoji.EmojiVariantPopup;
import com.quadarix.bobbleapp.views.topViews.CloudLoginTopView;
import com.quadarix.bobbleapp.views.kbOverlapView.PrivacyPolicyCustomView;
import analytics2.KeyboardPromptAnalytics;
import app.language.LanguagePrefs;
import app.prefs.CampaignPromptPrefs;
import io.reactivex.Observer;
import app.util.ColorUtils;
import android.annotation.SuppressLint;
import android.graphics.Point;
import com.android.inputmethod.keyboard.gifMovies.customView.MemeSearchBarView;
import com.android.inputmethod.keyboard.gifMovies.customView.MemeSearchListener;
import listeners.UnlockFeatureListener;
import java.util.concurrent.TimeUnit;
import app.util.NetworkDataUtils;
import app.util.ViewUtils;
import app.prefs.KillSwitchPrefs;
import app.prefs.CricketPrefs;
import databinding.IndicLayoutPromptBinding;
import databinding.FontRepliesPopupArrowBinding;
import ads.mint.AdsInitPayload;
import ime.prediction.ClipboardHistory;
import app.quicksearch.CategoryDictionaryMapper;
import contacts.fetch.AdProviderFactory;
import android.graphics.drawable.ColorDrawable;
import app.prefs.SurveyPrefs;
import app.prefs.UiPrefs;
import app.prefs.YearlyReviewPrefs;
import app.share.StoryAnalytics;
import app.topbar.TopBarLogger;
import com.quadarix.bobbleapp.bls.BLSPrompt;
import databinding.IndicTutorialLayoutBinding;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import survey.Survey;
import app.util.SurveyLogger;
import android.animation.ArgbEvaluator;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.inputmethod.keyboard.intent.SuperAppPromptModel;
import com.android.inputmethod.keyboard.intent.SuperAppPromptPrefs;
import com.quadarix.bobbleapp.model.KeyboardLoginPromptsModel;
import com.quadarix.bobbleapp.model.ThemePrompts;
import com.quadarix.bobbleapp.topbar.StripIconView;
import analytics3.PromptAnalytics;
import app.keyboard.PromptHelper;
import app.prefs.PromptPrefs;
import app.icons.TutorialType;
import android.text.Html;
import com.quadarix.bobbleapp.model.ImpressionTracker;
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener;
import youmojianalytics.SelteDorPromptEvents;
import com.android.inputmethod.keyboard.clipboard.ShortcutView;
import com.android.inputmethod.keyboard.clipboard.content.FontReplyContainer;
import com.brirera.camera.KeyboardCameraActivity;
import com.quadarix.bobbleapp.activities.BobbleCameraActivity;
import com.quadarix.bobbleapp.activities.SelectLanguageActivity;
import com.quadarix.bobbleapp.activities.others.DummyPermissionsActivity;
import com.quadarix.bobbleapp.customisation.DropView;
import com.quadarix.super_app_module.presentation.super_app_view.SuperAppView;
import camera.CameraPreviewView;
import events.CameraEventLogger;
import app.layoutswitch.LayoutSwitchView;
import app.topbar2.TopBarAnalytics;
import app.topbar2.TopBarIconJsonMapper;
import offers.OffersView;
import app.prefs.CustomisationPrefs;
import android.view.ContextThemeWrapper;
import com.quadarix.bobbleapp.activities.ThemeActivity;
import com.quadarix.bobbleapp.campaign.CampaignWebview;
import com.quadarix.bobbleapp.storyOfTheDay.views.StoryOfTheDayActivity;
import com.quadarix.super_app_module.data.models.DetectedIntent;
import com.quadarix.super_app_module.presentation.serach_view.ProductSearchView;
import app.analytics5.CampaignEventLogger;
import app.icons.SlideDirection;
import app.keyboard.lang.LanguageLayoutHelper;
import app.prefs.AdPrefs;
import app.prefs.PrivacyPrefs;
import app.prefs.AppPrefs;
import databinding.ProductSearchOverlayBinding;
import android.view.MotionEvent;
import app.seeding.DefaultDataSeeder;
import app.util.OrientationSizer;
import com.quadarix.bobbleapp.languages.data.network.model.ApiKeyboardLanguages;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageLayouts;
import com.quadarix.bobbleapp.languages.data.network.model.ApiLanguageSchema;
import com.quadarix.bobbleapp.stats.StoryActivity;
import com.quadarix.bobbleapp.stats.YearlyStatActivity;
import com.quadarix.bobblesdk.content.ui.data.StickerDataInterface;
import app.keyboard.ThemePromptManager;
import app.prefs.QuickReplyPrefs;
import app.prefs.ReferralPrefs2;
import app.prefs.StoryOfTheDayPrefs;
import app.seltedor.SelteDorManager;
import data.layouts.LayoutRepository;
import java.lang.ref.WeakReference;
import survey.SurveyManager;
import app.util.RedirectResolver;
import themeprompt.ThemePromptView;

public final class KeyboardSwitcher extends SuperAppExternalHandler
        implements KeyboardState.SwitchActions, EmojiViewLoader.KeyboardShiftListenerEmoji, GifsViewLoader.KeyboardSwitcherInterface,
    FontsViewLoader.FontChangedListener,
    SettingsFragment.SettingsCallbacks, SettingsKeyboardPersonalization.SettingsChangeListener,
    DirectSharingListener, GifAndStickerOnClickListener, CloudLoginListener, EmojiNumberRowView.EmojiNumberRowInterface,
    CustomInvitePrompt.InvitePromptButtonListener, CameraPreviewView.Listener, SelteDorGalleryView.Listener,
    ProfileActionListener, OnboardingLanguageSelectionView.Listener,
    KeyboardListener, KeyboardDialogListener, LayoutSwitchClickHandler {

    /**
     * Log tag passed to DebugLog calls in this class.
     */
    private static final String TAG = "KeyboardSwitcher";
    /**
     * Created when the class loads, so getInstance normally returns it without locking. onDestroy
     * replaces it with a fresh instance that has no service, preferences or KeyboardState until
     * init runs again.
     */
    private static KeyboardSwitcher sInstance = new KeyboardSwitcher();

    /**
     * Static flag read by showKeyboardView. While it is set, returning to the keys asks mState to
     * switch from the emoji panel back to alphabet, using the service's current auto-caps states,
     * and then clears the flag.
     */
    public static boolean IS_ON_EMOJI_PANEL;

    /**
     * Input-method service bound by init. Most methods delegate to it, and many check it for null
     * because it is absent on a fresh instance.
     */
    private BrireRa mLatinIME;
    /**
     * Same text as the literal that showKeyboardDialog puts on a dialog view and that
     * removeKeyboardDialog searches for.
     */
    private static final String TAG_FOR_KB_DIALOG = "tag_for_kb_dialog";
    /**
     * Shared preferences from init. The keyboard theme is read from them each time the view or the
     * theme context is rebuilt.
     */
    private SharedPreferences mPrefs;
    /**
     * Shift and layout state machine created in init with this class as its SwitchActions. Key
     * events go to it first, and it answers by calling the set*Keyboard methods below.
     */
    private KeyboardState mState;
    /**
     * Context wrapped first in the keyboard theme style and then in the layout style.
     * updateKeyboardThemeAndContextThemeWrapper replaces it when the theme changes, so views
     * inflated from an older wrapper keep the older styling. It is null until onCreateInputView
     * runs, and getKeyBoardHeight returns 0 until then.
     */
    private Context mThemeContext;
    /**
     * Holds full panels shown in place of the keys: emoji, GIFs and stickers, clipboard shortcuts,
     * camera preview, fonts, super app and the consent view. showCustomView fills it;
     * showKeyboardView, removeCustomView and the toggles empty and hide it.
     */
    private FrameLayout mContainer;
    /**
     * Strip above the keyboard for prompts, the cricket bar and quick search. addTopView clears it
     * before adding, so after that call it holds one child. removeTopView empties it and resets
     * the height tracking that the layout listener uses.
     */
    private LinearLayout mTopContainer;
    /**
     * Divider hidden while the top overlay holds a view and shown again by removeTopOverlayView.
     */
    private View mTopSeparatorView;
    /**
     * Area above the keys for search bars and dialogs that take typed text.
     * setTopOverlayViewDimensions gives it whatever height the input view leaves above the
     * keyboard area.
     */
    private LinearLayout mTopOverlayView;
    /**
     * View last placed in the top overlay by a search, location or meme flow. When it is non-null,
     * a new flow first calls hideTopOverlayViewAndRestoreState, which returns input to the editor
     * and clears this field.
     */
    private View currentTopOverlayView;
    /**
     * Root view inflated by onCreateInputView and handed to the service. Its height is the total
     * that setTopOverlayViewDimensions subtracts the keyboard area from.
     */
    private InputView mCurrentInputView;
    /**
     * Result of enabling hardware acceleration in init. It is passed to onCreateInputView again
     * when updateKeyboardTheme rebuilds the view.
     */
    private boolean mIsHardwareAcceleratedDrawingEnabled;
    private SubtypeSwitcher mSubtypeSwitcher;
    /**
     * Overlay layered with the keyboard view. setKeyboard gives it the same Keyboard, and it is
     * hidden and shown together with the keys.
     */
    private MainKeyboardOverlayView mMainKeyboardOverlayFrame;

    /**
     * Height of the key area alone, without the emoji row or suggestion bar, as last applied to
     * the frame. resetKeyBoardHeight compares a new height with it to report the change, and the
     * top container listener passes it to resizeKeyboard.
     */
    private int mKeyboardHeight;
    /**
     * Same 3500 ms as the delay after which showVoicePopup dismisses its prompt.
     */
    private final int LANGUAGE_TUTORIAL_MAX_VISIBILITY_TIME_IN_MILLISECOND = 3500;

    /**
     * Localized key labels. loadKeyboard sets their locale from the current subtype each time it
     * loads.
     */
    private final KeyboardTextsSet mKeyboardTextsSet = new KeyboardTextsSet();
    /**
     * Keyboards for the current editor and subtype, built in loadKeyboard. The set*Keyboard
     * callbacks take their Keyboard from it; most of them skip the switch while it is still null.
     */
    private KeyboardLayoutSet mKeyboardLayoutSet;
    /**
     * Tutorial popup that handleOnKeyboardHide dismisses when it is showing.
     */
    public PopupWindow currentTutorialWindow;
    private MainKeyboardView mKeyboardView;
    /**
     * Top container height last passed to resizeKeyboard by the layout listener. removeTopView
     * resets it to 0, so the next layout with a child resizes the keyboard again.
     */
    private int mTopContainerHeight = 0;
    private OnboardingLanguageSelectionView mOnboardingView;
    private OnboardingAppUpdateView mOnboardingAppUpdateView;
    /**
     * Single popup slot shared by tutorial prompts (voice, language switch, quick reply, SelteDor,
     * indic prompts and smart shortcuts). A new prompt overwrites the reference.
     * removeTutorialPrompt, showCustomView, showOverlayView and toggleMicViewLoaderState dismiss
     * whatever it holds.
     */
    public PopupWindow mTutsPrompt;
    /**
     * App preferences. loadKeyboard and processOnKBStart fill it lazily from the application when
     * it is null. Several methods read it without a check and depend on one of those two having
     * run first.
     */
    private AppSettings bobblePrefs;
    /**
     * Image view behind the keys that shows the picture of an image theme. It is hidden for color
     * themes.
     */
    private ImageView customThemeBackgroundHolder;
    /**
     * Cached in loadKeyboard from isThemeCampaignAvailable(), so the per-keystroke check in
     * notifyTextChange does not repeat the package lookups.
     */
    private boolean isThemeCampaignAvailable = false;
    /**
     * Set when showCampaignAddPrompt shows its prompt and cleared by dismissCampaignPrompt. While
     * it is true, notifyTextChange skips typing prompts, and showCampaignAddPrompt will not show a
     * second campaign prompt.
     */
    private boolean isCampaignPromptShowing = false;
    public boolean isCameraViewExpanded;
    /**
     * Arrow popup that points at the pop-text view for campaign prompts and pop-text typing
     * prompts. Every method that dismisses it also sets it to null, so a non-null value means an
     * arrow may be on screen.
     */
    private PopupWindow campaignPopupWindowArrow;

    /**
     * Image view that plays a theme's GIF once in animateTheme and then hides itself.
     */
    private ImageView animationHolder;
    /**
     * Live cricket card. It is built when the first match arrives and kept across view rebuilds.
     * Stream completion and a full stopCricketScoreCard teardown drop it.
     */
    private CricketScoreCardView cricketScoreCardView;
    /**
     * Equals the 15,000 ms window the match observer uses. If the score stream fails or completes
     * within that time after startCricketBarCalledAt, the top strip falls back to tutorials and
     * prompts.
     */
    private static final long THRESHOLD_FOR_TUTS_AFTER_CRICKET_FAILS = 15 * 1000;
    /**
     * Quick search panel while it occupies the top container. removeTopView sets it to null.
     */
    private QuickSearchView mQuickSearchView;
    /**
     * Observer built once in showCricketScoreCard and reused for later subscriptions. It is set to
     * null on stream completion or full teardown, so the next call builds a new one.
     */
    private Observer<Match> matchObserver;
    /**
     * Subscription handed to matchObserver.onSubscribe. showCricketScoreCard subscribes again only
     * when this is null or disposed, which keeps one live subscription.
     */
    private Disposable matchDisposable;
    /**
     * Time the keyboard last opened with a cricket bar request. It is the start of the 15-second
     * fallback window.
     */
    private long startCricketBarCalledAt;
    /**
     * Time of the last call to shareBigMojiBasedOnContent, used for its 500 ms debounce.
     */
    private long lastBigMojiShareWithContentTime;
    /**
     * Voice input view while it is shown. toggleMicViewLoaderState creates it; hideMicView and
     * onHeightChanged release its recognizer and set it back to null. isMicViewVisible is based
     * only on whether this is non-null.
     */
    private VoiceInputView mMicViewLoader;
    /**
     * Shared icon state cache. getMapInstance fills it lazily with 0 for every IconType. Ending
     * customisation sets it to null, so the next access zeros every entry again.
     */
    private IconStateCache mapInstance;
    /**
     * Usage prompt of the current theme, captured in setKeyboard. It is replaced only when the
     * theme has one, so a theme without a prompt leaves the previous value in place.
     */
    private UsagePromptDetails promptDetails;

    /**
     * True from the moment showTypingPrompt marks a prompt shown until dismissCampaignPrompt or
     * keyboard hide clears it. Several key and text handlers keep the top view while it is set.
     */
    private boolean isTypingPromptVisible = false;
    /**
     * Trigger word of the visible typing prompt, trimmed, lowercased and followed by one space.
     * notifyTextChange keeps the prompt while the typed text still contains it.
     */
    private String mTypingPromptTriggerdText = "";
    /**
     * True when the current typing prompt is the pop-text kind, which anchors an arrow to the
     * pop-text view.
     */
    private boolean isTypingPromptForPopText = false;
    public boolean isTypingPromptShowInCurrentSession = false;
    public boolean forceDisablePoptextPrompt = false;
    public boolean isTypingPromptEnabled = false;

    /**
     * Container that replaces the keys with views such as the customisation drop view and the
     * layout switch panel. setOverlayViewDimensions sets the frame height to its height plus the
     * suggestion bar.
     */
    private LinearLayout mOverlayContainer;
    private boolean shouldExpandContent = false;
    /**
     * Frame holding the emoji row and the keys. The resize methods write their computed height
     * sums into its layout params.
     */
    private View mMainKeyboardFrame;
    /**
     * Row above the keys that shows emojis, numbers or nothing, depending on the field and
     * keyboard.
     */
    private EmojiNumberRowView mEmojiNumberViewHolder;

    private boolean shouldResetKeyboardHeight = false;
    /**
     * Set while the quick reply tutorial is on screen. toggleFontAndReplyView then opens replies
     * instead of fonts, and dismissing the tutorial clears it.
     */
    private boolean shouldJumpToReplies = false;

    /**
     * Content deep link waiting for the next loadKeyboard. It is consumed only when its field id
     * matches the current field.
     */
    private DeepLink deepLink;

    /**
     * True while the custom view is transparent and floats over keys that stay visible.
     * getCustomViewContainerHeight then reports 0, and the keys are not hidden.
     */
    private boolean isTransCustomView = false;

    /**
     * Set the first time setEmojiNumberVisibility shows the row. After that, loadKeyboard resizes
     * the frame for phone fields even when the emoji bar setting is off.
     */
    private boolean hasEmojiNumberBeenUsed;

    /**
     * Emoji, GIF and sticker panel currently in the custom container. setEmojiKeyboard,
     * showGIFandStickerView and showKeyboardView destroy the old one before going on.
     */
    private GifAndStickerContainer gifAndStickerContainer;
    /**
     * Detects typing intents and super apps. setupIntentProcessor destroys and rebuilds it in
     * every onCreateInputView.
     */
    private IntentProcessorWrapper intentProcessorWrapper;
    /**
     * Emoji suggestions for the row, replaced by reference in changeEmojiBarNew and passed to new
     * content containers.
     */
    private LinkedHashSet<String> mCurrentSuggestedEmoji = new LinkedHashSet<>();
    private int emojiType;
    /**
     * Id of an emoji replacement that may be undone, or 0 when none is pending. sendEmojiUndoEvent
     * logs it and resets it, and processOnKBStart clears it for the new session.
     */
    private long pendingUndoEmojiEvent;
    /**
     * Last arguments given to updateForVarnmala. updateForVarnmalaCached replays them after an
     * alphabet switch rebuilds the keys.
     */
    private String cachedTextForVarnmala = "";
    private boolean cachedIsStartCursorPos = false;

    /**
     * Set by incrementLanguage when it moves to the next layout itself. The next showKeyboardView
     * applies the switch through changeLanguage and clears the flag.
     */
    public boolean languageChanged = false;
    /**
     * Subscriptions belonging to the current keyboard session. handleOnKeyboardHide calls clear(),
     * which disposes them and leaves the container usable for the next session.
     */
    private final CompositeDisposable mKbOpenCompositeDisposable;
    /**
     * Feature intro popup. showIntro reuses it while it exists, and dismissKBIntro dismisses it
     * and sets it to null.
     */
    private KeyboardIntroPopUp mKeyboardIntroPopUp = null;
    private UnlockFeatureListener mUnlockFeatureListener = null;
    /**
     * Layout switch logic, built with this class as its click handler. It also stores the pending
     * theme id used by updateUI.
     */
    private final LayoutSwitchProcessor layoutSwitchProcessor;
    /**
     * Built once in the constructor. topViewListener registers it when a view enters the top
     * container, and removeTopView unregisters it.
     */
    private final View.OnLayoutChangeListener topContainerLayoutChangeListener;

    /**
     * Light themes get white as the first color and transparent as the fourth. Other themes get
     * all nulls, which leaves every slot to AdsColors itself.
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
     * The checks run in order. The user setting and quick search with a hidden emoji bar veto
     * first. A secure non-phone field with no mic view then allows the row outright. Varnmala
     * layouts veto on keyboards with element id 5 or 6 or with no keyboard loaded. Otherwise the
     * row shows only for non-phone fields in display orientation 1, which is
     * Configuration.ORIENTATION_PORTRAIT.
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

    /**
     * Set by hideTopBars and cleared by showTopBars. While either flag is true, the height sums in
     * this class leave that bar out.
     */
    private boolean topItemsEmojiBarHidden = false;
    private boolean topItemsSuggestionBarHidden = false;


    /**
     * A prompt needs a package other than the excluded one, a cached-allowed package, a
     * non-password field and no earlier rating shown. Mode 0 is usage-based: more than 2 shares, more than 2
     * top-row emojis, or more than 3 prompt sessions. Any other mode is a day interval since the
     * last prompt; mode 3 means 3 × 86,400,000 = 259,200,000 ms. The L suffix keeps that product
     * in long arithmetic.
     */
    private boolean canShowKeyboardRating() {
        // A worked case for interval mode 2: a prompt last shown 47 hours ago (169,200,000 ms)
        // fails, because 2 × 86,400,000 = 172,800,000 ms has not passed yet. In mode 0, three
        // shares alone are enough.
        return !getCurrentPackageName().equalsIgnoreCase("marathi.keyboard.marathi.stickers.app") &&
                AppUtils2.isPackageAllowedCached(getCurrentPackageName()) &&
                Settings.getInstance().getCurrent().mInputAttributes != null &&
                !(Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField ||
                        Settings.getInstance().getCurrent().mInputAttributes.mIsVisiblePasswordField) &&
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

    /**
     * The local named onboarded holds the negation of isUserOnboarded, so true means onboarding is
     * still pending. Password fields refuse. Search and web fields outside the excluded package
     * return that pending flag, and general text fields in chat packages show the view only while
     * onboarding is pending.
     */
    private boolean canShowOnboardingView(){
        InputAttributes attributes = Settings.getInstance().getCurrent().mInputAttributes;

        boolean onboarded = !UserPrefs.getInstance().isUserOnboarded();

        if(attributes.mIsPasswordField || attributes.mIsVisiblePasswordField){
            return false;
        }

        if((attributes.mIsSearch || attributes.mIsWeb)){
            String packageName = getCurrentPackageName();
            if(packageName != null && !packageName.equalsIgnoreCase("marathi.keyboard.marathi.stickers.app")){
                return onboarded;
            }
        }

        if(onboarded && attributes.mIsGeneralTextInput && PackageFilter2.getInstance().isChatPackage(getCurrentPackageName())){
            return true;
        }

        return false;
    }

    /**
     * Applies a layout switch flagged by incrementLanguage. The flag is cleared before
     * switchLayout runs, so a switch that throws is only printed and is not retried on the next
     * call.
     */
    private void changeLanguage() {
        if (mLatinIME == null) {
            return;
        }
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

    /**
     * Posts typed text for intent detection. It needs non-empty text, the intent processor, the
     * service and the editor info, and it tags the post as keyboard typing together with the
     * editor's input type and IME options.
     */
    private void checkForIntents(String text) {
        if (ConditionUtils.isNotEmpty(text) && intentProcessorWrapper != null && mLatinIME != null) {
            EditorInfo editorInfo = mLatinIME.getCurrentInputEditorInfo();
            if (editorInfo != null) {
                intentProcessorWrapper.post(text, mLatinIME.getEditorPackageName(), editorInfo.inputType,
                        editorInfo.imeOptions, InputSource.INPUT_SOURCE_KB_TYPING);
            }
        }
    }

    /**
     * Dismisses the tutorial popup before clearing the top container, so a prompt and its
     * placeholder leave together.
     */
    private void dismissIntroAndRemoveTopView() {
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
        // Exceptions while measuring are printed and give 0, so content just gets no extra height.
        int scaledHeight = 0;
        try {
            if (bobblePrefs.contentScalingEnabled().get()) {
                // Landscape returns 0 but leaves BrireRa.contentScaledHeight as it was.
                // Only the disabled path resets it.
                if (mThemeContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int heightPixels = mThemeContext.getResources().getDisplayMetrics().heightPixels;
                    int keyboardAreaHeight;
                    int suggestionBarHeight;
                    // Only the emoji bar term depends on the setting; the suggestion bar is
                    // counted in both branches.
                    if (Settings.getInstance().isEmojiBarEnabled()) {
                        keyboardAreaHeight = getKeyBoardHeight() + getEmojiBarHeightInPx(mThemeContext);
                        suggestionBarHeight = getSuggestionBarHeightInPx(mThemeContext);
                    } else {
                        keyboardAreaHeight = getKeyBoardHeight();
                        suggestionBarHeight = getSuggestionBarHeightInPx(mThemeContext);
                    }
                    int usedHeight = keyboardAreaHeight + suggestionBarHeight;
                    // Example with a 2,000 px tall screen and ratio 0.56: 1,120 px. Subtract keys
                    // of 600, an emoji bar of 124 and a suggestion bar of 131 (855 in all), and
                    // 265 px remain. When the bars take more than the ratio's share, the result is
                    // negative and is returned as it is.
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

    /**
     * Builds only the parts that need no context. The service, preferences and KeyboardState come
     * later from init.
     */
    private KeyboardSwitcher() {
        mKbOpenCompositeDisposable = new CompositeDisposable();
        layoutSwitchProcessor = new LayoutSwitchProcessor(this);
        // Runs on every layout of the top container. When the visible height changed, a child is
        // present and the first child is not a ContentSuggestionV2, the keyboard is resized with
        // minus that height. Example: a 120 px prompt gives resizeKeyboard(mKeyboardHeight, -120)
        // and stores 120, so later layouts at 120 px do nothing.
        topContainerLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (getTopViewContainerHeight() != mTopContainerHeight
                        && mTopContainer.getChildCount() > 0
                        && !(mTopContainer.getChildAt(0) instanceof ContentSuggestionV2)) {
                    mTopContainerHeight = getTopViewContainerHeight();
                    mLatinIME.resizeKeyboard(mKeyboardHeight, -mTopContainerHeight);
                }
            }
        };
    }

    /**
     * sInstance is set when the class loads and again in onDestroy, so newInstance is only a
     * fallback that creates one under a lock.
     */
    public static KeyboardSwitcher getInstance() {
        return sInstance != null ? sInstance : newInstance();
    }

    /**
     * Must run before onCreateInputView. It binds the service and preferences to the current
     * instance and creates mState.
     */
    public static void init(final BrireRa latinIme) {
        final SharedPreferences prefs = AppSettings.getSharedPreferences(latinIme);
        sInstance.initInternal(latinIme, prefs);
    }

    /**
     * Resets the shared icon state cache by putting 0 for every IconType value.
     */
    private void initHashMap() {
        mapInstance = IconStateCache.getInstance();
        Set<IconType> iconTypeSet = EnumSet.allOf(IconType.class);
        for (IconType iconType : iconTypeSet) {
            mapInstance.putValue(iconType, 0);
        }
    }

    /**
     * Hardware acceleration is requested here once per init; the result is reused when the view is
     * rebuilt for a theme change.
     */
    private void initInternal(BrireRa latinIme, SharedPreferences prefs) {
        mLatinIME = latinIme;
        mPrefs = prefs;
        mSubtypeSwitcher = SubtypeSwitcher.getInstance();
        mState = new KeyboardState(this);
        mIsHardwareAcceleratedDrawingEnabled =
                InputMethodServiceCompatUtils.enableHardwareAcceleration(mLatinIME);
    }

    /**
     * Codes that updateForVarnmala routes to the Devanagari-family helpers. The comparison ignores
     * case, and a null code would throw on the first call.
     */
    private boolean isHindiScript(String currentLocaleIso) {
        return currentLocaleIso.equalsIgnoreCase("hi") || currentLocaleIso.equalsIgnoreCase("mr") || currentLocaleIso.equalsIgnoreCase("sd")
                || currentLocaleIso.equalsIgnoreCase("bho") || currentLocaleIso.equalsIgnoreCase("sa") || currentLocaleIso.equalsIgnoreCase("doi")
                || currentLocaleIso.equalsIgnoreCase("kok") || currentLocaleIso.equalsIgnoreCase("mwr") || currentLocaleIso.equalsIgnoreCase("brx")
                || currentLocaleIso.equalsIgnoreCase("raj") || currentLocaleIso.equalsIgnoreCase("sn") || currentLocaleIso.equalsIgnoreCase("mai")
                || currentLocaleIso.equalsIgnoreCase("sat");
    }

    /**
     * Records once whether the emoji bar was on when the frame was first laid out, by writing the
     * state only while it is empty. It also marks emoji education as shown and commits that flag
     * once.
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
     * Logs the close with voice type and language, ignoring any JSON error, then shows the keys
     * again and dismisses the view. It releases the recognizer and sets the field to null, so
     * isMicViewVisible turns false. It does nothing when no mic view is open.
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
            if(mKeyboardView != null) {
                mKeyboardView.setVisibility(View.VISIBLE);
            }
            mMicViewLoader.dismiss();
            mMicViewLoader.releaseRecognizer();
            mMicViewLoader = null;
        }
    }

    /**
     * True when the service, the suggestion strip and at least one side strip exist, and the voice
     * icon exists and is shown.
     */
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
     * A deep link counts only for the field it was set for. A link for another field stays stored,
     * and loadKeyboard ignores it.
     */
    private boolean isDeepLinkAvailable() {
        if (deepLink != null && mLatinIME != null && deepLink.fieldId == mLatinIME.getCurrentFieldId())
            return true;
        return false;
    }

    /**
     * Holds what setDeepLink stores: the target code (loadKeyboard opens the sticker path for 1
     * and the GIF path for 2), the field it applies to, and extras that reach the content view.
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
     * Runs on the io scheduler after the keyboard hides. It syncs emoji frequencies and the
     * unicode map, and word-emoji personalization when that is enabled.
     * PopTextActionHandler.updatePopTextSessionCount(false) runs only when
     * AppUtils2.isCrashlyticsEnabled returns true. Every exception is printed and dropped.
     */
    private static void runKeyboardHideTasks() {
        try {
            EmojiByFrequencyLoader.getInstance().sync().subscribe();
            EmojiUnicodeMapper.getInstance().sync().subscribe();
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
     * Runs on the io scheduler when the keyboard is shown. It cancels any state-machine
     * notification, loads sounds and animations against mThemeContext, adds one to the shown
     * count, and caches whether typing prompts are enabled for notifyTextChange.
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
     * Registers the user with the advertising id only when the stored start-session id equals
     * sessionId. processOnKBStart passes 0.
     */
    private void runProcessOnKbStart(int sessionId) {
        if (bobblePrefs.kbStartSessionId().get() == sessionId) {
            String advertisingId = AppUtils2.getAdvertisingId(bobblePrefs);
            if (advertisingId != null) {
                MarathiKeyboardApi.registerUserAsync(mThemeContext, false, advertisingId, true);
            }
        }
    }

    /**
     * Returns true so the Single in migrateLanguages has a value to emit. An exception from
     * mergeDictionaries reaches onError instead.
     */
    private static Boolean runMigrateLanguages() {
        AppMigration.mergeDictionaries();
        return true;
    }


    /**
     * Consent accepted from the keyboard panel. The accept is logged, and then the gate name given
     * to setupPrivacyPolicyPopup is resumed. An unknown name is only logged.
     */
    public void acceptPolicy(String type, Bundle bundle) {
        SettingsAnalytics.INSTANCE.logPrivacyPopupClicked(AnalyticsEvents.ScreenName.kb_popup.name(),
                SessionUtils.INSTANCE.ensureUniqueSessionId(), true, AppUtils.getModel(),
                AppUtils.getNetworkOperator2(this.mThemeContext), AppUtils.getNetworkTypeName(this.mThemeContext),
                BobbleApp.getInstance().getPrefs().launchCount().get(),
                "installed_apps", AnalyticsEvents.OnboardingSection.app_onboarding.name());
        switch (type){
            case "smart_suggestion":
                showKeyboardView(true);
                break;
            // The keyboard-view gate also runs the session start work that processOnKBStart
            // skipped while consent was missing, and then checks the app-update onboarding view.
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
                // A font gate without a bundle does nothing after logging, because the default tab
                // and previous screen come only from the bundle.
                if (bundle != null) {
                    toggleFontAndReplyView(bundle.getBoolean("showFontDefault", true), bundle.getInt("previousScreen"));
                }
                break;
            case "content_icon":
                openContentView("stickers", bundle);
                break;
        }
    }

    /**
     * Dismisses any feature intro and hides the divider before replacing the overlay content. A
     * null view only clears the overlay and does not make it visible. The service's overlay
     * handler is told in both cases.
     */
    public void addTopOverlayView(View view) {
        dismissKBIntro();
        mTopSeparatorView.setVisibility(View.INVISIBLE);
        mTopOverlayView.removeAllViews();
        if (view != null) {
            mTopOverlayView.addView(view);
            mTopOverlayView.setVisibility(View.VISIBLE);
        }
        mLatinIME.topOverlayHandler.onTopOverlayChanged(mLatinIME);
    }

    /**
     * A ContentSuggestionV2 first clears tutorial and campaign prompts. Any other view just
     * replaces what is there. The layout listener is registered afterwards, so height changes of
     * the new child resize the keyboard.
     */
    public void addTopView(View view) {
        if(view instanceof ContentSuggestionV2){
            removeTutorialPrompt();
            dismissCampaignPrompt();
        }
        if (mTopContainer == null) {
            return ;
        }
        mTopContainer.removeAllViews();
        if (view != null) {
            mTopContainer.addView(view);
            mTopContainer.setVisibility(View.VISIBLE);
        }
        topViewListener();
    }

    /**
     * Loads the GIF with memory caching off and plays it once. When the animation ends, the holder
     * is hidden and the callback unregisters itself. Returning false from both listener methods
     * lets Glide handle the failure or set the drawable as usual.
     */
    public void animateTheme(String path) {
        animationHolder.setVisibility(View.VISIBLE);
        RequestListener<GifDrawable> glideRequestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(GlideException glideException, Object o, Target<GifDrawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(final GifDrawable gifDrawable, Object o, Target<GifDrawable> target, DataSource dataSource, boolean b) {
                gifDrawable.setLoopCount(1);
                Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        animationHolder.setVisibility(View.INVISIBLE);
                        gifDrawable.unregisterAnimationCallback(this);
                    }
                };
                gifDrawable.registerAnimationCallback(animationCallback);
                return false;
            }
        };
        Glide.with(animationHolder).asGif().load(path).skipMemoryCache(true).listener(glideRequestListener).into(animationHolder);
    }

    @Override
    public void autoCorrectEnabled(Context context, boolean enabled) {
        if(mLatinIME != null)
            mLatinIME.setAutoCorrectEnabled(context, enabled);
    }

    /**
     * When the bobble intro should be shown for this editor, the BIGMOJI feature is unlocked,
     * which dismisses the intro, and sharing is refused for this call.
     */
    @Override
    public boolean canBigmojiShare() {
        EditorInfo editorInfo = mLatinIME.getInputAttributes().getEditorInfo();
        if (AppUtils.shouldShowBobbleIntro(mThemeContext, getCurrentPackageName(), editorInfo)) {
            onFeatureUnlock(KeyboardFeature.BIGMOJI, true);
            return false;
        }
        return true;
    }

    /**
     * Password, visible-password and incognito fields refuse. In the package compared below, a
     * clipboard switched off in the service also refuses. A null InputAttributes skips the field
     * checks.
     */
    public boolean canShowClipboardText(String packageName, InputAttributes editorInfo) {
        if (editorInfo != null) {
            if(editorInfo.mIsPasswordField || editorInfo.mIsVisiblePasswordField || editorInfo.mIsIncognito){
                return false;
            }
        }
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
            // Example for the ten-minute window: 1000 × 60 × 10 = 600,000 ms, so a clip copied
            // 540,000 ms ago passes. Past these checks, the clip's own canShow flag decides.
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

    /**
     * Counts the cancel and stores its time before clearing the top container that held the login
     * prompt.
     */
    @Override
    public void cancelLogin() {
        bobblePrefs.loginCancelCount().put(bobblePrefs.loginCancelCount().get() + 1);
        bobblePrefs.lastLoginCancelTime().put(System.currentTimeMillis());
        removeTopView();
    }

    public void changeEmojiBar(HashSet<String> emojiList, boolean shouldAnimate) {
        if (this.mEmojiNumberViewHolder != null)
            this.mEmojiNumberViewHolder.setEmojiDataOld(emojiList, shouldAnimate);
    }

    /**
     * clear() empties the previous set object before the field points at the new one. Content
     * containers built earlier were handed that previous object.
     */
    public void changeEmojiBarNew(LinkedHashSet<String> emojiList, boolean shouldAnimate) {
        if (this.mEmojiNumberViewHolder != null)
            this.mEmojiNumberViewHolder.setEmojiDataNew(emojiList, shouldAnimate);
        mCurrentSuggestedEmoji.clear();
        mCurrentSuggestedEmoji = emojiList;
    }

    /**
     * Keeps per-font usage counts and a recent-fonts list, both as JSON in preferences. Each time
     * a styled font is used, it moves to index 1 of the recents when the list has more than one
     * entry. Example: recents [A, B, C] with current C become [A, B] after the remove and [A, C,
     * B] after the insert. The Basic font is never counted or moved.
     */
    public void changeFontOrder() {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        String currentFont = appSettings.currentFont().get();
        // First run with no saved map: every known font starts at 0 and the current one at 1.
        if (TextUtils.isEmpty(appSettings.fontUsageMap().get())) {
            HashMap<String, Integer> fontSelectionMap = new HashMap<>();
            for (String fontStyle : FontsMapper.getInstance().getAllFontNames()) {
                fontSelectionMap.put(fontStyle, 0);
            }
            fontSelectionMap.put(currentFont, 1);

            // Raw ArrayList token; the JSON string entries come back as Java strings.
            Type rencentFontType = new TypeToken<ArrayList>() {
            }.getType();
            ArrayList<String> recentFontList = BobbleApp.getInstance().getGson().fromJson(appSettings.recentFonts().get(), rencentFontType);

            if (!currentFont.equals("Basic")) {
                if (recentFontList != null) {
                    // The current font's count was set to 1 just above, so this test passes.
                    if (fontSelectionMap.get(currentFont) >= 1) {
                        if (recentFontList.size() > 1) {
                            recentFontList.remove(currentFont);
                            recentFontList.add(1, currentFont);
                        }
                    }
                }
                appSettings.recentFonts().put(BobbleApp.getInstance().getGson().toJson(recentFontList));
            }
            // In this first-run branch the map is saved even when the current font is Basic.
            appSettings.fontUsageMap().put(BobbleApp.getInstance().getGson().toJson(fontSelectionMap));
        } else {
            // Later runs: fonts added since the last save join the map at 0 before the current
            // font is counted.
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
                // containsKey is true after the fill loop whenever the current font is in
                // getAllFontNames. A font outside that list is stored as 0, fails the >= 1 test
                // below and leaves the recents untouched.
                fontSelectionMap.put(currentFont, fontSelectionMap.containsKey(currentFont) ? fontSelectionMap.get(currentFont) + 1 : 0);
                if (recentFontList != null) {
                    if (fontSelectionMap.get(currentFont) >= 1) {
                        if (recentFontList.size() > 1) {
                            recentFontList.remove(currentFont);
                            recentFontList.add(1, currentFont);
                        }
                    }
                    appSettings.recentFonts().put(BobbleApp.getInstance().getGson().toJson(recentFontList));
                }
                appSettings.fontUsageMap().put(BobbleApp.getInstance().getGson().toJson(fontSelectionMap));
            }
        }
    }

    /**
     * Switches the theme context's resources to the current layout's locale. Only the language
     * part is compared, so a change of country alone keeps the configuration.
     */
    public void changeLanguageContext() {
        Locale newLocale = LocaleUtils.constructLocaleFromString(ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());
        Locale oldLocale = mThemeContext.getResources().getConfiguration().locale;
        if (!newLocale.getLanguage().equalsIgnoreCase(oldLocale.getLanguage())) {
            Configuration config = mThemeContext.getResources().getConfiguration();
            config.setLocale(newLocale);
            mThemeContext.getResources().updateConfiguration(config, null);
        }
    }

    public void checkTypingPrompt(Triple<String, String, TypingPromptMessageEntity> closeTypingPromptSubmit) {
        // A null triple or a blank getFirst() closes the prompt and resets its trigger text and the
        // force-disable flag. Anything else shows the prompt.
        if (closeTypingPromptSubmit == null || ConditionUtils.isBlank(closeTypingPromptSubmit.getFirst())) {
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

    /**
     * Clears the pending super app suggestion first. The entry point is the top bar when
     * customisation marked it so, and home otherwise. A null app is the plain super app icon: it
     * is logged and opens the super app view. A real app goes to SuperAppActionHandler.
     */
    public void clickOnSuperApp(App superApp, SuperAppActionHandler.Source source) {
        if (intentProcessorWrapper != null) {
            intentProcessorWrapper.clearSuperApp(true);
        }
        String entryPoint = "kb_home";
        if (CustomiseState.openedFromTopBar) {
            entryPoint = "kb_top_bar";
        }
        String inputType = AppUtils2.getInputTypeName(Settings.getInstance().getCurrent().mInputAttributes);
        if (superApp == null) {
            String action = SuperAppAnalytics.SuperAppEvent.super_app_icon.name();
            new SuperAppAnalytics().logIconClicked(SessionUtils.INSTANCE.ensureUniqueSessionId(), BrireRa.currentPackageName, action, entryPoint, inputType);
            toggleSuperAppView(null);
        } else {
            SuperAppActionHandler.INSTANCE.handleClick(superApp, this, null, source, entryPoint, inputType);
        }
    }

    /**
     * Slides the panel down by its own height over 250 ms. The cleanup waits for the end of the
     * animation, and its null checks skip the cleanup when another path already removed the panel.
     * removeTopView also clears mQuickSearchView; the keys, divider and top bars then come back.
     */
    public void closeSmartSearchView(boolean triggerAnalytics) {
        try {
            if (mQuickSearchView != null) {
                mQuickSearchView.animate().translationY(mQuickSearchView.getHeight()).
                        setDuration(250).
                        setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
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

    /**
     * With content expansion on, both expansion flags and the extra content height are zeroed. The
     * frame is scaled with no change and then reset to the plain keyboard height. Independently,
     * the service redraws the keyboard view while the new-languages icon flag is set.
     */
    public void collapseKBHeight() {
        if (bobblePrefs.expandContentEnabled().get()) {
            shouldResetKeyboardHeight = false;
            shouldExpandContent = false;
            BrireRa.extraContentHeight = 0;
            scaleKeyBoardHeight(0);
            resetKeyBoardHeight();
        }
        if (KeyboardPref.getInstance().getCanShowNewLanguagesIcon()) {
            this.mLatinIME.updateKeyboardView(mThemeContext, true);
        }
    }

    @Override
    public String convertToBasicFont(String style) {
        // Without the service there is no font context, so null is returned instead of converted
        // text.
        return mLatinIME == null ? null : FontsMapper.getInstance().getBasicFont(style, FontsMapper.getInstance().getCurrentFont());
    }

    @Override
    public void createHead(String type, String requestType) {
        // The head creator is built with dark UI mode when the current theme is not light.
        Context themedContext = new ContextUtils.Modifier(mThemeContext).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify();
        String screeenName = "unknown";
        Integer tab = null;
        // GIFs open head creation on tab 2 and stickers on tab 1. Any other type passes a null tab
        // and an unknown screen name.
        if ("gifs".equals(type)) {
            tab = 2;
            screeenName = AnalyticsKeys.kbGifScreen;
        } else if ("stickers".equals(type)) {
            tab = 1;
            screeenName = AnalyticsKeys.kbStickerScreen;
        }
        BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(themedContext)
                .setKeyboardView(true)
                .setKeyboardDeepLink(tab)
                .setScreenName(screeenName)
                .startActivity();
    }

    /**
     * Frees keyboard resources: it detaches the cricket card, turns live scores off, cancels
     * pending key events and frees the keyboard view's memory. A tutorial popup that fails to
     * dismiss is only logged.
     */
    public void deallocateMemory() {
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
                DebugLog.logWarning(TAG, "Error in deallocateMemory", e);
            }
        }
        MainKeyboardView mainKboard = getMainKeyboardView();
        if (mainKboard != null) {
            mainKboard.setTopVisuals(true);
        }
    }

    /**
     * Consent declined. Outside a prebundled app a toast asks for consent and the consent panel
     * stays. A prebundled app goes on to the keys and the session start work, the same as
     * accepting the keyboard-view gate.
     */
    public void declinePolicy(String type, boolean isAppPrebundled) {
        SettingsAnalytics.INSTANCE.logPrivacyPopupClicked(AnalyticsEvents.ScreenName.kb_popup.name(),
                SessionUtils.INSTANCE.ensureUniqueSessionId(), false, AppUtils.getModel(),
                AppUtils.getNetworkOperator2(this.mThemeContext), AppUtils.getNetworkTypeName(this.mThemeContext),
                BobbleApp.getInstance().getPrefs().launchCount().get(),
                "installed_apps", AnalyticsEvents.OnboardingSection.app_onboarding.name());
        if (!isAppPrebundled) {
            ToastHelper.getInstance().show("Please accept terms of use to proceed further");
            return;
        }

        processOnKBStart(true);
        showKeyboardView(true);
        setOnboardingAppUpdateVisibility();
        switch (type){
            case "smart_suggestion":
                break;
        }
    }

    /**
     * Intent detection is off when the user turned suggestions off, or when the field is a
     * password or visible-password field. Without the service, only the suggestion setting counts.
     */
    @Override
    public boolean disableIntentDetection() {
        boolean isSuggestionEnabled = Settings.getInstance().getCurrent().isSuggestionsEnabledPerUserSettings();
        if (!isSuggestionEnabled) {
            return true;
        }
        if (mLatinIME != null) {
            return mLatinIME.getSettings().getCurrent().mInputAttributes.mIsPasswordField ||
                    mLatinIME.getSettings().getCurrent().mInputAttributes.mIsVisiblePasswordField;
        }
        return false;
    }

    /**
     * While forceDisablePoptextPrompt is set, this method does nothing, so a pop-text prompt
     * survives calls from the text and key handlers. Otherwise it removes the arrow together with
     * the top view, clears a typing prompt from the top container, and resets both visibility
     * flags.
     */
    public void dismissCampaignPrompt() {
        if (forceDisablePoptextPrompt) {
            return;
        }
        if (campaignPopupWindowArrow != null) {
            campaignPopupWindowArrow.dismiss();
            campaignPopupWindowArrow = null;
            removeTopView();
        }

        isCampaignPromptShowing = false;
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

    /**
     * Unlike dismissCampaignPrompt, only the arrow popup goes; the prompt in the top container and
     * the flags stay.
     */
    public void dismissPromptArrow() {
        if (this.campaignPopupWindowArrow != null) {
            this.campaignPopupWindowArrow.dismiss();
            this.campaignPopupWindowArrow = null;
        }
    }

    /**
     * Full height for a content panel: keys plus emoji bar plus suggestion bar. The emoji bar is
     * counted even when the row is hidden. Example: 600 + 124 + 131 = 855. When content scaling is
     * asked for and no top overlay is showing, the scaled extra is added; 265 more gives 1,120.
     */
    public int expandKBHeightForDynamicContent(boolean adjustContentHeight) {
        int keyBoardHeight = getKeyBoardHeight();
        if (!isShowingTopOverlay() && adjustContentHeight && bobblePrefs.expandContentEnabled().get()) {
            keyBoardHeight += getContentScaledHeight();
        }
        return keyBoardHeight + (getEmojiBarHeightInPx(mThemeContext) + getSuggestionBarHeightInPx(mThemeContext));
    }

    @Override
    public EditorInfo getCurrentEditorInfo() {
        BrireRa latinIme = mLatinIME;
        return latinIme != null ? mLatinIME.getCurrentInputEditorInfo() : null;
    }

    /**
     * -1 when no layout set has been built yet.
     */
    public int getCurrentKeyboardScriptId() {
        if (mKeyboardLayoutSet == null) return -1;
        return mKeyboardLayoutSet.getScriptId();
    }

    @Override
    public String getCurrentPackageName() {
        BrireRa latinIme = mLatinIME;
        return latinIme != null ? mLatinIME.getCurrentPackageName() : "";
    }

    public App getCurrentSuperAppForSuggestion() {
        if (intentProcessorWrapper != null) {
            return intentProcessorWrapper.getCurrentSuperAppForSuggestion();
        }
        return null;
    }

    @Override
    public String getCurrentText() {
        BrireRa latinIme = mLatinIME;
        return latinIme != null ? mLatinIME.getCurrentText() : "";
    }

    /**
     * A transparent custom view floats over the keys and so reports 0, like a hidden or missing
     * container.
     */
    public int getCustomViewContainerHeight() {
        return mContainer != null && !isTransCustomView && mContainer.getVisibility() == View.VISIBLE ? mContainer.getHeight() : 0;
    }

    @Override
    public int getFieldId() {
        BrireRa latinIme = mLatinIME;
        // -1 when the service is not bound.
        return latinIme == null ? -1 : mLatinIME.getFieldId();
    }


    public Keyboard getKeyboard() {
        return mKeyboardView != null ? mKeyboardView.getKeyboard() : null;
    }

    public @Nullable
    KeyboardFeature getKeyboardIntroType() {
        return mKeyboardIntroPopUp != null ? mKeyboardIntroPopUp.getPopUpType() : null;
    }

    public int getKeyboardShiftMode() {
        final Keyboard keyboard = getKeyboard();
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

    /**
     * Fills the cache on first use and again after customisation set the field to null.
     */
    public IconStateCache getMapInstance() {
        if (mapInstance == null) {
            initHashMap();
        }
        return mapInstance;
    }

    public int getOverlayViewContainerHeight() {
        return (mOverlayContainer != null && mOverlayContainer.getVisibility() == View.VISIBLE) ? mOverlayContainer.getHeight() : 0;
    }

    @Override
    public String getPackageName() {
        return mLatinIME != null ? mLatinIME.getContainerPackageName() : "";
    }

    @Nullable
    public SuggestionStripView getSuggestionStrip() {
        return mLatinIME != null ? mLatinIME.getSuggestionStripView() : null;
    }

    public String[] getSupportedMimeTypes() {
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
     * Click on the indic or Latin layout switch. While a layout selection is in progress, clicks
     * on the INDIC-tagged view are ignored and other clicks close the panel first. NONE just
     * returns to the keys. Clicking INDIC when it is already current opens the layout switch
     * panel; otherwise the saved layout is restored. Clicking LATIN when already Latin does
     * nothing; otherwise the stored layout is applied. Any prompt is cleared and the switch shows
     * the clicked type.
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
     * Toggle for the older single-button switch: an indic layout applies the stored layout,
     * anything else restores the saved one. The strip's switch type is not updated here.
     */
    public void handleLegacyLayoutClick() {
        if (layoutSwitchProcessor.getLayoutType(false) == IndicLayoutSwitchView.LayoutType.INDIC) {
            layoutSwitchProcessor.applyStoredLayout();
        } else {
            layoutSwitchProcessor.restoreSavedLayout();
        }
        dismissIntroAndRemoveTopView();
    }

    /**
     * A long press on any view not tagged LATIN opens the layout switch panel, unless a selection
     * is already in progress.
     */
    @Override
    public void handleLongPress(View view, IndicLayoutSwitchView.LayoutType type) {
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

    /**
     * Runs when the keyboard hides. It clears dialogs, typing prompt flags and the tutorial
     * window, logs the close when the session count is a multiple of 10 (0, 10, 20 ...), cancels
     * this session's subscriptions, and starts the hide tasks. It then stops the cricket stream
     * and card and dismisses any intro.
     */
    public void handleOnKeyboardHide() {
        AnimationManager.getInstance().removeAnimations();
        removeKeyboardDialog();
        BobbleApp.getInstance().resetRtHeadBanner();
        isTypingPromptShowInCurrentSession = false;
        isTypingPromptVisible = false;

        if (currentTutorialWindow != null && currentTutorialWindow.isShowing()) {
            currentTutorialWindow.dismiss();
        }

        if (KeyboardPref.getInstance().getKeyboardSessions() % 10 == 0) {
            // mEmojiNumberViewHolder is dereferenced here, so this path expects the input view to
            // exist.
            SettingEvents.INSTANCE.logKeyboardClose(getCurrentPackageName(), KeyboardPref.getInstance().getDeviceWidth(), getKeyBoardHeight(), mEmojiNumberViewHolder.getCurrentEmojiList(), getBrireRa().getEventInfo(), AppSettings.getPreferences(mThemeContext));
        }

        mKbOpenCompositeDisposable.clear();

        // Not added to mKbOpenCompositeDisposable, so the clear() below does not cancel the hide
        // tasks.
        Completable.fromAction(() -> runKeyboardHideTasks())
                .subscribeOn(Schedulers.io())
                .subscribe();
        LiveStreamManager.getInstance().setActive(false);

        if (matchDisposable != null) {
            matchDisposable.dispose();
        }

        if (cricketScoreCardView != null) {
            cricketScoreCardView.handleKBClose();
        }

        dismissKBIntro();
        // Clears again anything added to the container while the steps above ran.
        mKbOpenCompositeDisposable.clear();
    }

    public void handleOnKeyboardShown(boolean isFromProperClose) {
        // The shown-tasks chain is kept in mKbOpenCompositeDisposable, the same container that
        // handleOnKeyboardHide passes to clear().
        mKbOpenCompositeDisposable.add(Completable.fromAction(() -> runKeyboardShownTasks())
                .subscribeOn(Schedulers.io())
                .subscribe());
        // Counts the session first, so prompts shown later in this open record this session's
        // number.
        KeyboardPref.getInstance()
                .incrementKeyboardSessionsVersionSpecific();

        if (mEmojiNumberViewHolder != null) {
            mEmojiNumberViewHolder.updatePreferences();
        }
        // Returns early when sharing is unsupported, while the app-update onboarding view is
        // showing, on provisioning devices, while language onboarding shows, or when the bobble
        // intro screen takes over. The top container is cleared only after the first two checks.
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
        // When the cricket bar is not shown and the keyboard did not come back from a proper
        // close, tutorials and prompts get the strip. In every other case, which includes a shown
        // cricket bar, the clipboard chip appears when canShowClipboardText allows it.
        if (!showCricketBarIfPossible(true) && !isFromProperClose) {
            showKeyboardTutsAndPrompt();
        } else if (canShowClipboardText(getCurrentPackageName(), getInputAttributes())) {
            showClipboardView();
        }
        LiveStreamManager.getInstance().setActive(true);
        showAutoLangConversionToast();
    }

    /**
     * Shows a prompt view in the top container with an arrow popup at position, which must hold
     * exactly x and y. A layout listener on checkVisibility removes both once that anchor is no
     * longer shown, then unregisters itself. The session number is recorded so prompt pacing sees
     * this display. Returns false only for a wrongly sized position.
     */
    public boolean handlePromptDisplay(View view, View checkVisibility, int[] position, PopupWindow arrow) {
        if (position.length != 2) {
            return false;
        }
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addTopView(view);
        ViewTreeObserver observer = checkVisibility.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (!checkVisibility.isShown()) {
                        removeTopView();
                        if (arrow.isShowing())
                            arrow.dismiss();
                        observer.removeOnGlobalLayoutListener(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        arrow.showAtLocation(getMainKeyboardView(), Gravity.START | Gravity.TOP, position[0], position[1]);
        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        return true;
    }


    /**
     * Hides the row and turns off the keys' top visuals. The frame becomes keys plus suggestion
     * bar, or keys alone while the suggestion bar is hidden under quick search results. Example:
     * 600 + 131 = 731 px.
     */
    void hideEmojiNumberRow() {
        int keyBoardHeight = getKeyBoardHeight();

        mEmojiNumberViewHolder.setVisibility(View.GONE);
        if (mKeyboardView != null) {
            mKeyboardView.setTopVisuals(false);
        }
        if (topItemsSuggestionBarHidden && isQuickSearchShown()) {
            mMainKeyboardFrame.getLayoutParams().height = keyBoardHeight;
        } else {
            mMainKeyboardFrame.getLayoutParams().height = keyBoardHeight + getSuggestionBarHeightInPx(mThemeContext);
        }
        mKeyboardHeight = keyBoardHeight;
    }

    /**
     * Reapplies the currently stored hide flags, for example after the frame was rebuilt.
     */
    public void hideTopBars() {
        hideTopBars(topItemsEmojiBarHidden, topItemsSuggestionBarHidden);
    }

    /**
     * Leaves a search or dialog overlay. The service prepares first, the mic view closes, and the
     * overlay is emptied. Input then goes back to the editor before the top container is cleared
     * and the keys return. showKeyboardView(false) does not reset the input target again.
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

    /**
     * When the strip has a language switch icon and customisation is not active, the service
     * switches through the icon. Otherwise the next layout is selected here, and the flag makes
     * the next showKeyboardView apply it.
     */
    public void incrementLanguage() {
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
    Triple<String, String, TypingPromptMessageEntity> initiateTypingPrompt(String text) {
        // Clears the trigger text before deciding, so a refused check leaves no stale trigger for
        // notifyTextChange.
        mTypingPromptTriggerdText = "";
        // Secure fields refuse only on non-provisioning devices, the same condition
        // onCreateInputView uses for the secure theme.
        boolean secureField = isSecureField() && !AppUtils2.isDeviceProvisioned();
        if (secureField) {
            return null;
        }
        if (!Settings.getInstance().getCurrent().mInputAttributes.mIsGeneralTextInput) {
            return null;
        }
        return TypingPromptProcessor.INSTANCE.canShowTypingPrompt(text, getCurrentPackageName());
    }


    /**
     * Builds an invite text from the app name, words rendered in several styled fonts and the
     * download link from preferences. It logs the share, inserts the text into the editor and
     * returns to the keys with the editor as the input target.
     */
    @Override
    public void inviteFriend() {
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
            SettingEvents.INSTANCE.logInviteFriends("kb_banner", SessionUtils.INSTANCE.ensureUniqueSessionId(), false, true, getCurrentPackageName(), "text", "", message, LanguageLayoutUtils.getCurrentLanguageCode());
            mLatinIME.insertText(message);
            showKeyboardView(true);
        }
    }

    /**
     * Requires the row to be visible and the emoji bar setting on, so a visible number row with
     * the setting off reports false.
     */
    public boolean isEmojiNumberVisible() {
        return mEmojiNumberViewHolder != null && mEmojiNumberViewHolder.getVisibility() == View.VISIBLE
                && Settings.getInstance().isEmojiBarEnabled();
    }

    /**
     * False for a blank MIME type or when no service is bound; otherwise the service decides.
     */
    public boolean isFormatDirectShareSupported(String mimeType) {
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

    /**
     * Requires the panel to exist, to be shown and to sit in a visible top container with a
     * measured height.
     */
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

    /**
     * Requires a usage prompt on the current theme, a package that the cached check allows, a
     * device that is not provisioning, and a package other than the one named at the end.
     */
    public boolean isThemeCampaignAvailable() {
        return ThemeManager.getInstance().getCurrentTheme().getUsagePromptDetails() != null && AppUtils2.isPackageAllowedCached(getCurrentPackageName()) && !AppUtils2.isDeviceProvisioned() && !getCurrentPackageName().equalsIgnoreCase("com.quadarix.bobbleapp");
    }

    /**
     * Works only in portrait. Sticker suggestions are switched on when they are off, then the
     * suggestion state is set to 0 and suggestions are fetched for endTag.
     */
    public void loadAndOpenStickerSuggestions(String endTag) {
        if (Settings.getInstance().getCurrent().mDisplayOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!Settings.getInstance().isStickerSuggestionsEnabled())
                Settings.getInstance().toggleStickerSuggestions();

            mLatinIME.suggestionStateManager.setSuggestionState(0);
            mLatinIME.suggestionStateManager.fetchSuggestions(0, endTag);

        }
    }

    /**
     * Rebuilds the layout set for this editor and then lets KeyboardState pick the keyboard, which
     * calls back into a set*Keyboard method. A layout failure returns before any resizing or panel
     * handling. Afterwards a pending deep link or the plain keys are shown, but only when no top
     * overlay, custom view or overlay is up.
     */
    public void loadKeyboard(final EditorInfo editorInfo, final SettingsValues settingsValues,
                             final int currentAutoCapsState, final int currentRecapitalizeState) {
        final KeyboardLayoutSet.Builder builder = new KeyboardLayoutSet.Builder(
                mThemeContext, editorInfo);
        if (bobblePrefs == null) {
            bobblePrefs = BobbleApp.getInstance().getPrefs();
        }
        final Resources res = mThemeContext.getResources();
        // The width comes from the default resources and the height from getKeyBoardHeight, so
        // both follow the theme context's orientation.
        final int keyboardWidth = ResourceUtils.getDefaultKeyboardWidth(res);
        final int keyboardHeight = getKeyBoardHeight();

        builder.setKeyboardGeometry(keyboardWidth, keyboardHeight);
        builder.setSubtype(mSubtypeSwitcher.getCurrentSubtype());
        builder.setVoiceInputKeyEnabled(settingsValues.mShowsVoiceInputKey);
        // The language switch key is turned off in every layout built here, and the legacy indic
        // switch follows the processor's current layout type.
        builder.setLanguageSwitchKeyEnabled(false);

        builder.setLegacyIndicSwitchLayoutSwitch(layoutSwitchProcessor != null && layoutSwitchProcessor.isIndicLayout());

        mKeyboardLayoutSet = builder.build();
        try {
            mState.onLoadKeyboard(currentAutoCapsState, currentRecapitalizeState);
            final InputMethodSubtype subtype = mSubtypeSwitcher.getCurrentSubtype();
            mKeyboardTextsSet.setLocale(mSubtypeSwitcher.getCurrentSubtypeLocale(), mThemeContext, subtype);
        } catch (KeyboardLayoutSet.KeyboardLayoutSetException e) {
            new StringBuilder().append("loading keyboard failed: ").append(e.mKeyboardId);
            e.getCause();
            return;
        }

        // When the key height changed, only phone fields with the emoji bar enabled or already
        // used resize the frame here. Other fields keep the old mKeyboardHeight until another
        // resize path runs.
        if (mKeyboardHeight != keyboardHeight) {
            if((Settings.getInstance().isEmojiBarEnabled() || hasEmojiNumberBeenUsed) && settingsValues.mInputAttributes.mIsPhone) {
                mMainKeyboardFrame.getLayoutParams().height = keyboardHeight + getSuggestionBarHeightInPx(mThemeContext);
                mKeyboardHeight = keyboardHeight;
                if (isShowingTopOverlay()) {
                    setTopOverlayViewDimensions();
                }
            }
        }
        boolean isDeepLinkConsistent = isDeepLinkAvailable();
        if (!isShowingTopOverlay() && !isCustomViewVisible() && !isOverlayViewVisible()) {
            // The link is consumed: code 1 opens stickers, 2 opens GIFs, and any other code is
            // dropped without opening anything.
            if (isDeepLinkConsistent && deepLink != null) {
                if (deepLink.keyboardDeepLink == 1) {
                    showGIFandStickerView(false, deepLink.extras);
                } else if (deepLink.keyboardDeepLink == 2) {
                    showGIFandStickerView(true, deepLink.extras);
                }
                deepLink = null;
            } else {
                // No usable link for this field, so the keys are shown. A link for another field
                // stays stored for a later load.
                showKeyboardView(false);
            }
        }
        // Cached once per load for the per-keystroke campaign check in notifyTextChange.
        isThemeCampaignAvailable = isThemeCampaignAvailable();
    }


    @Override
    public void loginClick() {
        // Closes the sticker suggestion drawer and logs the tap before starting login. The top
        // container is cleared even when no service is bound.
        if (mLatinIME != null) {
            mLatinIME.onNoStickerSuggestions(false);
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Login button tapped", "login_button_tapped", "", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
            loginUser("");
        }
        removeTopView();
    }

    /**
     * Activities started from the service context need FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK is added
     * as well unless an app migration is pending. The field id lets the activity return to the
     * same input field.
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

    /**
     * Without consent, the consent panel shows with the "login" gate, and accepting it calls
     * loginUser again through acceptPolicy. Otherwise the login activity starts with the same
     * flags as loginFromPrompt, and the top-bar tap is logged.
     */
    @Override
    public void loginUser(String referrer) {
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
            DefaultLoginAnalytics.INSTANCE.trackLoginButtonClicked(LoginAnalytics.LoginScreen.kb_top_bar.name(), SessionUtils.INSTANCE.ensureUniqueSessionId());
        }
    }

    /**
     * Called on each text change. Shifted typing is ignored. Unshifted text first goes to intent
     * detection. While the cricket bar is up nothing else runs. An open quick search panel takes
     * the text. Otherwise a keyword campaign prompt is checked before typing prompts.
     */
    public void notifyTextChange(String textAfterCursor, boolean keyboardShiftState) {
        if (!keyboardShiftState) {
            checkForIntents(textAfterCursor);
            if (!(cricketScoreCardView != null && isTopContainerViewVisible())) {
                if (isQuickSearchViewVisible()) {
                    mQuickSearchView.handleTextInput(textAfterCursor);
                    return;
                }
                // A new day starts today's campaign prompt count again, before its cap is checked.
                if (promptDetails != null && PromptSelector.getDayOfMonth() != CampaignPromptPrefs.INSTANCE.getLastDate()) {
                    CampaignPromptPrefs.INSTANCE.setShownTodayCount(0);
                    CampaignPromptPrefs.INSTANCE.setLastDate(PromptSelector.getDayOfMonth());
                }
                // A campaign prompt needs no visible typing prompt, a theme prompt, campaign
                // availability cached at load, and a keyword match for this text.
                if (!isTypingPromptVisible && promptDetails != null && isThemeCampaignAvailable && PromptSelector.shouldShowKeywordPrompt(promptDetails, textAfterCursor)) {
                    showCampaignAddPrompt(promptDetails, textAfterCursor);
                    return;
                }
                // Typing prompts are looked at only while they are enabled and no campaign prompt
                // is on screen.
                if (isTypingPromptEnabled && !isCampaignPromptShowing) {
                    if (mLatinIME.shouldHideTypingPrompt()) {
                        dismissCampaignPrompt();
                        return;
                    }
                    String mCurrentText = textAfterCursor;
                    // Text typed in a styled font is converted back to basic letters, so the
                    // trigger comparison works on plain text.
                    if (ConditionUtils.isNotBlank(this.mTypingPromptTriggerdText) && !FontsMapper.getInstance().getCurrentFont().equals("Basic")) {
                        mCurrentText = FontsMapper.getInstance().getBasicFont(textAfterCursor, FontsMapper.getInstance().getCurrentFont());
                    }
                    if (ConditionUtils.isNotBlank(this.mTypingPromptTriggerdText) && mCurrentText.toLowerCase().concat(" ").contains(this.mTypingPromptTriggerdText) && this.isTypingPromptVisible) {
                        return;
                    }
                    // Without a visible prompt, new triggers are checked only once a word is
                    // finished with a space.
                    if (!textAfterCursor.endsWith(" ") && !this.isTypingPromptVisible) {
                        return;
                    }
                    mLatinIME.getTypingPromptHandler().onTextChanged(textAfterCursor);
                    return;
                }
                // Reached when typing prompts are off or a campaign prompt is showing, so the next
                // keystroke dismisses that campaign prompt.
                dismissCampaignPrompt();
            }
        }
    }


    @Override
    public void onAddLanguages() {
        if (mLatinIME == null) {
            return;
        }
        // Opens the language screen through the service; the two false flags are passed as they
        // are.
        mLatinIME.openLanguageScreen(false, false);
    }

    @Override
    public void onAddSelteDor() {
        toggleCamera();
        YouMojiEvents.logAddSelteDorClicked(getCurrentPackageName());
    }


    /**
     * mState sees the code before any view reacts. Whether the code is CODE_DELETE is passed as the second
     * clipboard flag, and -10 also triggers the special key handling.
     */
    public void onCodeInput(int code, int x, int y) {
        // State updates first, so the keyboard layout is settled before the strip and special key
        // react.
        mState.onCodeInput(code, x, y);
        if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().setClipboardViewVisibility(false, code == Key.CODE_DELETE);
        }
        if (code == -10) {
            isQuickSearchViewVisible();
            getBrireRa().handleSpecialKeyPress();
        }
    }


    /**
     * For the package compared first, an image under the size limit in ContentSuggestionPrefs is
     * shared as a WebP sticker. Otherwise the alternate image is shared as a GIF, when it passes
     * the same hasDrawableResource check. Both branches also save the content to the SelteDor
     * library and log the share. Nothing happens when neither path applies.
     */
    @Override
    public void onContentShare(String shareImagePath, String altImagePath, String ymCategory, String ymSource) {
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
     * Builds a new input view. The old keyboard view is closed, the theme context is refreshed if
     * the stored theme changed, and input_view is inflated from it. Every panel reference then
     * points into the new tree. The theme, in secure mode for secure fields on non-provisioning
     * devices, and the background are applied. Listeners and the intent processor are attached
     * last, and the root is returned for the service to install.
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
        // The cricket card survives view rebuilds, so it is detached from its old parent.
        // removeAllViews empties that whole parent, not only the card.
        if (cricketScoreCardView != null && cricketScoreCardView.getParent() != null) {
            ((ViewGroup) cricketScoreCardView.getParent()).removeAllViews();
        }
        boolean secureMode = isSecureField() && !AppUtils2.isDeviceProvisioned();
        ThemeManager.getInstance().updateTheme(mThemeContext, secureMode);
        View view = mMainKeyboardFrame;
        updateKeyboardBackground(view);
        if (mKeyboardView != null) {
            mKeyboardView.setHardwareAcceleratedDrawingEnabled(isHardwareAcceleratedDrawingEnabled);
            mKeyboardView.setKeyboardActionListener(mLatinIME);
        }
        // The emoji row reports taps and row changes back here through EmojiNumberRowInterface.
        mEmojiNumberViewHolder.setListener(this);
        mOnboardingAppUpdateView = mCurrentInputView.findViewById(R.id.onboardingAppUpdateView);
        mOnboardingView = mCurrentInputView.findViewById(R.id.onboardingView);
        mOnboardingView.setListener(this);
        setupIntentProcessor();
        return mCurrentInputView;
    }

    @Override
    public void onEditProfileTap() {
        // Opens profile editing with the same task flags as login, passing source 0, the field id
        // and the cloud account id.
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
     * Tells the listener first. A successful unlock then dismisses the feature intro that pointed
     * at the feature.
     */
    public void onFeatureUnlock(KeyboardFeature feature, boolean status) {
        if (mUnlockFeatureListener != null) {
            mUnlockFeatureListener.onFeatureUnlocked(feature, status);
        }
        if (status) {
            dismissKBIntro();
        }
    }

    /**
     * Returns to the keys with the editor as target. When the service says the font applies to
     * existing text, that text is cleared and committed again in the new font. The service
     * refreshes, and then the font's usage and recent position are updated.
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
        // Resets the frame before the service builds the GIF keyboard, which replaces the emoji
        // panel.
        setMainKeyboardFrame(Settings.getInstance().getCurrent());
        mLatinIME.prepareGifKeyboard();
        mLatinIME.openGIFKeyboard();
    }


    /**
     * A height change drops the voice view. Unlike hideMicView, it logs nothing and leaves the
     * keyboard view's visibility as it is, and the keyboard handler is told that the mic view is
     * gone.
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
     * The window is hiding: the intent session ends and every panel and overlay is cleared with
     * the editor as target. Depending on the preference, the keyboard height is reset, or the
     * saved height is zeroed and the current one kept.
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
     * Each invite type can be committed once: its flag is checked and cleared before the text is
     * built. The text comes from JSON keyed by language code with "en" as fallback; the language
     * invite uses the most used language and a built sentence instead. The text is framed by
     * newlines and followed by the download message. A JSON error skips the commit but still
     * consumes the flag, applies the preferences and clears the top view.
     */
    @Override
    public void onInviteFriendClick(InvitePromptType promptType) {
        KeyboardUsagePrefs usagePrefs = KeyboardUsagePrefs.getInstance();
        InvitePromptPrefs promptPrefs = InvitePromptPrefs.getInstance();
        String languageCode = ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode();
        try {
            switch (promptType) {
                case FONT_INVITE_PROMPT:
                    if (usagePrefs.canShowFontPrompt()) {
                        usagePrefs.setCanShowFontPrompt(false);
                        String fontInvite = promptPrefs.getFontShareText();
                        JSONObject invite = new JSONObject(fontInvite);
                        String msg = invite.has(languageCode) ? invite.getString(languageCode) : invite.getString("en");
                        if (mLatinIME != null) {
                            mLatinIME.commitText("\n" + msg + "\n" + AppUtils2.buildDownloadMessage());
                            showKeyboardView(true);
                        }
                    }
                    break;
                case LANGUAGE_INVITE_PROMPT:
                    if (usagePrefs.canShowLangPrompt()) {
                        usagePrefs.setCanShowLangPrompt(false);
                        String langInvite = promptPrefs.getLangShareText();
                        JSONObject invite = new JSONObject(langInvite);
                        String language = KeyboardUsagePrefs.getInstance().getMostUsedLanguage();
                        String msg = invite.has(language) ? invite.getString(language) : "Let’s chat in " + KeyboardUsagePrefs.getInstance().getMostUsedLanguageName() + "! ";
                        if (mLatinIME != null) {
                            mLatinIME.commitText("\n" + msg + "\n" + AppUtils2.buildDownloadMessage());
                            showKeyboardView(true);
                        }
                    }
                    break;
                case CONTENT_INVITE_PROMPT:
                    if (usagePrefs.canShowContentPrompt()) {
                        usagePrefs.setCanShowContentPrompt(false);
                        String contentInvite = promptPrefs.getContentShareText();
                        JSONObject invite = new JSONObject(contentInvite);
                        String msg = invite.has(languageCode) ? invite.getString(languageCode) : invite.getString("en");
                        if (mLatinIME != null) {
                            mLatinIME.commitText("\n" + msg + "\n" + AppUtils2.buildDownloadMessage());
                            showKeyboardView(true);
                        }
                    }
                    break;
                case THEME_INVITE_PROMPT:
                    if (usagePrefs.canShowThemePrompt()) {
                        usagePrefs.setCanShowThemePrompt(false);
                        String themeInvite = promptPrefs.getThemeShareText();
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


    @Override
    public void onKeyboardClickFromFontAndGif() {
        // Pop text is cleaned before returning to the keys, then the cricket bar is offered again.
        if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().cleanPopText(false);
        }
        showKeyboardView(true);
        showCricketBarIfPossible(false);
    }

    /**
     * Removing the sticker or GIF tab unlocks the STICKERS feature when stickers can be shared
     * into this editor.
     */
    @Override
    public void onViewRemoved(Set<String> apps) {
        if ((apps.contains(GifAndStickerContainer.Companion.getSTICKER()) || apps.contains(GifAndStickerContainer.Companion.getGIF())) &&
                AppUtils.canShareStickers(mThemeContext, getCurrentPackageName(), mLatinIME.getInputAttributes().getEditorInfo())) {
            onFeatureUnlock(KeyboardFeature.STICKERS, true);
        }
    }

    @Override
    public void onKeyboardPress() {
        // Leaving a panel by the keyboard button keeps any custom input target, since textInput is
        // false.
        if (mLatinIME!=null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().cleanPopText(false);
        }
        showKeyboardView(false);
    }

    @Override
    public void onLanguagesSelected() {
        if (mLatinIME == null) {
            return;
        }
        // Restarts the input view on the same editor, so newly selected languages load their
        // layouts.
        mLatinIME.onStartInputView(mLatinIME.getCurrentInputEditorInfo(), false);
    }

    @Override
    public void onMainFromEmoji() {
        // Uses text-input mode, which resets the input target to the editor, unless a search
        // overlay still owns the input.
        showKeyboardView(!isShowingTopOverlay());
        showCricketBarIfPossible(false);
    }

    @Override
    public void onOptionClick(String option) {
        // Only the keyboard option is handled here; other options are handled elsewhere.
        if (GifAndStickerContainer.Companion.getKEYBOARD().equalsIgnoreCase(option)) {
            if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
                mLatinIME.getSuggestionStripView().cleanPopText(false);
            }
            showKeyboardView(!isShowingTopOverlay());
            showCricketBarIfPossible(false);
        }
    }

    /**
     * State updates first. For codes -3, -15 and -10, or when eventCount is above 0, tutorials,
     * intros and varnmala hints are cleared. The top view is kept when a dialog, the cricket card
     * or a typing prompt is present; otherwise only the campaign arrow is dismissed.
     */
    public void onReleaseKey(int code, boolean withSliding, int autoCapsFlags, int recapitalizeMode, int eventCount) {
        mState.onReleaseKey(code, withSliding, autoCapsFlags, recapitalizeMode);
        if (code == -3 || code == -15 || code == -10 || eventCount > 0) {
            removeTutorialPrompt();
            dismissKBIntro();
            updateForVarnmala("", Boolean.FALSE);
            if (mLatinIME != null && (mLatinIME.isKeyboardDialogShowing() || cricketScoreCardView != null || isTypingPromptVisible)) {
                return;
            }
            if (!isTypingPromptVisible) {
                dismissPromptArrow();
                return;
            }
            removeTopView();
        }
    }

    /**
     * A row change made by the user is stored only for general text fields in allowed packages
     * with the emoji bar in dynamic mode. For English or transliteration layouts, the keys' top
     * visuals follow whether the number row is showing.
     */
    @Override
    public void onRowStateChange(int rowType, boolean fromUser) {
        SettingsValues current = Settings.getInstance().getCurrent();
        if (fromUser && current.mInputAttributes.mIsGeneralTextInput && AppUtils2.isPackageAllowedCached(getCurrentPackageName())
                && Settings.getInstance().isEmojiBarInDynamicMode()) {
            bobblePrefs.emojiRowState().set(rowType);
        }
        LayoutsModel model = ActiveLanguages.getInstance().getCurrentLayout();
        if (model.getLanguageCode().contains("en") || model.isTransliterationMode()) {
            mKeyboardView.setTopVisuals(rowType == EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER.ordinal());
        }
        dismissKBIntro();
    }

    @Override
    public void onStickerFromEmoji() {
        // Resets the frame and closes the emoji keyboard before the service opens stickers.
        setMainKeyboardFrame(Settings.getInstance().getCurrent());
        mLatinIME.hideEmojiKeyboard();
        mLatinIME.openStickerKeyboard();
    }

    @Override
    public void onTellAFriend() {
        mLatinIME.shareText(AppUtils2.getShareTitleUnused());
        showKeyboardView(true);
    }

    @Override
    public void onTextTap(String text) {
        if (ConditionUtils.isNotEmpty(text)) {
            // Taps with empty text are ignored; otherwise the text goes in as typed input.
            mLatinIME.onTextInput(text, 0);
        }
    }

    @Override
    public void onSelteDorGalleryTap(List<SelteDorModel> list) {
        // The gallery replaces the current panel at the container's current height.
        SelteDorGalleryView galleryView = new SelteDorGalleryView(mThemeContext);
        galleryView.setListener(this);
        galleryView.setItems(list);
        showCustomView(galleryView, mContainer.getHeight(), false, false);
    }

    @Override
    public void onSelteDorShare(String filePath, String contentId, String contentType) {
        // WebP files are shared only into the package compared here, while GIFs go to any package.
        // Other file types are ignored.
        if (ConditionUtils.isNotEmpty(filePath) && FileUtils2.hasDrawableResource(mThemeContext, filePath)) {
            if (filePath.endsWith(".webp") && getCurrentPackageName().equalsIgnoreCase("com.whatsapp")) {
                shareContentFromCamera(filePath, Constants.webpStickerMimeType);
                EventLogger.logSelteDorShared("seltedor_library", contentId, getCurrentPackageName(), contentType);
            } else if (filePath.endsWith(".gif")) {
                shareContentFromCamera(filePath, Constants.gifMimeType);
                EventLogger.logSelteDorShared("seltedor_library", contentId, getCurrentPackageName(), contentType);
            }
        }
    }

    @Override
    public void onUserSyncTap() {
        // Opens sync with the same task flags and extras as profile editing.
        Intent intent = new Intent(mThemeContext, SyncActivity.class);
        intent.putExtra("package_name", getCurrentPackageName());
        if(!BobbleApp.getInstance().getMigrationPending())
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        else
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("source", 0);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        mThemeContext.startActivity(intent);
    }

    /**
     * Opens keyboard settings with source 0 and the field id, then logs the tap.
     */
    public void openSettings() {
        Intent intent = new Intent(mThemeContext, KeyboardSettingsActivity.class);
        if (!BobbleApp.getInstance().getMigrationPending()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("source", 0);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        mThemeContext.startActivity(intent);
        AnalyticsLogger.getInstance().logEvent("keyboard view", "Bobble settings menu tapped", "Bobble_settings_menu_tapped",
                "open", System.currentTimeMillis() / 1000L,
                Constants.StepCount.THREE);
    }

    public void openLanguageActivity() {
        if (mLatinIME != null) {
            mLatinIME.openLanguageSettings(false, false);
        }
    }

    /**
     * Opens a location search bar in the top overlay for a super app action. It returns early when
     * the binding has no LocationSearchView. Otherwise it closes the mic view, any earlier overlay
     * and the top container. It sets the super app, source, flow and, when the action carries
     * them, the icon and hint. It seeds the current position, connects the listener, and makes the
     * search field the input target.
     */
    @Override
    public void openLocationSearchView(Integer superAppId, Action action, String flow,
            LocationSearchActionListener locationSearchListener) {
        Context context = new ContextUtils.Modifier(mThemeContext).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify();
        LocationSearchOverlayBinding binding = LocationSearchOverlayBinding.inflate(LayoutInflater.from(context), mTopOverlayView, false);
        LocationSearchView dependentView = binding.locationSearchView.getDependentView(LocationSearchView.class);
        // The check runs before any teardown, so a failed lookup leaves the current panels
        // untouched.
        if (dependentView == null) {
            return;
        }
        if (mMicViewLoader != null) {
            hideMicView();
        }
        if (currentTopOverlayView != null) {
            hideTopOverlayViewAndRestoreState();
        }
        removeTopOverlayView();
        removeTopView();
        dependentView.setSuperAppId(superAppId);
        dependentView.setSource("superapp");
        dependentView.setFlow(flow);
        Details details = action.getDetails();
        if (details != null) {
            LocationSearch locationSearch = details.getLocationSearch();
            if (locationSearch != null) {
                Map<String, String> icon = locationSearch.getIcon();
                if (icon != null) {
                    dependentView.setSourceIcon(ContextUtils.INSTANCE.resolveTheme(icon, mThemeContext));
                }
                Map<String, String> text = locationSearch.getText();
                if (text != null) {
                    dependentView.setHint(ContextUtils.INSTANCE.resolveLocale(text, context));
                }
            }
        }
        LocationData data = LocationHelper.buildLocationData(context, true);
        double longitude = 0.0;
        double latitude = 0.0;
        try {
            latitude = Double.parseDouble(data.getLatitude());
            longitude = Double.parseDouble(data.getLongitude());
        } catch (NumberFormatException e) {
            // Unparsable coordinates fall back to 0.0
        }
        // Prefer the device location's admin areas, then the ones derived from the IP address
        dependentView.setCurrentLocation(latitude, longitude,
                ConditionUtils.isNotEmpty(data.getGeoLocationAdmin1()) ? data.getGeoLocationAdmin1()
                : ConditionUtils.isNotEmpty(data.getGeoipLocationAdmin1()) ? data.getGeoipLocationAdmin1() : null,
                ConditionUtils.isNotEmpty(data.getGeoLocationAdmin2()) ? data.getGeoLocationAdmin2()
                : ConditionUtils.isNotEmpty(data.getGeoipLocationAdmin2()) ? data.getGeoipLocationAdmin2() : null);
        dependentView.setActionListener(new SearchActionListener() {
            @Override
            public void onBackPress() {
                KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
            }

            @Override
            public void onLocationSearch(double lat, double lng, String locationName) {
                locationSearchListener.onLocationChosen(lat, lng, locationName);
            }

            @Override
            public void onLocationSearchFailed() {
                // A failed search reports (0.0, 0.0, null) through the same listener, so the
                // caller sees one callback either way.
                onLocationSearch(0.0, 0.0, null);
            }
        });
        currentTopOverlayView = binding.getRoot();
        EditText editText = dependentView.getEditText();
        // The target is set before showKeyboardView(false), which keeps a custom target; passing
        // true would reset input to the editor.
        setInputTarget(editText);
        editText.requestFocus();
        showKeyboardView(false);
        addTopOverlayView(currentTopOverlayView);
        // The top bar is hidden while the search bar sits above the keys, and the overlay height
        // is computed after that.
        mLatinIME.updateTopBarVisibility(false);
        setTopOverlayViewDimensions();
    }

    /**
     * Remembers the replies tab for this icon when the cache has an id for it, then opens the
     * reply view instead of fonts.
     */
    public void openShortCuts(IconType type) {
        HashMap<IconType, Integer> map = IconStateCache.getInstance().getShortcutIds();
        if (map == null) {
            return;
        }
        Integer shortcutId = map.get(type);
        if (map.containsKey(type) && shortcutId != null) {
            FontRepliesPrefs.getInstance().setLastTabUsedInReplies(shortcutId);
        }
        toggleFontAndReplyView(false, 0);
    }

    public void removeCustomView() {
        if(mContainer == null) return;
        mContainer.removeAllViews();
        mContainer.setVisibility(View.GONE);
        updateKeyboardViewVisibility(View.VISIBLE);
    }

    /**
     * Keys, overlay frame and the emoji row come back. updateEmojiNumberRow also recomputes the
     * frame height.
     */
    public void removeOverlayView() {
        if(mOverlayContainer == null) return;
        mOverlayContainer.removeAllViews();
        mOverlayContainer.setVisibility(View.GONE);
        mKeyboardView.setVisibility(View.VISIBLE);
        mMainKeyboardOverlayFrame.setVisibility(View.VISIBLE);
        updateEmojiNumberRow();
    }

    /**
     * Besides emptying and hiding the container, this clears the quick search reference, restores
     * the service's top bar, and resets the tracked height. It unregisters the layout listener so
     * a later child resizes from 0, and dismisses any campaign arrow.
     */
    public void removeTopView() {
        if(mTopContainer == null) return;
        mTopContainer.removeAllViews();
        mTopContainer.setVisibility(View.GONE);
        mQuickSearchView = null;
        mLatinIME.mTopBarHandler.restoreTopBar(mLatinIME);
        mTopContainerHeight = 0;
        mTopContainer.removeOnLayoutChangeListener(topContainerLayoutChangeListener);
        if(campaignPopupWindowArrow != null) {
            campaignPopupWindowArrow.dismiss();
            campaignPopupWindowArrow = null;
        }
    }

    public void onNetworkStateChanged() {
        if(mKeyboardView != null) {
            // The shortcut key's state follows whether the shortcut IME is ready, which can change
            // with network state.
            mKeyboardView.updateShortcutKey(mSubtypeSwitcher.isShortcutImeReady());
        }
    }

    public void onSessionEnd() {
        if(intentProcessorWrapper!=null) {
            intentProcessorWrapper.onSessionEnd();
        }
    }

    public void resetLastSuperApp() {
        if(intentProcessorWrapper!=null) {
            intentProcessorWrapper.resetLastSuperApp();
        }
    }

    @Override
    public void resetSuperAppForSuggestion() {
        if(mLatinIME!=null) {
            mLatinIME.resetSuperApp();
        }
    }

    @Override
    public void resetScreenBrightness(float screenBrightness) {
        // Restores the value returned by setScreenBrightness.
        WindowManager.LayoutParams lp = mLatinIME.getWindow().getWindow().getAttributes();
        lp.screenBrightness = screenBrightness;
        mLatinIME.getWindow().getWindow().setAttributes(lp);
    }


    @Override
    public void removeKeyboardDialog() {
        if(mLatinIME==null) {
            return;
        }

        // The service's dialogs close first; then every view carrying the dialog tag is removed.
        mLatinIME.dismissDialogs();

        ViewGroup v = (ViewGroup) mLatinIME.mInputView;
        if (v == null) {
            return;
        }

        // Remove every view tagged as a keyboard dialog
        boolean found;
        // findViewWithTag returns one match at a time, so the loop repeats until none is left.
        do {
            View prevDialog = v.findViewWithTag("tag_for_kb_dialog");
            if (prevDialog != null) {
                v.removeView(prevDialog);
                found = true;
            } else {
                found = false;
            }
        } while (found);
    }

    /**
     * Per-session start work. Unless told to skip it, the last super app is checked. Without
     * consent, the consent panel appears with the "keyboard view" gate and the rest waits for
     * acceptance. Otherwise it registers the user if needed, marks a pending session, runs the
     * periodic fetchers, and stores display sizes.
     */
    public void processOnKBStart(boolean ignoreCheckForLastSuperApp) {
        pendingUndoEmojiEvent = 0L;
        if(!ignoreCheckForLastSuperApp && intentProcessorWrapper!=null) {
            intentProcessorWrapper.checkForLastSuperApp();
        }

        if (bobblePrefs == null) {
            bobblePrefs = BobbleApp.getInstance().getPrefs();
        }

        if(bobblePrefs == null)
            return;

        if (!bobblePrefs.privacyPolicyAccepted().get() && !bobblePrefs.privacyPolicyAccepted().get()) {
            setupPrivacyPolicyPopup("keyboard view");
            return;
        }
        showOnboardingLanguageSelectionView(false);

        // Unregistered users are registered without an advertising id here; runProcessOnKbStart
        // can register again with one.
        if (!bobblePrefs.userRegistered().get()) {
            MarathiKeyboardApi.registerUserAsync(mThemeContext, false, null, true);
        }

        if (mLatinIME.getSessionTracker() != null) {
            mLatinIME.getSessionTracker().markStartPending();
        }

        JobScheduler.scheduleJobs();
        // The SDK's modules refresh their server data (intents, super apps, ...) once their intervals pass
        com.quadarix.bobblesdk.core.BobbleCoreSDK.INSTANCE.runPeriodicUpdaters(false);
        // The story of the day and the yearly stats are fetched again once their call intervals pass
        app.usage.StoryFetchScheduler.refreshKeyboardFeature(false);
        app.usage.StoryFetchScheduler.scheduleStoryFetch(false);
        // The keyboard languages and their downloads are fetched again once their call interval passes
        app.language.LanguageSyncManager.getInstance().fetchLanguageSchema(false, false);
        // The surveys are fetched again once their call interval passes
        app.task.ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(() -> MarathiKeyboardApi.fetchBlsSurveys(mThemeContext, false));

        if (!bobblePrefs.initialSyncDone().get()) {
            AppMigration.scheduleAnimationUpdate(mThemeContext);
        }

        // Passes 0, so registration with the advertising id happens only when the stored
        // start-session id is 0.
        mKbOpenCompositeDisposable.add(Completable.fromAction(() -> runProcessOnKbStart(0)).subscribeOn(Schedulers.io()).subscribe());

        // Device and screen sizes are both taken from the same display metrics and are also
        // mirrored into static fields on BrireRa.
        DisplayMetrics displayMetrics = mThemeContext.getResources().getDisplayMetrics();

        KeyboardPref.getInstance().setDeviceHeight(displayMetrics.heightPixels);
        KeyboardPref.getInstance().setDeviceWidth(displayMetrics.widthPixels);
        KeyboardPref.getInstance().setScreenHeight(displayMetrics.heightPixels);
        KeyboardPref.getInstance().setScreenWidth(displayMetrics.widthPixels);

        BrireRa.screenHeight = displayMetrics.heightPixels;
        BrireRa.screenWidth = displayMetrics.widthPixels;
    }

    /**
     * The method reference binds mRightStripView immediately, so a null right strip throws here,
     * and the catch prints it. The clearing itself runs later on the main looper.
     */
    public void resetTopBarIcon() {
        SuggestionStripView stripView = getSuggestionStrip();
        if (stripView != null) {
            try {
                new Handler(Looper.getMainLooper()).post(stripView.mRightStripView::clearSelection);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * When pop text is gone or missing, a typing prompt keeps its top view and loses only the
     * arrow; otherwise the campaign prompt is dismissed.
     */
    public void onPopTextVisibilityChange() {
        if(getSuggestionStrip() == null || getSuggestionStrip().getPopTextView() == null ||
                getSuggestionStrip().getPopTextView().getVisibility() != View.VISIBLE) {
            if(isTypingPromptVisible){
                dismissPromptArrow();
            } else {
                dismissCampaignPrompt();
            }
        }
    }

    /**
     * State updates first. The expanded content height is always zeroed. With resetHeightOnShift,
     * the expand flag is also cleared and the frame returns to the plain height, unless an overlay
     * is sized on its own.
     */
    @Override
    public void requestUpdatingShiftState(int autoCapsFlags, int recapitalizeMode) {
        mState.onUpdateShiftState(autoCapsFlags, recapitalizeMode);
        try {
            if (bobblePrefs.resetHeightOnShift().get()) {
                BrireRa.expandedContentHeight = 0;
                setShouldExpandContent(false);
                if(!isOverlayViewVisible()){
                    resetKeyBoardHeight();
                }
            } else {
                BrireRa.expandedContentHeight = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeTutorialPrompt() {
        if(mTutsPrompt != null && mTutsPrompt.isShowing())
            mTutsPrompt.dismiss();
    }

    /**
     * Hands the editor's text at keyboard start to intent detection.
     */
    public void onKeyboardStartInitialText(String text) {
        if(intentProcessorWrapper!=null){
            intentProcessorWrapper.onKeyboardStartInitialText(text);
        }
    }

    /**
     * Sets the frame to keys plus each bar that is shown. Example: 600 + 124 + 131 = 855. When the
     * key height changed, the service is told the new height and the old minus the new; going from
     * 650 to 600 reports (600, 50).
     */
    public void resetKeyBoardHeight() {
        if(mMainKeyboardFrame != null &&
                mMainKeyboardFrame.getLayoutParams() != null && mThemeContext != null) {
            int keyBoardHeight = getKeyBoardHeight();
            int height = keyBoardHeight;
            if(!topItemsEmojiBarHidden && isEmojiNumberVisible()) {
                height += getEmojiBarHeightInPx(mThemeContext);
            }
            if(!topItemsSuggestionBarHidden) {
                height += getSuggestionBarHeightInPx(mThemeContext);
            }
            mMainKeyboardFrame.getLayoutParams().height = height;

            if(mKeyboardHeight != keyBoardHeight) {
                mLatinIME.onKeyboardHeightChanged(keyBoardHeight, mKeyboardHeight - keyBoardHeight);
            }

            mKeyboardHeight = keyBoardHeight;

            mMainKeyboardFrame.invalidate();
        }
    }

    /**
     * Drops any custom target such as a search field, then restarts the input view on the editor
     * so typing goes there again.
     */
    public void restoreInputTarget() {

        BobbleEditTextManager.getInstance().resetCustomActiveInputTargetState();

        mLatinIME.onStartInputView(mLatinIME.getCurrentInputEditorInfo(), false);

    }


    /**
     * Saved only when a keyboard is loaded, so there is state to save.
     */
    public void saveKeyboardState() {
        if (getKeyboard() != null) {
            mState.onSaveKeyboardState();
        }
    }


    /**
     * When height scaling is off, the extra height is zeroed and nothing else changes. Otherwise
     * the frame becomes keys plus the change plus the shown bars. Unlike resetKeyBoardHeight,
     * mKeyboardHeight stays unchanged and the service is not told.
     */
    public void scaleKeyBoardHeight(final int keyboardHeightChange) {
        if (!bobblePrefs.keyboardHeightScalingEnabled().get()) {
            BrireRa.extraKeyboardHeight = 0;
            return;
        }
        if (mMainKeyboardFrame != null && mMainKeyboardFrame.getLayoutParams() != null) {
            if (mThemeContext == null) {
                return;
            }
            int finalHeightOfKeyBoard = getKeyBoardHeight() + keyboardHeightChange;
            if (!topItemsEmojiBarHidden && isEmojiNumberVisible()) {
                finalHeightOfKeyBoard += getEmojiBarHeightInPx(mThemeContext);
            }
            if (!topItemsSuggestionBarHidden) {
                finalHeightOfKeyBoard += getSuggestionBarHeightInPx(mThemeContext);
            }
            mMainKeyboardFrame.getLayoutParams().height = finalHeightOfKeyBoard;
            mMainKeyboardFrame.invalidate();
        }
    }


    /**
     * Logs the pending replacement id as {"id":N} and resets it, so the undo is logged once.
     */
    public void sendEmojiUndoEvent() {
        if (pendingUndoEmojiEvent != 0) {
            String undoEmojiJson = "{\"id\":" + pendingUndoEmojiEvent + "}";
            AnalyticsLogger.getInstance().logEvent("keyboard view", "undo_emoji_shared", "undo_emoji_shared", undoEmojiJson, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            pendingUndoEmojiEvent = 0;
        }
    }

    @Override
    public void setAlphabetAutomaticShiftedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_AUTOMATIC_SHIFTED));
        }
        updateEmojiNumberMode();
    }

    /*
        Layout switcher
     */

    @Override
    public void setAlphabetKeyboard() {
        // Besides the row update, the varnmala hints are applied again, since the alphabet
        // keyboard comes back without them.
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET));
        }
        updateEmojiNumberMode();
        updateForVarnmalaCached();

    }

    @Override
    public void setAlphabetManualShiftedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_MANUAL_SHIFTED));
        }
        updateEmojiNumberMode();

    }

    @Override
    public void setAlphabetShiftLockShiftedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_SHIFT_LOCK_SHIFTED));
        }
        updateEmojiNumberMode();
    }

    @Override
    public void setAlphabetShiftLockedKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_ALPHABET_SHIFT_LOCKED));
        }
        updateEmojiNumberMode();
    }

    @Override
    public void setEmojiKeyboard() {
        // Without consent, the consent panel appears with the "emoji" gate. The panel opens only
        // when AppUtils2.isCrashlyticsEnabled returns true. Otherwise the drawer closes, pending
        // key events are cancelled, any old container is destroyed, and a new emoji container is
        // shown.
        if (bobblePrefs != null && !bobblePrefs.privacyPolicyAccepted().get()) {
            setupPrivacyPolicyPopup("emoji");
        }
        else if (!AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance().getAppContext())) {
            return;
        } else {
            if (mLatinIME != null) {
                mLatinIME.closeContentSuggestionDrawer();
            }
            if (mKeyboardView != null) {
                // This is necessary to remove the pressed state of a key, when after
                // the key is pressed, the keyboard is switched, and therefore the key is
                // released on the new keyboard.
                // The key release event is deliverd to the released key in the new keyboard.
                mKeyboardView.cancelAllOngoingEvents();
            }
            // Content scaling is added only when no search overlay is above the keys.
            int kbHeight = expandKBHeightForDynamicContent(!isShowingTopOverlay());
            if(gifAndStickerContainer != null) {
                gifAndStickerContainer.destroy();
                gifAndStickerContainer = null;
            }
            // The container gets a context with locale mr_IN in place of the theme context's
            // locale.
            Context emojiContext = new ContextUtils.Modifier(mThemeContext).updateLocale(new Locale("mr", "IN")).modify();
            gifAndStickerContainer = new GifAndStickerContainer(emojiContext, this, kbHeight, this, mMainKeyboardFrame, "", mLatinIME, "Emoji", emojiType, mCurrentSuggestedEmoji, null, "");
            showCustomView(gifAndStickerContainer, kbHeight, false, false);
            gifAndStickerContainer.setGifMoviesContainerListener(this::shareGifMovies);
        }
    }

    /**
     * Shows or hides the row's effects. The first shows are counted up to 6, and the counts that
     * reach 5 and 6 trigger onEmojiClicked(true), except in email or password fields. Example: a
     * stored 4 becomes 5 and fires; 5 becomes 6 and fires; at 6 counting stops. Unless skipUpdate
     * is set, the settings are told the bar is on.
     */
    public void setEmojiNumberVisibility(boolean showHide, boolean skipUpdate, boolean forceShow) {
        try {
            if (showHide || forceShow) {
                AppSettings prefs = null;
                if (mThemeContext != null) {
                    prefs = BobbleApp.getInstance().getPrefs();
                }

                if (prefs != null && prefs.emojiBarShownCount().get() < 6) {
                    prefs.emojiBarShownCount().set(prefs.emojiBarShownCount().get() + 1);
                    if (prefs.emojiBarShownCount().get() >= 5 && !Settings.getInstance().getCurrent().mInputAttributes.mIsEmail && !Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField && !Settings.getInstance().getCurrent().mInputAttributes.mIsVisiblePasswordField) {
                        mLatinIME.onEmojiClicked(true);
                    }
                }

                if (mEmojiNumberViewHolder != null) {
                    mEmojiNumberViewHolder.updatePreferences();
                    mEmojiNumberViewHolder.setDefaultEmojis();
                }
                if (mMainKeyboardFrame == null) {
                    return;
                }
                if (getMainKeyboardView() != null) {
                    getMainKeyboardView().setTopVisuals(true);
                }
                hasEmojiNumberBeenUsed = true;

                if (!skipUpdate) {
                    Settings.getInstance().updateEmojiBar(true);
                }
            } else {
                if (getMainKeyboardView() != null) {
                    getMainKeyboardView().setTopVisuals(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A theme with its own key popup setting overrides os. The dismiss delay always comes from
     * preferences.
     */
    public void setKeyPreviewState(boolean os) {
        if(mThemeContext == null) {
            return;
        }
        final SharedPreferences prefs =
                AppSettings.getSharedPreferences(mThemeContext);

        final int delay = Settings.readKeyPreviewPopupDismissDelay(
                prefs, mThemeContext.getResources());

        Theme activeTheme = ThemeManager.getInstance().getCurrentTheme();
        if(activeTheme != null && activeTheme.getSettings()!= null && activeTheme.getSettings().getKeyboardKeyPopup() != null) {
            os = activeTheme.getSettings().getKeyboardKeyPopup();
        }
        mKeyboardView.setKeyPreviewPopupEnabled(os, delay);
    }


    @Override
    public float setScreenBrightness() {
        // Raises the window to full brightness (1) and returns the earlier value. A stored -1,
        // which is WindowManager's BRIGHTNESS_OVERRIDE_NONE, hands control back to the system when
        // restored.
        WindowManager.LayoutParams lp = mLatinIME.getWindow().getWindow().getAttributes();
        float prevBrightness = lp.screenBrightness;
        lp.screenBrightness = 1;
        mLatinIME.getWindow().getWindow().setAttributes(lp);
        return prevBrightness;
    }

    public void setStartInputListener(OnStartInputViewListener didEmojiOpen) {
        if (mLatinIME != null) {
            mLatinIME.setOnStartInputViewListener(didEmojiOpen);
        }
    }

    @Override
    public void setSymbolsKeyboard() {
        if (mKeyboardLayoutSet != null) {
            setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_SYMBOLS));
        }
        // Password fields get a blank row over symbols and other fields get the emoji row;
        // updateEmojiNumberMode is not called here.
        if (Settings.getInstance().getCurrent().mInputAttributes.mIsPasswordField) {
            mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_BLANK, false, true);
        } else {
            mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI, false, false);
        }
    }

    @Override
    public void setSymbolsShiftedKeyboard() {
        setKeyboard(mKeyboardLayoutSet.getKeyboard(KeyboardId.ELEMENT_SYMBOLS_SHIFTED));
        updateEmojiNumberMode();

    }

    /**
     * Sends a reaction emoji for a category shown to the user. A call within 500 ms of the
     * previous call is dropped and still moves the mark, so calls at 0, 400 and 800 ms let only
     * the first through. The send runs 300 ms later on the main thread, and only in allowed
     * packages. Categories other than the three listed send nothing.
     */
    public void shareBigMojiBasedOnContent(String noMatchesString) {
        // Calls within 500 ms of the previous one are ignored
        if (System.currentTimeMillis() - lastBigMojiShareWithContentTime < 500) {
            lastBigMojiShareWithContentTime = System.currentTimeMillis();
            return;
        }

        lastBigMojiShareWithContentTime = System.currentTimeMillis();

        final Handler emojiHandler = new Handler(Looper.getMainLooper());
        emojiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mEmojiNumberViewHolder != null) {
                    if (AppUtils2.isPackageAllowedCached(getCurrentPackageName())) {
                        String emojiToSend;

                        if (ConditionUtils.isEqualIgnoreCase(noMatchesString, "Jokes"))
                            emojiToSend = "\uD83D\uDE02";
                        else if (ConditionUtils.isEqualIgnoreCase(noMatchesString, "Quotes"))
                            emojiToSend = "\uD83D\uDC4F";
                        else if (ConditionUtils.isEqualIgnoreCase(noMatchesString, "Shayari"))
                            emojiToSend = "\uD83D\uDC4C";
                        else
                            return;

                        mEmojiNumberViewHolder.sendBigMoji(emojiToSend);
                        emojiHandler.removeCallbacks(this);
                    }
                }
            }
        }, 300);
    }


    /**
     * Shares captured media into the editor's app. Images are logged. When image sharing is
     * supported and the target is not this app, the package compared first gets a FileProvider URI
     * through shareGif. Others try a direct content share for supported formats and fall back to a
     * plain file share. Unsupported apps get the file share at once. Video has its own path, other
     * formats are ignored, and errors are logged.
     */
    public void shareContentFromCamera(String cameraContentPath, String cameraContentFormat) {
        if (ConditionUtils.isNotBlank(cameraContentPath) && ConditionUtils.isNotBlank(cameraContentFormat)) {
            try {
                if (cameraContentFormat.equalsIgnoreCase(Constants.pngMimeType) || cameraContentFormat.equalsIgnoreCase(Constants.jpegMimeType) || cameraContentFormat.equalsIgnoreCase(Constants.webpStickerMimeType) || cameraContentFormat.equalsIgnoreCase(Constants.gifMimeType)) {
                    AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Share media", "image_shared", getCurrentPackageName(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    if (AppUtils2.isImageShareSupported(getCurrentPackageName(), mThemeContext) && (getCurrentPackageName() == null || !getCurrentPackageName().equals(mThemeContext.getPackageName()))) {
                        if (getCurrentPackageName().equalsIgnoreCase("com.Slack")) {
                            Uri uriToSend = null;
                            File imageFile = new File(cameraContentPath);
                            uriToSend = FileProvider.getUriForFile(mThemeContext, "marathi.keyboard.marathi.stickers.app.fileprovider", imageFile);
                            AppUtils2.shareGif(mThemeContext, uriToSend, "", getCurrentPackageName());
                        } else {
                            if (isFormatDirectShareSupported(cameraContentFormat)) {
                                Uri uriToSend = null;
                                try {
                                    File imageFile = new File(cameraContentPath);
                                    try {
                                        uriToSend = FileProvider.getUriForFile(mThemeContext, "marathi.keyboard.marathi.stickers.app.fileprovider", imageFile);
                                    } catch (Exception e) {
                                    }
                                    boolean sharePerformed = false;
                                    if (uriToSend != null) {
                                        sharePerformed = shareFormat(uriToSend, cameraContentFormat);
                                        // A successful direct share ends the method; a refused one
                                        // falls through to the file share.
                                        if (sharePerformed)
                                            return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AppUtils2.shareImageFile(mThemeContext, getCurrentPackageName(), cameraContentPath);
                        }
                    } else {
                        AppUtils2.shareImageFile(mThemeContext, getCurrentPackageName(), cameraContentPath);
                    }
                } else if (cameraContentFormat.equalsIgnoreCase(Constants.videoMimeType)) {
                    AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Share media", "video_shared", getCurrentPackageName(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                    AppUtils2.shareVideo(mThemeContext, getCurrentPackageName(), cameraContentPath);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils2.logError(TAG, e);
            }
        }
    }

    @Override
    public void shareCurrentLocation() {
        if (mLatinIME != null) {
            mLatinIME.shareLocation("Super App");
        }
    }

    /**
     * False without a service, so callers fall back to their own share.
     */
    public boolean shareFormat(Uri uri, String format) {
        if (mLatinIME != null) {
            return mLatinIME.shareContentDirectly(uri, format);
        }
        return false;
    }

    public void shareGifMovies(Uri uriToSend) {
        // Clears typed text before sharing the movie GIF.
        clearTextOnShare();
        AppUtils2.shareImageToApp(getCurrentPackageName(), mThemeContext, KeyboardSwitcher.this, uriToSend);
    }

    public void shareInstalledAppInfo(String packageName) {
        // Closes the overlay and restores the editor as target, then the service shares the app
        // info.
        hideTopOverlayViewAndRestoreState();
        if (mLatinIME != null) {
            mLatinIME.shareAppInfo(packageName);
        }
    }

    /**
     * Shows a multi-line phrase editor in the top overlay with its text field as the input target.
     * A negative position means a new phrase. Saving runs on the io scheduler and reports on the
     * main thread. Success, error and cancel each close the editor, restore the editor target and
     * reopen the clipboard panel. The subscriptions join the session container, so keyboard hide
     * cancels them.
     */
    public void showAddOrEditShortcutView(final long id, final String text, int position) {
        AddOrEditPhraseDialog addPhraseDialog = new AddOrEditPhraseDialog(mThemeContext, id, text, position);

        BobbleEditText editTextPhrase = addPhraseDialog.findViewById(R.id.add_new_phrase_editText);
        editTextPhrase.requestFocus();
        editTextPhrase.setImeOptions(EditorInfo.IME_ACTION_NONE);
        editTextPhrase.setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextPhrase.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextPhrase.setHorizontallyScrolling(false);
        editTextPhrase.setLines(Integer.MAX_VALUE);
        editTextPhrase.setSingleLine(false);
        setInputTarget(editTextPhrase);
        showKeyboardView(false);
        addTopOverlayView(addPhraseDialog);
        setTopOverlayViewDimensions();

        if (position < 0)
            QuickReplyEventUtil.Companion.onAddDialogShown();
        else
            QuickReplyEventUtil.Companion.onEditDialogShown(position, text);

        addPhraseDialog.setListener(new AddOrEditShortcutListener() {
            @Override
            public void onShortcutAdd(String text) {
                removeTopOverlayView();
                // A phrase that already exists is updated with a fresh timestamp and the passed id
                // is returned. A new text is inserted, and its new row id is returned.
                Single.fromCallable(() -> {
                    BobbleRoomDB db = BobbleRoomDB.Companion.getInstance();
                    PhraseModel phraseModel = db.getPhraseDao().getByPhrase(text);
                    if (phraseModel == null) {
                        return db.getPhraseDao().insert(new PhraseModel(text.trim()));
                    } else {
                        phraseModel.setPhrase(text.trim());
                        phraseModel.setTimestamp();
                        BobbleRoomDB.Companion.getInstance().getPhraseDao().update(phraseModel);
                        return id;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Long>() {
                            @Override
                            public void onError(Throwable e) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                restoreInputTarget();
                                removeTopOverlayView();
                                toggleClipboard();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mKbOpenCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Long id) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                restoreInputTarget();
                                removeTopOverlayView();
                                toggleClipboard();

                            }
                        });

            }

            @Override
            public void onShortcutCancel() {
                if (mMicViewLoader != null) {
                    hideMicView();
                }
                removeTopOverlayView();
                restoreInputTarget();
                toggleClipboard();

            }

            @Override
            public void onShortcutEdit(long id, String text) {
                removeTopOverlayView();
                Single.fromCallable(() -> {
                    BobbleRoomDB db = BobbleRoomDB.Companion.getInstance();
                    PhraseModel phraseModel = db.getPhraseDao().getById(id);
                    // When no row has this id, the null dereference ends in onError, which
                    // restores the same state as success.
                    phraseModel.setPhrase(text.trim());
                    phraseModel.setTimestamp();
                    BobbleRoomDB.Companion.getInstance().getPhraseDao().update(phraseModel);

                    return id;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Long>() {
                            @Override
                            public void onError(Throwable e) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                removeTopOverlayView();
                                restoreInputTarget();
                                toggleClipboard();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                mKbOpenCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(Long id) {
                                if (mMicViewLoader != null) {
                                    hideMicView();
                                }
                                removeTopOverlayView();
                                restoreInputTarget();
                                toggleClipboard();
                            }
                        });

            }
        });
    }

    /**
     * The holder's picture is backed with black at the theme's background opacity, so its
     * transparent parts are as opaque as the background and the picture shows whole. Then the
     * stored image is loaded, or else the bundled drawable. A drawable id of -1 means there is none.
     */
    private void setCustomThemeBackground(Theme theme) {
        customThemeBackgroundHolder.setColorFilter(ColorUtils.withAlpha(
                Color.TRANSPARENT, theme.getKeyboardBackgroundOpacity()), PorterDuff.Mode.DST_OVER);
        if (ConditionUtils.isNotBlank(theme.getStoredThemeBackgroundImage())) {
            String backgroundImageUrl = theme.getStoredThemeBackgroundImage();
            Uri customThemeBackgroundImage;
            // "android.resource" URIs are parsed as they are; any other value is read as a file
            // path.
            if (backgroundImageUrl != null && backgroundImageUrl.startsWith("android.resource")) {
                customThemeBackgroundImage = Uri.parse(backgroundImageUrl);
            } else {
                customThemeBackgroundImage = Uri.fromFile(new File(theme.getStoredThemeBackgroundImage()));
            }
            if (customThemeBackgroundImage != null
                    && AppUtils2.isContextAlive(customThemeBackgroundHolder.getContext())) {
                Glide
                        .with(customThemeBackgroundHolder.getContext())
                        .load(customThemeBackgroundImage)
                        .into(customThemeBackgroundHolder);
            }
        } else if (theme.getBackgroundImageDrawable() != -1) {
            if (AppUtils2.isContextAlive(customThemeBackgroundHolder.getContext())) {
                customThemeBackgroundHolder.setImageResource(theme.getBackgroundImageDrawable());
            }
        }
    }

    /**
     * Does nothing unless the container is visible. Otherwise it applies the fixed height or
     * WRAP_CONTENT.
     */
    private void setCustomViewDimensions(int customViewHeight, boolean isHeightWrap) {
        if (mContainer == null || mContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
        if (!isHeightWrap) {
            params.height = customViewHeight;
        } else {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        mContainer.setLayoutParams(params);
    }

    /**
     * Any error while setting the target is dropped, and input stays where it was.
     */
    private void setInputTarget(EditText editText) {
        if (editText != null) {
            try {
                BobbleEditTextManager.getInstance().setInputTarget(editText);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }


    /**
     * Resets the frame, installs the keyboard and dismisses any open emoji variant popup. It
     * captures the theme's usage prompt and applies the key preview and animation settings. The
     * shortcut key and the overlay frame are updated last. mKeyboardView must already exist.
     */
    private void setKeyboard(Keyboard keyboard) {
        final SettingsValues currentSettingsValues = Settings.getInstance().getCurrent();
        setMainKeyboardFrame(currentSettingsValues);
        final MainKeyboardView keyboardView = mKeyboardView;
        keyboardView.getKeyboard();
        keyboardView.setKeyboard(keyboard);
        EmojiVariantPopup.dismiss();
        if (ThemeManager.getInstance().getCurrentTheme().getUsagePromptDetails() != null) {
            promptDetails = ThemeManager.getInstance().getCurrentTheme().getUsagePromptDetails();
        }
        final boolean keyPreviewPopupOn = currentSettingsValues.mKeyPreviewPopupOn;
        // A theme's own key popup setting takes precedence over the user setting.
        final Theme theme = ThemeManager.getInstance().getCurrentTheme();
        keyboardView.setKeyPreviewPopupEnabled(
                theme != null && theme.getSettings() != null
                        && theme.getSettings().getKeyboardKeyPopup() != null
                        ? theme.getSettings().getKeyboardKeyPopup().booleanValue() : keyPreviewPopupOn,
                currentSettingsValues.mKeyPreviewPopupDismissDelay);
        keyboardView.setKeyPreviewAnimationParams(
                currentSettingsValues.mHasCustomKeyPreviewAnimationParams,
                currentSettingsValues.mKeyPreviewShowUpStartXScale,
                currentSettingsValues.mKeyPreviewShowUpStartYScale,
                currentSettingsValues.mKeyPreviewShowUpDuration,
                currentSettingsValues.mKeyPreviewDismissEndXScale,
                currentSettingsValues.mKeyPreviewDismissEndYScale,
                currentSettingsValues.mKeyPreviewDismissDuration);
        keyboardView.updateShortcutKey(mSubtypeSwitcher.isShortcutImeReady());
        mMainKeyboardOverlayFrame.setKeyboard(keyboard);
    }

    /**
     * Skipped while a custom view or overlay is up, or while a shift action is in progress. A
     * hardware keyboard hides the frame. After the next layout the listener removes itself and
     * updates the emoji row once, but only if the keys are visible then.
     */
    private void setMainKeyboardFrame(SettingsValues currentSettingsValues) {
        if (mMainKeyboardFrame != null && !(isCustomViewVisible() || isOverlayViewVisible())) {
            if (isKeyBoardShiftActionInitiated) {
                return;
            }
            final int visibility =
                    currentSettingsValues.mHasHardwareKeyboard ? View.GONE : View.VISIBLE;
            mMainKeyboardFrame.setVisibility(visibility);
            hideEducationForEmojiRowOpen();
            try {
                mMainKeyboardFrame.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mMainKeyboardFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (mKeyboardView.getVisibility() == View.VISIBLE) {
                                    updateEmojiNumberRow();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hidden once the languages are both seeded and migrated. Otherwise it shows, sized like the
     * keyboard area with the emoji bar when the row may show, and seeding starts; the seeding
     * callbacks hide it again.
     */
    private void setOnboardingAppUpdateVisibility() {
        if (mOnboardingAppUpdateView == null) return;
        if (
                LanguagePrefs.getInstance().isLanguageSeeded()
                        && LanguagePrefs.getInstance().isLanguageMigrated()
        ) {
            mOnboardingAppUpdateView.setVisibility(View.GONE);
        } else {
            mOnboardingAppUpdateView.setVisibility(View.VISIBLE);
            if (canShowEmojiNumberRow()) {
                mOnboardingAppUpdateView.getLayoutParams().height = getKeyBoardHeight()
                        + getEmojiBarHeightInPx(mThemeContext)
                        + getSuggestionBarHeightInPx(mThemeContext);
            } else {
                mOnboardingAppUpdateView.getLayoutParams().height = getKeyBoardHeight() + getSuggestionBarHeightInPx(mThemeContext);
            }
            seedLanguages();
        }
    }

    /**
     * The frame becomes the overlay height plus the suggestion bar. Example: 989 + 131 = 1,120 px.
     */
    private void setOverlayViewDimensions(int overlayViewHeight) {
        if (mOverlayContainer == null || mOverlayContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        mOverlayContainer.getLayoutParams().height = overlayViewHeight;
        mMainKeyboardFrame.getLayoutParams().height = overlayViewHeight + getSuggestionBarHeightInPx(mThemeContext);
    }

    /**
     * Gives the top overlay all height above the keyboard area. With a custom view showing, that
     * area is the full content height without scaling. Otherwise it is the keys plus the
     * suggestion bar when shown and the emoji row when visible. Example: an input view of 1,500 px
     * minus 600 + 131 + 124 leaves 645 px.
     */
    private void setTopOverlayViewDimensions() {
        if (mTopOverlayView == null || mLatinIME == null) {
            return;
        }

        FrameLayout.LayoutParams topOverlayParams = ((FrameLayout.LayoutParams) mTopOverlayView.getLayoutParams());
        topOverlayParams.topMargin = 0;
        int heightToSubtract;
        if (isCustomViewVisible()) {
            heightToSubtract = expandKBHeightForDynamicContent(false);
        } else {
            int suggBarHeight = 0;
            if (mLatinIME.getSuggestionStripView().isShown()) {
                suggBarHeight = getSuggestionBarHeightInPx(mThemeContext);
            }
            heightToSubtract = getKeyBoardHeight() + suggBarHeight;
            if (isEmojiNumberVisible()) {
                heightToSubtract = heightToSubtract + getEmojiBarHeightInPx(mThemeContext);
            }
        }
        topOverlayParams.height = this.mCurrentInputView.getHeight() - heightToSubtract;
        mTopOverlayView.setLayoutParams(topOverlayParams);
        mTopOverlayView.invalidate();
    }

    /**
     * Destroys the old processor before building a new one, so super app listening does not run
     * twice after a view rebuild.
     */
    private void setupIntentProcessor() {
        if (intentProcessorWrapper != null) intentProcessorWrapper.destroy();
        intentProcessorWrapper = new IntentProcessorWrapper(this);
        intentProcessorWrapper.init(null);
        intentProcessorWrapper.listenToSuperApps();
    }

    private void shareProduct(Uri fileUri, String productName, String url) {

        // Shares only the text "name - url", and only when a URL is present.
        if (mLatinIME != null && url != null) {
            mLatinIME.shareText(productName + " - " + url);
        }

    }

    private void showAutoLangConversionToast() {
        if (mThemeContext == null || mLatinIME == null) return;
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        if (
                currentLayout.isTransliterationMode()
                        && currentLayout.getLanguageId() != LanguageLayoutUtils.getActiveLanguageId()
                        && !mLatinIME.getSettings().getCurrent().mInputAttributes.mIsPhone
        ) {
            boolean isDate = mLatinIME.getSettings().getCurrent().mInputAttributes.mIsDate;
        }
    }

    /**
     * Campaign prompt tied to the pop-text chip. It needs pop text on screen and the keyboard
     * shown. The banner and the arrow take the campaign color. The arrow sits just above the chip:
     * at density 3, 13 × 3 + 0.5 = 39.5 truncates to 39 px up from its top. Shown, daily and
     * session counters go up and the display is logged. The banner enters the top container.
     */
    private void showCampaignAddPrompt(UsagePromptDetails details, String coming) {
        if (isCampaignPromptShowing) return;
        if (getSuggestionStrip() != null) {
            View popTextView = getSuggestionStrip().getPopTextView();
            if (popTextView == null || popTextView.getVisibility() != View.VISIBLE)
                return;
            if (getBrireRa() != null) {
                if (getBrireRa().isKeyboardShown()) {
                    final LayoutInflater inflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View mContentView = inflater.inflate(R.layout.campaign_add_prompt, null);
                    if (ConditionUtils.isNotBlank(details.getBackgroundColor()))
                        mContentView.setBackgroundColor(Color.parseColor(details.getBackgroundColor()));
                    ImageView img = mContentView.findViewById(R.id.campaign_prompt_image);
                    if (ConditionUtils.isNotBlank(details.getBannerImageURL()) &&
                            AppUtils2.isContextAlive(mThemeContext))
                        Glide.with(mThemeContext).load(details.getBannerImageURL()).into(img);
                    int layoutToUse = R.layout.campaign_prompt_arrow;
                    View popupArrowView = inflater.inflate(layoutToUse, null);
                    ImageView down = popupArrowView.findViewById(R.id.campaign_prompt_arrow_down);
                    if (ConditionUtils.isNotBlank(details.getBackgroundColor()))
                        down.setColorFilter(Color.parseColor(details.getBackgroundColor()));
                    // On API levels above P, force dark is turned off so the campaign colors show
                    // as set.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        mContentView.setForceDarkAllowed(false);
                    }
                    if (campaignPopupWindowArrow == null) {
                        campaignPopupWindowArrow = new PopupWindow(popupArrowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        campaignPopupWindowArrow.setFocusable(false);
                        campaignPopupWindowArrow.setOutsideTouchable(false);
                    }
                    Rect location = new Rect();
                    popTextView.getGlobalVisibleRect(location);
                    DisplayMetrics dm = mThemeContext.getResources().getDisplayMetrics();
                    campaignPopupWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - (int) ((13 * dm.density) + 0.5));
                    isCampaignPromptShowing = true;
                    CampaignPromptPrefs campaignPrefs = CampaignPromptPrefs.INSTANCE;
                    campaignPrefs.setShownCount(campaignPrefs.getShownCount() + 1);
                    campaignPrefs.setShownTodayCount(campaignPrefs.getShownTodayCount() + 1);
                    campaignPrefs.setLastShownSessionCount(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                    KeyboardPromptAnalytics.INSTANCE
                            .logPromptDisplayed(
                                    "cmm_campaign",
                                    ThemeManager.getInstance().getCurrentTheme().getThemeId(),
                                    ThemeManager.getInstance().getCurrentTheme().brandCampaignId,
                                    campaignPrefs.getShownCount(),
                                    null,
                                    null,
                                    coming
                            );
                    if (mContentView.getParent() != null) {
                        removeTopView();
                    } else {
                        addTopView(mContentView);
                    }
                }
            }
        }
    }

    /**
     * Logs the login prompt view, shows it in the top container, and records the session for
     * prompt pacing.
     */
    private void showCloudLoginPrompt() {

        int cloudLoginPromptShownCount = bobblePrefs.getCloudLoginPromptCount().get();
        DefaultLoginAnalytics.INSTANCE.trackLoginButtonViewed(
                LoginAnalytics.LoginScreen.kb_top_bar.name(),
                SessionUtils.INSTANCE.ensureUniqueSessionId()
        );
        CloudLoginTopView cloudLoginTopView = new CloudLoginTopView(mThemeContext, this);
        addTopView(cloudLoginTopView);
        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
    }

    /**
     * Reattaches an existing card when the keyboard view is visible. The observer is built once.
     * The code subscribes only when no live subscription exists, delivering on the main thread,
     * and asks for the last match so a new subscriber gets current data at once. Opening the
     * keyboard starts the 15-second fallback window, and live scores refresh either way.
     */
    private void showCricketScoreCard(boolean isKBOpen) {
        if (cricketScoreCardView != null) {
            cricketScoreCardView.handleKBOpen(isKBOpen);

            // Add cricket bar only if keyboard is visible

            if (cricketScoreCardView.getParent() == null && getMainKeyboardView().getVisibility() == View.VISIBLE) {
                addTopView(cricketScoreCardView);
            }
        }

        if (matchObserver == null) {
            matchObserver = new Observer<Match>() {

                @Override
                public void onSubscribe(Disposable d) {
                    matchDisposable = d;
                }

                @Override
                public void onNext(Match match) {
                    if (cricketScoreCardView == null && mThemeContext != null) {
                        cricketScoreCardView = new CricketScoreCardView(mThemeContext, getBrireRa(), match);
                        cricketScoreCardView.handleKBOpen(isKBOpen);

                        // Add Cricket Bar once the match data arrives.

                        if (cricketScoreCardView.getParent() == null && getMainKeyboardView().getVisibility() == View.VISIBLE) {
                            addTopView(cricketScoreCardView);
                        }
                    } else if (cricketScoreCardView != null) {
                        // Adds the Cricket Bar to the top bar unless it is already the first view there
                        if (mTopContainer != null && (mTopContainer.getChildCount() == 0 || !(mTopContainer.getChildAt(0) instanceof CricketScoreCardView)))
                            addTopView(cricketScoreCardView);

                        // Drops the sticker event when the keyboard opens.
                        if (isKBOpen) match.setStickerEvent(null);
                        cricketScoreCardView.setMatchData(match);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    stopCricketScoreCard(true);
                    // A stream that fails within 15 s of opening hands the top strip to tutorials
                    // and prompts.
                    if (System.currentTimeMillis() - startCricketBarCalledAt < 15000L) {
                        showKeyboardTutsAndPrompt();
                    }
                }

                @Override
                public void onComplete() {
                    cricketScoreCardView = null;
                    if (matchDisposable != null) matchDisposable.dispose();
                    matchDisposable = null;
                    matchObserver = null;
                    // The same fallback applies when the stream completes within that window.
                    if (System.currentTimeMillis() - startCricketBarCalledAt < 15000L) {
                        showKeyboardTutsAndPrompt();
                    }
                }
            };
        }


        if (
                matchDisposable == null
                        || matchDisposable.isDisposed()
        ) {
            CricketLiveScores cricketLiveScores = CricketLiveScores.getInstance();
            if (cricketLiveScores != null) {
                cricketLiveScores
                        .getStream()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(matchObserver);
                cricketLiveScores.dispatchLastMatchIfAvailable();
            }
        }
        if (isKBOpen)
            startCricketBarCalledAt = System.currentTimeMillis();

        LiveStreamManager.getInstance().refreshLiveScores(isKBOpen);
    }

    /**
     * Replaces the keys with a full panel. Tutorials, intros and campaign prompts go and prompts
     * are disallowed. The mic view closes, the top container and the overlay empty, and the
     * container is sized. The keys hide unless the panel is transparent, and the top overlay is
     * resized for the new keyboard area.
     */
    private void showCustomView(View customView, int customViewHeight,
                                boolean isTransparent, boolean isHeightWrap) {
        if (mTutsPrompt != null) {
            mTutsPrompt.dismiss();
            mTutsPrompt = null;
        }
        dismissKBIntro();
        dismissCampaignPrompt();
        BrireRa.isPromptAllowed = false;
        if (mMicViewLoader != null) {
            hideMicView();
        }
        if (mContainer == null) {
            return;
        }
        if (mTopContainer != null) {
            // Children are removed without the rest of removeTopView's resets, so the container's
            // visibility, listener and quick search reference stay as they were.
            mTopContainer.removeAllViews();
        }
        removeOverlayView();
        isTransCustomView = isTransparent;
        mContainer.removeAllViews();
        mContainer.setVisibility(View.VISIBLE);
        setCustomViewDimensions(customViewHeight, isHeightWrap);
        updateKeyboardViewVisibility(isTransCustomView ? View.VISIBLE : View.GONE);
        mContainer.addView(customView);
        if (!isTransCustomView) {
            mLatinIME.updateTopBarState(false);
        }
        // A prompt already shown this session cannot show again while the panel is up.
        if (BrireRa.promptTracker.getWasShown()) {
            BrireRa.promptTracker.setCanShow(false);
        }

        if (!isTransCustomView) {
            mLatinIME.onCustomViewShown();
        }
        setTopOverlayViewDimensions();
    }

    private void showCustomisationPrompt() {
        if (mLatinIME == null || mLatinIME.getSuggestionStripView() == null) return;
        showIndicPrompts(InvitePromptType.CUSTOMISE_TOP_BAR);
    }


    /**
     * The row shows the emoji-as-sticker tutorial for the current session count.
     */
    private void showEmojiAsStickePopup() {
        int sessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        mEmojiNumberViewHolder.showEAASTutorialAtPosition(sessionCount, null, null);
    }

    public void showClipboardView() {
        if (mLatinIME != null && mLatinIME.getStripView() != null) {
            mLatinIME.getStripView().setClipboardViewVisibility(true, false);
        }
    }

    /**
     * Shows the cricket bar when every condition holds. The match time is reached once now is past
     * the upcoming time minus the pre-match interval. Example: a match at 10,000,000 ms with an
     * interval of 1,800 s counts from 8,200,000 ms. The other conditions are a supported package,
     * the kill switch, the bar or education prompt enabled, portrait, a package other than the
     * app's own, no password field, no filtered package, no custom view, and a network. Returns
     * true only when the bar was requested.
     */
    public boolean showCricketBarIfPossible(boolean prePost) {
        long upcomingMatchTime = CricketPrefs.getInstance().getUpcomingMatchTime();
        boolean passwordField = Settings.getInstance().getCurrent().isPasswordField();
        boolean isOwnApp = getCurrentPackageName().equals("marathi.keyboard.marathi.stickers.app");
        boolean isLandscape = Settings.getInstance().getCurrent().mDisplayOrientation != Configuration.ORIENTATION_PORTRAIT;
        boolean isExcludedApp = PackageFilter2.getInstance().isFilteredOut(getCurrentPackageName());
        boolean isSupportedApp = AppUtils.isCricketSupportedPackage(getCurrentPackageName());
        boolean matchTimeReached = upcomingMatchTime - TimeUnit.SECONDS.toMillis(CricketPrefs.getInstance().getPreMatchInterval())
                < System.currentTimeMillis();
        boolean showEducationPrompt = CricketPrefs.getInstance().shouldShowEducationPrompt();
        if (matchTimeReached && isSupportedApp && KillSwitchPrefs.getInstance().isCricketScoreBarV1()
                && (CricketPrefs.getInstance().isBarEnabled() || showEducationPrompt) && !isLandscape
                && !isOwnApp && !passwordField && !isExcludedApp && !isCustomViewVisible()
                && NetworkDataUtils.isNetworkConnected(mThemeContext)) {
            // A stream that no longer exists is torn down fully first, so a fresh subscription
            // starts.
            if (!CricketLiveScores.exists()) {
                stopCricketScoreCard(true);
            }
            if (matchTimeReached) {
                showCricketScoreCard(prePost);
            }
            return matchTimeReached;
        }
        // A keyboard open that cannot show the bar stops the card. Unless the education prompt is
        // pending, the cricket session count is updated.
        if (prePost) {
            // Only a context that can never show the bar (landscape, own app, password, excluded app) skips the flag
            stopCricketScoreCard(!(isLandscape || isOwnApp || passwordField || isExcludedApp));
            if (!showEducationPrompt) {
                CricketPrefs.getInstance().updateUserKbSessionCount(false);
            }
        }
        return false;
    }

    /**
     * Sets the row type and starting emojis, then makes the frame the keys plus each bar not
     * hidden. Example: 600 + 124 + 131 = 855. mKeyboardHeight keeps the key height alone.
     */
    public void showEmojiNumberRow() {
            if(mThemeContext == null) {
                    return;
            }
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

    /**
     * Points a feature intro at its control. An existing popup is reused even when it was built
     * for another feature. Intros whose anchor is missing or hidden dismiss the popup instead.
     * Location share needs a current super app with a share_location intent, and the BIGMOJI intro
     * goes to the emoji row.
     */
    public void showIntro(Context context, KeyboardFeature feature) {

        if(getVisibleKeyboardView() == null) {
                return;
        }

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
                App superAppForSuggestion = getCurrentSuperAppForSuggestion();
                if (superAppForSuggestion == null) return;
                boolean flgHasShareLocationIntent = false;
                List<com.quadarix.super_app_module.data.models.Intent> intents = superAppForSuggestion.getIntents();
                if (intents == null) return;
                for (com.quadarix.super_app_module.data.models.Intent intent : intents) {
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
                        this.mUnlockFeatureListener.onUnlockFeatureShown(feature);
                } else
                    dismissKBIntro();
                break;
            case BIGMOJI:
                mEmojiNumberViewHolder.showEAASTutorialAtPosition(-1, mKeyboardIntroPopUp, context);
                break;
            case STICKERS:
                ViewGroup sticker = getBrireRa().getStripView().getIconByType(IconType.STICKERS);
                if (sticker != null && sticker.isShown()) {
                    Point stickerIcon = ViewUtils.getScreenLocation(sticker);
                    if (stickerIcon == null) return;
                    // The point moves to the icon's horizontal middle before the popup anchors
                    // top-right.
                    stickerIcon.x += (sticker.getWidth() / 2);
                    mKeyboardIntroPopUp.show(R.string.sticker_intro, stickerIcon, "TOP_RIGHT", context);
                } else
                    dismissKBIntro();
                break;

            case LANGUAGE_SWITCH:
                if (getKeyboard() != null && getVisibleKeyboardView() != null && mMicViewLoader == null && getVisibleKeyboardView().isShown()) {
                    int startX, startY;
                    // -10 is the key code of the language switch key
                    Key langKey = getKeyboard().getKey(-10);
                    if (langKey == null) return;
                    startX = langKey.getX();
                    SharedPreferences prefs = AppSettings.getPreferences(mThemeContext);
                    if(prefs != null && prefs.getBoolean("emoji_number", true)){
                        // The popup sits halfway up to the key's centre line. Example: key y 300,
                        // height 100 gives (300 − 50) / 2 = 125 px, minus 1.5 dp. With the emoji
                        // row off, the suggestion bar is subtracted too: (300 − (50 + 131)) / 2 =
                        // 59 px.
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


    /**
     * Removes any earlier dialog first, so one tagged dialog sits in the keyboard container, then
     * redraws.
     */
    @Override
    public void showKeyboardDialog(View dialogView) {
        if(mLatinIME == null) {
            return;
        }
        removeKeyboardDialog();
        if(dialogView != null)
            dialogView.setTag("tag_for_kb_dialog");
        ((ViewGroup) mLatinIME.keyboardContainer).addView(dialogView);
        mLatinIME.requestRedraw();
    }

    /**
     * Returns to the plain keys and tears down every panel. With textInput true the editor becomes
     * the input target again; with false a custom target such as a search field keeps input.
     * Leaving the emoji panel switches state back to alphabet. A pending language switch is
     * applied, the keys and cricket bar come back, the strips update, and the keyboard refreshes.
     */
    public void showKeyboardView(boolean textInput) {
        if(gifAndStickerContainer!=null){
            gifAndStickerContainer.destroy();
            gifAndStickerContainer = null;
        }
        // Marked shown before the container check, so the flag is set even before the view exists.
        BrireRa.isKeyboardShown = true;
        hideMicView();
        if(mContainer == null) return;
        if(textInput)
        BobbleEditTextManager.getInstance().resetCustomActiveInputTargetState();
        if (IS_ON_EMOJI_PANEL && mLatinIME != null) {
            AutoCapAndRecapitalizeStates autoCapAndRecapitalizeStates = mLatinIME.getAutoCapStates();
            mState.switchKeyboardToAlphaFromEmoji(autoCapAndRecapitalizeStates);
            IS_ON_EMOJI_PANEL = false;
        }
        // The customisation panel goes with the overlay below, so customisation ends here the
        // same way toggleCustomisation leaves it, and the layout mark shows the layout again.
        if (CustomiseState.isCustomising) {
            CustomiseState.isCustomising = false;
            CustomiseState.customisationFinished = true;
            if (mLatinIME != null && mLatinIME.getTopBarView() != null) {
                mLatinIME.getTopBarView().updateStrips();
            }
            mapInstance = null;
            updateOnCurrentLayoutType(layoutSwitchProcessor.getLayoutType(true));
        }
        mContainer.removeAllViews();
        mContainer.setVisibility(View.GONE);
        mOverlayContainer.removeAllViews();
        mOverlayContainer.setVisibility(View.GONE);
        isTransCustomView = false;

        changeLanguage();
        boolean isCurrentlyLayoutSwitched = false;
        updateKeyboardViewVisibility(View.VISIBLE);

        showCricketBarIfPossible(false);

        if(mLatinIME != null && mLatinIME.getStripView() != null) {
            // An automatic layout switch updates the strip once, and then the flag is cleared.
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

        // After a customised strip is rebuilt, the switch shows the current layout type again.
        if(isCurrentlyLayoutSwitched)
            updateOnCurrentLayoutType(layoutSwitchProcessor.getLayoutType(true));
    }

    /**
     * Points at the layout switch control to suggest the other layout. It returns unless the
     * switch is shown and has visible bounds. The arrow sits over the target half: for a 160 px
     * wide switch it is at 100 px when the indic layout is current and at 20 px otherwise, 5 px
     * above the bounds. Tapping the prompt or the arrow switches. Preferences then mark the
     * language tutorial shown and the arrow tutorial not shown.
     */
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

        if (suggestionStripRect.isEmpty() || indicLayoutSwitchView == null) {
            return;
        }

        boolean currentLayout = layoutSwitchProcessor.isIndicLayout();
        View view = currentLayout ? indicLayoutSwitchView.getLatinLayoutSwitch() : indicLayoutSwitchView.getIndicLayoutSwitch();
        View.OnClickListener onClickListener = v -> onLanguageSwitchPopupClick(currentLayout, view, v);

        FontRepliesPopupArrowBinding arrowBinding = FontRepliesPopupArrowBinding.inflate(LayoutInflater.from(mThemeContext));
        arrowBinding.image.setColorFilter(ContextCompat.getColor(mThemeContext, R.color.indic_story_prompt_back_color));
        arrowBinding.getRoot().setOnClickListener(onClickListener);
        bobbleContentPromptBinding.getRoot().setOnClickListener(onClickListener);
        mTutsPrompt = new PopupWindow(arrowBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        bobbleContentPromptBinding.promptText.setText(currentLayout ? R.string.latin_language_prompt_text : R.string.indic_language_prompt_text);
        int width = indicLayoutSwitchView.getWidth();
        int xOff = currentLayout ? width * 5 / 8 : width / 8;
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
        bobblePrefs.getArrowTutorialShown().set(Boolean.FALSE);
        bobblePrefs.getLanguageSwitchTutorialShown().set(Boolean.TRUE);
    }

    /**
     * A search bar for movie GIFs above the keys. Back returns to the movie GIF tab without a
     * query, and a search opens that tab with the keyword.
     */
    public void showMemeSearchView() {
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
                hideTopOverlayViewAndRestoreState();
                openContentView("movie_gifs", null);
            }

            @Override
            public void search(String keyword) {
                removeTopOverlayView();
                openContentView("movie_gifs", null, keyword);
            }
        });

        showSearchBarOnTop(memeSearchBarView, memeSearchBarView.getSearchEditText());
    }

    //OnBoarding
    public void showOnboardingAppUpdateView(){
        // Shown only while the app-update onboarding preference is set.
        if(!BobbleApp.getInstance().getPrefs().getOnboardingAppUpdate().get()) return;
        setOnboardingAppUpdateVisibility();
    }


    /**
     * Replaces the keys with a full-height view. Tutorials and the mic view close and the keyboard
     * is marked not shown. The overlay is sized, which also sizes the frame. Keys, overlay frame
     * and emoji row hide, and the view gets the same height. A feature intro already shown cannot
     * show again, and the keyboard refreshes.
     */
    public void showOverlayView(View view, int height) {
        if (mTutsPrompt != null) {
            mTutsPrompt.dismiss();
            mTutsPrompt = null;
        }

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
        params.height = height;
        view.setLayoutParams(params);
        mOverlayContainer.addView(view);

        if(BrireRa.keyboardIntro.getWasShown())
            BrireRa.keyboardIntro.setCanShow(false);

        if(mLatinIME != null) {
            mLatinIME.refreshKeyboard(true);
        }
    }

    /**
     * Opens quick search in the top container. It is skipped while any panel is up, in landscape
     * and offline. The ad payload carries the package, clipboard history, theme colors and a
     * category mapper, and the panel gets a dark context for dark themes.
     */
    public void showQuickSearchView() {
        final boolean isLandscape = Settings.getInstance().getCurrent().mDisplayOrientation != Configuration.ORIENTATION_PORTRAIT;
        boolean isConnected = NetworkDataUtils.isNetworkConnected(mThemeContext);
        if(isShowingTopOverlay() || isCustomViewVisible() || isOverlayViewVisible() || isLandscape || !isConnected)
            return;
        AdsColors colors = getAdColors(mThemeContext);
        AdsInitPayload payload =
                new AdsInitPayload(
                        getCurrentPackageName(),
                        ClipboardHistory.getInstance().getHistory(),
                        colors,
                        new CategoryDictionaryMapper());
        AdProviderFactory.createTracker("kb_home").logAdPanelOpened("kb_home");
        mQuickSearchView = new QuickSearchView(
                new ContextUtils.Modifier(mThemeContext).updateUiMode(!ThemeManager.getInstance().getCurrentTheme().isLightTheme()).modify(),
                getCurrentPackageName(),
                ClipboardHistory.getInstance().getHistory(),
                payload);
        addTopView(mQuickSearchView);
    }

    /**
     * Brings the suggestion bar back and pushes the emoji row below it again. The emoji row
     * returns only when it had been hidden and may show in this field.
     */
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


    public boolean stickerSuggestionsEnabled(){
        return mLatinIME == null ? false : mLatinIME.isStickerSuggestionsEnabled();
    }

    /**
     * Without content consent, the consent panel appears with the "content_icon" gate and the deep
     * link extras. Otherwise any old container is destroyed and the opening tab is resolved on the
     * io scheduler. The result opens emojis or that tab. A failure opens the requested GIF or
     * sticker tab without extras.
     */
    private void showGIFandStickerView(boolean isGIFSelected, Bundle deepLinkExtras) {
        if (bobblePrefs != null && !bobblePrefs.getPrivacyPolicyConsent().getValue()) {
            setupPrivacyPolicyPopup("content_icon", deepLinkExtras);
            return;
        }
        if (gifAndStickerContainer != null) {
            gifAndStickerContainer.destroy();
            gifAndStickerContainer = null;
        }
        UiPrefs.getInstance().setShowHeadUpdatedPrompt(false);
        Single.fromCallable(() -> resolveGifAndStickerTab(isGIFSelected))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mKbOpenCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String target) {
                        if (target.equalsIgnoreCase("emojis")) {
                            setEmojiKeyboard();
                        } else {
                            openContentView(target, deepLinkExtras);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Fallback to the requested type if resolution fails
                        String fallbackType = isGIFSelected ? "gifs" : "stickers";
                        openContentView(fallbackType, null);
                    }
                });
    }

    /**
     * Shows an indic prompt just above the key with code -10. A context with locale mr supplies
     * the strings. The popup height is 150 sdp, x is the key's x minus a quarter of its width, and
     * y is the key's top in window coordinates minus the popup height. Example: key x 40 and width
     * 100 give x 15. Each type sets its animation, colors, texts and counters, and any exception
     * is printed.
     */
    private void showIndicPrompts(InvitePromptType promptType) {
        try {
            String str = "mr";
            final Context runTimeThemedContext = new ContextUtils.Modifier(mThemeContext)
                    .updateLocale(LocaleUtils.constructLocaleFromString(str)).modify();

            IndicTutorialLayoutBinding binding = IndicTutorialLayoutBinding.inflate(LayoutInflater.from(
                    mThemeContext
            ));
            int popupHeight = (int) mThemeContext.getResources().getDimension(com.intuit.sdp.R.dimen._150sdp);
            mTutsPrompt = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight, false);
            mTutsPrompt.setOutsideTouchable(true);
            mTutsPrompt.setBackgroundDrawable(new ColorDrawable());
            binding.getRoot().measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            Keyboard keyboard = getKeyboard();
            if (keyboard != null) {
                Key settingsKey = keyboard.getKey(-10);
                if (settingsKey != null) {
                    int[] pos = new int[2];
                    getMainKeyboardView().getLocationInWindow(pos);
                    final int y = settingsKey.getY() + pos[1];
                    int x = settingsKey.getX() - (settingsKey.getWidth() / 4);
                    String promptText;
                    int backgroundCol;
                    String ctaText = null;
                    if (promptType == InvitePromptType.EXPRESSION_STATS_PROMPT) {
                        binding.animationView.setAnimation(R.raw.face_emoji_animation);
                        YearlyReviewPrefs yearlyReviewPrefs = YearlyReviewPrefs.getInstance();
                        backgroundCol = ContextCompat.getColor(mThemeContext, R.color.indic_expression_prompt_back_color);
                        promptText = runTimeThemedContext.getResources().getString(R.string.indic_expression_prompt_text);
                        ctaText = runTimeThemedContext.getResources().getString(R.string.indic_prompt_cta_text);

                        yearlyReviewPrefs.setTypingStatsShownSessionCount();
                        yearlyReviewPrefs.incrementYearlyReviewShownSessionCount();
                        StoryAnalytics.logExpressionPromptShown(getCurrentPackageName());

                        yearlyReviewPrefs.setYearlyReviewShownSession(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                    } else if (promptType == InvitePromptType.STORY_OF_THE_DAY_PROMPT) {
                        backgroundCol = ContextCompat.getColor(mThemeContext, R.color.indic_story_prompt_back_color);
                        promptText = runTimeThemedContext.getResources().getString(R.string.indic_story_prompt_text);
                        ctaText = runTimeThemedContext.getResources().getString(R.string.view);

                        YearlyReviewPrefs yearlyReviewPrefs = YearlyReviewPrefs.getInstance();
                        int currentSessionCount = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        String currentDate = sdf.format(calendar.getTime());

                        // Dates compare as dd/MM/yyyy strings in the default locale. On a new day
                        // the date is stored and the reset is called instead of the increment.
                        if (yearlyReviewPrefs.getStoryShowDate().equalsIgnoreCase(currentDate)) {
                            yearlyReviewPrefs.incrementStoryTodayShownCount();
                        } else {
                            yearlyReviewPrefs.setStoryShowDate(currentDate);
                            yearlyReviewPrefs.resetStoryTodayShownCount();
                        }
                        yearlyReviewPrefs.incrementStoryTotalShownCount();

                        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(currentSessionCount);
                        yearlyReviewPrefs.setStoryShownSession(currentSessionCount);

                        yearlyReviewPrefs.apply();
                        StoryAnalytics.logStoryPromptShown(getCurrentPackageName(), currentSessionCount, yearlyReviewPrefs.getStoryTotalShownCount());
                    } else {
                        backgroundCol = ContextCompat.getColor(mThemeContext, R.color.indic_customise_prompt_back_color);
                        promptText = runTimeThemedContext.getResources().getString(R.string.indic_customise_prompt_text);
                        ctaText = runTimeThemedContext.getResources().getString(R.string.indic_prompt_cta_text);

                        UiPrefs.getInstance().setCustomisationPromptShown(true);
                        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

                        TopBarLogger.logPromptDisplayed();
                    }
                    binding.getRoot().setOnClickListener(v -> onIndicPromptCustomisationClick(v));
                    Drawable animationBackground = binding.animationView.getBackground();
                    if (animationBackground != null) {
                        animationBackground.setTint(backgroundCol);
                    }
                    Drawable drawable = binding.container.getBackground();
                    if (drawable != null) {
                        drawable.setTint(backgroundCol);
                    }
                    binding.promptText.setText(promptText);
                    if (ctaText != null) {
                        binding.ctaText.setText(ctaText);
                    }
                    // Recorded again after the show, so every prompt type, including the story
                    // prompt, stores this session.
                    mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.START | Gravity.TOP, x, y - popupHeight);

                    KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an invite prompt for the top container. Prompt and button texts come from JSON by
     * language code with "en" as fallback; the language invite uses the most used language and
     * built fallback texts. The type's shown count goes up first, and the display is logged with
     * every value used.
     */
    private void showInvitePrompt(Context context, InvitePromptType promptType) {
        String promptText = "";
        String promptBackgroundColorCode = "";
        String promptTextColor = "";
        String buttonBackgroundColor = "";
        String buttonTextColor = "";
        String buttonText = "";
        String language = "";
        int attemptNumber = 0;
        String eventname = "";

        InvitePromptPrefs invitePrompt = InvitePromptPrefs.getInstance();
        String LanguageCode = ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode();
        String sessionId = BrireRa.sessionId;
        JSONObject jsonObject = new JSONObject();

        try {
            String promptElementJson;
            String buttonElementJson;
            switch (promptType) {
                case FONT_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getFontPromptText();
                    buttonElementJson = invitePrompt.getFontActionButtonText();
                    promptBackgroundColorCode = invitePrompt.getFontPromptBackgroundColor();
                    promptTextColor = invitePrompt.getFontPromptTextColor();
                    buttonBackgroundColor = invitePrompt.getFontActionButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getFontActionButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    if (promptJson.has(LanguageCode)) {
                        promptText = promptJson.getString(LanguageCode);
                    } else {
                        promptText = promptJson.getString("en");
                    }
                    if (buttonJson.has(LanguageCode)) {
                        buttonText = buttonJson.getString(LanguageCode);
                    } else {
                        buttonText = buttonJson.getString("en");
                    }

                    invitePrompt.setFontCount(invitePrompt.getFontCount() + 1).apply();
                    attemptNumber = invitePrompt.getFontCount();
                    eventname = "displayed_invite_prompt_font";
                    language = LanguageCode;
                    break;
                }
                case LANGUAGE_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getLangPromptText();
                    buttonElementJson = invitePrompt.getLangActionButtonText();
                    promptBackgroundColorCode = invitePrompt.getLangPromptBackgroundColor();
                    promptTextColor = invitePrompt.getLangPromptTextColor();
                    buttonBackgroundColor = invitePrompt.getLangActionButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getLangActionButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    String apiLanguage = KeyboardUsagePrefs.getInstance().getMostUsedLanguage();

                    if (promptJson.has(apiLanguage)) {
                        promptText = promptJson.getString(apiLanguage);
                    } else {
                        promptText = "Loved typing in " + KeyboardUsagePrefs.getInstance().getMostUsedLanguageName() + "? \uD83D\uDE0D";
                    }
                    if (buttonJson.has(apiLanguage)) {
                        buttonText = buttonJson.getString(apiLanguage);
                    } else {
                        buttonText = "Tell Friends \uD83C\uDF81";
                    }
                    invitePrompt.setLangCount(invitePrompt.getLangCount() + 1).apply();
                    attemptNumber = InvitePromptPrefs.getInstance().getLangCount();
                    eventname = "displayed_invite_prompt_language";
                    if (apiLanguage.equals("")) {
                        language = "English";
                    } else {
                        language = KeyboardUsagePrefs.getInstance().getMostUsedLanguageName();
                    }
                    break;
                }
                case CONTENT_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getContentPromptText();
                    buttonElementJson = invitePrompt.getContentActionButtonText();
                    promptBackgroundColorCode = invitePrompt.getContentPromptBackgroundColor();
                    promptTextColor = invitePrompt.getContentPromptTextColor();
                    buttonBackgroundColor = invitePrompt.getContentActionButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getContentActionButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    if (promptJson.has(LanguageCode)) {
                        promptText = promptJson.getString(LanguageCode);
                    } else {
                        promptText = promptJson.getString("en");
                    }
                    if (buttonJson.has(LanguageCode)) {
                        buttonText = buttonJson.getString(LanguageCode);
                    } else {
                        buttonText = buttonJson.getString("en");
                    }
                    invitePrompt.setContentCount(invitePrompt.getContentCount() + 1).apply();
                    attemptNumber = invitePrompt.getContentCount();
                    eventname = "displayed_invite_prompt_content";
                    language = LanguageCode;
                    break;
                }
                case THEME_INVITE_PROMPT: {
                    promptElementJson = invitePrompt.getThemePromptText();
                    buttonElementJson = invitePrompt.getThemeActionButtonText();
                    promptBackgroundColorCode = invitePrompt.getThemePromptBackgroundColor();
                    promptTextColor = invitePrompt.getThemePromptTextColor();
                    buttonBackgroundColor = invitePrompt.getThemeActionButtonBackgroundColor();
                    buttonTextColor = invitePrompt.getThemeActionButtonTextColor();

                    JSONObject promptJson = new JSONObject(promptElementJson);
                    JSONObject buttonJson = new JSONObject(buttonElementJson);

                    if (promptJson.has(LanguageCode)) {
                        promptText = promptJson.getString(LanguageCode);
                    } else {
                        promptText = promptJson.getString("en");
                    }
                    if (buttonJson.has(LanguageCode)) {
                        buttonText = buttonJson.getString(LanguageCode);
                    } else {
                        buttonText = buttonJson.getString("en");
                    }
                    invitePrompt.setThemeCount(invitePrompt.getThemeCount() + 1).apply();
                    attemptNumber = InvitePromptPrefs.getInstance().getThemeCount();
                    eventname = "displayed_invite_prompt_theme";
                    language = LanguageCode;
                    break;
                }
                default:
                    return;
            }
        } catch (Exception e) {
            DebugLog.logInfo(TAG, "Exception recieved in showInvitePrompt" + e.getMessage());
        }

        try {
            CustomInvitePrompt invitePromptLayout = new CustomInvitePrompt(context);
            invitePromptLayout.initListener(this);
            invitePromptLayout.setValues(promptText, buttonText, promptBackgroundColorCode, promptTextColor, buttonBackgroundColor, buttonTextColor, promptType, attemptNumber, sessionId, language);
            addTopView(invitePromptLayout);

            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

            jsonObject.put("attempt_number", attemptNumber);
            jsonObject.put("session_id", sessionId);
            jsonObject.put("prompt_language", language);
            jsonObject.put("prompt_text", promptText);
            jsonObject.put("prompt_background_color", promptBackgroundColorCode);
            jsonObject.put("prompt_text_color", promptTextColor);
            jsonObject.put("button_background_color", buttonBackgroundColor);
            jsonObject.put("button_text_color", buttonTextColor);
            jsonObject.put("button_text", buttonText);
            AnalyticsLogger.getInstance().logEvent("kb_home", "feature",
                    eventname, jsonObject.toString(),
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } catch (Exception e) {
            DebugLog.logVerbose("Exception due to color values" + e.getMessage());
        }
    }

    /**
     * Chooses what fills the empty top strip when the keyboard opens. Nothing happens while any
     * panel, top view, overlay, mic view or rating is up. A survey is picked on the io scheduler;
     * a survey shows a BLS prompt and counts it, and no survey or an error falls back to
     * showTopPrompt.
     */
    private void showKeyboardTutsAndPrompt(){
        if (isCustomViewVisible()) {
            return;
        } else if (isOverlayViewVisible()) {
            return;
        } else if (isTopContainerViewVisible()) {
            return;
        } else if (isShowingTopOverlay()) {
            return;
        } else if (isMicViewVisible()) {
            return;
        } else if (mLatinIME.getRatingVisibility()) {
            return;
        }

        Single.fromCallable(this::pickKeyboardTutsSurvey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Survey>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mKbOpenCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(Survey survey) {
                        if (survey == null) {
                            showTopPrompt();
                        } else {
                            try {
                                BLSPrompt blsPrompt = new BLSPrompt(mThemeContext);
                                String surveyPromptText =  blsPrompt.bindSurvey(survey);

                                blsPrompt.setListener(bLSOnClickDetails -> {
                                    bLSOnClickDetails.getDetails();
                                });
                                addTopView(blsPrompt);
                                SurveyLogger.logSurveyPromptDisplayed(BrireRa.sessionId, survey.getSurveyId(), surveyPromptText, getCurrentPackageName(), KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific(), SurveyPrefs.getInstance().getSurveyPromptShownCount(survey.getSurveyId()));
                            } catch (Exception e) {
                                DebugLog.logVerbose("Exception due to color values" + e.getMessage());
                            }
                            SurveyPrefs.getInstance().setKbSessionCount(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                            SurveyPrefs.getInstance().incrementSurveyPromptShownCount(survey.getSurveyId());
                            SurveyPrefs.getInstance().apply();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showTopPrompt();
                    }
                });
    }

    /**
     * Login prompt from stored prompt data, skipped when the data is missing, invalid or typeless.
     * The placeholder in the text is replaced by the number of personalised words; with 42 words,
     * "__NUM_PERSONALIZED_WORDS__ words" reads "42 words". Colors are parsed from the model's
     * strings, and the display is stored and tracked.
     */
    private void showNewLoginPrompts() {
        KeyboardLoginPromptsModel newLoginPrompt = PromptHelper.loadKeyboardPrompt();
        if (newLoginPrompt == null || !newLoginPrompt.isValid() || newLoginPrompt.getType() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mThemeContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = inflater.inflate(R.layout.keyboard_login_prompt, null);
        promptView.setBackgroundColor(Color.parseColor(newLoginPrompt.getPromptBackgroundColor()));
        TextView description = promptView.findViewById(R.id.lkp_description);
        String descriptionText = newLoginPrompt.getPromptText().replace("__NUM_PERSONALIZED_WORDS__", String.valueOf(PromptPrefs.getInstance().getDictionaryWordAddition()));
        description.setText(descriptionText);
        description.setTextColor(Color.parseColor(newLoginPrompt.getPromptTextColor()));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(newLoginPrompt.getActionButtonBackgroundColor()));
        gd.setCornerRadius(ViewUtils.intDpToPx(5, mThemeContext));
        TextView actionButton = promptView.findViewById(R.id.klp_sync_button);
        actionButton.setText(newLoginPrompt.getActionButtonText());
        actionButton.setTextColor(Color.parseColor(newLoginPrompt.getActionButtonTextColor()));
        actionButton.setBackground(gd);
        actionButton.setOnClickListener(view -> onLoginPromptClick(newLoginPrompt, descriptionText, view));
        addTopView(promptView);
        PromptHelper.clearPromptShown(newLoginPrompt.getType());
        PromptPrefs.getInstance().setLastPromptShownKeyboardSession(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        PromptHelper.trackPromptShown(newLoginPrompt.getType(), descriptionText, newLoginPrompt.getActionButtonText());
    }

    /**
     * Tutorial pointing at the fonts icon, shown only when the top bar is visible. The description
     * comes from JSON by language with a built fallback. The popup and arrow sit over the icon,
     * and a placeholder of the icon's height fills the top container. Hiding the icon removes both
     * popups, and dismissing the popup clears the placeholder and the replies flag.
     */
    private void showQuickReplyTutorial() {
        if (getBrireRa().isTopBarVisible()) {
            try {
                shouldJumpToReplies = true;
                StripIconView bigIconView = getBrireRa().getTopBarView().getIconByType(IconType.FONT);
                if (bigIconView == null) return;

                LayoutInflater inflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptView = inflater.inflate(R.layout.font_replies_tooltip, null);
                GradientDrawable gradientDrawableRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()), Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo())});
                gradientDrawableRight.setCornerRadius(0f);
                promptView.setBackground(gradientDrawableRight);
                View popUpArrow = inflater.inflate(R.layout.font_replies_popup_arrow, null);
                ImageView arrow = popUpArrow.findViewById(R.id.imageView4);
                // ArgbEvaluator at 0.4 mixes 40% of the way from the first color to the second, so
                // the arrow matches the gradient near its left.
                Integer evaluate = (Integer) new ArgbEvaluator().evaluate(.4f, Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()), Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo()));
                arrow.setColorFilter(evaluate);

                String description = "Daily Jokes, Shayari, Quotes Added \uD83D\uDE0E";
                try {
                    JSONObject jsonObject = new JSONObject(FontRepliesPrefs.getInstance().getNotificationText());
                    if (jsonObject.has(LanguageLayoutUtils.getCurrentLanguageCode())) {
                        description = jsonObject.getString(LanguageLayoutUtils.getCurrentLanguageCode());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) promptView.findViewById(R.id.textfontreplies)).setText(description);
                mTutsPrompt = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                PopupWindow popUpWindowArrow = new PopupWindow(popUpArrow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popUpArrow.setOnClickListener(v -> onQuickReplyTutorialClick(v));
                mTutsPrompt.setFocusable(false);
                mTutsPrompt.setOutsideTouchable(false);
                popUpWindowArrow.setFocusable(false);
                popUpWindowArrow.setOutsideTouchable(false);
                Rect location = new Rect();
                bigIconView.getGlobalVisibleRect(location);
                popUpWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - 15);
                mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left, location.top - bigIconView.getHeight());
                int kbSession = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
                QuickReplyEventUtil.Companion.onPromtShown(kbSession);
                View topView = new View(mThemeContext);
                topView.setId(R.id.view_temp_kb_top_container);
                topView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bigIconView.getHeight()));
                addTopView(topView);

                bigIconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        try {
                            if (!bigIconView.isShown()) {
                                removeTutorialPrompt();
                                popUpWindowArrow.dismiss();
                                bigIconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                mTutsPrompt.setOnDismissListener(() -> {
                    dismissQuickReplyTutorial(popUpWindowArrow);
                });
                KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the mic view and any earlier overlay, shows the view above the keys with the keyboard
     * kept on the custom target, then sizes the overlay and focuses the field.
     */
    private void showSearchBarOnTop(final View view, final EditText editText) {
        if (mMicViewLoader != null) hideMicView();
        if (currentTopOverlayView != null) hideTopOverlayViewAndRestoreState();
        removeTopOverlayView();
        removeTopView();

        this.currentTopOverlayView = view;
        showKeyboardView(false);
        addTopOverlayView(view);
        setTopOverlayViewDimensions();
        setInputTarget(editText);
        editText.requestFocus();
    }

    /**
     * Prompt pointing at the super app or clipboard icon. The prompt text differs for upgraded and
     * new users, and up to two images are loaded. It is first shown at the icon's height, then
     * re-shown at its measured height with a placeholder of that height in the top container.
     * Hiding the icon removes both popups. The shown count goes up and the display is logged.
     */
    private void showSmartShortcutPrompt(InvitePromptType promptType) {
        if (mLatinIME == null || mLatinIME.getTopBarView() == null) return;
        if (!getBrireRa().isTopBarVisible()) {
            return;
        }
        try {
            IconType iconType = promptType == InvitePromptType.SUPER_APP_PROMPT ? IconType.SUPER_APP : IconType.CLIPBOARD;
            StripIconView bigIconView = getBrireRa().getTopBarView().getIconByType(iconType);
            if (bigIconView == null) return;

            SuperAppPromptModel superAppPromptModel = promptType == InvitePromptType.SMART_SHORTCUTS_PROMPT ? SuperAppPromptPrefs.INSTANCE.getSmartShortcutPrompt() : SuperAppPromptPrefs.INSTANCE.getSuperAppPrompt();
            if (superAppPromptModel == null) return;

            LayoutInflater inflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptView = inflater.inflate(R.layout.generic_prompt, null);
            View popUpArrow = inflater.inflate(R.layout.font_replies_popup_arrow, null);
            ImageView arrow = popUpArrow.findViewById(R.id.imageView4);
            arrow.setColorFilter(superAppPromptModel.getBackgroundColor());
            promptView.setBackgroundColor(superAppPromptModel.getBackgroundColor());
            Map<String, String> superAppPromptText = AppUtils2.isUpgradedUser() ? superAppPromptModel.getPromptText().getExistingUser() : superAppPromptModel.getPromptText().getNewUser();

            ImageView image1 = promptView.findViewById(R.id.image1);
            ImageView image2 = promptView.findViewById(R.id.image2);
            List<String> images = superAppPromptModel.getPromptImages();
            if (images != null && images.size() >= 1) {
                Glide.with(image1).load(images.get(0)).into(image1);
            }
            if (images != null && images.size() >= 2) {
                Glide.with(image1).load(images.get(1)).into(image2);
            }

            String description = ContextUtils.INSTANCE.resolveLocale(superAppPromptText, mThemeContext);
            if (description == null) return;

            TextView textView = promptView.findViewById(R.id.prompt_text);
            textView.setText(description);
            textView.setTextColor(superAppPromptModel.getTextColor());
            mTutsPrompt = new PopupWindow(promptView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            PopupWindow popUpWindowArrow = new PopupWindow(popUpArrow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

            View.OnClickListener onClickListener = view -> onSmartShortcutPromptClick(promptType, description, view);
            popUpArrow.setOnClickListener(onClickListener);
            promptView.setOnClickListener(onClickListener);
            mTutsPrompt.setFocusable(false);
            mTutsPrompt.setOutsideTouchable(false);
            popUpWindowArrow.setFocusable(false);
            popUpWindowArrow.setOutsideTouchable(false);
            Rect location = new Rect();
            bigIconView.getGlobalVisibleRect(location);
            popUpWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - 15);
            mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left, location.top - bigIconView.getHeight());
            View tempView = new RecyclerView(mThemeContext);
            // Once the prompt has been measured, reserve its height on top and re-show it above the icon
            promptView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = promptView.getHeight();
                    // A prompt slot already cleared elsewhere only unregisters the listener.
                    if (mTutsPrompt == null) {
                        promptView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    mTutsPrompt.dismiss();
                    tempView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    addTopView(tempView);
                    popUpWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left + 5, location.top - 15);
                    mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, location.left, location.top - height);
                    promptView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            bigIconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if (!bigIconView.isShown()) {
                            removeTutorialPrompt();
                            popUpWindowArrow.dismiss();
                            bigIconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mTutsPrompt.setOnDismissListener(() -> dismissSmartShortcutPrompt(popUpWindowArrow));
            SuperAppPromptPrefs.INSTANCE.incPromptShownCount(promptType);
            new PromptAnalytics().logPromptDisplayed(SessionUtils.INSTANCE.ensureUniqueSessionId(),
                    BrireRa.currentPackageName,
                    SuperAppPromptPrefs.INSTANCE.getPromptShownCount(promptType),
                    KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific(),
                    description,
                    promptType == InvitePromptType.SMART_SHORTCUTS_PROMPT ? PromptAnalytics.PromptSource.smart_shortcut.name() : PromptAnalytics.PromptSource.superapp_icon.name());
            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the next prompt on the io scheduler and shows it on the main thread. A clipboard chip
     * takes priority. NONE gives the clipboard chip or, failing that, the rating prompt. Invite,
     * story, stats, login, SelteDor, customisation, new login, quick reply and shortcut prompts go
     * to their own methods, and theme prompts to showThemePrompt.
     */
    private void showTopPrompt() {
        Single.fromCallable(this::selectTopPrompt).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mKbOpenCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (canShowClipboardText(getCurrentPackageName(), Settings.getInstance().getCurrent().mInputAttributes)) {
                            showClipboardView();
                        } else if (o instanceof InvitePromptType || o instanceof ThemePrompts) {
                            if (o instanceof InvitePromptType) {
                                InvitePromptType promptType = (InvitePromptType) o;
                                if (promptType == InvitePromptType.NONE) {
                                    if (canShowClipboardText(getCurrentPackageName(), Settings.getInstance().getCurrent().mInputAttributes)) {
                                        showClipboardView();
                                    } else {
                                        if (canShowKeyboardRating()) {
                                            mLatinIME.showKeyboardRatingPrompt();
                                        }
                                    }
                                    return;
                                }
                                switch (promptType) {
                                    case FONT_INVITE_PROMPT:
                                    case LANGUAGE_INVITE_PROMPT:
                                    case CONTENT_INVITE_PROMPT:
                                    case THEME_INVITE_PROMPT:
                                        showInvitePrompt(mThemeContext, promptType);
                                        break;
                                    case STORY_OF_THE_DAY_PROMPT:
                                        showStoryOfTheDayPrompt();
                                        break;
                                    case EXPRESSION_STATS_PROMPT:
                                    case YEARLY_REVIEW_PROMPT:
                                        showExpressionStatsPrompt(promptType);
                                        break;
                                    case LOGIN_PROMPT:
                                        showCloudLoginPrompt();
                                        break;
                                    case SELTEDOR_PROMPT:
                                        showSelteDorPrompt();
                                        break;
                                    case CUSTOMISE_TOP_BAR:
                                        showCustomisationPrompt();
                                        break;
                                    case NEW_LOGIN_PROMPTS:
                                        showNewLoginPrompts();
                                        break;
                                    case QUICK_REPLY_PROMPT:
                                        showQuickReplyTutorial();
                                        break;
                                    case SUPER_APP_PROMPT:
                                    case SMART_SHORTCUTS_PROMPT:
                                        showSmartShortcutPrompt(promptType);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                showThemePrompt((ThemePrompts) o);
                            }
                        } else {
                            // Anything else, including a TutorialType, waits 200 ms. The panel
                            // checks run after that delay, so a panel opened in the meantime
                            // blocks the tutorial; the rating prompt is tried first.
                            mKbOpenCompositeDisposable.add(Completable.complete()
                                    .delay(200, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(() -> {
                                        if (canShowKeyboardRating()) {
                                            mLatinIME.showKeyboardRatingPrompt();
                                        } else  if (!isMicViewVisible() && !isCustomViewVisible() && !isTopContainerViewVisible() && !isOverlayViewVisible() && o instanceof TutorialType) {
                                            switch ((TutorialType) o) {
                                                case VOICE_TUTORIAL:
                                                    showVoicePopup();
                                                    break;
                                                case LANGUAGE_SWITCH_TUTORIAL:
                                                    showLanguageSwitchPopup();
                                                    break;
                                                case EMOJI_AS_STICKER_TUTORIAL:
                                                    showEmojiAsStickePopup();
                                                    break;
                                            }
                                        }
                                    }).subscribe());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Shows the typing prompt chosen for the trigger word. A pop-text prompt needs pop text on
     * screen. The banner loads with a 1 s timeout, and on failure the HTML text shows instead.
     * Only pop-text prompts get an arrow. The total, daily and session counters and the last date
     * are updated before the banner enters the top container.
     */
    private void showTypingPrompt(Triple<String, String, TypingPromptMessageEntity> query) {

        removeTutorialPrompt();

        TypingPromptMessageEntity promptMessageEntity = query.getThird();
        String promptId = query.getSecond();

        // Example: a trigger " Pizza" is stored as "pizza ".
        mTypingPromptTriggerdText = query.getFirst().trim().toLowerCase() + " ";

        isTypingPromptForPopText = ConditionUtils.isNotBlank(promptMessageEntity.getType())
                && promptMessageEntity.getType().equalsIgnoreCase("poptext") && !forceDisablePoptextPrompt;

        View suggestedWords = null;
        if (isTypingPromptForPopText) {
            if (getSuggestionStrip() == null) {
                return;
            }
            suggestedWords = getSuggestionStrip().getPopTextView();
            if (suggestedWords == null || suggestedWords.getVisibility() != View.VISIBLE) {
                return;
            }
        }

        if(getBrireRa().isKeyboardViewShown()) {
            LayoutInflater mInflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = mInflater.inflate(R.layout.campaign_add_prompt, null);

            popupView.setBackgroundColor(promptMessageEntity.getNormalisedBackgroundColor());

            if (ConditionUtils.isNotBlank(promptMessageEntity.getBannerImageURL()) && AppUtils2.isContextAlive(mThemeContext)) {
                RequestBuilder<Drawable> glideRequestBuilder = Glide.with(mThemeContext).load(promptMessageEntity.getBannerImageURL()).timeout(1000);
                glideRequestBuilder.listener(new GlideRequestListener() {
                            @Override
                            public void onComplete(boolean isSuccess) {

                                if(!isSuccess) {
                                    try {
                                        TextView textView = popupView.findViewById(R.id.campaign_prompt_text);
                                        textView.setVisibility(View.VISIBLE);
                                        textView.setTextColor(promptMessageEntity.getNormalisedTextColor());
                                        textView.setText(Html.fromHtml(promptMessageEntity.getText()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .into((ImageView) popupView.findViewById(R.id.campaign_prompt_image));
            }

            final View arrow = mInflater.inflate(R.layout.campaign_prompt_arrow, null);
            ImageView arrowImageView = arrow.findViewById(R.id.campaign_prompt_arrow_down);
            arrowImageView.setColorFilter(promptMessageEntity.getNormalisedBackgroundColor());
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                popupView.setForceDarkAllowed(false);
            }
            popupView.setOnClickListener(view -> onTypingPromptClick(promptMessageEntity, view));
            if(campaignPopupWindowArrow != null) {
                campaignPopupWindowArrow.dismiss();
                campaignPopupWindowArrow = null;
            }

            if(isTypingPromptForPopText) {
                int width = ViewGroup.LayoutParams.WRAP_CONTENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                campaignPopupWindowArrow = new PopupWindow(arrow, width, height, false);
                campaignPopupWindowArrow.setFocusable(false);
                campaignPopupWindowArrow.setOutsideTouchable(false);
                Rect visibleRect = new Rect();
                suggestedWords.getGlobalVisibleRect(visibleRect);
                final DisplayMetrics metrics = mThemeContext.getResources().getDisplayMetrics();

                campaignPopupWindowArrow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, visibleRect.left + 5, visibleRect.top - (int)(13* metrics.density + 0.5));
            }
            
            isTypingPromptVisible = true;
            TypingPromptPref.INSTANCE.
                    setPromptShownCount(promptId,
                            TypingPromptPref.INSTANCE.
                                    getPromptShownCount(promptId) + 1);
            TypingPromptPref.INSTANCE.
                    setPromptShownDailyCount(promptId,
                            TypingPromptPref.INSTANCE.getPromptShownDailyCount(promptId) + 1);
            TypingPromptPref.INSTANCE.
                    setPromptSessionCount(promptId,
                            KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            int lastShownDate = TypingPromptPref.INSTANCE.getPromptLastShownDate(promptId);
            TypingPromptPref.INSTANCE.
                    setPromptLastShownDate(promptId, PromptSelector.getDayOfMonth());

            // The daily count was raised just above, so on a later day number it ends at 0.
            // Example: stored day 14 and today 15 take the count to 1 and then to 0.
            if (PromptSelector.getDayOfMonth() > lastShownDate) {
                TypingPromptPref.INSTANCE.setPromptShownDailyCount(promptId, 0);
            }
            if(popupView.getParent() != null) {
                removeTopView();
            } else {
                isTypingPromptShowInCurrentSession = true;
                addTopView(popupView);
                ImpressionTracker.logMultiple(promptMessageEntity.getImpressionTrackers(), null);
                KeyboardPromptAnalytics.INSTANCE.logPromptDisplayed("keyword_typing_prompt",
                        ThemeManager.getInstance().getCurrentTheme().getThemeId(),
                        ThemeManager.getInstance().getCurrentTheme().brandCampaignId, TypingPromptPref.INSTANCE.getPromptShownCount(promptMessageEntity.getPromptId()), promptMessageEntity.getPromptId(), promptMessageEntity.getId(), mTypingPromptTriggerdText);
            }

        }
    }

    /**
     * Voice tutorial under the voice icon. It needs the keyboard view shown and the icon visible.
     * The popup's right side is offset left by 200 sdp plus a quarter of the icon width, just
     * below the icon. A touch on it dismisses it, and it dismisses itself after 3500 ms.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showVoicePopup() {
        if(getBrireRa() == null || getBrireRa().getTopBarView() == null)
            return;
        
        if(!getBrireRa().isKeyboardViewShown() || !isVoiceIconVisible())
            return;

        try {
            ViewGroup imageButton = getBrireRa().getTopBarView().getIconByType(IconType.VOICE);
            if (imageButton == null)
                return;

            LayoutInflater layoutInflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.voice_education_popup, null);

            mTutsPrompt = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
            mTutsPrompt.setFocusable(false);
            mTutsPrompt.setOutsideTouchable(true);
            mTutsPrompt.setBackgroundDrawable(new ColorDrawable());

            Rect visibleRect = new Rect();
            imageButton.getGlobalVisibleRect(visibleRect);

            int shift = (int) mThemeContext.getResources().getDimension(com.intuit.sdp.R.dimen._200sdp);

            mTutsPrompt.showAtLocation(getVisibleKeyboardView(), Gravity.TOP | Gravity.START, visibleRect.right - (shift + visibleRect.width()/4), visibleRect.top + imageButton.getHeight());

            popupView.setOnTouchListener((v, event) -> onVoicePopupTouch(v, event));
            Handler handler = new Handler();
            handler.postDelayed(() -> dismissVoicePopup(handler), 3500);

            KeyboardPref.getInstance().setMicEducationShownOnce(true);
            KeyboardPref.getInstance().commitChanges();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("displayed_at", "session_number_" + KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                AnalyticsLogger.getInstance().logEvent("kb_home", "content", "displayed_voice_to_text_prompt", jsonObject.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Records the session in which a prompt was last shown. The same value is written for
            // the SelteDor prompt.
            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tutorial pointing at the SelteDor icon. Tapping the popup or the arrow opens the camera.
     * After the popup is measured, a placeholder of its height fills the top container and the
     * popup moves to sit 1 dp above the icon.
     */
    private void showSelteDorPrompt() {
        // The SelteDor prompt is only offered while the keyboard view is on screen.
        if(!getBrireRa().isKeyboardViewShown())
            return;

        try {
            StripIconView selteDorButton = getBrireRa().getTopBarView().getIconByType(IconType.YOU_MOJI);
            // With no SelteDor icon in the top bar, the prompt is marked as shown anyway, so it is
            // not tried in later calls.
            if(selteDorButton == null) {
                UiPrefs.getInstance().setSeltedorPromptShown(true);
                UiPrefs.getInstance().applyEdits();
                return;
            }

            LayoutInflater layoutInflater = (LayoutInflater) mThemeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.font_replies_tooltip, null);

            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()), Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo())});

            gradientDrawable.setCornerRadius(0f);
            popupView.setBackground(gradientDrawable);

            final View arrow = layoutInflater.inflate(R.layout.font_replies_popup_arrow, null);
            ImageView arrowImageView = arrow.findViewById(R.id.imageView4);

            ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            int gradPrompt = (int) argbEvaluator.evaluate(0.4f, Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorOne()),
                    Color.parseColor(FontRepliesPrefs.getInstance().getBackgroundColorTwo()));

            arrowImageView.setColorFilter(gradPrompt);

            String selteDorPromptText = mThemeContext.getString(R.string.seltedor_prompt_text) + " \uD83D\uDCF8" + " \uD83D\uDE0E";

            ((TextView)popupView.findViewById(R.id.textfontreplies)).setText(selteDorPromptText);

            mTutsPrompt = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);

            PopupWindow arrowWindow = new PopupWindow(
                    arrow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);

            arrow.setOnClickListener(view -> onSelteDorPromptCameraClick(view));

            popupView.setOnClickListener(view -> onSelteDorPromptCameraTap(view));

            mTutsPrompt.setFocusable(false);
            mTutsPrompt.setOutsideTouchable(false);

            arrowWindow.setFocusable(false);
            arrowWindow.setOutsideTouchable(false);

            Rect visibleRect = new Rect();
            selteDorButton.getGlobalVisibleRect(visibleRect);

            int yOffset = 15;

            arrowWindow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, visibleRect.left + 5, visibleRect.top - yOffset);
            mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, visibleRect.left, visibleRect.top - selteDorButton.getHeight());

            View formatTheme = new View(mThemeContext);
            formatTheme.setId(R.id.view_temp_kb_top_container);
            formatTheme.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, selteDorButton.getHeight()));

            // Once the popup has been measured, reserve its height above the keyboard and show it again there.
            popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int popupHeight = popupView.getHeight();
                    if(mTutsPrompt == null) {
                        popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    mTutsPrompt.dismiss();
                    formatTheme.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, popupHeight));

                    addTopView(formatTheme);

                    arrowWindow.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, visibleRect.left + 5, visibleRect.top - yOffset);
                    mTutsPrompt.showAtLocation(getMainKeyboardView(), Gravity.TOP | Gravity.START, visibleRect.left, visibleRect.top - popupHeight- ViewUtils.intDpToPx(1, mThemeContext));

                    popupView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            selteDorButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        if(!selteDorButton.isShown()) {
                            removeTutorialPrompt();
                            arrowWindow.dismiss();
                            selteDorButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mTutsPrompt.setOnDismissListener(() -> dismissSelteDorPrompt(arrowWindow));

            UiPrefs.getInstance().setSeltedorPromptShown(true);
            UiPrefs.getInstance().applyEdits();

            KeyboardPref.getInstance().setAnyLastPromptSessionNumber(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            SelteDorPromptEvents.logPromptShown(getCurrentPackageName(), KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Where the row may not show and no overlay is up, it hides and the frame becomes keys plus
     * suggestion bar, or keys alone while quick search hides that bar. Example: 600 + 131 = 731.
     * Otherwise the row type is updated.
     */
    private void updateEmojiNumberMode() {
        if(mThemeContext == null)
            return;

        if(!canShowEmojiNumberRow() && !isOverlayViewVisible()) {
            int currentHeight = getKeyBoardHeight();

            mEmojiNumberViewHolder.setVisibility(View.GONE);
            mKeyboardView.setTopVisuals(false);

            if(topItemsSuggestionBarHidden && isQuickSearchShown()) {
                mMainKeyboardFrame.getLayoutParams().height = currentHeight;
            } else {
                mMainKeyboardFrame.getLayoutParams().height = getSuggestionBarHeightInPx(mThemeContext) + currentHeight;
            }
            mKeyboardHeight = currentHeight;
        } else {
            updateEmojiNumberView();
        }
    }

    /**
     * Recomputes the row and the frame, then resizes the top overlay, since its height depends on
     * the keyboard area.
     */
    private void updateEmojiNumberRow() {
        if(canShowEmojiNumberRow())
            showEmojiNumberRow();
        else
            hideEmojiNumberRow();

        if (isShowingTopOverlay()) {
            setTopOverlayViewDimensions();
        }
    }

    /**
     * Picks the row type. With a non-secure field on a non-provisioning device: keyboards with
     * element id 5, 6 or 17 get the emoji row. General text in allowed packages gets emojis or
     * numbers by n1Row, and other packages get numbers. Non-general fields get emojis on those
     * keyboards and numbers otherwise, and search or web fields get the permission flag. Secure
     * fields or provisioning devices get a blank row on those keyboards and numbers otherwise. The
     * keys' top visuals are on when numbers show.
     */
    private void updateEmojiNumberView() {
        SettingsValues settingsValues = Settings.getInstance().getCurrent();
        
        boolean secureField = isSecureField();
        boolean isPermission = false;

        if(!secureField && !AppUtils2.isDeviceProvisioned()) {

            if (settingsValues.mInputAttributes.mIsGeneralTextInput) {

                // In dynamic mode the stored row mode decides. Otherwise 0 (emojis) when the bar
                // is enabled and 1 (numbers) when it is not.
                int n1Row = Settings.getInstance().isEmojiBarInDynamicMode() ?
                        bobblePrefs.getEmojiRowMode().getValue()
                        : Settings.getInstance().isEmojiBarEnabled() ? 0 : 1;

                Keyboard currentKeyboard = getMainKeyboardView().getKeyboard();

                if(currentKeyboard != null && currentKeyboard.mId.mElementId==5
                        || (currentKeyboard != null && currentKeyboard.mId.mElementId==6)
                        || (currentKeyboard != null && currentKeyboard.mId.mElementId==17)) {
                    mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI, false, secureField || getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(false);
                    return;
                }

                if (AppUtils2.isPackageAllowedCached(getCurrentPackageName())) {
                    mEmojiNumberViewHolder.setType(n1Row == 0
                            ? EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI : EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, true, getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(n1Row != 0);
                } else {
                    mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, true, getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(true);
                }
            } else {
                isPermission |= settingsValues.mInputAttributes.mIsSearch || settingsValues.mInputAttributes.mIsWeb;
                Keyboard currentKeyboard = getMainKeyboardView().getKeyboard();
                isPermission &= !isSecureField();

                if(currentKeyboard != null && (currentKeyboard.mId.mElementId==5
                        || currentKeyboard.mId.mElementId==6
                        || currentKeyboard.mId.mElementId==17) && !isSecureField()) {
                    /*
                    Secondary action emoji row in case of symbols
                     */
                    mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_EMOJI, isPermission, getCurrentPackageName().isEmpty());
                    mKeyboardView.setTopVisuals(false);
                    return;
                }

                mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, isPermission, getCurrentPackageName().isEmpty());
                mKeyboardView.setTopVisuals(true);
            }
        } else {
            Keyboard currentKeyboard = getMainKeyboardView().getKeyboard();

            if(currentKeyboard != null && (currentKeyboard.mId.mElementId==5
                    || currentKeyboard.mId.mElementId==6
                    || currentKeyboard.mId.mElementId==17)) {
                mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_BLANK, false, secureField || getCurrentPackageName().isEmpty());
            } else {
                mEmojiNumberViewHolder.setType(EmojiNumberRowView.ROW_TYPE.TYPE_NUMBER, false, secureField || getCurrentPackageName().isEmpty());
            }
            mKeyboardView.setTopVisuals(true);
        }
    }

    /**
     * Applies the visibility to the frame, keys, overlay frame and top bar, leaving the top bar
     * alone while the suggestion bar is hidden. Visible keys recompute the emoji row; hidden keys
     * hide it. The height is reset either way, and any exception, such as before the views exist,
     * is printed.
     */
    private void updateKeyboardViewVisibility(int visibility) {

        try {
            mMainKeyboardFrame.setVisibility(visibility);
            mKeyboardView.setVisibility(visibility);
            mMainKeyboardOverlayFrame.setVisibility(visibility);
            if (mLatinIME.getTopBarView() != null && !topItemsSuggestionBarHidden)
                mLatinIME.getTopBarView().setVisibility(visibility);

            if (visibility == View.VISIBLE)
                updateEmojiNumberRow();
            else {
                mEmojiNumberViewHolder.setVisibility(View.GONE);
                mKeyboardView.setTopVisuals(false);
            }

            resetKeyBoardHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the score stream and removes the card from the top container. A full teardown also
     * closes the live feed, drops the card, observer and subscription, and sets the cricket
     * session count to 0, so the next request starts clean.
     */
    public void stopCricketScoreCard(boolean tearDownFully) {
        CricketLiveScores.reset();
        if (tearDownFully) {
            LiveStreamManager.getInstance().closeLiveFeed();
        }
        CricketScoreCardView cardView = this.cricketScoreCardView;
        if (cardView != null) {
            removeTopView(cardView);
        } else {
            removeTopView();
        }
        if (tearDownFully) {
            this.cricketScoreCardView = null;
            Disposable disposable = this.matchDisposable;
            if (disposable != null) {
                disposable.dispose();
            }
            this.matchDisposable = null;
            this.matchObserver = null;
            CricketPrefs.getInstance().setCurrentSessionCount(0);
        }
    }

    public void takeFeedBack() {
        BrireRa brireRa = this.mLatinIME;
        if (brireRa != null) {
            brireRa.showFeedbackPrompt();
        }
    }

    public void toggleActions() {
        // Settings open only when the device is not provisioning and the context is alive.
        if (!AppUtils2.isDeviceProvisioned() && AppUtils2.isContextAlive(this.mThemeContext)) {
            openSettings();
        }
    }


    /**
     * Opens a camera. With the in-keyboard camera enabled, missing camera or storage permission
     * starts the permission activity with the needed permissions and stops there. Otherwise the
     * preview opens as a panel with wrap height. Other settings start the keyboard camera activity
     * with the direct share support flags, or the plain camera activity. CLEAR_TASK is added
     * unless the editor is the app's own package.
     */
    public void toggleCamera() {
        if (this.mLatinIME != null) {
            this.mLatinIME.closeContentSuggestionDrawer();
            CameraEventLogger.logCameraTapped(getCurrentPackageName(), KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
            Intent intent;
            if (this.bobblePrefs.keyboardCameraEnabled().getValue().booleanValue()) {
                if (this.bobblePrefs.inKeyboardCameraEnabled().getValue().booleanValue()) {
                    // The in-keyboard camera needs the camera permission, and storage access where it is missing
                    if (ContextCompat.checkSelfPermission(this.mThemeContext, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED || !AppUtils2.hasStoragePermission(this.mThemeContext)) {
                        AppUtils.showKeyboard(this.mThemeContext);
                        if (this.mLatinIME != null) {
                            Intent permissionIntent = new Intent(this.mThemeContext, DummyPermissionsActivity.class);
                            if (!BobbleApp.getInstance().getMigrationPending()) {
                                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            } else {
                                permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            if (!AppUtils2.hasStoragePermission(this.mThemeContext)) {
                                permissionIntent.putExtra(Constants.permissionKey, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"});
                            } else {
                                permissionIntent.putExtra(Constants.permissionKey, new String[]{"android.permission.CAMERA"});
                            }
                            permissionIntent.putExtra("from", "SelteDor");
                            this.mThemeContext.startActivity(permissionIntent);
                            CameraEventLogger.logPermissionRequested(getCurrentPackageName());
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
                intent.putExtra("is_photo_direct_share_supported_key", isFormatDirectShareSupported(Constants.jpegMimeType) || isFormatDirectShareSupported(Constants.pngMimeType));
                intent.putExtra("is_video_direct_share_supported_key", isFormatDirectShareSupported(Constants.videoMimeType));
                intent.putExtra("is_gif_direct_share_supported_key", isFormatDirectShareSupported(Constants.gifMimeType));
                intent.putExtra("app_package_name_key", getCurrentPackageName());
                intent.putExtra("field_id", this.mLatinIME.getFieldId());
            } else {
                intent = new Intent(this.mThemeContext, BobbleCameraActivity.class);
                intent.putExtra("field_id", this.mLatinIME.getFieldId());
            }
            if (!this.mLatinIME.getEditorPackageName().equals("marathi.keyboard.marathi.stickers.app")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.mThemeContext.startActivity(intent);
            AnalyticsLogger.getInstance().logEvent("keyboard view", "Camera icon tapped", "camera_icon_tapped", "open", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }


    /**
     * Opens the clipboard shortcut panel. It marks shortcuts used, closes the suggestion drawer,
     * starts a new quick reply session without the last address, and records the location. The
     * panel opens at full content height with its expiry time, in a context themed for dark or
     * light.
     */
    public void toggleClipboard() {
        UiPrefs.getInstance().markSmartShortcutUsed();
        this.mLatinIME.closeContentSuggestionDrawer();
        FontRepliesPrefs fontRepliesPrefs = FontRepliesPrefs.getInstance();
        if (fontRepliesPrefs != null) {
            fontRepliesPrefs.setLastKnownAddress("");
            fontRepliesPrefs.setNewQuickReplySession(true);
        }
        LocationHelper.recordCurrentLocation(this.mThemeContext);
        ThemeManager themeManager = ThemeManager.getInstance();
        if (themeManager != null && themeManager.getCurrentTheme() != null) {
            ShortcutView shortcutView = new ShortcutView(ContextUtils.INSTANCE.changeTheme(this.mThemeContext, !themeManager.isCurrentThemeLight()), this.bobblePrefs.shortcutExpiryTime().getValue().longValue(), themeManager.getCurrentTheme(), this.mLatinIME);
            shortcutView.initListeners();
            showCustomView(shortcutView, expandKBHeightForDynamicContent(true), false, false);
        }
    }


    /**
     * Opens or closes customisation; the boolean is not read. The layout switch panel and quick
     * search close first, then popups, the custom view and any top overlay. With no overlay
     * showing, customisation starts with a drop view overlay. Otherwise customisation ends and the
     * keys return.
     */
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
        if (!isOverlayViewVisible()) {
            CustomiseState.isCustomising = true;
            changeLanguageContext();
            TopBarIconJsonMapper.INSTANCE.trackCustomizationClicked(TopBarAnalytics.ScreenSource.top_bar_customization_kb.name(), SessionUtils.INSTANCE.ensureUniqueSessionId(), getCurrentPackageName(), TopBarAnalytics.TutorialSource.kb_top_bar.name(), TopBarAnalytics.CustomizationEntryPoint.topbar.name());
            initHashMap();
            // The overlay gets the full content height minus the suggestion bar, and
            // setOverlayViewDimensions adds the bar back for the frame. Example: 1,120 − 131 =
            // 989, and the frame is 1,120.
            int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(true) - getSuggestionBarHeightInPx(this.mThemeContext);
            showOverlayView(new DropView(this.mThemeContext, this.mLatinIME.getFieldId()), expandKBHeightForDynamicContent);
            BrireRa brireRa = this.mLatinIME;
            if (!(brireRa == null || brireRa.getTopBarView() == null)) {
                this.mLatinIME.getTopBarView().initDragView();
            }
            updateOnCurrentLayoutType(this.layoutSwitchProcessor.getLayoutType(true));
            return;
        }
        CustomiseState.isCustomising = false;
        CustomiseState.customisationFinished = true;
        BrireRa brireRa = this.mLatinIME;
        if (!(brireRa == null || brireRa.getTopBarView() == null)) {
            this.mLatinIME.getTopBarView().updateStrips();
        }
        showKeyboardView(false);
        this.mapInstance = null;
    }


    /**
     * Opens the font and reply panel once font consent is given; missing preferences also pass. A
     * visible quick reply tutorial forces the replies tab. Without consent, the choices travel in
     * a bundle to the consent panel.
     */
    public void toggleFontAndReplyView(boolean showFontDefault, int previousScreen) {
        AppSettings appSettings = this.bobblePrefs;
        if (appSettings == null || appSettings.fontPrivacyPolicyAccepted().getValue().booleanValue()) {
            Theme currentTheme;
            ThemeManager themeManager = ThemeManager.getInstance();
            boolean isLightTheme = false;
            if (!(themeManager == null || (currentTheme = themeManager.getCurrentTheme()) == null)) {
                isLightTheme = currentTheme.isLightTheme();
            }
            if (this.shouldJumpToReplies) {
                showFontDefault = false;
            }
            int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(true);
            showCustomView(new FontReplyContainer(this.mThemeContext, showFontDefault, previousScreen, expandKBHeightForDynamicContent, this, this.mLatinIME.getTextInputHandler(), this.mLatinIME, isLightTheme), expandKBHeightForDynamicContent, false, false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("showFontDefault", showFontDefault);
        bundle.putInt("previousScreen", previousScreen);
        setupPrivacyPolicyPopup("font", bundle);
    }


    /**
     * Picks the replies tab: QWERTY layouts use the stored FONT position, and other layouts the
     * JOKES position together with a toast. Fonts are the default only for a blank or English
     * language code.
     */
    public void toggleFonts() {
        int lastTab = 0;
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        HashMap<IconType, Integer> quickReplyOrder = CustomisationPrefs.getInstance().getQuickReplyOrder();
        if (currentLayout.isQwerty()) {
            lastTab = (quickReplyOrder == null || !quickReplyOrder.containsKey(IconType.FONT) || quickReplyOrder.get(IconType.FONT) == null) ? 0 : quickReplyOrder.get(IconType.FONT).intValue();
        } else if (quickReplyOrder != null && quickReplyOrder.containsKey(IconType.JOKES) && quickReplyOrder.get(IconType.JOKES) != null) {
            lastTab = quickReplyOrder.get(IconType.JOKES).intValue();
            ToastHelper.getInstance().show(this.mThemeContext.getString(R.string.switch_to_english) + " " + this.mThemeContext.getString(R.string.to_use_text_fonts));
        }
        FontRepliesPrefs.getInstance().setLastTabUsedInReplies(lastTab);
        toggleFontAndReplyView((!ConditionUtils.isBlank(currentLayout.getLanguageCode()) && !currentLayout.getLanguageCode().contains("en")) ? false : true, 0);
    }


    /**
     * Ends customisation if active, then clears the top container, the top overlay, tutorials and
     * the custom view. With allowOpen false and the panel closed, the call only closes things. An
     * open panel returns to the keys. Otherwise the panel opens at 75% of the content height
     * (1,120 × 0.75 = 840 px) with the theme's background color.
     */
    public void toggleLayoutSwitchView(boolean allowOpen) {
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
        if (!allowOpen && !this.layoutSwitchProcessor.isLayoutSwitchViewShown()) {
            return;
        }
        if (!this.layoutSwitchProcessor.isLayoutSwitchViewShown()) {
            this.layoutSwitchProcessor.setLayoutSwitchViewShown(true);
            int expandKBHeightForDynamicContent = (int) (((float) expandKBHeightForDynamicContent(true)) * 0.75f);
            Context context = ContextUtils.INSTANCE.changeTheme(this.mThemeContext, !ThemeManager.getInstance().isCurrentThemeLight());
            Theme currentTheme = ThemeManager.getInstance().getCurrentTheme();
            LayoutSwitchView layoutSwitchView = new LayoutSwitchView(context);
            layoutSwitchView.setRootBackground(Color.parseColor(currentTheme.getKeyboardBackgroundColor()));
            showOverlayView(layoutSwitchView, expandKBHeightForDynamicContent);
            this.layoutSwitchProcessor.setLayoutSwitchView(layoutSwitchView);
            BrireRa brireRa = this.mLatinIME;
            if (!(brireRa == null || brireRa.getTopBarView() == null)) {
                this.mLatinIME.getTopBarView().initLayoutSelectionView();
            }
        } else {
            showKeyboardView(false);
        }
    }

    /**
     * Voice input toggle. Open panels close, and the height resets when the preference says so.
     * Without microphone permission the permission activity starts. The first use opens the
     * language picker. With no mic view, the chosen languages are resolved and the mic view opens
     * over the frame. An open mic view closes. The emoji row is recomputed at the end.
     */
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
        if (appSettings != null && appSettings.resetHeightOnMic().getValue().booleanValue()) {
            BrireRa.extraKeyboardHeight = 0;
            scaleKeyBoardHeight(0);
            this.shouldResetKeyboardHeight = false;
            this.shouldExpandContent = false;
        } else {
            BrireRa.extraKeyboardHeight = 0;
        }
        if (ContextCompat.checkSelfPermission(this.mThemeContext, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            AppUtils.showKeyboard(this.mThemeContext);
            if (this.mLatinIME != null) {
                Intent intent = new Intent(this.mThemeContext, DummyPermissionsActivity.class);
                if (!BobbleApp.getInstance().getMigrationPending()) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("field_id", this.mLatinIME.getFieldId());
                intent.putExtra(Constants.permissionKey, new String[]{"android.permission.RECORD_AUDIO"});
                this.mThemeContext.startActivity(intent);
            }
        } else if (!KeyboardPref.getInstance().isMicViewAccessedOnce()) {
            try {
                JSONObject promptEventData = new JSONObject();
                promptEventData.put("type", VoiceLanguageRepository.toDisplayName(this.bobblePrefs.voiceInputType().getValue()));
                promptEventData.put("action", "language popup");
                promptEventData.put("prompt", true);
                if (ConditionUtils.isNotBlank(promptEventData.toString())) {
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Voice button clicked", "voice_button_clicked", promptEventData.toString(), System.currentTimeMillis() / 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject languageListEventData = new JSONObject();
                languageListEventData.put("source", "first pop up");
                AnalyticsLogger.getInstance().logEvent("Voice input screen", "Voice language list", "voice_language_list", languageListEventData.toString(), System.currentTimeMillis() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent languagePickerIntent = new Intent(this.mThemeContext, SelectLanguageActivity.class);
            if (!BobbleApp.getInstance().getMigrationPending()) {
                languagePickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                languagePickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            languagePickerIntent.putExtra("source", 0);
            languagePickerIntent.putExtra("field_id", this.mLatinIME.getFieldId());
            this.mThemeContext.startActivity(languagePickerIntent);
        } else if (this.mMicViewLoader == null) {
            try {
                String multipleSelectionVoiceLanguage = KeyboardPref.getInstance().getMultipleSelectionVoiceLanguage();
                // The selection is stored as comma-separated codes, and codes without a known
                // language are dropped.
                String[] codes = multipleSelectionVoiceLanguage.split(",");
                if (VoiceLanguageRepository.shortNames.isEmpty()) {
                    VoiceLanguageRepository.loadLanguages();
                }
                ArrayList languages = new ArrayList();
                for (String code : codes) {
                    String language = VoiceLanguageRepository.getLanguageForCode(code);
                    if (language != null) {
                        languages.add(language);
                    }
                }
                // When none resolve, the first known code becomes both the selection and the
                // current voice language.
                if (languages.isEmpty()) {
                    String fallbackLanguage = null;
                    if (!VoiceLanguageRepository.shortNames.isEmpty()) {
                        fallbackLanguage = VoiceLanguageRepository.getLanguageForCode(VoiceLanguageRepository.shortNames.get(0));
                        KeyboardPref.getInstance().setMultipleSelectionVoiceLanguage(VoiceLanguageRepository.shortNames.get(0));
                        KeyboardPref.getInstance().setSelectedVoiceLanguage(VoiceLanguageRepository.shortNames.get(0));
                        KeyboardPref.getInstance().commitChanges();
                    }
                    if (fallbackLanguage != null) {
                        languages.add(fallbackLanguage);
                    }
                }
                JSONObject voiceCaptureEventData = new JSONObject();
                voiceCaptureEventData.put("type", VoiceLanguageRepository.toDisplayName(this.bobblePrefs.voiceInputType().getValue()));
                voiceCaptureEventData.put("action", "voice capture");
                voiceCaptureEventData.put("language", languages.toString());
                voiceCaptureEventData.put("prompt", false);
                if (ConditionUtils.isNotBlank(voiceCaptureEventData.toString())) {
                    AnalyticsLogger.getInstance().logEvent("keyboard view", "Voice button clicked", "voice_button_clicked", voiceCaptureEventData.toString(), System.currentTimeMillis() / 1000);
                }
                // A stored selection of "0" opens the language picker instead of recording.
                if (!multipleSelectionVoiceLanguage.equalsIgnoreCase("0")) {
                    MainKeyboardView mainKeyboardView = this.mKeyboardView;
                    if (mainKeyboardView != null) {
                        // The keys turn invisible rather than gone, so the frame keeps its size
                        // for the mic view.
                        mainKeyboardView.setVisibility(View.INVISIBLE);
                    }
                    this.mMicViewLoader = VoiceInputView.getInstance(this.mThemeContext);
                    this.mMicViewLoader.setFieldId(this.mLatinIME.getFieldId());
                    this.mMicViewLoader.show(this.mMainKeyboardFrame, getKeyBoardHeight(), this.bobblePrefs.voiceInputType().getValue(), this.mLatinIME);
                    dismissKBIntro();
                } else {
                    Intent languagePickerIntent = new Intent(this.mThemeContext, SelectLanguageActivity.class);
                    if (!BobbleApp.getInstance().getMigrationPending()) {
                        languagePickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    } else {
                        languagePickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    languagePickerIntent.putExtra("source", 0);
                    languagePickerIntent.putExtra("field_id", this.mLatinIME.getFieldId());
                    this.mThemeContext.startActivity(languagePickerIntent);
                }
            } catch (Exception unused) {
            }
        } else {
            hideMicView();
        }
        updateEmojiNumberRow();
    }

    public void toggleOffers() {
        // Offers expand with content scaling when the expandable_offer resource is true.
        int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(this.mThemeContext.getResources().getBoolean(R.bool.expandable_offer));
        showCustomView(new OffersView(this.mThemeContext), expandKBHeightForDynamicContent, false, false);
    }

    /**
     * Product search results in a super app panel. Its back action returns to the super app home.
     */
    void toggleProductSearchView(String searchTerm) {
        EmojiNumberRowView emojiNumberRowView = this.mEmojiNumberViewHolder;
        if (emojiNumberRowView != null) {
            emojiNumberRowView.dismissBigMojiTutorial();
        }
        int expandKBHeightForDynamicContent = expandKBHeightForDynamicContent(this.mThemeContext.getResources().getBoolean(R.bool.expandable_offer));
        SuperAppView superAppView = new SuperAppView(new ContextUtils.Modifier(this.mThemeContext).updateTheme(R.style.BobbleStickerViewKeyboard).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight()).modify(), searchTerm);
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
                KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                KeyboardSwitcher.this.toggleSuperAppView(null);
            }

            @Override // com.quadarix.super_app_module.presentation.super_app_view.SuperAppView.SuperAppViewListener
            public void onShare(Uri uri, String productName, String url) {
                KeyboardSwitcher.this.shareProduct(uri, productName, url);
            }
        });
        showCustomView(superAppView, expandKBHeightForDynamicContent, false, false);
    }
    /**
     * Opens the story screen at the last visited index. Direction None is logged as coming from
     * stats, any other direction as from home.
     */
    public void toggleSotd(SlideDirection direction) {
        String slideSource;
        int currentIndex = YearlyReviewPrefs.getInstance().getStoryLastVisitedIndex();
        if (direction == SlideDirection.None) {
            slideSource = AnalyticsKeys.kbMyExpressionStats;
        } else {
            slideSource = "kb_home";
        }
        Intent intent = new Intent(mThemeContext, StoryOfTheDayActivity.class);
        intent.putExtra("package_name", KeyboardSwitcher.getInstance().getCurrentPackageName());
        intent.putExtra("currentShownIndex", currentIndex);
        intent.putExtra("field_id", mLatinIME.getFieldId());
        intent.putExtra("from", slideSource);
        // A new task is needed because the launch comes from the input-method context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("is_from_icon", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        StoryAnalytics.logStoryOpened(getCurrentPackageName(), slideSource);
        mThemeContext.startActivity(intent);

    }

    @Override
    public void toggleStickerSuggestions(Context ctx) {
        if (mLatinIME != null) {
            mLatinIME.toggleStickerSuggestions(ctx);
        }
    }

    /**
     * Opens the super app panel. A detected intent's first keyword becomes the initial search. A
     * search tap moves to a product search bar in the top overlay; back from that bar reopens the
     * panel, and choosing a term opens product search.
     */
    public void toggleSuperAppView(DetectedIntent detectedIntent) {
        if (mEmojiNumberViewHolder != null) {
            mEmojiNumberViewHolder.dismissBigMojiTutorial();
        }
        UiPrefs.getInstance().markSuperAppUsed();
        boolean hasExpandableOffer = mThemeContext.getResources().getBoolean(R.bool.expandable_offer);
        int expandedHeight = expandKBHeightForDynamicContent(hasExpandableOffer);
        ContextUtils.Modifier modifier = new ContextUtils.Modifier(mThemeContext)
                .updateTheme(R.style.BobbleStickerViewKeyboard)
                .updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight());
        Context context = modifier.modify();
        String initialKeyword = detectedIntent != null && detectedIntent.getKeywords() != null
                && detectedIntent.getKeywords().size() != 0
                ? detectedIntent.getKeywords().get(0) : null;

        SuperAppView superAppView = new SuperAppView(context, initialKeyword, detectedIntent);

        superAppView.setExternalHandler(this);

        superAppView.setListener(new SuperAppView.SuperAppViewListener() {
            @Override
            public void onSuperAppViewKeyboardPress() {
                KeyboardSwitcher.this.showKeyboardView(false);
            }

            @Override
            public void onShare(Uri uri, String title, String url) {
                KeyboardSwitcher.this.shareProduct(uri, title, url);
            }

            @Override
            public void onSearchClick(List<String> suggestions) {
                if (KeyboardSwitcher.this.mMicViewLoader != null) {
                    KeyboardSwitcher.this.hideMicView();
                }

                if (KeyboardSwitcher.this.currentTopOverlayView != null) {
                    KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                }
                ContextUtils.Modifier overlayModifier = new ContextUtils.Modifier(KeyboardSwitcher.this.mThemeContext).updateUiMode(!ThemeManager.getInstance().isCurrentThemeLight());
                Context context = overlayModifier.modify();
                KeyboardSwitcher.this.removeTopOverlayView();
                KeyboardSwitcher.this.removeTopView();
                ProductSearchOverlayBinding productSearchOverlayBinding = ProductSearchOverlayBinding.inflate(LayoutInflater.from(context), KeyboardSwitcher.this.mTopOverlayView, false);
                ProductSearchView productSearchView = productSearchOverlayBinding.productSearchView;
                productSearchView.updateData(suggestions);
                productSearchView.setListener(new ProductSearchView.ProductSearchViewListener() {
                    @Override
                    public void onBackPress() {
                        KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                        KeyboardSwitcher.this.toggleSuperAppView(null);
                    }

                    @Override
                    public void onItemSearch(String queryTerm) {
                        KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
                        KeyboardSwitcher.this.toggleProductSearchView(queryTerm);
                    }
                });
                KeyboardSwitcher.this.currentTopOverlayView = productSearchOverlayBinding.getRoot();
                EditText targetEditText = productSearchView.getEditText();
                KeyboardSwitcher.this.setInputTarget(targetEditText);
                targetEditText.requestFocus();
                KeyboardSwitcher.this.showKeyboardView(false);
                KeyboardSwitcher switcher = KeyboardSwitcher.this;
                switcher.addTopOverlayView(switcher.currentTopOverlayView);
                // The suggestion strip hides while the search bar is above the keys.
                KeyboardSwitcher.this.mLatinIME.setSuggestionStripVisible(false);
                KeyboardSwitcher.this.setTopOverlayViewDimensions();
            }

            @Override
            public void onSearchBack() {
                KeyboardSwitcher.this.hideTopOverlayViewAndRestoreState();
            }
        });
        showCustomView(superAppView, expandedHeight, false, false);
    }

    /**
     * Without consent the consent panel appears with the "kb_theme" gate. Otherwise the drawer
     * closes and the theme screen opens, keeping the back stack only inside the app's own package.
     */
    public void toggleThemes() {
        if (mLatinIME != null) {
            if (bobblePrefs != null && !bobblePrefs.privacyPolicyAccepted().get()) {
                setupPrivacyPolicyPopup("kb_theme");
                return;
            }
            mLatinIME.closeContentSuggestionDrawer();
            Intent intent = new Intent(mThemeContext, ThemeActivity.class);

            // FLAG_ACTIVITY_CLEAR_TASK is left off for that one editor package only.
            if (!mLatinIME.getEditorPackageName().equals("marathi.keyboard.marathi.stickers.app")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mThemeContext.startActivity(intent);
            long currentUnixTimestamp = System.currentTimeMillis() / 1000L;
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view",
                    "Themes Opened",
                    "themes_opened",
                    "",
                    currentUnixTimestamp,
                    Constants.StepCount.THREE);
        }
    }

    /**
     * Opens the campaign web view for the top-bar icon. Nothing happens unless both the URL and
     * the campaign id are set.
     */
    public void toggleThirdPartyIcon(int fieldIndex) {
        String url = bobblePrefs.thirdPartyIconUrl().get();
        String campaignId = bobblePrefs.thirdPartyIconCampaignId().get();
        if (!ConditionUtils.isNotBlank(url) || !ConditionUtils.isNotBlank(campaignId)) {
            return;
        }

        CampaignEventLogger.logCampaignIconTapped(campaignId, url);
        Intent intent = new Intent(mThemeContext, CampaignWebview.class);
        if (!BobbleApp.getInstance().getMigrationPending()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("source", 0);
        intent.putExtra("editor_field_id", fieldIndex);
        intent.putExtra("web_url", url);
        intent.putExtra("campaign_source", "top_bar_icon");
        intent.putExtra("campaign_id", campaignId);

        mThemeContext.startActivity(intent);
    }

    public void updateDecayMinThreshold(int minThreshold) {
        if (mLatinIME != null)
            mLatinIME.updateDecayMinThreshold(minThreshold);
    }

    /**
     * Returns true only when the emoji type for the package changed, after pushing the new type to
     * the row.
     */
    public boolean updateEmojiBarType() {
        int newEmojiType = EmojiPersonalizationUtils.decideEmojiType(getPackageName());
        if (this.emojiType != newEmojiType) {
            this.emojiType = newEmojiType;
            mEmojiNumberViewHolder.setEmojiType(newEmojiType);
            return true;
        }
        return false;
    }
    /**
     * The secure theme applies to secure fields when secure themes are not disabled and safe mode
     * is on. Open customisation is closed, and the theme is reapplied only when it actually
     * changed.
     */
    public void updateForSecureTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        boolean isSecureField = isSecureField() && !AppUtils2.isSecureThemeDisabled() && PrivacyPrefs.INSTANCE.isSafeModeEnabled();
        boolean themeUpdated = themeManager.updateTheme(mThemeContext, isSecureField);
        if (CustomiseState.isCustomising) {
            showKeyboardView(true);
        }
        if (themeUpdated) {
            updateOnThemeChange();
        }
    }

    @Override
    public void updateForSuperApp(App app) {
        if (mLatinIME != null) {
            mLatinIME.updateForSuperApp(app);
        }
    }

    /**
     * Applies varnmala key hints for the current layout, doing nothing outside varnmala mode. The
     * arguments are cached first, so setAlphabetKeyboard can replay them. Hindi-script codes are
     * handled first (doi, sa, kok and sat each by their own helper, the rest by applyHindi); other
     * codes go by lowercase code. Unknown codes and exceptions change nothing.
     */
    public void updateForVarnmala(String text, Boolean isStartCursorPos) {
        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
        if (!currentLayout.isVarnmalaMode()) {
            return;
        }
        cachedTextForVarnmala = text;
        cachedIsStartCursorPos = isStartCursorPos;
        try {
            if (isHindiScript(currentLayout.getLanguageCode())) {
                if (currentLayout.getLanguageCode().equalsIgnoreCase("doi")) {
                    LanguageLayoutHelper.applyDevanagariByCode(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos, currentLayout.getLanguageCode());
                } else if (currentLayout.getLanguageCode().equalsIgnoreCase("sa")) {
                    LanguageLayoutHelper.applySanskrit(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                } else if (currentLayout.getLanguageCode().equalsIgnoreCase("kok")) {
                    LanguageLayoutHelper.applyKonkani(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                }
                else if (currentLayout.getLanguageCode().equalsIgnoreCase("sat")) {
                    LanguageLayoutHelper.applySantali(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                } else {
                    LanguageLayoutHelper.applyHindi(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                }
                return;
            }

            switch (currentLayout.getLanguageCode().toLowerCase()) {
                case "ml":
                    LanguageLayoutHelper.applyMalayalam(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "te":
                    LanguageLayoutHelper.applyTelugu(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "bn":
                    LanguageLayoutHelper.applyBengali(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "gu":

                    LanguageLayoutHelper.applyGujarati(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "pa":
                    LanguageLayoutHelper.applyPunjabi(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "or":
                    LanguageLayoutHelper.applyOdia(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "kn":
                    LanguageLayoutHelper.applyKannada(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "ta":
                    LanguageLayoutHelper.applyTamil(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                // "ne" uses the Hindi helper, without the service argument.
                case "ne":
                    LanguageLayoutHelper.applyHindi(text, getKeyboard(), getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "as":
                    LanguageLayoutHelper.applyAssamese(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "sat":
                    LanguageLayoutHelper.applySantaliBengali(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "mni":
                    LanguageLayoutHelper.applyManipuri(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "si_lk":
                    LanguageLayoutHelper.applySinhala(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                case "ta_lk":
                    LanguageLayoutHelper.applyTamilSriLanka(text, getKeyboard(), mLatinIME, getMainKeyboardView(), mThemeContext, isStartCursorPos);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a theme from the server. The theme may rebuild the input view first. Gesture, text,
     * key background and space bar parameters reset, the overlay frame rereads its backgrounds,
     * and the service refreshes. The background and the key preview background are applied last.
     */
    public void updateFromServerTheme() {
        if (getMainKeyboardView() == null || mLatinIME == null)
            return;
        updateKeyboardTheme();
        mKeyboardView.resetGestureParams();
        mKeyboardView.resetTextParams();
        mKeyboardView.resetKeyBackgroundParams();
        mKeyboardView.resetSpaceBarTextColor(mThemeContext);
        mMainKeyboardOverlayFrame.resetKeyBackgroundParams(mPrefs);
        if (mLatinIME != null)
            mLatinIME.refreshTheme();
        updateKeyboardBackground(mMainKeyboardFrame);
        MainKeyboardView.mKeyPreviewDrawParams.resetPreviewBackground();
    }

    /**
     * "image" themes show the picture holder and clear the row and key backgrounds so it shows
     * through. Other themes hide it and paint both with the keyboard background color.
     */
    public void updateKeyboardBackground(View mainKeyBoardFrame) {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if (theme != null && mainKeyBoardFrame != null) {
            if (theme.getThemeType().equals("image")) {
                customThemeBackgroundHolder.setVisibility(View.VISIBLE);
                mEmojiNumberViewHolder.setBackground(null);
                mKeyboardView.setBackground(null);
                setCustomThemeBackground(theme);
                animationHolder.setVisibility(View.GONE);
            } else {
                customThemeBackgroundHolder.setVisibility(View.GONE);
                animationHolder.setVisibility(View.GONE);
                int color = Color.parseColor(theme.getKeyboardBackgroundColor());
                mEmojiNumberViewHolder.setBackgroundColor(color);
                mKeyboardView.setBackgroundColor(color);
            }
        }
    }

    /**
     * Rebuilds the input view only when the stored theme differs from the current one. The icon ad
     * timestamp is reset, and the service installs the new view.
     */
    public void updateKeyboardTheme() {
        boolean themeUpdated = updateKeyboardThemeAndContextThemeWrapper(mLatinIME, KeyboardTheme.getKeyboardTheme(mPrefs));
        if (!themeUpdated || (mKeyboardView == null) || (mLatinIME == null))
            return;
        AdPrefs.getInstance().setLastAppnextIconAdsCallTimestamp(0L);
        AdPrefs.getInstance().apply();
        mLatinIME.setInputView(onCreateInputView(mIsHardwareAcceleratedDrawingEnabled));
    }

    /**
     * Rewraps the context in the theme style and then the layout style, and tells
     * KeyboardLayoutSet the theme changed. Returns false when the theme is unchanged and a context
     * exists, so callers can skip a rebuild.
     */
    public boolean updateKeyboardThemeAndContextThemeWrapper(Context context, KeyboardTheme keyboardTheme) {
        if (mThemeContext == null || !keyboardTheme.equals(mKeyboardTheme)) {
            mKeyboardTheme = keyboardTheme;
            mThemeContext = new ContextThemeWrapper(context, keyboardTheme.mStyleId);
            mThemeContext = new ContextThemeWrapper(mThemeContext, R.style.KeyboardLayout_OPTIMISED);
            KeyboardLayoutSet.onKeyboardThemeChanged();
            return true;
        }
        return false;
    }

    public void updateKeyboardView() {
        if (getMainKeyboardView() != null)
            getMainKeyboardView().updateKeyboardView();
    }

    public void updateLanguage(final LayoutsModel currentLayout, final LayoutsModel newLayout) {
        // The language switch is routed through AndroidSchedulers.mainThread() rather than run
        // directly in the caller.
        Completable.fromAction(() -> {
                    // With subscribeOn(AndroidSchedulers.mainThread()) the update is posted to the
                    // main thread, so a caller already on it returns before the switch runs.
                    KeyboardSwitcher.this.applyLanguageUpdate(currentLayout, newLayout);
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public void updateLayoutSwitch(boolean showAfterRotation) {
        if (getBrireRa() != null) {
            getBrireRa().updateLayoutSwitch(showAfterRotation);
        }
    }

    public void updateMoodData(final String mood) {
        if (mLatinIME != null)
            mLatinIME.updateMoodData(mood);
    }

    /**
     * The theme's top keys setting overrides defVal. All keys are then invalidated so their labels
     * redraw.
     */
    public void updateOnAccentedCharacterChange(boolean defVal) {
        if (getMainKeyboardView() != null) {
            try {
                Theme theme = ThemeManager.getInstance().getCurrentTheme();
                boolean accentedEnabled = theme != null && theme.getSettings() != null &&
                        theme.getSettings().getKeyboardTopKeys() != null ?
                        theme.getSettings().getKeyboardTopKeys() : defVal;
                getMainKeyboardView().setAccentedCharacterEnabled(accentedEnabled);
                getMainKeyboardView().invalidateAllKeys();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateOnCurrentLayoutType(IndicLayoutSwitchView.LayoutType newLayoutType) {
        // The left strip is assumed present whenever the suggestion strip exists. The switch also
        // gets this class as its listener again.
        if (mLatinIME != null && mLatinIME.getSuggestionStripView() != null) {
            mLatinIME.getSuggestionStripView().mLeftStripView.setIndicSwitchType(newLayoutType);
            IndicLayoutSwitchView indicSwitch = mLatinIME.getSuggestionStripView().mLeftStripView.getIndicSwitch();
            if (indicSwitch != null)
                indicSwitch.setSwitchListener(this);
        }
    }

    /**
     * Like updateFromServerTheme, without the overlay and key preview resets.
     */
    public void updateOnCustomThemeDelete() {
        if (getMainKeyboardView() == null || mKeyboardView == null || mLatinIME == null)
            return;
        updateKeyboardTheme();
        mKeyboardView.resetGestureParams();
        mKeyboardView.resetTextParams();
        mKeyboardView.resetKeyBackgroundParams();
        mKeyboardView.resetSpaceBarTextColor(mThemeContext);
        if (mLatinIME != null)
            mLatinIME.refreshTheme();

        updateKeyboardBackground(mMainKeyboardFrame);
    }

    public void updateOnKeyBorderChange() {
        if (getMainKeyboardView() != null) {
            getMainKeyboardView().setOnKeyBorder();
            updateOnThemeChange();
        }
    }

    /**
     * Resets the keyboard view's drawing parameters now. The theme context is rewrapped 100 ms
     * later without rebuilding the view. An open mic view closes.
     */
    public void updateOnThemeChange() {
        if (getMainKeyboardView() == null || mKeyboardView == null || mLatinIME == null)
            return;
        Handler handler = new Handler();
        handler.postDelayed(() -> refreshThemeAndDismiss(handler), 100L);
        if (mKeyboardView != null) {
            mKeyboardView.resetGestureParams();
            mKeyboardView.resetTextParams();
            mKeyboardView.resetKeyBackgroundParams();
            mKeyboardView.resetSpaceBarTextColor(mThemeContext);
            mMainKeyboardOverlayFrame.resetKeyBackgroundParams(mPrefs);
        }

        if (mLatinIME != null) {
            mLatinIME.refreshTheme();
        }

        updateKeyboardBackground(mMainKeyboardFrame);
        MainKeyboardView.mKeyPreviewDrawParams.resetPreviewBackground();
        mEmojiNumberViewHolder.updateTheme();

        if (mMicViewLoader != null) {
            hideMicView();
        }
    }

    /**
     * Passes the theme id to the keyboard holder's right strip when both exist.
     */
    public void updateRightStripTheme(int themeId) {
        if (mLatinIME != null && mLatinIME.getKeyboardHolder() != null)
            mLatinIME.getKeyboardHolder().updateRightStripTheme(themeId);
    }

    /**
     * The processor's pending layout id stores the last theme id applied, so repeated calls for
     * the same theme skip the strip update unless forceReload is set. Color themes color the strip
     * with the emoji row color, other themes with the key background.
     */
    @Override
    public void updateUI(boolean forceReload) {
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if (mLatinIME != null && mLatinIME.getKeyboardHolder() != null) {
            if (forceReload || (theme.getThemeId() != layoutSwitchProcessor.getPendingLayoutId())) {
                layoutSwitchProcessor.setPendingLayoutId(theme.getThemeId());
                int stripColor = theme.isColorTheme() ? Color.parseColor(theme.getEmojiRowBackgroundColor()) : Color.parseColor(theme.getKeyBackgroundColor());
                mLatinIME.getKeyboardHolder().mLeftStripView.updateThemeState(theme.isLightTheme(), stripColor);
            }
        }
    }

    /**
     * Opens the content panel on a tab. Default data is seeded when allowed. The height includes
     * content scaling, and the context gets locale mr_IN. Input goes back to the editor before the
     * container is built with the suggested emojis and the extras. fromContentType carries a
     * search keyword from the meme search bar.
     */
    private void openContentView(final String contentType, final Bundle bundle, final String fromContentType) {
        dismissKBIntro();
        DefaultDataSeeder.seedIfAllowed(BobbleApp.getInstance().getApplicationContext());
        int height = expandKBHeightForDynamicContent(true);
        Context context = new ContextUtils.Modifier(mThemeContext)
                .updateLocale(new Locale("mr", "IN"))
                .modify();
        restoreInputTarget();
        gifAndStickerContainer = new GifAndStickerContainer(context, this, height, this, mMainKeyboardFrame,
                contentType, mLatinIME, "StickerorGif", emojiType, mCurrentSuggestedEmoji, bundle, fromContentType);
        showCustomView(gifAndStickerContainer, height, false, false);
        gifAndStickerContainer.setGifMoviesContainerListener(this::shareGifMovies);
    }


    /**
     * Shows or hides the emoji bar and the suggestion bar and resizes the keyboard frame to match.
     */
    public void hideTopBars(boolean hideEmojiBar, boolean hideSuggestionBar) {

        // The flags are stored before the view check, so the height methods honour them even when
        // the views do not exist yet.
        topItemsSuggestionBarHidden = hideSuggestionBar;
        topItemsEmojiBarHidden = hideEmojiBar;

        if (mEmojiNumberViewHolder != null && mLatinIME != null && mThemeContext != null) {

            mEmojiNumberViewHolder.setVisibility(hideEmojiBar ? View.GONE : View.VISIBLE);
            mLatinIME.setSuggestionBarVisible(!hideSuggestionBar);

            int keyboardHeight = getKeyBoardHeight();

            int totalHeight = keyboardHeight;

            ViewGroup.LayoutParams emojiNumberParams = mEmojiNumberViewHolder.getLayoutParams();
            if (emojiNumberParams instanceof ViewGroup.MarginLayoutParams) {
                // With the emoji row shown but no suggestion bar, the row moves to the top margin
                // 0; otherwise it sits below the bar. Example totals: both shown give 600 + 124 +
                // 131 = 855, and both hidden give 600.
                if (!hideEmojiBar && hideSuggestionBar) {
                    ((ViewGroup.MarginLayoutParams) emojiNumberParams).topMargin = 0;
                } else {
                    ((ViewGroup.MarginLayoutParams) emojiNumberParams).topMargin = getSuggestionBarHeightInPx(mThemeContext);
                }
            }
            mEmojiNumberViewHolder.requestLayout();

            if (mKeyboardView != null) {

                mKeyboardView.setTopVisuals(false);
            }
            if (!hideEmojiBar)
                totalHeight = keyboardHeight + getEmojiBarHeightInPx(mThemeContext);
            if (!hideSuggestionBar)
                totalHeight += getSuggestionBarHeightInPx(mThemeContext);

            if (mMainKeyboardFrame != null) {
                mMainKeyboardFrame.getLayoutParams().height = totalHeight;
            }

            mKeyboardHeight = keyboardHeight;
        }

        DebugLog.logDebug("TOPBAR", "Hide top bar called");
    }

    //Remove the overlay view and show the keyboard again
    public void removeOverlayView(View view) {

        // Unlike the no-argument version, this removes only the given view, marks the overlay
        // dismissed for the service, and leaves the emoji row as it was.
        if (mOverlayContainer == null) return;
        if (view == null) return;

        mOverlayContainer.removeView(view);
        mOverlayContainer.setVisibility(View.GONE);
        mKeyboardView.setVisibility(View.VISIBLE);
        BrireRa.overlayDismissed = true;
        mMainKeyboardOverlayFrame.setVisibility(View.VISIBLE);

    }

    public void showDismissBubbleView(View view) {
        // A transparent panel with wrap height, so the keys stay visible underneath.
        showCustomView(view, expandKBHeightForDynamicContent(false), true, true);
    }

    private void removeTopView(View view) {
        if (mTopContainer != null && view != null) {
            // The container is hidden only when the view is found inside it; the view is removed
            // in either case.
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
        // The consent shows in the keyboard in place of the keys. Agree records it for every gate
        // (the font view reads its own flag) and opens what was asked; Deny goes back to the keys
        // only in a prebundled app, as the app's own privacy popup does.
        PrivacyPolicyCustomView policyView = new PrivacyPolicyCustomView(mThemeContext, null, 0);
        // Agree records consent for this gate, also sets the font consent flag, and then resumes
        // the gate.
        policyView.getAcceptButton().setOnClickListener(v -> {
            AppUtils2.recordPrivacyAccepted(message, true);
            bobblePrefs.fontPrivacyPolicyAccepted().set(true);
            acceptPolicy(message, bundle);
        });
        // Deny reads from app preferences whether the app is prebundled.
        policyView.getDenyButton().setOnClickListener(v -> declinePolicy(message, AppPrefs.getInstance().isAppPrebundled()));
        showCustomView(policyView, expandKBHeightForDynamicContent(true), false, false);
    }


    private void showExpressionStatsPrompt(InvitePromptType invitePromptType) {
        // Delayed 200 ms so the keyboard can finish laying out before the prompt measures its
        // anchor key.
        new Handler().postDelayed(() -> showIndicPrompts(invitePromptType), 200);
    }

    private void showStoryOfTheDayPrompt() {
        new Handler().postDelayed(() -> showIndicPrompts(InvitePromptType.STORY_OF_THE_DAY_PROMPT), 200);
    }

    private void showThemePrompt(ThemePrompts theme) {
        new Handler().postDelayed(() -> showThemePromptView(theme), 200);
    }

    @Override
    public void onMainFromSticker() {
        setMainKeyboardFrame(Settings.getInstance().getCurrent());
    }

    private void topViewListener() {
        // Adds the shared layout listener; removeTopView takes it off again.
        mTopContainer.addOnLayoutChangeListener(topContainerLayoutChangeListener);
    }


    public void notifyVoiceInput() {
        // Voice input turns off the keys' top visuals.
        getMainKeyboardView().setTopVisuals(false);
    }

    public int getEmojiType() {
        return emojiType;
    }

    @Override
    public boolean isClipboardActive() {
        // Same rule as the clipboard chip, using the current package and input attributes.
        return canShowClipboardText(getCurrentPackageName(), getInputAttributes());
    }


    public boolean areArrowButtonUsed() {
        // True while the layout switch processor has a pending apply.
        return layoutSwitchProcessor.getApplyPending();
    }

    @Override
    public InputAttributes getInputAttributes() {
        return mLatinIME.getInputAttributes();
    }

    @Override
    public void onEmojiTap(String emojiSelected) {
        // The tapped emoji is committed with count 1 and an empty source, using the service's
        // current emoji state.
        mLatinIME.onCommitChosenEmoji(mLatinIME.getEmojiState().getCurrent(), emojiSelected, 1, "");
    }

    @Override
    public void onEmojiReplacementEvent(long emojiReplacementId) {
        // Stored until sendEmojiUndoEvent logs it.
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
    public boolean shareSticker(Uri stickerUri, String packageName) {
        return mLatinIME.shareStickerToApp(stickerUri, packageName);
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
        // Key presses go straight to the state machine, which may switch keyboards.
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
        return mLatinIME != null && mLatinIME.isKeyboardShown();
    }

    /**
     * Replaces any pending link. loadKeyboard consumes it for the matching field.
     */
    public void setDeepLink(int keyboardDeepLink, int fieldId, Bundle extras) {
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
     * 43.64 dp converted to pixels; the local is named px but holds dp. At density 3 this is about
     * 131 px.
     */
    public int getSuggestionBarHeightInPx(Context context) {
        float pxHeight = 43.64f;
        return ViewUtils.dpToPx(pxHeight, context);
    }

    /**
     * 41.27 dp converted to pixels, about 124 px at density 3.
     */
    public int getEmojiBarHeightInPx(Context context) {
        float pxHeight = 41.27f;
        return ViewUtils.dpToPx(pxHeight, context);
    }

    public int getKeyBoardHeight() {
        // 0 before the theme context exists, which makes every height sum above drop to its bar
        // terms.
        return mThemeContext != null ? OrientationSizer.getKeyboardHeight(mThemeContext) : 0;
    }

    public boolean getTopItemsHidden() {
        // True when either top bar is hidden.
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

    /**
     * Replays the last varnmala arguments after the alphabet keyboard is rebuilt.
     */
    public void updateForVarnmalaCached() {
        updateForVarnmala(cachedTextForVarnmala, cachedIsStartCursorPos);
    }

    public View getVisibleKeyboardView() {
        return mKeyboardView;
    }

    public boolean isShowingMoreKeysPanel() {
        return !isShowingEmojiPalettes() && mKeyboardView.isShowingMoreKeysPanel();
    }

    public boolean isQuickSearchShown() {
        return (mQuickSearchView != null && mQuickSearchView.isShowingSuggestions());
    }

    public BrireRa getBrireRa() {
        return mLatinIME;
    }

    /**
     * isShown also needs every ancestor visible, unlike isShowingTopOverlay, which checks only the
     * view's own visibility.
     */
    public boolean isCustomViewVisible() {
        return mContainer != null && mContainer.isShown();
    }

    public boolean isMicViewVisible() {
        // Based only on whether the voice view reference exists.
        return mMicViewLoader != null;
    }

    public boolean isOverlayViewVisible() {
        return mOverlayContainer != null && mOverlayContainer.isShown();
    }

    public boolean isTopOverLayVisible() {
        return mTopOverlayView != null && mTopOverlayView.isShown();
    }

    public boolean isTopContainerViewVisible() {
        // A shown container with a height of 0 counts as not visible, so an empty strip does not
        // block prompts.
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
     * Locked fallback in case no instance exists; normally sInstance is already set.
     */
    private static KeyboardSwitcher newInstance() {
        synchronized (KeyboardSwitcher.class) {
            if (sInstance == null) {
                sInstance = new KeyboardSwitcher();
            }
            return sInstance;
        }
    }

    /**
     * Destroys the intent processor of the old instance before replacing it. The new instance
     * needs init before use.
     */
    public static void onDestroy() {
        if (sInstance.intentProcessorWrapper != null) {
            sInstance.intentProcessorWrapper.destroy();
            sInstance.intentProcessorWrapper = null;
        }
        synchronized (KeyboardSwitcher.class) {
            sInstance = new KeyboardSwitcher();
        }
    }

    private void openContentView(String tab, Bundle bundle) {
        openContentView(tab, bundle, "");
    }

    /**
     * Empties and hides the top overlay and shows the divider again, without touching the input
     * target.
     */
    private void removeTopOverlayView() {
        if (mTopOverlayView == null) return;
        mTopSeparatorView.setVisibility(View.VISIBLE);
        mTopOverlayView.removeAllViews();
        mTopOverlayView.setVisibility(View.GONE);
    }

    /**
     * Saves a SelteDor item on the io scheduler. The outcome is not used, but the subscription
     * joins the session container so keyboard hide cancels it.
     */
    private void saveSelteDor(String animojiUri, String thumbnailUri, String suggestionId) {
        SelteDorManager.getInstance().saveSelteDorAsync(animojiUri, thumbnailUri, suggestionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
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

    /**
     * Already seeded languages go straight to migration. Otherwise the seed runs on the io
     * scheduler; success marks it done and migrates, and failure hides the app-update view.
     */
    private void seedLanguages() {
        if (LanguagePrefs.getInstance().isLanguageSeeded()) {
            migrateLanguages();
        } else {
            Single.fromCallable(KeyboardSwitcher::loadSeedLanguages)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<List<LayoutsModel>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            mKbOpenCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(@io.reactivex.annotations.NonNull List<LayoutsModel> layoutsModels) {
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
            // An empty list returns null. Under RxJava's Single.fromCallable a null result becomes
            // an error, so seedLanguages hides the app-update view.
            if (keyboardLanguages.size() <= 0) return null;
            List<LayoutsModel> layouts = new ArrayList<>();
            int j = 0;
            // The first pass copies each layout's transliteration URLs and checksums onto its
            // language, so the last layout with a value wins. set(j, ...) writes back the same
            // object.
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

                        keyboardLanguages.set(j, keyboardLanguage);
                    }
                }
                j++;
            }
            // Layout ids start at 1 and grow by 10 per layout: 1, 11, 21 and so on. The active
            // language's layout is marked downloaded.
            int i = 1;
            for (ApiKeyboardLanguages keyboardLanguage : keyboardLanguages) {
                List<ApiLanguageLayouts> apiLanguageLayouts = keyboardLanguage.getLayouts();
                if (apiLanguageLayouts != null) {
                    for (ApiLanguageLayouts languageLayouts : apiLanguageLayouts) {
                        LayoutsModel layoutsModel = LayoutsModel.fromLanguageLayout(languageLayouts, keyboardLanguage, i);
                        if (layoutsModel.getLanguageId() == LanguageLayoutUtils.getActiveLanguageId()) {
                            layoutsModel.setDownloaded(true);
                        }
                        i += 10;
                        layouts.add(layoutsModel);
                    }
                }
            }
            DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:1:" + layouts.size());
            // Saves only when nothing is stored yet, then reads the stored layouts back. A
            // returning install therefore keeps its saved list, not the one built here.
            LayoutRepository.getInstance().saveIfNoneSaved(layouts);
            List<LayoutsModel> layoutsModels = LayoutRepository.getInstance().getSavedLayouts();
            // New users get the first transliteration layout as current language; upgraded users
            // keep their current choice.
            if (!AppUtils2.isUpgradedUser()) {
                ActiveLanguages.getInstance().updateLayouts(layoutsModels, true);
                for (LayoutsModel model : layoutsModels) {
                    if (model.isTransliterationMode()) {
                        LanguagePrefs.getInstance().setCurrentLanguage(model.getId());
                        LanguagePrefs.getInstance().apply();

                        ActiveLanguages.getInstance().restoreCurrentPosition();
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

    /**
     * Clears the prompt, then opens yearly stats for the stats prompt or the story screen
     * otherwise, logging the click.
     */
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

        // Picks the tab in this order: a GIF request, a referral tab of movie GIFs or emojis, a
        // first visit (movie GIFs under the meme kill switch, else stickers, stored for later),
        // unexplored sticker packs, an unvisited GIF tab, and finally the last visited section.
        if (openGifTabWithQuery) return "gifs";

        final String refTab = ReferralPrefs2.getInstance().getKeyboardContentLandingTab();
        if (refTab != null) {
            if (refTab.equalsIgnoreCase("movie_gifs")) return "movie_gifs";
            if (refTab.equalsIgnoreCase("emojis")) return "emojis";
        }

        String sectionName = ContentSuggestionPrefs.getInstance().getLastVisitedSection();
        if (sectionName.equals("Undefined")) {

            sectionName = KillSwitchPrefs.getInstance().isMemeChatKillSwitch()
                    ? "movie_gifs"
                    : "stickers";

            ContentSuggestionPrefs.getInstance().setLastVisitedSection(sectionName);
            ContentSuggestionPrefs.getInstance().applyEdits();
            return sectionName;
        }

        // The count is unboxed here, so a null count throws.
        final int unexploredPacks = (Integer) new StickerDataInterface().getCountOfUnExploredStickerPacks().blockingGet();
        final boolean showStickerNewTag = unexploredPacks != 0;
        if (showStickerNewTag) return "stickers";

        if (!ReferralPrefs2.getInstance().isGifTabVisited()) return "gifs";
        return sectionName;
    }

    /**
     * No survey for an empty package, a package outside the allowed list, the app's own package or
     * a secure field. A null result ends in onError under RxJava's fromCallable, which also falls
     * back to showTopPrompt.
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
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * When the indic layout is current, handleClick gets the Latin switch view with type INDIC and
     * switches by that view's tag; otherwise the layout switch panel opens.
     */
    private void onLanguageSwitchPopupClick(boolean isIndicLayout, View anchorView, View clickedView) {
        if (isIndicLayout) {
            handleClick(anchorView, IndicLayoutSwitchView.LayoutType.INDIC);
        } else {
            toggleLayoutSwitchView(true);
        }
    }

    /**
     * Tracks the click, prepares login, and opens it with the prompt's key as the landing source.
     */
    private void onLoginPromptClick(KeyboardLoginPromptsModel model, String screenName, View view) {
        PromptHelper.trackPromptClick(model.getType(), screenName, model.getActionButtonText());
        AppUtils.prepareLogin(mThemeContext);
        loginFromPrompt(PromptHelper.getPromptKey(model.getType()));
    }

    /**
     * Clears the replies flag and the placeholder, and counts one more tutorial shown.
     */
    private void dismissQuickReplyTutorial(PopupWindow window) {
        shouldJumpToReplies = false;
        window.dismiss();
        removeTopView();
        QuickReplyPrefs.getInstance().setQuickReplyTutorialCount(QuickReplyPrefs.getInstance().getQuickReplyTutorialCount() + 1);
    }

    /**
     * Logs the click with its source, then opens the clipboard for the shortcut prompt or the
     * super app panel for the other type.
     */
    private void onSmartShortcutPromptClick(InvitePromptType promptType, String buttonText, View view) {
        PromptAnalytics promptAnalytics = new PromptAnalytics();
        String sessionId = SessionUtils.INSTANCE.ensureSessionId();
        String packageName = BrireRa.packageName;
        int keyboardSession = KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific();
        InvitePromptType smartShortcutsPrompt = InvitePromptType.SMART_SHORTCUTS_PROMPT;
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

    /**
     * Opens the story of the day at the given position, keeping the back stack only inside the
     * app's own package.
     */
    private void openStoryOfTheDay(int storyPosition, StoryOfTheDayPrefs storyPrefs, View view) {
        removeTopView();
        removeTutorialPrompt();
        Intent intent = new Intent(mThemeContext, StoryOfTheDayActivity.class);
        StoryAnalytics.logStoryOfTheDayClicked(getCurrentPackageName(), storyPosition, storyPrefs.getStoryId());
        // Keep the back stack when the keyboard is used inside the app itself
        if (!mLatinIME.getEditorPackageName().equals("marathi.keyboard.marathi.stickers.app")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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

    /**
     * The prompt is deleted before the theme screen opens, and the click is logged with the same
     * details as the display.
     */
    private void onThemePromptCtaClick(ThemePrompts prompts, JSONObject eventDetails, View view) {
        ThemePromptManager.deletePrompt(prompts);
        AnalyticsLogger.getInstance().logEventNow("kb_home", "feature", "content_update_prompt_clicked", eventDetails.toString());
        toggleThemes();
        removeTopView();
    }

    /**
     * Shown only while the input view is visible. The top container gets the server prompt, the
     * impression is recorded with the session, and the display is logged.
     */
    private void showThemePromptView(ThemePrompts prompts) {
        if (getBrireRa().isInputViewVisible()) {
            try {
                ThemePromptView themePromptView = new ThemePromptView(mThemeContext);
                themePromptView.setServerPrompt(prompts);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    themePromptView.setForceDarkAllowed(false);
                }
                addTopView(themePromptView);
                JSONObject eventDetails = new JSONObject();
                eventDetails.put("package_name", BrireRa.packageName);
                eventDetails.put("type", prompts.getType());
                eventDetails.put("session_id", BrireRa.sessionId);
                eventDetails.put("prompt_id", prompts.getId());
                eventDetails.put("brand_campaign_id", prompts.getBrandCampaignId());
                themePromptView.setCTAClickListener(view -> onThemePromptCtaClick(prompts, eventDetails, view));
                ThemePromptManager.recordImpression(prompts);
                KeyboardPref.getInstance().setLastThemePromptSession(KeyboardPref.getInstance().getKeyboardSessionsVersionSpecific());
                AnalyticsLogger.getInstance().logEventNow("kb_home", "feature", "content_update_prompt_displayed", eventDetails.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Object selectTopPrompt() {
        return PromptSelector.getPromptToShow(getCurrentPackageName(), CustomisationPrefs.getInstance().getAllStripIcons(), new WeakReference<>(mThemeContext).get());
    }

    /**
     * Handles a click only when both an action type and a URL exist. "browser" opens the URL for
     * the editor's package, "webview" runs a web URL action through SuperAppActionHandler, and
     * "deeplink" goes to RedirectResolver. Only these three are logged and tracked; errors are
     * logged.
     */
    private void onTypingPromptClick(TypingPromptMessageEntity entity, View view) {
        try {
            if (ConditionUtils.isNullOrEmpty(entity.getActionType()) || ConditionUtils.isNullOrEmpty(entity.getClickURL())) {
                return;
            }
            boolean handled = false;
            if (entity.getActionType().equalsIgnoreCase("browser")) {
                AppUtils2.openUriInPackage(getCurrentPackageName(), mThemeContext, entity.getClickURL());
                handled = true;
            } else if (entity.getActionType().equalsIgnoreCase("webview")) {
                Action action = new Action("webUrl", entity.getClickURL(), null, Boolean.TRUE, Integer.valueOf(-1),
                        null, 60, 80, null, null, null);
                List<Action> actions = new ArrayList<>();
                actions.add(action);
                SuperAppActionHandler.INSTANCE.handleClick(actions, this, null, null, null, null).subscribe();
                handled = true;
            } else if (entity.getActionType().equalsIgnoreCase("deeplink")) {
                RedirectResolver.handleRedirect(getCurrentPackageName(), entity.getActionType(), entity.getClickURL(), mThemeContext);
                handled = true;
            }
            if (handled) {
                KeyboardPromptAnalytics.INSTANCE.logPromptClicked("keyword_typing_prompt", ThemeManager.getInstance().getCurrentTheme().getThemeId(), ThemeManager.getInstance().getCurrentTheme().brandCampaignId,
                        TypingPromptPref.INSTANCE.getPromptShownCount(entity.getPromptId()), entity.getPromptId(),
                        entity.getId(), mTypingPromptTriggerdText);
                ImpressionTracker.logMultiple(entity.getClickTrackers(), null);
            }
        } catch (Exception e) {
            DebugLog.logException("Typing prompt Click", e);
        }
    }

    private void dismissVoicePopup(Handler handler) {
        removeTutorialPrompt();
        handler.removeCallbacksAndMessages(null);
    }

    private void dismissSelteDorPrompt(PopupWindow window) {
        window.dismiss();
        removeTopView();
    }

    private void applyLanguageUpdate(LayoutsModel currentLayout, LayoutsModel newLayout) {
        if (mLatinIME != null) {
            mLatinIME.applyLanguageChange(currentLayout, newLayout);
        }
    }

    /**
     * Rewraps the theme context without rebuilding the view, then drops any other posts on this
     * handler.
     */
    private void refreshThemeAndDismiss(Handler handler) {
        updateKeyboardThemeAndContextThemeWrapper(mLatinIME, KeyboardTheme.getKeyboardTheme(mPrefs));
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * tryLock never waits, so a busy emoji lock just skips this fill. Happy, love and angry emojis
     * are added in that order, and the lock is released in finally even when filling fails.
     */
    private void loadInitialEmojis() {
        if (mLatinIME != null && !BrireRa.emojiCategories.isEmpty() && mLatinIME.getEmojiLock().tryLock()) {
            try {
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

    /**
     * An already migrated install only hides the app-update view. Otherwise dictionaries merge on
     * the io scheduler, and both success and failure hide the view; only success marks the
     * migration done.
     */
    private void migrateLanguages() {
        if (LanguagePrefs.getInstance().isLanguageMigrated()) {
            if (mOnboardingAppUpdateView != null)
                mOnboardingAppUpdateView.setVisibility(View.GONE);
            return;
        }
        Single.fromCallable(KeyboardSwitcher::runMigrateLanguages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mKbOpenCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        LanguagePrefs.getInstance().setLanguageMigrated(true);
                        LanguagePrefs.getInstance().apply();
                        if (mOnboardingAppUpdateView != null)
                            mOnboardingAppUpdateView.setVisibility(View.GONE);
                        DebugLog.logDebug("LanguageDBDebug", "seedDefaultLanguage:3");
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        if (mOnboardingAppUpdateView != null)
                            mOnboardingAppUpdateView.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Pair of auto-caps and recapitalize states taken from the service when showKeyboardView
     * switches state from emoji back to alphabet.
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
