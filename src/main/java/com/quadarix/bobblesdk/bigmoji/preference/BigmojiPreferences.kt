/*
 * Stores bigmoji watermark and sharing settings in a private shared-preferences file named
 * "bobble_bigmoji". Getters read straight from the preferences and supply built-in defaults.
 * Setters only stage values on one editor, created when the object is first used, and nothing they
 * write is saved until commitEdits is called.
 */
package com.quadarix.bobblesdk.bigmoji.preference

import android.content.Context
import android.content.SharedPreferences
import com.quadarix.bobblesdk.core.BobbleCoreSDK

internal object BigmojiPreferences {
    private val prefs =
        BobbleCoreSDK.getDefaultSharedPreferences("bobble_bigmoji", Context.MODE_PRIVATE)

    /**
     * Every setter shares this one editor, so changes staged across several calls pile up and are
     * saved together by a single apply.
     */
    private val editor: SharedPreferences.Editor? = prefs.edit()

    fun commitEdits() {
        // Until this runs, getters keep returning the previous values; apply updates the in-memory
        // values at once and writes them to disk asynchronously.
        editor?.apply()
    }

    fun getDefaultWatermarks(): String? {
        return prefs.getString(
            "bigmoji_default_watermarks",
            null
        )
    }

    /**
     * Watermarks count as enabled when the flag was never stored.
     */
    fun isDefaultWatermarksEnabled(): Boolean {
        return prefs.getBoolean(
            "bigmoji_default_watermarks_enable",
            true
        )
    }

    fun getMaxShareSize(): Long {
        // The default is 300 * 1024 = 307200 bytes, the limit that saveBitmapToFile checks file
        // lengths against.
        return prefs.getLong("bigmoji_max_share_size", 300 * 1024)
    }

    fun getWatermarkPosition(): String? {
        return prefs.getString("bigmoji_watermark_position", null)
    }

    /**
     * Width and X/Y positions are fractions of the sticker size; for example, the default width
     * 0.21 of a 512 px bitmap is about 107 px.
     */
    fun getWatermarkWidthPosition(): Float {
        return prefs.getFloat(
            "bigmoji_watermark_width_position",
            0.21f
        )
    }

    fun getWatermarkXPosition(): Float {
        return prefs.getFloat(
            "bigmoji_watermark_x_position",
            0.04f
        )
    }

    fun getWatermarkYPosition(): Float {
        return prefs.getFloat(
            "bigmoji_watermark_y_position",
            0.85f
        )
    }

    fun setDefaultWatermarks(data: String?) {
        editor?.putString("bigmoji_default_watermarks", data)
    }

    fun setDefaultWatermarksEnabled(status: Boolean) {
        editor?.putBoolean("bigmoji_default_watermarks_enable", status)
    }

    fun setMaxShareSize(size: Long) {
        editor?.putLong("bigmoji_max_share_size", size)
    }

    fun setWatermarkWidthPosition(width: Float) {
        editor?.putFloat(
            "bigmoji_watermark_width_position",
            width
        )
    }
}
