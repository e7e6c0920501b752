package com.android.inputmethod.compat;

import android.inputmethodservice.InputMethodService;

/**
 * Platform differences of InputMethodService.
 */
public final class InputMethodServiceCompatUtils {
    private InputMethodServiceCompatUtils() {
    }

    /**
     * Hardware-accelerated drawing of the keyboard window. Since API 21 the window of every input
     * method is accelerated, so this only reports it.
     */
    public static boolean enableHardwareAcceleration(final InputMethodService ims) {
        return true;
    }
}
