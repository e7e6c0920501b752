package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import analytics2.EventLogger;
import app.callbacks.ProgressListener;
import app.errors.MarathiKeyboardApi;
import app.language.ActiveLanguages;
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

    /**
     * The keyboard settings kept for cloud sync, under the names of KeyboardSettingsCloudSync, which
     * KeyboardSettingsApplier applies when getUserPreferences brings them back; each is read where the
     * applier writes it, with the default that the settings screens read.
     */
    public static String buildCloudSyncSettings(Context context) {
        SharedPreferences sp = AppSettings.getSharedPreferences(context);
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        JSONObject settings = new JSONObject();
        try {
            settings.put("emojiRowEnabled", Settings.getInstance().isEmojiBarEnabled());
            settings.put("selectedFont", FontsMapper.getInstance().getIdFromFontName(prefs.getSelectedFontName().get()));
            settings.put("keyboardSelectedHeightMode", prefs.getKeyboardHeightMode().get());
            settings.put("stickerSuggestionsEnabled", sp.getBoolean("pref_show_sticker_suggestions", true));
            settings.put("wordSuggestionsEnabled", sp.getBoolean("show_suggestions", true));
            settings.put("contactSuggestionsEnabled", sp.getBoolean("pref_key_use_contacts_dict", true));
            settings.put("autoCorrectEnabled", !"0".equals(sp.getString("auto_correction_threshold", "1")));
            settings.put("currentAutoCorrectMode", prefs.getAutoCorrectMode().get());
            settings.put("gestureDeleteEnabled", sp.getBoolean("pref_key_gesture_delete", true));
            settings.put("cursorControlEnabled", sp.getBoolean("pref_key_gesture_cursor_control", true));
            settings.put("autoCapitalizeEnabled", sp.getBoolean("auto_cap", true));
            settings.put("doubleTapForFullStopEnabled", sp.getBoolean("pref_key_use_double_space_period", true));
            settings.put("keypressVibrationMode", KeyboardPrefs.getString("vibrationMode"));
            settings.put("keypressCustomVibrationDuration", KeyboardPrefs.getInt("customVibrationDuration"));
            settings.put("keyBorderEnabled", KeyboardPrefs.getBoolean("keyBorderEnabled"));
            settings.put("topKeysEnabled", KeyboardPrefs.getBoolean("topKeyEnabled"));
            settings.put("keypressSoundEnabled", KeyboardPrefs.getBoolean("keySound"));
            settings.put("keypressPopupEnabled", KeyboardPrefs.getBoolean("keyPopupEnabled"));
            JSONArray layouts = new JSONArray();
            List<LayoutsModel> active = ActiveLanguages.getInstance().getLayouts();
            if (active != null) {
                for (LayoutsModel layout : active) {
                    layouts.put(layout.getId());
                }
            }
            settings.put("downloadKeyboardLayouts", layouts);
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
