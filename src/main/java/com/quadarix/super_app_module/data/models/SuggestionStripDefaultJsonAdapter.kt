/*
 * Converts between JSON objects and SuggestionStripDefault, reading or writing only the
 * "visualSettings" key through the Moshi adapter for VisualSettings. Parsing does not fail on a
 * missing or null key; the object is still built, with visualSettings null in that case.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Objects

class SuggestionStripDefaultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SuggestionStripDefault>() {
    private val options: JsonReader.Options = JsonReader.Options.of("visualSettings")

    private val nullableVisualSettingsAdapter: JsonAdapter<VisualSettings?> =
        moshi.adapter(
            VisualSettings::class.java,
            emptySet(),
            "visualSettings",
        )

    /**
     * Capacity 44 matches the output: 21 characters of prefix, 22 of the class name and one
     * closing parenthesis.
     */
    override fun toString(): String = StringBuilder(44).append("GeneratedJsonAdapter(").append("SuggestionStripDefault").append(')').toString()

    override fun fromJson(reader: JsonReader): SuggestionStripDefault {
        var visualSettings: VisualSettings? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Null is accepted here, and a later duplicate key replaces an earlier value.
                0 -> visualSettings = nullableVisualSettingsAdapter.fromJson(reader)
                -1 -> {
                    // Any other key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SuggestionStripDefault(
            visualSettings = visualSettings,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SuggestionStripDefault?,
    ) {
        // Only the SuggestionStripDefault itself must be non-null; a null visualSettings is passed
        // on to the nullable adapter.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("visualSettings")
        nullableVisualSettingsAdapter.toJson(writer, value!!.visualSettings)
        writer.endObject()
    }
}
