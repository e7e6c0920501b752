/*
 * Keeps sticker watermark placement and a content-seeded flag in SharedPreferences. Reads fall
 * back to fixed defaults when a key is missing.
 */
package com.quadarix.bobblesdk.content.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.quadarix.bobblesdk.core.BobbleCoreSDK;

/**
 * This follows the same single-instance pattern as ContentPrefs, but uses the "bobble_sticker"
 * file. Setters stage changes until apply() runs.
 */
public class StickerPrefs {
    private static StickerPrefs instance = null;
    private static SharedPreferences preferences = null;
    /**
     * One static Editor is shared by every setter, so staged values from different setters are
     * flushed together.
     */
    private static SharedPreferences.Editor editor = null;

    @SuppressLint({"CommitPrefEdits"})
    private StickerPrefs() {
        SharedPreferences defaultSharedPreferences = BobbleCoreSDK.getDefaultSharedPreferences("bobble_sticker", 0);
        preferences = defaultSharedPreferences;
        editor = defaultSharedPreferences.edit();
    }

    /**
     * Synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized StickerPrefs getInstance() {
        if (instance == null) {
            instance = new StickerPrefs();
        }
        return instance;
    }

    public void apply() {
        // Reads the static Editor into a local; it stays null only if no instance has been
        // constructed.
        SharedPreferences.Editor editor = StickerPrefs.editor;
        if (editor != null) {
            editor.apply();
        }
    }

    public String getStickerWatermarkPosition() {
        // Returns null when no position has been stored, so callers must handle null.
        return preferences.getString("sticker_watermark_position", null);
    }

    public float getStickerWatermarkWidthPosition() {
        // The width, x and y getters return 0.21, 0.04 and 0.85 when nothing is stored.
        return preferences.getFloat("sticker_watermark_width_position", 0.21f);
    }

    public float getStickerWatermarkXPosition() {
        return preferences.getFloat("sticker_watermark_x_position", 0.04f);
    }

    public float getStickerWatermarkYPosition() {
        return preferences.getFloat("sticker_watermark_y_position", 0.85f);
    }

    public boolean isContentSeeded() {
        return preferences.getBoolean("isContentSeeded", false);
    }

    public void setContentSeeded() {
        // Unlike the other setters, this applies at once. Because the Editor is shared, it also
        // writes any values other setters have staged.
        editor.putBoolean("isContentSeeded", true).apply();
    }

    public void setStickerWatermarkPosition(String position) {
        editor.putString("sticker_watermark_position", position);
    }

    public void setStickerWatermarkWidthPosition(float widthPosition) {
        editor.putFloat("sticker_watermark_width_position", widthPosition);
    }

    public void setStickerWatermarkXPosition(float xPosition) {
        editor.putFloat("sticker_watermark_x_position", xPosition);
    }

    public void setStickerWatermarkYPosition(Float yPosition) {
        // The boxed Float is unboxed for putFloat, so passing null throws NullPointerException.
        editor.putFloat("sticker_watermark_y_position", yPosition);
    }
}
