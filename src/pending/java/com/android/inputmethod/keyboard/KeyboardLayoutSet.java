package com.android.inputmethod.keyboard;

public final class KeyboardLayoutSet {
    public static final class KeyboardLayoutSetException extends RuntimeException {
    }

    public static final class Builder {
    }
}
