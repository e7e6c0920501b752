package com.quadarix.bobbleapp.model

import com.quadarix.bobblesdk.core.model.Tracker
import org.json.JSONArray

/**
 * A tracking URL of the app's content (themes, stickers, GIFs, prompts), in the same JSON form as
 * the core SDK's [Tracker], which does the firing.
 */
class ImpressionTracker {
    var type: String? = null
    var url: String? = null

    companion object {
        /**
         * Fires the trackers of the list and those of the JSON array (objects with "type" and
         * "url"); either may be null.
         */
        @JvmStatic
        @JvmOverloads
        fun logMultiple(trackers: List<ImpressionTracker?>?, jsonTrackers: JSONArray? = null) {
            val fromJson = (0 until (jsonTrackers?.length() ?: 0)).mapNotNull { i ->
                jsonTrackers?.optJSONObject(i)?.let {
                    Tracker().apply { type = it.optString("type", null); url = it.optString("url", null) }
                }
            }
            Tracker.logMultiple(trackers.orEmpty().map { tracker ->
                tracker?.let { Tracker().apply { type = it.type; url = it.url } }
            } + fromJson)
        }
    }
}
