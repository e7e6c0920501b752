/*
 * Lazily created singleton over a private preferences file that tracks a current sticker position
 * and two view counters. Setters only stage values in a single editor created in the constructor.
 * Nothing is stored until apply() runs, and that write is asynchronous.
 */
package com.quadarix.bobblesdk.content.ui.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.utils.BLog;

public class ReferralPrefs {
    private static final String TAG = "a";
    private static ReferralPrefs instance;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private ReferralPrefs()
    {
        preferences = BobbleCoreSDK.getDefaultSharedPreferences("bobble_content", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized ReferralPrefs getInstance()
    {
        if (instance == null) {
            instance = new ReferralPrefs();
        }
        return instance;
    }
    public void apply() {
        if(editor!=null)
        {
            BLog.d(TAG, "ReferralPrefs apply");
            editor.apply();
        }
    }
    public void incrementStickerViewCount(boolean isShining)
    {
        // Reads the stored count, adds one and applies at once; this also applies any other staged
        // change, such as a pending position.
        setStickerSettingViewCount(isShining, getStickerSettingViewCount(isShining)+1);
        apply();
    }

    public int getCurrentStickerPosition()
    {
        // Returns 1 when no position has been stored.
        return preferences.getInt("currentStickerPosition", 1);
    }

    public long getStickerSettingViewCount(boolean isShining)
    {
        // The flag is appended to the key, which gives separate counters ending in "true" and
        // "false"; each starts at 0.
        return preferences.getLong("sticker_setting_view_count"+isShining, 0L);
    }

    public void setCurrentStickerPosition(int currentPosition)
    {
        editor.putInt("currentStickerPosition", currentPosition);
    }

    public void setStickerSettingViewCount(boolean isShining, long viewCount)
    {
        editor.putLong("sticker_setting_view_count"+isShining, viewCount);
    }
}
