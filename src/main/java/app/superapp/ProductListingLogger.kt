/*
 * Collects product-view events and sends them as one analytics event. Each logProductView call
 * adds one entry through newEvent. flush turns the JSONArray it receives into the products label
 * of a single product_listing_viewed event.
 */
package app.superapp

import com.quadarix.bobblesdk.core.interfaces.logger.BatchEventsLogger
import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder
import org.json.JSONArray

object ProductListingLogger : BatchEventsLogger() {

    fun logProductView(partnerId: Int?, productCategoryId: Int?,
                       categoryIndex: Int?, productIndex: Int?, productId: String?) {
        newEvent()
            .addLabelParam("vendor_id", partnerId)
            .addLabelParam("product_category_id", productCategoryId ?: -1)
            .addLabelParam("category_index", categoryIndex)
            .addLabelParam("product_index", productIndex)
            .addLabelParam("product_id", productId)
            .log()
    }

    override fun flush(jsonArray: JSONArray) {
        EventBuilder()
            .withEventName("product_listing_viewed")
            .withEventAction("Super app")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("products", jsonArray)
            .log()
    }
}
