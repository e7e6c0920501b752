package com.android.inputmethod.latin;

import com.android.inputmethod.latin.utils.StringUtils;

import java.util.Arrays;

/**
 * The words before the one being typed, most recent first: the context of suggestions and of
 * the user history.
 */
public class PrevWordsInfo {
    public static final PrevWordsInfo EMPTY_PREV_WORDS_INFO =
            new PrevWordsInfo(WordInfo.EMPTY_WORD_INFO);
    public static final PrevWordsInfo BEGINNING_OF_SENTENCE =
            new PrevWordsInfo(WordInfo.BEGINNING_OF_SENTENCE);

    /** One previous word, or the marker of the beginning of a sentence. */
    public static class WordInfo {
        public static final WordInfo EMPTY_WORD_INFO = new WordInfo();
        public static final WordInfo BEGINNING_OF_SENTENCE = new WordInfo(true);

        public final CharSequence mWord;
        public final boolean mIsBeginningOfSentence;

        /** No word: the context is unknown. */
        public WordInfo() {
            mWord = null;
            mIsBeginningOfSentence = false;
        }

        private WordInfo(final boolean isBeginningOfSentence) {
            mWord = "";
            mIsBeginningOfSentence = isBeginningOfSentence;
        }

        public WordInfo(final CharSequence word) {
            mWord = word;
            mIsBeginningOfSentence = false;
        }

        public boolean isValid() {
            return mWord != null;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof WordInfo)) return false;
            final WordInfo wordInfo = (WordInfo) o;
            if (mWord == null || wordInfo.mWord == null) {
                return mWord == wordInfo.mWord
                        && mIsBeginningOfSentence == wordInfo.mIsBeginningOfSentence;
            }
            return mIsBeginningOfSentence == wordInfo.mIsBeginningOfSentence
                    && mWord.toString().equals(wordInfo.mWord.toString());
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[] {mWord == null ? null : mWord.toString(),
                    mIsBeginningOfSentence});
        }
    }

    // The previous words, [0] being the closest to the cursor.
    public final WordInfo[] mPrevWordsInfo;

    /** One previous word. */
    public PrevWordsInfo(final WordInfo prevWordInfo) {
        mPrevWordsInfo = new WordInfo[] {prevWordInfo};
    }

    /** Several previous words, the closest first. */
    public PrevWordsInfo(final WordInfo[] prevWordsInfo) {
        mPrevWordsInfo = prevWordsInfo;
    }

    public boolean isValid() {
        return mPrevWordsInfo.length > 0 && mPrevWordsInfo[0].isValid();
    }

    /** The closest previous word, or null. */
    public CharSequence getPrevWord() {
        return mPrevWordsInfo.length > 0 ? mPrevWordsInfo[0].mWord : null;
    }

    /**
     * Writes the code points of each previous word and whether it is the beginning of a
     * sentence; entries past the known words get an empty array.
     */
    public void outputToArray(final int[][] codePointArrays,
            final boolean[] isBeginningOfSentenceArray) {
        for (int i = 0; i < codePointArrays.length; i++) {
            final WordInfo wordInfo = i < mPrevWordsInfo.length ? mPrevWordsInfo[i] : null;
            if (wordInfo == null || !wordInfo.isValid()) {
                codePointArrays[i] = new int[0];
                isBeginningOfSentenceArray[i] = false;
                continue;
            }
            codePointArrays[i] = StringUtils.toCodePointArray(wordInfo.mWord);
            isBeginningOfSentenceArray[i] = wordInfo.mIsBeginningOfSentence;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof PrevWordsInfo)) return false;
        return Arrays.equals(mPrevWordsInfo, ((PrevWordsInfo) o).mPrevWordsInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mPrevWordsInfo);
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mPrevWordsInfo.length; i++) {
            final WordInfo wordInfo = mPrevWordsInfo[i];
            builder.append("PrevWord[").append(i).append("]: ");
            if (wordInfo == null || !wordInfo.isValid()) {
                builder.append("Empty. ");
            } else {
                builder.append(wordInfo.mWord).append(", isBeginningOfSentence: ")
                        .append(wordInfo.mIsBeginningOfSentence).append(". ");
            }
        }
        return builder.toString();
    }
}
