/*
 * Keeps keyboard settings under two key prefixes in the protected "bobble_keyboard_setting"
 * preferences: server values under "kb_server_setting_" and user values under "kb_user_setting_".
 * Typed getters return null for a key that was never stored, so callers can tell an unset key from
 * a stored false, 0 or empty string. Setters only stage on one shared editor until apply(). User
 * setters also mark the key in DirtyPrefs and apply that at once. migrate() copies older settings
 * into the user namespace in two stages, each guarded by a stored flag.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;
import app.util.KeyboardPrefs;
import app.util.VibrationModeHelper;

public class KeyboardSettingPrefs {

    private static KeyboardSettingPrefs instance;

    @SuppressLint("CommitPrefEdits")
    private KeyboardSettingPrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_keyboard_setting", 0);
        editor = prefs.edit();
    }

    public static synchronized KeyboardSettingPrefs getInstance() {
        if (instance == null) {
            instance = new KeyboardSettingPrefs();
        }
        return instance;
    }

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public void apply() {
        if (editor != null) {
            DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref apply");
            editor.apply();
        }
    }

    public Boolean getServerBoolean(String key) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref getServerPreference");
        // contains is checked first because getBoolean's fallback would make a missing key look
        // like a stored false. A key stored with another type makes getBoolean throw
        // ClassCastException.
        if (!prefs.contains("kb_server_setting_" + key)) {
            return null;
        }
        return prefs.getBoolean("kb_server_setting_" + key, false);
    }

    public Boolean getServerBooleanOrDefault(String key, boolean defValue) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref getServerPreference");
        if (!prefs.contains("kb_server_setting_" + key)) {
            // A missing key yields the given default, so unlike getServerBoolean this never
            // returns null.
            return defValue;
        }
        return prefs.getBoolean("kb_server_setting_" + key, defValue);
    }

    /**
     * Returns null when the key was never stored, as getUserInt does.
     */
    public Integer getServerInt(String key) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref getServerPreference");
        if (!prefs.contains("kb_server_setting_" + key)) {
            return null;
        }
        // The -1 fallback is never returned for a missing key, since contains was checked above.
        return prefs.getInt("kb_server_setting_" + key, -1);
    }

    public String getServerString(String key) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref getServerPreference");
        if (!prefs.contains("kb_server_setting_" + key)) {
            return null;
        }
        return prefs.getString("kb_server_setting_" + key, "");
    }

    public Boolean getUserBoolean(String key) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref getUserPreference");
        if (!prefs.contains("kb_user_setting_" + key)) {
            return null;
        }
        return prefs.getBoolean("kb_user_setting_" + key, false);
    }

    public Integer getUserInt(String key) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref getUserPreference");
        if (!prefs.contains("kb_user_setting_" + key)) {
            return null;
        }
        return prefs.getInt("kb_user_setting_" + key, -1);
    }

    public String getUserString(String key) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref getUserPreference " + key);
        if (!prefs.contains("kb_user_setting_" + key)) {
            return null;
        }
        return prefs.getString("kb_user_setting_" + key, "");
    }

    public void markMigrated() {
        // Writes both flags, so a device migrated by the first stage skips the vibration stage
        // too. apply() on the shared editor also commits anything else staged on it, including the
        // user values migrate() just wrote.
        editor.putBoolean("migration_status", true).apply();
        editor.putBoolean("migration_status_v1", true).apply();
    }

    public void migrate(AppSettings appSettings) {
        if (!prefs.getBoolean("migration_status", false)) {
            // These user values are only staged here and are persisted by the apply() inside
            // markMigrated(). Sound and popup default to true when the old preferences never
            // stored them.
            setUserBoolean("keyBorderEnabled", appSettings.getKeyBorderEnabled().getValue());
            setUserBoolean("topKeyEnabled", appSettings.getTopKeyEnabled().getValue());
            SharedPreferences oldPrefs = AppSettings.getPreferences(BobbleApp.getInstance().getApplicationContext());
            setUserBoolean("keySound", oldPrefs.getBoolean("sound_on", true));
            setUserBoolean("keyPopupEnabled", oldPrefs.getBoolean("popup_on", true));
            markMigrated();
        }
        if (!prefs.getBoolean("migration_status_v1", false)) {
            // Reached only when the first stage ran earlier without this one. It hands the
            // vibration mode and custom duration read through KeyboardPrefs to
            // VibrationModeHelper, then sets only the v1 flag.
            VibrationModeHelper.setVibrationMode(KeyboardPrefs.getString("vibrationMode"), KeyboardPrefs.getInt("customVibrationDuration"), false);
            editor.putBoolean("migration_status_v1", true).apply();
        }
    }

    public void setServerBoolean(String key, boolean value) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref setServerPreference " + key);
        // Server setters never touch DirtyPrefs, so only user changes are marked.
        editor.putBoolean("kb_server_setting_" + key, value);
    }

    public void setServerInt(String key, int value) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref setServerPreference " + key);
        editor.putInt("kb_server_setting_" + key, value);
    }

    public void setServerString(String key, String value) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref setServerPreference " + key);
        editor.putString("kb_server_setting_" + key, value);
    }

    public void setUserBoolean(String key, boolean value) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref setUserPreference " + key);
        editor.putBoolean("kb_user_setting_" + key, value);
        // DirtyPrefs is applied at once, while the value itself stays staged here until apply().
        // The key can therefore be marked dirty before its new value is persisted.
        DirtyPrefs.getInstance().markDirty(key);
        DirtyPrefs.getInstance().apply();
    }

    public void setUserInt(String key, int value) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref setUserPreference " + key);
        editor.putInt("kb_user_setting_" + key, value);
        DirtyPrefs.getInstance().markDirty(key);
        DirtyPrefs.getInstance().apply();
    }

    public void setUserString(String key, String value) {
        DebugLog.logDebug("KeyboardSettingPref", "KeyboardSettingPref setUserPreference " + key);
        editor.putString("kb_user_setting_" + key, value);
        DirtyPrefs.getInstance().markDirty(key);
        DirtyPrefs.getInstance().apply();
    }
}
