/*
 * Holds a keyboard's width and height, its most common key width and a list of keys. All values
 * are fixed at construction except the key list, which a setter can replace.
 */
package com.android.inputmethod.keyboard;

import java.util.List;

public class LayoutDimensionsInfo {
    private final int keyboardHeight;
    private final int keyboardWidth;
    private final int mostCommonKeyWidth;
    /**
     * This is the only mutable field. The constructor and setter store the caller's list reference
     * without copying it, so later changes to that list show through the getter.
     */
    private List<Key> sortedKeys;

    public LayoutDimensionsInfo(int keyboardWidth, int keyboardHeight, int mostCommonKeyWidth, List<Key> sortedKeys) {
        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;
        this.mostCommonKeyWidth = mostCommonKeyWidth;
        this.sortedKeys = sortedKeys;
    }

    public int getKeyboardHeight() {
        return this.keyboardHeight;
    }

    public int getKeyboardWidth() {
        return this.keyboardWidth;
    }

    public int getMostCommonKeyWidth() {
        return this.mostCommonKeyWidth;
    }

    public List<Key> getSortedKeys() {
        return this.sortedKeys;
    }

    public void setSortedKeys(List<Key> sortedKeys) {
        this.sortedKeys = sortedKeys;
    }
}
