package com.android.inputmethod.latin.makedict;

import java.util.ArrayList;

/**
 * A word of a binary dictionary and the words that follow it (its bigrams).
 */
public final class WordProperty {
    public final String mWord;
    public final ArrayList<WeightedString> mBigrams = new ArrayList<>();

    public WordProperty(final String word) {
        mWord = word;
    }
}
