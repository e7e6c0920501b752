/*
 * Reads and writes one int preference, and also accepts an int that was stored as a string.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.util.DebugLog;

/**
 * Defines an int pref that may not exist.
 */
public final class IntPrefField extends AbstractPrefField<Integer> {

  IntPrefField(SharedPreferences preferences, String key,
      Integer defaultValue) {
    super(preferences, key, defaultValue);
  }
  /**
   * Falls back from getInt to parsing the stored string when the key holds another type; for
   * example, "42" gives 42. A failed parse, such as "4.2", rethrows the original
   * ClassCastException.
   */
  @Override
  public Integer readValue(Integer defaultValue) {
    try {
      DebugLog.logVerbose("IntPrefField GET called : key = " + key + ", value = " + preferences.getInt(key, defaultValue));
      return preferences.getInt(key, defaultValue);
    } catch (ClassCastException e) {
      try {
        DebugLog.logVerbose(
            "IntPrefField GET called : key = " + key + ", value = " + preferences.getString(key,
                defaultValue + ""));
        return Integer.parseInt(preferences.getString(key, defaultValue + ""));
      } catch (Exception ex) {
        throw e;
      }
    }
  }

  @Override protected void writeValue(Integer value) {
    applyEditor(edit().putInt(key, value));
  }
}
