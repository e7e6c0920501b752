package app.util;

import android.content.Context;

import com.quadarix.bobbleapp.database.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.AbstractMap;
import java.util.Map;

import analytics2.EventLogger;
import app.callbacks.ProgressListener;
import app.dao.PreferencesRepository;
import app.errors.MarathiKeyboardApi;
import app.prefs.AppSettings;

/**
 * Work the app does at start and on request of the server: sending the logged events, uploading
 * debug data, and the parameters that describe the user's settings.
 */
public final class StartupTasks {

    private static final String TAG = "StartupTasks";

    private StartupTasks() {
    }

    /** The work that runs in the background once the app has started. */
    public static void onAppStartup(Context context) {
        flushEvents(context);
    }

    /** Hands the events logged so far to the upload; the logger's own thread sends them. */
    public static void flushEvents(Context context) {
        try {
            EventLogger.getInstance(context).flush();
        } catch (Exception e) {
            DebugLog.logError(TAG, "flushEvents", e);
        }
    }

    /** Uploads the app's databases and preference files, one at a time. */
    public static void dumpAppDebugData(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir == null) {
            return;
        }
        for (String folder : new String[]{"databases", "shared_prefs"}) {
            File[] files = new File(dataDir, folder).listFiles();
            if (files == null) {
                continue;
            }
            for (final File file : files) {
                Map.Entry<String, File> entry = new AbstractMap.SimpleEntry<>(folder + "_" + file.getName(), file);
                MarathiKeyboardApi.uploadDebugData(entry, new ProgressListener() {
                    @Override
                    public void onProgress(long completed, long total) {
                    }

                    @Override
                    public void onFinish() {
                        DebugLog.logDebug(TAG, "uploaded " + file.getName());
                    }

                    @Override
                    public void onFailure(com.androidnetworking.error.ANError error) {
                        DebugLog.logDebug(TAG, "upload failed " + file.getName());
                    }
                });
            }
        }
    }

    /** The keyboard settings kept for cloud sync, as one JSON object of key and value. */
    public static String buildCloudSyncSettings(Context context) {
        JSONObject settings = new JSONObject();
        try {
            for (Preferences preference : PreferencesRepository.getPreferencesDao().loadAll()) {
                settings.put(preference.getKey(), preference.getValue());
            }
        } catch (JSONException e) {
            DebugLog.logError(TAG, "buildCloudSyncSettings", e);
        }
        return settings.toString();
    }

    /** The A/B tests the server assigned this user go back with the config request. */
    public static void addAbTests(Map<String, String> params, AppSettings preferences) {
        String abTests = preferences.abTests().get();
        if (ConditionUtils.isNotBlank(abTests)) {
            params.put("abTests", abTests);
        }
    }
}
