package com.android.inputmethod.keyboard;

import java.util.Arrays;
import java.util.Locale;

/**
 * Names one keyboard of a layout set: the set, the sheet (element) and the geometry it is built
 * for. Keyboards are cached by it.
 */
public final class KeyboardId {
    public static final int ELEMENT_ALPHABET = 0;
    public static final int ELEMENT_ALPHABET_MANUAL_SHIFTED = 1;
    public static final int ELEMENT_ALPHABET_AUTOMATIC_SHIFTED = 2;
    public static final int ELEMENT_ALPHABET_SHIFT_LOCKED = 3;
    public static final int ELEMENT_ALPHABET_SHIFT_LOCK_SHIFTED = 4;
    public static final int ELEMENT_SYMBOLS = 5;
    public static final int ELEMENT_SYMBOLS_SHIFTED = 6;
    public static final int ELEMENT_PHONE = 7;
    public static final int ELEMENT_PHONE_SYMBOLS = 8;
    public static final int ELEMENT_NUMBER = 9;

    public final String mLayoutSetName;
    public final int mElementId;
    public final int mWidth;
    public final int mHeight;
    public final Locale mLocale;
    public final int mImeAction;
    public final String mActionLabel;

    public KeyboardId(final String layoutSetName, final int elementId, final int width,
            final int height, final Locale locale, final int imeAction, final String actionLabel) {
        mLayoutSetName = layoutSetName;
        mElementId = elementId;
        mWidth = width;
        mHeight = height;
        mLocale = locale;
        mImeAction = imeAction;
        mActionLabel = actionLabel;
    }

    /** Whether the letters of this sheet are shown in upper case. */
    public boolean isAlphabetShifted() {
        return mElementId == ELEMENT_ALPHABET_MANUAL_SHIFTED
                || mElementId == ELEMENT_ALPHABET_AUTOMATIC_SHIFTED
                || mElementId == ELEMENT_ALPHABET_SHIFT_LOCKED
                || mElementId == ELEMENT_ALPHABET_SHIFT_LOCK_SHIFTED;
    }

    private Object[] fields() {
        return new Object[] { mLayoutSetName, mElementId, mWidth, mHeight, mLocale, mImeAction,
                mActionLabel };
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof KeyboardId && Arrays.equals(fields(), ((KeyboardId) other).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    @Override
    public String toString() {
        return "KeyboardId[" + mLayoutSetName + " element=" + mElementId + " " + mWidth + "x"
                + mHeight + " " + mLocale + "]";
    }
}
