package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
/**
 * Singleton over the "bobble_quick_reply_prefs" preference file: the quick reply categories, when they were fetched, and the location shortcut's texts per language. The setters only stage values on the shared editor, so callers must apply them to persist.
 */
public class QuickReplyPrefs {

    private static QuickReplyPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private QuickReplyPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_quick_reply_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized QuickReplyPrefs getInstance() {
        if (instance == null) {
            instance = new QuickReplyPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public long getLastTimeQrApiCalledSuccessfully() {
        return preferences.getLong("lastTimeQrApiCalledSuccessfully", 0L);
    }

    public SharedPreferences.Editor setLastTimeQrApiCalledSuccessfully(long lastTimeQrApiCalledSuccessfully) {
        return editor.putLong("lastTimeQrApiCalledSuccessfully", lastTimeQrApiCalledSuccessfully);
    }

    public long getQuickReplyApiInterval() {
        return preferences.getLong("quickReplyApiInterval", 0L);
    }

    public SharedPreferences.Editor setQuickReplyCategories(String quickReplyCategories) {
        return editor.putString("quickReplyCategories", quickReplyCategories);
    }

    public int getQuickReplyTutorialCount() {
        return preferences.getInt("quickReplyTutorialCount", 0);
    }

    public SharedPreferences.Editor setQuickReplyTutorialCount(int quickReplyTutorialCount) {
        return editor.putInt("quickReplyTutorialCount", quickReplyTutorialCount);
    }

    public boolean isCurrentLocationShortcutEnabled() {
        return preferences.getBoolean("currentLocationShortcutEnabled", false);
    }

    // The location shortcut's texts, per language; null where the server sent none.

    public String getCurrentLocationText(String languageCode) {
        return preferences.getString("currentLocationText_" + languageCode, null);
    }

    public String getCurrentLocationShareText(String languageCode) {
        return preferences.getString("currentLocationShareText_" + languageCode, null);
    }

    public String getAddNowText(String languageCode) {
        return preferences.getString("addNowText_" + languageCode, null);
    }

    public String getLocationPermissionWarningText(String languageCode) {
        return preferences.getString("locationPermissionWarningText_" + languageCode, null);
    }
}
