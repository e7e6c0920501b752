/*
 * Logs bigmoji share and view events through the core EventBuilder, after first firing the
 * supplied trackers. Both events carry the session flag, the screen name (empty when null), the
 * action "feature" and the current package name from the cross-app interface. Errors are printed
 * and not rethrown, but the share path catches any Exception while the view path catches only
 * JSONException.
 */
package com.quadarix.bobblesdk.bigmoji.events

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import com.quadarix.bobblesdk.core.interfaces.logger.JSONObjectModifier
import com.quadarix.bobblesdk.core.model.Tracker
import org.json.JSONException
import org.json.JSONObject

internal object BigmojiEventLogger {

    fun logShare(
        emoji: String, imageId: Int, sessionEnabled: Boolean, screenName: String?, trackers: List<Tracker?>?
    ) {
        try {
            // Trackers fire before the event is built, so a failure here also stops the event from
            // being logged.
            Tracker.logMultiple(trackers)
            EventBuilder().withSessionId(sessionEnabled).withScreenName(screenName.orEmpty())
                .withEventAction("feature").withEventName("bigmoji_shared")
                .addLabelParam(
                    "shared_package",
                    BobbleCoreSDK.crossAppInterface.getCurrentPackageName(sessionEnabled)
                )
                .addLabelParam("emoji_id", emoji)
                .addLabelParam("image_id", imageId)
                .addLabelParam("is_recent", false)
                .log()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun logViewed(
        emoji: String, imageId: Int, sessionEnabled: Boolean, screenName: String?, trackers: List<Tracker?>?
    ) {
        try {
            Tracker.logMultiple(trackers)
            val jsonObject = JSONObject()
            EventBuilder().withSessionId(sessionEnabled).withEventName("bigmoji_viewed")
                .withEventAction("feature").withScreenName(screenName.orEmpty())
                .addLabelParam(
                    "viewed_package",
                    BobbleCoreSDK.crossAppInterface.getCurrentPackageName(sessionEnabled)
                )
                .addLabelListParam("bigmojis", listOf(""), object : JSONObjectModifier<String> {
                    override fun populate(item: String?, jsonObject: JSONObject) {
                        jsonObject.put("emoji_id", emoji).put("image_id", imageId)
                    }
                }).log()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
