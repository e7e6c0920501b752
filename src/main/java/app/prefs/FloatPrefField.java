/*
 * Reads and writes one float preference, and also accepts a float that was stored as a string.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.util.DebugLog;

/**
 * Defines a float pref that may not exist.
 */
public final class FloatPrefField extends AbstractPrefField<Float> {

  FloatPrefField(SharedPreferences preferences,
      String key,
      Float defaultValue) {
    super(preferences, key, defaultValue);
  }

  /**
   * Tries getFloat first. When the key holds another type, getFloat throws ClassCastException and
   * the stored string is parsed instead; for example, "1.5" gives 1.5f. If that also fails, the
   * original ClassCastException is rethrown.
   */
  @Override
  public Float readValue(Float defaultValue) {
    try {
      DebugLog.logVerbose("FloatPrefField GET called : key = " + key + ", value = " + preferences.getFloat(key, defaultValue));
      return preferences.getFloat(key, defaultValue);
    } catch (ClassCastException e) {
      try {
        DebugLog.logVerbose(
            "FloatPrefField GET called : key = " + key + ", value = " + preferences.getString(key,
                defaultValue + ""));
        return Float.parseFloat(preferences.getString(key, defaultValue + ""));
      } catch (Exception ex) {
        DebugLog.logVerbose("FloatPrefField GET called : key = " + key + " ::::error ");
        throw e;
      }
    }
  }

  /**
   * Uses putFloat, so the key's new value is a float even when the old one was read from a string.
   */
  @Override protected void writeValue(Float value) {
    applyEditor(edit().putFloat(key, value));
  }
}
