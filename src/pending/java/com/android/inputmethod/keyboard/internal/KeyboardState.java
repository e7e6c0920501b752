package com.android.inputmethod.keyboard.internal;

public final class KeyboardState {
    public interface SwitchActions {
    }
}
