package com.android.inputmethod.indic;

import android.text.TextUtils;
import android.view.inputmethod.CompletionInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The list of words offered on the suggestion strip, with the typed word and whether one of
 * them will replace it on the next separator (auto-correction).
 */
public class SuggestedWords {
    public static final int INDEX_OF_TYPED_WORD = 0;
    public static final int INDEX_OF_AUTO_CORRECTION = 1;
    public static final int NOT_A_SEQUENCE_NUMBER = -1;

    public static final int INPUT_STYLE_NONE = 0;
    public static final int INPUT_STYLE_TYPING = 1;
    public static final int INPUT_STYLE_UPDATE_BATCH = 2;
    public static final int INPUT_STYLE_TAIL_BATCH = 3;
    public static final int INPUT_STYLE_APPLICATION_SPECIFIED = 4;
    public static final int INPUT_STYLE_RECORRECTION = 5;
    public static final int INPUT_STYLE_PREDICTION = 6;

    private static final ArrayList<SuggestedWordInfo> EMPTY_WORD_INFO_LIST = new ArrayList<>(0);
    public static final SuggestedWords EMPTY = new SuggestedWords(EMPTY_WORD_INFO_LIST, null,
            false, false, false, INPUT_STYLE_NONE);

    public final String mTypedWord;
    public final boolean mTypedWordValid;
    public final boolean mWillAutoCorrect;
    public final boolean mIsObsoleteSuggestions;
    public final boolean mIsPrediction;
    public final int mInputStyle;
    public final int mSequenceNumber;
    public final ArrayList<SuggestedWordInfo> mSuggestedWordInfoList;
    public final ArrayList<SuggestedWordInfo> mRawSuggestions;

    public SuggestedWords(final ArrayList<SuggestedWordInfo> suggestedWordInfoList,
            final ArrayList<SuggestedWordInfo> rawSuggestions, final boolean typedWordValid,
            final boolean willAutoCorrect, final boolean isPrediction, final int inputStyle) {
        this(suggestedWordInfoList, rawSuggestions,
                suggestedWordInfoList.isEmpty() ? null : suggestedWordInfoList.get(INDEX_OF_TYPED_WORD).mWord,
                typedWordValid, willAutoCorrect, false, inputStyle, NOT_A_SEQUENCE_NUMBER,
                isPrediction);
    }

    public SuggestedWords(final ArrayList<SuggestedWordInfo> suggestedWordInfoList,
            final ArrayList<SuggestedWordInfo> rawSuggestions, final String typedWord,
            final boolean typedWordValid, final boolean willAutoCorrect,
            final boolean isObsoleteSuggestions, final int inputStyle, final int sequenceNumber) {
        this(suggestedWordInfoList, rawSuggestions, typedWord, typedWordValid, willAutoCorrect,
                isObsoleteSuggestions, inputStyle, sequenceNumber,
                INPUT_STYLE_PREDICTION == inputStyle);
    }

    private SuggestedWords(final ArrayList<SuggestedWordInfo> suggestedWordInfoList,
            final ArrayList<SuggestedWordInfo> rawSuggestions, final String typedWord,
            final boolean typedWordValid, final boolean willAutoCorrect,
            final boolean isObsoleteSuggestions, final int inputStyle, final int sequenceNumber,
            final boolean isPrediction) {
        mSuggestedWordInfoList = suggestedWordInfoList;
        mRawSuggestions = rawSuggestions;
        mTypedWord = typedWord;
        mTypedWordValid = typedWordValid;
        mWillAutoCorrect = willAutoCorrect;
        mIsObsoleteSuggestions = isObsoleteSuggestions;
        mInputStyle = inputStyle;
        mSequenceNumber = sequenceNumber;
        mIsPrediction = isPrediction;
    }

    public boolean isEmpty() {
        return mSuggestedWordInfoList.isEmpty();
    }

    public int size() {
        return mSuggestedWordInfoList.size();
    }

    /** The word at index, or null when the index is out of the list. */
    public String getWord(final int index) {
        final SuggestedWordInfo info = getInfo(index);
        return null == info ? null : info.mWord;
    }

