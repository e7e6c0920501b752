package com.android.inputmethod.keyboard.preferences;

/**
 * A settings row that opens a screen when tapped; an arrow shows when that screen holds more
 * settings.
 */
public class IntentPreference extends Preference {
    private final boolean mHasAdditionalSettings;

    public IntentPreference(Type type, int resId, String title, boolean hasAdditionalSettings) {
        super(type, resId, title);
        mHasAdditionalSettings = hasAdditionalSettings;
    }

    public boolean hasAdditionalSettings() {
        return mHasAdditionalSettings;
    }
}
