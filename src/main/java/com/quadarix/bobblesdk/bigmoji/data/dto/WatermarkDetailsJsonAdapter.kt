/*
 * Converts WatermarkDetails to and from JSON with Moshi, reading and writing one "placements" key
 * whose list is handled by a Moshi adapter for List<Placement>. Reading walks the object once,
 * keeps the placements value, and skips every other key, so an object without the key yields null
 * placements. Writing rejects a null WatermarkDetails and always emits the key, even when
 * placements is null.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WatermarkDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<WatermarkDetails>() {
    private val options: Options = Options.of("placements")

    private val placementsAdapter: JsonAdapter<List<Placement>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Placement::class.java), emptySet(), "placements")

    override fun fromJson(reader: JsonReader): WatermarkDetails? {
        reader.beginObject()
        var placements: List<Placement>? = null
        while (reader.hasNext()) {
            // selectName returns 0 for "placements" and -1 for any other name; a repeated
            // "placements" key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> placements = placementsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WatermarkDetails(
            placements = placements
        )
    }

    override fun toJson(writer: JsonWriter, value_: WatermarkDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("placements")
        placementsAdapter.toJson(writer, value_.placements)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("WatermarkDetails").append(')').toString()
    }
}
