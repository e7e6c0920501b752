/*
 * Logs analytics and tracker events for smart suggestions shown on one screen. logImpression gives
 * each suggestion and typing state a random ad id the first time it is seen and logs kb_ad_viewed;
 * third-party impression trackers fire once per suggestion whatever the typing state. logClick
 * reuses that ad id for kb_ad_click and fires click trackers. Both first make type-specific calls
 * for web search, clipboard, inline ad and contact items, and only then apply the isLoggable gate.
 * Other methods log permission-popup, prompt and direct-share events. The two thread-safe
 * collections live as long as the instance, and nothing in this class removes entries.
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
import ads.items.ContactSuggestionItem2
import ads.items.InlineAdItem
import calsaren.models.SmartSuggestion
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Every event carries the screenName given at construction.
 */
class SuggestionEventLogger(private val screenName: String) : AdEventTracker2() {

    /**
     * Written by logImpression and read by logClick, so a click reports the same ad_id as the view
     * before it.
     */
    private val adIdsByKey = ConcurrentHashMap<EventKey, String>()
    /**
     * Keyed by the suggestion alone, so impression trackers fire once per suggestion.
     */
    private val loggedImpressions = Collections.synchronizedSet(mutableSetOf<ImpressionKey>())

	/**
	 * Called only by logImpression, once per EventKey; the type-specific calls run even for
	 * suggestions that fail the isLoggable check.
	 */
	private fun logAdViewed(
        item: SmartSuggestion,
        isTyping: Boolean,
        adId: String,
        adOrientation: AdOrientation,
        suggestionVariant: AdVariant,
        dictionaryName: String,
        langCode: String,
        query: String?,
        position: Int,
        uiType: String,
    ) {
        if (item is WebSearchItem){
            // Passes the language, query, searched string, position and orientation label on to
            // the ads app interface.
            DirectAdsSDK.adsAppInterface.logWebSearchViewed(langCode,query,item.suggestion.searchString,position,adOrientation.label())
        }
        if (item is ClipboardItem){
            DirectAdsSDK.adsAppInterface.logClipboardViewed(item.text, "kb_smart_suggestions")
        }
        if (item is InlineAdItem){
            onInlineAdViewed()
        }

        if (item is ContactSuggestionItem2){
            logPromptDisplayed("", "contact_suggestion")
        }


        // Non-loggable suggestions stop here and get no kb_ad_viewed event.
        if (!item.isLoggable) return

        EventBuilder()
            .withEventName("kb_ad_viewed")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("ad_package_name", item.packageName())
            .addLabelParam(
                "ad_category",
                BobbleCoreSDK.moshi.adapter(List::class.java).toJson(item.categories())
            )
            .addLabelParam("provider", item.provider())
            .addLabelParam("ad_id", adId)
            .addLabelParam("ad_type", item.adType())
            .addLabelParam("placement_id", item.placementId())
            .addLabelParam("orientation", adOrientation.label())
            .addLabelParam("is_typing", isTyping)
            .addLabelParam("dict", dictionaryName)
            .addLabelParam("api_request_identifier", item.apiRequestIdentifier())
            .addLabelParam("internal_ad_id", item.internalAdId())
            .addLabelParam("index", position)
            .addLabelParam("ui_type", uiType)
            .log()
	}

