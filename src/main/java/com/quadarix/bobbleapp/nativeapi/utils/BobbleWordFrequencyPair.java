/*
 * Mutable holder of a word and its frequency, which start as "" and 0.
 */
package com.quadarix.bobbleapp.nativeapi.utils;

public class BobbleWordFrequencyPair {
    private String mWord = "";
    private int mFrequency = 0;

    public int getFrequency() {
        return mFrequency;
    }

    public String getWord() {
        return mWord;
    }

    public void setFrequency(int frequency) {
        this.mFrequency = frequency;
    }

    public void setWord(String word) {
        this.mWord = word;
    }
}
