package com.android.inputmethod.latin.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Sizes of the keyboard taken from the resources.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /** The keyboard spans the width of the screen. */
    public static int getDefaultKeyboardWidth(final Resources res) {
        final DisplayMetrics dm = res.getDisplayMetrics();
        return dm.widthPixels;
    }
}
