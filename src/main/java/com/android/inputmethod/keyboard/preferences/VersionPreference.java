package com.android.inputmethod.keyboard.preferences;

/**
 * The app version row at the end of the settings list.
 */
public class VersionPreference extends Preference {
    public VersionPreference(Type type) {
        super(type);
    }
}
