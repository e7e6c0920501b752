/*
 * Stores analytics throttling settings in a private preferences file: a sync interval in seconds,
 * a last-sent timestamp for each event key, and a minimum update version. The single instance
 * keeps one reader and one shared editor in static fields, both set when it is first created.
 * Every setter except setMinUpdateVersion applies its change at once.
 */
package analytics2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

import app.util.DebugLog;

public class EventPrefs {

    private static EventPrefs instance;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private EventPrefs() {
        prefs = BobbleApp.getInstance()
                .getProtectedPrefs(
                        BobbleApp.getInstance(),
                        "appsflyer_event_prefs",
                        Context.MODE_PRIVATE
                );

        editor = prefs.edit();
    }

    public static synchronized EventPrefs getInstance() {
        if (instance == null) {
            instance = new EventPrefs();
        }
        return instance;
    }

    public void applyChanges() {
        if (editor != null) {
            DebugLog.logDebug("AppsFlyerEventsPref", "EventPrefs apply");
            editor.apply();
        }
    }

    public void setSyncInterval(long interval) {
        editor.putLong("event_sync_interval", interval);
        applyChanges();
    }

    public void setLastEventTimestamp(String key, long timeStamp) {
        editor.putLong(key + "::last_event_timestamp", timeStamp);
        applyChanges();
    }

    public long getSyncInterval() {
        // Defaults to 43,200. The tracker multiplies it by 1000, so the unit is seconds (12
        // hours).
        return prefs.getLong("event_sync_interval", 43200L);
    }

    public long getLastEventTimestamp(String key) {
        // Returns 0 when the key was never stored, which the tracker reads as never sent.
        return prefs.getLong(key + "::last_event_timestamp", 0L);
    }

    public long getMinUpdateVersion() {
        return prefs.getLong("min_update_version_for_appsflyer", 6270522L);
    }

    /**
     * Only stages the value; it is saved by the next applyChanges call, which any other setter
     * also triggers.
     */
    public void setMinUpdateVersion(long version) {
        editor.putLong("min_update_version_for_appsflyer", version);
    }
}
