/*
 * Handles a string-typed preference field, reading it with SharedPreferences.getString and writing
 * it with putString on an editor supplied by its base class.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.util.DebugLog;

public final class StringPrefField extends AbstractPrefField<String> {

    StringPrefField(SharedPreferences prefs, String key, String defaultValue) {
        super(prefs, key, defaultValue);
    }

    @Override
    public String readValue(String defaultValue) {
        // Reads the preference twice, once for the verbose log and once for the result; both reads
        // fall back to defaultValue when the key is absent.
        DebugLog.logVerbose("StringPrefField GET called : key = " + key + ", value = " + preferences.getString(key, defaultValue));
        return preferences.getString(key, defaultValue);
    }

    @Override
    protected void writeValue(String value) {
        // The put is staged on the editor from edit() and handed to the base class's applyEditor.
        applyEditor(edit().putString(key, value));
    }
}
