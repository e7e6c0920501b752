/*
 * Sends analytics events for the location search screen through EventBuilder. Each function builds
 * one named event with the same screen name and with session id and package name enabled. It then
 * adds its arguments as label params and logs the event. The events cover landing on the screen,
 * starting a search, finishing it with or without an error, picking a result and pressing back.
 */
package com.quadarix.bobblesdk.location_search.events

import com.quadarix.bobblesdk.core.interfaces.logger.EventBuilder

object LocationEvents {
    fun logLocationClicked(
        source: String?,
        sourceId: Int?,
        apiSource: String?,
        isFromRecents: Boolean,
        flow: String?
    ) {
        // is_from_recents carries the caller's flag for whether the picked item came from the
        // recents list.
        EventBuilder()
            .withEventName("location_clicked")
            .withEventAction("Super app")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("source", source)
            .addLabelParam("source_id", sourceId)
            .addLabelParam("api_source", apiSource)
            .addLabelParam("is_from_recents", isFromRecents)
            .addLabelParam("flow", flow)
            .log()
    }

    fun logSearchBackClicked(source: String?, sourceId: Int?, flow: String?) {
        EventBuilder()
            .withEventName("location_search_back_clicked")
            .withEventAction("Super App")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("source", source)
            .addLabelParam("source_id", sourceId)
            .addLabelParam("flow", flow)
            .log()
    }

    /**
     * Callers can leave out the error fields on success; they are then passed to addLabelParam as
     * null.
     */
    fun logSearchCompleted(
        source: String?,
        sourceId: Int?,
        apiSource: String?,
        errorCode: Int? = null,
        errorMessage: String? = null,
        flow: String? = null
    ) {
        EventBuilder()
            .withEventName("location_search_completed")
            .withEventAction("Super app")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("source", source)
            .addLabelParam("source_id", sourceId)
            .addLabelParam("api_source", apiSource)
            .addLabelParam("error_code", errorCode)
            .addLabelParam("error_message", errorMessage)
            .addLabelParam("flow", flow)
            .log()
    }

    fun logSearchInitiated(source: String?, sourceId: Int?, apiSource: String?, flow: String?) {
        EventBuilder()
            .withEventName("location_search_initiated")
            .withEventAction("Super app")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("source", source)
            .addLabelParam("source_id", sourceId)
            .addLabelParam("api_source", apiSource)
            .addLabelParam("flow", flow)
            .log()
    }

    /**
     * recentsCount is the only non-nullable label besides the click event's boolean, so it is
     * always given a value.
     */
    fun logSearchLanded(source: String?, sourceId: Int?, recentsCount: Int, flow: String?) {
        EventBuilder()
            .withEventName("location_search_landed")
            .withEventAction("Super app")
            .withScreenName("kb_super_app")
            .withSessionId(true)
            .withPackageName(true)
            .addLabelParam("source", source)
            .addLabelParam("source_id", sourceId)
            .addLabelParam("recents_count", recentsCount)
            .addLabelParam("flow", flow)
            .log()
    }
}
