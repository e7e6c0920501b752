package com.quadarix.bobbleapp.model

import com.quadarix.bobblesdk.core.model.Tracker

/**
 * A tracking URL of the app's content (themes, stickers, GIFs, prompts), in the same JSON form as
 * the core SDK's [Tracker], which does the firing.
 */
class ImpressionTracker {
    var type: String? = null
    var url: String? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun logMultiple(trackers: List<ImpressionTracker?>?, clickInfoId: String? = null) {
            Tracker.logMultiple(trackers?.map { tracker ->
                tracker?.let { Tracker().apply { type = it.type; url = it.url } }
            }, clickInfoId)
        }
    }
}
