/*
 * Converts DummyAdDataList to and from JSON with Moshi through its single dataList key. That key
 * is handled by a list adapter that Moshi builds for DummyAdData elements. fromJson requires the
 * key to be present and non-null, and toJson writes it back.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DummyAdDataListJsonAdapter(moshi: Moshi) : JsonAdapter<DummyAdDataList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dataList")

    private val listOfDummyAdDataAdapter: JsonAdapter<List<DummyAdData>> = moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                DummyAdData::class.java
            ), emptySet(), "dataList"
    )

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DummyAdDataList")
            .append(')')
    }

    override fun fromJson(reader: JsonReader): DummyAdDataList {
        var dataListValue: List<DummyAdData>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys are skipped, so only dataList affects the result. A repeated key
            // overwrites the earlier list.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws here, and a missing key throws after endObject. Either way no
                // object is built, so an empty list must arrive as [].
                0 -> dataListValue = listOfDummyAdDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dataList", "dataList", reader)
            }
        }
        reader.endObject()
        return DummyAdDataList(
                dataListValue
                        ?: throw Util.missingProperty("dataList", "dataList", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DummyAdDataList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The key is written on every call.
        writer.name("dataList")
        listOfDummyAdDataAdapter.toJson(writer, value.dataList)
        writer.endObject()
    }
}
