/*
 * Reads and writes PreviewImageFull as a JSON object whose height, url and width keys are all
 * required. fromJson stores each field in a nullable local while scanning keys in any order. It
 * builds the object only after the closing brace is consumed. toJson always emits the three keys
 * in a fixed order.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class PreviewImageFullJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PreviewImageFull>() {
    /**
     * Indexes 0, 1 and 2 from this table select the height, url and width branches below.
     */
    private val options: Options = Options.of(
        "height",
        "url",
        "width"
    )

    /**
     * This single Int adapter is used for both height and width.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "height")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PreviewImageFull").append(')')
    }

    override fun fromJson(reader: JsonReader): PreviewImageFull {
        reader.beginObject()
        var height: Int? = null
        var url: String? = null
        var width: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key such as "height": null throws unexpectedNull, whereas leaving the key out
                // only fails later, in the constructor call.
                0 -> height = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("height", "height", reader)

                1 -> url = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("url", "url", reader)

                2 -> width = intAdapter.fromJson(reader)
                        ?: throw unexpectedNull("width", "width", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name, even
                    // when the unknown value is a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PreviewImageFull(
            height = height ?: throw missingProperty("height", "height", reader),
            url = url ?: throw missingProperty("url", "url", reader),
            width = width ?: throw missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, full: PreviewImageFull?) {
        if (full == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("height")
        intAdapter.toJson(writer, full.height)
        writer.name("url")
        stringAdapter.toJson(writer, full.url)
        writer.name("width")
        intAdapter.toJson(writer, full.width)
        writer.endObject()
    }
}
