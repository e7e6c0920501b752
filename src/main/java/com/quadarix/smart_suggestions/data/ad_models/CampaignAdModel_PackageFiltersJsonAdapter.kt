/*
 * Converts a PackageFilters object to and from JSON with Moshi. fromJson reads the "blacklisted"
 * and "whitelisted" keys into two nullable string lists and passes them to the constructor. toJson
 * writes both keys back. One nullable list adapter, built once with the Moshi instance, serves
 * both keys in both directions.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CampaignAdModel_PackageFiltersJsonAdapter(moshi: Moshi) :
    JsonAdapter<CampaignAdModel.PackageFilters>() {
    /**
     * The order sets the selectName results: 0 means blacklisted and 1 means whitelisted.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("blacklisted", "whitelisted")

    /**
     * Both keys share this adapter even though it is requested under the "blacklisted" name.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ), emptySet(), "blacklisted"
    )

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("CampaignAdModel.PackageFilters")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): CampaignAdModel.PackageFilters {
        reader.beginObject()
        var blacklisted: List<String>? = null
        var whitelisted: List<String>? = null
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped together with their values. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> blacklisted = stringListAdapter.fromJson(reader)
                1 -> whitelisted = stringListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A list stays null whether its key was absent or held JSON null. No presence check is
        // made.
        return CampaignAdModel.PackageFilters(
            blacklisted,
            whitelisted,
        )
    }

    override fun toJson(writer: JsonWriter, value: CampaignAdModel.PackageFilters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, and a null list is passed to the list adapter unchanged.
        writer.name("blacklisted")
        stringListAdapter.toJson(writer, value.blacklisted)
        writer.name("whitelisted")
        stringListAdapter.toJson(writer, value.whitelisted)
        writer.endObject()
    }
}
