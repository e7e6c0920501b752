package com.quadarix.bobbleapp.model;

/**
 * Keyboard settings that a theme brings with it. A null value leaves the user's own setting in
 * force.
 */
public class Settings {
    private Boolean keyboardKeySound;
    private Boolean keyboardKeyPopup;
    private Boolean keyboardKeyBorder;
    private Boolean keyboardTopKeys;

    public Boolean getKeyboardKeySound() {
        return keyboardKeySound;
    }

    public Boolean getKeyboardKeyPopup() {
        return keyboardKeyPopup;
    }

    public Boolean getKeyboardKeyBorder() {
        return keyboardKeyBorder;
    }

    public Boolean getKeyboardTopKeys() {
        return keyboardTopKeys;
    }
}
