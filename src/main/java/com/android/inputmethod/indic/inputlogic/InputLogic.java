/*
 * Turns keyboard events into edits on the focused editor and keeps the word-composition state that
 * suggestions, auto-correction and transliteration depend on. onCodeInput, onTextInput,
 * onPickSuggestionManually and the gesture callbacks wrap their edits in begin/endBatchEdit on
 * mConnection, route each event through the functional, separator or non-separator handlers, and
 * report what changed through the InputTransaction they return. mWordComposer holds the word being
 * typed, mSpaceState records what the last space-related action did so the next key or backspace
 * can adjust or undo it, and mLastComposedWord lets a backspace revert the last commit.
 * Suggestions come back through mInputLogicHandler and are stored by setSuggestedWords; startInput
 * replaces the initial NULL_HANDLER with a real handler and recycle removes it again. Alongside
 * the edits, handlers feed typing statistics, user-history learning and the Acid and swipe
 * loggers, which skip password fields.
 */
package com.android.inputmethod.indic.inputlogic;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.SuggestionSpan;
import android.util.Pair;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.EventLogger.TransliterationTimeLogger;
import com.android.inputmethod.compat.CursorAnchorInfoCompatWrapper;
import com.android.inputmethod.compat.SuggestionSpanUtils;
import com.android.inputmethod.event.Event;
import com.android.inputmethod.event.InputTransaction;
import com.android.inputmethod.indic.Dictionary;
import com.android.inputmethod.indic.DictionaryFacilitator;
import com.android.inputmethod.indic.InputAttributes;
import com.android.inputmethod.indic.InputPointers;
import com.android.inputmethod.indic.LastComposedWord;
import com.android.inputmethod.indic.RichInputConnection;
import com.android.inputmethod.indic.Suggest;
import com.android.inputmethod.indic.SuggestedWords;
import com.android.inputmethod.indic.SuggestedWords.SuggestedWordInfo;
import com.android.inputmethod.indic.WordComposer;
import com.android.inputmethod.indic.settings.SettingsValues;
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion;
import com.android.inputmethod.indic.settings.SpacingAndPunctuations;
import com.android.inputmethod.indic.suggestions.SuggestionStripViewAccessor;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.PointerTracker;
import com.android.inputmethod.keyboard.ProximityInfo;
import com.android.inputmethod.keyboard.TextDecorator;
import com.android.inputmethod.keyboard.TextDecoratorUiOperator;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.keyboard.transliteratation.InputMethod;
import com.android.inputmethod.latin.PrevWordsInfo;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.android.inputmethod.latin.utils.AsyncResultHolder;
import com.android.inputmethod.latin.utils.InputTypeUtils;
import com.android.inputmethod.latin.utils.RecapitalizeStatus;
import com.android.inputmethod.latin.utils.StringUtils;
import com.android.inputmethod.latin.utils.TextRange;
import com.google.gson.JsonObject;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.nativeapi.keyboard.BobbleTransliterator;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.translitrationG2pfst.BobbleFSTTransliterator;

import app.analytics.AnalyticsLogger;
import app.analytics.LanguageResources;
import app.analytics.LocaleCache;
import app.keyboard.PromptHelper;
import app.keyboard.lang.LanguageLayoutHelper;
import app.language.ActiveLanguages;
import app.prefs.KeyboardPref;
import app.prefs.KillSwitchPrefs;
import app.swipe.SwipeLogger;
import app.swipe.SwipeLogger2;
import app.task.ThreadManager;
import vocab.DictionaryState;
import ime.prediction.AcidEventLogger;
import ime.prediction.ClipboardHistory;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import metrics.TimingTrackerHolder;
import app.util.Constants;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.TypingStats;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages the input logic.
 */
public final class InputLogic {
    private static final String TAG = "InputLogic";
    /**
     * Static, so the language code written by onStartAcid or onStartSwipeSession is shared by
     * every instance of this class; it is refreshed from LocaleCache each time one of those
     * sessions starts.
     */
    static String lastLanguageCode = "";
    /**
     * mConnection, mSuggest and mWordComposer are built once in the constructor and exposed
     * publicly, so other classes act on the same connection caches and the same composing word
     * that this class updates.
     */
    public final RichInputConnection mConnection;
    public final Suggest mSuggest;
    public final WordComposer mWordComposer;
    /**
     * The host input method service; nearly every method calls back into it for the current text,
     * the current language name, the settings holder, the suggestion strip and the span
     * controller.
     */
    private final BrireRa mLatinIME;
    private final DictionaryFacilitator mDictionaryFacilitator;
    /**
     * Draws the add-to-dictionary decoration around composing text; it is reset on every cursor
     * move, on startInput and when that hint is dismissed.
     */
    private final TextDecorator mTextDecorator;
    private final SuggestionStripViewAccessor mSuggestionStripViewAccessor;

    // Current space state of the input method.
    public int mSpaceState;
    /**
     * Last suggestions stored by setSuggestedWords; starts as EMPTY and startInput sets it back to
     * EMPTY for each new field.
     */
    public SuggestedWords mSuggestedWords = SuggestedWords.EMPTY;
    /**
     * Starts as NULL_HANDLER; startInput swaps in a real InputLogicHandler, and recycle puts the
     * null handler back before destroying the old one.
     */
    private InputLogicHandler mInputLogicHandler = InputLogicHandler.NULL_HANDLER;

    /**
     * Uptime in ms of the last plain space, the start of the double-space-period window;
     * cancelDoubleSpacePeriodCountdown sets it to 0, which closes the window.
     */
    private long mDoubleSpacePeriodCountdownStart;

    /**
     * Sequence number for gesture auto-commits: onUpdateBatchInput only auto-commits a candidate
     * whose suggestions carry a sequence number at least this large. onStartBatchInput,
     * onEndBatchInput and each phrase auto-commit raise it so older results no longer qualify.
     */
    private int mAutoCommitSequenceNumber = 1;
    /**
     * Record of the last committed word; backspace reverts it while canRevertCommit holds, and
     * onCodeInput deactivates it after most keys.
     */
    public LastComposedWord mLastComposedWord = LastComposedWord.NOT_A_COMPOSED_WORD;
    /**
     * Last commit whose committed text differed from what was typed; handleBackspaceEvent uses its
     * typed form to relearn that word when the correction is being deleted.
     */
    public LastComposedWord mLastAutoCorrectedWord = LastComposedWord.NOT_A_COMPOSED_WORD;
    /**
     * Tracks the shift-driven case cycle on a selection; startInput disables it until the first
     * cursor move.
     */
    private final RecapitalizeStatus mRecapitalizeStatus = new RecapitalizeStatus();

    // Keeps track of most recently inserted text (multi-character key) for reverting
    private String mEnteredText;

    /**
     * Mirrors whether the composing text currently carries the auto-correction underline;
     * setSuggestedWords redraws the composing text only when this value flips.
     */
    private boolean mIsAutoCorrectionIndicatorOn;
    /**
     * Count of consecutive quick backspaces. onCodeInput zeroes it unless the key is a delete
     * arriving within 200 ms of the previous key, and once it passes 20 each backspace removes two
     * units.
     */
    private int mDeleteCount;
    /**
     * Timestamp of the previous onCodeInput transaction, compared with the next one for the 200 ms
     * delete window.
     */
    private long mLastKeyTime;
    /**
     * Cleared in startInput so no keys are considered held down in a new field.
     */
    final public TreeSet<Long> mCurrentlyPressedHardwareKeys;
    /**
     * Word around the cursor captured by onCodeInput after a key that left nothing composing;
     * onUpdateSelection learns it into user history when the cursor then moves away, and most
     * entry points clear it.
     */
    private String mWordBeingCorrectedByCursor = null;
    /**
     * Set by commitChosenEmoji and cleared at the end of onCodeInput and in startInput, so only
     * the key right after an emoji commit sees it true; a backspace then clears the host's emoji
     * state.
     */
    private boolean isLastInputEmoji;
    /**
     * Screen size for Acid session starts; stays 0 until onOrientationChange reads it from prefs,
     * and onStartAcid falls back to the host's default size while either value is 0.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * True once a transliterator load has completed, false after disableTransliteration; it
     * changes how words are committed, how suggestions are fetched and what gets logged.
     */
    private boolean isTransliteration;
    /**
     * delStartTime, deleteThreshold and cursorDelLength track how long backspace has been held:
     * the first backspace stamps the start time, and each time the held span passes the threshold
     * the threshold grows by 500 ms and the length count rises by one. resetDeleteVars restores 0,
     * 500 and 1.
     */
    private long delStartTime = 0;
    private long deleteThreshold = 500;
    private int cursorDelLength = 1;
    /**
     * Set by the host through setDeletedTextInSuggestion; while true, a plain backspace first puts
     * up a neutral suggestion strip.
     */
    private boolean isDeletedTextInSuggestion = false;
    /**
     * Subscriptions of the pending mapping and FST transliterator loads; each enable call disposes
     * its previous subscription before starting another load.
     */
    Disposable mDisposable;
    Disposable mFSTDisposable;
    /**
     * Set by the host through setIndic; it decides whether typed code points go through
     * applyTransliteration and whether a space refreshes suggestions directly instead of stepping
     * through mixed-script entries.
     */
    private boolean isIndic;
    /**
     * False only after a backspace has reverted a commit; the next composing backspace records the
     * deletion of the auto-correction once and sets it back, and any non-delete key in onCodeInput
     * also resets it to true.
     */
    private boolean isDeleteWordEventSent = true;
    /**
     * Shared ClipboardHistory instance, read here as the ground text when logging backspaces and
     * character taps.
     */
    private ClipboardHistory mTextHolder;
    private TimingTrackerHolder mKbEventManager;
    /**
     * Id of the latest FST load request; a finished load is installed only while its id still
     * equals this value, and deleteWFSTTransliteratorObject sets it to 0 so any load still in
     * flight is discarded when it finishes.
     */
    private long fstMappingReloadRequestId;
    /**
     * Set by the host; while true getCurrentAutoCapsState reports no auto-capitalisation at all.
     */
    private boolean shouldNotAutoCapitalize;

    /**
     * Create a new instance.
     * @param latinIME the instance of the parent BrireRa.
     * @param suggestionStripViewAccessor an object to access the suggestion strip view.
     * @param dictionaryFacilitator facilitator for getting suggestions and updating the dicts.
     */
    public InputLogic(final BrireRa latinIME,
            final SuggestionStripViewAccessor suggestionStripViewAccessor,
            final DictionaryFacilitator dictionaryFacilitator) {
        // mWordComposer and mSuggest receive the same dictionary facilitator this class uses for
        // learning and unlearning words, so composing, suggesting and history updates all act on
        // one set of dictionaries.
        mCurrentlyPressedHardwareKeys = new TreeSet<>();
        mLatinIME = latinIME;
        mDictionaryFacilitator = dictionaryFacilitator;
        mSuggestionStripViewAccessor = suggestionStripViewAccessor;
        mWordComposer = new WordComposer(dictionaryFacilitator);
        mConnection = new RichInputConnection(latinIME);
        mInputLogicHandler = InputLogicHandler.NULL_HANDLER;
        mSuggest = new Suggest(dictionaryFacilitator);
        // A tap on the composing-text decoration adds that word to the user dictionary and then
        // dismisses the add-to-dictionary hint.
        mTextDecorator = new TextDecorator(new TextDecorator.Listener() {
            @Override
            public void onClickComposingTextToAddToDictionary(final String word) {
                mLatinIME.addWordToUserDictionary(word);
                mLatinIME.dismissAddToDictionaryHint();
            }
        });
        // Both are process-wide singletons, so every InputLogic instance shares the same clipboard
        // text history and timing tracker.
        mTextHolder = ClipboardHistory.getInstance();
        mKbEventManager = TimingTrackerHolder.getInstance();
    }

    /**
     * Decides whether the character before a second space lets that space become a sentence
     * separator: letters, digits, Indic combining marks (so a word ending in a vowel sign
     * qualifies), closing quotes and brackets, '>', '+', '%' and OTHER_SYMBOL code points such as
     * most emoji. For example 'k' and ')' return true, while ',' returns false.
     */
    private static boolean canBeFollowedByDoubleSpacePeriod(final int codePoint) {
        return Character.isLetterOrDigit(codePoint) || LanguageLayoutHelper.IndicMatraUtils.isCombiningMark(codePoint)
                || codePoint == '\'' || codePoint == '"'
                || codePoint == ')'
                || codePoint == ']'
                || codePoint == '}'
                || codePoint == '>'
                || codePoint == '+' || codePoint == '%'
                || Character.getType(codePoint) == Character.OTHER_SYMBOL;
    }

    /**
     * Commits a chosen or typed word and records it as mLastComposedWord. With
     * isLingoMessageCommited the text goes through FontsMapper for the current language first;
     * with isPartialWord the suggestion is learned into user history with the context read before
     * the commit.
     */
    private void commitChosenWord(final SettingsValues settingsValues,
            final String suggestion, final int inputType, final String separator, boolean isLingoMessageCommited, boolean isPartialWord) {
        final SuggestedWords suggestedWords = mSuggestedWords;
        // Wraps the word in a SuggestionSpan built from the current suggestions; commitWord keeps
        // this spanned form, and revertCommit later reads the alternatives back from it.
        final CharSequence chosenWord = SuggestionSpanUtils.getTextWithSuggestionSpan(mLatinIME,
                suggestion, suggestedWords);

        // The previous-word context is read before the commit, because afterwards the committed
        // word itself would be the word before the cursor.
        final PrevWordsInfo prevWordsInfo = mConnection.getPrevWordsInfoFromNthPreviousWord(
                settingsValues.mSpacingAndPunctuations,
                mWordComposer.isComposingWord() ? 2 : 1, mLatinIME);   // We allow linguistic context from two words ago if not composing.
        // Commit the chosen word to the editor.
        mConnection.commitText(isLingoMessageCommited
                ? FontsMapper.getInstance().getNameWithFont(chosenWord.toString(), mLatinIME.getCurrentLanguageName())
                : chosenWord.toString(),
                1);
        // Statistics count the suggestion's own length, not the length of the font-mapped text
        // that was actually committed.
        TypingStats.recordWord();
        TypingStats.addCharacters(suggestion.length());
        // The session counter is skipped when the language name is null or equals 'Basic',
        // ignoring case.
        if(null!=mLatinIME.getCurrentLanguageName() && !mLatinIME.getCurrentLanguageName().equalsIgnoreCase("Basic"))
            AnalyticsLogger.getInstance().incrementSessionCount();
        // Add the word to the user history dictionary, unless it's explicitly disabled.
        if (isPartialWord) {
            performAdditionToUserHistoryDictionary(settingsValues, suggestion, prevWordsInfo, null);
        }
        // Only the word reaches the editor here; the separator is stored in the LastComposedWord
        // record and is sent by the caller, so the cursor ends right after the word.
        mLastComposedWord = mWordComposer.commitWord(inputType, chosenWord, separator, prevWordsInfo);
        // A commit that did not keep the typed word is also remembered as the last auto-corrected
        // word for later backspace handling.
        if (!mLastComposedWord.didCommitTypedWord()) {
            mLastAutoCorrectedWord = mLastComposedWord;
        }
    }

    /**
     * Takes action when the user commits a suggestion to the editor by typing a separator.
     *
     * @param settingsValues the current values of the settings.
     * @param separatorString the key, as a string, that the user typed that triggered the commit.
     */
    private void commitCurrentAutoCorrection(final SettingsValues settingsValues,
            final String separatorString, final BrireRa.SuggestionStripController suggestionStripController,
                                             boolean isPartialWord) {
        // Complete any pending suggestions query first
        if (suggestionStripController.hasPendingSuggestions()) {
            // Pending suggestion queries are cancelled and redone synchronously so
            // getAutoCorrectionOrNull reflects the last typed letter rather than an older query.
            suggestionStripController.cancelPending();
            performUpdateSuggestionStripSync(settingsValues, 1);
        }
        // Falls back to the typed word when no auto-correction is set; when both are null nothing
        // is committed at all.
        final String bestSuggestion = mWordComposer.getAutoCorrectionOrNull();
        final String typedWord = mWordComposer.getTypedWord();
        final String stringToCommit = (bestSuggestion != null) ? bestSuggestion : typedWord;
        // Statistics count an auto-correction only when the committed word actually differs from
        // the typed one, along with the algorithm that produced it.
        if (bestSuggestion != null && typedWord != null && !bestSuggestion.equals(typedWord)) {
            TypingStats.recordAutocorrect();
            TypingStats.recordAutocorrectAlgo(mWordComposer.getAutoCorrectionAlgoOrNull());
        }
        if (stringToCommit != null) {
            // An auto-correction without a typed word breaks the composer's own invariant, so the
            // method throws instead of committing anything.
            if (TextUtils.isEmpty(typedWord)) {
                throw new RuntimeException("We have an auto-correction but the typed word "
                        + "is empty? Impossible! I must commit suicide.");
            }
            // Commit type 2 is used on this path, against 0 from commitTyped and 1 from a manual
            // pick, and the word is font-mapped on commit.
            commitChosenWord(settingsValues, stringToCommit,
                    2, separatorString, true, isPartialWord);
            if (!typedWord.equals(stringToCommit)) {
                // Flags the next backspace in onCodeInput to be logged as undoing an
                // auto-correction; onCodeInput clears the flag after any key other than space.
                BrireRa.autoCorrectAcid = true;
                // The location is the number of space-separated tokens in the text snapshot minus
                // one, so 'see you tomorow' gives index 2.
                handleAcidAddTextHistoryEvent("autocorrect", typedWord, stringToCommit,
                        mLatinIME.getTextSnapshot().split(" ").length - 1, false);
                DebugLog.logDebug("BobbleAcidLogger", "commitCurrentAutoCorrection called, word : " + stringToCommit + " typedAutoCorrection : " + bestSuggestion + " typedWord " + typedWord);
                // This will make the correction flash for a short while as a visual clue
                // to the user that auto-correction happened.
                final CorrectionInfo correctionInfo = new CorrectionInfo(
                        mConnection.getExpectedSelectionEnd() - stringToCommit.length(),
                        typedWord, stringToCommit);
                mConnection.commitCorrection(correctionInfo);
            }
        }
    }

    /**
     * Rebuilds a strip from the typed word plus the previously shown suggestions, for when a fresh
     * query returns at most one entry. Punctuation suggestions are dropped first, and the raw word
     * comes from the composer's actual-word cache when that is non-empty, otherwise the typed
     * word. The result is flagged as a prediction with no valid typed word and no auto-correction
     * candidate, and it keeps the old input style.
     */
    private SuggestedWords retrieveOlderSuggestions(final String typedWord, final SuggestedWords suggestedWords) {
        SuggestedWords previousSuggestedWords = suggestedWords;
        final SuggestedWords oldSuggestedWords = previousSuggestedWords.isPunctuationSuggestions()
                ? SuggestedWords.EMPTY : previousSuggestedWords;
        // Retrieve suggestions for the typedWord again. Previously suggested words will be
        // shown even if there is no possibility the words are correct.
        final String rawWord = (mWordComposer.getActualWordCache() == null || mWordComposer.getActualWordCache().isEmpty()) ? typedWord : mWordComposer.getActualWordCache();
        final ArrayList<SuggestedWordInfo> typedWordAndPreviousSuggestions = SuggestedWords.getTypedWordAndPreviousSuggestions(rawWord, oldSuggestedWords);
        previousSuggestedWords = new SuggestedWords(
                typedWordAndPreviousSuggestions,
                null /* rawSuggestions */,
                false /* typedWordValid */,
                false /* hasAutoCorrectionCandidate */,
                true /* isPrediction */,
                oldSuggestedWords.mInputStyle);
        return previousSuggestedWords;
    }

