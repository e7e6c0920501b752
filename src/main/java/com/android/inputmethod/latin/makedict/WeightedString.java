package com.android.inputmethod.latin.makedict;

/**
 * A word with its probability, as a bigram target of another word.
 */
public final class WeightedString {
    public final String mWord;
    public final int mProbability;

    public WeightedString(final String word, final int probability) {
        mWord = word;
        mProbability = probability;
    }
}
