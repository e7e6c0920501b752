/*
 * Keeps content settings in the "bobble_content" SharedPreferences file behind one lazily created
 * instance. Getters read stored values directly and fall back to fixed defaults. Setters only
 * stage changes on one shared Editor, and nothing reaches disk until apply() is called.
 */
package com.quadarix.bobblesdk.content.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.enums.Gender;
import com.quadarix.bobblesdk.core.utils.BLog;

public class ContentPrefs {
    private static final String TAG = "a";
    /**
     * These three are static but are filled only by the private constructor, so they stay null
     * until getInstance() has run once.
     */
    private static ContentPrefs instance = null;
    private static SharedPreferences preferences = null;
    /**
     * Every setter, and any caller using getEditor(), writes to this one Editor, so a single
     * apply() flushes all staged changes together.
     */
    private static SharedPreferences.Editor editor = null;

    @SuppressLint({"CommitPrefEdits"})
    private ContentPrefs() {
        SharedPreferences defaultSharedPreferences = BobbleCoreSDK.getDefaultSharedPreferences("bobble_content", 0);
        preferences = defaultSharedPreferences;
        editor = defaultSharedPreferences.edit();
    }

    /**
     * Synchronized so that two threads making the first call still create only one instance and
     * one Editor.
     */
    public static synchronized ContentPrefs getInstance() {
        if (instance == null) {
            instance = new ContentPrefs();
        }
        return instance;
    }

    public void apply() {
        if (editor != null) {
            BLog.d(TAG, "ReferralPrefs apply");
            editor.apply();
        }
    }

    public int getHeadShareId(Gender gender) {
        // When nothing is stored, FEMALE gets 15429 and any other gender gets 14660. The key adds
        // gender.getValue(), so gender must not be null.
        int defaultHeadShareId = 14660;
        if (gender == Gender.FEMALE) {
            defaultHeadShareId = 15429;
        }
        return preferences.getInt("head_share_id_" + gender.getValue(), defaultHeadShareId);
    }

    public String getDisabledAccessories() {
        return preferences.getString("disable_accessories", "");
    }

    public String getDisabledExpressions() {
        return preferences.getString("disable_expressions", "");
    }

    public long getDefaultStickerPacksRequestInterval() {
        // The default of 21600000 ms is 6 hours.
        return preferences.getLong("default_sticker_packs_api_request_interval", 21600000);
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public void setDisabledAccessories(String disabledAccessories) {
        editor.putString("disable_accessories", disabledAccessories);
    }

    public void setDisabledExpressions(String disabledExpressions) {
        editor.putString("disable_expressions", disabledExpressions);
    }

    // Interval is given in seconds and stored in milliseconds
    public void setDefaultStickerPacksRequestInterval(long intervalSeconds) {
        // For example, 21600 seconds is stored as 21600000, the same as the read default.
        editor.putLong("default_sticker_packs_api_request_interval", intervalSeconds * 1000);
    }

    public void setHeadShareId(Gender gender, int headShareId) {
        getEditor().putInt("head_share_id_" + gender.getValue(), headShareId);
    }

    public boolean isFemaleHeadBehindCharacter() {
        // Returns true when the flag has never been set.
        return preferences.getBoolean("female_head_behind_character", true);
    }

    public void setFemaleHeadBehindCharacter(boolean behindCharacter) {
        editor.putBoolean("female_head_behind_character", behindCharacter);
    }
}
