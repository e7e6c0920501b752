package com.android.inputmethod.latin.makedict;

/**
 * The header of a binary dictionary: its id and how many words it holds.
 */
public final class DictionaryHeader {
    private final int mWordCount;
    public final String mId;

    public DictionaryHeader(final int wordCount, final String id) {
        mWordCount = wordCount;
        mId = id;
    }

    public int getWordCount() {
        return mWordCount;
    }
}
