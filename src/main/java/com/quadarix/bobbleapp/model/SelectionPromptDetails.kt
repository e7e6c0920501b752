package com.quadarix.bobbleapp.model

import android.graphics.Color

/**
 * The banner a theme shows above its preview once selected: a logo, a text per language code,
 * colours as "#RRGGBB" strings and the impression trackers fired when it is shown.
 */
class SelectionPromptDetails {
    var maxTextLines: Int = 1
    var logoURL: String? = null
    var text: Map<String, String>? = null
    var textColor: String? = null
    var backgroundColor: String? = null
    var impressionTrackers: List<ImpressionTracker?>? = null

    val normalisedTextColor: Int
        get() = parseColor(textColor, Color.BLACK)

    val normalisedBackgroundColor: Int
        get() = parseColor(backgroundColor, Color.WHITE)

    /**
     * The text for [languageCode], else the English one, else any.
     */
    fun getTextBasedOnLanguage(languageCode: String?): String? {
        val texts = text ?: return null
        return texts[languageCode] ?: texts["en"] ?: texts.values.firstOrNull()
    }

    fun logImpressions() {
        ImpressionTracker.logMultiple(impressionTrackers)
    }

    private fun parseColor(color: String?, fallback: Int): Int {
        return try {
            if (color.isNullOrEmpty()) fallback else Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }
}
