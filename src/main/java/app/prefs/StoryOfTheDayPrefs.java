package app.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
/**
 * Singleton over the "bobble_story_of_the_day_prefs" preference file: the story of the day on offer.
 */
public class StoryOfTheDayPrefs {

    private static StoryOfTheDayPrefs instance;

    private static SharedPreferences.Editor editor;

    private static SharedPreferences preferences;

    @SuppressLint("CommitPrefEdits")
    private StoryOfTheDayPrefs() {
        preferences = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "bobble_story_of_the_day_prefs",
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized StoryOfTheDayPrefs getInstance() {
        if (instance == null) {
            instance = new StoryOfTheDayPrefs();
        }
        return instance;
    }

    public void apply() {
        editor.apply();
    }

    public long getStoryId() {
        return preferences.getLong("storyId", 0L);
    }
}