    public String getLabel(final int index) {
        return getWord(index);
    }

    public SuggestedWordInfo getInfo(final int index) {
        if (index < 0 || index >= mSuggestedWordInfoList.size()) return null;
        return mSuggestedWordInfoList.get(index);
    }

    /** Replaces the word shown at index, keeping its kind and source. */
    public void setWord(final int index, final String word) {
        // EMPTY is shared, so it is never changed.
        if (index < 0 || this == EMPTY) return;
        if (index >= mSuggestedWordInfoList.size()) {
            mSuggestedWordInfoList.add(new SuggestedWordInfo(word, SuggestedWordInfo.MAX_SCORE,
                    SuggestedWordInfo.KIND_HARDCODED, Dictionary.DICTIONARY_HARDCODED,
                    SuggestedWordInfo.NOT_AN_INDEX, SuggestedWordInfo.NOT_A_CONFIDENCE));
            return;
        }
        final SuggestedWordInfo old = mSuggestedWordInfoList.get(index);
        mSuggestedWordInfoList.set(index, new SuggestedWordInfo(word, old.mScore,
                old.mKindAndFlags, old.mSourceDict, old.mIndexOfTouchPointOfSecondWord,
                old.mAutoCommitFirstWordConfidence));
    }

    /** The dictionary type that produced the word at index, or null. */
    public String getSuggestedWordAlgoType(final int index) {
        final SuggestedWordInfo info = getInfo(index);
        if (null == info || null == info.mSourceDict) return null;
        return info.mSourceDict.mDictType;
    }

    public boolean isPunctuationSuggestions() {
        return false;
    }

    public boolean isPrediction() {
        return mIsPrediction;
    }

    /** The auto-correction, when the typed word will be replaced and it may be auto-committed. */
    public SuggestedWordInfo getAutoCommitCandidate() {
        if (mSuggestedWordInfoList.size() <= 0) return null;
        final SuggestedWordInfo candidate = mSuggestedWordInfoList.get(0);
        return candidate.isEligibleForAutoCommit() ? candidate : null;
    }

    public static ArrayList<SuggestedWordInfo> getTypedWordAndPreviousSuggestions(
            final String typedWord, final SuggestedWords previousSuggestions) {
        final ArrayList<SuggestedWordInfo> suggestionsList = new ArrayList<>();
        final HashSet<String> alreadySeen = new HashSet<>();
        suggestionsList.add(new SuggestedWordInfo(typedWord, SuggestedWordInfo.MAX_SCORE,
                SuggestedWordInfo.KIND_TYPED, Dictionary.DICTIONARY_USER_TYPED,
                SuggestedWordInfo.NOT_AN_INDEX, SuggestedWordInfo.NOT_A_CONFIDENCE));
        alreadySeen.add(typedWord);
        final int previousSize = previousSuggestions.size();
        for (int index = 1; index < previousSize; index++) {
            final SuggestedWordInfo prevWordInfo = previousSuggestions.getInfo(index);
            final String prevWord = prevWordInfo.mWord;
            // Filter out duplicate suggestions.
            if (!alreadySeen.contains(prevWord)) {
                suggestionsList.add(prevWordInfo);
                alreadySeen.add(prevWord);
            }
        }
        return suggestionsList;
    }

    /** For a phrase gesture: the same suggestions, each cut to its last word. */
    public SuggestedWords getSuggestedWordsForLastWordOfPhraseGesture() {
        final ArrayList<SuggestedWordInfo> newSuggestions = new ArrayList<>();
        for (int i = 0; i < mSuggestedWordInfoList.size(); ++i) {
            final SuggestedWordInfo info = mSuggestedWordInfoList.get(i);
            final int indexOfLastSpace = info.mWord.lastIndexOf(' ') + 1;
            final String lastWord = info.mWord.substring(indexOfLastSpace);
            newSuggestions.add(new SuggestedWordInfo(lastWord, info.mScore, info.mKindAndFlags,
                    info.mSourceDict, SuggestedWordInfo.NOT_AN_INDEX,
                    SuggestedWordInfo.NOT_A_CONFIDENCE));
        }
        return new SuggestedWords(newSuggestions, null, mTypedWordValid, mWillAutoCorrect,
                mIsPrediction, INPUT_STYLE_TAIL_BATCH);
    }

