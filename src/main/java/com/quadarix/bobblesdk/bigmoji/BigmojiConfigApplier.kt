/*
 * Copies Bigmoji settings from a JSON config response into BigmojiPreferences and then commits
 * them. Each recognised key is checked with has() and read inside its own try block. A missing key
 * leaves its preference untouched, and a malformed value is logged and skipped without blocking
 * the other keys. commitEdits runs once at the end, after every present key has been handled.
 */
package com.quadarix.bobblesdk.bigmoji

import com.quadarix.bobblesdk.bigmoji.preference.BigmojiPreferences
import com.quadarix.bobblesdk.core.utils.BLog
import org.json.JSONObject

internal object BigmojiConfigApplier {

    fun applyResponse(response: JSONObject) {
        try {
            with(BigmojiPreferences) {
                if (response.has("transparentStickerMaxFilesize")) {
                    try {
                        setMaxShareSize(
                            response.getLong("transparentStickerMaxFilesize")
                        )
                    } catch (e: Exception) {
                        BLog.printStackTrace(e)
                    }
                }
                if (response.has("watermarkMinEmojiWidth")) {
                    try {
                        // The JSON value is read as an Int and widened to Float, so a config of 48
                        // is stored as 48.0.
                        setWatermarkWidthPosition(
                            response.getInt("watermarkMinEmojiWidth").toFloat()
                        )
                    } catch (e: Exception) {
                        BLog.printStackTrace(e)
                    }
                }

                if (response.has("defaultEmojiStickerWatermarkDetails")) {
                    try {
                        // If the key holds something other than an object, getJSONObject throws
                        // and the outer catch skips both enable and placements.
                        val defaultEmojiStickerWatermarkDetails =
                            response.getJSONObject("defaultEmojiStickerWatermarkDetails")

                        if (defaultEmojiStickerWatermarkDetails.has("enable")) {
                            try {
                                setDefaultWatermarksEnabled(
                                    defaultEmojiStickerWatermarkDetails.getBoolean("enable")
                                )
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }

                        if (defaultEmojiStickerWatermarkDetails.has("placements")) {
                            try {
                                val placements =
                                    defaultEmojiStickerWatermarkDetails.getJSONArray(
                                        "placements"
                                    )
                                // The placements array is stored as its JSON text, not as parsed
                                // values.
                                setDefaultWatermarks(placements.toString())
                            } catch (e: Exception) {
                                BLog.printStackTrace(e)
                            }
                        }
                    } catch (e: Exception) {
                        BLog.printStackTrace(e)
                    }
                }
                // Reached even when some keys failed, because every read has its own catch.
                commitEdits()
            }
        } catch (e: Exception) {
            // Catches what the inner blocks do not, such as a failure in commitEdits.
            e.printStackTrace()
        }
    }

}
