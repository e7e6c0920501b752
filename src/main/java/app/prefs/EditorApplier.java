package app.prefs;

import android.content.SharedPreferences;

/**
 * Writes a preference edit to disk in the background.
 */
final class EditorApplier {

    private EditorApplier() {
    }

    static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
