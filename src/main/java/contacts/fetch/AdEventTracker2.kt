/*
 * Defines the ad event logging contract: subclasses supply click, impression, shown, direct share
 * and action logging, while the ad error and ad panel opened events are built here through
 * EventBuilder with the feature action, the given screen name, and session id and package name
 * flags set.
 */
package contacts.fetch

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import calsaren.enums.AdOrientation
import calsaren.enums.AdVariant
import calsaren.models.SmartSuggestion

abstract class AdEventTracker2 {
    abstract fun logClick(
        smartSuggestion: SmartSuggestion,
        isTyping: Boolean,
        orientation: AdOrientation,
        smartSuggestionVariant: AdVariant,
        dictionaryName: String,
        langCode: String,
        query: String?,
        position: Int,
        trackingSource: String?,
        uiType: String,
    )

    abstract fun logImpression(
        smartSuggestion: SmartSuggestion,
        isTyping: Boolean,
        orientation: AdOrientation,
        smartSuggestionVariant: AdVariant,
        dictionaryName: String,
        langCode: String,
        query: String?,
        position: Int,
        uiType: String,
    )

    abstract fun logShown(source: String)

    abstract fun logDirectShare(
        internalAdId: Int?,
        deepLinkId: String?,
        sharedPackageName: String,
        sourcePackageName: String?,
    )

    abstract fun logAction(
        source: String,
        action: String,
    )

    /**
     * Open, so a subclass may override it; this and logAdPanelOpened set the same builder fields
     * and differ only in event name.
     */
    open fun logAdError(screenName: String) {
        EventBuilder()
            .withEventAction("feature")
            .withEventName("kb_ad_error")
            .withScreenName(screenName)
            .withSessionId(true)
            .withPackageName(true)
            .log()
    }

    /**
     * Same chain as logAdError, sending kb_ad_panel_opened instead.
     */
    open fun logAdPanelOpened(screenName: String) {
        EventBuilder()
            .withEventAction("feature")
            .withEventName("kb_ad_panel_opened")
            .withScreenName(screenName)
            .withSessionId(true)
            .withPackageName(true)
            .log()
    }
}
