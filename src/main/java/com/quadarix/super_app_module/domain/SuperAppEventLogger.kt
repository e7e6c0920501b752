/*
 * Builds and sends analytics events for the super-app keyboard feature. Each method creates a new
 * EventBuilder and sets an event name. It then sets the shared event action and, for every method
 * except logSuggestionPillDisplayed, the shared screen name, and asks for session id and package
 * name. Finally it adds label params taken from its arguments and calls log(). The object keeps no
 * state between calls beyond its two constants, so methods can be called in any order. A few
 * methods derive labels rather than copying them, mainly mapping a Source to a "flow" string and
 * replacing a null category id with -1.
 */
package com.quadarix.super_app_module.domain

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import com.quadarix.super_app_module.data.models.Ad
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.sdk.SuperAppActionHandler.Source

object SuperAppEventLogger {


    /**
     * The broadcast receiver in this package calls this with reason "auto" and its campaign_id
     * extra as superAppId, so superapp_id is -1 when that extra is missing.
     */
    fun logNotificationDismissed(url: String?, reason: String?, superAppId: Int?) {
        EventBuilder().withEventName("webview_notification_dismissed")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("web_view_url", url)
            .addLabelParam("reason", reason)
            .addLabelParam("superapp_id", superAppId)
            .log()
    }

    /**
     * The event name depends on source: TOP_BAR_ICON gives "super_app_icon_clicked", and any other
     * source, including null, gives "partner_services_clicked". icon_type is set only for
     * TOP_BAR_ICON. The caller's flow argument is used only for TOP_BAR_ICON; every other source
     * maps to a fixed string. For example, source SUGGESTION_PILL with flow "x" logs
     * partner_services_clicked, icon_type null and flow "kb_top_bar".
     */
    fun logSuperAppClick(
       app: App,
        source: Source?,
        actionPerformed: String?,
        deepLink: String?,
        flow: String?,
        fieldType: String?,
    ) {
        EventBuilder().withEventName(
            if (source == Source.TOP_BAR_ICON)
                "super_app_icon_clicked"
            else
                "partner_services_clicked"
        )
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("icon_type", if (source == Source.TOP_BAR_ICON) "dynamic_icon" else null)
            .addLabelParam("superapp_id", app.id)
            .addLabelParam("partner_url", deepLink)
            .addLabelParam("action_performed", actionPerformed)
            .addLabelParam(
                "flow",
                when (source) {
                    // This when is an argument expression with no else, so it compiles only while
                    // these branches cover every Source constant and null. Adding a Source value
                    // will therefore force a new branch here, unlike the else fallback in
                    // logSuggestionPillDisplayed.
                    Source.SUGGESTION_PILL -> "kb_top_bar"
                    Source.SUPER_APP_VIEW -> "superapp_panel"
                    Source.TOP_BAR_ICON -> flow
                    Source.SMART_SHORTCUTS -> "smart_shortcuts"
                    null -> "unknown"
                }
            )
            .addLabelParam("field_type", fieldType)
            .log()

    }

    /**
     * These are compile-time constants shared by every event in this object. The exception is
     * logSuggestionPillDisplayed, which sets its own screen name "kb_home".
     */
    const val SUPER_APP_SCREEN_NAME = "kb_super_app"
    const val SUPER_APP_EVENT_ACTION = "Super app"


    /**
     * partnerId is logged under the superapp_id label. Because partnerUrl has a default but sits
     * before the required actionType and partnerId, a caller that wants to leave it out must pass
     * the later arguments by name. errorCode can be left out positionally since it is last.
     */
    fun logSuperAppErrorOccurred(
        serviceType: String,
        errorMessage: String?,
        partnerUrl: String? = null,
        actionType: String?,
        partnerId: Int?,
        errorCode: Int? = null
    ) {
        EventBuilder().withEventName("super_app_error_occured")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("error_message", errorMessage)
            .addLabelParam("superapp_id", partnerId)
            .addLabelParam("service_type",serviceType)
            .addLabelParam(
                "partner_url",
                partnerUrl
            )
            .addLabelParam("action_type", actionType)
            .addLabelParam("error_code",errorCode)
            .log()
    }