    /** For recorrection: the suggestions without the typed word, which is kept in mTypedWord. */
    public SuggestedWords getSuggestedWordsExcludingTypedWordForRecorrection() {
        final ArrayList<SuggestedWordInfo> newSuggestions = new ArrayList<>();
        String typedWord = null;
        for (int i = 0; i < mSuggestedWordInfoList.size(); ++i) {
            final SuggestedWordInfo info = mSuggestedWordInfoList.get(i);
            if (!info.isKindOf(SuggestedWordInfo.KIND_TYPED)) {
                newSuggestions.add(info);
            } else {
                typedWord = info.mWord;
            }
        }
        return new SuggestedWords(newSuggestions, null, typedWord, false, false,
                mIsObsoleteSuggestions, INPUT_STYLE_RECORRECTION, NOT_A_SEQUENCE_NUMBER);
    }

    @Override
    public String toString() {
        return "SuggestedWords: typedWordValid=" + mTypedWordValid + " mWillAutoCorrect="
                + mWillAutoCorrect + " mInputStyle=" + mInputStyle + " words="
                + mSuggestedWordInfoList;
    }

    public static final class SuggestedWordInfo {
        public static final int NOT_AN_INDEX = -1;
        public static final int NOT_A_CONFIDENCE = -1;
        public static final int MAX_SCORE = Integer.MAX_VALUE;

        private static final int KIND_MASK_KIND = 0xFF;
        public static final int KIND_TYPED = 0;
        public static final int KIND_CORRECTION = 1;
        public static final int KIND_COMPLETION = 2;
        public static final int KIND_WHITELIST = 3;
        public static final int KIND_BLACKLIST = 4;
        public static final int KIND_HARDCODED = 5;
        public static final int KIND_APP_DEFINED = 6;
        public static final int KIND_SHORTCUT = 7;
        public static final int KIND_PREDICTION = 8;
        public static final int KIND_RESUMED = 9;
        public static final int KIND_OOV_CORRECTION = 10;

        public final String mWord;
        public final int mScore;
        public final int mKindAndFlags;
        public final Dictionary mSourceDict;
        public final int mIndexOfTouchPointOfSecondWord;
        public final int mAutoCommitFirstWordConfidence;
        public final CompletionInfo mApplicationSpecifiedCompletionInfo;

        public SuggestedWordInfo(final String word, final int score, final int kindAndFlags,
                final Dictionary sourceDict, final int indexOfTouchPointOfSecondWord,
                final int autoCommitFirstWordConfidence) {
            mWord = word;
            mScore = score;
            mKindAndFlags = kindAndFlags;
            mSourceDict = sourceDict;
            mIndexOfTouchPointOfSecondWord = indexOfTouchPointOfSecondWord;
            mAutoCommitFirstWordConfidence = autoCommitFirstWordConfidence;
            mApplicationSpecifiedCompletionInfo = null;
        }

        /** A completion given by the editor (kind 6). */
        public SuggestedWordInfo(final CompletionInfo applicationSpecifiedCompletion) {
            mWord = applicationSpecifiedCompletion.getText().toString();
            mScore = MAX_SCORE;
            mKindAndFlags = KIND_APP_DEFINED;
            mSourceDict = Dictionary.DICTIONARY_APPLICATION_DEFINED;
            mIndexOfTouchPointOfSecondWord = NOT_AN_INDEX;
            mAutoCommitFirstWordConfidence = NOT_A_CONFIDENCE;
            mApplicationSpecifiedCompletionInfo = applicationSpecifiedCompletion;
        }

        public boolean isEligibleForAutoCommit() {
            return isKindOf(KIND_CORRECTION) && NOT_AN_INDEX != mIndexOfTouchPointOfSecondWord;
        }

        public int getKind() {
            return (mKindAndFlags & KIND_MASK_KIND);
        }

        public boolean isKindOf(final int kind) {
            return getKind() == kind;
        }

        @Override
        public String toString() {
            return TextUtils.isEmpty(mWord) ? "" : mWord;
        }
    }
}
