/*
 * Translates between vibration mode names and key-press vibration durations stored through
 * KeyboardPrefs. setVibrationMode stores a mode ("off", "custom" or "default") and a custom
 * duration in the chosen layer, then commits. getVibrationDuration turns a mode back into a
 * duration.
 */
package app.util;

import android.text.TextUtils;

import com.android.inputmethod.indic.settings.Settings;
import com.quadarix.bobbleapp.BobbleApp;

public class VibrationModeHelper {
    public static final int getVibrationDuration(String mode) {
        // Checked first because a switch on a null string would throw.
        boolean empty = TextUtils.isEmpty(mode);
        // Null, empty, "off" and any unrecognised mode all leave the duration at 0.
        int duration = 0;
        if (!empty) {
            switch (mode) {
                case "custom":
                    duration = KeyboardPrefs.getInt("customVibrationDuration");
                    break;
                case "default":
                    // Reads the platform default from resources rather than any stored duration.
                    duration = Settings.readDefaultKeyPressVibrationDuration(BobbleApp.getInstance().getApplicationContext()
                            .getResources());
                    break;
                case "off":
                default:
                    break;
            }
        }
        return duration;
    }

    public static final void setVibrationMode(String mode, int customDuration, boolean fromServer) {
        // Blank covers null, whitespace and the text "null"; all of them are stored as off with
        // duration 0.
        if (ConditionUtils.isBlank(mode)) {
            KeyboardPrefs.setString("vibrationMode", "off", fromServer);
            KeyboardPrefs.setInt("customVibrationDuration", 0, fromServer);
            KeyboardPrefs.commit();
            return;
        }
        // Named strengths map to fixed custom durations; unknown modes use the given duration
        switch (mode) {
            case "custom":
                KeyboardPrefs.setString("vibrationMode", "custom", fromServer);
                KeyboardPrefs.setInt("customVibrationDuration", customDuration, fromServer);
                break;
            // normal, strong and weak are stored as mode "custom" with durations 25, 50 and 5, so
            // getVibrationDuration later reads back those numbers.
            case "normal":
                KeyboardPrefs.setString("vibrationMode", "custom", fromServer);
                KeyboardPrefs.setInt("customVibrationDuration", 25, fromServer);
                break;
            case "strong":
                KeyboardPrefs.setString("vibrationMode", "custom", fromServer);
                KeyboardPrefs.setInt("customVibrationDuration", 50, fromServer);
                break;
            case "off":
                KeyboardPrefs.setString("vibrationMode", "off", fromServer);
                KeyboardPrefs.setInt("customVibrationDuration", 0, fromServer);
                break;
            case "weak":
                KeyboardPrefs.setString("vibrationMode", "custom", fromServer);
                KeyboardPrefs.setInt("customVibrationDuration", 5, fromServer);
                break;
            case "default":
                KeyboardPrefs.setString("vibrationMode", "default", fromServer);
                // The -1 stored here is never read back by getVibrationDuration, because the
                // default mode takes its duration from resources.
                KeyboardPrefs.setInt("customVibrationDuration", -1, fromServer);
                break;
            default:
                KeyboardPrefs.setString("vibrationMode", "custom", fromServer);
                KeyboardPrefs.setInt("customVibrationDuration", customDuration, fromServer);
                break;
        }
        // On a device without a vibrator, KeyboardPrefs.setString skips the mode string, while the
        // duration is still stored.
        KeyboardPrefs.commit();
    }
}
