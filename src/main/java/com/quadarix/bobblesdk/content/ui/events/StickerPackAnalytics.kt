/*
 * Builds and logs one analytics event per sticker pack user action, each through a fresh
 * EventBuilder chain tagged with the action "feature". The view, icon, store-icon and delete
 * events take the caller's screen name and keyboard flag. The banner, download and search events
 * hard-code "sticker_pack_store_screen" and pass no keyboard flag. The object holds no state, so
 * its methods can be called in any order.
 */
package com.quadarix.bobblesdk.content.ui.events

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder

internal object StickerPackAnalytics {

    fun logStickerPackViewed(
        packId: Int,
        locale: String,
        screenName: String,
        isKeyboardView: Boolean?,
        otfText: String?
    ) {
        // A new builder is made on each call, and log() at the end of the chain sends the event.
        EventBuilder()
            .withEventName("sticker_pack_viewed")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withPackageName(isKeyboardView)
            .addLabelParam("pack_id", packId)
            .addLabelParam("locale", locale)
            .addLabelParam("otf_text", otfText, "")
            .log()
    }

    /**
     * The store icon click sends only the screen and keyboard flag, with no pack id, locale or
     * text labels.
     */
    fun logStickerPackStoreIconClicked(
        screenName: String,
        isKeyboardView: Boolean?
    ) {
        EventBuilder()
            .withEventName("sticker_pack_store_icon_clicked")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withPackageName(isKeyboardView)
            .log()
    }

    /**
     * It sends the same labels as logStickerPackViewed and differs only in the event name, so a
     * field added to one should usually be added to the other.
     */
    fun logStickerPackIconClicked(
        packId: Int,
        locale: String,
        screenName: String,
        isKeyboardView: Boolean?,
        otfText: String?
    ) {
        EventBuilder()
            .withEventName("sticker_pack_icon_clicked")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withPackageName(isKeyboardView)
            .addLabelParam("pack_id", packId)
            .addLabelParam("locale", locale)
            .addLabelParam("otf_text", otfText, "")
            .log()
    }

    /**
     * The banner clicked and banner displayed events send identical labels, so only the event name
     * tells them apart.
     */
    fun logStickerPackBannerClicked(
        packId: Int,
        text: String,
        textSource: String?,
    ) {
        EventBuilder()
            .withEventName("sticker_pack_banner_clicked")
            .withEventAction("feature")
            .withScreenName("sticker_pack_store_screen")
            .addLabelParam("pack_id", packId)
            .addLabelParam("text", text, "")
            .addLabelParam("text_source", textSource, "")
            .log()
    }

    fun logStickerPackBannerDisplayed(
        packId: Int,
        text: String,
        textSource: String?,
    ) {
        EventBuilder()
            .withEventName("sticker_pack_banner_displayed")
            .withEventAction("feature")
            .withScreenName("sticker_pack_store_screen")
            .addLabelParam("pack_id", packId)
            .addLabelParam("text", text, "")
            .addLabelParam("text_source", textSource, "")
            .log()
    }

    /**
     * Unlike the other screen-scoped events, isKeyboardView is a non-null Boolean here, so callers
     * must resolve it first.
     */
    fun logStickerPackDeleted(
        packId: Int,
        screenName: String,
        isKeyboardView: Boolean
    ) {
        EventBuilder()
            .withEventName("sticker_pack_deleted")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withPackageName(isKeyboardView)
            .addLabelParam("pack_id", packId)
            .log()
    }

    fun logStickerPackDownloaded(
        packId: Int,
        text: String,
        textSource: String?
    ) {
        // The download event sends the same pack, text and text-source labels as the banner
        // events.
        EventBuilder()
            .withEventName("sticker_pack_downloaded")
            .withEventAction("feature")
            .withScreenName("sticker_pack_store_screen")
            .addLabelParam("pack_id", packId)
            .addLabelParam("text", text, "")
            .addLabelParam("text_source", textSource, "")
            .log()
    }

    /**
     * Search has no pack id, so only the query text and its source are logged.
     */
    fun logStickerPackSearched(
        text: String,
        textSource: String?
    ) {
        EventBuilder()
            .withEventName("sticker_pack_searched")
            .withEventAction("feature")
            .withScreenName("sticker_pack_store_screen")
            .addLabelParam("text", text, "")
            .addLabelParam("text_source", textSource, "")
            .log()
    }
}
