/*
 * Converts the top-level Placement to and from JSON and requires all four fields to be present and
 * non-null. fromJson rejects an explicit null as soon as it reads it, through Util.unexpectedNull.
 * After the object ends, it rejects any key that was never seen, through Util.missingProperty.
 * Unknown keys are skipped and a repeated key keeps its last value. toJson writes left, top, url
 * and width in that order.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlacementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Placement>() {
    /**
     * The when branches rely on this index order: left 0, top 1, url 2, width 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "url", "width")

    /**
     * Float::class.java is the primitive float type, which matches Placement's non-null Float
     * properties.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.java, emptySet(), "left"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "url"
    )

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Placement").append(')')
    }

    override fun fromJson(reader: JsonReader): Placement {
        // The locals start as null so that a key missing from the input can be told apart from one
        // that was read.
        var left: Float? = null
        var top: Float? = null
        var url: String? = null
        var width: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null fails here, before the rest of the keys are read. For example,
                // {"left":null} throws an error that names left.
                0 -> left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "left", "left", reader
                )

                1 -> top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "top", "top", reader
                )

                2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "url", "url", reader
                )

                3 -> width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "width", "width", reader
                )
            }
        }
        reader.endObject()
        // The checks run in property order. If both top and width are missing, the error names
        // top.
        return Placement(
            left = left ?: throw Util.missingProperty("left", "left", reader),
            top = top ?: throw Util.missingProperty("top", "top", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, placement: Placement?) {
        // A null placement throws instead of producing JSON null. Callers wrap the adapter with
        // nullSafe() to allow it.
        if (placement == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("left")
        floatAdapter.toJson(writer, placement.left)
        writer.name("top")
        floatAdapter.toJson(writer, placement.top)
        writer.name("url")
        stringAdapter.toJson(writer, placement.url)
        writer.name("width")
        floatAdapter.toJson(writer, placement.width)
        writer.endObject()
    }
}
