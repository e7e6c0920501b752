package com.android.inputmethod.keyboard.emoji;

/**
 * Told when an emoji is picked from the emoji grid.
 */
public interface OnEmojiSelectListener {
    void onEmojiSelect(String emoji);
}
