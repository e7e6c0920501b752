/*
 * Reads and writes keyboard settings kept in KeyboardSettingPrefs, which holds a user layer and a
 * server layer for each key. Getters take the stored values first and then a KeyboardDefaults
 * value. They throw InvalidParameterException for a key that has neither a stored value nor a
 * known default. Setters pick the layer by their fromServer flag. commit calls apply on the same
 * singleton, so callers set several values and then commit once, as VibrationModeHelper does.
 */
package app.util;

import android.content.res.Resources;

import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.quadarix.bobbleapp.R;

import java.security.InvalidParameterException;

import app.prefs.DirtyPrefs;
import app.prefs.KeyboardDefaults;
import app.prefs.KeyboardSettingPrefs;

public class KeyboardPrefs {

    public static void resetSettings() {
        // Clears DirtyPrefs, the store that isFeatureEnabled reads.
        DirtyPrefs.getInstance().clearAll();
    }

    // User value first, then server value, then the built-in default
    public static boolean getBoolean(String key) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        Boolean userBoolean = keyboardSettingPrefs.getUserBoolean(key);
        if (userBoolean != null) {
            return userBoolean;
        }
        Boolean serverBoolean = keyboardSettingPrefs.getServerBoolean(key);
        if (serverBoolean != null) {
            return serverBoolean;
        }
        // A stored value for any key returns before this switch, so an unknown key throws only
        // when nothing was ever stored for it.
        switch (key) {
            case "topKeyEnabled":
                return KeyboardDefaults.topKeyEnabled;
            case "keyBorderEnabled":
                return KeyboardDefaults.keyBorderEnabled;
            case "keySound":
                return KeyboardDefaults.keySound;
            case "keyPopupEnabled":
                return KeyboardDefaults.keyPopupEnabled;
            case "drivingModeEnabled":
                return KeyboardDefaults.drivingModeEnabled;
            default:
                throw new InvalidParameterException("Invalid key specified");
        }
    }

    public static int getInt(String key) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        Integer userInt = keyboardSettingPrefs.getUserInt(key);
        if (userInt != null) {
            return userInt;
        }
        Integer serverInt = keyboardSettingPrefs.getServerInt(key);
        if (serverInt != null) {
            return serverInt;
        }
        // customVibrationDuration is the only key with an int default; any other key with no
        // stored value throws.
        if (!key.equals("customVibrationDuration")) {
            throw new InvalidParameterException("Invalid key specified");
        }
        return KeyboardDefaults.customVibrationDuration;
    }

    public static int getSentenceSeparator(String languageCode, Resources resources) {
        // Matching ignores case, so "HI" and "hi" both pick hindi_sentence_separator.
        String lowerCase = languageCode.toLowerCase();
        switch (lowerCase) {
            case "as":
            case "bn":
            case "hi":
            case "mr":
            case "ne":
            case "or":
            case "pa":
            case "sa":
            case "sd":
            case "sn":
            case "bho":
            case "brx":
            case "doi":
            case "kok":
            case "mai":
            case "mwr":
            case "raj":
            case "sat":
                // These language codes share one separator; every other code, including unknown
                // ones, gets sentence_separator.
                return resources.getInteger(R.integer.hindi_sentence_separator);
            default:
                return resources.getInteger(R.integer.sentence_separator);
        }
    }

    public static String getString(String key) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        String userString = keyboardSettingPrefs.getUserString(key);
        if (userString != null) {
            return userString;
        }
        String serverString = keyboardSettingPrefs.getServerString(key);
        if (serverString != null) {
            return serverString;
        }
        switch (key) {
            case "emojiNumberMode":
                return KeyboardDefaults.emojiNumberMode;
            case "vibrationMode":
                // On a device without a vibrator, the vibrationMode default becomes "off" instead
                // of the KeyboardDefaults value.
                return isVibrationSupported(key) ? KeyboardDefaults.vibrationMode : "off";
            default:
                throw new InvalidParameterException("Invalid key specified");
        }
    }

    public static boolean isFeatureEnabled(String key) {
        // True when DirtyPrefs has marked the key; the setting's stored value is not read here.
        return DirtyPrefs.getInstance().isDirty(key);
    }

    // Only the vibration mode key depends on the device having a vibrator
    private static boolean isVibrationSupported(String key) {
        // Any key other than vibrationMode passes; vibrationMode passes only when the feedback
        // manager reports a vibrator.
        return !key.equals("vibrationMode") || AudioAndHapticFeedbackManager.getInstance().hasVibrator();
    }

    public static void setBoolean(String key, boolean value, boolean fromServer) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        // A server write goes to the server layer, so a user value for the same key still wins on
        // read.
        if (fromServer) {
            keyboardSettingPrefs.setServerBoolean(key, value);
        } else {
            keyboardSettingPrefs.setUserBoolean(key, value);
        }
    }

    public static void setInt(String key, int value, boolean fromServer) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        if (fromServer) {
            keyboardSettingPrefs.setServerInt(key, value);
        } else {
            keyboardSettingPrefs.setUserInt(key, value);
        }
    }

    public static void setString(String key, String value, boolean fromServer) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        // Writes to vibrationMode are dropped on a device without a vibrator, whatever their
        // source; the int setters have no such check.
        if (!isVibrationSupported(key)) {
            return;
        }
        if (fromServer) {
            keyboardSettingPrefs.setServerString(key, value);
        } else {
            keyboardSettingPrefs.setUserString(key, value);
        }
    }

    public static void commit() {
        // Called once after a batch of setters, as VibrationModeHelper does after each mode
        // change.
        KeyboardSettingPrefs.getInstance().apply();
    }
}
