/*
 * Long preference field that writes with putLong and reads with getLong, and also accepts values
 * stored as decimal strings.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.util.DebugLog;

public final class LongPrefField extends AbstractPrefField<Long> {

    LongPrefField(SharedPreferences preferences, String key, Long defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    protected void writeValue(Long value) {
        applyEditor(edit().putLong(key, value));
    }

    // Falls back to parsing a value that was stored as a string
    @Override
    public Long readValue(Long defaultValue) {
        // getLong throws ClassCastException when the key holds another type; a string such as "42"
        // is then parsed, and if that also fails the original ClassCastException is rethrown.
        try {
            DebugLog.logVerbose("LongPrefField GET called : key = " + key + ", value = " + preferences.getLong(key, defaultValue));
            return preferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            try {
                DebugLog.logVerbose("LongPrefField GET called : key = " + key + ", value = " + preferences.getString(key, defaultValue + ""));
                return Long.parseLong(preferences.getString(key, defaultValue + ""));
            } catch (Exception e2) {
                throw e;
            }
        }
    }
}