    private JsonObject getAcidTextHolderDiffObject(String groundText, String inputText, String packageName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ground", groundText);
        jsonObject.addProperty("simulated", inputText);
        jsonObject.addProperty("package", packageName);
        return jsonObject;
    }

    /**
     * Predicts the field text after a suggestion is applied, for logging only. With a non-blank
     * typed word its last occurrence is replaced: 'I am goin' with 'goin' and 'going' gives 'I am
     * going'. With no typed word and a caret at or past the end, the word is appended after a
     * space unless the text already contains it anywhere. If the typed word is absent, lastIndexOf
     * returns -1, replace throws, and the caught exception leaves the text unchanged.
     */
    private String getInputWordAfterAppendingSuggestion(String currentText, String typedWord, String mWord, int start, int end) {
        try {
            if (ConditionUtils.isNotBlank(typedWord)) {
                StringBuilder inputText = new StringBuilder(currentText);
                inputText.replace(currentText.lastIndexOf(typedWord), currentText.lastIndexOf(typedWord) + typedWord.length(), mWord);
                currentText = inputText.toString();
            } else if (start == end && start >= currentText.length()) {
                if(!currentText.contains(mWord))
                    currentText += " " + mWord;
            }
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return currentText;
    }

    /**
     * Gets a suggestion string with an optional auto-correction underline span.
     *
     * @param suggestion the suggestion string to convert.
     * @return the same string as a suggestion, possibly with auto-correction span on it.
     */
    private CharSequence getTextWithUnderline(final String suggestion) {
        // Don't add underline if auto-correction indicator is off.
        return mIsAutoCorrectionIndicatorOn
                ? SuggestionSpanUtils.getTextWithAutoCorrectionIndicatorUnderline(mLatinIME,
                suggestion)
                : suggestion;
    }

    /**
     * The Acid helpers share one pattern: they read the current input attributes, do nothing in
     * password or visible-password fields, log only while getAcidSetting() reads false, and catch
     * every exception so a logging failure does not stop the edit that triggered it.
     */
    private void handleAcidAddTextHistoryEvent(String eventType, String groundText, String inputText, int locationInCurrentText, boolean b) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue()) {
                    DebugLog.logDebug("BobbleAcidLogger", "handleAcidAddTextHistoryEvent, type : " + eventType + " in : " + groundText + " out : " + inputText + " index : " + String.valueOf(locationInCurrentText) + " rejected : " + String.valueOf(b));
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).addTextHistory(eventType, groundText, inputText, locationInCurrentText, b);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a backspace with the cursor bounds and, when set, which kind of edit it undid
     * ('autocorrect' or 'swipe'); null marks a plain delete.
     */
    private void handleAcidBackspaceTappedEvent(String currentText, int before, int after, String reverted) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue()) {
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordBackspace(currentText, before, after, reverted);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a tapped character with its touch coordinates, timestamp and cursor bounds, under
     * the same password and setting checks as the other Acid helpers.
     */
    private void handleAcidCharacterTappedEvent(String currentText, char[] chars, long timestamp, Integer x, Integer y, int cursorStart, int cursorEnd) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue()) {
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordCharacterTapped(currentText, chars, timestamp, x, y, cursorStart, cursorEnd);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also skips a null language code, so a language switch with no known default language leaves
     * no entry.
     */
    private void handleAcidLanguageSwitchEvent(String eventType) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue() && eventType != null) {
                    DebugLog.logDebug("BobbleAcidLogger", "handleAcidLanguageSwitchEvent, lang : " + eventType);
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordLanguageSwitch(eventType);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAcidLastTextHistoryUpdateEvent(String eventType, boolean currentText) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue()) {
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordLastTextHistoryUpdate(eventType, currentText);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven-argument form: the current text is fetched from the host at call time, whereas the
     * eight-argument overload further down takes it as a parameter.
     */
    private void handleAcidTextUpdateEvent(String groundText, String inputText, String eventType, String orientation, int locationInCurrentText, Integer x, Integer y) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue() && inputText != null) {
                    DebugLog.logDebug("BobbleAcidLogger", "handleAcidTextUpdateEvent, text : " + inputText);
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordTextUpdate(mLatinIME.getCurrentText(), groundText, inputText, eventType, orientation, locationInCurrentText, x, y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle a press on the backspace key.
     *
     * This could be a simple deletion, reverting the previous autocorrect, or resuming
     * suggestion.
     *
     * @param event The key event that generated this event.
     * @param inputTransaction The transaction in progress.
     * @param currentKeyboardScript The script of the layout used for input.
     */
    private void handleBackspaceEvent(final Event event, final InputTransaction inputTransaction,
                                      final int currentKeyboardScript) {
        // A backspace right after an emoji commit first clears the host's emoji state.
        if (isLastInputEmoji) {
            mLatinIME.clearEmojiState();
        }
        // The first backspace of a hold stamps the start time; it stays set until resetDeleteVars
        // zeroes it.
        if (delStartTime == 0) {
            delStartTime = System.currentTimeMillis();
        }
        long delOffsetTime = System.currentTimeMillis();
        // All deletion work is skipped while the pointer tracker is in backspace slide mode.
        // Otherwise the live space state is cleared, while the transaction keeps the snapshot
        // taken at its start, so only this first backspace can undo a double-space period or a
        // swap.
        if (!PointerTracker.isInBackSpaceSlideMode()) {
            PointerTracker.disableBackSpaceSlideMode();
            mSpaceState = 0;
            mDeleteCount++;

            mWordComposer.clearActualWordCache();
            // On key repeat the shift state is updated later to avoid the keyboard flashing.
            inputTransaction.requireShiftUpdate(event.isKeyRepeat() && mConnection.getExpectedSelectionStart() > 0
                    ? 2 : 1);

            if (mWordComposer.isCursorFrontOrMiddleOfComposingWord()) {
                // If we are in the middle of a recorrection, we need to commit the recorrection
                // first so that we can remove the character at the current cursor position.
                // We also need to unlearn the original word that is now being corrected.
                unlearnWord(mWordComposer.getTypedWord(), false);
                resetEntireInputState(mConnection.getExpectedSelectionStart(),
                        mConnection.getExpectedSelectionEnd(), true  /* clearSuggestionStrip */);
            }
            // While composing, backspace edits the composing word rather than the editor text.
            if (mWordComposer.isComposingWord()) {
                final String composingWord = mWordComposer.getTypedWord();
                // A gesture-typed word is removed whole: the composer is reset, the word is stored
                // as the rejected batch suggestion, it is unlearned from user history and a swipe
                // undo is counted.
                if (mWordComposer.isBatchMode()) {
                    mWordComposer.reset();
                    mWordComposer.setRejectedBatchModeSuggestion(composingWord);
                    // The unlearn call gets true only if the word was auto-capitalised and not
                    // mostly caps, the same test performAdditionToUserHistoryDictionary applies
                    // when learning.
                    final boolean isBackspaceRevertAutocorrect = mWordComposer.wasAutoCapitalized() && !mWordComposer.isMostlyCaps();
                    if (!TextUtils.isEmpty(composingWord))
                        unlearnWord(composingWord, isBackspaceRevertAutocorrect);
                    TypingStats.recordSwipeUndo();
                } else {
                    // For a tapped word the processed delete event removes one unit from the
                    // composer.
                    mWordComposer.applyProcessedEvent(event, false);
                }
                // If that emptied the word, committing an empty string clears the composing region
                // from the editor.
                if (mWordComposer.isComposingWord()) {
                    setComposingTextInternal(getTextWithUnderline(mWordComposer.getTypedWord()), 1);
                } else {
                    mConnection.commitText("", 1);
                }
                inputTransaction.setRequiresUpdateSuggestions();
                // If the last auto-corrected word was committed from the current composing word,
                // add its originally typed word back to the user history and forget the correction.
                if (mLastAutoCorrectedWord != LastComposedWord.NOT_A_COMPOSED_WORD && TextUtils.equals(mLastAutoCorrectedWord.mCommittedWord, composingWord)) {
                    performAdditionToUserHistoryDictionary(mLatinIME.getSettingsHolder().getCurrent(), mLastAutoCorrectedWord.mTypedWord, PrevWordsInfo.EMPTY_PREV_WORDS_INFO, null);
                    mLastAutoCorrectedWord = LastComposedWord.NOT_A_COMPOSED_WORD;
                }
                // isDeleteWordEventSent is false only after a revert; this branch records the
                // deletion of the auto-correction once, unlearns the typed word with its
                // capitalisation flag, learns it again and sets the flag back.
                if (!isDeleteWordEventSent) { // Delete Auto correction
                    TypingStats.recordAutocorrectDelete();
                    if (mLastAutoCorrectedWord.mDictTypeUsed != null)
                        TypingStats.recordAutocorrectAlgoDelete(mLastAutoCorrectedWord.mDictTypeUsed);
                    final boolean isAutoCap = mLastAutoCorrectedWord.wasAutoCapitalized() && !mLastAutoCorrectedWord.isMostlyCaps();
                    unlearnWord(mLastAutoCorrectedWord.mTypedWord, isAutoCap);
                    performAdditionToUserHistoryDictionary(mLatinIME.getSettingsHolder().getCurrent(), mLastAutoCorrectedWord.mTypedWord, PrevWordsInfo.EMPTY_PREV_WORDS_INFO, null);
                    isDeleteWordEventSent = true;
                }
            } else {
                // With nothing composing, a backspace right after a commit that can still be
                // reverted undoes the whole commit instead of deleting one character.
                if (mLastComposedWord.canRevertCommit()) {
                    isDeleteWordEventSent = false;
                    revertCommit(inputTransaction, inputTransaction.mSettingsValues);
                    if (inputTransaction.mSettingsValues.isSuggestionsEnabledPerUserSettings()) {
                        final SpacingAndPunctuations spacingAndPunctuations = inputTransaction.mSettingsValues.mSpacingAndPunctuations;
                        // Suggestions resume on the restored word only in languages with spaces
                        // and only when no word character follows the cursor.
                        if (spacingAndPunctuations.mCurrentLanguageHasSpaces && !mConnection.isCursorFollowedByWordCharacter(spacingAndPunctuations)) {
                            restartSuggestionsOnWordTouchedByCursor(inputTransaction.mSettingsValues, false, currentKeyboardScript, false);
                        }
                    }
                    return;
                } else if (mEnteredText != null && mConnection.sameAsTextBeforeCursor(mEnteredText)) {
                    mConnection.deleteSurroundingText(mEnteredText.length(), 0);
                    mEnteredText = null;
                    return;
                }

                // Uses the space state captured when the transaction began: state 1 is set after a
                // second space was turned into a separator, and here the connection tries to turn
                // it back.
                if (1 == inputTransaction.mSpaceState) {
                    cancelDoubleSpacePeriodCountdown();
                    if (mConnection.revertDoubleSpacePeriod()) {
                        inputTransaction.setRequiresUpdateSuggestions();
                        // After a successful revert composition restarts with caps mode 0 and the
                        // rest of the backspace is skipped.
                        mWordComposer.setCapitalizedModeAtStartComposingTime(0);
                        return;
                    }
                } else if (2 == inputTransaction.mSpaceState) {
                    if (mConnection.revertSwapPunctuation()) {
                        return;
                    }
                }
                // No cancelling of commit/double space/swap: we have a regular backspace.
                // We should backspace one char and restart suggestion if at the end of a word.
                if (mConnection.hasSelection()) {
                    // With a selection, the cursor is moved to its end and the selected length
                    // deleted backwards: selection 4..9 deletes 5 characters.
                    final int length = mConnection.getExpectedSelectionEnd() - mConnection.getExpectedSelectionStart();
                    mConnection.setSelection(mConnection.getExpectedSelectionEnd(), mConnection.getExpectedSelectionEnd());
                    mConnection.deleteSurroundingText(length, 0);
                } else {
                    mConnection.getExpectedSelectionEnd();
                    //Workaround for pre jelly bean
                    if (inputTransaction.mSettingsValues.isBeforeJellyBean() || inputTransaction.mSettingsValues.mInputAttributes.isTypeNull()) {
                        sendDownUpKeyEvent(KeyEvent.KEYCODE_DEL);
                        if (mDeleteCount > 20)
                            sendDownUpKeyEvent(KeyEvent.KEYCODE_DEL);
                    } else {
                        if (isDeletedTextInSuggestion) {
                            mLatinIME.setNeutralSuggestionStrip();
                        }
                        // With nothing before the cursor, a one-character delete request is still
                        // sent and the method returns before suggestions are resumed or
                        // transliterator flags updated.
                        if (mConnection.getCodePointBeforeCursor() == -1) {
                            mConnection.deleteSurroundingText(1, 0);
                            return;
                        }
                        // Once backspace has been held past the threshold the counters step up:
                        // held 600 ms against a 500 ms threshold gives cursorDelLength 2 and a new
                        // threshold of 1000 ms.
                        if (delOffsetTime - delStartTime > deleteThreshold) {
                            cursorDelLength++;
                            deleteThreshold += 500;
                        }
                        // The length comes from StringUtils applied to the committed text before
                        // the composing text, so a character made of several UTF-16 units, such as
                        // an emoji, can go in one step.
                        int length = StringUtils.getEmojiToBeDeleteLength(mConnection.mCommittedTextBeforeComposingText.toString());
                        mConnection.deleteSurroundingText(length, 0);
                        // Past 20 quick backspaces a second unit is deleted the same way, provided
                        // text remains before the cursor.
                        if (mDeleteCount > 20 && mConnection.getCodePointBeforeCursor() != -1) {
                            length = StringUtils.getEmojiToBeDeleteLength(mConnection.mCommittedTextBeforeComposingText.toString());
                            mConnection.deleteSurroundingText(length, 0);
                        }
                    }
                }

                if (mConnection.hasSlowInputConnection()) {
                    // Backspacing may be handled from another thread, so the text caches may be
                    // stale.
                    mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
                } else if (inputTransaction.mSettingsValues.isSuggestionsEnabledPerUserSettings()) {
                    final SpacingAndPunctuations spacingAndPunctuations = inputTransaction.mSettingsValues.mSpacingAndPunctuations;
                    if (spacingAndPunctuations.mCurrentLanguageHasSpaces && !mConnection.isCursorFollowedByWordCharacter(spacingAndPunctuations)) {
                        restartSuggestionsOnWordTouchedByCursor(inputTransaction.mSettingsValues,
                                true /* shouldIncludeResumedWordInSuggestions */, currentKeyboardScript, false);
                    }
                }
            }
            // Copy spans are reapplied after the edit, skipped on slow connections or when the
            // host has no span controller.
            if (!mConnection.hasSlowInputConnection() && mLatinIME.getSpanController() != null) {
                mLatinIME.getSpanController().applySpan(true);
            }
            // Transliteration replacement is allowed again only once the composing word is empty,
            // in both the composer and the connection.
            if (!mWordComposer.getTypedWord().isEmpty()) {
                mWordComposer.setCanReplaceWithTransliterator(false);
                mConnection.setCanReplaceWithTransliterator(false);
            } else {
                mWordComposer.setCanReplaceWithTransliterator(true);
                mConnection.setCanReplaceWithTransliterator(true);
            }
        }
    }

    /**
     * Handles events the combiner has already consumed: commits any text they carry in the current
     * language's font, then redraws the composing word if one is still active and asks for new
     * suggestions.
     */
    private void handleConsumedEvent(final Event event, final InputTransaction inputTransaction) {
        final CharSequence text = event.getTextToCommit();
        if (!TextUtils.isEmpty(text)) {
            DebugLog.logDebug(AcidEventLogger.TAG, text.toString());
            mConnection.commitText(FontsMapper.getInstance().getNameWithFont(text.toString(), mLatinIME.getCurrentLanguageName()), 1);
            inputTransaction.setDidAffectContents();
        }
        if (mWordComposer.isComposingWord()) {
            setComposingTextInternal(mWordComposer.getTypedWord(), 1);
            inputTransaction.setDidAffectContents();
            inputTransaction.setRequiresUpdateSuggestions();
        }

    }

    /**
     * Dispatches key codes that do not enter a character. The first group of negative codes is
     * ignored here; -12 is turned into a software '\n' keypress with the same coordinates, repeat
     * flag and delete count; -10, -9, -8 and -6 map to the language switch, the previous and next
     * editor actions and the settings key. Any other code throws, so a new functional key needs
     * its own case.
     */
    private void handleFunctionalEvent(final Event event, final InputTransaction inputTransaction,
                                       final int currentKeyboardScript,
                                       final BrireRa.SuggestionStripController suggestionStripController) {
        switch (event.mKeyCode) {
            case -17:
            case -14:
            case -13:
            case -11:
            case -7:
            case -3:
            case -2:
                // Handled elsewhere.
                break;
            case -12:
                handleNonSpecialCharacterEvent(Event.createSoftwareKeypressEvent('\n',
                        event.mKeyCode, event.mX, event.mY, event.isKeyRepeat(), event.deletePreviousCount), inputTransaction, suggestionStripController);
                inputTransaction.setDidAffectContents();
                break;
            case -10:
                handleLanguageSwitchKey();
                break;
            case -9:
                performEditorAction(EditorInfo.IME_ACTION_PREVIOUS);
                break;
            case -8:
                performEditorAction(EditorInfo.IME_ACTION_NEXT);
                break;
            case -6:
                onSettingsKeyPressed();
                break;
            case Key.CODE_DELETE:
                handleBackspaceEvent(event, inputTransaction, currentKeyboardScript);
                // Backspace is a functional key, but it affects the contents of the editor.
                inputTransaction.setDidAffectContents();
                break;
            case Key.CODE_SHIFT:
                // Shift cycles the case of the selected text; suggestions are refreshed afterwards
                // only when predictions are on the strip.
                performRecapitalization(inputTransaction.mSettingsValues);
                inputTransaction.requireShiftUpdate(1);
                if (mSuggestedWords.isPrediction()) {
                    inputTransaction.setRequiresUpdateSuggestions();
                }
                break;
            default:
                throw new RuntimeException("Unknown key code : " + event.mKeyCode);
        }
    }

    /**
     * In the path without a keyboard switcher, a single active layout calls switchLanguage and
     * logs the tap, while several layouts lead to the typing summary being sent, the language menu
     * hidden and an analytics event carrying the current and next layout ids; the changed-language
     * message appears only when the intro check passes.
     */
    private void handleLanguageSwitchKey() {
        LayoutsModel curLayout;
        LayoutsModel nxtLayout;
        KeyboardSwitcher keyboardSwitcher = null;
        if (mLatinIME != null && mLatinIME.mKeyboardSwitcher != null) {
            keyboardSwitcher = mLatinIME.mKeyboardSwitcher;
        }
        // When a keyboard switcher exists, its onCodeInput switches the language as the language
        // icon does. The language paths below run only without one.
        if (keyboardSwitcher == null && ConditionUtils.isNotNull(mLatinIME)) {
            boolean shouldShowBobbleIntro = AppUtils.shouldShowBobbleIntro(mLatinIME.getApplicationContext(), mLatinIME.getCurrentPackageName(), mLatinIME.getInputAttributes().getEditorInfo());
            if (!ActiveLanguages.getInstance().hasMultipleLayouts()) {
                mLatinIME.switchLanguage(false, shouldShowBobbleIntro);
                AnalyticsLogger.getInstance().logEvent("keyboard view", "Single press language option tapped",
                        "single_press_language_option_tapped", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            } else {
                curLayout = ActiveLanguages.getInstance().getCurrentLayout();
                nxtLayout = ActiveLanguages.getInstance().getNextLayout();
                TypingStats.sendTypingSummary();
                mLatinIME.hideLanguageMenu();
                JSONObject props = new JSONObject();
                try {
                    // A JSON error leaves the properties partly filled; the event is logged
                    // anyway.
                    props.put("from", curLayout.getId());
                    props.put("to", nxtLayout.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsLogger.getInstance().logEventNow("typing", "kb_home",
                        "language_switched", props.toString());
                if (shouldShowBobbleIntro)
                    mLatinIME.showLanguageChangedMessage();
            }
        }
    }

    /**
     * Every non-functional event counts as changing the contents. Enter is handled apart because
     * the editor may expect an action instead of a newline; every other code point goes to
     * handleNonSpecialCharacterEvent.
     */
    private void handleNonFunctionalEvent(final Event event, final InputTransaction inputTransaction,
                                          final BrireRa.SuggestionStripController suggestionStripController) {
        inputTransaction.setDidAffectContents();
        switch (event.mCodePoint) {
            case '\n':
                final EditorInfo editorInfo = getCurrentInputEditorInfo();
                final int imeOptionsActionId = InputTypeUtils.getImeOptionsActionIdFromEditorInfo(editorInfo);
                if (256 == imeOptionsActionId) {
                    // Either we have an actionLabel and we should performEditorAction with
                    // actionId regardless of its value.
                    performEditorAction(editorInfo.actionId);
                } else if (EditorInfo.IME_ACTION_NONE != imeOptionsActionId) {
                    // We didn't have an actionLabel, but we had another action to execute.
                    // EditorInfo.IME_ACTION_NONE explicitly means no action; anything else
                    // is sent to performEditorAction.
                    performEditorAction(imeOptionsActionId);
                } else {
                    // No action label, and the action from imeOptions is NONE: this is a regular
                    // enter key that should input a carriage return.
                    handleNonSpecialCharacterEvent(event, inputTransaction,
                            suggestionStripController);
                }
                break;
            default:
                handleNonSpecialCharacterEvent(event, inputTransaction,
                        suggestionStripController);
                break;
        }
    }

    /**
     * Handle inputting a code point to the editor that's not a separator.
     *
     * @param event The event to handle.
     * @param settingsValues The current values of the settings.
     * @param inputTransaction The transaction in progress.
     */
    private void handleNonSeparatorEvent(final Event event,
            final SettingsValues settingsValues, final InputTransaction inputTransaction) {
        mWordComposer.resetMaxWordLengthOnFirstCharDeletion();
        final int codePoint = event.mCodePoint;
        boolean isComposingWord = mWordComposer.isComposingWord();

        // In phantom space state, a non-connector character promotes the phantom space first.
        if (4 == inputTransaction.mSpaceState && !settingsValues.isWordConnector(codePoint)) {
            // Composing while a phantom space is pending is treated as impossible and throws.
            if (isComposingWord) {
                throw new RuntimeException("Should not be composing here");
            }
            promotePhantomSpace(settingsValues);
        }

        if (mWordComposer.isCursorFrontOrMiddleOfComposingWord()) {
            // If we are in the middle of a recorrection, we need to commit the recorrection
            // first so that we can insert the character at the current cursor position.
            resetEntireInputState(mConnection.getExpectedSelectionStart(),
                    mConnection.getExpectedSelectionEnd(), true /* clearSuggestionStrip */);
            isComposingWord = false;
        }
        // Start composing a new word unless the cursor is touching an existing one.
        if (!isComposingWord && settingsValues.isWordCodePoint(codePoint)
                && settingsValues.needsToLookupSuggestions()) {
            // A new word starts only when the cursor is not touching an existing word (checked
            // against the cache unless the connection is slow), or in languages without spaces; a
            // word-connector code point does not start one.
            if (!mConnection.isCursorTouchingWord(settingsValues.mSpacingAndPunctuations,
                    !mConnection.hasSlowInputConnection())
                    || !settingsValues.mSpacingAndPunctuations.mCurrentLanguageHasSpaces) {
                isComposingWord = !settingsValues.mSpacingAndPunctuations.isWordConnector(codePoint);
                resetComposingState(false /* alsoResetLastComposedWord */);
            }
        }

        if (isComposingWord) {
            mWordComposer.applyProcessedEvent(event, true /*isCorrectionEnabled*/);
            // The shift state at the word's first letter is recorded as its capitalisation mode.
            if (mWordComposer.isSingleLetter()) {
                mWordComposer.setCapitalizedModeAtStartComposingTime(inputTransaction.mShiftState);
            }
            setComposingTextInternal(
                    getTextWithUnderline(mWordComposer.getTypedWord()), 1);
        } else {
            // Outside a word the character may be swapped with a trailing space left by a
            // suggestion pick; otherwise it is sent directly, through transliteration when that is
            // active.
            final boolean swapWeakSpace = tryStripSpaceAndReturnWhetherShouldSwapInstead(
                    event, inputTransaction);

            if (swapWeakSpace && trySwapSwapperAndSpace(event, inputTransaction)) {
                mSpaceState = 3;
            } else {
                sendKeyCodePoint(settingsValues, codePoint, isTransliteration, event.deletePreviousCount);
            }
        }
        inputTransaction.setRequiresUpdateSuggestions();
    }

    /**
     * Handle an event that is neither a functional event, nor a separator.
     * @param event The event to handle.
     * @param inputTransaction The transaction in progress.
     * @param suggestionStripController The controller for the suggestion strip interaction.
     */
    private void handleNonSpecialCharacterEvent(final Event event, final InputTransaction inputTransaction,
                                                final BrireRa.SuggestionStripController suggestionStripController) {
        // Outside a word, any highlight left by the add-to-dictionary hint is removed before the
        // new character lands.
        if (!mWordComposer.isComposingWord()) {
            mConnection.removeBackgroundColorFromHighlightedTextIfNecessary();
            if (mSuggestionStripViewAccessor.isShowingAddToDictionaryHint()) {
                mSuggestionStripViewAccessor.dismissAddToDictionaryHint();
                mTextDecorator.reset();
            }
        }

        final int codePoint = event.mCodePoint;
        // The live space state is cleared here, but inputTransaction keeps the value captured at
        // the start, and the handlers below read that snapshot.
        mSpaceState = 0;
        // OTHER_SYMBOL characters such as emoji take the separator path, so they end the current
        // word like punctuation does.
        if (!inputTransaction.mSettingsValues.isWordSeparator(codePoint)
                && (Character.getType(codePoint) != Character.OTHER_SYMBOL)) {
            // In phantom space state a pending word is committed with an empty separator before
            // the new character, or the recorrection is reset when the cursor sits inside it.
            if (4 == inputTransaction.mSpaceState) {
                if (mWordComposer.isCursorFrontOrMiddleOfComposingWord()) {
                    resetEntireInputState(
                            mConnection.getExpectedSelectionStart(),
                            mConnection.getExpectedSelectionEnd(),
                            true  /* clearSuggestionStrip */);
                } else {
                    commitTyped(inputTransaction.mSettingsValues, "", true);
                }
            }
            handleNonSeparatorEvent(event, inputTransaction.mSettingsValues, inputTransaction);
        } else {
            handleSeparatorEvent(event, inputTransaction, suggestionStripController);
        }
    }

    /**
     * Handle input of a separator code point.
     * @param event The event to handle.
     * @param inputTransaction The transaction in progress.
     * @param suggestionStripController The controller for the suggestion strip interaction.
     */
    private void handleSeparatorEvent(final Event event, final InputTransaction inputTransaction,
                                      final BrireRa.SuggestionStripController suggestionStripController) {
        // Timing for the latency debug log only.
        long deletTime = System.currentTimeMillis();
        final int codePoint = event.mCodePoint;
        final SettingsValues settingsValues = inputTransaction.mSettingsValues;
        final boolean isComposingWord = mWordComposer.isComposingWord();
        // A space typed while composing in a language without spaces is not sent to the editor.
        final boolean shouldAvoidSendingCode = ' ' == codePoint
                && !settingsValues.mSpacingAndPunctuations.mCurrentLanguageHasSpaces && isComposingWord;
        if (isTransliteration) {
            mWordComposer.checkTransliterationOnSeparatorEvent();
        }
        if (mWordComposer.isCursorFrontOrMiddleOfComposingWord()) {
            // If we are in the middle of a recorrection, we need to commit the recorrection
            // first so that we can insert the separator at the current cursor position.
            resetEntireInputState(mConnection.getExpectedSelectionStart(),
                    mConnection.getExpectedSelectionEnd(), true  /* clearSuggestionStrip */);
        }
        if (mWordComposer.isComposingWord()) {
            // With auto-correction on and no transliteration, the best candidate is committed and
            // the separator recorded; otherwise the typed word is committed and the logging flag
            // for auto-correction cleared.
            if (settingsValues.mAutoCorrectionEnabledPerUserSettings && !isTransliteration) {
                // The recorded separator is empty when the space is withheld, so revertCommit does
                // not delete a space that never reached the editor.
                final String separator = shouldAvoidSendingCode ? "" :
                        StringUtils.newSingleCodePointString(codePoint);
                commitCurrentAutoCorrection(settingsValues, separator, suggestionStripController, true);
                inputTransaction.setDidAutoCorrect();
            } else {
                BrireRa.autoCorrectAcid = false;
                commitTyped(settingsValues, StringUtils.newSingleCodePointString(codePoint), true);
            }
        }

        final boolean swapWeakSpace = tryStripSpaceAndReturnWhetherShouldSwapInstead(event, inputTransaction);

        // A quote inside an open quote or after a digit counts as closing, which affects both
        // phantom-space promotion and whether phantom state is kept afterwards.
        final boolean isInsideDoubleQuoteOrAfterDigit = '"' == codePoint
                && mConnection.isInsideDoubleQuoteOrAfterDigit();

        final boolean needsToPromotePhantomSpace;
        // Promotion rules in phantom space state: a quote promotes unless it is closing, a
        // clustering symbol right after another clustering symbol does not promote, and any other
        // separator promotes only if it is usually preceded by a space.
        if (4 == inputTransaction.mSpaceState) {
            if ('"' == codePoint) {
                needsToPromotePhantomSpace = !isInsideDoubleQuoteOrAfterDigit;
            } else if (!settingsValues.mSpacingAndPunctuations.isClusteringSymbol(codePoint)
                    || !settingsValues.mSpacingAndPunctuations.isClusteringSymbol(mConnection.getCodePointBeforeCursor())) {
                needsToPromotePhantomSpace = settingsValues.isUsuallyPrecededBySpace(codePoint);
            } else {
                needsToPromotePhantomSpace = false;
            }
        } else {
            needsToPromotePhantomSpace = false;
        }
        if (needsToPromotePhantomSpace) {
            promotePhantomSpace(settingsValues);
        }

        // The branches are tried in order: double-space period, then swap with a trailing space,
        // then a plain space, then any other separator.
        if (tryPerformDoubleSpacePeriod(event, inputTransaction)) {
            mSpaceState = 1;
            inputTransaction.setRequiresUpdateSuggestions();
        } else if (swapWeakSpace && trySwapSwapperAndSpace(event, inputTransaction)) {
            mSpaceState = 2;
            // Likewise, it does not make sense to suggest anything after inserting
            // a trailing space that we might need to remove.
            mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
        } else if (' ' == codePoint) {
            if (!mSuggestedWords.isPunctuationSuggestions()) {
                // A plain space sets state 3 unless punctuation suggestions are showing, and opens
                // the double-space window from this transaction's timestamp.
                mSpaceState = 3;
            }
            startDoubleSpacePeriodCountdown(inputTransaction);

            // In case of space input, call updating suggestion to show next set of words.
            if (isComposingWord && !mSuggestedWords.isEmpty() && !isIndic) {
                int firstIndex = 2;
                if (mSuggestedWords.size() <= 2 || mSuggestedWords.getWord(2) == null
                        || mSuggestedWords.getWord(2).matches("[0-9A-Za-z!-/:-@_ ]+")) {
                    if (mSuggestedWords.size() > 1 && mSuggestedWords.getWord(1) != null
                            && !mSuggestedWords.getWord(1).matches("[0-9A-Za-z!-/:-@_ ]+"))
                        firstIndex = 1;
                    else
                        firstIndex = 0;
                }
                if (firstIndex == 0)
                    inputTransaction.setRequiresUpdateSuggestions();
                else if ((!settingsValues.mBigramPredictionEnabled)) {
                    mLatinIME.showSuggestionIndex(firstIndex);
                } else {
                   mLatinIME.applyBigramSuggestion(mSuggestedWords.getWord(1));
                }
            } else if(isIndic)
               inputTransaction.setRequiresUpdateSuggestions();
            // The space is sent only when it was not withheld for a spaceless language;
            // afterwards, if transliteration changed the raw word, the change is logged with the
            // index of the last token.
            if (!shouldAvoidSendingCode) {
                sendKeyCodePoint(settingsValues, codePoint, false, event.deletePreviousCount);
                String transliterated = mWordComposer.getRegexTransliteration();
                if (isTransliteration && !mWordComposer.getActualWordCache().equals(transliterated)) {
                    String[] listText = mLatinIME.getCurrentText().split(" ");
                    handleAcidAddTextHistoryEvent("transliteration", mWordComposer.getActualWordCache(), transliterated, listText.length - 1, false);
                }
            }
        } else {
            if ((4 == inputTransaction.mSpaceState &&
                    settingsValues.isUsuallyFollowedBySpace(codePoint))
                    || ('"' == codePoint && isInsideDoubleQuoteOrAfterDigit)) {
                // If we are in phantom space state, and the user presses a separator, we want to
                // stay in phantom space state so that the next keypress has a chance to add the
                // space.
                mSpaceState = 4;
            }
            // Other separators are sent directly and the strip turns neutral, since there is no
            // word to suggest for.
            sendKeyCodePoint(settingsValues, codePoint, false, event.deletePreviousCount);
            mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
        }
        inputTransaction.requireShiftUpdate(1);
        // After any separator, transliteration replacement is re-enabled for the next word.
        if (isTransliteration) {
            mWordComposer.setCanReplaceWithTransliterator(true);
            mConnection.setCanReplaceWithTransliterator(true);
        }
        deletTime = System.currentTimeMillis() - deletTime;
        DebugLog.logDebug(TAG, "handleSeparatorEvent latency: " + deletTime + " ms");
    }

    /**
     * The swipe helpers log only while swipeLoggingEnabled() is true, unlike the Acid helpers
     * which act when their setting is false; they also skip password fields and catch every
     * exception.
     */
    private void handleSwipeTextEvent(String word, String toSwipeJSON) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (BobbleApp.getInstance().getPrefs().swipeLoggingEnabled().getValue() && word != null) {
                    DebugLog.logDebug("BobbleSwipeLogger", "handleSwipeTextEvent, text : " + word);
                    SwipeLogger.getInstance(mLatinIME.getBaseContext()).switchToNewSwipe(word, toSwipeJSON);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSwipeTextRejectionEvent(boolean isRejected) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (BobbleApp.getInstance().getPrefs().swipeLoggingEnabled().getValue()) {
                    DebugLog.logDebug("BobbleSwipeLogger", "handleSwipeTextRejectionEvent, isRejected : " + String.valueOf(isRejected));
                    SwipeLogger.getInstance(mLatinIME.getBaseContext()).logTextRejection(isRejected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSwipeTextUpdateEvent(String word) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (BobbleApp.getInstance().getPrefs().swipeLoggingEnabled().getValue() && word != null) {
                    DebugLog.logDebug("BobbleSwipeLogger", "handleSwipeTextUpdateEvent, text : " + word);
                    SwipeLogger.getInstance(mLatinIME.getBaseContext()).logTextReplace(word);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the FST transliteration model named by LanguageResources. Returns null when the name
     * is blank, the resource check fails or init throws, the last case also reporting the stack
     * trace as an analytics error. When logging is on, the time since languageStartLoadTime is
     * recorded. enableFstTransliteration runs it on an io thread.
     */
    private BobbleFSTTransliterator initialiseFstTransliterator(boolean isLoggingEnable, Long languageStartLoadTime) {
        String fileName;
        BobbleFSTTransliterator fstTransliterator;
        try {
            fileName = LanguageResources.getInstance().getTransliterationModelUri();
            DebugLog.logDebug("LanguageDebugging", "Loading fst model path :" + fileName);
            if (ConditionUtils.isBlank(fileName)) {
                return null;
            }
            if (!FileUtils2.hasDrawableResource(BobbleApp.getInstance().getApplicationContext(), fileName)) {
                return null;
            }
            fstTransliterator = new BobbleFSTTransliterator();
            fstTransliterator.init(fileName);
            if (isLoggingEnable) {
                TransliterationTimeLogger.getInstance().logSuccess(System.currentTimeMillis() - languageStartLoadTime);
            }
            return fstTransliterator;
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logEvent("ERROR LOG", "Transliteration Initialise Error",
                    "transliteration_initialise_error", AppUtils2.stackTraceToString(e), System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            AppUtils2.logError(TAG, e);
            return null;
        }
    }

    /**
     * Loads the mapping-based transliterator. If the configured path fails the resource check, a
     * fixed file in the app's private 'languages' directory is tried instead, and the second check
     * uses the application context. Returns null when no file qualifies or on any exception, which
     * is reported to analytics; enableTransliteration runs it on an io thread.
     */
    private BobbleTransliterator initialiseTransliterator(boolean isLoggingEnable, Long languageStartLoadTime, Context context) {
        String fileName;
        BobbleTransliterator transliterator;
        try {
            //get file name
            fileName = LanguageResources.getInstance().getTransliterationMappingUri2();
            DebugLog.logDebug("LanguageDebugging", "Loading trans path :" + fileName);
            if (!FileUtils2.hasDrawableResource(context, fileName))
                fileName = context.getDir("languages", Context.MODE_PRIVATE).toString() + File.separator + "mr_transliteration_mapping.bin";
            //check if file not exist return.
            if (ConditionUtils.isBlank(fileName)) {
                return null;
            }
            if (!FileUtils2.hasDrawableResource(BobbleApp.getInstance().getApplicationContext(), fileName))
                return null;
            transliterator = new BobbleTransliterator();
            transliterator.init(fileName, "", "", "");
            if (isLoggingEnable) {
                TransliterationTimeLogger.getInstance().logSuccess(System.currentTimeMillis() - languageStartLoadTime);
            }
            return transliterator;
        } catch (Exception e) {
            AnalyticsLogger.getInstance().logEvent("ERROR LOG", "Transliteration Initialise Error",
                    "transliteration_initialise_error", AppUtils2.stackTraceToString(e), System.currentTimeMillis()/1000, Constants.StepCount.THREE);
            AppUtils2.logError(TAG, e);
        }
        return null;
    }

    /**
     * Checks if a string is a resumable word: it starts with a word character that is
     * neither a single quote nor a hyphen.
     **/
    private static boolean isResumableWord(final SettingsValues settingsValues, final String word) {
        // Requires a non-empty word, since codePointAt(0) throws on an empty string;
        // restartSuggestionsOnWordTouchedByCursor reaches this only after returning early on an
        // empty range.
        final int firstCodePoint = word.codePointAt(0);
        return settingsValues.isWordCodePoint(firstCodePoint)
                && '\'' != firstCodePoint
                && '-' != firstCodePoint;
    }

    /**
     * Called on a user press on the settings key.
     */
    private void onSettingsKeyPressed() {
        // Calls toggleActions on the host and then refreshKeyboard so the toggled state is drawn.
        if (mLatinIME != null) {
            //toggle current key board
            mLatinIME.toggleActions();
            mLatinIME.refreshKeyboard();
        }
    }

    /**
     * Feeds a word into the user history dictionary with its previous-word context, but only in
     * general text or email fields, on a fast connection and for a non-empty word.
     */
    private void performAdditionToUserHistoryDictionary(final SettingsValues settingsValues,
            final String suggestion, final PrevWordsInfo prevWordsInfo, final LastComposedWord lastComposedWord) {
        final InputAttributes inputAttributes = settingsValues.mInputAttributes;
        // Only general text and e-mail fields feed the user history dictionary.
        if (!inputAttributes.mIsGeneralTextInput && !inputAttributes.mIsEmail) return;
        // Skip when the input connection is slow.
        if (mConnection.hasSlowInputConnection()) return;
        // We don't add empty words.
        if (TextUtils.isEmpty(suggestion)) return;
        // Source is 3 when a LastComposedWord is given, as revertCommit does, and 1 otherwise.
        final int source = (lastComposedWord != null) ? 3 : 1;
        // The auto-capitalised flag comes from that word or else from the current composer, and is
        // true only if the word was auto-capitalised and is not mostly caps.
        final boolean isAutoCapitalized = (lastComposedWord != null) ? lastComposedWord.wasAutoCapitalized() && !lastComposedWord.isMostlyCaps() : mWordComposer.wasAutoCapitalized() && !mWordComposer.isMostlyCaps();
        // Whole seconds of wall-clock time: 5,250 ms gives 5.
        final int timeStampInSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(
                System.currentTimeMillis());

        mDictionaryFacilitator.addToUserHistory(suggestion, isAutoCapitalized, prevWordsInfo, timeStampInSeconds, settingsValues.mBlockPotentiallyOffensive, source, isTransliteration);
        // PromptHelper is notified of every word that reaches this point.
        PromptHelper.onWordTyped();
    }

    /**
     * Handle an editor action.
     *
     * @param actionId the action to perform.
     */
    private void performEditorAction(final int actionId) {
        DebugLog.logDebug(TAG, "performEditorAction called, actionId : " + String.valueOf(actionId));
        mConnection.performEditorAction(actionId);
    }

    /**
     * Perform a recapitalization cycle at the current selection.
     *
     * @param settingsValues the currently fetched settings values.
     */
    private void performRecapitalization(final SettingsValues settingsValues) {
        // Works only on a non-empty selection while recapitalisation is enabled, which is after
        // the cursor has moved at least once since startInput.
        if (!mConnection.hasSelection() || !mRecapitalizeStatus.mIsEnabled()) return;
        final int selectionStart = mConnection.getExpectedSelectionStart();
        final int selectionEnd = mConnection.getExpectedSelectionEnd();
        final int numCharsSelected = selectionEnd - selectionStart;
        if (numCharsSelected > 102400) {
            // We bail out if we have an excessive text length selected.
            return;
        }
        // A new cycle starts when none is running or the selection has moved; otherwise the
        // existing cycle advances to its next mode. start captures the selected text, locale and
        // separators, and trim narrows the range.
        if (!mRecapitalizeStatus.isStarted() || !mRecapitalizeStatus.isSetAt(selectionStart, selectionEnd)) {
            final CharSequence selectedText = mConnection.getSelectedText(0);
            if (TextUtils.isEmpty(selectedText)) {
                // Race condition, or touch edit.
                return;
            }
            mRecapitalizeStatus.start(selectionStart, selectionEnd, selectedText.toString(), settingsValues.mLocale, settingsValues.mSpacingAndPunctuations.mSortedWordSeparators);
            mRecapitalizeStatus.trim();
        }
        // The selection is replaced by deleting backwards from its end and committing the new
        // text: selecting 10..15 deletes 5 characters and commits the recapitalised 5 characters,
        // then the selection is restored from the status's new bounds.
        mConnection.finishComposingText();
        mRecapitalizeStatus.rotate();
        mConnection.setSelection(selectionEnd, selectionEnd);
        mConnection.deleteSurroundingText(numCharsSelected, 0);
        mConnection.commitText(FontsMapper.getInstance().getNameWithFont(mRecapitalizeStatus.getRecapitalizedString(), mLatinIME.getCurrentLanguageName()), 0);
        mConnection.setSelection(mRecapitalizeStatus.getNewCursorStart(), mRecapitalizeStatus.getNewCursorEnd());
    }

    /**
     * Drops the leading period of a text like ".com" when a period is already before the cursor.
     *
     * @param separatorString the text to be committed.
     * @return the text to commit.
     */
    private String performSpecificTldProcessingOnTextInput(final String separatorString) {
        // For text such as '.com' typed after 'example.', the leading period is dropped to give
        // 'com'; the space state is cleared for any such text whether or not a period precedes the
        // cursor.
        DebugLog.logDebug(TAG, "performSpecificTldProcessingOnTextInput called, text : " + separatorString);
        String text = separatorString;
        if (text.length() > 1 && text.charAt(0) == '.' && Character.isLetter(text.charAt(1))) {
            mSpaceState = 0;
            if ('.' == mConnection.getCodePointBeforeCursor()) {
                text = text.substring(1);
            }
        }
        return text;
    }

    private void promotePhantomSpace(final SettingsValues settingsValues) {
        // Inserts the pending phantom space only if automatic spaces are on and the language uses
        // spaces, and not after text that looks like a URL.
        if (settingsValues.shouldInsertSpacesAutomatically() && settingsValues.mSpacingAndPunctuations.mCurrentLanguageHasSpaces) {
            // Don't insert a space inside what looks like a URL.
            if (!mConnection.textBeforeCursorLooksLikeURL()) sendKeyCodePoint(settingsValues, ' ', false, 0);
        }

    }

    /**
     * Clears the composing word; with the flag set it also forgets the last commit, so a backspace
     * can no longer revert it.
     */
    private void resetComposingState(final boolean alsoResetLastComposedWord) {
        DebugLog.logDebug(TAG, "resetComposingState called, alsoResetLastComposedWord : " + String.valueOf(alsoResetLastComposedWord));
        mWordComposer.reset();
        if (alsoResetLastComposedWord) {
            mLastComposedWord = LastComposedWord.NOT_A_COMPOSED_WORD;
        }
    }

    /**
     * Reset the entire input state.
     *
     * This includes current word composition, composing span, selection state, etc.
     *
     * @param newSelStart the new selection start, in java characters.
     * @param newSelEnd the new selection end, in java characters.
     * @param clearSuggestionStrip whether this method should clear the suggestion strip.
     */
    private void resetEntireInputState(final int newSelStart, final int newSelEnd, final boolean clearSuggestionStrip) {
        DebugLog.logDebug(TAG, "resetEntireInputState called, clearSuggestionStrip : " + String.valueOf(clearSuggestionStrip));
        // Read before resetComposingState clears the composer, so the connection still knows to
        // finish the composing region.
        final boolean shouldFinishComposition = mWordComposer.isComposingWord();
        resetComposingState(true /* alsoResetLastComposedWord */);
        if (clearSuggestionStrip) {
            mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
        }
        mConnection.resetCachesUponCursorMoveAndReturnSuccess(newSelStart, newSelEnd, shouldFinishComposition);
    }


    /**
     * Reverts a previous commit with auto-correction.
     * <p>
     * This is triggered upon pressing backspace just after a commit with auto-correction.
     *
     * @param inputTransaction The transaction in progress.
     * @param settingsValues The current values for the settings.
     */
    private void revertCommit(final InputTransaction inputTransaction,
                              final SettingsValues settingsValues) {
        // Reached only while mLastComposedWord.canRevertCommit holds; the undo and its algorithm
        // are counted in the statistics first.
        TypingStats.recordAutocorrectUndo();
        if(mLastComposedWord.mDictTypeUsed!=null)
            TypingStats.recordAutocorrectAlgoUndo(mLastComposedWord.mDictTypeUsed);

        // The typed word may be null, so an empty string stands for it in the hint length and the
        // history check below.
        String typed = mLastComposedWord.mTypedWord != null ? mLastComposedWord.mTypedWord.toString() : "";

        final CharSequence committedWord = mLastComposedWord.mCommittedWord;
        final boolean isAutoCap = mLastComposedWord.wasAutoCapitalized() && !mLastComposedWord.isMostlyCaps();
        final String originallyTypedWord = committedWord.toString();
        // The editor holds the font-mapped word plus its separator, so that many characters are
        // deleted: 'the' plus ' ' gives 4 when font mapping keeps the length.
        final int cancelLength = FontsMapper.getInstance().getNameWithFont(committedWord.toString(), mLatinIME.getCurrentLanguageName()).length()+mLastComposedWord.mSeparatorString.length();
        mConnection.deleteSurroundingText(cancelLength, 0);
        // The committed form is unlearned and the typed form learned with source 3, undoing what
        // the commit taught the history dictionary.
        if (!TextUtils.isEmpty(committedWord)) {
            unlearnWord(originallyTypedWord, isAutoCap);
        }
        if (!TextUtils.isEmpty(typed))
            performAdditionToUserHistoryDictionary(settingsValues, typed, mConnection.getPrevWordsInfoFromNthPreviousWord(settingsValues.mSpacingAndPunctuations, mWordComposer.isComposingWord() ? 2 : 1, mLatinIME), mLastComposedWord);
        // What goes back is the original typed word plus the same separator, e.g. 'teh ' after
        // undoing 'the '.
        String stringToInsert = mLastComposedWord.mTypedWord + mLastComposedWord.mSeparatorString;

        final SpannableString textToCommit = new SpannableString(stringToInsert);
        // When the committed word carries spans, a SuggestionSpan is built whose first entry is
        // the committed word, followed by the other suggestions from spans in the current locale;
        // other spans are copied over every character but the last.
        if (committedWord instanceof SpannableString) {
            final SpannableString committedWordWithSuggestionSpans = (SpannableString) committedWord;
            final Object[] spans = committedWordWithSuggestionSpans.getSpans(
                    0, committedWord.length(), Object.class);
            final int lastCharIndex = textToCommit.length() - 1;
            final ArrayList<String> originallyTypedWordArray = new ArrayList<>();

            originallyTypedWordArray.add(originallyTypedWord);
            for (Object span : spans) {
                if (span instanceof SuggestionSpan) {
                    final SuggestionSpan suggestionSpan = (SuggestionSpan) span;
                    if (suggestionSpan.getLocale().equals(inputTransaction.mSettingsValues.mLocale.toString())) {
                        String[] suggestions = suggestionSpan.getSuggestions();
                        for (String suggestion : suggestions) {
                            if (suggestion.equals(originallyTypedWord))
                                continue;
                            originallyTypedWordArray.add(suggestion);
                        }
                    }
                } else {
                    textToCommit.setSpan(span, 0, lastCharIndex,
                            committedWordWithSuggestionSpans.getSpanFlags(span));
                }
            }
            textToCommit.setSpan(new SuggestionSpan(
                            inputTransaction.mSettingsValues.mLocale,
                            originallyTypedWordArray.toArray(new String[originallyTypedWordArray.size()]),
                            0),
                    0, lastCharIndex, 0);
        }
        // The hint applies when the typed word differs from the commit and is not yet a valid
        // word, given the UI setting and cursor monitoring.
        final boolean shouldShowAddToDictionaryHint =
                shouldShowAddToDictionaryForTypedWord(mLastComposedWord, settingsValues);
        // In spaced languages the text is committed, highlighted over the typed word's length when
        // the hint applies; in spaceless languages it becomes the composing word again.
        if (inputTransaction.mSettingsValues.mSpacingAndPunctuations.mCurrentLanguageHasSpaces) {
            if (shouldShowAddToDictionaryHint) {
                mConnection.commitTextWithBackgroundColor(FontsMapper.getInstance().getNameWithFont(textToCommit.toString(), mLatinIME.getCurrentLanguageName()), 1, settingsValues.mTextHighlightColorForAddToDictionaryIndicator, typed.length());
            } else {
                mConnection.commitText(FontsMapper.getInstance().getNameWithFont(textToCommit.toString(), mLatinIME.getCurrentLanguageName()), 1);
            }
        } else {
            final int[] codePoints = StringUtils.toCodePointArray(stringToInsert);
            mWordComposer.setComposingWord(codePoints, mLatinIME.getCodePointsInfo(codePoints));
            if (shouldShowAddToDictionaryHint) {
                setComposingTextInternalWithBackgroundColor(textToCommit, 1, settingsValues.mTextHighlightColorForAddToDictionaryIndicator, typed.length());
            } else {
                setComposingTextInternal(textToCommit, 1);
            }
        }
        // Forgetting the commit makes a second backspace an ordinary delete.
        mLastComposedWord = LastComposedWord.NOT_A_COMPOSED_WORD;
        inputTransaction.setRequiresUpdateSuggestions();
    }

    /**
     * Both events share eventTime as their down time; the up event gets a fresh uptime, and both
     * are flagged as coming from the soft keyboard.
     */
    private void sendDownUpKeyEvent(final int code) {
        final long eventTime = SystemClock.uptimeMillis();
        mConnection.sendKeyEvent(new KeyEvent(
                eventTime, eventTime, KeyEvent.ACTION_DOWN, code, 0, 0,
                KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        mConnection.sendKeyEvent(new KeyEvent(
                SystemClock.uptimeMillis(), eventTime,
                KeyEvent.ACTION_UP, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
    }

    /**
     * Digits become real key events: '7' (55) minus '0' plus KEYCODE_0 gives KEYCODE_7, and they
     * return before the deletePrevious step. A newline on old platforms becomes an ENTER key
     * event; other code points are transliterated when requested in Indic mode, or else committed
     * in the current language's font after deleting deletePrevious characters.
     */
    private void sendKeyCodePoint(final SettingsValues settingsValues, final int codePoint,
                                  final boolean shouldEnableTransliteration, final int deletePrevious) {
        // Digits are sent as key events.
        if (codePoint >= '0' && codePoint <= '9') {
            sendDownUpKeyEvent(codePoint - '0' + KeyEvent.KEYCODE_0);
            return;
        }

        if ('\n' == codePoint && settingsValues.isBeforeJellyBean()) {
            sendDownUpKeyEvent(KeyEvent.KEYCODE_ENTER);
        } else if (shouldEnableTransliteration && isIndic) {
            mConnection.applyTransliteration(StringUtils.newSingleCodePointString(codePoint), 1, true);
        } else {
            if (deletePrevious > 0) {
                mConnection.deleteSurroundingText(deletePrevious, 0);
            }
            mConnection.commitText(FontsMapper.getInstance().getNameWithFont(StringUtils.newSingleCodePointString(codePoint), mLatinIME.getCurrentLanguageName()), 1);
        }
    }

    /**
     * Plain composing text: the transparent colour skips the highlight span.
     */
    private void setComposingTextInternal(final CharSequence text, final int newCursorPosition) {
        setComposingTextInternalWithBackgroundColor(text, newCursorPosition, Color.TRANSPARENT, text.length());
    }

    /**
     * A non-transparent colour adds a composing BackgroundColorSpan over the first numChars
     * characters, capped at the text length, so 'teh ' with numChars 3 covers 'teh'. The text then
     * goes through FontsMapper for the current language before setComposingText.
     */
    private void setComposingTextInternalWithBackgroundColor(
            final CharSequence text, final int newCursorPosition, final int color, int numChars) {
        final CharSequence textToSet;
        if (color != Color.TRANSPARENT) {
            final SpannableString spannableString = new SpannableString(text);
            final BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(color);
            spannableString.setSpan(backgroundColorSpan, 0, Math.min(numChars, spannableString.length()),
                    Spanned.SPAN_COMPOSING | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textToSet = spannableString;
        } else {
            textToSet = text;
        }

        mConnection.setComposingText(FontsMapper.getInstance().getNameWithFont(textToSet.toString(), mLatinIME.getCurrentLanguageName()), newCursorPosition);
    }

    /**
     * Retrieves whether we should show the "add to dictionary" hint for the typed word.
     *
     * When the settings value to show UI is false, this always returns false. Otherwise, this
     * returns true if the typed word differs from the committed one, the user dictionary is
     * enabled and the typed word is not already valid.
     */
    private boolean shouldShowAddToDictionaryForTypedWord(final LastComposedWord lastComposedWord,
                                                          final SettingsValues settingsValues) {
        // The hint needs cursor-anchor monitoring, which startInput requests only when
        // mShouldShowUiToAcceptTypedWord is set.
        if (!mConnection.isCursorAnchorInfoMonitorEnabled()) {
            return false;
        }
        if (!settingsValues.mShouldShowUiToAcceptTypedWord) {
            return false;
        }
        if (TextUtils.isEmpty(lastComposedWord.mTypedWord)) {
            return false;
        }
        if (TextUtils.equals(lastComposedWord.mTypedWord, lastComposedWord.mCommittedWord)) {
            return false;
        }
        if (!mDictionaryFacilitator.isUserDictionaryEnabled()) {
            return false;
        }
        return !mDictionaryFacilitator.isValidWord(lastComposedWord.mTypedWord,
                true /* ignoreCase */);
    }

    /**
     * Retrieves whether we should show the "add to dictionary" hint.
     *
     * @return true if and only if the suggestedWordInfo and the settings avail if showing the hint.
     */
    private boolean shouldShowAddToDictionaryHint(final SuggestedWordInfo suggestedWordInfo) {
        // If the word is a new word, show the "add to dictionary" hint.
        return (suggestedWordInfo.isKindOf(0)
                || suggestedWordInfo.isKindOf(10))
                && !mDictionaryFacilitator.isValidWord(suggestedWordInfo.mWord,
                true /* ignoreCase */)
                && mDictionaryFacilitator.isUserDictionaryEnabled();
    }

    /**
     * Turns a double space into a sentence separator followed by a space, if enabled.
     */
    private boolean tryPerformDoubleSpacePeriod(final Event event,
            final InputTransaction inputTransaction) {
        // Check the setting, the typed character and the countdown. If any of them is not valid,
        // return false.
        if (!inputTransaction.mSettingsValues.mUseDoubleSpacePeriod
                || ' ' != event.mCodePoint
                || !isDoubleSpacePeriodCountdownActive(inputTransaction)) {
            // Any failed precondition returns false and the space is handled as a plain space.
            return false;
        }

        // We only do this when we see the second space after a non-space, so we need to check
        // we have two characters before the cursor.
        final CharSequence lastTwo = mConnection.getTextBeforeCursor(3, 0);
        if (null == lastTwo) return false;
        final int length = lastTwo.length();
        // Fewer than two characters before the cursor means there is no space-plus-character pair
        // to convert.
        if (length < 2) return false;
        if (lastTwo.charAt(length - 1) != ' ') return false; // Not a space
        // The code point before the first space is found even when it is a surrogate pair: for 'ab
        // ' it is 'b', and for an emoji plus space (three units) the pair at 0..1 is detected and
        // read with codePointAt, which qualifies as OTHER_SYMBOL.
        if (!canBeFollowedByDoubleSpacePeriod(Character.isSurrogatePair(lastTwo.charAt(0), lastTwo.charAt(1)) ? Character.codePointAt(lastTwo, length - 3) : lastTwo.charAt(length - 2))) {
            return false;
        }
        // The window is closed so a third space does not convert again; the existing space is
        // deleted and replaced by the language's separator-and-space string, so 'end ' plus a
        // space becomes 'end. ' where that string is '. '.
        cancelDoubleSpacePeriodCountdown();
        mConnection.deleteSurroundingText(1, 0);
        final String sentenceSeparatorAndSpace =
                inputTransaction.mSettingsValues.mSpacingAndPunctuations.mSentenceSeparatorAndSpace;
        mConnection.commitText(FontsMapper.getInstance().getNameWithFont(sentenceSeparatorAndSpace, mLatinIME.getCurrentLanguageName()), 1);
        inputTransaction.requireShiftUpdate(1);
        inputTransaction.setRequiresUpdateSuggestions();
        return true;
    }

    /**
     * @param event the event to handle.
     * @param inputTransaction the transaction in progress.
     * @return whether to swap the space instead. True if it should be swapped, false otherwise.
     */
    private boolean tryStripSpaceAndReturnWhetherShouldSwapInstead(final Event event,
            final InputTransaction inputTransaction) {
        // The trailing space matters only in state 2 or 3 and only for presses from the suggestion
        // strip: characters usually preceded by a space keep it, those usually followed by one ask
        // for a swap, and all others strip it. Enter in state 2 strips it regardless.
        final int codePoint = event.mCodePoint;
        final boolean isFromSuggestionStrip = event.isSuggestionStripPress();
        if ('\n' == codePoint && 2 == inputTransaction.mSpaceState) {
            mConnection.removeTrailingSpace();
            return false;
        }

        if ((3 == inputTransaction.mSpaceState || 2 == inputTransaction.mSpaceState) && isFromSuggestionStrip) {
            if (inputTransaction.mSettingsValues.isUsuallyPrecededBySpace(codePoint))
                return false;
            if (inputTransaction.mSettingsValues.isUsuallyFollowedBySpace(codePoint))
                return true;
            mConnection.removeTrailingSpace();
            return false;
        }
        return false;
    }

    /**
     * Swaps the space before the cursor with the text of the event.
     *
     * @param event the event the user just entered that triggered the swap.
     * @param inputTransaction the transaction in progress.
     * @return whether we swapped. If we return false, the caller should output the code point
     *   instead.
     */
    private boolean trySwapSwapperAndSpace(final Event event, final InputTransaction inputTransaction) {
        DebugLog.logDebug(TAG, "trySwapSwapperAndSpace called, event : " + event.toString());
        // Example: 'word |' plus '.' deletes the space and commits '. ', giving 'word. |'. With no
        // space before the cursor nothing changes and the caller sends the character itself.
        if (' ' != mConnection.getCodePointBeforeCursor()) return false;
        mConnection.deleteSurroundingText(1, 0);
        final String text = event.getTextToCommit() + " ";
        mConnection.commitText(FontsMapper.getInstance().getNameWithFont(text, mLatinIME.getCurrentLanguageName()), 1);
        inputTransaction.requireShiftUpdate(1);
        return true;
    }

    public void addSentenceToUserHistoryDictionary(SettingsValues settingsValues, String completionWord) {
        // The context is a PrevWordsInfo built from a default WordInfo rather than from the text
        // before the cursor.
        performAdditionToUserHistoryDictionary(settingsValues, completionWord, new PrevWordsInfo(new PrevWordsInfo.WordInfo()), null);
    }

    /**
     * A word still composing is counted before the summary is sent; then all text is selected and
     * replaced with nothing, and up to 3000 characters on each side of the cursor are deleted as
     * well.
     */
    public void clearTextOnStickerShare() {
        ClipboardHistory.getInstance().clear();
        if (mWordComposer.isComposingWord()) {
                  TypingStats.recordWord();
                  TypingStats.addCharacters(mWordComposer.getTypedWord().length());
        }
        TypingStats.sendTypingSummary();
        mConnection.selectAllText();
        mConnection.commitText("", 1);

        mConnection.deleteSurroundingText(3000, 3000);
    }

    /**
     * Commits the emoji as plain text, then records a LastComposedWord from the composer and
     * stores the lowercased typed word as a personalisation key for this emoji. Deactivating the
     * record keeps backspace from reverting it as a commit, while isLastInputEmoji lets the next
     * backspace clear the emoji state.
     */
    public void commitChosenEmoji(SettingsValues settingsValues, String emoji, int inputType, String separator) {
        isLastInputEmoji = true;
        ClipboardHistory.getInstance().setActive(true);
        final SuggestedWords suggestedWords = mSuggestedWords;
        final CharSequence chosenWord = SuggestionSpanUtils.getTextWithSuggestionSpan(mLatinIME,
                emoji, suggestedWords);
        mConnection.commitText(emoji, 1);
        final PrevWordsInfo prevWordsInfo =
                        mConnection.getPrevWordsInfoFromNthPreviousWord(
                                settingsValues.mSpacingAndPunctuations,
                                mWordComposer.isComposingWord() ? 2 : 1, mLatinIME);   // We allow linguistic context from two words ago if not composing.
        mLastComposedWord = mWordComposer.commitWord(inputType, chosenWord, separator, prevWordsInfo);
        String emojiKey = mLastComposedWord.mTypedWord.toLowerCase();
        EmojiPersonalizationUtils.insertWordTemp(emojiKey, emoji);
        mLastComposedWord.deactivate();
    }

    public int getDeleteCount() {
        return mDeleteCount;
    }

    /**
     * Lets the host count a delete it handled outside onCodeInput.
     */
    public void incrementDeleteCount() {
        this.mDeleteCount = this.mDeleteCount + 1;
    }

    /**
     * Commits the given text to the text view.
     */
    public void commitTextForFont(final CharSequence charSequence) {
        // After the connection commits the text the composer is reset, since nothing is composing
        // any more, and copy spans are reapplied unless the connection is slow.
        if (mConnection != null) {
            mConnection.commitTextForFont(charSequence);
            mWordComposer.reset();
            if (!mConnection.hasSlowInputConnection() && mLatinIME != null)
                mLatinIME.getSpanController().applySpan(false);
        }
    }

    /**
     * Commits the currently typed word, if any.
     *
     * @param settingsValues the current values of the settings.
     * @param separatorString the separator that's causing the commit.
     * @param isPartialWord whether the word is added to the user history dictionary.
     */
    public void commitTyped(final SettingsValues settingsValues, final String separatorString, boolean isPartialWord) {
        // Commit type 0 keeps the typed word as is; nothing happens when not composing or when the
        // word is empty.
        if (!mWordComposer.isComposingWord()) return;
        final String typedWord = mWordComposer.getTypedWord();
        if (typedWord.length() > 0) {
            commitChosenWord(settingsValues, typedWord, 0, separatorString, true, isPartialWord);
        }
    }

    /**
     * Deletes the selection backwards from its end, then logs a snapshot of the text that remains.
     */
    public void deleteSelectedText() {
        final int length = mConnection.getExpectedSelectionEnd() - mConnection.getExpectedSelectionStart();
        mConnection.setSelection(mConnection.getExpectedSelectionEnd(), mConnection.getExpectedSelectionEnd());
        mConnection.deleteSurroundingText(length, 0);
        try {
            handleAcidTextUpdateEvent(mLatinIME.getCurrentText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clean up the state of the keyboard for the next use.
     */
    public void finishInput() {
        // A composing word counts as a typed word and is finalised in the editor before the state
        // reset; the handler's pending work is reset as well.
        if (mWordComposer.isComposingWord()) {
            TypingStats.recordWord();
            mConnection.finishComposingText();
        }
        resetComposingState(true /* alsoResetLastComposedWord */);
        mInputLogicHandler.reset();
    }

    /**
     * Gets the current auto-caps state, factoring in the space state.
     *
     * @param settingsValues the current values of the settings.
     * @return the auto-caps state, as a combination of {@link TextUtils#CAP_MODE_WORDS},
     * {@link TextUtils#CAP_MODE_SENTENCES} and {@link TextUtils#CAP_MODE_CHARACTERS}.
     */
    public int getCurrentAutoCapsState(final SettingsValues settingsValues) {
        // Returns 0, meaning no caps, when auto-caps is off, overridden by the host, or no editor
        // is attached. Otherwise the connection decides from the input type and the text before
        // the cursor, told whether a phantom space (state 4) is pending.
        if (!settingsValues.mAutoCap || shouldNotAutoCapitalize) return 0;

        final EditorInfo ei = getCurrentInputEditorInfo();
        if (ei == null) return 0;
        final int inputType = ei.inputType;
        // Warning: this depends on mSpaceState, which may not be the most current value. If
        // mSpaceState gets updated later, whoever called this may need to be told about it.
        return mConnection.getCursorCapsMode(inputType, settingsValues.mSpacingAndPunctuations, 4 == mSpaceState);
    }

    /**
     * Inspects the recapitalize mode and recapitalize status to find out which cycle is suitable to
     * be shown at this moment.
     */
    public int getCurrentRecapitalizeState() {
        // -1 means no cycle is active at the current selection; otherwise the status's current
        // mode is returned.
        if (!mRecapitalizeStatus.isStarted() || !mRecapitalizeStatus.isSetAt(mConnection.getExpectedSelectionStart(), mConnection.getExpectedSelectionEnd())) {
            // Not recapitalizing at the moment
            return -1;
        }
        return mRecapitalizeStatus.getCurrentMode();
    }

    /**
     * Get n-th previous word before cursor as context.
     *
     * Returns the n-th previous word before cursor as context for suggestion and dictionary update.
     *
     * @param spacingAndPunctuations the rules for spacing and punctuation
     * @param n a positive number that indicates n-th previous word
     * @return previous words information
     */
    public PrevWordsInfo getPrevWordsInfoFromNthPreviousWordForSuggestion(
            final SpacingAndPunctuations spacingAndPunctuations, final int n) {
        final PrevWordsInfo prevWordsInfoFromConnection;
        // Spaced languages read context from the editor; spaceless ones cannot split the text into
        // words, so the last committed word is used, or beginning of sentence when there is none.
        if (spacingAndPunctuations.mCurrentLanguageHasSpaces) {
            prevWordsInfoFromConnection =
                    mConnection.getPrevWordsInfoFromNthPreviousWord(spacingAndPunctuations, n, mLatinIME);
        } else {
            if (LastComposedWord.NOT_A_COMPOSED_WORD == mLastComposedWord) {
                prevWordsInfoFromConnection = PrevWordsInfo.BEGINNING_OF_SENTENCE;
            } else {
                final PrevWordsInfo.WordInfo wordInfo = new PrevWordsInfo.WordInfo(mLastComposedWord.mCommittedWord.toString());
                prevWordsInfoFromConnection = new PrevWordsInfo(wordInfo);
            }
        }
        return prevWordsInfoFromConnection;
    }

    /**
     * Fetches suggestions for the current composing word and passes them to the callback.
     *
     * @param settingsValues the current values of the settings.
     * @param proximityInfo the current proximity information.
     * @param shiftState the current shift state.
     * @param inputStyle the input style of the request.
     * @param sequenceNumber the sequence number of the request, -1 if unused.
     * @param callback see {@link Suggest.OnGetSuggestedWordsCallback}
     */
    public void getSuggestedWords(final SettingsValues settingsValues,
            final ProximityInfo proximityInfo, final int shiftState, final int inputStyle,
            final int sequenceNumber, final Suggest.OnGetSuggestedWordsCallback callback) {
        long deletTime = System.currentTimeMillis();
        // The composer receives the effective caps mode before the query so results can follow it.
        mWordComposer.adviseCapitalizedModeBeforeFetchingSuggestions(getActualCapsMode(settingsValues, shiftState));
        // n is 2 while composing and 1 otherwise; the transliteration flag and the auto-correction
        // setting travel with the request.
        mSuggest.getSuggestedWords(mWordComposer,
                getPrevWordsInfoFromNthPreviousWordForSuggestion(
                        settingsValues.mSpacingAndPunctuations,
                        mWordComposer.isComposingWord()
                                ? 2 : 1), proximityInfo, new SettingsValuesForSuggestion(settingsValues.mBlockPotentiallyOffensive, settingsValues.mPhraseGestureEnabled, settingsValues.mAdditionalFeaturesSettingValues),settingsValues.mAutoCorrectionEnabledPerUserSettings, inputStyle, sequenceNumber, callback, isTransliteration);
        deletTime = System.currentTimeMillis() - deletTime;
        DebugLog.logDebug(TAG, "latency is: " + deletTime + "ms");
    }

    String getWordAtCursor(final SettingsValues settingsValues, final int currentKeyboardScript) {
        // Returns an empty string when there is a selection, suggestions are off, the language has
        // no spaces, or no word range is found.
        if (mConnection.hasSelection()) {
            return "";
        }
        // Get the word on which the cursor is sitting
        if (!settingsValues.isSuggestionsEnabledPerUserSettings() || !settingsValues.mSpacingAndPunctuations.mCurrentLanguageHasSpaces) {
            return "";
        }
        TextRange range = mConnection.getWordRangeAtCursor(settingsValues.mSpacingAndPunctuations, currentKeyboardScript, this.isTransliteration, this.mLatinIME.getCurrentLanguageName());
        return range != null ? range.mWord.toString() : "";
    }

    /**
     * Detects mixed-script strips by matching entries against ASCII letters, digits, the listed
     * punctuation ranges, underscore and space. With more than two entries, true if entry 2 or
     * entry 1 fails the pattern; with two or fewer only entry 1 counts, so [typed, 'नमस्ते'] gives
     * true and [typed, 'hello'] false.
     */
    public boolean isShowingMixedSuggestions() {
        if (this.mSuggestedWords == null || this.mSuggestedWords.size() <= 2) {
            return this.mSuggestedWords != null && this.mSuggestedWords.size() > 1 && !this.mSuggestedWords.getWord(1).matches("[0-9A-Za-z!-/:-@_ ]+");
        } else
            return !this.mSuggestedWords.getWord(2).matches("[0-9A-Za-z!-/:-@_ ]+") ?
                    true : !this.mSuggestedWords.getWord(1).matches("[0-9A-Za-z!-/:-@_ ]+");
    }

    /**
     * Turning the kill switch on loads the FST transliterator if transliteration is active and
     * none is loaded; turning it off releases it. The composer's WFST flag follows the switch
     * either way.
     */
    public void notifyWFSTKillSwitchChanged(boolean killSwitchStatus) {
        if (killSwitchStatus) {
            if (isTransliteration) {
                if (mWordComposer.getFstTransliterator() == null)
                    enableFstTransliteration(false, mLatinIME, System.currentTimeMillis());
            }
        } else {
            deleteWFSTTransliteratorObject();
        }
        mWordComposer.setEnableWFSTTransliteration(killSwitchStatus);
    }

    /**
     * The highlight and decoration are removed once the word has been added.
     */
    public void onAddWordToUserDictionary() {
        mConnection.removeBackgroundColorFromHighlightedTextIfNecessary();
        mTextDecorator.reset();
    }

    /**
     * Cancels the handler's gesture and clears the strip, dismissing the floating gesture preview.
     */
    public void onCancelBatchInput(final BrireRa.SuggestionStripController suggestionStripController) {
        mInputLogicHandler.onCancelBatchInput();
        suggestionStripController.showSuggestions(SuggestedWords.EMPTY, true  /* dismissGestureFloatingPreviewText */);
    }

    /**
     * Handles a press on a key to input a letter or a non separator to the editor.
     *
     * @param settingsValues the current values of the settings.
     * @param event the event to handle.
     * @param shiftState the current shift state.
     * @param currentKeyboardScript the script of the current layout.
     * @param suggestionStripController the controller for the suggestion strip.
     * @return the complete transaction object
     */
    public InputTransaction onCodeInput(final SettingsValues settingsValues, final Event event, final int shiftState, final int currentKeyboardScript,
                                        final BrireRa.SuggestionStripController suggestionStripController, int position, int cursorStart, int cursorEnd) {
        // A rating popup that has already been shown is barred from showing again once typing
        // continues.
        if (BrireRa.ratingPopup.getWasShown())
            BrireRa.ratingPopup.setCanShow(false);
        // A typed key marks clipboard history inactive; picks and emoji commits mark it active.
        ClipboardHistory.getInstance().setActive(false);
        mWordBeingCorrectedByCursor = null;
        // If the rating prompt is visible, input state is reset at the host's cursor and the
        // prompt hidden before the key is applied.
        if (mLatinIME.getRatingVisibility()) {
            resetEntireInputState(mLatinIME.getCursorStart(), mLatinIME.getCursorEnd(), true  /* clearSuggestionStrip */);
            mLatinIME.hideRating();
        }
        // The composer's combiners may turn one key into a chain of events linked through
        // mNextEvent, all handled by the loop below.
        final Event processedEvent = mWordComposer.processEvent(event);
        final InputTransaction inputTransaction = new InputTransaction(settingsValues,
                processedEvent, SystemClock.uptimeMillis(), mSpaceState,
                getActualCapsMode(settingsValues, shiftState));
        // Deletes at 1000 ms and 1150 ms keep counting; any other key, or a delete arriving more
        // than 200 ms after the previous key, resets the count to 0.
        if (processedEvent.mKeyCode != Key.CODE_DELETE || inputTransaction.mTimestamp > mLastKeyTime + 200) {
            mDeleteCount = 0;
        }
        mLastKeyTime = inputTransaction.mTimestamp;
        // The batch edit groups every change caused by this key into one editor update; it is
        // closed before any logging.
        mConnection.beginBatchEdit();
        // With no word in progress the underline indicator is switched off.
        if (!mWordComposer.isComposingWord()) mIsAutoCorrectionIndicatorOn = false;
        // Any key other than space closes the double-space window.
        if (processedEvent.mCodePoint != ' ')
            cancelDoubleSpacePeriodCountdown();
        String orientation = getOrientation(settingsValues.mDisplayOrientation);
        // Any key but delete re-arms isDeleteWordEventSent.
        if (processedEvent.mKeyCode != Key.CODE_DELETE)
            isDeleteWordEventSent = true;
        Event currentEvent = processedEvent;
        while (null != currentEvent) {
            if (currentEvent.isConsumed()) {
                handleConsumedEvent(currentEvent, inputTransaction);
            } else if (currentEvent.isFunctionalKeyEvent()) {
                handleFunctionalEvent(currentEvent, inputTransaction, currentKeyboardScript,
                        suggestionStripController);
            } else {
                handleNonFunctionalEvent(currentEvent, inputTransaction, suggestionStripController);
            }
            currentEvent = currentEvent.mNextEvent;
        }
        // After a word letter or a delete that leaves nothing composing, the word around the
        // cursor is captured so onUpdateSelection can learn it if the cursor moves away.
        if (!mWordComposer.isComposingWord() && (settingsValues.isWordCodePoint(processedEvent.mCodePoint) || processedEvent.mKeyCode == Key.CODE_DELETE))
            if (!mConnection.hasSlowInputConnection())
                mWordBeingCorrectedByCursor = getWordAtCursor(settingsValues, currentKeyboardScript);
        // The last commit stays revertable only across an auto-correction in this key or the
        // excluded key codes; after any other key backspace no longer reverts it.
        if (!inputTransaction.didAutoCorrect() && processedEvent.mKeyCode != -1
                && processedEvent.mKeyCode != -2
                && processedEvent.mKeyCode != -3)
            mLastComposedWord.deactivate();
        // mEnteredText survives only backspaces, so only an immediate backspace can remove text
        // inserted by onTextInput.
        if (Key.CODE_DELETE != processedEvent.mKeyCode)
            mEnteredText = null;
        mConnection.endBatchEdit();
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                // The excluded codes only log a language switch, for -10. A space logs the
                // finished word tagged as autocorrect, transliteration or user_typed; a delete
                // logs a backspace and marks the previous autocorrect or swipe entry as reverted
                // when its flag is set; any other key logs the tapped character with its
                // coordinates.
                if (processedEvent.mKeyCode == -1 ||
                        processedEvent.mKeyCode == -2 || processedEvent.mKeyCode == -10 || processedEvent.mKeyCode == -3) {
                    if (processedEvent.mKeyCode == -10) {
                        handleAcidLanguageSwitchEvent(LocaleCache.getInstance().getDefaultLanguage());
                    }
                } else {
                    if (processedEvent.mCodePoint == 32) {
                        mTextHolder.getText();
                        // The suggestions here were stored before this key, and entry 1 is the
                        // word auto-correction chose.
                        if (mSuggestedWords.mWillAutoCorrect) {
                            String groundText = mLatinIME.getCurrentInputText();
                            handleAcidTextUpdateEvent(groundText, mSuggestedWords.mTypedWord, mSuggestedWords.getWord(1), "autocorrect", orientation, position, cursorStart, cursorEnd);
                        } else if (isTransliteration) {
                            handleAcidTextUpdateEvent(mLatinIME.getCurrentInputText(), mSuggestedWords.mTypedWord, mWordComposer.getTransliteratedWord(), mWordComposer.getTansliterationType(), orientation, position, cursorStart, cursorEnd);
                        } else {
                            handleAcidTextUpdateEvent(mLatinIME.getCurrentInputText(), mSuggestedWords.mTypedWord, mSuggestedWords.mTypedWord, "user_typed", orientation, position, cursorStart, cursorEnd);
                        }
                    } else if (processedEvent.mKeyCode == Key.CODE_DELETE) {
                        if (BrireRa.autoCorrectAcid) {
                            handleAcidLastTextHistoryUpdateEvent("autocorrect", true);
                            String groundText = mTextHolder.getText();
                            handleAcidBackspaceTappedEvent(groundText, cursorStart, cursorEnd, "autocorrect");
                            handleAcidTextUpdateEvent(groundText, mSuggestedWords.mTypedWord, mSuggestedWords.mTypedWord, "autocorrect", orientation, position, cursorStart, cursorEnd);
                        } else if (BrireRa.swipeAcid) {
                            handleAcidLastTextHistoryUpdateEvent("swipe", true);
                            String groundText = mTextHolder.getText();
                            handleAcidBackspaceTappedEvent(groundText, cursorStart, cursorEnd, "swipe");
                            handleAcidTextUpdateEvent(groundText, mSuggestedWords.mTypedWord, mSuggestedWords.mTypedWord, "swipe", orientation, position, cursorStart, cursorEnd);
                            handleSwipeTextRejectionEvent(true);
                        } else {
                            handleAcidBackspaceTappedEvent(mTextHolder.getText(), cursorStart, cursorEnd, null);
                        }
                    } else {
                        if (Character.isValidCodePoint(event.mCodePoint)) {
                            handleAcidCharacterTappedEvent(mTextHolder.getText(), Character.toChars(event.mCodePoint), System.currentTimeMillis(), event.mX, event.mY, cursorStart, cursorEnd);
                        }
                    }
                    // swipeAcid is cleared after every logged key, while autoCorrectAcid survives
                    // a space so the backspace right after it can be tagged as undoing the
                    // correction.
                    BrireRa.swipeAcid = false;
                    if (processedEvent.mCodePoint != 32) {
                        BrireRa.autoCorrectAcid = false;
                    }
                }
            }
        } catch (Exception e) {
            AppUtils2.logError(AcidEventLogger.TAG, e);
        }
        isLastInputEmoji = false;
        return inputTransaction;
    }

    /**
     * The tail update carries the current sequence number, which is then raised so earlier
     * auto-commit candidates no longer qualify.
     */
    public void onEndBatchInput(InputPointers batchPointers) {
        mInputLogicHandler.updateTailBatchInput(batchPointers, mAutoCommitSequenceNumber);
        mAutoCommitSequenceNumber++;
    }

    /**
     * With text in the field and a non-landscape orientation the logger is only flushed. Otherwise
     * the finished word is recorded, the last commit when the composer is empty or else the
     * composing word, and the session closed; the elapsed nanoseconds go to the debug log.
     */
    public void onFinishAcid(int start, String orientation, Integer x, Integer y) {
        long time = System.nanoTime();
        try {
            String currentText = mLatinIME.getCurrentText();
            DebugLog.logDebug("BobbleAcidLogger", "onFinishAcid called, text " + currentText);
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue()) {
                    if (ConditionUtils.isNotBlank(currentText) && !orientation.equals("landscape"))
                        AcidEventLogger.getInstance(mLatinIME.getBaseContext()).flush();
                    else {
                        if (mWordComposer.getTypedWord() != null && mWordComposer.getTypedWord().isEmpty() && mLastComposedWord.mCommittedWord != null) {
                            AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordFinish(mLastComposedWord.mCommittedWord.toString(), "user_typed", orientation, start, x, y);

                        } else if (mWordComposer.getTypedWord() != null) {
                            AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordFinish(mWordComposer.getTypedWord(), "user_typed", orientation, start, x, y);
                        }
                        AcidEventLogger.getInstance(mLatinIME.getBaseContext()).finishSession();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.logDebug("acidFinishTime", String.valueOf(System.nanoTime() - time));

    }

    /**
     * Closes each swipe logger whose setting is on, skipping password fields.
     */
    public void onFinishSwipeSession() {
        try {
            DebugLog.logDebug("BobbleSwipeLogger", "onFinishSwipeSession called");
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (BobbleApp.getInstance().getPrefs().swipeLoggingEnabled().getValue()) {
                    SwipeLogger.getInstance(mLatinIME.getBaseContext()).closeCurrentSession();
                }
                if (BobbleApp.getInstance().getPrefs().swipeLoggingV2Enabled().getValue()) {
                    SwipeLogger2.getInstance(mLatinIME.getBaseContext()).closeSession();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the screen size from prefs for later Acid sessions, and commits any composing word
     * with no separator and without learning it.
     */
    public void onOrientationChange(final SettingsValues settingsValues) {
        DebugLog.logDebug(TAG, "onOrientationChange called, settingsValues : " + settingsValues.dump());
        mScreenHeight = KeyboardPref.getInstance().getScreenHeight();
        mScreenWidth = KeyboardPref.getInstance().getScreenWidth();
        if (mWordComposer.isComposingWord()) {
            mConnection.beginBatchEdit();
            commitTyped(settingsValues, "", false);
            mConnection.endBatchEdit();
        }
    }

    /**
     * Handles the user picking a suggestion from the suggestion strip.
     *
     * @param settingsValues the current values of the settings.
     * @param suggestionInfo the picked suggestion.
     */
    public InputTransaction onPickSuggestionManually(final SettingsValues settingsValues,
            final SuggestedWordInfo suggestionInfo, final int shiftState,
            final int currentKeyboardScript,
            final BrireRa.SuggestionStripController suggestionStripController, int index, int position, int start, int end) {
        // Marks clipboard history active and clears backspace-slide state before the pick is
        // applied.
        ClipboardHistory.getInstance().setActive(true);
        mLatinIME.resetStatesSetByBackSpaceSlideMode(true);
        final String typedWord = mWordComposer.getTypedWord();
        final SuggestedWords suggestedWords = mSuggestedWords;
        final String suggestion = suggestionInfo.mWord;
        Event event;
        String orientation;
        String groundText;
        String[] list;
        mWordComposer.logSuggestionChosen();
        // In transliteration mode the raw input and the chosen output are stored as a
        // transliteration history pair.
        if (isTransliteration) {
            //record user transliteration history
            mDictionaryFacilitator.addTransliterationHistory(mWordComposer.getActualWordCache(), suggestion);
        }
        // This block only logs, and any failure is caught so the pick goes ahead. Kind 1 logs a
        // suggestion entry; other kinds log a text update, except kind 8 or kind 0 in an empty
        // field, which log a prediction.
        try {
            groundText = mLatinIME.getCurrentText();
            String finalText;
            if (ConditionUtils.isNotBlank(suggestion)) {
                list = groundText.split(" ");
                orientation = getOrientation(settingsValues.mDisplayOrientation);
                if (list.length > 0) {
                    if (suggestionInfo.getKind() == 1) {
                        finalText = getInputWordAfterAppendingSuggestion(mLatinIME.getCurrentInputText(), typedWord, suggestion, start, end);
                        handleAcidAddTextHistoryEvent("suggestion", suggestedWords.mTypedWord, suggestion, list.length - 1, false);
                        handleAcidTextUpdateEvent(finalText, typedWord, suggestion, "suggestion", orientation, position, start, end);
                        if (BrireRa.swipeAcid) {
                            handleSwipeTextUpdateEvent(suggestion);
                        }
                    } else {
                        if (suggestionInfo.getKind() != 8 && (groundText.length() != 0 || suggestionInfo.getKind() != 0)) {
                            finalText = getInputWordAfterAppendingSuggestion(mLatinIME.getCurrentInputText(), typedWord, suggestion, start, end);
                            handleAcidTextUpdateEvent(finalText, typedWord, suggestion, "suggestion", orientation, position, start, end);
                        } else {
                            // The index is the last token's position, one further on when the
                            // field is not empty, since the prediction adds a token.
                            handleAcidAddTextHistoryEvent("prediction", list[list.length - 1], suggestion, groundText.length() == 0 ? list.length - 1 : list.length, false);
                            finalText = getInputWordAfterAppendingSuggestion(mLatinIME.getCurrentInputText(), typedWord, suggestion, start, end);
                            handleAcidTextUpdateEvent(finalText, typedWord, suggestion, "prediction", orientation, position, start, end);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A one-character pick from a punctuation strip is replayed as a key press through
        // onCodeInput, so the separator rules for phantom spaces and swaps apply.
        if (null!=suggestion && suggestion.length() == 1 && suggestedWords.isPunctuationSuggestions()) {
            // Word separators are suggested before the user inputs something.
            // Rather than applying a suggestion, treat it as a separator.
            event = Event.createPunctuationSuggestionPickedEvent(suggestionInfo);
            return onCodeInput(settingsValues, event, shiftState, currentKeyboardScript, suggestionStripController, position, start, end);
        }
        event = Event.createSuggestionPickedEvent(suggestionInfo);
        final InputTransaction inputTransaction = new InputTransaction(settingsValues,
                event, SystemClock.uptimeMillis(), mSpaceState, shiftState);

        inputTransaction.setDidAffectContents();
        mConnection.beginBatchEdit();
        // In phantom space state, promote the space unless the suggestion starts with a
        // separator that is not usually preceded by a space. In the batch input mode, space
        // insertion is prevented.
        if (4 == inputTransaction.mSpaceState
                && suggestion.length() > 0
                && !mWordComposer.isBatchMode()) {
            final int firstCodePoint = suggestion.codePointAt(0);
            if (!settingsValues.isWordSeparator(firstCodePoint)
                    || settingsValues.isUsuallyPrecededBySpace(firstCodePoint)) {
                promotePhantomSpace(settingsValues);
            }
        }
        // Kind 6 carries an application completion: the strip and composer are cleared and the
        // editor's own completion is committed unchanged.
        if (suggestionInfo.isKindOf(6)) {
            mSuggestedWords= SuggestedWords.EMPTY;
            mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
            inputTransaction.requireShiftUpdate(1);
            resetComposingState(true /* alsoResetLastComposedWord */);
            mConnection.commitCompletion(suggestionInfo.mApplicationSpecifiedCompletionInfo);
            mConnection.endBatchEdit();
            return inputTransaction;
        }
        // Read before the commit; an empty typed word marks the pick as a next-word prediction for
        // statistics.
        final boolean zeroTypedWord = mWordComposer.getTypedWord().isEmpty();
            // Commit type 1 with no separator, and the word is learned into history.
            commitChosenWord(settingsValues, suggestion, 1, "",true, true);
            mConnection.endBatchEdit();
            // Don't allow cancellation of manual pick
        mLastComposedWord.deactivate();
        // Space state must be updated before calling updateShiftState
        mSpaceState = 4;
        inputTransaction.requireShiftUpdate(1);
        // Raises the host's static flag recording that a suggestion was picked.
        BrireRa.suggestionPicked = true;

        // We show the "add to dictionary" hint if the word is not in any dictionary.
        boolean showAddToDictionaryHint = shouldShowAddToDictionaryHint(suggestionInfo);

        if (zeroTypedWord) {
            TypingStats.recordPredictPosition(index);
            if (null!=suggestion)
                TypingStats.addPredictSavedCharacters(suggestion.length());
            if (suggestionInfo.mSourceDict.mDictType != null)
                TypingStats.recordPredictAlgo(suggestionInfo.mSourceDict.mDictType);
        } else {
            int suggestionStartPos;
            // A typed-word entry at the first position shifts the suggestion positions by one.
            final SuggestedWordInfo firstMainSuggestion = suggestedWords.getInfo(0);
            // With [typed, 'hello', 'help'] and index 2 the recorded position is 1, since the
            // typed-word entry shifts the list; without that entry it stays 2. Negative positions
            // are not recorded.
            if (firstMainSuggestion != null && firstMainSuggestion.mKindAndFlags == 0)
                suggestionStartPos = index - 1;
            else
                suggestionStartPos = index;
            if (suggestionStartPos >= 0) {
                TypingStats.recordSuggestion(suggestionInfo.mWord, typedWord, suggestionStartPos);
                if (suggestionInfo.mSourceDict.mDictType != null)
                    TypingStats.recordSuggestAlgo(suggestionInfo.mSourceDict.mDictType);
            }
        }
        if (showAddToDictionaryHint) {
            mSuggestionStripViewAccessor.showAddToDictionaryHint(suggestion);
        } else {
            suggestionStripController.setStripMode(0);
        }
        //apply copy spans.
        if(!mConnection.hasSlowInputConnection()&& mLatinIME.getSpanController()!=null)
           mLatinIME.getSpanController().applySpan(false);
        mLatinIME.resetSuggestionsState();
        if (isTransliteration)
            mWordComposer.setCanReplaceWithTransliterator(true);
        return inputTransaction;
    }

    /**
     * Starts an Acid session for a new field: records the language, fills a default screen size
     * when it is unknown, seeds clipboard history and recent emojis from the current text, sets
     * the statistics threshold, then logs a start with or without the existing text. It needs a
     * non-null editor package name, and the emoji scan runs on the computation scheduler.
     */
    public void onStartAcid(EditorInfo editorInfo) {
        String currentText;
        try {
            SettingsValues current = mLatinIME.getSettingsHolder().getCurrent();
            final InputAttributes inputAttributes = current.mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue()) {
                    if (ConditionUtils.isNotNull(editorInfo) && ConditionUtils.isNotNull(editorInfo.packageName)) {
                        lastLanguageCode = LocaleCache.getInstance().getLanguage();
                        if (mScreenWidth == 0 || mScreenHeight == 0) {
                            mScreenHeight = BrireRa.defaultScreenHeight;
                            mScreenWidth = BrireRa.defaultScreenWidth;
                        }
                        currentText = mLatinIME.getCurrentText();
                        if (currentText != null && !currentText.isEmpty()) {
                            ClipboardHistory.getInstance().setText(currentText);
                            EmojiPersonalizationUtils.addEmojisToRecentFromText(currentText).subscribeOn(Schedulers.computation()).subscribe();
                        }
                        DebugLog.logDebug("BobbleAcidLogger", "onStartAcid called, text " + currentText);
                        LayoutsModel currentLayout = ActiveLanguages.getInstance().getCurrentLayout();
                        TypingStats.setAutocorrectThreshold(current.mAutoCorrectionThreshold);
                        if (ConditionUtils.isNotBlank(currentText)) {
                            AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordStart(editorInfo.packageName + current.mInputAttributes.mInputTypeString + currentText,
                                    currentText, editorInfo.packageName, current.mInputAttributes.mInputTypeString, current.mInputAttributes.mImeActionString, BrireRa.keyboardSource, lastLanguageCode,
                                    current.mAutoCorrectionThreshold, current.isSuggestionsEnabledPerUserSettings(), current.mBigramPredictionEnabled, currentLayout.isTransliterationMode(),
                                    mScreenHeight, mScreenWidth);
                        } else {
                            AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordStartEmpty("", editorInfo.packageName, current.mInputAttributes.mInputTypeString,
                                    current.mInputAttributes.mImeActionString, BrireRa.keyboardSource, lastLanguageCode, current.mAutoCorrectionThreshold, current.isSuggestionsEnabledPerUserSettings(),
                                    current.mBigramPredictionEnabled, currentLayout.isTransliterationMode(), mScreenHeight, mScreenWidth);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils2.logError("Utils", e);
        }
    }

    /**
     * Called when a user starts batch input. Resets states and commits the current composing
     * word if any.
     */
    public void onStartBatchInput(final SettingsValues settingsValues,
            final KeyboardSwitcher keyboardSwitcher,
            final BrireRa.SuggestionStripController suggestionStripController) {
        // Before a gesture, pending strip work is cancelled and the sequence number raised; a
        // recorrection is reset, a single typed letter goes through auto-correction, and a longer
        // word is committed as typed.
        mWordBeingCorrectedByCursor = null;
        mInputLogicHandler.onStartBatchInput();
        suggestionStripController.showSuggestions(SuggestedWords.EMPTY, false  /* dismissGestureFloatingPreviewText */);
        suggestionStripController.cancelPending();
        mAutoCommitSequenceNumber++;
        mConnection.beginBatchEdit();
        if (!mWordComposer.isComposingWord()) {
            mConnection.removeBackgroundColorFromHighlightedTextIfNecessary();
        } else if (mWordComposer.isCursorFrontOrMiddleOfComposingWord()) {
            // If we are in the middle of a recorrection, cancel it.
            resetEntireInputState(mConnection.getExpectedSelectionStart(), mConnection.getExpectedSelectionEnd(), true);
        } else if (mWordComposer.isSingleLetter()) {
            // We auto-correct the previous (typed, not gestured) string iff it's one character
            // long. Otherwise the typed part is committed as is.
            commitCurrentAutoCorrection(settingsValues, "", suggestionStripController, true);
        } else {
            commitTyped(settingsValues, "", true);
        }
        // After a letter, digit or character usually followed by a space, a phantom space is set
        // so the gesture word will be separated; the shift state is re-requested only when the
        // keyboard's shift mode already equals the auto-caps state.
        boolean code = false;
        int codePointBeforeCursor = mConnection.getCodePointBeforeCursor();
        if (Character.isLetterOrDigit(codePointBeforeCursor) || settingsValues.isUsuallyFollowedBySpace(codePointBeforeCursor)) {
            if (keyboardSwitcher.getKeyboardShiftMode() != getCurrentAutoCapsState(settingsValues)) {
                code = true;
            }
            mSpaceState = 4;
            if (!code) {
                keyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(settingsValues),
                        getCurrentRecapitalizeState());
            }
        }

        mConnection.endBatchEdit();
        // The gesture word's caps mode comes from the keyboard's current shift mode, read after
        // any update above.
        mWordComposer.setCapitalizedModeAtStartComposingTime(
                getActualCapsMode(settingsValues, keyboardSwitcher.getKeyboardShiftMode()));
    }

    /**
     * Switches each enabled swipe logger to a new session for the editor's package and input type,
     * skipping password fields and editors without a package name.
     */
    public void onStartSwipeSession(EditorInfo editorInfo) {
        try {
            SettingsValues current = mLatinIME.getSettingsHolder().getCurrent();
            final InputAttributes inputAttributes = current.mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (ConditionUtils.isNotNull(editorInfo) && ConditionUtils.isNotNull(editorInfo.packageName)) {
                    lastLanguageCode = LocaleCache.getInstance().getLanguage();
                    if (BobbleApp.getInstance().getPrefs().swipeLoggingEnabled().getValue()) {
                        SwipeLogger.getInstance(mLatinIME.getBaseContext()).switchToNewSession(editorInfo.packageName, current.mInputAttributes.mInputTypeString, lastLanguageCode);
                    }
                    if (BobbleApp.getInstance().getPrefs().swipeLoggingV2Enabled().getValue()) {
                        SwipeLogger2.getInstance(mLatinIME.getBaseContext()).switchSession(editorInfo.packageName, current.mInputAttributes.mInputTypeString, lastLanguageCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils2.logError("Utils", e);
        }
    }

    /**
     * Finishing before restarting commits any composing word under the old combining spec.
     */
    public void onSubtypeChanged(final String newSubtypeName, final SettingsValues settingsValues) {
        DebugLog.logDebug(TAG, "onSubtypeChanged called, combiningSpec : " + newSubtypeName);
        // End composing text and restart with the new combining spec.
        finishInput();
        startInput(newSubtypeName /* combiningSpec */, settingsValues);
    }

    /**
     * Handles input of arbitrary text.
     *
     * @param settingsValues the current settings values.
     * @param event the triggering event; its text is the text to commit.
     * @param shiftState the current shift state.
     * @param suggestionStripController the controller for the suggestion strip.
     */
    public InputTransaction onTextInput(final SettingsValues settingsValues, final Event event,
            final int shiftState,final BrireRa.SuggestionStripController suggestionStripController, int deletePrevious, int pos, Integer gx, Integer gy) {
        // Inserts a whole string at once, recording it so an immediate backspace can remove it as
        // a unit.
        final String rawText = event.getTextToCommit().toString();
        final InputTransaction inputTransaction = new InputTransaction(settingsValues,
                event, SystemClock.uptimeMillis(), mSpaceState,
                getActualCapsMode(settingsValues, shiftState));
        mConnection.beginBatchEdit();
        // A composing word is committed first: auto-corrected with rawText recorded as its
        // separator when allowed, otherwise as typed with the event's code point as separator;
        // neither path learns the word.
        if (mWordComposer.isComposingWord()) {
            if (!isTransliteration && settingsValues.mAutoCorrectionEnabledPerUserSettings)
                commitCurrentAutoCorrection(settingsValues, rawText, suggestionStripController, false);
            else {
                BrireRa.autoCorrectAcid = false;
                commitTyped(settingsValues, StringUtils.newSingleCodePointString(event.mCodePoint), false);
            }
        } else {
            resetComposingState(true /* alsoResetLastComposedWord */);
        }
        String orientation = getOrientation(settingsValues.mDisplayOrientation);
        // Strip mode 1 is requested before the text goes in.
        suggestionStripController.setStripMode(1);
        final String text = performSpecificTldProcessingOnTextInput(rawText);
        try {
            handleAcidTextUpdateEvent(mLatinIME.getCurrentInputText(), rawText, text, "user_typed", orientation, pos, gx, gy);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A pending phantom space is inserted before the text.
        if (4 == mSpaceState) {
            promotePhantomSpace(settingsValues);
        }

        // deletePrevious characters before the cursor are removed before the commit.
        if (deletePrevious > 0) {
            mConnection.deleteSurroundingText(deletePrevious, 0);
        }
        mConnection.commitText(text, 1);
        mConnection.endBatchEdit();
        // Space state must be updated before calling updateShiftState
        mSpaceState = 0;
        // Remembered so an immediate backspace deletes the whole string; onCodeInput clears it on
        // any key but delete.
        mEnteredText = text;
        mWordBeingCorrectedByCursor = null;
        inputTransaction.setDidAffectContents();
        inputTransaction.requireShiftUpdate(1);
        return inputTransaction;
    }

    /**
     * @param settingsValues current values of settings
     * @param batchPointers the pointers that contain the gesture
     * @param keyboardSwitcher the keyboard switcher.
     */
    public void onUpdateBatchInput(final SettingsValues settingsValues,
            final InputPointers batchPointers, final KeyboardSwitcher keyboardSwitcher) {
        // During a phrase gesture, once the best candidate is current and its dictionary allows
        // auto-commit, the first word is committed early: 'good morning sir' splits into 'good'
        // and 'morning sir', the pointers shift to the second word's touch point, and the sequence
        // number is raised so the same candidate cannot commit twice.
        if (settingsValues.mPhraseGestureEnabled) {
            final SuggestedWordInfo bestSuggestion = mSuggestedWords.getAutoCommitCandidate();
            if (bestSuggestion != null
                    && mSuggestedWords.mSequenceNumber >= mAutoCommitSequenceNumber
                    && (bestSuggestion.mSourceDict.shouldAutoCommit(bestSuggestion))) {
                final String[] swipeWordSplits = bestSuggestion.mWord.split(" ", 2);
                batchPointers.shift(bestSuggestion.mIndexOfTouchPointOfSecondWord);
                // Promote the phantom space so that the words are separated, then commit the
                // first word, keeping only the last one in the composing word.
                promotePhantomSpace(settingsValues);
                mConnection.commitText(FontsMapper.getInstance().getNameWithFont(swipeWordSplits[0], mLatinIME.getCurrentLanguageName()), 0);
                mSpaceState = 4;
                keyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(settingsValues),
                        getCurrentRecapitalizeState());
                mWordComposer.setCapitalizedModeAtStartComposingTime(
                        getActualCapsMode(settingsValues, keyboardSwitcher.getKeyboardShiftMode()));
                ++mAutoCommitSequenceNumber;
            }
        }
        mInputLogicHandler.onUpdateBatchInput(batchPointers, mAutoCommitSequenceNumber);
    }

    /**
     * Called when the selection in the editor changes.
     *
     * @return whether we made some changes to the state. If we did, the caller has some work to do.
     */
    public boolean onUpdateSelection(final int oldSelStart, final int oldSelEnd,
            final int newSelStart, final int newSelEnd, final SettingsValues settingsValues, int pos) {
        DebugLog.logDebug(TAG, "onUpdateSelection called");
        // Selection updates the editor reports for edits this class made are ignored, returning
        // false with no state change.
        if (mConnection.isBelatedExpectedUpdate(oldSelStart, newSelStart, oldSelEnd, newSelEnd)) {
            return false;
        }
        mSpaceState = 0;
        // A cursor move inside the composing word keeps the composition: moving from 12 to 10
        // inside a word shifts the composer's cursor by -2. Any other move, or any selection,
        // resets input state and learns the word captured earlier by onCodeInput.
        final boolean selectionChangedOrSafeToReset = oldSelStart != newSelStart
                || oldSelEnd != newSelEnd || !mWordComposer.isComposingWord();
        final boolean hasOrHadSelection = oldSelStart != oldSelEnd || newSelStart != newSelEnd;
        if (!hasOrHadSelection && settingsValues.needsToLookupSuggestions()
                && (!selectionChangedOrSafeToReset
                || mWordComposer.moveCursorByAndReturnIfInsideComposingWord(newSelStart - oldSelStart))) {
            // The cursor moved inside the composing word: only the caches need an update.
            mConnection.resetCachesUponCursorMoveAndReturnSuccess(newSelStart, newSelEnd, false);
        } else {
            resetEntireInputState(newSelStart, newSelEnd, false);
            if (!TextUtils.isEmpty(mWordBeingCorrectedByCursor)) {
                performAdditionToUserHistoryDictionary(settingsValues, mWordBeingCorrectedByCursor,
                        PrevWordsInfo.EMPTY_PREV_WORDS_INFO, null);
            }
        }
        // The cursor has been moved : we now accept to perform recapitalization
        mRecapitalizeStatus.enable();
        mTextDecorator.reset();
        mConnection.removeBackgroundColorFromHighlightedTextIfNecessary();
        // The strip is refreshed and the captured word forgotten after every real cursor move.
        mLatinIME.suggestionStrip.refreshStrip(false, true, false);
        mRecapitalizeStatus.stop();
        mWordBeingCorrectedByCursor = null;
        try {
            String orientation = getOrientation(settingsValues.mDisplayOrientation);
            // The composer's word, or the previous strip's typed word when nothing is composing,
            // is logged with the old selection bounds.
            if (mWordComposer.getTypedWord().isEmpty() && mSuggestedWords.mTypedWord != null) {
                handleAcidTextUpdateEvent(mSuggestedWords.mTypedWord, mSuggestedWords.mTypedWord, "user_typed", orientation, pos, oldSelStart, oldSelEnd);
            } else {
                handleAcidTextUpdateEvent(mWordComposer.getTypedWord(), mWordComposer.getTypedWord(), "user_typed", orientation, pos, oldSelStart, oldSelEnd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Called when a backspace slide event completes.
     */
    public void onUpdateSelectionOnBackSpaceSlideEventComplete() {
        // The same cleanup as after a cursor move, without touching the composing state.
        mRecapitalizeStatus.enable();
        mTextDecorator.reset();
        mConnection.removeBackgroundColorFromHighlightedTextIfNecessary();
        mRecapitalizeStatus.stop();
    }

    /**
     * Called when the tail batch input suggestions are computed.
     *
     * @param settingsValues the current settings values.
     * @param suggestedWords the suggestedWords to show.
     * @param keyboardSwitcher the keyboard switcher.
     */
    public void onUpdateTailBatchInputCompleted(final SettingsValues settingsValues,
                                                final SuggestedWords suggestedWords, final KeyboardSwitcher keyboardSwitcher, int start, Integer gx, Integer gy) {
        // A visible rating prompt is dismissed, and the method returns early when the gesture
        // produced no word.
        if (mLatinIME.getRatingVisibility())
            mLatinIME.dismissRating();

        final String batchInputText;
        batchInputText = suggestedWords.isEmpty() ? null : suggestedWords.getWord(0);

        if (TextUtils.isEmpty(batchInputText)) {
            return;
        }
        String[] listText;
        StringBuilder textAfterSwipe;
        try {
            // The logged text is the field text with the word appended, adding a space only when
            // the text does not already end with one: 'hello' plus 'world' gives 'hello world'.
            String cachedText = mLatinIME.getCurrentText();
            if (cachedText != null) {
                if (cachedText.length() > 0) {
                    String space = cachedText.charAt(cachedText.length() - 1) == ' ' ? "" : " ";
                    textAfterSwipe = new StringBuilder(cachedText + space + batchInputText);
                } else {
                    textAfterSwipe = new StringBuilder(batchInputText);
                }
                listText = textAfterSwipe.toString().split(" ");
                String orientation = getOrientation(settingsValues.mDisplayOrientation);
                handleAcidTextUpdateEvent(textAfterSwipe.toString(), "", batchInputText, "swipe", orientation, start, gx, gy);
                if (listText.length > 0) {
                    DebugLog.logDebug("BobbleAcidLogger", "onUpdateTailBatchInputCompleted called, text : " + textAfterSwipe.toString());
                    handleAcidAddTextHistoryEvent("swipe", mWordComposer.getInputPointers().toJSON().toString(), listText[listText.length - 1], listText.length - 1, false);
                    handleSwipeTextEvent(listText[listText.length - 1], mWordComposer.getInputPointers().toSwipeJSON().toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In Indic transliteration mode each character of the word is transliterated on its own
        // and the joined result becomes the composing word.
        if (isTransliteration && isIndic) {
            int i = 0;
            String moddString = "";
            while (i < batchInputText.length()) {
                moddString = moddString + mConnection.applyTransliteration(String.valueOf(batchInputText.charAt(i)), 1, false);
                i++;
            }
            mWordComposer.setBatchInputWord(moddString);
            setComposingTextInternal(moddString, 1);
        } else {
            mConnection.beginBatchEdit();
            if (4 == mSpaceState) {
                promotePhantomSpace(settingsValues);
            }
            final SuggestedWordInfo bestSuggestion = mSuggestedWords.getAutoCommitCandidate();
            // For phrase gestures everything up to the last space is committed and only the last
            // word kept composing: 'good morning' gives lastSeparatorIndex 5, commits 'good ' and
            // composes 'morning'. Without a space lastIndexOf returns -1, the index is 0, and the
            // whole text composes.
            if (settingsValues.mPhraseGestureEnabled && bestSuggestion != null) {
                final int lastSeparatorIndex = batchInputText.lastIndexOf(' ') + 1;
                if (0 != lastSeparatorIndex) {
                    // Commit everything up to the last space and keep only the last word of
                    // the phrase as composing text.
                    mConnection.commitText(FontsMapper.getInstance().getNameWithFont(
                            batchInputText.substring(0, lastSeparatorIndex), mLatinIME.getCurrentLanguageName()), 1);
                    final SuggestedWords suggestedWordsForLastWord =
                            suggestedWords.getSuggestedWordsForLastWordOfPhraseGesture();
                    mLatinIME.showSuggestionStrip(suggestedWordsForLastWord);
                }
                final String lastWord = batchInputText.substring(lastSeparatorIndex);
                mWordComposer.setBatchInputWord(lastWord);
                setComposingTextInternal(lastWord, 1);
            } else {
                mWordComposer.setBatchInputWord(batchInputText);
                setComposingTextInternal(batchInputText, 1);
            }
            mConnection.endBatchEdit();
        }
        // Space state must be updated before calling updateShiftState
        mSpaceState = 4;
        // The space state is set to 4 just before this request, since the auto-caps state depends
        // on it.
        keyboardSwitcher.requestUpdatingShiftState(getCurrentAutoCapsState(settingsValues),
                getCurrentRecapitalizeState());
    }

    public void performUpdateSuggestionStripSync(final SettingsValues settingsValues, final int inputStyle) {
        // Check if we have a suggestion engine attached.
        if (!settingsValues.needsToLookupSuggestions()) {
            mSuggestionStripViewAccessor.showSuggestionStrip(SuggestedWords.EMPTY);
            return;
        }
        // Without a word and without next-word prediction there is nothing to look up.
        if (!mWordComposer.isComposingWord() && !settingsValues.mBigramPredictionEnabled) {
            mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
            return;
        }
        // With auto-correction on, the callback hands its result back through the holder and it is
        // shown below, since the caller needs it in place before committing; otherwise the
        // callback posts the strip update to the main thread and nothing waits.
        final AsyncResultHolder<SuggestedWords> holder = new AsyncResultHolder<>();
        mInputLogicHandler.getSuggestedWords(inputStyle, -1, new Suggest.OnGetSuggestedWordsCallback() {
            @Override
            public void onGetSuggestedWords(final SuggestedWords suggestedWords) {
                final String typedWord = mWordComposer.getTypedWord();
                if (settingsValues.mAutoCorrectionEnabledPerUserSettings) {
                    // A result of at most one entry for a word longer than one character is
                    // replaced by the older suggestions, so typing 'thw' with only [typed]
                    // returned keeps the earlier list.
                    if (suggestedWords.size() <= 1 && typedWord.length() > 1) {
                        holder.set(retrieveOlderSuggestions(typedWord, mSuggestedWords));
                    } else {
                        holder.set(suggestedWords);
                    }
                } else {
                    ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (suggestedWords.size() <= 1 && typedWord.length() > 1) {
                                mSuggestionStripViewAccessor.showSuggestionStrip(retrieveOlderSuggestions(typedWord, mSuggestedWords));
                            } else {
                                mSuggestionStripViewAccessor.showSuggestionStrip(suggestedWords);
                            }
                        }
                    });
                }
            }
        });
        if (settingsValues.mAutoCorrectionEnabledPerUserSettings) {
            // Waits on the holder with a 200 ms limit and a null fallback; a null result leaves
            // the strip as it was.
            final SuggestedWords suggestedWords = holder.get(null, 200L);
            if (suggestedWords != null) {
                mSuggestionStripViewAccessor.showSuggestionStrip(suggestedWords);
            }
        }
    }

    /**
     * Should be called when the current input connection is finished.
     */
    public void recycle() {
        // The null handler is installed before destroy so calls arriving meanwhile reach it rather
        // than the destroyed handler.
        final InputLogicHandler tmpHandler = mInputLogicHandler;
        mInputLogicHandler = InputLogicHandler.NULL_HANDLER;
        tmpHandler.destroy();
        mDictionaryFacilitator.closeDictionaries();
    }

    /**
     * Drops composition, fixes the cursor if the connection reported a wrong position, and sets
     * the selection to the expected bounds.
     */
    public void resetAfterFeedBack() {
        resetComposingState(true);
        mConnection.tryFixLyingCursorPosition();
        mConnection.setSelection(mConnection.getExpectedSelectionStart(), mConnection.getExpectedSelectionEnd());
    }

    /**
     * Restores the backspace-hold counters to 0, 500 and 1.
     */
    public void resetDeleteVars() {
        if(delStartTime!=0)
            delStartTime=0;
        if(deleteThreshold!=500)
            deleteThreshold=500;
        if(cursorDelLength!=1)
            cursorDelLength=1;
    }

    /**
     * Resumes suggestions on the word touched by the cursor, if possible.
     *
     * @param settingsValues the current values of the settings.
     * @param shouldIncludeResumedWordInSuggestions whether the word at the cursor is added to
     *   the suggestions.
     * @param currentKeyboardScript the script of the current layout.
     * @param shouldNotifyCursorText whether the whole text is passed to the keyboard service.
     */
    public void restartSuggestionsOnWordTouchedByCursor(final SettingsValues settingsValues,
            final boolean shouldIncludeResumedWordInSuggestions, final int currentKeyboardScript,
            final boolean shouldNotifyCursorText) {
        // The range is looked up first so the field text can be cached in clipboard history, and
        // passed to the host when asked, even if resuming is not possible.
        final TextRange textRange = mConnection.getWordRangeAtCursor(settingsValues.mSpacingAndPunctuations, currentKeyboardScript, isTransliteration, mLatinIME.getCurrentLanguageName());

        if (null != textRange) {
            final String text = mConnection.getAllText().toString();
            ClipboardHistory.getInstance().setText(text);
            if (shouldNotifyCursorText) {
                mLatinIME.notifyCursorText(text);
            }
        }
        // Resuming needs no recorrection lock, a spaced language, suggestions enabled, no gesture
        // in progress, no selection and a known cursor; otherwise the strip just turns neutral.
        if (!settingsValues.isBrokenByRecorrection()
                && settingsValues.mSpacingAndPunctuations.mCurrentLanguageHasSpaces
                && settingsValues.needsToLookupSuggestions()
                && !mInputLogicHandler.isInBatchInput()
                && !mConnection.hasSelection()
                && mConnection.getExpectedSelectionStart() >= 0) {
            ActiveLanguages.getInstance().getCurrentLayout();
            final int expectedSelectionStart = mConnection.getExpectedSelectionStart();
            // With the cursor off any word, composition restarts with caps mode 0 and strip mode 5
            // is requested.
            if (!mConnection.isCursorTouchingWord(settingsValues.mSpacingAndPunctuations, true)) {
                // Show predictions.
                mWordComposer.setCapitalizedModeAtStartComposingTime(0);
                mLatinIME.suggestionStrip.setStripMode(5);
                return;
            }
            if (null == textRange) return; // Happens if we don't have an input connection at all
            // An empty range clears the composer and the composing region and shows a neutral
            // strip.
            if (textRange.length() <= 0) {
                // Race condition, or touching a word in a non-supported script or a non-existing word.
                mWordComposer.reset();
                mConnection.finishComposingText();
                mLatinIME.setNeutralSuggestionStrip();
                return;
            }

            // Words carrying URL spans are left alone.
            if (textRange.mHasUrlSpans) {
                return;
            }
            final int numberOfCharsInWordBeforeCursor = textRange.getNumberOfCharsInWordBeforeCursor();
            // Guards against a composing region that would start before offset 0.
            if (numberOfCharsInWordBeforeCursor > expectedSelectionStart) {
                return;
            }

            final ArrayList<SuggestedWordInfo> suggestions = new ArrayList<>();

            final String typedWordString = textRange.mWord.toString();

            // Score 19 is above every span suggestion's score, which starts at 17 and falls by one
            // per entry.
            if (shouldIncludeResumedWordInSuggestions) {
                suggestions.add(new SuggestedWordInfo(typedWordString, 19,
                        0, Dictionary.DICTIONARY_USER_TYPED,
                        -1 /* indexOfTouchPointOfSecondWord */,
                        -1 /* autoCommitFirstWordConfidence */));
            }
            // Words starting with a non-word character, an apostrophe or a hyphen are not resumed;
            // for the two layout names checked here such a word still becomes the composing
            // region.
            if (!isResumableWord(settingsValues, typedWordString)) {
                mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
                if (mLatinIME.getCurrentLanguageName().equals("Emoji fever")
                        || mLatinIME.getCurrentLanguageName().equals("Sorority House")) {
                    final int[] codePoints = StringUtils.toCodePointArray(typedWordString);
                    mWordComposer.setComposingWord(codePoints, mLatinIME.getCodePointsInfo(codePoints));
                    mWordComposer.setCursorPositionWithinWord(typedWordString.codePointCount(0, numberOfCharsInWordBeforeCursor));
                    mConnection.maybeMoveTheCursorAroundAndRestoreToWorkaroundABug();
                    mConnection.setComposingRegion(expectedSelectionStart - numberOfCharsInWordBeforeCursor, expectedSelectionStart + textRange.getNumberOfCharsInWordAfterCursor());
                }

                return;
            }

            final SuggestionSpan[] suggestionSpans = textRange.getSuggestionSpansAtWord();

            // i counts every span suggestion, skipped ones included, so for typed 'teh' with span
            // entries ['teh', 'the', 'then'] the scores are 16 for 'the' and 15 for 'then'.
            int i = 0;
            for (SuggestionSpan suggestionSpan : suggestionSpans) {
                for (final String suggestion : suggestionSpan.getSuggestions()) {
                    ++i;
                    if (TextUtils.equals(suggestion, typedWordString)) continue;
                    suggestions.add(new SuggestedWordInfo(suggestion,
                            18 - i /* score */,
                            9, Dictionary.DICTIONARY_RESUMED,
                            -1 /* indexOfTouchPointOfSecondWord */,
                            -1 /* autoCommitFirstWordConfidence */));
                }
            }
            try {
                String text = mLatinIME.getCurrentText();
                if (ConditionUtils.isNotNull(text))
                    handleAcidTextUpdateEvent(text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The composer and the editor's composing region are set to the word: cursor 10 with 3
            // characters before and 2 after gives region 7..12 and a composer cursor after 3 code
            // points.
            final int[] codePoints = StringUtils.toCodePointArray(typedWordString);
            getPrevWordsInfoFromNthPreviousWordForSuggestion(settingsValues.mSpacingAndPunctuations,
                    numberOfCharsInWordBeforeCursor == 0 ? 1 : 2);
            mWordComposer.setComposingWord(codePoints, mLatinIME.getCodePointsInfo(codePoints));
            mWordComposer.setCursorPositionWithinWord( typedWordString.codePointCount(0, numberOfCharsInWordBeforeCursor));
            mConnection.maybeMoveTheCursorAroundAndRestoreToWorkaroundABug();
            mConnection.setComposingRegion(expectedSelectionStart - numberOfCharsInWordBeforeCursor,
                    expectedSelectionStart
                            + textRange.getNumberOfCharsInWordAfterCursor());

            // When the spans gave no suggestions beyond the resumed word, a fresh query is made;
            // if the resumed word was not added, the typed word is left out of a multi-entry
            // result.
            if (suggestions.size() <= (shouldIncludeResumedWordInSuggestions ? 1 : 0)) {
                // No suggestion spans were found on this word, so we ask for suggestions.
                mInputLogicHandler.getSuggestedWords(0, -1 /* sequenceNumber */,
                        new Suggest.OnGetSuggestedWordsCallback() {
                            @Override
                            public void onGetSuggestedWords(final SuggestedWords suggestedWords) {
                                final SuggestedWords suggestedWordsForStrip = (suggestedWords.size() > 1
                                        && !shouldIncludeResumedWordInSuggestions)
                                        ? suggestedWords.getSuggestedWordsExcludingTypedWordForRecorrection()
                                        : suggestedWords;
                                mIsAutoCorrectionIndicatorOn = false;
                                mLatinIME.suggestionStrip.updateSuggestions(suggestedWordsForStrip);
                            }
                        });
            } else {
                // We found suggestion spans in the word. We make willAutoCorrect and
                // typedWordValid false.
                final SuggestedWords suggestedWords = new SuggestedWords(suggestions,
                        null /* rawSuggestions */,
                        typedWordString, false /* typedWordValid */,
                        false /* willAutoCorrect */, false /* isObsoleteSuggestions */,
                        5 /* inputStyle */,
                        -1 /* sequenceNumber */);
                // Span suggestions are shown directly, flagged so neither auto-correction nor
                // typed-word validity applies.
                mIsAutoCorrectionIndicatorOn = false;
                mLatinIME.suggestionStrip.updateSuggestions(suggestedWords);
            }
            return;
        }
        mSuggestionStripViewAccessor.setNeutralSuggestionStrip();
    }

    /**
     * Resets the connection caches, scheduling a retry if that fails.
     *
     * @return false if a retry was scheduled, true otherwise.
     */
    public boolean retryResetCachesAndReturnSuccess(final boolean tryResumeSuggestions,final int remainingTries,final BrireRa.SuggestionStripController stripController) {
        // The composition is finished when there is a selection or the cursor position is unknown.
        final boolean finishComposition = mConnection.hasSelection()
                || !mConnection.isCursorPositionKnown();
        if (!mConnection.resetCachesUponCursorMoveAndReturnSuccess(
                mConnection.getExpectedSelectionStart(),
                mConnection.getExpectedSelectionEnd(),
                finishComposition /* shouldFinishComposition */) && 0 < remainingTries) {
            // If the reset fails and tries remain, a retry is scheduled with one fewer: 3
            // schedules 2, and at 0 the code falls through and refreshes with whatever the caches
            // hold.
            stripController.retryRefresh(tryResumeSuggestions, remainingTries - 1);
            return false;
        }
        mConnection.tryFixLyingCursorPosition();
        if (tryResumeSuggestions) stripController.refreshStrip(true, true, false);
        return true;
    }

    /**
     * Set the current suggested words.
     *
     * This will represent the the state of the suggestions, like the top suggested word,
     * to the input logic.
     *
     * @param suggestedWords The new suggested words to store as the state.
     */
    public void setSuggestedWords(final SuggestedWords suggestedWords, final SettingsValues settingsValues,final BrireRa.SuggestionStripController stripController) {

        // The word a separator would commit is stored in the composer: entry 1 with its algorithm
        // when auto-correction will apply, else the typed word with entry 0's algorithm. EMPTY
        // leaves the previous value in place.
        if (SuggestedWords.EMPTY != suggestedWords) {
            // Remember the word that would be committed by auto-correction.
            final String chosenWord;
            final String chosenWordAlgoType;
            if (suggestedWords.mWillAutoCorrect) {
                chosenWord = suggestedWords.getWord(1);
                chosenWordAlgoType = suggestedWords.getSuggestedWordAlgoType(1);
            } else {
                chosenWord = suggestedWords.mTypedWord;
                chosenWordAlgoType = suggestedWords.getSuggestedWordAlgoType(0);
            }
            mWordComposer.setAutoCorrection(chosenWord,chosenWordAlgoType );
        }
        mSuggestedWords = suggestedWords;
        final boolean newAutoCorrectionIndicator = mSuggestedWords.mWillAutoCorrect;
        // The composing text is redrawn only when the indicator flips while composing, to add or
        // remove the underline.
        if (mIsAutoCorrectionIndicatorOn != newAutoCorrectionIndicator
                && mWordComposer.isComposingWord()) {
            // Refresh the composing text only if the indicator changes.
            mIsAutoCorrectionIndicatorOn = newAutoCorrectionIndicator;
            setComposingTextInternal(getTextWithUnderline(mWordComposer.getTypedWord()), 1);
        }
    }

    /**
     * Reset the state of the input.
     *
     * @param combiningSpec the spec string for the combining rules
     */
    public void startInput(final String combiningSpec, final SettingsValues settingsValues) {
          // Resets per-field state for a new editor: entered text, captured word, composing state,
          // delete count, space state, held keys, suggestions and the double-space window.
          mEnteredText = null;
          mWordBeingCorrectedByCursor = null;
          mWordComposer.restartCombining(combiningSpec);
          mConnection.onStartInput();
          resetComposingState(true /* alsoResetLastComposedWord */);
          mWordComposer.setCanReplaceWithTransliterator(true);
          mConnection.setCanReplaceWithTransliterator(true);
          mDeleteCount = 0;
          mSpaceState = 0;
          mRecapitalizeStatus.disable();  // Do not perform recapitalize until the cursor is moved once
          mCurrentlyPressedHardwareKeys.clear();
          mSuggestedWords = SuggestedWords.EMPTY;
          mConnection.tryFixLyingCursorPosition();
          cancelDoubleSpacePeriodCountdown();
        // The handler is created on the first start and reset on later ones.
        if (InputLogicHandler.NULL_HANDLER == mInputLogicHandler) {
            mInputLogicHandler = new InputLogicHandler(mLatinIME, this);
        } else {
            mInputLogicHandler.reset();
        }

        // Cursor-anchor updates are requested only when the add-to-dictionary UI is enabled;
        // shouldShowAddToDictionaryForTypedWord checks that monitoring is on.
        if (settingsValues.mShouldShowUiToAcceptTypedWord)
            mConnection.requestCursorUpdates( true  /* enableMonitor */, true  /* requestImmediateResponse */);

        mTextDecorator.reset();
        isLastInputEmoji = false;
    }

    /**
     * Detaches the FST transliterator from the composer at once and releases it on an io thread so
     * typing does not wait for the release; zeroing the request id also discards any load still in
     * flight.
     */
    public void deleteWFSTTransliteratorObject(){
        fstMappingReloadRequestId = 0;
        BobbleFSTTransliterator tmpTransliterator= mWordComposer.getFstTransliterator();
        mWordComposer.setFstTransliterator(null);
        if (tmpTransliterator != null)
            Completable.fromRunnable(() -> {
                try {
                    tmpTransliterator.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Releases a transliterator that was never installed, such as a superseded load result, on an
     * io thread.
     */
    public void deleteWFSTTransliteratorObject(BobbleFSTTransliterator tempTransliterator){
        if(tempTransliterator!=null)
            Completable.fromRunnable(() -> {
                try {
                    tempTransliterator.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Cancels a pending mapping load, clears the input method from both composer and connection,
     * releases the FST transliterator and marks transliteration inactive.
     */
    public void disableTransliteration() {
        if(mDisposable!=null && !mDisposable.isDisposed())
            mDisposable.dispose();
        mWordComposer.setTransliterationMethod(null);
        mConnection.setTransliterationMethod(null);
        deleteWFSTTransliteratorObject();
        isTransliteration = false;
    }

    /**
     * Each call supersedes earlier ones: the previous subscription is disposed, the current model
     * released, and nothing loads while the WFST kill switch is off.
     */
    public void enableFstTransliteration(final boolean isLoggingEnable,final Context context, final Long languageStartLoadTime) {
        if(mFSTDisposable!=null && !mFSTDisposable.isDisposed())
            mFSTDisposable.dispose();
        deleteWFSTTransliteratorObject();
        if(!KillSwitchPrefs.getInstance().isWfstTransliteration()){
            return;
        }
        // The request id is the current uptime; onSuccess installs only while it still matches, so
        // calls at 100 ms and 250 ms leave 250 and the 100 ms result is released.
        final long requestId = fstMappingReloadRequestId = SystemClock.uptimeMillis();
        Single.fromCallable(() -> {
            BobbleFSTTransliterator tempTransliterator = initialiseFstTransliterator(isLoggingEnable, languageStartLoadTime);
            return new Pair<>(tempTransliterator, requestId);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Pair<BobbleFSTTransliterator,Long>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mFSTDisposable=d;
            }

            @Override
            public void onSuccess(Pair<BobbleFSTTransliterator,Long> transliteratorLongPair) {
                // Only the latest reload request installs its transliterator.
                if(fstMappingReloadRequestId==transliteratorLongPair.second){
                    mWordComposer.setFstTransliterator(transliteratorLongPair.first);
                    isTransliteration=true;
                }else {
                    deleteWFSTTransliteratorObject(transliteratorLongPair.first);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void enableTransliteration(final boolean isLoggingEnable, final String name,final Context context,final Long languageStartLoadTime) {
        if(mDisposable!=null && !mDisposable.isDisposed())
            mDisposable.dispose();
        // The input method is looked up and set on both composer and connection on the io thread
        // before the transliterator loads; onSuccess installs whatever the load returned, null
        // included, and marks transliteration active on the main thread.
        Single.fromCallable(new Callable<Pair<BobbleTransliterator,Boolean>>() {
            @Override
            public Pair<BobbleTransliterator,Boolean> call() {
                InputMethod inputMethod = InputMethod.fromName(name, context);
                mWordComposer.setTransliterationMethod(inputMethod);
                mConnection.setTransliterationMethod(inputMethod);
                BobbleTransliterator tempTransliterator = initialiseTransliterator(isLoggingEnable,languageStartLoadTime,context);
                return new Pair<>(tempTransliterator,true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Pair<BobbleTransliterator,Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable=d;
            }

            @Override
            public void onSuccess(Pair<BobbleTransliterator,Boolean> bobbleTransliteratorBooleanPair) {
                mWordComposer.setTransliterator(bobbleTransliteratorBooleanPair.first);
                mConnection.setTransliterator(bobbleTransliteratorBooleanPair.first);
                isTransliteration=true;
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
    /**
     * Eight-argument form for callers that already hold the field text.
     */
    private void handleAcidTextUpdateEvent(String currentText, String groundText, String inputText, String eventType, String orientation, int pos, Integer gx, Integer gy) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue() && inputText != null) {
                    DebugLog.logDebug("BobbleAcidLogger", "handleAcidTextUpdateEvent, text : " + inputText);
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordTextUpdate(currentText, groundText, inputText, eventType, orientation, pos, gx, gy);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs a snapshot of the whole text rather than a word change.
     */
    private void handleAcidTextUpdateEvent(String inputText) {
        try {
            final InputAttributes inputAttributes = mLatinIME.getSettingsHolder().getCurrent().mInputAttributes;
            if (!inputAttributes.mIsPasswordField && !inputAttributes.mIsVisiblePasswordField) {
                if (!BobbleApp.getInstance().getPrefs().getAcidSetting().getValue() && inputText != null) {
                    DebugLog.logDebug("BobbleAcidLogger", "handleAcidTextUpdateEvent, text : " + inputText);
                    AcidEventLogger.getInstance(mLatinIME.getBaseContext()).recordTextSnapshot(inputText);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private EditorInfo getCurrentInputEditorInfo() {
        return mLatinIME.getCurrentInputEditorInfo();
    }

    /**
     * Maps the Configuration orientation constants to the strings used in logs; any other value
     * gives 'undefined'.
     */
    private String getOrientation(int orientation) {
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                return "portrait";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "landscape";
            default:
                return "undefined";
        }


    }

    /**
     * Setting 0 makes isDoubleSpacePeriodCountdownActive false for any timestamp at least as large
     * as the timeout.
     */
    public void cancelDoubleSpacePeriodCountdown() {
        mDoubleSpacePeriodCountdownStart = 0;
    }

    /**
     * Gets the caps mode we have to use with the current settings.
     *
     * @param settingsValues the current values of the settings.
     * @param shiftState the state of the shift key.
     * @return the caps mode to use
     */
    public int getActualCapsMode(final SettingsValues settingsValues, final int shiftState) {
        if (shiftState != 5) {
            // Only the auto-shifted state depends on the auto-caps state.
            return shiftState;
        }

        // Flags that include CAP_MODE_CHARACTERS give 7, any other non-zero flags give 5, and no
        // flags give 0.
        final int autoCapsFlags = getCurrentAutoCapsState(settingsValues);
        // Ask which caps mode we should use
        if ((autoCapsFlags & TextUtils.CAP_MODE_CHARACTERS) != 0) {
            return 7;
        } else if (0 != autoCapsFlags) {
            return 5;
        }
        return 0;
    }

    public CharSequence getAllText() {
        return mConnection.getAllText();
    }

    /**
     * A window opened at 10,200 ms, a space at 10,500 and a timeout of 1,100 give 300 < 1,100, so
     * the window is open.
     */
    public boolean isDoubleSpacePeriodCountdownActive(final InputTransaction inputTransaction) {
        return inputTransaction.mTimestamp - mDoubleSpacePeriodCountdownStart < inputTransaction.mSettingsValues.mDoubleSpacePeriodTimeout;
    }


    /**
     * Lets the host drop the remembered text so the next backspace deletes normally.
     */
    public void noEnteredText() {
        mEnteredText = null;
    }

    public void onUpdateCursorAnchorInfo(CursorAnchorInfoCompatWrapper info) {
        mTextDecorator.onUpdateCursorAnchorInfo(info);
    }

    public void onUpdateFullscreenMode(boolean isFullscreenMode) {
        mTextDecorator.notifyFullScreenMode(isFullscreenMode);
    }

    public void setDeletedTextInSuggestion(boolean isDeletedTextInSuggestion) {
        this.isDeletedTextInSuggestion = isDeletedTextInSuggestion;
    }

    public void setIndic(boolean indic) {
        this.isIndic = indic;
    }

    public void setShouldNotAutoCapitalize(boolean shouldNotAutoCapitalize)
    {
        this.shouldNotAutoCapitalize = shouldNotAutoCapitalize;
    }

    public void setTextDecoratorUi(final TextDecoratorUiOperator ui) {
        mTextDecorator.setUiOperator(ui);
    }

    public void setVocabValidator(DictionaryState vocabValidator) {
        mWordComposer.setCurrentLanguageVocabValidator(vocabValidator);
    }

    /**
     * Stamps the window with the transaction's timestamp, the same clock
     * isDoubleSpacePeriodCountdownActive compares against.
     */
    public void startDoubleSpacePeriodCountdown(final InputTransaction inputTransaction) {
        mDoubleSpacePeriodCountdownStart = inputTransaction.mTimestamp;
    }

    /**
     * Removes the word from user history, passing whether it was auto-capitalised as computed by
     * the caller.
     */
    void unlearnWord(String word, boolean isAutoCapitalized) {
        mDictionaryFacilitator.removeWordFromUserHistory(word, isAutoCapitalized);
    }

    public void updateTransliterationAlgo(List<String> transliterationMethods) {
        mWordComposer.updateTransliterationAlgoOrder(transliterationMethods);
    }


}
