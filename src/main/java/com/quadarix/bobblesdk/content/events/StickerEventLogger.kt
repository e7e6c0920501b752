/*
 * Builds and logs sticker analytics events: one sticker_shared event per share, and view events
 * for impressions. The share methods fire the sticker's share trackers, then log an event whose
 * labels come from ContentEventParams. The nested ViewEventLogger builds one event per impression
 * from the base class's newEvent(), and its flush wraps a received JSON array into a single
 * sticker_viewed event stamped with the current screen, package and keyboard state. Missing screen
 * or package values only produce a warning; they never stop the event from being logged.
 */
package com.quadarix.bobblesdk.content.events

import com.quadarix.bobblesdk.content.model.db.ContentEventParams
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.model.pojo.RecentSticker
import com.quadarix.bobblesdk.core.interfaces.logger.BatchEventsLogger
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.core.utils.BLog
import org.json.JSONArray

internal object StickerEventLogger {

    /**
     * Recent stickers carry no pack, so pack_id is fixed at -1 and is_recent at true. The head,
     * translation and OTF labels come from the sticker's own contentEventParams rather than from
     * an argument.
     */
    fun logRecentStickerShared(
        sticker: RecentSticker,
        sharedAs: String,
        sharedPackage: String?,
        hasSessionId: Boolean,
        screenName: String
    ) {
        // The literal "unknown" counts as a missing screen name: it is warned about but still
        // sent.
        if (screenName == "unknown") {
            BLog.warnMissingEventParam(
                "sticker_shared",
                "screen_name"
            )
        }
        if (sharedPackage == null) {
            BLog.warnMissingEventParam(
                "sticker_shared",
                "shared_package"
            )
        }
        // Share trackers are fired before the event is built and logged.
        Tracker.logMultiple(sticker.shareTrackers)
        val event: EventBuilder = EventBuilder()
            .withEventName("sticker_shared")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withSessionId(hasSessionId)
            .addLabelParam("otf_text", sticker.contentEventParams.otfText)
            .addLabelParam("sticker_id" , sticker.id)
            .addLabelParam("sticker_version" , sticker.currentVersion)
            .addLabelParam("pack_id", -1L)
            .addLabelParam("is_recent", true)
            .addLabelParam("is_translated" , sticker.contentEventParams.isTranslated)
            .addLabelParam("translation_locale" , sticker.contentEventParams.translationLocale)
            .addLabelParam("shared_as", sharedAs)
            .addLabelParam("shared_package", sharedPackage)
            .addLabelParam("head_type" , sticker.contentEventParams.headType)
            .addLabelParam("head_gender" , sticker.contentEventParams.headGender)
            .addLabelParam("head_id" , sticker.contentEventParams.headId)
            .addLabelParam("head_source" , sticker.contentEventParams.headSource)
            .addLabelParam("head_relation" , sticker.contentEventParams.headRelation)
        event.log()
    }



     /**
      * Unlike logRecentStickerShared, labels come from the passed contentEventParams, and
      * is_recent is derived from the pack. For example, packId 12 gives is_recent false, while
      * packId -1 gives true. sharedAs may be null here.
      */
     fun logStickerShared(
        sticker: BobbleSticker, contentEventParams: ContentEventParams,
        sharedAs: String?,
        sharedPackage: String?,
        hasSessionId: Boolean,
        screenName: String
    ) {
        if (screenName == "unknown") {
            BLog.warnMissingEventParam(
                "sticker_shared",
                "screen_name"
            )
        }
        if (sharedPackage == null) {
            BLog.warnMissingEventParam(
                "sticker_shared",
                "shared_package"
            )
        }
        Tracker.logMultiple(sticker.shareTrackers)
        val event: EventBuilder = EventBuilder()
            .withEventName("sticker_shared")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withSessionId(hasSessionId)
            .addLabelParam("otf_text", contentEventParams.otfText)
            .addLabelParam("sticker_id" , sticker.id)
            .addLabelParam("sticker_version" , sticker.currentVersion)
            .addLabelParam("pack_id", sticker.packId)
            .addLabelParam("is_recent", (sticker.packId == -1))
            .addLabelParam("is_translated" , contentEventParams.isTranslated)
            .addLabelParam("translation_locale" , contentEventParams.translationLocale)
            .addLabelParam("shared_as", sharedAs)
            .addLabelParam("shared_package", sharedPackage)
            .addLabelParam("head_type" , contentEventParams.headType)
            .addLabelParam("head_gender" , contentEventParams.headGender)
            .addLabelParam("head_id" , contentEventParams.headId)
            .addLabelParam("head_source" , contentEventParams.headSource)
            .addLabelParam("head_relation" , contentEventParams.headRelation)
        event.log()
    }



