/*
 * Collects banner-view events and sends them as one analytics event. Each logBannerView call adds
 * one entry through newEvent. flush turns the JSONArray it receives into the offers label of a
 * single special_offers_viewed event.
 */
package app.superapp

import com.quadarix.bobblesdk.core.interfaces.logger.BatchEventsLogger
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import org.json.JSONArray

object SpecialOffersLogger : BatchEventsLogger() {

    fun logBannerView(bannerId: Int, campaignId: Int, index: Int) {
        newEvent()
            .addLabelParam("campaign_id", campaignId)
            .addLabelParam("banner_id", bannerId)
            .addLabelParam("index", index)
            .log()
    }

    override fun flush(jsonArray: JSONArray) {
        EventBuilder()
            .withEventName("special_offers_viewed")
            .withEventAction("Super app")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("offers", jsonArray)
            .log()
    }
}
