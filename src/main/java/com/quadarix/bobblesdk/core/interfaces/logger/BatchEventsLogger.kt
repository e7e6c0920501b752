/*
 * Collects event label objects from its builders and hands them to a subclass in batches. Each log
 * or logMultiple call on a BatchEventBuilder appends that builder's JSON object to an in-memory
 * list. Once the list holds buffer items, it is copied into a JSONArray, emptied and passed to
 * flush. flushInternal can also be called directly to push out a partial batch, and it does
 * nothing when the list is empty.
 */
package com.quadarix.bobblesdk.core.interfaces.logger

import org.json.JSONArray
import org.json.JSONObject

abstract class BatchEventsLogger(val buffer: Int = 5) {
    private val eventModelList = mutableListOf<JSONObject>()

    abstract fun flush(jsonArray: JSONArray)

    fun newEvent(): EventBuilder {
        return BatchEventBuilder(this)
    }

    private fun addEvent(jsonObject: JSONObject) {
        eventModelList.add(jsonObject)
        // With the default buffer of 5, the fifth added event triggers a flush of all five.
        if (eventModelList.size >= buffer) {
            flushInternal()
        }
    }

    fun flushInternal() {
        if (eventModelList.isEmpty()) {
            return;
        }
        val jsonArray = JSONArray()
        eventModelList.forEach {
            jsonArray.put(it)
        }
        eventModelList.clear()
        flush(jsonArray)
    }

    class BatchEventBuilder(private val batchEventsLogger: BatchEventsLogger) : EventBuilder() {

        override fun withEventAction(eventAction: String): EventBuilder {
            throw Error("eventAction is not available for individual item of batched events")
        }

        override fun withEventName(eventName: String): EventBuilder {
            throw Error("eventName is not available for individual item of batched events")
        }

        override fun log() {
            batchEventsLogger.addEvent(getJSONObject())
        }

        override fun logMultiple() {
            batchEventsLogger.addEvent(getJSONObject())
        }

        override fun withScreenName(screenName: String): EventBuilder {
            throw Error("screenName is not available for individual item of batched events")
        }
    }
}