    /**
     * The fields are vars so the setters can change screen, package and keyboard state at any
     * time. Whatever values are current when flush runs are the ones stamped on the batched event.
     */
    internal class ViewEventLogger(
        private var screenName: String?,
        private var packageName: String?,
        private var isKeyboardVisible: Boolean?,
    ): BatchEventsLogger(){

        fun setScreenName(screenName: String?) {
            this.screenName = screenName
        }

        fun setPackageName(packageName: String?) {
            this.packageName = packageName
        }

        /**
         * This value is fed to withSessionId at flush time.
         */
        fun setKeyboardView(keyboardView: Boolean?) {
           this.isKeyboardVisible = keyboardView
        }

        /**
         * Shared label set for both impression kinds; callers add the sticker identity labels on
         * top before logging.
         */
        private fun buildViewEvent(
            contentEventParams: ContentEventParams,
            renderingTime: Long
        ): EventBuilder {
            return newEvent()
                .addLabelParam("cache_status" , contentEventParams.cacheStatus)
                .addLabelParam("head_id" , contentEventParams.headId)
                .addLabelParam("head_type" , contentEventParams.headType)
                .addLabelParam("head_source" , contentEventParams.headSource)
                .addLabelParam("head_relation" , contentEventParams.headRelation)
                .addLabelParam("head_gender" , contentEventParams.headGender)
                .addLabelParam("is_translated" , contentEventParams.isTranslated)
                .addLabelParam("translation_locale" , contentEventParams.translationLocale)
                .addLabelParam("otf_text", contentEventParams.otfText)
                .addLabelParam("rendering_time" , renderingTime)
        }

         /**
          * Share trackers are not fired here, only impression trackers. is_recent follows the same
          * packId -1 rule as logStickerShared.
          */
         fun logImpression(sticker: BobbleSticker, contentEventParams: ContentEventParams, renderingTime: Long) {
            Tracker.logMultiple(sticker.impressionTrackers)
            val event = buildViewEvent(contentEventParams, renderingTime)
                .addLabelParam("sticker_id", sticker.id)
                .addLabelParam("sticker_version", sticker.currentVersion)
                .addLabelParam("pack_id", sticker.packId,0)
                .addLabelParam("is_recent", sticker.packId == -1)
            event.log()
        }

         /**
          * pack_id is fixed at 0 and is_recent at true, whatever the sticker holds.
          */
         fun logRecentImpression(
            sticker: RecentSticker,
            contentEventParams: ContentEventParams,
            renderingTime: Long
        ) {
            Tracker.logMultiple(sticker.impressionTrackers)
            val event = buildViewEvent(contentEventParams, renderingTime)
                .addLabelParam("sticker_id", sticker.id)
                .addLabelParam("sticker_version", sticker.currentVersion)
                .addLabelParam("pack_id", 0L)
                .addLabelParam("is_recent", true)
            event.log()
        }

        /**
         * Receives the collected JSON array and emits one sticker_viewed event carrying the whole
         * array under the stickers label. A null screenName falls back to "unknown" after the
         * warning, while a null packageName is passed to addLabelParam as is.
         */
        override fun flush(jsonArray: JSONArray) {
            if (screenName == null) {
                BLog.warnMissingEventParam("sticker_viewed", "screenName")
            }
            if (packageName == null) {
                BLog.warnMissingEventParam("sticker_viewed", "packageName")
            }
            val events_builder = EventBuilder()
            events_builder.withEventName("sticker_viewed")
                .withEventAction("feature")
            events_builder
                .withScreenName(screenName ?: "unknown")
                .withSessionId(isKeyboardVisible)
                .addLabelParam("viewed_package" , packageName)
                .addLabelParam("stickers" , jsonArray)
                .log()
        }
    }
}
