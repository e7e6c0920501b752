/*
 * Collects partner-view events and sends them as one analytics event. Each logPartnerView call
 * adds one entry through newEvent. flush turns the JSONArray it receives into the partners label
 * of a single partner_services_viewed event.
 */
package app.superapp

import com.quadarix.bobblesdk.core.interfaces.logger.BatchEventsLogger
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import org.json.JSONArray

object PartnerServicesLogger : BatchEventsLogger() {

    fun logPartnerView(superappId: Int, partnerIndex: Int) {
        newEvent()
            .addLabelParam("superapp_id", superappId)
            .addLabelParam("partner_index", partnerIndex)
            .log()
    }

    override fun flush(jsonArray: JSONArray) {
        EventBuilder()
            .withEventName("partner_services_viewed")
            .withEventAction("Super app")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("partners", jsonArray)
            .log()
    }
}
