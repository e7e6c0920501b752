package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
/**
 * Singleton over the "bobble_api_call_prefs" preference file: when each periodic API call last ran and how often it may run. The setters only stage values on the shared editor, so callers must apply them to persist.
 */
public class ApiCallPrefs {

    private static ApiCallPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private ApiCallPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_api_call_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized ApiCallPrefs getInstance() {
        if (instance == null) {
            instance = new ApiCallPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public long getBlsApiRequestInterval() {
        return preferences.getLong("blsApiRequestInterval", 0L);
    }

    public long getKbRequestLanguageApiRequestInterval() {
        return preferences.getLong("kbRequestLanguageApiRequestInterval", 0L);
    }

    public long getLastBlsCallTimestamp() {
        return preferences.getLong("lastBlsCallTimestamp", 0L);
    }

    public SharedPreferences.Editor setLastBlsCallTimestamp(long lastBlsCallTimestamp) {
        return editor.putLong("lastBlsCallTimestamp", lastBlsCallTimestamp);
    }

    public long getLastConfigCallTimestamp() {
        return preferences.getLong("lastConfigCallTimestamp", 0L);
    }

    public SharedPreferences.Editor setLastConfigCallTimestamp(long lastConfigCallTimestamp) {
        return editor.putLong("lastConfigCallTimestamp", lastConfigCallTimestamp);
    }

    public long getReviewCallInterval() {
        return preferences.getLong("reviewCallInterval", 0L);
    }

    public long getReviewCallTimestamp() {
        return preferences.getLong("reviewCallTimestamp", 0L);
    }

    public SharedPreferences.Editor setReviewCallTimestamp(long reviewCallTimestamp) {
        return editor.putLong("reviewCallTimestamp", reviewCallTimestamp);
    }
}
