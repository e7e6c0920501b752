package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
/**
 * Singleton over the "bobble_server_fonts_prefs" preference file: the fonts the server offers and when they were last fetched. The setters only stage values on the shared editor, so callers must apply them to persist.
 */
public class ServerFontsPrefs {

    private static ServerFontsPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private ServerFontsPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_server_fonts_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized ServerFontsPrefs getInstance() {
        if (instance == null) {
            instance = new ServerFontsPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public long getApiCallInterval() {
        return preferences.getLong("apiCallInterval", 0L);
    }

    public String getFonts() {
        return preferences.getString("fonts", "");
    }

    public long getLastApiCallSuccessfully() {
        return preferences.getLong("lastApiCallSuccessfully", 0L);
    }

    public SharedPreferences.Editor setLastApiCallSuccessfully(long lastApiCallSuccessfully) {
        return editor.putLong("lastApiCallSuccessfully", lastApiCallSuccessfully);
    }

    public String getServerConfigFonts() {
        return preferences.getString("serverConfigFonts", "");
    }

    public SharedPreferences.Editor setServerConfigFonts(String serverConfigFonts) {
        return editor.putString("serverConfigFonts", serverConfigFonts);
    }
}
