package app.util;

import android.content.res.Resources;

import com.android.inputmethod.indic.AudioAndHapticFeedbackManager;
import com.quadarix.bobbleapp.R;

import java.security.InvalidParameterException;

import app.prefs.DirtyPrefs;
import app.prefs.KeyboardDefaults;
import app.prefs.KeyboardSettingPrefs;

public class KeyboardPrefs {

    /**
     * Clears DirtyPrefs only. KeyboardSettingPrefs values are not touched.
     */
    public static void resetSettings() {
        DirtyPrefs.getInstance().clearAll();
    }

    // User value first, then server value, then the built-in default
    public static boolean getBoolean(String str) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        Boolean userBoolean = keyboardSettingPrefs.getUserBoolean(str);
        if (userBoolean != null) {
            return userBoolean;
        }
        Boolean serverBoolean = keyboardSettingPrefs.getServerBoolean(str);
        if (serverBoolean != null) {
            return serverBoolean;
        }
        // Only these keys have defaults, and any other unset key throws. A new boolean key needs a
        // case here.
        switch (str) {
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

    /**
     * Same user, server, default order as getBoolean. customVibrationDuration is the only key with
     * a default; other unset keys throw.
     */
    public static int getInt(String str) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        Integer userInt = keyboardSettingPrefs.getUserInt(str);
        if (userInt != null) {
            return userInt;
        }
        Integer serverInt = keyboardSettingPrefs.getServerInt(str);
        if (serverInt != null) {
            return serverInt;
        }
        if (!str.equals("customVibrationDuration")) {
            throw new InvalidParameterException("Invalid key specified");
        }
        return KeyboardDefaults.customVibrationDuration;
    }

    /**
     * The listed language codes use the Hindi separator resource. Matching is case-insensitive,
     * and a null code throws NullPointerException.
     */
    public static int getSentenceSeparator(String str, Resources resources) {
        String lowerCase = str.toLowerCase();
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
                return resources.getInteger(R.integer.hindi_sentence_separator);
            default:
                return resources.getInteger(R.integer.sentence_separator);
        }
    }

    public static String getString(String str) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        String userString = keyboardSettingPrefs.getUserString(str);
        if (userString != null) {
            return userString;
        }
        String serverString = keyboardSettingPrefs.getServerString(str);
        if (serverString != null) {
            return serverString;
        }
        switch (str) {
            case "emojiNumberMode":
                return KeyboardDefaults.emojiNumberMode;
            case "vibrationMode":
                // Without a vibrator the default becomes "off". Stored user or server values are
                // returned before this check.
                return isVibrationSupported(str) ? KeyboardDefaults.vibrationMode : "off";
            default:
                throw new InvalidParameterException("Invalid key specified");
        }
    }

    /**
     * A feature counts as enabled when DirtyPrefs marks its key dirty, and resetSettings clears
     * that.
     */
    public static boolean isFeatureEnabled(String str) {
        return DirtyPrefs.getInstance().isDirty(str);
    }

    // Only the vibration mode key depends on the device having a vibrator
    private static boolean isVibrationSupported(String str) {
        return !str.equals("vibrationMode") || AudioAndHapticFeedbackManager.getInstance().hasVibrator();
    }

    /**
     * The last flag picks the layer: true writes the server value, false the user value. User
     * values win on read, so a server write does not override a stored user choice.
     */
    public static void setBoolean(String str, boolean z, boolean z2) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        if (z2) {
            keyboardSettingPrefs.setServerBoolean(str, z);
        } else {
            keyboardSettingPrefs.setUserBoolean(str, z);
        }
    }

    public static void setInt(String str, int i, boolean z) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        if (z) {
            keyboardSettingPrefs.setServerInt(str, i);
        } else {
            keyboardSettingPrefs.setUserInt(str, i);
        }
    }

    public static void setString(String str, String str2, boolean z) {
        KeyboardSettingPrefs keyboardSettingPrefs = KeyboardSettingPrefs.getInstance();
        // Writes to vibrationMode are dropped without a vibrator. Other keys always pass this
        // check.
        if (!isVibrationSupported(str)) {
            return;
        }
        if (z) {
            keyboardSettingPrefs.setServerString(str, str2);
        } else {
            keyboardSettingPrefs.setUserString(str, str2);
        }
    }

    /**
     * The setters never call this, so callers must commit after a batch of writes.
     */
    public static void commit() {
        KeyboardSettingPrefs.getInstance().apply();
    }
}
