package com.android.inputmethod.latin.utils;

import java.util.Arrays;
import java.util.Locale;

/**
 * The state of shift-recapitalization of a selection: each shift press turns the selected text
 * to the next of lower case, first letters capital and all capitals, then back to the original.
 */
public class RecapitalizeStatus {
    public static final int NOT_A_RECAPITALIZE_MODE = -1;
    public static final int CAPS_MODE_ORIGINAL_MIXED_CASE = 0;
    public static final int CAPS_MODE_ALL_LOWER = 1;
    public static final int CAPS_MODE_FIRST_WORD_UPPER = 2;
    public static final int CAPS_MODE_ALL_UPPER = 3;
    private static final int[] ROTATION_STYLE = {
            CAPS_MODE_ORIGINAL_MIXED_CASE,
            CAPS_MODE_ALL_LOWER,
            CAPS_MODE_FIRST_WORD_UPPER,
            CAPS_MODE_ALL_UPPER
    };

    private static int getStringMode(final String string, final int[] sortedSeparators) {
        if (string.equals(string.toLowerCase())) {
            return CAPS_MODE_ALL_LOWER;
        } else if (string.equals(string.toUpperCase())) {
            return CAPS_MODE_ALL_UPPER;
        } else if (string.equals(capitalizeEachWord(string.toLowerCase(), sortedSeparators))) {
            return CAPS_MODE_FIRST_WORD_UPPER;
        }
        return CAPS_MODE_ORIGINAL_MIXED_CASE;
    }

    private static String capitalizeEachWord(final String text, final int[] sortedSeparators) {
        final StringBuilder builder = new StringBuilder(text.length());
        boolean capitalizeNext = true;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            final int codePoint = text.codePointAt(i);
            builder.appendCodePoint(capitalizeNext ? Character.toUpperCase(codePoint) : codePoint);
            capitalizeNext = Character.isWhitespace(codePoint)
                    || Arrays.binarySearch(sortedSeparators, codePoint) >= 0;
        }
        return builder.toString();
    }

    private int mCursorStartBefore;
    private String mStringBefore;
    private int mCursorStartAfter;
    private int mCursorEndAfter;
    private int mRotationStyleCurrentIndex;
    private boolean mSkipOriginalMixedCaseMode;
    private Locale mLocale;
    private int[] mSortedSeparators;
    private String mStringAfter;
    private boolean mIsStarted;
    private boolean mIsEnabled = true;

    public RecapitalizeStatus() {
        // By default, initialize with fake values.
        start(-1, -1, "", Locale.getDefault(), new int[0]);
        stop();
    }

    public void start(final int cursorStart, final int cursorEnd, final String string,
            final Locale locale, final int[] sortedSeparators) {
        if (!mIsEnabled) {
            return;
        }
        mCursorStartBefore = cursorStart;
        mStringBefore = string;
        mCursorStartAfter = cursorStart;
        mCursorEndAfter = cursorEnd;
        mStringAfter = string;
        mSortedSeparators = sortedSeparators;
        final int initialMode = getStringMode(mStringBefore, sortedSeparators);
        mLocale = locale;
        if (CAPS_MODE_ORIGINAL_MIXED_CASE == initialMode) {
            mRotationStyleCurrentIndex = 0;
            mSkipOriginalMixedCaseMode = false;
        } else {
            // Find the current mode in the array.
            int currentMode;
            for (currentMode = ROTATION_STYLE.length - 1; currentMode > 0; --currentMode) {
                if (ROTATION_STYLE[currentMode] == initialMode) {
                    break;
                }
            }
            mRotationStyleCurrentIndex = currentMode;
            mSkipOriginalMixedCaseMode = true;
        }
        mIsStarted = true;
    }

    public void stop() {
        mIsStarted = false;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public void enable() {
        mIsEnabled = true;
    }

    public void disable() {
        mIsEnabled = false;
    }

    public boolean mIsEnabled() {
        return mIsEnabled;
    }

    public boolean isSetAt(final int cursorStart, final int cursorEnd) {
        return cursorStart == mCursorStartAfter && cursorEnd == mCursorEndAfter;
    }

    /** Moves to the next mode and computes the text after it. */
    public void rotate() {
        final String oldResult = mStringAfter;
        int count = 0; // Protection against infinite loop.
        do {
            mRotationStyleCurrentIndex = (mRotationStyleCurrentIndex + 1) % ROTATION_STYLE.length;
            if (CAPS_MODE_ORIGINAL_MIXED_CASE == ROTATION_STYLE[mRotationStyleCurrentIndex]
                    && mSkipOriginalMixedCaseMode) {
                mRotationStyleCurrentIndex =
                        (mRotationStyleCurrentIndex + 1) % ROTATION_STYLE.length;
            }
            ++count;
            switch (ROTATION_STYLE[mRotationStyleCurrentIndex]) {
                case CAPS_MODE_ORIGINAL_MIXED_CASE:
                    mStringAfter = mStringBefore;
                    break;
                case CAPS_MODE_ALL_LOWER:
                    mStringAfter = mStringBefore.toLowerCase(mLocale);
                    break;
                case CAPS_MODE_FIRST_WORD_UPPER:
                    mStringAfter = capitalizeEachWord(mStringBefore.toLowerCase(mLocale),
                            mSortedSeparators);
                    break;
                case CAPS_MODE_ALL_UPPER:
                    mStringAfter = mStringBefore.toUpperCase(mLocale);
                    break;
                default:
                    mStringAfter = mStringBefore;
            }
        } while (mStringAfter.equals(oldResult) && count < ROTATION_STYLE.length + 1);
        mCursorEndAfter = mCursorStartAfter + mStringAfter.length();
    }

    /** Keeps the selection inside the text when it began or ended in a separator. */
    public void trim() {
        final int len = mStringBefore.length();
        int nonWhitespaceStart = 0;
        for (; nonWhitespaceStart < len;
                nonWhitespaceStart = mStringBefore.offsetByCodePoints(nonWhitespaceStart, 1)) {
            final int codePoint = mStringBefore.codePointAt(nonWhitespaceStart);
            if (!Character.isWhitespace(codePoint)) break;
        }
        int nonWhitespaceEnd = len;
        for (; nonWhitespaceEnd > 0;
                nonWhitespaceEnd = mStringBefore.offsetByCodePoints(nonWhitespaceEnd, -1)) {
            final int codePoint = mStringBefore.codePointBefore(nonWhitespaceEnd);
            if (!Character.isWhitespace(codePoint)) break;
        }
        // If nonWhitespaceStart >= nonWhitespaceEnd, that means the selection contained only
        // whitespace, so we leave it as is.
        if ((0 != nonWhitespaceStart || len != nonWhitespaceEnd)
                && nonWhitespaceStart < nonWhitespaceEnd) {
            mCursorEndAfter = mCursorStartBefore + nonWhitespaceEnd;
            mCursorStartBefore = mCursorStartAfter = mCursorStartBefore + nonWhitespaceStart;
            mStringAfter = mStringBefore =
                    mStringBefore.substring(nonWhitespaceStart, nonWhitespaceEnd);
        }
    }

    public String getRecapitalizedString() {
        return mStringAfter;
    }

    public int getNewCursorStart() {
        return mCursorStartAfter;
    }

    public int getNewCursorEnd() {
        return mCursorEndAfter;
    }

    public int getCurrentMode() {
        return ROTATION_STYLE[mRotationStyleCurrentIndex];
    }
}
