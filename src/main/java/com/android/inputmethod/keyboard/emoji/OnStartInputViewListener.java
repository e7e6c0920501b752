package com.android.inputmethod.keyboard.emoji;

/**
 * Told by the keyboard service each time the input view starts for a field.
 */
public interface OnStartInputViewListener {
    void onStartInputView(boolean restarting);
}
