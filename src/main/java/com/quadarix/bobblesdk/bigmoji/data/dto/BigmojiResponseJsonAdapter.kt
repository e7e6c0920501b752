/*
 * Converts the top-level bigmoji payload between JSON and BigmojiResponse. Each of its three list
 * fields is handed to a list adapter taken from the Moshi instance passed in. fromJson reads the
 * object in one pass and matches each key against the options table. Unknown keys are skipped,
 * absent keys leave their field null, and a repeated key keeps its last value. toJson writes the
 * three names in the fixed order images, sounds, watermarks.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BigmojiResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BigmojiResponse>() {
    /**
     * The when in fromJson relies on this order: images is 0, sounds 1 and watermarks 2.
     * Reordering this list without changing the branches would put values into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("images", "sounds", "watermarks")

    private val imagesAdapter: JsonAdapter<List<BigmojiResponse.Image>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            BigmojiResponse.Image::class.java
        ), emptySet(), "images"
    )

    private val soundsAdapter: JsonAdapter<List<BigmojiResponse.Sound>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            BigmojiResponse.Sound::class.java
        ), emptySet(), "sounds"
    )

    private val watermarksAdapter: JsonAdapter<List<BigmojiResponse.Watermark>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            BigmojiResponse.Watermark::class.java
        ), emptySet(), "watermarks"
    )

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BigmojiResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): BigmojiResponse {
        var images: List<BigmojiResponse.Image>? = null
        var sounds: List<BigmojiResponse.Sound>? = null
        var watermarks: List<BigmojiResponse.Watermark>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gives -1 for a key not in options. The name and its whole value,
                    // nested arrays included, must both be consumed so the next hasNext starts at
                    // the following key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> images = imagesAdapter.fromJson(reader)
                1 -> sounds = soundsAdapter.fromJson(reader)
                2 -> watermarks = watermarksAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No field is required, so {} gives BigmojiResponse(null, null, null).
        return BigmojiResponse(
            images = images,
            sounds = sounds,
            watermarks = watermarks
        )
    }

    override fun toJson(writer: JsonWriter, response: BigmojiResponse?) {
        // A null response is rejected instead of being written as JSON null. Callers that need
        // nullable output wrap this adapter with nullSafe().
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, response.images)
        writer.name("sounds")
        soundsAdapter.toJson(writer, response.sounds)
        writer.name("watermarks")
        watermarksAdapter.toJson(writer, response.watermarks)
        writer.endObject()
    }
}
