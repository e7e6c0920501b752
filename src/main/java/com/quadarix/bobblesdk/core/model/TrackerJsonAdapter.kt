/*
 * Converts Tracker to and from JSON with Moshi, mapping the keys type and url to the matching
 * fields through one nullable String adapter. fromJson matches names by their index in options and
 * skips any other key along with its value. toJson writes both keys in a fixed order.
 */
package com.quadarix.bobblesdk.core.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress(names = ["unused", "RedundantVisibilityModifier", "RedundantExplicitType", "LocalVariableName", "RedundantSuppression"])
class TrackerJsonAdapter(moshi: Moshi) : JsonAdapter<Tracker>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String {
        // Capacity 29 is the exact length of GeneratedJsonAdapter(Tracker): 21 + 7 + 1 characters.
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("Tracker").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): Tracker {
        reader.beginObject()

        var type: String? = null
        var typeSet: Boolean = false
        var url: String? = null
        var urlSet: Boolean = false

        while (reader.hasNext()) {
            // selectName returns the key's index in options, 0 for type and 1 for url, or -1 for
            // any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null reads as null here instead of failing.
                    type = nullableStringAdapter.fromJson(reader)
                    typeSet = true
                }

                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    urlSet = true
                }

            }
        }
        reader.endObject()

        val result = Tracker()
        // The flags tell a missing key apart from an explicit null; in both cases the field ends
        // up null, since both defaults are null.
        if (typeSet) {
            result.type = type
        }
        if (urlSet) {
            result.url = url
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Tracker?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        // A null field is written as JSON null or dropped along with its name, depending on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.type)

        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)

        writer.endObject()
    }
}
