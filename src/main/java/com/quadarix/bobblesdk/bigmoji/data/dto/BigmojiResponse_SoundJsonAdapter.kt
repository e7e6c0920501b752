/*
 * Converts one BigmojiResponse.Sound between JSON and its model: an emoji list plus two audio URL
 * strings, all optional. Both URL keys go through the single nullable string adapter. Unknown keys
 * are skipped and missing ones stay null. toJson writes emojis, enlargeAudioURL and sendAudioURL
 * in that order.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BigmojiResponse_SoundJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BigmojiResponse.Sound>() {
    /**
     * Index 0 is emojis, 1 is enlargeAudioURL and 2 is sendAudioURL. The branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("emojis", "enlargeAudioURL", "sendAudioURL")

    private val emojisAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, String::class.java
        ), emptySet(), "emojis"
    )

    /**
     * Both URL fields use this adapter, whatever field name is passed here.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "enlargeAudioURL"
    )

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("BigmojiResponse.Sound").append(')')
    }

    override fun fromJson(reader: JsonReader): BigmojiResponse.Sound {
        var emojis: List<String>? = null
        var enlargeAudioURL: String? = null
        var sendAudioURL: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> emojis = emojisAdapter.fromJson(reader)
                1 -> enlargeAudioURL = stringAdapter.fromJson(reader)
                2 -> sendAudioURL = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A repeated key overwrites the earlier value: {"sendAudioURL":"a","sendAudioURL":"b"}
        // gives sendAudioURL "b".
        return BigmojiResponse.Sound(
            emojis = emojis,
            enlargeAudioURL = enlargeAudioURL,
            sendAudioURL = sendAudioURL
        )
    }

    override fun toJson(writer: JsonWriter, sound: BigmojiResponse.Sound?) {
        // A null sound throws instead of producing JSON null. Use nullSafe() around this adapter
        // to allow null.
        if (sound == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emojis")
        emojisAdapter.toJson(writer, sound.emojis)
        writer.name("enlargeAudioURL")
        stringAdapter.toJson(writer, sound.enlargeAudioURL)
        writer.name("sendAudioURL")
        stringAdapter.toJson(writer, sound.sendAudioURL)
        writer.endObject()
    }
}
