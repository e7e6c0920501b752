package com.android.inputmethod.indic;

import com.android.inputmethod.event.CombinerChain;
import com.android.inputmethod.event.Event;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.transliteratation.InputMethod;
import com.android.inputmethod.latin.PrevWordsInfo;
import com.android.inputmethod.latin.utils.CoordinateUtils;
import com.android.inputmethod.latin.utils.StringUtils;
import com.quadarix.bobbleapp.nativeapi.keyboard.BobbleTransliterator;
import com.quadarix.bobbleapp.translitrationG2pfst.BobbleFSTTransliterator;

import app.prefs.KillSwitchPrefs;

import vocab.ColorDetector;
import vocab.DictionaryState;

import validator.DefaultVocabValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.util.TypingStats;

/**
 * A place to store the currently composing word and its transliteration state.
 */
public final class WordComposer {
    public static final String TRANSLITERATION_TYPE_MAPPING = "mapping_transliteration";
    public static final String TRANSLITERATION_TYPE_WFST = "wfst_transliteration";
    /**
     * Default order: WFST first, then the word-map transliterator.
     */
    private static final List<String> FALLBACK_ALGO_ORDER =
        Arrays.asList(TRANSLITERATION_TYPE_WFST, TRANSLITERATION_TYPE_MAPPING);
    private static final boolean DBG = false;

    private static final int MAX_WORD_LENGTH = 48;
    public static final int CAPS_MODE_OFF = 0;
    /**
     * Every non-off mode has bit 0x01 set. 0x02 marks the lock variants and 0x04 the auto
     * variants.
     */
    public static final int CAPS_MODE_MANUAL_SHIFTED = 0x01;
    public static final int CAPS_MODE_MANUAL_SHIFT_LOCKED = 0x03;
    public static final int CAPS_MODE_AUTO_SHIFTED = 0x05;
    public static final int CAPS_MODE_AUTO_SHIFT_LOCKED = 0x07;

    /**
     * Sized by MAX_WORD_LENGTH, which is also the limit on per-key pointer recording.
     */
    private final InputPointers mInputPointers = new InputPointers(MAX_WORD_LENGTH);

    private String mActualWordCache;
    private boolean foundReplacementTransliteration = false;

    private String transliterationContext =  "";
    private final StringBuilder regexTransliteration = new StringBuilder();

    private DictionaryState englishVocabValidator = ColorDetector.getValidator("en");
    private DictionaryState currentLanguageVocabValidator = new DefaultVocabValidator();
    private BobbleTransliterator transliterator;
    private BobbleFSTTransliterator fstTransliterator;
    private boolean enableWFSTTransliteration;

    private boolean isDeleteEventSent = false;
    private boolean isTransliteratedEventSent = false;
    private String mAutoCorrectionAlgoUsed;

    private InputMethod mTransliterationMethod;
    private boolean canReplaceWithTransliterator = true;
    private CombinerChain mCombinerChain;
    private final ArrayList<Event> mEvents;
    private BobbleTransliterationType mTransliterationType;
    private String mAutoCorrection;
    private CharSequence mTypedWordCache;
    private boolean mIsResumed;
    private boolean mIsBatchMode;
    private String mCombiningSpec;
    private int mCapsCount;
    private int mDigitsCount;
    private int mCapitalizedMode;
    // This is the number of code points entered so far.
    private int mCodePointSize;
    private boolean mIsOnlyFirstCharCapitalized;
    private int mCursorPositionWithinWord;
    private String mRejectedBatchModeSuggestion;

    private String mCurrentWordOnFirstCharDeletion;
    private String replacementString;
    private final List<String> EMPTY_LIST = new ArrayList<>();
    private List<String> mTransliterationSuggestions = EMPTY_LIST;
    private List<String> transliterationOrderList = FALLBACK_ALGO_ORDER;
    private DictionaryFacilitator mDictionaryFacilitator;

    public WordComposer() {
        mCombinerChain = new CombinerChain("");
        mEvents = new ArrayList<>();
        mIsResumed = false;
        mIsBatchMode = false;
        mCursorPositionWithinWord = 0;
        mRejectedBatchModeSuggestion = null;
        refreshTypedWordCache();
        mTransliterationType = BobbleTransliterationType.BOBBLE_TRANSLITERATION_REGEX;
        mCurrentWordOnFirstCharDeletion = "";
        replacementString = "";
        enableWFSTTransliteration = KillSwitchPrefs.getInstance().isWfstTransliteration();
    }

