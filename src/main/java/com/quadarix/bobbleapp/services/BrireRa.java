package com.quadarix.bobbleapp.services;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import androidx.core.content.ContextCompat;
import androidx.core.view.inputmethod.EditorInfoCompat;

import com.android.inputmethod.compat.CursorAnchorInfoCompatWrapper;
import com.android.inputmethod.compat.InputMethodServiceCompatUtils;
import com.android.inputmethod.event.Event;
import com.android.inputmethod.event.InputTransaction;
import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.android.inputmethod.indic.DictionaryFacilitator;
import com.android.inputmethod.indic.DictionaryPackInstallBroadcastReceiver;
import com.android.inputmethod.indic.EmojiPersonalizationHandler;
import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.InputPointers;
import com.android.inputmethod.indic.SubtypeSwitcher;
import com.android.inputmethod.indic.SuggestedWords;
import com.android.inputmethod.indic.inputlogic.InputLogic;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.indic.settings.SettingsValues;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.indic.suggestions.SuggestionStripViewAccessor;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.clipboard.prefs.ClipboardPrefs;
import com.android.inputmethod.keyboard.clipboard.ui.Clipboard;
import com.android.inputmethod.keyboard.clipboard.interfaces.ShortcutsInterface;
import com.android.inputmethod.keyboard.clipboard.utill.BobbleEditTextManager;
import com.android.inputmethod.keyboard.emoji.OnStartInputViewListener;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.keyboard.rating.RatingStripView;
import com.android.inputmethod.keyboard.sticker.ContentSuggestionViewLoader;
import com.android.inputmethod.latin.utils.CoordinateUtils;
import com.android.inputmethod.latin.emoji.EmojiInfo;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.android.inputmethod.latin.emoji.WordEmojiSuggestionsLoader;
import com.android.inputmethod.latin.utils.LocaleUtils;
import com.android.inputmethod.latin.utils.StringUtils;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleFeedbackActivity;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.topbar.IconType;
import com.quadarix.bobbleapp.typingprompt.TypingPromptMessageEntity;
import com.quadarix.bobbleapp.typingprompt.TypingPromptProcessor;
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk;
import com.quadarix.bobblesdk.poptext.utils.PopTextData;
import com.quadarix.super_app_module.data.models.App;
import com.quadarix.super_app_module.sdk.SuperAppActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ads.AdFetchManager;
import app.analytics.LanguageResources;
import app.background.TaskThread;
import app.icons.SlideDirection;
import app.keyboard.InputSessionTracker;
import app.language.ActiveLanguages;
import app.ui.EmojiRequest;
import app.util.BrireRaUtilsKt;
import app.util.Constants;
import app.util.ContentCommitter;
import app.util.KeyboardPrefs;
import kotlinx.coroutines.CoroutineScope;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Triple;
import listeners.RatingStripListener;
import share.ShareRequest;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The keyboard's input method service. It creates the keyboard switcher, the input logic with
 * its settings and dictionaries, and the suggestion strip; it turns the key presses into input
 * events for the input logic, which edits the text through the editor's input connection.
 * (Its callers once also named it KeyboardService and BobbleKeyboard.)
 */
