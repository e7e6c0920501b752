/*
 * Reads and writes SuggestionModel as a JSON object with two required fields, "action" and "url",
 * each handled by an adapter obtained from Moshi. Names not in the options list are skipped. Both
 * values are checked after the object closes, so the order of fields in the JSON does not matter.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SuggestionModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SuggestionModel>() {
    private val options = JsonReader.Options.of("action", "url")

    private val actionAdapter = moshi.adapter<Action>(Action::class.java, emptySet(), "action")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): SuggestionModel {
        var action: Action? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for either field fails immediately with the field's name
                // and path, so it never reaches the constructor.
                0 ->
                    action =
                        actionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("action", "action", reader)
                1 ->
                    url =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("url", "url", reader)
            }
        }
        reader.endObject()
        // action is checked before url, so an object missing both fields reports action.
        return SuggestionModel(
            action = action ?: throw Util.missingProperty("action", "action", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SuggestionModel?,
    ) {
        // Null is refused; wrap the adapter with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "SuggestionModel" + ")"
}