    /**
     * Sends both the page the web view was on and the URL it is being sent to as labels of one
     * event, so they can be paired.
     */
    fun logWebViewRedirected(superAppId: Int?, currentUrl: String?, redirectionUrl: String?) {
        EventBuilder().withEventName("webview_redirected")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withPackageName(true)
            .withSessionId(true)
            .addLabelParam("superapp_id", superAppId)
            .addLabelParam("web_view_url", currentUrl)
            .addLabelParam(
                "redirection_url",
                redirectionUrl
            )
            .log()
    }

    /**
     * Only action is non-null here; a missing url or id is passed on as null rather than rejected.
     */
    fun logSuperAppWebViewActionTaken(url: String?, action: String, superAppId: Int?) {
        EventBuilder().withEventName("webview_action_taken")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("web_view_url", url)
            .addLabelParam("action", action)
            .addLabelParam("superapp_id", superAppId).log()
    }

    /**
     * timeSpent is forwarded as given, so its unit is whatever the caller measured.
     */
    fun logSuperAppWebViewClosed(timeSpent: Long, superAppId: Int?, url: String?) {
        EventBuilder().withEventName("super_app_web_view_closed")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withPackageName(true)
            .withSessionId(true)
            .addLabelParam("time_spent", timeSpent)
            .addLabelParam("superapp_id", superAppId)
            .addLabelParam("web_view_url", url)
            .log()
    }

    /**
     * Shares the same two labels, web_view_url and superapp_id, with the notification displayed
     * and clicked events below.
     */
    fun logSuperAppWebViewOpened(url: String?, superAppId: Int?) {
        EventBuilder().withEventName("super_app_web_view_opened")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("web_view_url", url)
            .addLabelParam("superapp_id", superAppId)
            .log()

    }

    /**
     * Same label shape as the opened event; only the event name differs.
     */
    fun logSuperAppWebViewNotificationDisplayed(url: String?, superAppId: Int?) {
        EventBuilder().withEventName("webview_notification_displayed")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("web_view_url", url)
            .addLabelParam("superapp_id", superAppId)
            .log()
    }

