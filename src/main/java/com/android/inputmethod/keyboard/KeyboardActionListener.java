package com.android.inputmethod.keyboard;

import com.android.inputmethod.indic.InputPointers;

/**
 * Receives what the user does on the keys. The input method service implements it;
 * MainKeyboardView, the emoji panel and the delete key of the panels call it.
 */
public interface KeyboardActionListener {
    /**
     * A key went down, before any code is sent.
     *
     * @param primaryCode the key's code
     * @param repeatCount how many times the key has repeated, 0 on the first press
     * @param isSinglePointer whether no other pointer is down
     */
    void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer);

    /**
     * A key went up, after its code or text was sent.
     *
     * @param primaryCode the key's code
     * @param withSliding whether the pointer slid onto or off the key
     * @param eventCount the number of inputs (codes or texts) this release sent
     */
    void onReleaseKey(int primaryCode, boolean withSliding, int eventCount);

    /**
     * A key's code, a Unicode code point or one of the negative functional codes.
     *
     * @param x the x of the touch in the keyboard, or -1 when it does not come from a touch
     * @param y the y of the touch in the keyboard, or -1
     */
    void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat);

    /**
     * As {@link #onCodeInput(int, int, int, boolean)}, for a key that also deletes the
     * deletePreviousCount characters before the cursor (keys that the Indic dynamic rules rewrite).
     */
    default void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat, int deletePreviousCount) {
        onCodeInput(primaryCode, x, y, isKeyRepeat);
    }

    /** A key or a panel outputs a whole text, such as an emoji. */
    void onTextInput(String text, int deletePreviousCount);

    /** The user cancelled the input of the current key. */
    void onCancelInput();

    /** An emoji of the emoji panel was clicked. */
    void onEmojiClicked(boolean clicked);

    /** A finger began a swipe across the letters of a word. */
    default void onStartBatchInput() {
    }

    /** The swipe's path so far, in keyboard coordinates. */
    default void onUpdateBatchInput(InputPointers batchPointers) {
    }

    /** The swipe ended: its whole path is to become a word. */
    default void onEndBatchInput(InputPointers batchPointers) {
    }

    default void onCancelBatchInput() {
    }

    KeyboardActionListener EMPTY_LISTENER = new Adapter();

    class Adapter implements KeyboardActionListener {
        @Override
        public void onPressKey(int primaryCode, int repeatCount, boolean isSinglePointer) {
        }

        @Override
        public void onReleaseKey(int primaryCode, boolean withSliding, int eventCount) {
        }

        @Override
        public void onCodeInput(int primaryCode, int x, int y, boolean isKeyRepeat) {
        }

        @Override
        public void onTextInput(String text, int deletePreviousCount) {
        }

        @Override
        public void onCancelInput() {
        }

        @Override
        public void onEmojiClicked(boolean clicked) {
        }
    }
}
