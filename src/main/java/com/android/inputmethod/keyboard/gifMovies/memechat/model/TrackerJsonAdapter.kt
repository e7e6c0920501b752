/*
 * Maps Tracker to and from a JSON object with two required string keys, type and url. Both fields
 * share one String adapter. Reading accepts keys in any order and ignores extra keys; writing
 * emits type, then url.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TrackerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tracker>() {
    /**
     * selectName yields 0 for "type", 1 for "url" and -1 for any other key.
     */
    private val options: Options = Options.of(
        "type",
        "url"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Tracker").append(')')
    }

    override fun fromJson(reader: JsonReader): Tracker {
        reader.beginObject()
        var type: String? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"url":"u","type":null}, this branch throws unexpectedNull even though url
                // was already read.
                0 -> type = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("type", "type", reader)

                1 -> url = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("url", "url", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"type":"t"}, the loop ends normally and the url check here throws missingProperty.
        // An empty object fails on type first.
        return Tracker(
            type = type ?: throw missingProperty("type", "type", reader),
            url = url ?: throw missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Tracker?) {
        // Null input is rejected rather than written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
