package contacts.fetch

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import calsaren.enums.AdOrientation
import calsaren.enums.AdVariant
import calsaren.models.SmartSuggestion

/**
 * This is the base for ad lifecycle callbacks. Subclasses implement the reporting, and the two
 * logging methods have defaults they may override.
 */
abstract class AdEventTracker2 {
    abstract fun onAdLoaded(
        suggestion: SmartSuggestion,
        showLabels: Boolean,
        orientation: AdOrientation,
        variant: AdVariant,
        ogAdId: String,
        sourceId: String,
        advertiser: String?,
        position: Int,
        screenName: String?,
        sourceType: String?,
    )

    abstract fun onAdFailed(
        suggestion: SmartSuggestion,
        showLabels: Boolean,
        orientation: AdOrientation,
        variant: AdVariant,
        ogAdId: String,
        sourceId: String,
        advertiser: String?,
        position: Int,
        screenName: String?,
    )

    abstract fun onAdShown(source: String?)

    abstract fun onAdDeepLinkOpened(
        internalAdId: Int?,
        deepLinkId: String?,
        sharedPackageName: String?,
        sourcePackageName: String?,
    )

    abstract fun onAdResultReceived(
        clickId: String?,
        ogAdId: String?,
    )

    /**
     * By default this logs a "feature" event named kb_ad_error under the given screen.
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
     * By default this logs a "feature" event named kb_ad_panel_opened under the given screen.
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
