/*
 * Reads and writes AllAdsResponse for Moshi by delegating the ads list to a List<Ad> adapter,
 * which in turn uses whichever Ad adapter Moshi resolves.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class AllAdsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AllAdsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ads")

    private val listOfAdAdapter: JsonAdapter<List<Ad>> =
            moshi.adapter<List<Ad>>(Types.newParameterizedType(List::class.java, Ad::class.java),
            emptySet(), "ads")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AllAdsResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AllAdsResponse {
        // Stays null until an ads key is read. A missing key ends in missingProperty and a JSON
        // null in unexpectedNull, while an empty array gives an empty list.
        var ads: List<Ad>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped; a repeated ads key keeps the last list read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> ads = listOfAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads", "ads",
                        reader)
            }
        }
        reader.endObject()
        return AllAdsResponse(
            ads = ads ?: throw Util.missingProperty("ads", "ads", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AllAdsResponse?) {
        // Null responses throw here; wrap with nullSafe() to allow them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads")
        listOfAdAdapter.toJson(writer, value.ads)
        writer.endObject()
    }
}