    /**
     * Nullable ids and source package go into the event as given.
     */
    override fun logDirectShare(
        internalAdId: Int?,
        deepLinkId: String?,
        sharedPackageName: String,
        sourcePackageName: String?
    ) {
        EventBuilder()
            .withEventName("chat_bot_direct_share_success")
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
     * Records an action on the contact permission popup, tagged with where the popup came from.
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
     * Counterpart of logAction for the moment the contact permission popup is shown.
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
     * Mirrors logImpression's routing, but every click is logged; nothing is de-duplicated.
     */
    override fun logClick(
        smartSuggestion: SmartSuggestion,
        isTyping: Boolean,
        orientation: AdOrientation,
        smartSuggestionVariant: AdVariant,
        dictionaryName: String,
        langCode: String,
        query: String?,
        position: Int,
        trackingSource: String?,
        uiType: String
    ) {

        // Tries the id for the current typing state first, then the one for the other state. It is
        // null if no view was logged for this suggestion, and kb_ad_click then carries a null
        // ad_id.
        val adId = adIdsByKey[EventKey(smartSuggestion, isTyping)]?:adIdsByKey[EventKey(smartSuggestion, !isTyping)]

        if (smartSuggestion is WebSearchItem){
            DirectAdsSDK.adsAppInterface.logWebSearchClicked(langCode,query,smartSuggestion.suggestion.searchString,position, orientation.label())
        }
        if (smartSuggestion is ClipboardItem){
            DirectAdsSDK.adsAppInterface.logClipboardClicked(smartSuggestion.text, "kb_smart_suggestions")
        }
        if (smartSuggestion is InlineAdItem){
            onInlineAdClicked()
        }

        if (smartSuggestion is ContactSuggestionItem2){
            logPromptClicked("", "contact_suggestion", -1)
        }

        // Returning here also skips the click trackers, so they fire only for loggable
        // suggestions.
        if (!smartSuggestion.isLoggable) {
            return
        }

        EventBuilder()
            .withEventName("kb_ad_click")
            .withEventAction("feature")
            .withScreenName(screenName)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("ad_package_name", smartSuggestion.packageName())
            .addLabelParam(
                "ad_category",
                BobbleCoreSDK.moshi.adapter(List::class.java).toJson(smartSuggestion.categories())
            )
            .addLabelParam("provider", smartSuggestion.provider())
            .addLabelParam("ad_id", adId)
            .addLabelParam("ad_type", smartSuggestion.adType())
            .addLabelParam("placement_id", smartSuggestion.placementId())
            .addLabelParam("orientation", orientation.label())
            .addLabelParam("is_typing", isTyping)
            .addLabelParam("dict", dictionaryName)
            .addLabelParam("api_request_identifier", smartSuggestion.apiRequestIdentifier())
            .addLabelParam("internal_ad_id", smartSuggestion.internalAdId())
            .addLabelParam("index", position)
            .addLabelParam("ui_type", uiType)
            .log()

        // Unlike impression trackers, these fire on every click, tagged with trackingSource.
        Tracker.logMultiple(smartSuggestion.clickTrackers(), trackingSource)
    }


    /**
     * Example: a suggestion shown while typing and then while not typing logs kb_ad_viewed twice
     * with two ids, yet fires its impression trackers once.
     */
    override fun logImpression(
        smartSuggestion: SmartSuggestion,
        isTyping: Boolean,
        orientation: AdOrientation,
        smartSuggestionVariant: AdVariant,
        dictionaryName: String,
        langCode: String,
        query: String?,
        position: Int,
        uiType: String
    ) {
        val eventKey = EventKey(smartSuggestion, isTyping)
        // Only the first impression for a key creates an id and logs a view; later calls with the
        // same key skip this block.
        if (adIdsByKey[eventKey] == null) {
            val adId = UUID.randomUUID().toString()
            adIdsByKey[eventKey] = adId

            logAdViewed(
                item = smartSuggestion,
                isTyping = isTyping,
                adId = adId,
                adOrientation = orientation,
                suggestionVariant = smartSuggestionVariant,
                dictionaryName = dictionaryName,
                langCode = langCode,
                query = query,
                position = position,
                uiType = uiType
            )
        }

        // Equality comes from the suggestion's own equals, so an equal suggestion object counts as
        // already tracked.
        val impressionKey = ImpressionKey(smartSuggestion)
        if (!loggedImpressions.contains(impressionKey)) {
            loggedImpressions.add(impressionKey)
            Tracker.logMultiple(smartSuggestion.impressionTrackers())
        }
    }

    /**
     * isClickValue is reported as is_permission_granted. logClick passes -1.
     */
    fun logPromptClicked(textValue: String, promptType: String, isClickValue: Int){
        EventBuilder()
            .withEventName("prompt_clicked")
            .withScreenName(screenName)
            .withEventAction("setting")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("prompt_text", textValue)
            .addLabelParam("prompt_type", promptType)
            .addLabelParam("is_permission_granted", isClickValue)
            .log()
    }

    /**
     * logAdViewed calls this with empty text and "contact_suggestion" for each contact suggestion
     * view.
     */
    fun logPromptDisplayed(textValue: String, promptType: String){
        EventBuilder()
            .withEventName("prompt_displayed")
            .withScreenName(screenName)
            .withSessionId(true)
            .withEventAction("setting")
            .withPackageName(true)
            .addLabelParam("prompt_text", textValue)
            .addLabelParam("prompt_type", promptType)
            .log()

    }

    /**
     * logClick calls this for each InlineAdItem click; the body does no work.
     */
    fun onInlineAdClicked() {

    }

    /**
     * logAdViewed calls this for each InlineAdItem view; the body does no work.
     */
    fun onInlineAdViewed() {

    }

    /**
     * Its second field receives the isTyping value from logImpression and logClick; map lookups
     * rely on SmartSuggestion's equals and hashCode.
     */
    class EventKey(
        private val smartSuggestion: SmartSuggestion,
        private val isSmartSuggestion: Boolean
	) {
		override fun equals(other: Any?) : Boolean {
			if (this === other) return true
			if (other !is EventKey) return false

			if (smartSuggestion != other.smartSuggestion) return false
			if (isSmartSuggestion != other.isSmartSuggestion) return false

			return true
		}

		override fun hashCode(): Int {
			var result = smartSuggestion.hashCode()
			// Adds 1 for true or 0 for false after multiplying by 31, so the two typing states of
			// one suggestion usually hash apart.
			result = 31 * result + if (isSmartSuggestion) 1 else 0
			return result
		}

		override fun toString() : String {
			return "EventKey(smartSuggestion=$smartSuggestion, isSmartSuggestion=$isSmartSuggestion)"
		}
	}

	/**
	 * Leaves out the typing state so that impression trackers are de-duplicated per suggestion
	 * only.
	 */
	class ImpressionKey(
        private val smartSuggestion: SmartSuggestion
	) {
		override fun equals(other: Any?) : Boolean {
			if (this === other) return true
			if (other !is ImpressionKey) return false

			if (smartSuggestion != other.smartSuggestion) return false

			return true
		}

		override fun hashCode(): Int {
			return smartSuggestion.hashCode()
		}

		override fun toString() : String {
			return "ImpressionKey(smartSuggestion=$smartSuggestion)"
		}
	}
}
