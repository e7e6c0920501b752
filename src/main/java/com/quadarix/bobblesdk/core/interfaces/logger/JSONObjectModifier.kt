/*
 * Callback that fills a fresh JSONObject from one item and may throw JSONException.
 */
package com.quadarix.bobblesdk.core.interfaces.logger

import org.json.JSONException
import org.json.JSONObject

interface JSONObjectModifier<T> {
    @Throws(JSONException::class)
    fun populate(item: T?, jsonObject: JSONObject)
}
