/*
 * Reads and writes one BigmojiResponse.Image object with six fields, none of them required. Keys
 * are matched by index against the options table, unknown keys are skipped, and a repeated key
 * keeps its last value. The two tracker fields share one untyped adapter and the two URL fields
 * share one string adapter, so each pair is decoded and encoded the same way. toJson writes all
 * six names in the order of the options table.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BigmojiResponse_ImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BigmojiResponse.Image>() {
    /**
     * The when in fromJson depends on these indexes: emojis 0, imageId 1, impressionTrackers 2,
     * shareTrackers 3, url 4, webpURL 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "emojis", "imageId", "impressionTrackers",
        "shareTrackers", "url", "webpURL"
    )

    private val emojisAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ), emptySet(), "emojis"
    )

    /**
     * Uses the boxed Integer type so a JSON null comes back as a Kotlin null rather than a
     * primitive int.
     */
    private val imageIdAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "imageId"
    )

    /**
     * Typed as Any, so tracker values keep their raw JSON shape: objects become maps, arrays
     * become lists and numbers become Double. No typed model is applied.
     */
    private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java, emptySet(),
        "impressionTrackers"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "url"
    )

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BigmojiResponse.Image").append(')')
    }

    override fun fromJson(reader: JsonReader): BigmojiResponse.Image {
        var emojis: List<String>? = null
        var imageId: Int? = null
        var impressionTrackers: Any? = null
        var shareTrackers: Any? = null
        var url: String? = null
        var webpURL: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> emojis = emojisAdapter.fromJson(reader)
                1 -> imageId = imageIdAdapter.fromJson(reader)
                2 -> impressionTrackers = objectAdapter.fromJson(reader)
                3 -> shareTrackers = objectAdapter.fromJson(reader)
                4 -> url = stringAdapter.fromJson(reader)
                5 -> webpURL = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key missing from the input leaves its property null. For example, {"url":"a"} gives an
        // Image with only url set.
        return BigmojiResponse.Image(
            emojis = emojis,
            imageId = imageId,
            impressionTrackers = impressionTrackers,
            shareTrackers = shareTrackers,
            url = url,
            webpURL = webpURL
        )
    }

    override fun toJson(writer: JsonWriter, image: BigmojiResponse.Image?) {
        // A null image is rejected here instead of being written as JSON null. Wrap the adapter
        // with nullSafe() for nullable output.
        if (image == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emojis")
        emojisAdapter.toJson(writer, image.emojis)
        writer.name("imageId")
        imageIdAdapter.toJson(writer, image.imageId)
        writer.name("impressionTrackers")
        objectAdapter.toJson(writer, image.impressionTrackers)
        writer.name("shareTrackers")
        objectAdapter.toJson(writer, image.shareTrackers)
        writer.name("url")
        stringAdapter.toJson(writer, image.url)
        writer.name("webpURL")
        stringAdapter.toJson(writer, image.webpURL)
        writer.endObject()
    }
}
