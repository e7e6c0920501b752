package com.quadarix.bobbleapp.model;

import java.util.List;

/**
 * The keyboard settings that cloud sync returns as "keyboardPreferences", read with Gson by
 * KeyboardSettingsApplier. Field names are the JSON keys.
 */
public class KeyboardSettingsCloudSync {
    private boolean emojiRowEnabled;
    private int selectedFont;
    private String keyboardSelectedHeightMode;
    private boolean stickerSuggestionsEnabled;
    private boolean wordSuggestionsEnabled;
    private boolean contactSuggestionsEnabled;
    private boolean autoCorrectEnabled;
    private String currentAutoCorrectMode;
    private boolean gestureDeleteEnabled;
    private boolean cursorControlEnabled;
    private boolean autoCapitalizeEnabled;
    private boolean doubleTapForFullStopEnabled;
    private String keypressVibrationMode;
    private int keypressCustomVibrationDuration;
    private boolean keyBorderEnabled;
    private boolean topKeysEnabled;
    private boolean keypressSoundEnabled;
    private boolean keypressPopupEnabled;
    private List<Integer> downloadKeyboardLanguages;
    private List<Long> downloadKeyboardLayouts;

    public boolean isEmojiRowEnabled() {
        return emojiRowEnabled;
    }

    public int getSelectedFont() {
        return selectedFont;
    }

    public void setSelectedFont(int selectedFont) {
        this.selectedFont = selectedFont;
    }

    public String getKeyboardSelectedHeightMode() {
        return keyboardSelectedHeightMode;
    }

    public boolean isStickerSuggestionsEnabled() {
        return stickerSuggestionsEnabled;
    }

    public boolean isWordSuggestionsEnabled() {
        return wordSuggestionsEnabled;
    }

    public boolean isContactSuggestionsEnabled() {
        return contactSuggestionsEnabled;
    }

    public boolean isAutoCorrectEnabled() {
        return autoCorrectEnabled;
    }

    public String getCurrentAutoCorrectMode() {
        return currentAutoCorrectMode;
    }

    public boolean isGestureDeleteEnabled() {
        return gestureDeleteEnabled;
    }

    public boolean isCursorControlEnabled() {
        return cursorControlEnabled;
    }

    public boolean isAutoCapitalizeEnabled() {
        return autoCapitalizeEnabled;
    }

    public boolean isDoubleTapForFullStopEnabled() {
        return doubleTapForFullStopEnabled;
    }

    public String getKeypressVibrationMode() {
        return keypressVibrationMode;
    }

    public int getKeypressCustomVibrationDuration() {
        return keypressCustomVibrationDuration;
    }

    public boolean isKeyBorderEnabled() {
        return keyBorderEnabled;
    }

    public boolean isTopKeysEnabled() {
        return topKeysEnabled;
    }

    public boolean isKeypressSoundEnabled() {
        return keypressSoundEnabled;
    }

    public boolean isKeypressPopupEnabled() {
        return keypressPopupEnabled;
    }

    public List<Integer> getDownloadKeyboardLanguages() {
        return downloadKeyboardLanguages;
    }

    public List<Long> getDownloadKeyboardLayouts() {
        return downloadKeyboardLayouts;
    }
}
