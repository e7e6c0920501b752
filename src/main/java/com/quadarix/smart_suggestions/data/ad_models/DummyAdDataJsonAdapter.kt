/*
 * Converts DummyAdData to and from JSON with Moshi. fromJson gathers the four keys into nullable
 * locals, then builds the object and throws if a required key never appeared. The class has no
 * default values, so no mask or reflective constructor is involved. toJson writes all four keys in
 * a fixed order using three adapters chosen by each property's type and nullability.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class DummyAdDataJsonAdapter(moshi: Moshi) : JsonAdapter<DummyAdData>() {
    /**
     * This order fixes selectName indexes 0 to 3, which match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appId", "clickURL", "iconURL", "name")

    /**
     * Only appId may be null, so it gets a nullable adapter, while clickURL and iconURL share the
     * non-null one below.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "clickURL"
    )

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
            Types.newParameterizedType(
                Map::class.java, String::class.java,
                String::class.java
            ), emptySet(), "name"
    )

    override fun toString(): String =
            buildString(33) { append("GeneratedJsonAdapter(").append("DummyAdData").append(')') }

    override fun fromJson(reader: JsonReader): DummyAdData {
        var appIdValue: String? = null
        var clickURLValue: String? = null
        var iconURLValue: String? = null
        var nameValue: Map<String, String>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // Unknown keys are skipped, and a repeated key overwrites its earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // appId treats JSON null and an absent key alike: both leave it null.
                0 -> appIdValue = nullableStringAdapter.fromJson(reader)
                // A JSON null for a required key fails here with unexpectedNull. An absent key is
                // caught later by missingProperty, so the two errors differ.
                1 -> clickURLValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clickURL", "clickURL", reader)
                2 -> iconURLValue = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("iconURL", "iconURL", reader)
                3 -> nameValue = mapOfStringStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // Required checks run in argument order, so when clickURL and name are both absent, the
        // exception names clickURL.
        return DummyAdData(
                appId = appIdValue,
                clickURL = clickURLValue
                        ?: throw Util.missingProperty(
                                "clickURL",
                                "clickURL",
                                reader
                        ),
                iconURL = iconURLValue
                        ?: throw Util.missingProperty(
                                "iconURL",
                                "iconURL",
                                reader
                        ),
                name = nameValue
                        ?: throw Util.missingProperty("name", "name", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DummyAdData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four names are written each time, including appId when it is null.
        writer.name("appId")
        nullableStringAdapter.toJson(writer, value.appId)
        writer.name("clickURL")
        stringAdapter.toJson(writer, value.clickURL)
        writer.name("iconURL")
        stringAdapter.toJson(writer, value.iconURL)
        writer.name("name")
        mapOfStringStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
