/*
 * Logs keyboard ad and suggestion analytics through EventBuilder, and passes view and click hooks
 * on to DirectAdsSDK's app interface and to Tracker.logMultiple. logImpression is the entry point
 * for views. It creates a UUID for each suggestion-and-flag pair and logs the view once under that
 * id. It fires impression trackers once per suggestion. logClick later looks that UUID up, so a
 * click event carries the same ad_id as its view. The popup methods log views and clicks of the
 * contact and installed-apps permission popups, and logDirectShare logs a share event on its own.
 */
package contacts.fetch

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import calsaren.enums.AdOrientation
import calsaren.enums.AdVariant
import ads.items.ClipboardItem
import ads.items.InlineAdItem
import calsaren.models.SmartSuggestion
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Every event it builds carries screenName and a session id. The two keyed collections below are
 * its only state, and nothing here removes their entries, so deduplication lasts for the life of
 * the instance.
 */
internal class AdEventTracker(
    private val screenName: String
) : AdEventTracker2() {
    /**
     * Holds the suggestions whose impression trackers have already fired. synchronizedSet makes
     * add atomic, and the boolean that add returns is what gates the firing in logImpression.
     */
    private val impressionKeys = Collections.synchronizedSet(mutableSetOf<ImpressionKey>())
    /**
     * Maps each (suggestion, isSmartSuggestion) pair to a UUID. logImpression writes it with
     * putIfAbsent so that concurrent callers agree on one id, and logClick reads it for ad_id.
     */
    private val eventIds = ConcurrentHashMap<EventKey, String>()

    /**
     * Logs a view of the contact permission popup, with source passed through as popup_source.
     */
    override fun logShown(source: String) {
        EventBuilder()
            .withEventName("popup_viewed")
            .withEventAction("app_contact_popup")
            .withScreenName(screenName)
            .withSessionId(true)
            .addLabelParam("popup_type", "permission")
            .addLabelParam("popup", "contact")
            .addLabelParam("popup_source", source)
            .log()
    }

    /**
     * Uses the same labels as logShown under the clicked event name, plus the action the user
     * took.
     */
    override fun logAction(source: String, action: String) {
        EventBuilder()
            .withEventName("popup_clicked")
            .withEventAction("app_contact_popup")
            .withScreenName(screenName)
            .withSessionId(true)
            .addLabelParam("popup_type", "permission")
            .addLabelParam("popup", "contact")
            .addLabelParam("popup_source", source)
            .addLabelParam("action", action)
            .log()
    }

    /**
     * Logs a view of the installed-apps permission popup with a fixed popup_source. logAdViewed
     * also fires it for each InlineAdItem view.
     */
    fun logInstalledAppsViewed() {
        EventBuilder()
            .withEventAction("app_permission")
            .withEventName("popup_viewed")
            .withScreenName(screenName)
            .withSessionId(true)
            .addLabelParam("popup_type", "permission")
            .addLabelParam("popup", "installed_apps")
            .addLabelParam("popup_source", "bobble")
            .log()
    }

    /**
     * Click counterpart of logInstalledAppsViewed, which logClick also fires for InlineAdItem
     * clicks.
     */
    fun logInstalledAppsClicked() {
        EventBuilder()
            .withEventAction("app_permission")
            .withEventName("popup_clicked")
            .withScreenName(screenName)
            .withSessionId(true)
            .addLabelParam("popup_type", "permission")
            .addLabelParam("popup", "installed_apps")
            .addLabelParam("popup_source", "bobble")
            .log()
    }

    /**
     * Called only from logImpression, once per new event key, with adId being the UUID just
     * stored. The three type checks are separate ifs and run whether or not the suggestion is
     * loggable. Only kb_ad_viewed depends on isLoggable.
     */
    private fun logAdViewed(
        smartSuggestion: SmartSuggestion,
        isSmartSuggestion: Boolean,
        adId: String,
        orientation: AdOrientation,
        variant: AdVariant,
        dictionaryName: String,
        langCode: String,
        adSource: String?,
        index: Int,
        type: String,
    ) {
        if (smartSuggestion is WebSearchItem) {
            DirectAdsSDK.adsAppInterface.logWebSearchViewed(
                langCode,
                adSource,
                smartSuggestion.suggestion.searchString,
                index,
                orientation.label()
            )
        }
        if (smartSuggestion is ClipboardItem) {
            DirectAdsSDK.adsAppInterface
                .logClipboardViewed(smartSuggestion.text, "kb_smart_suggestions")
        }
        if (smartSuggestion is InlineAdItem) {
            logInstalledAppsViewed()
        }
        // ad_category is the categories list serialized to a JSON array string with the core SDK's
        // Moshi adapter. ad_id is the impression UUID that logClick reuses.
        if (smartSuggestion.isLoggable) {
            EventBuilder()
                .withEventAction("feature")
                .withEventName("kb_ad_viewed")
                .withScreenName(screenName)
                .withSessionId(true)
                .withPackageName(true)
                .addLabelParam("ad_package_name", smartSuggestion.packageName())
                .addLabelParam("ad_category", BobbleCoreSDK.moshi.adapter(List::class.java).toJson(smartSuggestion.categories()))
                .addLabelParam("provider", smartSuggestion.provider())
                .addLabelParam("ad_id", adId)
                .addLabelParam("ad_type", 2)
                .addLabelParam("placement_id", smartSuggestion.placementId())
                .addLabelParam("orientation", orientation.label())
                .addLabelParam("is_smart_suggestion", isSmartSuggestion)
                .addLabelParam("dict", dictionaryName)
                .addLabelParam("ad_format", "static")
                .addLabelParam("api_request_identifier", smartSuggestion.apiRequestIdentifier())
                .addLabelParam("flow", variant.value)
                .addLabelParam("internal_ad_id", smartSuggestion.internalAdId())
                .addLabelParam("ui_type", type)
                .addLabelParam("index", index)
                .log()
        }
    }

    /**
     * Mirrors the hooks of logAdViewed for clicks, then logs kb_ad_clicked and fires click
     * trackers, both only for loggable suggestions. Example: logImpression(s, true) stored id A;
     * then logClick(s, false) finds no (s, false) entry and falls back to A.
     */
    override fun logClick(
        smartSuggestion: SmartSuggestion,
        isSmartSuggestion: Boolean,
        orientation: AdOrientation,
        smartSuggestionVariant: AdVariant,
        dictionaryName: String,
        langCode: String,
        adSource: String?,
        index: Int,
        txnId: String?,
        uiType: String,
    ) {
        // Reuses the id stored by logImpression, preferring the one stored with the same flag.
        // If no view was logged for this suggestion, ad_id is passed as null.
        val eventId = eventIds[EventKey(smartSuggestion, isSmartSuggestion)]
            ?: eventIds[EventKey(smartSuggestion, !isSmartSuggestion)]

        if (smartSuggestion is WebSearchItem) {
            DirectAdsSDK.adsAppInterface.logWebSearchClicked(
                langCode,
                adSource,
                smartSuggestion.suggestion.searchString,
                index,
                orientation.label()
            )
        }
        if (smartSuggestion is ClipboardItem) {
            DirectAdsSDK.adsAppInterface
                .logClipboardClicked(smartSuggestion.text, "kb_smart_suggestions")
        }
        if (smartSuggestion is InlineAdItem) {
            logInstalledAppsClicked()
        }

        if (smartSuggestion.isLoggable) {
            EventBuilder()
                .withEventName("kb_ad_clicked")
                .withEventAction("feature")
                .withScreenName(screenName)
                .withSessionId(true)
                .withPackageName(true)
                .addLabelParam("ad_package_name", smartSuggestion.packageName())
                .addLabelParam("ad_category", BobbleCoreSDK.moshi.adapter(List::class.java).toJson(smartSuggestion.categories()))
                .addLabelParam("provider", smartSuggestion.provider())
                .addLabelParam("ad_id", eventId)
                .addLabelParam("ad_type", 2)
                .addLabelParam("placement_id", smartSuggestion.placementId())
                .addLabelParam("orientation", orientation.label())
                .addLabelParam("is_smart_suggestion", isSmartSuggestion)
                .addLabelParam("dict", dictionaryName)
                .addLabelParam("ad_format", "static")
                .addLabelParam("api_request_identifier", smartSuggestion.apiRequestIdentifier())
                .addLabelParam("flow", smartSuggestionVariant.value)
                .addLabelParam("internal_ad_id", smartSuggestion.internalAdId())
                .addLabelParam("ui_type", uiType)
                .addLabelParam("index", index)
                .log()

            // Click trackers fire on every click and receive txnId, while impression trackers fire
            // once per suggestion and get no transaction id.
            Tracker.logMultiple(smartSuggestion.clickTrackers(), txnId)
        }
    }

    /**
     * Example: the first call for (s, true) stores UUID A, logs the view with ad_id A and fires
     * the impression trackers of s. A repeat call for (s, true) does neither. A call for (s,
     * false) stores B and logs a second view with ad_id B, but skips the trackers because
     * ImpressionKey(s) is already present.
     */
    override fun logImpression(
        smartSuggestion: SmartSuggestion,
        isSmartSuggestion: Boolean,
        orientation: AdOrientation,
        smartSuggestionVariant: AdVariant,
        dictionaryName: String,
        langCode: String,
        adSource: String?,
        index: Int,
        uiType: String,
    ) {
        val eventKey = EventKey(smartSuggestion, isSmartSuggestion)
        val newEventId = UUID.randomUUID().toString()
        // putIfAbsent returns null only to the caller that inserted newEventId, so exactly one
        // view is logged per key even when calls race. The other callers discard their UUID.
        if (eventIds.putIfAbsent(eventKey, newEventId) == null) {
            newEventId.apply {
                logAdViewed(
                    smartSuggestion,
                    isSmartSuggestion,
                    this,
                    orientation,
                    smartSuggestionVariant,
                    dictionaryName,
                    langCode,
                    adSource,
                    index,
                    uiType,
                )
            }
        }
        // Impression trackers are keyed by the suggestion alone, so they fire once whatever the
        // isSmartSuggestion flag is, and whether or not the suggestion is loggable.
        val impressionKey = ImpressionKey(smartSuggestion)
        if (impressionKeys.add(impressionKey)) {
            Tracker.logMultiple(smartSuggestion.impressionTrackers())
        }
    }

    /**
     * A stand-alone share event. The nullable ids go into the labels as given.
     */
    override fun logDirectShare(
        internalAdId: Int?,
        deepLinkId: String?,
        sharedPackageName: String,
        sourcePackageName: String?
    ) {
        EventBuilder().withEventName("chat_bot_direct_share_success")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withSessionId(true)
            .addLabelParam("internal_ad_id", internalAdId)
            .addLabelParam("deeplink_id", deepLinkId)
            .addLabelParam("package_name", sharedPackageName)
            .addLabelParam("source_package_name", sourcePackageName)
            .log()
    }

    /**
     * Data-class keys take their equality and hashing from the wrapped suggestion, so suggestions
     * that are equal under SmartSuggestion's equals share one key.
     */
    data class ImpressionKey(val smartSuggestion: SmartSuggestion)
    data class EventKey(
        val smartSuggestion: SmartSuggestion,
        val isSmartSuggestion: Boolean,
    )
}
