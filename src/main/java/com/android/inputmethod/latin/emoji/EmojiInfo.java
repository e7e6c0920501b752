/*
 * Mutable pair of a usage count and an order value that the loaders rank by, count first.
 */
package com.android.inputmethod.latin.emoji;

public class EmojiInfo {

    public int mFrequency; // Most frequently used
    /**
     * insertEmoji stores System.currentTimeMillis() here, and larger values rank first among equal
     * counts.
     */
    public long mOrder; // Latest used order

    public EmojiInfo(int mFrequency, long mOrder) {
        this.mFrequency = mFrequency;
        this.mOrder = mOrder;
    }

    public int getFrequency() {
        return mFrequency;
    }

    public void setFrequency(int mFrequency) {
        this.mFrequency = mFrequency;
    }

    public long getOrder() {
        return mOrder;
    }

    public void setOrder(long mOrder) {
        this.mOrder = mOrder;
    }
}
