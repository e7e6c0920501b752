package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
/**
 * Singleton over the "bobble_prompt_interval_prefs" preference file: how many keyboard sessions must pass between two prompts.
 */
public class PromptIntervalPrefs {

    private static PromptIntervalPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private PromptIntervalPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_prompt_interval_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized PromptIntervalPrefs getInstance() {
        if (instance == null) {
            instance = new PromptIntervalPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public int getMinSessionGap() {
        return preferences.getInt("minSessionGap", 0);
    }
}
