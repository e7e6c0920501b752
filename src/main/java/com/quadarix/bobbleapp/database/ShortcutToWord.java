package com.quadarix.bobbleapp.database;

/**
 * Shortcut and the word it expands to, a row of the SHORTCUT_TO_WORD table keyed by the shortcut.
 */
public class ShortcutToWord {
    private String key;
    private String value;
    /** Marked for deletion in the dictionary list; not stored. */
    private transient boolean selected;

    public ShortcutToWord() {
    }

    public ShortcutToWord(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public ShortcutToWord(String key, String value, boolean selected) {
        this(key, value);
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
