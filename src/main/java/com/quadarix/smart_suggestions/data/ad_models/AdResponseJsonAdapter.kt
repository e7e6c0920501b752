/*
 * Converts AdResponse to and from JSON with Moshi, handing each list to a list adapter obtained
 * from the same Moshi instance. fromJson keeps the last value seen for ads and for fixedPositions
 * and skips unknown keys together with their values. It builds the response only after the object
 * has closed. toJson writes both lists in a fixed order, ads first.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem
import com.squareup.moshi.internal.Util

class AdResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AdResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ads", "fixedPositions")

    private val adsAdapter: JsonAdapter<List<BobbleAdItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BobbleAdItem::class.java), emptySet(), "ads")

    private val fixedPositionsAdapter: JsonAdapter<List<FixedPosition>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FixedPosition::class.java), emptySet(), "fixedPositions")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AdResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AdResponse {
        var ads: List<BobbleAdItem>? = null
        var fixedPositions: List<FixedPosition>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    ads = adsAdapter.fromJson(reader)
                    // A key that is present with a JSON null value is reported as an unexpected
                    // null, which is a different error from the missing-key one below.
                    if (ads == null) {
                        throw Util.unexpectedNull("ads", "ads", reader)
                    }
                }

                1 -> {
                    fixedPositions = fixedPositionsAdapter.fromJson(reader)
                    if (fixedPositions == null) {
                        throw Util.unexpectedNull("fixedPositions", "fixedPositions", reader)
                    }
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so a missing key is reported only once the whole
        // object has been read; an empty object fails on ads first.
        if (ads == null) {
            throw Util.missingProperty("ads", "ads", reader)
        }
        if (fixedPositions == null) {
            throw Util.missingProperty("fixedPositions", "fixedPositions", reader)
        }
        return AdResponse(
            ads = ads,
            fixedPositions = fixedPositions,
        )
    }

    override fun toJson(writer: JsonWriter, value: AdResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads")
        adsAdapter.toJson(writer, value.ads)
        writer.name("fixedPositions")
        fixedPositionsAdapter.toJson(writer, value.fixedPositions)
        writer.endObject()
    }
}