public class BrireRa extends InputMethodService implements KeyboardActionListener,
        SuggestionStripView.Listener, SuggestionStripViewAccessor, ShortcutsInterface,
        ContentSuggestionViewLoader.ContentSuggestionInterface {
    private static final String TAG = BrireRa.class.getSimpleName();
    /** Delay before the suggestions are looked up after a key, so fast typing is not slowed. */
    private static final long DELAY_UPDATE_SUGGESTIONS_MS = 100;
    private static final long DELAY_RETRY_RESET_CACHES_MS = 50;
    private static final int RETRY_RESET_CACHES_TRIES = 5;
    private static final int CODE_OUTPUT_TEXT = -4;

    // ---- State shared with the rest of the app (static, as its callers read it) ----
    /** Id of the current keyboard session: a new one each time the keyboard is shown. */
    public static String sessionId = "";
    public static String sUniqueSessionId = "";
    public static String keyboardSessionId = "";
    public static String currentSessionIdentifier = "";
    /** This app's package name. */
    public static String PACKAGE_NAME = "";
    /** The package of the app being typed in. */
    public static String packageName = "";
    public static String currentPackageName = "";
    /** Where the keyboard was opened from, for the typing logs. */
    public static String keyboardSource = "";
    public static boolean autoCorrectAcid;
    public static boolean swipeAcid;
    public static boolean suggestionPicked;
    public static boolean isKeyboardShown;
    public static boolean isPromptAllowed = true;
    public static boolean overlayDismissed;
    public static boolean keepKeyBackgroundAspectRatio;
    public static int defaultScreenWidth;
    public static int defaultScreenHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static int savedKeyboardHeight;
    public static int extraKeyboardHeight;
    public static int extraContentHeight;
    public static int expandedContentHeight;
    public static int contentScaledHeight;
    public static final Map<String, List<String>> emojiCategories = new HashMap<>();
    public static final Map<String, List<String>> mappedEmojis = new HashMap<>();
    public static final Map<String, ArrayList<String>> languageWordLists = new HashMap<>();
    /** The last text copied to the clipboard, and whether the strip offered it. */
    public static final ClipboardState clipboardState = new ClipboardState();
    public static final ClipboardState clipboardInfo = clipboardState;
    public static final ClipboardState clipboardHelper = clipboardState;
    public static final PromptState keyboardIntro = new PromptState();
    public static final PromptState promptTracker = new PromptState();
    public static final PromptState ratingPopup = new PromptState();
    public static final PromptState quickSearchPromptState = new PromptState();
    private static final ArrayList<ShareRequest> sShareRequests = new ArrayList<>();

    // ---- The parts of the keyboard ----
    public KeyboardSwitcher mKeyboardSwitcher;
    public final SuggestionStripController suggestionStrip = new SuggestionStripController();
    public View mInputView;
    public View mainContainerView;
    public View keyboardContainer;
    public final KeyboardCallback keyboardCallback = new KeyboardCallback();
    public final TopOverlayHandler topOverlayHandler = new TopOverlayHandler();
    public final TopBarHandler mTopBarHandler = new TopBarHandler();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final SuggestionStateManager suggestionStateManager = new SuggestionStateManager();

    private final Settings mSettings = Settings.getInstance();
    private DictionaryFacilitator mDictionaryFacilitator;
    private InputLogic mInputLogic;
    private SuggestionStripView mSuggestionStripView;
    private TaskThread mTaskThread;
    private EmojiPersonalizationHandler mEmojiPersonalizationHandler;
    private DictionaryPackInstallBroadcastReceiver mDictionaryPackInstallReceiver;
    private ContentSuggestionViewLoader mContentSuggestionViewLoader;
    private InputSessionTracker mSessionTracker;
    private AdFetchManager adFetchManager;
    private OnStartInputViewListener mOnStartInputViewListener;
    private CoroutineScope kbOpenScope;
    private final Lock mEmojiLock = new ReentrantLock();
    private ClipboardManager mClipboardManager;
    /** The key sounds follow the ringer mode (silent, vibrate, normal). */
    private final BroadcastReceiver mRingerModeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            AudioAndHapticFeedbackManager.getInstance().onRingerModeChanged();
        }
    };
    /**
     * Screens opened from the keyboard ask for it back as they close, with their result: a font
     * picked, an invite or a campaign link to send, the mic to open, the sticker or GIF panel to
     * show on the field it was asked from. The keyboard camera leaves its photo to share.
     */
    private final BroadcastReceiver mOpenKeyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getBooleanExtra("bobble_font_changed", false)) mKeyboardSwitcher.updateFont();
            if (!TextUtils.isEmpty(intent.getStringExtra("tell_a_friend"))) shareText(intent.getStringExtra("tell_a_friend"));
            if (intent.getBooleanExtra(Constants.isSharedKey, false)) shareText(intent.getStringExtra(Constants.urlToShareKey));
            if (intent.getBooleanExtra("load_mic_view", false)) mKeyboardSwitcher.toggleMicViewLoaderState();
            if (intent.hasExtra("deep_link")) {
                mKeyboardSwitcher.setDeepLink(intent.getIntExtra("deep_link", 0), intent.getIntExtra("field_id", -1), intent.getExtras());
            }
            final app.prefs.AppSettings prefs = com.quadarix.bobbleapp.BobbleApp.getInstance().getPrefs();
            final String path = prefs.getCameraSharedContentPath().get();
            if (TextUtils.isEmpty(path)) return;
            prefs.getCameraSharedContentPath().put("");
            mKeyboardSwitcher.shareContentFromCamera(path, prefs.getCameraSharedContentMimeType().get());
        }
    };
    /** A copied text may be offered on the strip, in the session it was copied in. */
    private final ClipboardManager.OnPrimaryClipChangedListener mClipChangedListener = () -> {
        final ClipData clip = mClipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return;
        final String text = clip.getItemAt(0).getText().toString();
        clipboardState.setClipboardText(text);
        clipboardState.setClipboardTimestamp(System.currentTimeMillis());
        clipboardState.setUniqueSessionIdentifier(currentSessionIdentifier);
        clipboardState.setWasShown(false);
        clipboardState.setWasUsed(false);
        clipboardState.setCanShow(true);
        mKeyboardSwitcher.handleNewClipboardText(text);
        if (ClipboardPrefs.Companion.getInstance().isClipboardEnabled()) {
            // The clipboard panel lists the copied texts it finds stored
            new Clipboard(this, BobbleApp.getInstance().getPrefs().shortcutExpiryTime().get())
                    .insertClipBoardItems(text);
        }
    };
    private final EmojiState mEmojiState = new EmojiState();
    private final SpanController mSpanController = new SpanController();
    private final TypingPromptHandler mTypingPromptHandler = new TypingPromptHandler();
    private boolean mIsHardwareAcceleratedDrawingEnabled;
    /** The layout whose input (transliteration, Indic rules) is set up; -1 for none yet. */
    private long mAppliedLayoutId = -1;
    private boolean mIsShowingAddToDictionaryHint;
    private boolean mIsInputRestarted;
    private RatingStripView mRatingStripView;
    private boolean mSuggestionBarVisible = true;
    private boolean mTopBarVisible = true;
    private boolean mIsStickerSuggestionDrawerVisible;
    private int mStickerSuggestionsTopY;
    private int mDecayMinThreshold;
    private String mMood;
    private String mOtfText = "";
    private App mSuperApp;

    // ---- Lifecycle ----

    @Override
    public void onCreate() {
        super.onCreate();
        PACKAGE_NAME = getPackageName();
        Settings.init(this);
        SubtypeSwitcher.init(this);
        AudioAndHapticFeedbackManager.init(this);
        KeyboardSwitcher.init(this);
        mKeyboardSwitcher = KeyboardSwitcher.getInstance();
        mIsHardwareAcceleratedDrawingEnabled =
                InputMethodServiceCompatUtils.enableHardwareAcceleration(this);
        mDictionaryFacilitator = new DictionaryFacilitator();
        mInputLogic = new InputLogic(this, this, mDictionaryFacilitator);
        BobbleEditTextManager.init(mInputLogic.mConnection, this);
        mSessionTracker = new InputSessionTracker();
        adFetchManager = new AdFetchManager();
        adFetchManager.init();
        kbOpenScope = BrireRaUtilsKt.createScope();
        mTaskThread = new TaskThread(this);
        mTaskThread.startAndWait(TAG);
        mTaskThread.postEmojiReload();
        mEmojiPersonalizationHandler = new EmojiPersonalizationHandler(this);
        mDictionaryPackInstallReceiver = new DictionaryPackInstallBroadcastReceiver(this);
        final IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        // The dictionary pack is another app, so the receiver is exported.
        ContextCompat.registerReceiver(this, mDictionaryPackInstallReceiver, packageFilter,
                ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(this, mDictionaryPackInstallReceiver,
                new IntentFilter("com.android.inputmethod.dictionarypack.aosp.newdict"),
                ContextCompat.RECEIVER_EXPORTED);
        ContextCompat.registerReceiver(this, mRingerModeChangeReceiver,
                new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, mOpenKeyboardReceiver,
                new IntentFilter("com.quadarix.bobbleapp.Action.openKeyboard"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (mClipboardManager != null) {
            mClipboardManager.addPrimaryClipChangedListener(mClipChangedListener);
        }
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        defaultScreenWidth = screenWidth = metrics.widthPixels;
        defaultScreenHeight = screenHeight = metrics.heightPixels;
        resetDictionaries();
    }

    @Override
    public void onDestroy() {
        if (mDictionaryPackInstallReceiver != null) {
            unregisterReceiver(mDictionaryPackInstallReceiver);
        }
        unregisterReceiver(mRingerModeChangeReceiver);
        unregisterReceiver(mOpenKeyboardReceiver);
        if (mTaskThread != null) {
            mTaskThread.stopLooper();
        }
        if (mClipboardManager != null) {
            mClipboardManager.removePrimaryClipChangedListener(mClipChangedListener);
        }
        if (kbOpenScope != null) {
            CoroutineScopeKt.cancel(kbOpenScope, null);
        }
        suggestionStrip.cancelPending();
        mInputLogic.recycle();
        mSettings.onDestroy();
        KeyboardSwitcher.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        return mKeyboardSwitcher.onCreateInputView(mIsHardwareAcceleratedDrawingEnabled);
    }

    @Override
    public void setInputView(final View view) {
        super.setInputView(view);
        mInputView = view;
        mainContainerView = view;
        keyboardContainer = view;
        mSuggestionStripView = (SuggestionStripView) view.findViewById(R.id.suggestion_strip_view);
        if (mSuggestionStripView != null) {
            mSuggestionStripView.setListener(this, view);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration conf) {
        final SettingsValues settingsValues = mSettings.getCurrent();
        if (settingsValues != null && settingsValues.mDisplayOrientation != conf.orientation) {
            mInputLogic.onOrientationChange(settingsValues);
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        super.onConfigurationChanged(conf);
    }

    @Override
    public void onStartInput(final EditorInfo editorInfo, final boolean restarting) {
        super.onStartInput(editorInfo, restarting);
        mIsInputRestarted = restarting;
        if (editorInfo != null) {
            packageName = currentPackageName = editorInfo.packageName;
            mSessionTracker.onStartInput(editorInfo);
        }
    }

    @Override
    public void onStartInputView(final EditorInfo editorInfo, final boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        if (editorInfo == null) return;
        packageName = currentPackageName = editorInfo.packageName;
        loadSettings(editorInfo);
        final SettingsValues settingsValues = mSettings.getCurrent();
        AudioAndHapticFeedbackManager.getInstance().onSettingsChanged(settingsValues);
        mInputLogic.startInput(null, settingsValues);
        final LayoutsModel layout = ActiveLanguages.getInstance().getCurrentLayout();
        if (layout != null && layout.getId() != mAppliedLayoutId) {
            // The first input, or a language chosen outside the keyboard (in the app's screens).
            applyLayoutInput(layout, System.currentTimeMillis());
        }
        mInputLogic.mConnection.resetCachesUponCursorMoveAndReturnSuccess(
                editorInfo.initialSelStart, editorInfo.initialSelEnd, false);
        if (!mInputLogic.mConnection.isCursorPositionKnown()) {
            // The editor did not tell where the cursor is: ask it again shortly.
            suggestionStrip.retryRefresh(false, RETRY_RESET_CACHES_TRIES);
        }
        mKeyboardSwitcher.loadKeyboard(editorInfo, settingsValues, getCurrentAutoCapsState(),
                getCurrentRecapitalizeState());
        mKeyboardSwitcher.onStartInputViewInternal(false);
        // The top keys' hints follow the keyboard settings' switch, which only stores it
        mKeyboardSwitcher.updateOnAccentedCharacterChange(KeyboardPrefs.getBoolean("topKeyEnabled"));
        // The emoji panel and row show the full set in the app's own fields, the system's elsewhere
        mKeyboardSwitcher.updateEmojiBarType();
        mKeyboardSwitcher.processOnKBStart(false);
        if (mContentSuggestionViewLoader != null) {
            mContentSuggestionViewLoader.selfDestroy(mInputView.findViewById(R.id.main_keyboard_frame));
        }
        mContentSuggestionViewLoader = new ContentSuggestionViewLoader(this, editorInfo.packageName, this, this);
        if (mSuggestionStripView != null) {
            // Suggestions show only where the field and the settings allow them; the strip's
            // icons show either way.
            mSuggestionStripView.updateVisibility(
                    settingsValues.isSuggestionsEnabledPerUserSettings(), isFullscreenMode());
        }
        setNeutralSuggestionStrip();
        BrireRaUtilsKt.inflateQuickSearchView(this, mKeyboardSwitcher);
        if (settingsValues.mInputAttributes.mIsSearch || settingsValues.mInputAttributes.mIsWeb) {
            BrireRaUtilsKt.cacheRecentWebSearch(this, editorInfo.packageName);
        }
        mInputLogic.onStartAcid(editorInfo);
        mInputLogic.onStartSwipeSession(editorInfo);
        // A pop-text style for this field's app and language; onFinishInputView drops it
        PopTextData.INSTANCE.updatePopTextCurrentSession(editorInfo.packageName);
        PopTextSdk.INSTANCE.setupRandomPopText(getCurrentKBLanguageCode());
        // A queued share (a chatbot ad's message) goes into the first field of one of its apps
        // that opens before it times out; one that timed out is dropped
        synchronized (sShareRequests) {
            for (final Iterator<ShareRequest> it = sShareRequests.iterator(); it.hasNext(); ) {
                final ShareRequest request = it.next();
                if (System.currentTimeMillis() - request.getTimeOfTapping() > request.getTimeOutInMillis()) {
                    it.remove();
                } else if (request.getPackages().contains(editorInfo.packageName)) {
                    it.remove();
                    if (request.getTextTobeShared() != null) shareText(request.getTextTobeShared());
                }
            }
        }
        if (mOnStartInputViewListener != null) {
            mOnStartInputViewListener.onStartInputView(restarting);
        }
    }

    @Override
    public void onFinishInputView(final boolean finishingInput) {
        suggestionStrip.cancelPending();
        mInputLogic.onFinishAcid(getCursorEnd(),
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? "landscape" : "portrait", null, null);
        mInputLogic.onFinishSwipeSession();
        mInputLogic.finishInput();
        PopTextSdk.INSTANCE.clearPopText();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        mSessionTracker.onFinishInput();
        super.onFinishInput();
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        sessionId = UUID.randomUUID().toString();
        keyboardSessionId = sUniqueSessionId = currentSessionIdentifier = sessionId;
        isKeyboardShown = true;
        mKeyboardSwitcher.handleOnKeyboardShown(false);
        // Showing the keyboard clears the top view, so quick search comes back above the keys
        BrireRaUtilsKt.inflateQuickSearchView(this, mKeyboardSwitcher);
        BrireRaUtilsKt.checkForClipBoard(this);
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        isKeyboardShown = false;
        mKeyboardSwitcher.handleOnKeyboardHide();
        mKeyboardSwitcher.onHideWindow();
    }

    @Override
    public void onUpdateSelection(final int oldSelStart, final int oldSelEnd,
            final int newSelStart, final int newSelEnd,
            final int composingSpanStart, final int composingSpanEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                composingSpanStart, composingSpanEnd);
        final SettingsValues settingsValues = mSettings.getCurrent();
        if (isInputViewShown() && mInputLogic.onUpdateSelection(oldSelStart, oldSelEnd,
                newSelStart, newSelEnd, settingsValues, newSelEnd)) {
            mKeyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(),
                    getCurrentRecapitalizeState());
        }
    }

    @Override
    public void onUpdateCursorAnchorInfo(final CursorAnchorInfo info) {
        mInputLogic.onUpdateCursorAnchorInfo(CursorAnchorInfoCompatWrapper.wrap(info));
    }

    @Override
    public void updateFullscreenMode() {
        super.updateFullscreenMode();
        if (mInputLogic != null) {
            mInputLogic.onUpdateFullscreenMode(isFullscreenMode());
        }
    }

    private void loadSettings(final EditorInfo editorInfo) {
        final Locale locale = SubtypeSwitcher.getInstance().getCurrentSubtypeLocale();
        mSettings.loadSettings(locale, new InputAttributes(editorInfo, isFullscreenMode(),
                getPackageName()), !isLanguageWithoutSpaces(locale));
        mDictionaryFacilitator.resetDictionaries(locale);
    }

    /** Thai, Lao, Khmer, Burmese, Chinese and Japanese write words without spaces. */
    private static boolean isLanguageWithoutSpaces(final Locale locale) {
        final String language = locale == null ? "" : locale.getLanguage();
        return "th".equals(language) || "lo".equals(language) || "km".equals(language)
                || "my".equals(language) || "zh".equals(language) || "ja".equals(language);
    }

    private void resetDictionaries() {
        mDictionaryFacilitator.resetDictionaries(
                SubtypeSwitcher.getInstance().getCurrentSubtypeLocale());
    }

    public int getCurrentAutoCapsState() {
        return mInputLogic.getCurrentAutoCapsState(mSettings.getCurrent());
    }

    public int getCurrentRecapitalizeState() {
        return mInputLogic.getCurrentRecapitalizeState();
    }

    public KeyboardSwitcher.AutoCapAndRecapitalizeStates getAutoCapStates() {
        return new KeyboardSwitcher.AutoCapAndRecapitalizeStates(getCurrentAutoCapsState(),
                getCurrentRecapitalizeState());
    }

    // ---- Keys: KeyboardActionListener ----

    @Override
    public void onPressKey(final int primaryCode, final int repeatCount,
            final boolean isSinglePointer) {
        mKeyboardSwitcher.onPressKey(primaryCode, repeatCount > 0, -1, -1);
        AudioAndHapticFeedbackManager.getInstance().performHapticAndAudioFeedback(primaryCode,
                mKeyboardSwitcher.getMainKeyboardView());
    }

    @Override
    public void onReleaseKey(final int primaryCode, final boolean withSliding,
            final int eventCount) {
        mKeyboardSwitcher.onReleaseKey(primaryCode, withSliding, getCurrentAutoCapsState(),
                getCurrentRecapitalizeState(), eventCount);
    }

    @Override
    public void onCodeInput(final int primaryCode, final int x, final int y,
            final boolean isKeyRepeat) {
        onCodeInput(primaryCode, x, y, isKeyRepeat, 0);
    }

    @Override
    public void onCodeInput(final int primaryCode, final int x, final int y,
            final boolean isKeyRepeat, final int deletePreviousCount) {
        // Negative codes are functional keys: they carry a key code and no code point.
        final Event event = primaryCode < 0
                ? Event.createSoftwareKeypressEvent(Event.NOT_A_CODE_POINT, primaryCode, x, y,
                        isKeyRepeat, deletePreviousCount)
                : Event.createSoftwareKeypressEvent(primaryCode, Event.NOT_A_KEY_CODE, x, y,
                        isKeyRepeat, deletePreviousCount);
        final int cursorStart = getCursorStart();
        final int cursorEnd = getCursorEnd();
        final InputTransaction completeInputTransaction = mInputLogic.onCodeInput(
                mSettings.getCurrent(), event, mKeyboardSwitcher.getKeyboardShiftMode(),
                mKeyboardSwitcher.getCurrentKeyboardScriptId(), suggestionStrip,
                cursorEnd, cursorStart, cursorEnd);
        updateStateAfterInputTransaction(completeInputTransaction);
        mKeyboardSwitcher.onCodeInput(primaryCode, x, y);
        if (primaryCode == -7) {
            // the 🎤 key opens the mic, as the top bar's voice icon does
            toggleMic();
        }
        if (mTaskThread != null) {
            mTaskThread.postDeleting(primaryCode == -5);
        }
    }

    @Override
    public void onTextInput(final String rawText, final int deletePreviousCount) {
        if (TextUtils.isEmpty(rawText)) return;
        final Event event = Event.createSoftwareTextEvent(rawText, CODE_OUTPUT_TEXT);
        final InputTransaction completeInputTransaction = mInputLogic.onTextInput(
                mSettings.getCurrent(), event, mKeyboardSwitcher.getKeyboardShiftMode(),
                suggestionStrip, deletePreviousCount, getCursorEnd(), null, null);
        updateStateAfterInputTransaction(completeInputTransaction);
        mKeyboardSwitcher.onCodeInput(CODE_OUTPUT_TEXT, -1, -1);
    }

    @Override
    public void onCancelInput() {
        // Nothing was sent for a cancelled key.
    }

    @Override
    public void onStartBatchInput() {
        mInputLogic.onStartBatchInput(mSettings.getCurrent(), mKeyboardSwitcher, suggestionStrip);
    }

    @Override
    public void onUpdateBatchInput(final InputPointers batchPointers) {
        mInputLogic.onUpdateBatchInput(mSettings.getCurrent(), batchPointers, mKeyboardSwitcher);
    }

    @Override
    public void onEndBatchInput(final InputPointers batchPointers) {
        mInputLogic.onEndBatchInput(batchPointers);
    }

    @Override
    public void onCancelBatchInput() {
        mInputLogic.onCancelBatchInput(suggestionStrip);
    }

    /** The emoji key or the emoji row opens the emoji panel; a tap inside the open panel leaves it as it is. */
    @Override
    public void onEmojiClicked(final boolean clicked) {
        if (clicked && !KeyboardSwitcher.IS_ON_EMOJI_PANEL) {
            toggleEmojis();
        }
    }

    /** Shift state and suggestions after InputLogic has handled an input. */
    private void updateStateAfterInputTransaction(final InputTransaction inputTransaction) {
        switch (inputTransaction.getRequiredShiftUpdate()) {
            case InputTransaction.SHIFT_UPDATE_LATER:
                suggestionStrip.postUpdateShiftState();
                break;
            case InputTransaction.SHIFT_UPDATE_NOW:
                mKeyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(),
                        getCurrentRecapitalizeState());
                break;
            default: // SHIFT_NO_UPDATE
        }
        if (inputTransaction.requiresUpdateSuggestions()) {
            final int inputStyle;
            if (inputTransaction.mEvent.isSuggestionStripPress()) {
                // Suggestion strip press: no input.
                inputStyle = SuggestedWords.INPUT_STYLE_NONE;
            } else if (inputTransaction.mEvent.isKeyRepeat()) {
                inputStyle = SuggestedWords.INPUT_STYLE_NONE;
            } else {
                inputStyle = SuggestedWords.INPUT_STYLE_TYPING;
            }
            suggestionStrip.postUpdateSuggestionStrip(inputStyle);
        }
        // The typed text goes on to intent detection and quick search
        notifyCursorText(getCurrentText());
    }

    /** Keys that InputLogic leaves to the keyboard switcher (language, emoji). */
    public void handleSpecialKeyPress() {
        // the globe key switches and reloads the keys as the top bar's language icon does
        switchLanguageFromIcon();
    }

    // ---- Text ----

    /** The text of the editor, as far as it gives it. */
    public String getCurrentText() {
        final CharSequence text = mInputLogic.getAllText();
        return text == null ? "" : text.toString();
    }

    public String getCurrentInputText() {
        return getCurrentText();
    }

    public String getTextSnapshot() {
        return getCurrentText();
    }

    /** The whole text, as the font replies panel reformats it. */
    public CharSequence getTextInputHandler() {
        return getCurrentText();
    }

    public int getCursorStart() {
        return mInputLogic.mConnection.getExpectedSelectionStart();
    }

    public int getCursorEnd() {
        return mInputLogic.mConnection.getExpectedSelectionEnd();
    }

    /** Commits text as typed text, through the input logic. */
    public void commitText(final String text) {
        onTextInput(text, 0);
    }

    public void insertText(final String text) {
        commitText(text);
    }

    public void sendDirectText(final String text) {
        commitText(text);
    }

    public void commitShareText(final String text) {
        commitText(text);
    }

    public void commitFontText(final CharSequence text) {
        mInputLogic.commitTextForFont(text);
    }

    /** Text that the editor should receive at once, as a share (search boxes, quick replies). */
    public void shareText(final String text) {
        mInputLogic.mConnection.commitText(text, 1);
    }

    public void clearText() {
        mInputLogic.clearTextOnStickerShare();
    }

    public void clearInput() {
        clearText();
    }

    /** Sends the field's action (send, search, go) as a share to the app does. */
    public void commitInputFor(final String targetPackage) {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (editorInfo != null && TextUtils.equals(editorInfo.packageName, targetPackage)) {
            mInputLogic.mConnection.performEditorAction(
                    editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION);
        }
    }

    public InputLogic getInputLogic() {
        return mInputLogic;
    }

    /**
     * Where each code point's key is on the current keyboard (its centre), as x0, y0, x1, ...;
     * -1 for a code point that no key types.
     */
    public int[] getCoordinates(final int[] codePoints) {
        final int[] coordinates = CoordinateUtils.newCoordinateArray(codePoints.length);
        final Keyboard keyboard = mKeyboardSwitcher.getKeyboard();
        for (int i = 0; i < codePoints.length; i++) {
            final Key key = keyboard == null ? null : keyboard.getKey(codePoints[i]);
            if (key == null) {
                CoordinateUtils.setXYInArray(coordinates, i, Event.NOT_A_COORDINATE,
                        Event.NOT_A_COORDINATE);
            } else {
                CoordinateUtils.setXYInArray(coordinates, i, key.getX() + key.getWidth() / 2,
                        key.getY() + key.getHeight() / 2);
            }
        }
        return coordinates;
    }

    public int[] getCodePointsInfo(final int[] codePoints) {
        return getCoordinates(codePoints);
    }

    public void notifyCursorText(final String text) {
        mKeyboardSwitcher.notifyTextChange(text, false);
    }

    public void processSentence(final String sentence) {
        mInputLogic.addSentenceToUserHistoryDictionary(mSettings.getCurrent(), sentence);
    }

    public void resetStatesSetByBackSpaceSlideMode(final boolean resetSuggestions) {
        mInputLogic.resetDeleteVars();
        if (resetSuggestions) {
            mInputLogic.setDeletedTextInSuggestion(false);
        }
    }

    public void resetSuggestionsState() {
        mIsShowingAddToDictionaryHint = false;
    }

    // ---- Editor ----

    public String getCurrentPackageName() {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        return editorInfo == null ? currentPackageName : editorInfo.packageName;
    }

    public String getContainerPackageName() {
        return getCurrentPackageName();
    }

    public String getEditorPackageName() {
        return getCurrentPackageName();
    }

    public int getFieldId() {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        return editorInfo == null ? -1 : editorInfo.fieldId;
    }

    public int getCurrentFieldId() {
        return getFieldId();
    }

    public int getEditorFieldId() {
        return getFieldId();
    }

    @Override
    public InputAttributes getInputAttributes() {
        return mSettings.getCurrent().mInputAttributes;
    }

    public boolean isSecureField() {
        final SettingsValues settingsValues = mSettings.getCurrent();
        return settingsValues != null && settingsValues.mInputAttributes.isSecureField();
    }

    /** Voice input types letter by letter unless the editor asks for no suggestions. */
    public boolean isPartialInsertDisabled() {
        return getInputAttributes().mInputTypeNoAutoCorrect;
    }

    public Settings getSettings() {
        return mSettings;
    }

    public Settings getSettingsHolder() {
        return mSettings;
    }

    /**
     * The name of the font the keyboard types in ("Basic" for plain text): the input logic
     * writes every committed text through it.
     */
    public String getCurrentLanguageName() {
        return FontsMapper.getInstance().getCurrentFont();
    }

    @Override
    public String getCurrentKBLanguageCode() {
        final LayoutsModel layout = ActiveLanguages.getInstance().getCurrentLayout();
        return layout == null ? "" : layout.getLanguageCode();
    }

    @Override
    public boolean isInputRestarted() {
        return mIsInputRestarted;
    }

    /** How the keyboard is displayed, for the session logs. */
    public String getEventInfo() {
        if (isFullscreenMode()) return "fullscreen";
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    public boolean isInputViewVisible() {
        return isInputViewShown();
    }

    public boolean isKeyboardShown() {
        return isKeyboardShown;
    }

    public boolean isKeyboardViewShown() {
        return isInputViewShown() && mKeyboardSwitcher.getVisibleKeyboardView() != null;
    }

    public boolean isKeyboardDialogShowing() {
        return mKeyboardSwitcher.isCustomViewVisible();
    }

    // ---- Sharing content to the editor ----

    public String[] getSupportedMimeTypes() {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        return editorInfo == null ? new String[0] : EditorInfoCompat.getContentMimeTypes(editorInfo);
    }

    public boolean isMimeTypeSupported(final String mimeType) {
        for (final String supported : getSupportedMimeTypes()) {
            if (ClipDescription.compareMimeTypes(mimeType, supported)) return true;
        }
        return false;
    }

    public boolean isFormatSupported(final String mimeType) {
        return isMimeTypeSupported(mimeType);
    }

    public boolean isFormatDirectShareSupported(final String mimeType) {
        return isMimeTypeSupported(mimeType);
    }

    public boolean isGifSupported() {
        return isMimeTypeSupported(Constants.gifMimeType);
    }

    public boolean isStickerSupported() {
        return isMimeTypeSupported(Constants.webpStickerMimeType)
                || isMimeTypeSupported(Constants.pngMimeType);
    }

    /** Puts the content into the editor, when the editor takes that type. */
    public boolean shareContentDirectly(final Uri uri, final String mimeType) {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (uri == null || editorInfo == null || !isMimeTypeSupported(mimeType)) return false;
        return ContentCommitter.getInstance(getApplicationContext()).commitContent(mimeType,
                mimeType, uri, editorInfo, getCurrentInputConnection(), getCurrentInputBinding());
    }

    public boolean shareFormat(final Uri uri, final String mimeType) {
        return shareContentDirectly(uri, mimeType);
    }

    public boolean shareGif(final Uri uri, final String targetPackage) {
        return shareGifToApp(uri, targetPackage);
    }

    public boolean shareSticker(final Uri uri, final String targetPackage) {
        return shareStickerToApp(uri, targetPackage);
    }

    public boolean shareGifToApp(final Uri uri, final String targetPackage) {
        // an animated sticker (a .webp) goes as a WebP: as WhatsApp's sticker type where the editor takes it
        final boolean webp = uri != null && uri.toString().endsWith(".webp");
        final String mimeType = webp ? Constants.webpMimeType : Constants.gifMimeType;
        return shareContentDirectly(uri, webp && isMimeTypeSupported(Constants.webpStickerMimeType)
                ? Constants.webpStickerMimeType : mimeType) || shareWithIntent(uri, mimeType, targetPackage);
    }

    public boolean shareStickerToApp(final Uri uri, final String targetPackage) {
        final String mimeType = isMimeTypeSupported(Constants.webpStickerMimeType)
                ? Constants.webpStickerMimeType : Constants.pngMimeType;
        return shareContentDirectly(uri, mimeType)
                || shareWithIntent(uri, Constants.pngMimeType, targetPackage);
    }

    /** When the editor takes no content, the app itself is asked to share it. */
    private boolean shareWithIntent(final Uri uri, final String mimeType,
            final String targetPackage) {
        if (uri == null) return false;
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!TextUtils.isEmpty(targetPackage)) {
            intent.setPackage(targetPackage);
        }
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void shareAppInfo(final String appPackageName) {
        commitText("https://play.google.com/store/apps/details?id=" + appPackageName);
    }

    public void shareToFacebook() {
        final Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void shareLocation(final String source) {
        mKeyboardSwitcher.openLocationSearchView(null, null, source, null);
    }

    /** Shares queued while no editor could take them; onStartInputView hands them on. */
    public static void queueShareRequest(final ShareRequest shareRequest) {
        synchronized (sShareRequests) {
            sShareRequests.add(shareRequest);
        }
    }

    public String getOtfText() {
        return mOtfText;
    }

    // ---- The suggestion strip: SuggestionStripViewAccessor ----

    public SuggestionStripView getSuggestionStripView() {
        return mSuggestionStripView;
    }

    public SuggestionStripView getStripView() {
        return mSuggestionStripView;
    }

    public SuggestionStripView getTopBarView() {
        return mSuggestionStripView;
    }

    public SuggestionStripView getKeyboardHolder() {
        return mSuggestionStripView;
    }

    public SuggestionStripView getTopBarHolder() {
        return mSuggestionStripView;
    }

    public SuggestionStripView getIconBar() {
        return mSuggestionStripView;
    }

    @Override
    public boolean isShowingAddToDictionaryHint() {
        return mIsShowingAddToDictionaryHint;
    }

    @Override
    public void dismissAddToDictionaryHint() {
        mIsShowingAddToDictionaryHint = false;
    }

    /** The user picked a word no dictionary knows: it is offered for the user dictionary. */
    @Override
    public void showAddToDictionaryHint(final String word) {
        mIsShowingAddToDictionaryHint = true;
    }

    @Override
    public void addWordToUserDictionary(final String word) {
        mDictionaryFacilitator.addToUserHistory(word, false, null,
                (int) (System.currentTimeMillis() / 1000), false, 1, false);
        mInputLogic.onAddWordToUserDictionary();
    }

    @Override
    public void setNeutralSuggestionStrip() {
        mInputLogic.setSuggestedWords(SuggestedWords.EMPTY, mSettings.getCurrent(), suggestionStrip);
        if (mSuggestionStripView != null) {
            mSuggestionStripView.setSuggestions(SuggestedWords.EMPTY, false);
        }
    }

    @Override
    public void showSuggestionStrip(final SuggestedWords suggestedWords) {
        final SuggestedWords words = suggestedWords == null ? SuggestedWords.EMPTY : suggestedWords;
        mInputLogic.setSuggestedWords(words, mSettings.getCurrent(), suggestionStrip);
        if (mSuggestionStripView != null) {
            if (words.isEmpty()) {
                mSuggestionStripView.setSuggestions(SuggestedWords.EMPTY, false);
            } else {
                mSuggestionStripView.setSuggestions(words, false);
            }
            // The typed text, drawn in the field's pop-text style
            mSuggestionStripView.bindPopTextView(getCurrentText(), false);
        }
    }

    /** After a space: the suggestions from index on (the next words) are shown. */
    public void showSuggestionIndex(final int index) {
        suggestionStrip.postUpdateSuggestionStrip(SuggestedWords.INPUT_STYLE_TYPING);
    }

    /** After a space with predictions on: the next words are looked up. */
    public void applyBigramSuggestion(final String word) {
        suggestionStrip.postUpdateSuggestionStrip(SuggestedWords.INPUT_STYLE_PREDICTION);
    }

    @Override
    public void pickSuggestionManually(final SuggestedWords.SuggestedWordInfo suggestionInfo,
            final int index) {
        final InputTransaction completeInputTransaction = mInputLogic.onPickSuggestionManually(
                mSettings.getCurrent(), suggestionInfo, mKeyboardSwitcher.getKeyboardShiftMode(),
                mKeyboardSwitcher.getCurrentKeyboardScriptId(), suggestionStrip, index,
                getCursorEnd(), getCursorStart(), getCursorEnd());
        updateStateAfterInputTransaction(completeInputTransaction);
    }

    @Override
    public int getSuggestionCount() {
        return 3;
    }

    @Override
    public void clearTextSuggestionStripView(final boolean isActionPressed) {
        setNeutralSuggestionStrip();
    }

    public void setSuggestionBarVisible(final boolean visible) {
        mSuggestionBarVisible = visible;
        if (mSuggestionStripView != null) {
            mSuggestionStripView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSuggestionStripVisible(final boolean visible) {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.updateVisibility(visible, !visible);
        }
    }

    public boolean isTopBarVisible() {
        return mTopBarVisible && mSuggestionBarVisible;
    }

    public void updateTopBarVisibility(final boolean visible) {
        mTopBarVisible = visible;
        setSuggestionBarVisible(visible);
    }

    public void updateTopBarState(final boolean enabled) {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.updateStrips();
        }
    }

    public SpanController getSpanController() {
        return mSpanController;
    }

    public TypingPromptHandler getTypingPromptHandler() {
        return mTypingPromptHandler;
    }

    public boolean shouldHideTypingPrompt() {
        return isSecureField();
    }

    /** Runs on the task thread: finds the prompt for the text, and shows it on the main thread. */
    public void checkTypingPrompt(final String text) {
        final Triple<String, String, TypingPromptMessageEntity> prompt =
                TypingPromptProcessor.INSTANCE.canShowTypingPrompt(text, getCurrentPackageName());
        suggestionStrip.post(() -> mKeyboardSwitcher.checkTypingPrompt(prompt));
    }

    // ---- Panels of the strip: SuggestionStripView.Listener ----

    @Override
    public boolean openGIFKeyboard() {
        mKeyboardSwitcher.toggleGifViewLoaderState(true, null);
        return true;
    }

    @Override
    public boolean openStickerKeyboard() {
        mKeyboardSwitcher.toggleGifViewLoaderState(false, null);
        return true;
    }

    public void prepareGifKeyboard() {
        mInputLogic.finishInput();
    }

    @Override
    public boolean toggleGifs() {
        return openGIFKeyboard();
    }

    @Override
    public boolean hideFontAndShortcutsView() {
        if (!mKeyboardSwitcher.isCustomViewVisible()) return false;
        mKeyboardSwitcher.removeCustomView();
        return true;
    }

    @Override
    public boolean hideGifAndStickerView() {
        return hideFontAndShortcutsView();
    }

    public void hideEmojiKeyboard() {
        mKeyboardSwitcher.showKeyboardView(false);
    }

    @Override
    public void onPopTextVisibilityChange() {
        mKeyboardSwitcher.onPopTextVisibilityChange();
    }

    @Override
    public void hideClipboard() {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.setClipboardViewVisibility(false, false);
        }
    }

    @Override
    public void showEmojiNumber(final boolean show, final boolean enableSwipe) {
        mKeyboardSwitcher.setEmojiNumberVisibility(show, false, false);
    }

    @Override
    public void toggleEmojis() {
        if (mKeyboardSwitcher.isShowingEmojiPalettes()) {
            mKeyboardSwitcher.showKeyboardView(false);
        } else {
            mKeyboardSwitcher.setEmojiKeyboard();
        }
    }

    @Override
    public void toggleSotd(final SlideDirection slideDirection) {
        mKeyboardSwitcher.toggleSotd(slideDirection);
    }

    @Override
    public void toggleClipboard(final boolean shouldEnable, final boolean isOpenFullscreen) {
        mKeyboardSwitcher.toggleClipboard();
    }

    @Override
    public void toggleClipboardClick() {
        mKeyboardSwitcher.toggleClipboard();
    }

    @Override
    public void pasteClipboard(final String text) {
        commitText(text);
        clipboardState.setWasUsed(true);
    }

    public boolean isClipboardEnabled() {
        return !isSecureField();
    }

    @Override
    public void switchLanguage() {
        switchLanguageFromIcon();
    }

    @Override
    public void toggleMic() {
        mKeyboardSwitcher.toggleMicViewLoaderState();
    }

    @Override
    public void toggleCustomise() {
        mKeyboardSwitcher.toggleCustomisation(true);
    }

    @Override
    public void onSmartShortcutVisibilityChange(final boolean showSmartShortcut) {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.notifyStrips();
        }
    }

    @Override
    public void updatePopTextFont() {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.bindPopTextView(getCurrentText(), true);
        }
    }

    @Override
    public void openQuickReplyToggles(final IconType iconType) {
        mKeyboardSwitcher.toggleFontAndReplyView(iconType == IconType.FONT, 0);
    }

    @Override
    public void showImportantNoticeContents() {
        mKeyboardSwitcher.showKeyboardView(false);
    }

    @Override
    public void toggleFonts() {
        mKeyboardSwitcher.toggleFonts();
    }

    @Override
    public void clickOnSuperApp(final App app, final SuperAppActionHandler.Source source) {
        mKeyboardSwitcher.clickOnSuperApp(app, source);
    }

    @Override
    public void openMemeChat() {
        mKeyboardSwitcher.openMemeChat();
    }

    @Override
    public void toggleActions() {
        mKeyboardSwitcher.toggleActions();
    }

    @Override
    public void openOffers() {
        mKeyboardSwitcher.toggleOffers();
    }

    @Override
    public void toggleCampaign() {
        mKeyboardSwitcher.toggleOffers();
    }

    @Override
    public boolean canShowContentSuggestionV2(final String text) {
        return !TextUtils.isEmpty(text) && mSettings.isStickerSuggestionsEnabled()
                && !isSecureField();
    }

    @Override
    public void toggleThemes() {
        mKeyboardSwitcher.toggleThemes();
    }

    @Override
    public void toggleCamera() {
        mKeyboardSwitcher.toggleCamera();
    }

    // ---- Languages ----

    /** Moves to the next active language. */
    public void switchLanguage(final boolean fromIcon, final boolean showIntro) {
        final ActiveLanguages activeLanguages = ActiveLanguages.getInstance();
        final LayoutsModel currentLayout = activeLanguages.getCurrentLayout();
        activeLanguages.switchToNextLayout();
        final LayoutsModel newLayout = activeLanguages.getCurrentLayout();
        // the keyboard's subtype (layout set, locale) is read from what this saves
        LanguageResources.getInstance().saveKeyboardLanguage(newLayout);
        applyLanguageChange(currentLayout, newLayout);
        // the top bar's A/अ switch follows the new layout's type, as the keyboard's start sets it
        mKeyboardSwitcher.onStartInputViewInternal(false);
        if (showIntro) {
            showLanguageChangedMessage();
        }
    }

    public void switchLanguageFromIcon() {
        switchLanguage(true, false);
    }

    public void switchLayout(final LayoutsModel layout, final boolean fromUser,
            final boolean showIntro) {
        final ActiveLanguages activeLanguages = ActiveLanguages.getInstance();
        final LayoutsModel currentLayout = activeLanguages.getCurrentLayout();
        activeLanguages.selectLayoutById(layout.getId());
        applyLanguageChange(currentLayout, activeLanguages.getCurrentLayout());
    }

    public void loadLayout(final LayoutsModel layout, final boolean fromUser,
            final boolean showIntro) {
        switchLayout(layout, fromUser, showIntro);
    }

    /**
     * The language changed: the settings, the dictionaries, the transliteration and the
     * keyboard follow the new layout.
     */
    public void applyLanguageChange(final LayoutsModel currentLayout,
            final LayoutsModel newLayout) {
        if (newLayout == null) return;
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        final long startTime = System.currentTimeMillis();
        if (editorInfo != null) {
            loadSettings(editorInfo);
        }
        final SettingsValues settingsValues = mSettings.getCurrent();
        mInputLogic.onSubtypeChanged(newLayout.getLanguageCode(), settingsValues);
        applyLayoutInput(newLayout, startTime);
        if (editorInfo != null) {
            mKeyboardSwitcher.loadKeyboard(editorInfo, settingsValues, getCurrentAutoCapsState(),
                    getCurrentRecapitalizeState());
        }
        setNeutralSuggestionStrip();
        if (mTaskThread != null) {
            final Bundle bundle = new Bundle();
            bundle.putString("previousLanguageCode",
                    currentLayout == null ? null : currentLayout.getLanguageCode());
            bundle.putString("currentLanguageCode", newLayout.getLanguageCode());
            mTaskThread.postLanguageChange(bundle);
        }
    }

    /** How the layout types: Indic rules, transliteration from Latin letters, or plain keys. */
    private void applyLayoutInput(final LayoutsModel layout, final long startTime) {
        mAppliedLayoutId = layout.getId();
        mInputLogic.setIndic(layout.isIndicMode() || layout.isVarnmalaMode());
        // a capital is another letter in the transliteration's mapping: its keys don't start a sentence shifted
        mInputLogic.setShouldNotAutoCapitalize(layout.isTransliterationMode());
        if (layout.isTransliterationMode()) {
            mInputLogic.enableTransliteration(true, layout.getLanguageCode(), this, startTime);
            mInputLogic.enableFstTransliteration(true, this, startTime);
        } else {
            mInputLogic.disableTransliteration();
        }
    }

    /** Called on the task thread after a language change. */
    public void onLanguageChanged(final String previousLanguageCode,
            final String currentLanguageCode) {
        mDictionaryFacilitator.resetDictionaries(
                LocaleUtils.constructLocaleFromString(currentLanguageCode));
    }

    public void refreshDictionaries() {
        resetDictionaries();
    }

    public void deleteLearnedWords() {
        // The input logic keeps this facilitator: it is emptied, not replaced.
        mDictionaryFacilitator.clearUserHistory();
    }

    public void showLanguageChangedMessage() {
        if (mSuggestionStripView != null) {
            mSuggestionStripView.updateStrips();
        }
    }

    public void hideLanguageMenu() {
        mKeyboardSwitcher.removeKeyboardDialog();
    }

    public void openLanguageScreen(final boolean fromKeyboard, final boolean addLanguage) {
        openLanguageSettings(fromKeyboard, addLanguage);
    }

    public void openLanguageSettings(final boolean fromKeyboard, final boolean addLanguage) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(this, "com.quadarix.bobbleapp.languages.ui.LanguageBaseActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fromKeyboard", fromKeyboard);
        intent.putExtra("addLanguage", addLanguage);
        try {
            startActivity(intent);
        } catch (Exception e) {
            mKeyboardSwitcher.openSettings();
        }
    }

    public void updateLayoutSwitch(final boolean showAfterRotation) {
        mKeyboardSwitcher.updateKeyboardView();
    }

    public void updateDecayMinThreshold(final int minThreshold) {
        mDecayMinThreshold = minThreshold;
    }

    // ---- Keyboard view ----

    public void refreshKeyboard() {
        refreshKeyboard(false);
    }

    /**
     * Back to the letters of the loaded keyboard with the field's settings and caps state. It does not
     * load the keyboard again: KeyboardSwitcher.loadKeyboard shows the keys, which calls this.
     */
    public void refreshKeyboard(final boolean keepSuggestions) {
        final EditorInfo editorInfo = getCurrentInputEditorInfo();
        if (editorInfo == null || !isInputViewShown()) return;
        loadSettings(editorInfo);
        mKeyboardSwitcher.resetKeyboardStateToAlphabet(Event.NOT_A_KEY_CODE, -1);
        mKeyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(),
                getCurrentRecapitalizeState());
        if (!keepSuggestions) {
            setNeutralSuggestionStrip();
        }
    }

    public void refreshTheme() {
        mKeyboardSwitcher.updateKeyboardTheme();
        if (mSuggestionStripView != null) {
            mSuggestionStripView.updateSuggestionStripTheme();
        }
    }

    public void refreshFont() {
        refreshKeyboard(true);
    }

    public void refreshAfterFontChange() {
        refreshFont();
    }

    /** Whether a picked font should rewrite the text already typed. */
    public boolean shouldApplyFontToText() {
        return !TextUtils.isEmpty(getCurrentText()) && !isSecureField();
    }

    public void requestRedraw() {
        if (mInputView != null) {
            mInputView.invalidate();
        }
    }

    public void updateKeyboardView(final Context context, final boolean forceReload) {
        if (forceReload) {
            refreshKeyboard(true);
        } else {
            mKeyboardSwitcher.updateKeyboardView();
        }
    }

    public void resizeKeyboard(final int width, final int height) {
        refreshKeyboard(true);
    }

    public void onKeyboardHeightChanged(final int oldHeight, final int newHeight) {
        savedKeyboardHeight = newHeight;
        refreshKeyboard(true);
    }

    public void onKeyboardViewRestored() {
        setNeutralSuggestionStrip();
    }

    public void onCustomViewShown() {
        suggestionStrip.cancelPending();
    }

    public void prepareToHideTopOverlay() {
        suggestionStrip.cancelPending();
    }

    public void onHideUiShown() {
        setSuggestionBarVisible(false);
    }

    public void onHideUiRemoved() {
        setSuggestionBarVisible(true);
    }

    /** The keyboard's own prompt (the rating strip) goes with the keyboard's dialogs. */
    public void dismissDialogs() {
        hideRating();
    }

    public void dismissPopups() {
        hideRating();
    }

    public void resetSuperApp() {
        mSuperApp = null;
        mKeyboardSwitcher.resetLastSuperApp();
    }

    public void updateForSuperApp(final App app) {
        mSuperApp = app;
        if (mSuggestionStripView != null) {
            mSuggestionStripView.updateSuperAppView(app);
        }
    }

    public void updateMoodData(final String mood) {
        mMood = mood;
    }

    public void setOnStartInputViewListener(final OnStartInputViewListener listener) {
        mOnStartInputViewListener = listener;
    }

    public InputSessionTracker getSessionTracker() {
        return mSessionTracker;
    }

    /** The ads of the quick search bar, fetched while the keyboard runs. */
    public AdFetchManager getAdFetchManager() {
        return adFetchManager;
    }

    public CoroutineScope getKbOpenScope() {
        return kbOpenScope;
    }

    // ---- Rating and prompts ----

    public boolean getRatingVisibility() {
        return mRatingStripView != null && mRatingStripView.getVisibility() == View.VISIBLE;
    }

    /** Asks for a rating of the keyboard on a strip over its top. */
    public void showKeyboardRatingPrompt() {
        if (mRatingStripView == null) {
            mRatingStripView = new RatingStripView(this);
            mRatingStripView.setActionListener(new RatingStripListener() {
                @Override
                public void onCloseRequested() {
                    dismissRating();
                }

                @Override
                public void onFeedbackRequested(final int rating) {
                    hideRating();
                    openFeedback(rating);
                }

                @Override
                public void onRateNowRequested() {
                    hideRating();
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mRatingStripView.setVisibility(View.VISIBLE);
        mKeyboardSwitcher.addTopView(mRatingStripView);
        ratingPopup.setWasShown(true);
    }

    /** Opens the feedback screen from the keyboard. */
    public void showFeedbackPrompt() {
        openFeedback(-1);
    }

    private void openFeedback(final int starCount) {
        final Intent intent = new Intent(this, BobbleFeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("field_id", getFieldId());
        intent.putExtra("starCount", starCount);
        startActivity(intent);
    }

    public void hideRating() {
        if (getRatingVisibility()) {
            mRatingStripView.setVisibility(View.GONE);
            mKeyboardSwitcher.removeTopView();
        }
    }

    /** The user closed the prompt: it is not offered again in this session. */
    public void dismissRating() {
        hideRating();
        ratingPopup.setCanShow(false);
    }

    public void checkForUpdates() {
    }

    public void checkAutoOpen(final String keyClassName) {
    }

    // ---- Emoji ----

    public EmojiState getEmojiState() {
        return mEmojiState;
    }

    public Lock getEmojiLock() {
        return mEmojiLock;
    }

    public void clearEmojiState() {
        mEmojiState.mCurrent = null;
    }

    /** An emoji picked on the emoji row or panel is committed and remembered for the word. */
    public void onCommitChosenEmoji(final String current, final String emoji,
            final int inputType, final String separator) {
        mEmojiState.mCurrent = emoji;
        mInputLogic.commitChosenEmoji(mSettings.getCurrent(), emoji, inputType, separator);
    }

    /**
     * Runs on the emoji personalisation thread: the emojis the user picked after the word that is
     * prevOffset words before the cursor become that word's mapped emojis, most used first.
     */
    public void handlePersonalizedEmojis(final EmojiRequest emojiRequest, final int prevOffset) {
        final CharSequence before = mInputLogic.mConnection.getTextBeforeCursor(200, 0);
        if (TextUtils.isEmpty(before)) return;
        final String[] words = before.toString().trim().split("\\s+");
        final int index = words.length - 1 - Math.max(0, prevOffset);
        if (index < 0 || TextUtils.isEmpty(words[index])) return;
        final String word = words[index].toLowerCase(Locale.getDefault());
        final HashMap<String, EmojiInfo> emojis = WordEmojiSuggestionsLoader.getInstance()
                .getEmojiByWord(word, EmojiPersonalizationUtils.decideEmojiType(getCurrentPackageName()));
        if (emojis.isEmpty()) return;
        mEmojiLock.lock();
        try {
            mappedEmojis.put(word, new ArrayList<>(emojis.keySet()));
        } finally {
            mEmojiLock.unlock();
        }
    }

    /**
     * Runs on the task thread: reads the keyword-to-emojis mapping of the current language (the
     * bundled one when the language has none). Its keywords map to emojis, and its mood keywords
     * ("happy", "love", "angry") give the emoji categories.
     */
    public void reloadEmojiMapping() {
        final String json = LanguageResources.getInstance().readKeywordEmojiMapping(this);
        final HashMap<String, List<String>> mapping = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject object = new JSONObject(json);
                final Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    final JSONArray array = object.optJSONArray(key);
                    if (array == null) continue;
                    final ArrayList<String> emojis = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        emojis.add(array.optString(i));
                    }
                    mapping.put(key, emojis);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mEmojiLock.lock();
        try {
            mappedEmojis.clear();
            mappedEmojis.putAll(mapping);
            emojiCategories.clear();
            emojiCategories.putAll(mapping);
        } finally {
            mEmojiLock.unlock();
        }
    }

    // ---- Sticker suggestions: ContentSuggestionInterface ----

    public boolean isStickerSuggestionsEnabled() {
        return mSettings.isStickerSuggestionsEnabled();
    }

    public void toggleStickerSuggestions(final Context context) {
        mSettings.toggleStickerSuggestions();
    }

    public void updateStickerSuggestions(final boolean isDeleting) {
        if (mContentSuggestionViewLoader == null || isDeleting) return;
        suggestionStateManager.fetchSuggestions(0, getCurrentText());
    }

    public boolean isStickerSuggestionDrawerVisible() {
        return mIsStickerSuggestionDrawerVisible;
    }

    @Override
    public void closeContentSuggestionDrawer() {
        mIsStickerSuggestionDrawerVisible = false;
        mKeyboardSwitcher.removeOverlayView();
    }

    @Override
    public int getKeyboardHeight() {
        return mKeyboardSwitcher.getKeyBoardHeight();
    }

    @Override
    public void onCloseStickerSuggestions() {
        mIsStickerSuggestionDrawerVisible = false;
    }

    @Override
    public void onNoStickerSuggestions(final boolean noSuggestions) {
        if (noSuggestions) {
            mIsStickerSuggestionDrawerVisible = false;
        }
    }

    @Override
    public void onStickerSuggestionShare(final Uri uri) {
        if (!shareStickerToApp(uri, getCurrentPackageName())) {
            shareGifToApp(uri, getCurrentPackageName());
        }
    }

    @Override
    public void openContentSuggestionDrawer(final String initialText,
            final boolean isOtta2KeyboardFlagEnabled, final String[] textBuffer) {
        mIsStickerSuggestionDrawerVisible = true;
        mOtfText = initialText == null ? "" : initialText;
        // The drawer above the keys searches the content server for the typed text; its views live
        // on the main thread (the typing task thread asks for it)
        final ContentSuggestionViewLoader loader = mContentSuggestionViewLoader;
        final String text = mOtfText;
        suggestionStrip.post(() -> {
            loader.setInitialData(text, isOtta2KeyboardFlagEnabled, textBuffer);
            if (!loader.isViewLoaded()) {
                loader.loadView(mInputView.getContext(),
                        mInputView.findViewById(R.id.main_keyboard_frame), 0, textBuffer, isOtta2KeyboardFlagEnabled);
            }
            if (loader.isViewLoaded()) {
                loader.refreshSuggestions(true, text);
            }
        });
    }

    @Override
    public void setStickerSuggestionVisible(final boolean visible) {
        mIsStickerSuggestionDrawerVisible = visible;
    }

    @Override
    public void setStickerSuggestionsTopY(final int topY) {
        mStickerSuggestionsTopY = topY;
    }

    /** The content types the sticker search may offer: those the editor takes. */
    public String[] getSearchContext() {
        return getSupportedMimeTypes();
    }

    /** Whether the pop text (the typed text as a sticker) shows on the strip. */
    public boolean getSearchOptions() {
        return mSuggestionStripView != null && mSuggestionStripView.getPopTextView() != null
                && mSuggestionStripView.getPopTextView().isShown();
    }

    // ---- Shortcuts: ShortcutsInterface ----

    @Override
    public void onClickOnShortcut(final String shortcut, final boolean isCustom,
            final String source) {
        commitText(shortcut);
    }

    @Override
    public void onEditShortcut(final long id, final String text, final int position) {
        mKeyboardSwitcher.showAddOrEditShortcutView(id, text, position);
    }

    @Override
    public void onKeyboardIconFromCustomViewsClick() {
        mKeyboardSwitcher.showKeyboardView(false);
    }

    @Override
    public void onAddShortcut() {
        mKeyboardSwitcher.showAddOrEditShortcutView(-1, "", -1);
    }

    // ---- Settings ----

    public void setAutoCorrectEnabled(final Context context, final boolean enabled) {
        app.prefs.AppSettings.getSharedPreferences(context).edit()
                .putString(Settings.PREF_AUTO_CORRECTION_THRESHOLD,
                        enabled ? "1" : Settings.AUTO_CORRECTION_OFF).apply();
    }

    // ---- Helpers reached through fields and getters ----

    /**
     * Posts the work that must wait for the editor: the suggestion lookup after a key, the shift
     * state after a repeated key, and the retries when the editor did not give the cursor.
     */
    public final class SuggestionStripController extends Handler {
        private static final int MSG_UPDATE_SHIFT_STATE = 0;
        private static final int MSG_UPDATE_SUGGESTION_STRIP = 1;
        private static final int MSG_RESUME_SUGGESTIONS = 2;
        private static final int MSG_RESET_CACHES = 3;

        SuggestionStripController() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SUGGESTION_STRIP:
                    mInputLogic.performUpdateSuggestionStripSync(mSettings.getCurrent(), msg.arg1);
                    break;
                case MSG_UPDATE_SHIFT_STATE:
                    mKeyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(),
                            getCurrentRecapitalizeState());
                    break;
                case MSG_RESUME_SUGGESTIONS:
                    mInputLogic.restartSuggestionsOnWordTouchedByCursor(mSettings.getCurrent(),
                            msg.arg1 == 1, mKeyboardSwitcher.getCurrentKeyboardScriptId(),
                            msg.arg2 == 1);
                    break;
                case MSG_RESET_CACHES:
                    if (mInputLogic.retryResetCachesAndReturnSuccess(msg.arg1 == 1, msg.arg2,
                            this)) {
                        // No need to retry: the cursor position is known again.
                        mKeyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(),
                                getCurrentRecapitalizeState());
                    }
                    break;
                default:
            }
        }

        void postUpdateSuggestionStrip(final int inputStyle) {
            removeMessages(MSG_UPDATE_SUGGESTION_STRIP);
            sendMessageDelayed(obtainMessage(MSG_UPDATE_SUGGESTION_STRIP, inputStyle, 0),
                    DELAY_UPDATE_SUGGESTIONS_MS);
        }

        void postUpdateShiftState() {
            removeMessages(MSG_UPDATE_SHIFT_STATE);
            sendMessageDelayed(obtainMessage(MSG_UPDATE_SHIFT_STATE),
                    DELAY_UPDATE_SUGGESTIONS_MS);
        }

        public boolean hasPendingSuggestions() {
            return hasMessages(MSG_UPDATE_SUGGESTION_STRIP);
        }

        public void cancelPending() {
            removeMessages(MSG_UPDATE_SUGGESTION_STRIP);
            removeMessages(MSG_RESUME_SUGGESTIONS);
        }

        /** Shows suggestions now (the gesture preview is not drawn by this keyboard). */
        public void showSuggestions(final SuggestedWords suggestedWords,
                final boolean dismissGestureFloatingPreviewText) {
            showSuggestionStrip(suggestedWords);
        }

        /** Sets what the strip shows: 1 nothing while text is input; otherwise the next words. */
        public void setStripMode(final int mode) {
            if (mode == 1) {
                cancelPending();
                setNeutralSuggestionStrip();
            } else {
                postUpdateSuggestionStrip(SuggestedWords.INPUT_STYLE_PREDICTION);
            }
        }

        public void retryRefresh(final boolean tryResumeSuggestions, final int remainingTries) {
            removeMessages(MSG_RESET_CACHES);
            sendMessageDelayed(obtainMessage(MSG_RESET_CACHES, tryResumeSuggestions ? 1 : 0,
                    remainingTries, null), DELAY_RETRY_RESET_CACHES_MS);
        }

        /** Offers again the suggestions of the word the cursor is on. */
        public void refreshStrip(final boolean shouldIncludeResumedWordInSuggestions,
                final boolean shouldDelay, final boolean shouldNotifyCursorText) {
            removeMessages(MSG_RESUME_SUGGESTIONS);
            final Message message = obtainMessage(MSG_RESUME_SUGGESTIONS,
                    shouldIncludeResumedWordInSuggestions ? 1 : 0,
                    shouldNotifyCursorText ? 1 : 0);
            if (shouldDelay) {
                sendMessageDelayed(message, DELAY_UPDATE_SUGGESTIONS_MS);
            } else {
                sendMessage(message);
            }
        }

        public void updateSuggestions(final SuggestedWords suggestedWords) {
            showSuggestionStrip(suggestedWords);
        }
    }

    /** Whether a prompt was shown in this session and may still be shown. */
    public static final class PromptState {
        private boolean mWasShown;
        private boolean mCanShow = true;

        public boolean getWasShown() {
            return mWasShown;
        }

        public void setWasShown(final boolean wasShown) {
            mWasShown = wasShown;
        }

        public boolean getCanShow() {
            return mCanShow;
        }

        public void setCanShow(final boolean canShow) {
            mCanShow = canShow;
        }
    }

    /** The last copied text that the strip may offer to paste. */
    public static final class ClipboardState {
        private String mClipboardText = "";
        private long mClipboardTimestamp;
        private boolean mWasShown;
        private boolean mCanShow;
        private boolean mWasUsed;
        private String mUniqueSessionIdentifier = "";
        private int mShownCount;

        public String getClipboardText() {
            return mClipboardText;
        }

        public void setClipboardText(final String clipboardText) {
            mClipboardText = clipboardText;
        }

        public long getClipboardTimestamp() {
            return mClipboardTimestamp;
        }

        public void setClipboardTimestamp(final long clipboardTimestamp) {
            mClipboardTimestamp = clipboardTimestamp;
        }

        public boolean getWasShown() {
            return mWasShown;
        }

        public void setWasShown(final boolean wasShown) {
            if (wasShown && !mWasShown) mShownCount++;
            mWasShown = wasShown;
        }

        public boolean getCanShow() {
            return mCanShow;
        }

        public void setCanShow(final boolean canShow) {
            mCanShow = canShow;
        }

        public boolean getWasUsed() {
            return mWasUsed;
        }

        public void setWasUsed(final boolean wasUsed) {
            mWasUsed = wasUsed;
        }

        public String getUniqueSessionIdentifier() {
            return mUniqueSessionIdentifier;
        }

        public void setUniqueSessionIdentifier(final String uniqueSessionIdentifier) {
            mUniqueSessionIdentifier = uniqueSessionIdentifier;
        }

        public int getShownCount() {
            return mShownCount;
        }
    }

    /** The emoji last chosen on the emoji row or panel. */
    public static final class EmojiState {
        String mCurrent;

        public String getCurrent() {
            return mCurrent;
        }
    }

    /** Marks the text after an edit (copy spans) so the strip can offer actions on it. */
    public final class SpanController {
        public void applySpan(final boolean isDeletion) {
            if (mSuggestionStripView != null && !isDeletion) {
                mSuggestionStripView.setClipboardViewVisibility(false, false);
            }
        }
    }

    /** Passes the text after each change to the typing prompts. */
    public final class TypingPromptHandler {
        public void onTextChanged(final String text) {
            if (mTaskThread != null && !shouldHideTypingPrompt()) {
                mTaskThread.postTypingPromptCheck(text);
            }
        }
    }

    /** Tells the strip that the keyboard was rebuilt. */
    public static final class KeyboardCallback {
        public void onKeyboardRefresh(final BrireRa brireRa) {
            if (brireRa.mSuggestionStripView != null) {
                brireRa.mSuggestionStripView.updateStrips();
            }
        }
    }

    /** Keeps the strip in step when a view is shown over the top of the keyboard. */
    public static final class TopOverlayHandler {
        public void onTopOverlayChanged(final BrireRa brireRa) {
            brireRa.suggestionStrip.cancelPending();
        }
    }

    /** Shows the top bar again after a panel hid it. */
    public static final class TopBarHandler {
        public void restoreTopBar(final BrireRa brireRa) {
            brireRa.updateTopBarVisibility(true);
        }
    }

    /** The voice view was closed: the keyboard takes the input again. */
    public final class KeyboardHandler {
        public void onMicViewRemoved() {
            mKeyboardSwitcher.showKeyboardView(false);
        }
    }

    /** The state of the sticker suggestions for the text typed. */
    public final class SuggestionStateManager {
        private int mState;

        public void setSuggestionState(final int state) {
            mState = state;
        }

        public void fetchSuggestions(final int state, final String text) {
            mState = state;
            if (mContentSuggestionViewLoader != null && !TextUtils.isEmpty(text)) {
                openContentSuggestionDrawer(text, false, new String[] {text});
            }
        }
    }
}
