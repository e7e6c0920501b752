/*
 * Reads and writes an ApiStickerPackResponse as a JSON object with the single key stickerPack,
 * handing the nested value to the ApiStickerPack adapter that Moshi supplies. fromJson scans every
 * key, keeps the last stickerPack value it reads and skips all other keys, then fails if
 * stickerPack never appeared.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated JsonAdapter for [ApiStickerPackResponse] **/
internal class ApiStickerPackResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiStickerPackResponse>() {

    /**
     * selectName returns a name's position in this list, so index 0 in fromJson means stickerPack
     * and -1 means any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("stickerPack")
    private val apiStickerPackAdapter: JsonAdapter<ApiStickerPack> =
        moshi.adapter(ApiStickerPack::class.java, emptySet(), "stickerPack")

    override fun toString(): String = "GeneratedJsonAdapter(ApiStickerPackResponse)"

    override fun fromJson(reader: JsonReader): ApiStickerPackResponse {
        reader.beginObject()
        var stickerPack: ApiStickerPack? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> stickerPack = apiStickerPackAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "stickerPack", "stickerPack", reader
                    )
                -1 -> {
                    // Unknown keys are discarded together with their values, so extra fields in
                    // the JSON do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An explicit JSON null fails earlier with unexpectedNull, while a key that is simply
        // absent fails here with missingProperty.
        return ApiStickerPackResponse(stickerPack ?: throw Util.missingProperty(
            "stickerPack", "stickerPack", reader))
    }

    override fun toJson(writer: JsonWriter, response: ApiStickerPackResponse?) {
        response ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("stickerPack")
        apiStickerPackAdapter.toJson(writer, response.stickerPack)
        writer.endObject()
    }
}
