/*
 * Converts ApiStickerPacksResponse to and from a JSON object whose only key, stickerPacks, holds
 * an array of sticker packs. The list adapter is built once from a List<ApiStickerPack> type so
 * Moshi can resolve the element adapter. fromJson requires the key to be present and non-null.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** Generated JsonAdapter for [ApiStickerPacksResponse] **/
class ApiStickerPacksResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiStickerPacksResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("stickerPacks")
    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose
     * to erasure.
     */
    private val listOfApiStickerPackAdapter: JsonAdapter<List<ApiStickerPack>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ApiStickerPack::class.java
            ), emptySet(), "stickerPacks"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ApiStickerPacksResponse)"

    override fun fromJson(reader: JsonReader): ApiStickerPacksResponse {
        reader.beginObject()
        var stickerPacks: List<ApiStickerPack>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key repeats, the last array read replaces earlier ones, and an empty
                // array is accepted as a valid value.
                0 -> stickerPacks = listOfApiStickerPackAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "stickerPacks", "stickerPacks", reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApiStickerPacksResponse(stickerPacks ?: throw Util.missingProperty(
            "stickerPacks", "stickerPacks", reader))
    }

    override fun toJson(writer: JsonWriter, response: ApiStickerPacksResponse?) {
        // The parameter is nullable only to match the JsonAdapter signature; a null response is
        // rejected here instead of being written as JSON null.
        response ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("stickerPacks")
        listOfApiStickerPackAdapter.toJson(writer, response.stickerPacks)
        writer.endObject()
    }
}
