/*
 * Converts BigmojiContentData to and from JSON with Moshi, which finds this class for the
 * @JsonClass type by its name and passes in the Moshi instance used to build the delegate
 * adapters. fromJson walks the object once, storing each matched key's value in a local slot, then
 * builds the data class. toJson writes the ten keys in a fixed order. One string adapter serves
 * all five string fields, and one tracker-list adapter serves both tracker lists.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.quadarix.bobblesdk.core.model.Tracker

internal class BigmojiContentDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BigmojiContentData>() {

    /**
     * The index of each name here is the branch number used in fromJson, so reordering this list
     * without changing the when branches would send values to the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "emoji", "enableWatermark", "enlargeAudioURL", "imageId", "impressionTrackers",
            "sendAudioURL", "shareTrackers", "url", "watermarkDetails", "webpURL",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "emoji")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType, emptySet(),
            "enableWatermark"
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "imageId")

    private val listOfTrackerAdapter: JsonAdapter<List<Tracker>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Tracker::class.java),
            emptySet(), "impressionTrackers"
        )

    private val watermarkDetailsAdapter: JsonAdapter<WatermarkDetails> =
        moshi.adapter(
            WatermarkDetails::class.java, emptySet(),
            "watermarkDetails"
        )

    override fun fromJson(reader: JsonReader): BigmojiContentData {
        // One slot per property, numbered in options order; a key absent from the JSON leaves its
        // slot null.
        var result0: String? = null
        var result1: Boolean? = null
        var result2: String? = null
        var result3: Int? = null
        var result4: List<Tracker>? = null
        var result5: String? = null
        var result6: List<Tracker>? = null
        var result7: String? = null
        var result8: WatermarkDetails? = null
        var result9: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key not in options; both name and value are
                    // skipped, so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // If a key repeats, the later value overwrites the earlier one.
                0 -> result0 = stringAdapter.fromJson(reader)
                1 -> result1 = booleanAdapter.fromJson(reader)
                2 -> result2 = stringAdapter.fromJson(reader)
                3 -> result3 = nullableIntAdapter.fromJson(reader)
                4 -> result4 = listOfTrackerAdapter.fromJson(reader)
                5 -> result5 = stringAdapter.fromJson(reader)
                6 -> result6 = listOfTrackerAdapter.fromJson(reader)
                7 -> result7 = stringAdapter.fromJson(reader)
                // An explicit JSON null for watermarkDetails throws here, while an absent key is
                // caught later by missingProperty.
                8 -> result8 = watermarkDetailsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "watermarkDetails", "watermarkDetails", reader
                )

                9 -> result9 = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only watermarkDetails is checked for presence; every other property may be passed as
        // null.
        return BigmojiContentData(
            emoji = result0,
            enableWatermark = result1,
            enlargeAudioURL = result2,
            imageId = result3,
            impressionTrackers = result4,
            sendAudioURL = result5,
            shareTrackers = result6,
            url = result7,
            watermarkDetails = result8 ?: throw Util.missingProperty(
                "watermarkDetails", "watermarkDetails", reader
            ),
            webpURL = result9
        )
    }

    override fun toJson(writer: JsonWriter, value: BigmojiContentData?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null; wrapping with nullSafe()
            // is how to allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emoji")
        // Null properties go to their adapters as-is; with Moshi, whether a null pair appears in
        // the output depends on the writer's serializeNulls setting.
        stringAdapter.toJson(writer, value.emoji)
        writer.name("enableWatermark")
        booleanAdapter.toJson(writer, value.enableWatermark)
        writer.name("enlargeAudioURL")
        stringAdapter.toJson(writer, value.enlargeAudioURL)
        writer.name("imageId")
        nullableIntAdapter.toJson(writer, value.imageId)
        writer.name("impressionTrackers")
        listOfTrackerAdapter.toJson(writer, value.impressionTrackers)
        writer.name("sendAudioURL")
        stringAdapter.toJson(writer, value.sendAudioURL)
        writer.name("shareTrackers")
        listOfTrackerAdapter.toJson(writer, value.shareTrackers)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("watermarkDetails")
        watermarkDetailsAdapter.toJson(writer, value.watermarkDetails)
        writer.name("webpURL")
        stringAdapter.toJson(writer, value.webpURL)
        writer.endObject()
    }

    /**
     * Text returned when the adapter is printed.
     */
    override fun toString(): String = StringBuilder(40)
        .append("GeneratedJsonAdapter(").append("BigmojiContentData").append(')')
        .toString()
}
