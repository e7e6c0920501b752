package com.android.inputmethod.keyboard.preferences;

/**
 * The row of social media links of the settings list.
 */
public class SocialMediaPreference extends Preference {
    public SocialMediaPreference(Type type) {
        super(type);
    }
}
