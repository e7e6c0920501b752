/*
 * Singleton store for keyboard and in-app prompt state in the "new_login_prompts_prefs" protected
 * preferences. The constructor, reached once through getInstance, fills the static prefs and a
 * shared editor. Each setter calls apply() itself, so writes are visible to getters at once.
 * Keyboard prompts use four numbered slots, each with a data string and a display count.
 * setKeyboardPromptDataFor maps a PromptType to a slot, and getKeyboardPromptData reads a slot by
 * number, 1 to 4.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;
import app.keyboard.PromptType;

import java.util.Set;

public class PromptPrefs {

    private static PromptPrefs instance;

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    private PromptPrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(),
                "new_login_prompts_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static synchronized PromptPrefs getInstance() {

        if (instance == null) {
            instance = new PromptPrefs();
        }

        return instance;
    }

    public void setDictionaryPromptSession(Set<String> unigrams) {
        // Replaces the whole stored set; there is no per-word add, so callers pass the complete
        // session set.
        editor.putStringSet("user_dictionary_prompt_session", unigrams);
        editor.apply();
    }

    public void setDictionaryWordAddition(int value) {
        // Stores a count that getDictionaryWordAddition and getWordAdded both read back.
        editor.putInt("dictionary_word_addition", value);
        editor.apply();
    }

    public String getKeyboardPromptData(int whichToShow) {
        // Slots 1 to 4 match the keys written by setKeyboardPromptDataFor for head, theme,
        // dictionary and settings prompts; any other number, or an unset slot, yields an empty
        // string.
        if (whichToShow == 1) {
            return prefs.getString("keyboard_prompt_one_data", "");
        } else if (whichToShow == 2) {
            return prefs.getString("keyboard_prompt_two_data", "");
        } else if (whichToShow == 3) {
            return prefs.getString("keyboard_prompt_three_data", "");
        } else if (whichToShow == 4) {
            return prefs.getString("keyboard_prompt_four_data", "");
        } else {
            return "";
        }
    }

    public void setInAppHeadPromptData(String json) {
        // Head and story in-app prompts each keep their own data string and display count,
        // separate from the four keyboard slots.
        editor.putString("in_app_head_prompt_data", json);
        editor.apply();
    }

    public void setInAppHeadDisplayCount(int value) {
        editor.putInt("in_app_prompt_head_display_count", value);
        editor.apply();
    }

    public void setInAppStoryDisplayCount(int value) {
        editor.putInt("in_app_prompt_story_display_count", value);
        editor.apply();
    }

    public void setInAppStoryPromptData(String json) {
        editor.putString("in_app_story_prompt_data", json);
        editor.apply();
    }

    public void setKeyboardPromptDataFor(PromptType whichToShow, String promptData) {
        // Any other PromptType writes nothing, yet apply still runs with whatever the shared
        // editor holds.
        if (whichToShow == PromptType.HEAD_PROMPT) {
            editor.putString("keyboard_prompt_one_data", promptData);
        } else if (whichToShow == PromptType.THEME_PROMPT) {
            editor.putString("keyboard_prompt_two_data", promptData);
        } else if (whichToShow == PromptType.DICT_PROMPT) {
            editor.putString("keyboard_prompt_three_data", promptData);
        } else if (whichToShow == PromptType.SETTINGS_PROMPT) {
            editor.putString("keyboard_prompt_four_data", promptData);
        }
        editor.apply();
    }

    public void setKeyboardPromptFourDisplayCount(int value) {
        editor.putInt("keyboard_prompt_four_display_count", value);
        editor.apply();
    }

    public void setKeyboardPromptOneDisplayCount(int value) {
        editor.putInt("keyboard_prompt_one_display_count", value);
        editor.apply();
    }

    public void setKeyboardPromptThreeDisplayCount(int value) {
        editor.putInt("keyboard_prompt_three_display_count", value);
        editor.apply();
    }


    public void setKeyboardPromptTwoDisplayCount(int value) {
        editor.putInt("keyboard_prompt_two_display_count", value);
        editor.apply();
    }

    public void setLastPromptShownKeyboardSession(int session) {
        editor.putInt("last_prompt_shown_keyboard_session", session);
        editor.apply();
    }

    public void setLoginPromptShownGapCount(int value) {
        editor.putInt("login_prompt_shown_gap_count", value);
        editor.apply();
    }

    public void setPromptQueue(String time) {
        editor.putString("prompt_queue", time);
        editor.apply();
    }

    public void setPromptShownGapCount(int value) {
        editor.putInt("prompt_shown_gap_count", value);
        editor.apply();
    }

    public int getInAppHeadDisplayCount() {
        // Display counts default to 0 when never set.
        return prefs.getInt("in_app_prompt_head_display_count", 0);
    }

    public int getInAppStoryDisplayCount() {
        return prefs.getInt("in_app_prompt_story_display_count", 0);
    }

    public String getInAppStoryPromptData() {
        // Prompt data getters return an empty string when nothing is stored.
        return prefs.getString("in_app_story_prompt_data", "");
    }

    public int getKeyboardPromptFourDisplayCount() {
        return prefs.getInt("keyboard_prompt_four_display_count", 0);
    }

    public int getKeyboardPromptOneDisplayCount() {
        return prefs.getInt("keyboard_prompt_one_display_count", 0);
    }

    public int getKeyboardPromptThreeDisplayCount() {
        return prefs.getInt("keyboard_prompt_three_display_count", 0);
    }

    public int getKeyboardPromptTwoDisplayCount() {
        return prefs.getInt("keyboard_prompt_two_display_count", 0);
    }

    public String getPromptQueue() {
        return prefs.getString("prompt_queue", "");
    }

    public int getPromptShownGapCount() {
        // With no stored value the gap count is 5, not 0 like the other counters.
        return prefs.getInt("prompt_shown_gap_count", 5);
    }

    public Set<String> getDictionaryPromptSession() {
        // Returns null, not an empty set, when no session was saved, so callers must handle null.
        return prefs.getStringSet("user_dictionary_prompt_session", null);
    }

    public int getDictionaryWordAddition() {
        return prefs.getInt("dictionary_word_addition", 0);
    }

    // Display counts by prompt, following setKeyboardPromptDataFor: head is prompt one, theme two,
    // dictionary three, settings four.
    public int getBobbleHeadPromptDisplayCount() {
        return getKeyboardPromptOneDisplayCount();
    }

    public int getThemePromptDisplayCount() {
        return getKeyboardPromptTwoDisplayCount();
    }

    public int getDictionaryPromptDisplayCount() {
        return getKeyboardPromptThreeDisplayCount();
    }

    public int getSettingsPromptDisplayCount() {
        return getKeyboardPromptFourDisplayCount();
    }

    /** Words added to the dictionary through the dictionary prompt. */
    public int getWordAdded() {
        return getDictionaryWordAddition();
    }
}
