package com.quadarix.bobbleapp.database;

/**
 * Key/value row of the PREFERENCES table, keyed by its key.
 */
public class Preferences {
    private String key;
    private String value;

    public Preferences() {
    }

    public Preferences(String key, String value) {
        this.key = key;
        this.value = value;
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
}
