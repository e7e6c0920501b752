package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
/**
 * Singleton over the "bobble_sotd_notification_prefs" preference file: the story of the day notification's switch, daily cap and streak. The setters only stage values on the shared editor, so callers must apply them to persist.
 */
public class SotdNotificationPrefs {

    private static SotdNotificationPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private SotdNotificationPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_sotd_notification_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized SotdNotificationPrefs getInstance() {
        if (instance == null) {
            instance = new SotdNotificationPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", true);
    }

    public int getLastShownDay() {
        return preferences.getInt("lastShownDay", 0);
    }

    public int getShownCount() {
        return preferences.getInt("shownCount", 0);
    }

    public SharedPreferences.Editor setShownCount(int shownCount) {
        return editor.putInt("shownCount", shownCount);
    }

    public int getMaxShownCount() {
        return preferences.getInt("maxShownCount", 1);
    }

    public int getStreakCount() {
        return preferences.getInt("streakCount", 0);
    }

    public SharedPreferences.Editor setStreakCount(int streakCount) {
        return editor.putInt("streakCount", streakCount);
    }

    public int getStreakLimit() {
        return preferences.getInt("streakLimit", 7);
    }

    public SharedPreferences.Editor setLastOpenedDay(int lastOpenedDay) {
        return editor.putInt("lastOpenedDay", lastOpenedDay);
    }

    public int getLastStreakDay() {
        return preferences.getInt("lastOpenedDay", 0);
    }

    public SharedPreferences.Editor setNotificationCount(int notificationCount) {
        return editor.putInt("notificationCount", notificationCount);
    }
}
