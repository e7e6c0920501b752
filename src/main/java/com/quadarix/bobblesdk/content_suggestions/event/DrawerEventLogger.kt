/*
 * Sends analytics events when the content suggestion drawer opens and closes, each built with the
 * core EventBuilder and sent by log(). Both events carry the session id, the package name, the
 * "feature" action and the active language from BobbleCoreSDK.crossAppInterface, so the core SDK
 * must be set up before either method is called.
 */
package com.quadarix.bobblesdk.content_suggestions.event

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder

internal object DrawerEventLogger {

    /**
     * Records an opening with the typed text, the variant, and the flow that opened the drawer,
     * which is sent under the label "flow".
     */
    fun logDrawerOpened(
        screenName: String,
        currentText: String,
        from: String,
        variant: String,
    ) {
        EventBuilder()
            .withSessionId(true)
            .withPackageName(true)
            .withEventAction("feature")
            .withScreenName(screenName)
            .withEventName("suggestion_drawer_opened")
            .addLabelParam("language_code", BobbleCoreSDK.crossAppInterface.activeLanguageLocale)
            .addLabelParam("otf_text", currentText)
            .addLabelParam("variant", variant)
            .addLabelParam("flow", from)
            .log()

    }

    /**
     * Records a closing with one flag for each kind of content the user saw; otfText may be null
     * and is passed on unchanged.
     */
    fun logDrawerClosed(
        screenName: String,
        otfText: String?,
        from: String,
        popTextViewed: Boolean,
        bigmojiViewed: Boolean,
        stickerViewed: Boolean,
        movieGifViewed: Boolean,
        variant: String,
    ) {
        EventBuilder()
            .withSessionId(true)
            .withScreenName(screenName)
            .withPackageName(true)
            .withEventAction("feature")
            .withEventName("suggestion_drawer_closed")
            .addLabelParam("language_code", BobbleCoreSDK.crossAppInterface.activeLanguageLocale)
            .addLabelParam("otf_text", otfText)
            .addLabelParam("flow", from)
            .addLabelParam("poptext_viewed", popTextViewed)
            .addLabelParam("sticker_viewed", stickerViewed)
            .addLabelParam("gif_viewed", false)
            .addLabelParam("moviegif_viewed", movieGifViewed)
            .addLabelParam("bigmoji_viewed", bigmojiViewed)
            .addLabelParam("variant", variant)
            .log()
    }

}
