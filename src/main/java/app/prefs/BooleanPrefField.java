package app.prefs;

import android.content.SharedPreferences;

import app.util.DebugLog;

public final class BooleanPrefField extends AbstractPrefField<Boolean> {

    BooleanPrefField(SharedPreferences preferences, String key, Boolean defaultValue) {
        super(preferences, key, defaultValue);
    }

    // Falls back to parsing a value that was stored as a string
    @Override
    public Boolean readValue(Boolean defaultValue) {
        try {
            DebugLog.logVerbose("BooleanPrefField GET called : key = " + key + ", value = " + preferences.getBoolean(key, defaultValue));
            return preferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(preferences.getString(key, defaultValue + ""));
        }
    }

    @Override
    protected void writeValue(Boolean value) {
        applyEditor(edit().putBoolean(key, value));
    }
}
