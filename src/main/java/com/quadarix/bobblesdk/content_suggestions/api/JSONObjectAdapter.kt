/*
 * Moshi adapter that maps JSON objects to org.json JSONObject values and writes them back as raw
 * JSON.
 */
package com.quadarix.bobblesdk.content_suggestions.api

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

object JSONObjectAdapter {
    @FromJson
    fun fromJson(reader: JsonReader): JSONObject? {
        // Arrays, strings, numbers and JSON null are not maps, so the cast makes them null. A
        // JSONException also yields null.
        val inputMap = (reader.readJsonValue() as? Map<*,*>)
        return try { inputMap?.let { JSONObject(it) } } catch (_: JSONException) { null }
    }

    @ToJson
    fun toJson(writer: JsonWriter, value: JSONObject?) {
        value?.let {
            // The object's text is written as raw JSON. A null value writes nothing.
            writer.value(Buffer().writeUtf8(it.toString()))
        }
    }
}
