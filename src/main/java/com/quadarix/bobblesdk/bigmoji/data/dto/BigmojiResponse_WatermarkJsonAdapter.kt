/*
 * Maps one BigmojiResponse.Watermark, made of an emoji list and a list of placements, to and from
 * JSON. Each placement element is handled by the adapter Moshi returns for
 * BigmojiResponse.Watermark.Placement, so the rules for a single placement live there. Keys
 * outside the options table are skipped, and either list may be absent and stay null. toJson
 * writes emojis and then placements.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BigmojiResponse_WatermarkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BigmojiResponse.Watermark>() {
    /**
     * emojis is index 0 and placements is index 1, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("emojis", "placements")

    private val emojisAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "emojis"
    )

    /**
     * Decodes each element of the placements array in turn. An exception thrown while reading any
     * element propagates and ends the parse of this whole watermark.
     */
    private val placementsAdapter: JsonAdapter<List<BigmojiResponse.Watermark.Placement>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BigmojiResponse.Watermark.Placement::class.java
        ), emptySet(), "placements"
    )

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("BigmojiResponse.Watermark").append(')')
    }

    override fun fromJson(reader: JsonReader): BigmojiResponse.Watermark {
        var emojis: List<String>? = null
        var placements: List<BigmojiResponse.Watermark.Placement>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> emojis = emojisAdapter.fromJson(reader)
                1 -> placements = placementsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Either list may be null here. For example, {"emojis":[]} gives an empty emoji list and
        // null placements.
        return BigmojiResponse.Watermark(
            emojis = emojis,
            placements = placements
        )
    }

    override fun toJson(writer: JsonWriter, watermark: BigmojiResponse.Watermark?) {
        // A null watermark throws rather than writing JSON null. Wrap the adapter with nullSafe()
        // where nulls are expected.
        if (watermark == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emojis")
        emojisAdapter.toJson(writer, watermark.emojis)
        writer.name("placements")
        placementsAdapter.toJson(writer, watermark.placements)
        writer.endObject()
    }
}