    public WordComposer(DictionaryFacilitator dictionaryFacilitator) {
        mCombinerChain = new CombinerChain("");
        mEvents = new ArrayList<>();
        mIsResumed = false;
        mIsBatchMode = false;
        mCursorPositionWithinWord = 0;
        mRejectedBatchModeSuggestion = null;
        refreshTypedWordCache();
        mTransliterationType = BobbleTransliterationType.BOBBLE_TRANSLITERATION_REGEX;
        mCurrentWordOnFirstCharDeletion = "";
        replacementString = "";
        enableWFSTTransliteration = KillSwitchPrefs.getInstance().isWfstTransliteration();
        mDictionaryFacilitator = dictionaryFacilitator;
    }

    private enum BobbleTransliterationType {
        BOBBLE_TRANSLITERATION_REGEX("Regex"),
        BOBBLE_TRANSLITERATION_WORDMAP("WordMap"),
        BOBBLE_TRANSLITERATION_WFST("WFST");

        private final String type;
        BobbleTransliterationType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }


    public String getActualWordCache() {
        return mActualWordCache;
    }

    public String getAutoCorrectionAlgoOrNull() {
        return mAutoCorrectionAlgoUsed;
    }

    /**
     * @return whether this object contains information about a suggestion resumption.
     */
    public boolean isResumed() {
        return mIsResumed;
    }

    /**
     * @return whether this object is in batch mode.
     */
    public boolean isBatchMode() {
        return mIsBatchMode;
    }

    /**
     * Process a new event, adding the new event to the current event list and updating the
     * underlying event combiner.
     *
     * A combiner may modify already-processed events in the event list or generate a new
     * synthetic event instead. It will return the modified or synthetic event, or the
     * source event if it chooses not to do so.
     *
     * @param event the event to add.
     * @return the processed event, as processed by the combining chain.
     */
    public Event processEvent(final Event event) {
        // The combiner sees only the earlier events, because this event is appended to mEvents
        // after processing. The typed-word cache is refreshed from the chain before that append.
        final Event processedEvent = mCombinerChain.processEvent(mEvents, event);
        refreshTypedWordCache();
        mEvents.add(event);
        return processedEvent;
    }

    /**
     * Apply an already-processed event.
     *
     * This method takes a processed event and updates this object accordingly. To do so,
     * it needs to know #processEvent has been already applied on it.
     *
     * @param event the event to apply.
     */
    public void applyProcessedEvent(final Event event, final boolean rejected) {
        mCombinerChain.applyProcessedEvent(event);
        final int primaryKey = event.mCodePoint;
        final int keyX = event.mX;
        final int keyY = event.mY;
        // Read before transliteration and refresh, so this is the code-point count before this
        // event is applied.
        final int newIndex = size();

        /**
         * when apply event, can fire the event to process transliteration
         * this function will fire event and change mCombinerChain again
         * send the event to apply transliteration
         * pass one more parameter to guarantee if the applyTransliteration is triggered by typing
         */
        if (mTransliterationMethod != null) {
            // Transliteration rewrites the combiner chain, so the cache refresh and cursor update
            // below must follow it.
            applyTransliteration(event, rejected);
        }

        refreshTypedWordCache();
        mCursorPositionWithinWord = mCodePointSize;
        if (mCursorPositionWithinWord == 0) {
            mIsOnlyFirstCharCapitalized = false;
        }
        if (Key.CODE_DELETE != event.mKeyCode) {
            // Per-key pointers stop at MAX_WORD_LENGTH. In batch mode pointers are set wholesale
            // by setBatchInputPointers instead.
            if (newIndex < MAX_WORD_LENGTH && !mIsBatchMode) {
                mInputPointers.addPointerAt(newIndex, keyX, keyY, 0, 0);
            }
            // True only while the first code point was upper case and no later one has been.
            if (0 == newIndex) {
                mIsOnlyFirstCharCapitalized = Character.isUpperCase(primaryKey);
            } else {
                mIsOnlyFirstCharCapitalized = mIsOnlyFirstCharCapitalized
                        && !Character.isUpperCase(primaryKey);
            }
            if (Character.isUpperCase(primaryKey)) mCapsCount++;
            if (Character.isDigit(primaryKey)) mDigitsCount++;
        }
        mAutoCorrection = null;
    }