    /**
     * The partnerId argument goes into the superapp_id label, matching the other web view events.
     */
    fun logSuperAppWebViewNotificationClicked(url: String?, partnerId: Int?) {
        EventBuilder().withEventName("webview_notification_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("web_view_url", url)
            .addLabelParam("superapp_id", partnerId)
            .log()
    }

    /**
     * Carries no labels, only the shared event action, screen, session and package fields.
     */
    fun logSuperAppPanelViewMoreClicked() {
        EventBuilder().withEventName("partner_services_more_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .log()
    }

    /**
     * Counterpart of the view-more event, also with no labels.
     */
    fun logSuperAppPanelViewLessClicked() {
        EventBuilder().withEventName("partner_services_view_less_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .log()
    }

    /**
     * Unlike logSuperAppClick, flow is non-null here and logged as given, with no mapping from
     * Source.
     */
    fun logSuperAppKeyboardIconClicked(flow: String) {
        EventBuilder().withEventName("super_app_keyboard_icon_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("flow", flow)
            .log()
    }

    /**
     * Carries no labels.
     */
    fun logSpecialOffersBackClicked() {
        EventBuilder()
            .withEventName("special_offers_back_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .log()
    }

    /**
     * Carries no labels.
     */
    fun logSpecialOffersViewAllClicked() {
        EventBuilder()
            .withEventName("special_offers_view_all_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .log()
    }
    /**
     * Both ids come from the Ad: campaignId as campaign_id and id as banner_id. index is the
     * position the caller reports.
     */
    fun logAdClicked(ad: Ad, index: Int, flow: String?, actionPerformed: String?) {
        EventBuilder()
            .withEventName("special_offers_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("flow", flow)
            .addLabelParam("campaign_id", ad.campaignId)
            .addLabelParam("banner_id", ad.id)
            .addLabelParam("index", index)
            .addLabelParam("action_performed", actionPerformed)
            .log()
    }

    /**
     * Of the nullable arguments, only categoryId gets a fallback: null becomes -1 in
     * product_category_id, while the others pass through as null. For example, categoryId null
     * with categoryIndex 2 logs product_category_id -1 and category_index 2. searchText defaults
     * to null for callers outside a search.
     */
    fun logProductClicked(
        flow: String,
        categoryIndex: Int?,
        categoryId: Int?,
        productIndex: Int?,
        actionTaken: String?,
        url: String?,
        productId: String?,
        vendorId: Int?,
        searchText:String? =null
    ) {
        EventBuilder().withEventName("product_listing_view_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("flow", flow)
            .addLabelParam("product_index", productIndex)
            .addLabelParam("product_category_id", categoryId ?: -1)
            .addLabelParam("category_index", categoryIndex)
            .addLabelParam("action_performed", actionTaken)
            .addLabelParam("action_url", url)
            .addLabelParam("search_text", searchText)
            .addLabelParam("product_id", productId)
            .addLabelParam("vendor_id",vendorId)
            .log()
    }


    fun logProductShared(
        product: Product,
        flow: String,
        categoryIndex: Int?,
        productIndex: Int,
        categoryId: Int?,
        productId: String?,
        vendorId: Int?,
        searchText:String? = null
    ) {
        // getOrNull(0) gives null instead of throwing when the product has no actions, and ?.url
        // keeps it null. So an action-less product is logged with a null url label.
        val productUrl = product.actions.getOrNull(0)?.url
        EventBuilder().withEventName("product_listing_share_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("flow", flow)
            .addLabelParam("vendor_id", vendorId)
            .addLabelParam("product_index", productIndex)
            .addLabelParam("product_category_id", categoryId ?: -1)
            .addLabelParam("category_index", categoryIndex)
            .addLabelParam("product_id", productId)
            .addLabelParam("url", productUrl)
            .addLabelParam("search_text",searchText)
            .log()
    }

    /**
     * A null productCategoryId is logged as -1, the same fallback the other product listing events
     * use.
     */
    fun logProductListingCategoryClicked(vendorId: Int?, productCategoryId: Int?) {
        EventBuilder().withEventName("product_listing_category_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("vendor_id", vendorId)
            .addLabelParam("product_category_id", productCategoryId ?: -1)
            .log()
    }

    /**
     * categoryIndex is required here, while the partner and category ids may be null; a null
     * category id becomes -1.
     */
    fun logProductListingViewAllClicked(
        partnerId: Int?,
        productCategoryId: Int?,
        categoryIndex: Int
    ) {
        EventBuilder().withEventName("product_listing_view_all_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("vendor_id", partnerId)
            .addLabelParam("product_category_id", productCategoryId ?: -1)
            .addLabelParam("category_index", categoryIndex)
            .log()
    }

    /**
     * productCategoryId defaults to null, so callers that omit it log product_category_id as -1.
     */
    fun logProductListingBackClicked(
        partnerId: Int?,
        productCategoryId: Int? = null
    ) {
        EventBuilder().withEventName("product_listing_back_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("vendor_id", partnerId)
            .addLabelParam("product_category_id", productCategoryId ?: -1)
            .log()
    }


    /**
     * Carries no labels.
     */
    fun logProductListingSearchClicked() {
        EventBuilder().withEventName("product_listing_search_clicked")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .log()
    }

    /**
     * response is required while searchText may be null, so a response can be logged even without
     * search text.
     */
    fun logProductListingSearchResponse(searchText:String?,response:String){
        EventBuilder().withEventName("product_listing_search_response")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withScreenName(SUPER_APP_SCREEN_NAME)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("search_text",searchText)
            .addLabelParam("response",response)
            .log()
    }

    /**
     * The screen name is "kb_home", not the shared constant. flow is mapped with an else fallback:
     * only SMART_SHORTCUTS and SUGGESTION_PILL have their own strings. Any other source, including
     * SUPER_APP_VIEW, TOP_BAR_ICON or null, becomes "unknown"; for example, TOP_BAR_ICON logs flow
     * "unknown" here, while logSuperAppClick would use the caller's flow.
     */
    fun logSuggestionPillDisplayed(app: App, fieldType: String? = null, source: Source? = null) {
        EventBuilder().withEventName("suggestion_pill_displayed")
            .withScreenName("kb_home")
            .withEventAction(SUPER_APP_EVENT_ACTION)
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("superapp_id", app.id)
            .addLabelParam("flow", when (source) {
                Source.SMART_SHORTCUTS -> "smart_shortcuts"
                Source.SUGGESTION_PILL -> "kb_top_bar"
                else -> "unknown"
            })
            .addLabelParam("field_type", fieldType)
            .log()

    }

}
