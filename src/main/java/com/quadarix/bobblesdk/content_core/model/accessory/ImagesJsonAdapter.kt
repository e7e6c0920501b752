/*
 * Reads and writes Images objects as JSON. The JSON key front_source maps to the frontSource
 * property. One shared String delegate decodes and encodes both values, and unknown keys are
 * skipped.
 */
package com.quadarix.bobblesdk.content_core.model.accessory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImagesJsonAdapter(moshi: Moshi) : JsonAdapter<Images>() {
    /**
     * Index 0 is "front" and 1 is "front_source", frontSource's name in Images; any other key
     * falls into the -1 branch and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("front","front_source")


    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "front")


    /**
     * Capacity 28 matches the finished string: 21 characters of prefix, 6 of Images and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Images").append(')')
    }

    override fun fromJson(reader: JsonReader): Images {

        // Both start as null, so an absent key leaves its property null.
        var front: String? = null
        var frontSource: String? = null


        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> front = this.stringAdapter.fromJson(reader)
                1 -> frontSource = this.stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return Images(front,frontSource)
    }

    override fun toJson(writer: JsonWriter, value: Images?) {
        // Null cannot be written directly; wrapping with nullSafe deals with it before this point.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("front")
        this.stringAdapter.toJson(writer, value.front)
        // Written under front_source, so the output uses the same key that fromJson reads back.
        writer.name("front_source")
        this.stringAdapter.toJson(writer, value.frontSource)
        writer.endObject()
    }
}
