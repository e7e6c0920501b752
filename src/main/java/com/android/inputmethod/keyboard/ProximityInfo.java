package com.android.inputmethod.keyboard;

import java.util.List;

/**
 * The key geometry of one keyboard, handed to the dictionaries for the suggestions and to the
 * swipe logger.
 */
public class ProximityInfo {
    private final int mKeyboardWidth;
    private final int mKeyboardHeight;
    private final int mMostCommonKeyWidth;
    private final int mMostCommonKeyHeight;
    private final List<Key> mSortedKeys;

    public ProximityInfo(final int keyboardWidth, final int keyboardHeight,
            final int mostCommonKeyWidth, final int mostCommonKeyHeight, final List<Key> sortedKeys) {
        mKeyboardWidth = keyboardWidth;
        mKeyboardHeight = keyboardHeight;
        mMostCommonKeyWidth = mostCommonKeyWidth;
        mMostCommonKeyHeight = mostCommonKeyHeight;
        mSortedKeys = sortedKeys;
    }

    public int getKeyboardWidth() {
        return mKeyboardWidth;
    }

    public int getKeyboardHeight() {
        return mKeyboardHeight;
    }

    public int getMostCommonKeyWidth() {
        return mMostCommonKeyWidth;
    }

    public int getMostCommonKeyHeight() {
        return mMostCommonKeyHeight;
    }

    public List<Key> getSortedKeys() {
        return mSortedKeys;
    }
}
