package com.android.inputmethod.keyboard.preferences;

/**
 * The ad row that the settings list inserts before its last row once an ad has loaded.
 */
public class AdsPreference extends Preference {
    public AdsPreference() {
        super(Type.SETTING_ADS);
    }
}
