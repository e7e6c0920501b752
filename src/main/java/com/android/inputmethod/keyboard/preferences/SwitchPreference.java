package com.android.inputmethod.keyboard.preferences;

/**
 * A settings row with an on/off switch; the default value is the switch's current state.
 */
public class SwitchPreference extends Preference {
    private boolean mDefaultValue;

    public SwitchPreference(Type type, int resId, String title, boolean defaultValue) {
        super(type, resId, title);
        mDefaultValue = defaultValue;
    }

    public boolean getDefaultValue() {
        return mDefaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        mDefaultValue = defaultValue;
    }
}
