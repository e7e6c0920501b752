/*
 * Reads and writes BigmojiResponse.Watermark.Placement: a left and top position, a width and an
 * image url, all optional. Unlike PlacementJsonAdapter for the top-level Placement, a missing key
 * or a JSON null here leaves the property null instead of failing. The three number fields share
 * one boxed Float adapter, and unknown keys are skipped.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BigmojiResponse_Watermark_PlacementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BigmojiResponse.Watermark.Placement>() {
    /**
     * The indexes are left 0, top 1, url 2 and width 3, and the branches in fromJson follow this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "url", "width")

    /**
     * The boxed Float type lets a JSON null decode to null. A number such as 12.5 decodes to
     * 12.5f.
     */
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType, emptySet(),
        "left"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "url"
    )

    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("BigmojiResponse.Watermark.Placement").append(')')
    }

    override fun fromJson(reader: JsonReader): BigmojiResponse.Watermark.Placement {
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

                0 -> left = floatAdapter.fromJson(reader)
                1 -> top = floatAdapter.fromJson(reader)
                2 -> url = stringAdapter.fromJson(reader)
                3 -> width = floatAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No presence checks are made. For example, {"left":10,"top":20} gives left 10.0, top
        // 20.0, and url and width null.
        return BigmojiResponse.Watermark.Placement(
            left = left,
            top = top,
            url = url,
            width = width
        )
    }

    override fun toJson(writer: JsonWriter, placement: BigmojiResponse.Watermark.Placement?) {
        // A null placement throws instead of being written as JSON null. Wrap the adapter with
        // nullSafe() for nullable output.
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
