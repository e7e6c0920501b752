package com.android.inputmethod.keyboard.preferences;

/**
 * A section title of the settings list.
 */
public class CategoryPreference extends Preference {
    public CategoryPreference(Type type, String title) {
        super(type, 0, title);
    }
}
