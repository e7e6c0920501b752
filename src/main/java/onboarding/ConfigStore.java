package onboarding;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

/**
 * Settings of the onboarding screens: whether their voice-overs, sounds and videos play, how
 * often the education screen was seen, and the local paths of the downloaded step audio (kept
 * under each step's name, e.g. "welcome", "selectKB").
 */
public class ConfigStore {
    private static final String PREFS_NAME = "onboarding_config";
    private static final String KEY_VOICE_ENABLED = "voice_enabled";
    private static final String KEY_SOUND_ENABLED = "sound_enabled";
    private static final String KEY_VIDEO_ENABLED = "video_enabled";
    private static final String KEY_VIEW_COUNT = "education_view_count";
    private static final String KEY_PATH_PREFIX = "path_";

    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore(BobbleApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public static ConfigStore get() {
        return getInstance();
    }

    public boolean isVoiceEnabled() {
        return prefs.getBoolean(KEY_VOICE_ENABLED, true);
    }

    public void setVoiceEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_VOICE_ENABLED, enabled).apply();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean(KEY_SOUND_ENABLED, true);
    }

    public void setSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_SOUND_ENABLED, enabled).apply();
    }

    public boolean isVideoEnabled() {
        return prefs.getBoolean(KEY_VIDEO_ENABLED, true);
    }

    public int getViewCount() {
        return prefs.getInt(KEY_VIEW_COUNT, 0);
    }

    public void incrementViewCount() {
        prefs.edit().putInt(KEY_VIEW_COUNT, getViewCount() + 1).apply();
    }

    public String getLocalPath(String step) {
        return prefs.getString(KEY_PATH_PREFIX + step, "");
    }

    public void setLocalPath(String step, String path) {
        prefs.edit().putString(KEY_PATH_PREFIX + step, path).apply();
    }

    public String getConfigValue(String step) {
        return getLocalPath(step);
    }

    public String getString(String step) {
        return getLocalPath(step);
    }

    public String getSoundPath(String step) {
        return getLocalPath(step);
    }
}