    public void applyRegexTransliteration(Event event) {
        int keyCode = event.mCodePoint;
        if (mTransliterationMethod != null) {
            try {
                int inputcode = event.mKeyCode;
                //try to transliterate, and update regexTransliteration
                if (inputcode == Key.CODE_DELETE) {
                    // On delete, the whole raw word is re-transliterated from scratch.
                    // mActualWordCache is used as it stands, because applyTransliteration appends
                    // keys to it only after this call.
                    String resolved = mTransliterationMethod.transliterateAll(mActualWordCache, null);
                    regexTransliteration.replace(0, regexTransliteration.length(), resolved);
                } else {
                    String key = new String(Character.toChars(keyCode));
                    String fullWord = regexTransliteration + key;
                    int beginIndex = 0;
                    // Only the last getMaxKeyLength()+1 chars are sent to the method. For a
                    // 10-char fullWord and max key length 4, beginIndex is 10-4-1 = 5, so chars
                    // 5..9 are transliterated.
                    if (fullWord.length() - 1 > mTransliterationMethod.getMaxKeyLength()) {
                        beginIndex = fullWord.length() - mTransliterationMethod.getMaxKeyLength() - 1;
                    }
                    String toBeTransliterated = fullWord.subSequence(beginIndex, fullWord.length()).toString();

                    String resolved = mTransliterationMethod.transliterate(toBeTransliterated, transliterationContext, false);
                    int firstDivergence = firstDivergence(toBeTransliterated, resolved);
                    String newRegexTransliteration = resolved.substring(firstDivergence);
                    // The replaced range starts where the new output first differs from its input,
                    // shifted by the window start. Clamping at 0 covers firstDivergence returning
                    // -1 for an empty string. For example, with regex text "ab", key "c" and max
                    // key length 1, the window is "bc" (beginIndex 1). If it resolves to "bX", the
                    // divergence is 1, so chars 2 to 3 become "X", giving "abX".
                    regexTransliteration.replace((beginIndex + firstDivergence) < fullWord.length() ? Math.max(beginIndex + firstDivergence, 0) : 0, fullWord.length(), newRegexTransliteration);
                    transliterationContext = transliterationContext + key;
                    // The context keeps only the last getContextLength() chars typed. With length
                    // 3, "abcd" becomes "bcd".
                    if (transliterationContext.length() > mTransliterationMethod.getContextLength()) {
                        transliterationContext = transliterationContext.substring(transliterationContext.length() - mTransliterationMethod.getContextLength());
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void applyTransliteration(Event event, final boolean rejected) {
        // Cleared on every keystroke so alternatives from an earlier key never survive a key that
        // yields none.
        mTransliterationSuggestions = EMPTY_LIST;
        int keyCode = event.mCodePoint;
        // The regex state must update first. The cache is then refreshed so beforeTransliteration
        // has the current chain length, which the replace at the end overwrites.
        applyRegexTransliteration(event);
        refreshTypedWordCache();
        String beforeTransliteration = mTypedWordCache.toString();
        String afterTransliteration = "";
        if (mTransliterationMethod != null) {
            int inputcode = event.mKeyCode;
            //try to transliterate, and updating mCombinerChain
            String key = "";
            if (inputcode != Key.CODE_DELETE) {
                key = new String(Character.toChars(keyCode));
            } else {
                logTransliterationUndone();
            }

            // mActualWordCache keeps the raw typed keys. A delete appends nothing here.
            mActualWordCache = mActualWordCache + key;

            try {
                if (canReplaceWithTransliterator) {
                    String[] transliterations = getTransliterations();
                    if (transliterations.length > 0) {
                        afterTransliteration = transliterations[0];
                    }
                    List<String> suggestionsList = new ArrayList<>();
                    Collections.addAll(suggestionsList, transliterations);
                    // Removes the chosen top result, so the stored list holds only the
                    // alternatives. A fresh list is built, so EMPTY_LIST itself is never filled
                    // here.
                    suggestionsList.remove(afterTransliteration);
                    mTransliterationSuggestions = suggestionsList;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // "".split(",") yields [""], so an empty algorithm result lands here and falls back to
            // the regex transliteration.
            if (afterTransliteration == null || afterTransliteration.isEmpty()) {
                afterTransliteration = regexTransliteration.toString();
                mTransliterationType = BobbleTransliterationType.BOBBLE_TRANSLITERATION_REGEX;
                TypingStats.recordTransAlgo(mTransliterationType.getType());
            } else if (rejected) {
                foundReplacementTransliteration = true;
                // Record metrics on accepted transliterations
                if (!isTransliteratedEventSent) {
                    isTransliteratedEventSent = true;
                    TypingStats.recordTrans();
                    TypingStats.recordTransAlgo(mTransliterationType.getType());
                }
            }
            replacementString = afterTransliteration;
            // Replaces the whole composing word, measured in chars before this keystroke, with the
            // chosen result.
            mCombinerChain.replace(0, beforeTransliteration.length(), afterTransliteration);
        }
    }

    private String[] getTransliterations() {
        StringBuilder allSuggestions = new StringBuilder();
        long timeStart = System.currentTimeMillis();
        ArrayList<SuggestedWords.SuggestedWordInfo> personalisedTransliterartion = mDictionaryFacilitator.getPersonalisedTransliterartion(getActualWordCache());
        long timeEnd = System.currentTimeMillis();
        String personalisedFetchTime = String.valueOf(timeEnd - timeStart);
        // Algorithms are tried in list order and the loop stops at the first that yields a
        // non-empty result. WFST runs only when enabled, present and the lowercased raw word is in
        // the English vocabulary. Otherwise the next algorithm is tried.
        for (String eachAlgo : transliterationOrderList) {
            if (TRANSLITERATION_TYPE_WFST.equalsIgnoreCase(eachAlgo)) {
                if (enableWFSTTransliteration && fstTransliterator != null && englishVocabValidator.contains(mActualWordCache.toLowerCase())) {
                    allSuggestions = new StringBuilder(fstTransliterator.getTransliteration(mActualWordCache.toLowerCase()));
                    mTransliterationType = BobbleTransliterationType.BOBBLE_TRANSLITERATION_WFST;
                    TypingStats.recordTransAlgoGenerated(mTransliterationType.getType());
                } else {
                    continue;
                }
                if (allSuggestions.length() > 0) {
                    String[] variations = getValidTransliterations(allSuggestions.toString());
                    if (variations != null) {
                        allSuggestions = new StringBuilder();
                        // Valid variations are rejoined with a trailing comma. split(",") drops
                        // trailing empty strings, so the comma adds no empty suggestion.
                        for (String suggestion : variations) {
                            allSuggestions.append(suggestion);
                            allSuggestions.append(",");
                        }
                    } else {
                        continue;
                    }
                    break;
                }
            } else if (TRANSLITERATION_TYPE_MAPPING.equalsIgnoreCase(eachAlgo)) {
                if (transliterator != null) {
                    allSuggestions = new StringBuilder(transliterator.getTransliteration(mActualWordCache.toLowerCase()));
                    mTransliterationType = BobbleTransliterationType.BOBBLE_TRANSLITERATION_WORDMAP;
                    TypingStats.recordTransAlgoGenerated(mTransliterationType.getType());
                } else {
                    continue;
                }
                if (allSuggestions.length() > 0) break;
            }
        }
        String suggestions = addPersonalisedWord(personalisedTransliterartion, String.valueOf(allSuggestions));
        return getAllVariations(suggestions);
    }

    /**
     * Personalised words come first, in reverse of the order given, followed by the
     * transliterations not already among them. For example, personalised [a, b] with "c,a" gives
     * "b,a,c,". The caller's list is reversed in place.
     */
    public String addPersonalisedWord(ArrayList<SuggestedWords.SuggestedWordInfo> personalisedWords, String transliterations) {
        if (personalisedWords.size() == 0) return transliterations;
        StringBuilder  filterTransliterations = new StringBuilder();
        Collections.reverse(personalisedWords);
        String[] transliterationWords = transliterations.split(",");
        HashSet<String> set = new HashSet<>();
        for (SuggestedWords.SuggestedWordInfo info : personalisedWords) {
            set.add(info.mWord);
            filterTransliterations.append(info.mWord);
            filterTransliterations.append(",");
        }
        for (String str : transliterationWords) {
            if (!set.contains(str)) {
                filterTransliterations.append(str).append(",");
            }
        }
        return filterTransliterations.toString();
    }

    private String[] getAllVariations(String transliterations) {
        return transliterations.split(",");
    }

    /**
     * Keeps only the words the current-language validator accepts. If none pass, the whole
     * unfiltered list is returned instead.
     */
    private String[] getValidTransliterations(String transliterations) {
        String[] snippet = getAllVariations(transliterations);
        boolean didAnyWordPass = false;
        List<String> validWords = new ArrayList<>();
        for (String word : snippet) {
            if (currentLanguageVocabValidator.isValid(word)) {
                validWords.add(word);
                didAnyWordPass = true;
            }
        }
        if (!didAnyWordPass) {
            return snippet;
        } else if (validWords.isEmpty()) {
            return null;
        } else {
            String[] yes = new String[]{};
            return validWords.toArray(yes);
        }
    }

    public void checkTransliterationOnSeparatorEvent() {
        try {
            String key = mActualWordCache.toLowerCase();
            // NN transliteration runs only when typing found no replacement and the raw word is
            // under 17 chars.
            if (!foundReplacementTransliteration && key.length() < 17 && transliterator != null) {
                String suggestion = transliterator.getTransliterationNN(key);
                if (suggestion != null && !suggestion.isEmpty()) {
                    mCombinerChain.replace(0, mTypedWordCache.toString().length(), suggestion);
                    refreshTypedWordCache();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public String getTransliteratedWord() {
        return replacementString;
    }

    public InputMethod getTransliterationMethod() {
        return mTransliterationMethod;
    }

    public void setTransliterationMethod(InputMethod transliterationMethod) {
        this.mTransliterationMethod = transliterationMethod;
    }

    public String getTansliterationType() {
        return mTransliterationType.getType();
    }

    public void logSuggestionChosen() {
        foundReplacementTransliteration = false;
    }

    /**
     * Counts an undo only when a replacement was made. The metric is sent at most once per word
     * until reset.
     */
    public void logTransliterationUndone() {
        if (foundReplacementTransliteration) {
            foundReplacementTransliteration = false;
            if (!isDeleteEventSent) {
                isDeleteEventSent = true;
                TypingStats.recordTransUndo();
                TypingStats.recordTransAlgoUndo(mTransliterationType.getType());
            }
        }
    }

    /**
     * Drops the last raw char. The first time it does so, the full word is saved in
     * mCurrentWordOnFirstCharDeletion until resetMaxWordLengthOnFirstCharDeletion clears it. A
     * null cache is left untouched.
     */
    public void clearActualWordCache() {
        if (mActualWordCache == null) return;
        if (mActualWordCache.length() == 0) {
            mActualWordCache = "";
        } else {
            if (mCurrentWordOnFirstCharDeletion.equals("")) mCurrentWordOnFirstCharDeletion = mActualWordCache;
            mActualWordCache = mActualWordCache.substring(0, mActualWordCache.length() - 1);
        }
    }

    public String getWordBeforeFirstDeletion() {
        return mCurrentWordOnFirstCharDeletion;
    }

    public void resetMaxWordLengthOnFirstCharDeletion() {
        mCurrentWordOnFirstCharDeletion = "";
    }

    /**
     * Only when passed true with no typed word does this wipe the regex transliteration and the
     * raw word cache.
     */
    public void setCanReplaceWithTransliterator(boolean canReplaceWithTransliterator) {
        this.canReplaceWithTransliterator = canReplaceWithTransliterator;
        if (canReplaceWithTransliterator && getTypedWord().isEmpty()) {
            regexTransliteration.replace(0, regexTransliteration.length(), "");
            mActualWordCache = "";
        }
    }

    public String getRegexTransliteration() {
        return regexTransliteration.toString();
    }

    public void setTransliterator(BobbleTransliterator transliterator) {
        this.transliterator = transliterator;
    }

    public void setCurrentLanguageVocabValidator(DictionaryState languageVocabValidator) {
        this.currentLanguageVocabValidator = languageVocabValidator;
    }

    public String getTypedWord() {
        return mTypedWordCache.toString();
    }

    /**
     * Returns the index of the first differing char. If one string is a prefix of the other, it
     * returns the last index of the shorter one, and -1 if either is empty. Examples:
     * ("abc","abd") gives 2, and ("ab","abc") gives 1.
     */
    static int firstDivergence(final String s1, final String s2) {
        int length = s1.length() > s2.length() ? s2.length() : s1.length();
        for (int i = 0; i < length; ++i) {
            if (s1.charAt(i) != s2.charAt(i)) {
                return i;
            }
        }
        // No divergence: point at the last common character
        return length - 1;
    }

    /**
     * Restart the combining state of the composing word.
     *
     * @param combiningSpec the specification string for the combining, or null if none.
     */
    public void restartCombining(final String combiningSpec) {
        // A null spec is treated as "". The chain is rebuilt only when the spec changes, and it
        // keeps the current composing text.
        final String nonNullCombiningSpec = null == combiningSpec ? "" : combiningSpec;
        if (!nonNullCombiningSpec.equals(mCombiningSpec)) {
            final String composingWord = mCombinerChain.getComposingWordWithCombiningFeedback()
                    .toString();
            mCombinerChain = new CombinerChain(composingWord,
                    CombinerChain.createCombiners(nonNullCombiningSpec));
            mCombiningSpec = nonNullCombiningSpec;
        }
    }

    /**
     * This is called when we want to stop considering the current word as a composing word.
     *
     * We need to reset everything and forget about the current composing word.
     */
    public void reset() {
        mCombinerChain.reset();
        mEvents.clear();
        mAutoCorrection = null;
        mCapsCount = 0;
        mDigitsCount = 0;
        isDeleteEventSent = false;
        isTransliteratedEventSent = false;
        foundReplacementTransliteration = false;
        mIsOnlyFirstCharCapitalized = false;
        mIsResumed = false;
        mIsBatchMode = false;
        mCursorPositionWithinWord = 0;
        mRejectedBatchModeSuggestion = null;
        mActualWordCache = "";
        refreshTypedWordCache();
    }

    public void setCapitalizedModeAtStartComposingTime(final int capitalizeMode) {
        mCapitalizedMode = capitalizeMode;
        return;
    }

    private final void refreshTypedWordCache() {
        mTypedWordCache = mCombinerChain.getComposingWordWithCombiningFeedback();
        mCodePointSize = Character.codePointCount(mTypedWordCache, 0, mTypedWordCache.length());
    }

    public void setAutoCorrection(final String correction, final String algo) {
        mAutoCorrection = correction;
        mAutoCorrectionAlgoUsed = algo;
    }

    public String getAutoCorrectionOrNull() {
        return mAutoCorrection;
    }

    public boolean isCursorFrontOrMiddleOfComposingWord() {
        if (DBG && mCursorPositionWithinWord > mCodePointSize) {
            throw new RuntimeException("Wrong cursor position : " + mCursorPositionWithinWord
                    + "in a word of size " + mCodePointSize);
        }
        return mCursorPositionWithinWord != mCodePointSize;
    }

    /**
     * Number of code points in the composing word.
     */
    /* package */ int size() {
        return mCodePointSize;
    }

    /**
     * Returns true if more than one character is upper case, otherwise returns false.
     */
    public boolean isMostlyCaps() {
        return mCapsCount > 1;
    }

    /**
     * Returns true if we have digits in the composing word.
     */
    public boolean hasDigits() {
        return mDigitsCount > 0;
    }

    /**
     * Returns true if the composing word is a single letter.
     */
    public boolean isSingleLetter() {
        return size() == 1;
    }

    public boolean isAllUpperCase() {
        // With zero or one code point, the caps count can't tell, so only a shift-locked mode
        // counts as all caps.
        if (size() <= 1) {
            return mCapitalizedMode == CAPS_MODE_AUTO_SHIFT_LOCKED
                    || mCapitalizedMode == CAPS_MODE_MANUAL_SHIFT_LOCKED;
        }
        return mCapsCount == size();
    }

    /**
     * Returns true if the word is capitalized exactly, otherwise false.
     * When not composing, returns whether a caps mode is set for the next word.
     */
    public boolean isOrWillBeOnlyFirstCharCapitalized() {
        if (isComposingWord()) {
            return mIsOnlyFirstCharCapitalized;
        } else {
            return mCapitalizedMode != CAPS_MODE_OFF;
        }
    }

    /**
     * Returns whether we started composing this word by inserting an auto-shifted character.
     */
    public boolean wasAutoCapitalized() {
        return CAPS_MODE_AUTO_SHIFT_LOCKED == mCapitalizedMode
                || CAPS_MODE_AUTO_SHIFTED == mCapitalizedMode;
    }

    /**
     * Returns whether we started composing this word by inserting a manually shifted character.
     */
    public boolean wasShiftedNoLock() {
        return CAPS_MODE_MANUAL_SHIFTED == mCapitalizedMode
                || CAPS_MODE_AUTO_SHIFTED == mCapitalizedMode;
    }

    /**
     * Sets the caps mode only while no word is being composed.
     */
    public void adviseCapitalizedModeBeforeFetchingSuggestions(final int mode) {
        // Ignored while a word is composing, so the mode captured at the start of the word is
        // kept.
        if (!isComposingWord()) {
            mCapitalizedMode = mode;
        }
    }

    public void resumeSuggestionOnLastComposedWord(final LastComposedWord lastComposedWord) {
        mEvents.clear();
        mEvents.addAll(lastComposedWord.mEvents);
        mInputPointers.set(lastComposedWord.mInputPointers);
        mCombinerChain.reset();
        refreshTypedWordCache();
        mCapitalizedMode = lastComposedWord.mCapitalizedMode;
        mAutoCorrection = null;
        mCursorPositionWithinWord = mCodePointSize;
        mRejectedBatchModeSuggestion = null;
        mIsResumed = true;
    }

    /**
     * Copies the code points of the typed word without its trailing single quotes.
     *
     * @param destination the array to copy the code points into.
     * @return the number of copied code points, 0 if there are none, or -1 if they don't fit.
     */
    public int copyCodePointsExceptTrailingSingleQuotesAndReturnCodePointCount(final int[] destination) {
        final String typedWord = mTypedWordCache.toString();
        final int lastIndex = typedWord.length() - StringUtils.getTrailingSingleQuotesCount(typedWord);
        if (lastIndex <= 0) {
            return 0;
        }
        // Rejects before copying if the code points up to lastIndex exceed the destination. For
        // "rock''", lastIndex is 4.
        if (Character.codePointCount(typedWord, 0, lastIndex) > destination.length) {
            return -1;
        }
        return StringUtils.copyCodePointsAndReturnCodePointCount(destination, typedWord, 0, lastIndex, true);
    }

    /**
     * Commit the current composing word, reset this composer and return a new,
     * corresponding LastComposedWord.
     *
     * @param type the commit type.
     * @param committedWord the word that was committed.
     * @param separatorString the separator that came after the committed word, if any.
     * @param prevWord the previous word before the committed word.
     * @return a new LastComposedWord representing the committed word.
     */
    public LastComposedWord commitWord(final int type, final CharSequence committedWord,
            final String separatorString, final PrevWordsInfo prevWord) {
        // Note: currently, we come here whenever we commit a word. If it's a MANUAL_PICK
        // or a DECIDED_WORD we may cancel the commit later, otherwise we should do nothing,
        // so we go through a deactivated state. The input pointers can be reset at all times.
        final LastComposedWord lastComposedWord = new LastComposedWord(mEvents, mInputPointers,
                mTypedWordCache.toString(), committedWord, separatorString, prevWord,
                mCapitalizedMode, mCapsCount, mAutoCorrectionAlgoUsed);
        // The LastComposedWord above is built before any state is cleared. Pointers are reset for
        // every commit type.
        mInputPointers.reset();
        // Commit types other than 1 and 2 leave the returned word deactivated.
        if (type != 2 && type != 1) {
            lastComposedWord.deactivate();
        }
        mCapsCount = 0;
        mDigitsCount = 0;
        mIsBatchMode = false;
        mCombinerChain.reset();
        mEvents.clear();
        mCodePointSize = 0;
        mIsOnlyFirstCharCapitalized = false;
        mCapitalizedMode = CAPS_MODE_OFF;
        // Must follow mCombinerChain.reset() so the cache and size read the emptied chain.
        refreshTypedWordCache(); // This will set the typed word cache to an empty string
        mAutoCorrection = null;
        mCursorPositionWithinWord = 0;
        mIsResumed = false;
        mRejectedBatchModeSuggestion = null;
        return lastComposedWord;
    }

    public InputPointers getInputPointers() {
        return mInputPointers;
    }

    public final boolean isComposingWord() {
        return size() > 0;
    }

    public void setCursorPositionWithinWord(final int posWithinWord) {
        mCursorPositionWithinWord = posWithinWord;
    }

    /**
     * When the cursor moves, we may have to move the position within the word.
     *
     * Since the cursor can only move between characters, it will always be between two
     * code points, so only the number of code points is interesting in computing the new
     * cursor position.
     *
     * @param expectedMoveAmount the expected distance to move the position by, in UTF-16 chars.
     * @return whether the cursor is still inside the word
     */
    public boolean moveCursorByAndReturnIfInsideComposingWord(final int expectedMoveAmount) {
        // Moves in code points while counting UTF-16 units. The cursor stays inside only if the
        // count lands exactly on the requested amount. For example, from 0 in "a😀b", a move of 2
        // passes 'a' (1) and the emoji (2 units) to reach 3, which is not 2, so the result is
        // false and the cursor is unchanged.
        mCombinerChain.reset();
        int actualMoveAmount = 0;
        int cursorPosition = mCursorPositionWithinWord;
        if (expectedMoveAmount >= 0) {
            final int[] typedWordCodePoints = StringUtils.toCodePointArray(mTypedWordCache);
            for (; actualMoveAmount < expectedMoveAmount &&
                    cursorPosition < mCodePointSize; ++cursorPosition) {
                actualMoveAmount += Character.charCount(typedWordCodePoints[cursorPosition]);
            }
        } else {
            final int[] typedWordCodePoints = StringUtils.toCodePointArray(mTypedWordCache);
            while (actualMoveAmount > expectedMoveAmount && cursorPosition > 0) {
                --cursorPosition;
                // Bounds check so the array is never indexed past its end while stepping
                // backwards.
                if (cursorPosition < typedWordCodePoints.length) {
                    actualMoveAmount -= Character.charCount(typedWordCodePoints[cursorPosition]);
                }
            }
        }
        final boolean isInside = actualMoveAmount == expectedMoveAmount;
        if (isInside) {
            mCursorPositionWithinWord = cursorPosition;
        }
        return isInside;
    }

    public void stopComposingMore() {
        // Drops the last UTF-16 char of the cached word, then stops combining in the chain.
        mTypedWordCache = mTypedWordCache.subSequence(0, mTypedWordCache.length() - 1);
        mCombinerChain.stopCombining();
    }

  /**
   * Sets the input pointers of a batch input and enters batch mode.
   */
  public void setBatchInputPointers(final InputPointers batchPointers) {
    mInputPointers.set(batchPointers);
    mIsBatchMode = true;
  }

  public void setBatchInputWord(final String word) {
    reset();
    mIsBatchMode = true;
    final int length = word.length();
    // Steps by code point, so a surrogate pair becomes one event.
    for (int i = 0; i < length; i = Character.offsetByCodePoints(word, i, 1)) {
      final int codePoint;
      codePoint = Character.codePointAt(word, i);

      final Event event = Event.createEventForCodePointFromUnknownSource(codePoint);
      final Event processedEvent = processEvent(event);
      applyProcessedEvent(processedEvent, true);
    }
  }

  /**
   * Sets the composing word from already typed code points and their coordinates.
   */
  public void setComposingWord(final int[] codePoints, final int[] coordinates) {
    reset();
    final int length = codePoints.length;
    for (int i = 0; i < length; ++i) {
      final Event processedEvent = processEvent(Event.createEventForCodePointFromAlreadyTypedText(codePoints[i],
          CoordinateUtils.xFromArray(coordinates, i), CoordinateUtils.yFromArray(coordinates, i)));
      applyProcessedEvent(processedEvent, false);
    }
    // Set after the loop because reset() above clears it.
    mIsResumed = true;
  }

  public void setRejectedBatchModeSuggestion(final String rejectedSuggestion) {
    mRejectedBatchModeSuggestion = rejectedSuggestion;
  }

  public String getRejectedBatchModeSuggestion() {
    return mRejectedBatchModeSuggestion;
  }

  public int getCursorPositionWithinWord() {
    return mCursorPositionWithinWord;
  }

    public void updateTransliterationAlgoOrder(List<String> transliterationAlgoOrder) {
        // Null or empty falls back to WFST then mapping. Otherwise the given list is kept as
        // passed.
        if (transliterationAlgoOrder == null || transliterationAlgoOrder.isEmpty()) {
            transliterationOrderList = FALLBACK_ALGO_ORDER;
        } else {
            this.transliterationOrderList = transliterationAlgoOrder;
        }
    }

    public List<String> getTransliterationSuggestions() {
        return mTransliterationSuggestions;
    }

    public void setEnableWFSTTransliteration(boolean enableWFSTTransliteration) {
        this.enableWFSTTransliteration = enableWFSTTransliteration;
    }

    public BobbleFSTTransliterator getFstTransliterator() {
        return fstTransliterator;
    }

    public void setFstTransliterator(BobbleFSTTransliterator fstTransliterator) {
        this.fstTransliterator = fstTransliterator;
    }
}
