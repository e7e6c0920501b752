/*
 * Sends analytics for movie GIFs. Each function first fires the given tracker list, then builds
 * and logs one feature event tagged with the session, screen, GIF id, category and active locale.
 * Both catch any Exception and print its stack trace, so such a failure does not reach the caller.
 * A throw from the tracker call also skips the event.
 */
package com.quadarix.bobblesdk.moviegif.events

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import com.quadarix.bobblesdk.core.model.Tracker

internal object MovieGifAnalytics {

    /**
     * @param screenName: `null` is logged as an empty screen name
     */
    fun logShared(
        isFromKeyboard: Boolean,
        screenName: String?,
        id: String,
        otfText: String?,
        shareTrackers: List<Tracker>?,
        categoryId: Int? = -1
    ) {
        try {
            Tracker.logMultiple(shareTrackers)

            EventBuilder().withSessionId(isFromKeyboard)
                .withScreenName(screenName ?: "")
                .withEventName("movie_gif_shared")
                .withEventAction("feature")
                .addLabelParam("package_name", BobbleCoreSDK.crossAppInterface.getCurrentPackageName(isFromKeyboard))
                .addLabelParam("gif_id", id)
                .addLabelParam("otf_text", otfText)
                .addLabelParam("is_otf_present", !otfText.isNullOrEmpty())
                .addLabelParam("category_id", categoryId)
                .addLabelParam("locale", BobbleCoreSDK.crossAppInterface.activeLanguageLocale)
                .log()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param screenName: `null` is logged as an empty screen name
     */
    fun logViewed(
        isFromKeyboard: Boolean,
        screenName: String?,
        id: String,
        renderingTime: Long,
        impressionTrackers: List<Tracker>?,
        categoryId: Int? = -1
    ) {
        try {
            Tracker.logMultiple(impressionTrackers)
            // Unlike logShared, this event carries rendering_time and has no package or text
            // fields. categoryId defaults to -1, but an explicit null is passed on to
            // addLabelParam.
            EventBuilder().withSessionId(isFromKeyboard)
                .withScreenName(screenName ?: "")
                .withEventName("movie_gif_viewed")
                .addLabelParam("gif_id", id)
                .withEventAction("feature")
                .addLabelParam("category_id", categoryId)
                .addLabelParam("rendering_time", renderingTime)
                .addLabelParam("locale", BobbleCoreSDK.crossAppInterface.activeLanguageLocale)
                .log()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
