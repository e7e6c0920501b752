/*
 * Models the sealed set of suggestion items. Each of the four data classes fixes a ContentStyle in
 * the parent constructor. Each also carries a raw JSONObject payload and its own string, read from
 * the same "type" key.
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * The style is private, and the subclasses never set it from JSON, so it reflects only which
 * subclass was constructed.
 */
internal sealed class ContentType(@Json(name = "type") private val type: ContentStyle) {

    @JsonClass(generateAdapter = true)
    data class SmtickerContent(
        @Json(name = "data") val data: JSONObject?,
        @Json(name = "type") val contentType: String?
    ) :
        ContentType(type = ContentStyle.STICKER)

    @JsonClass(generateAdapter = true)
    data class BigmojiContent(
        @Json(name = "data") val data: JSONObject?,
        @Json(name = "type") val contentType: String?
    ) :
        ContentType(type = ContentStyle.BIGMOJI)

    @JsonClass(generateAdapter = true)
    data class MovieGifContent(
        @Json(name = "data") val data: JSONObject?,
        @Json(name = "type") val contentType: String?
    ) :
        ContentType(type = ContentStyle.MOVIE_GIFS)


    @JsonClass(generateAdapter = true)
    data class PopTextContent(
        @Json(name = "data") val data: JSONObject?,
        @Json(name = "type") val contentType: String?
    ) : ContentType(type = ContentStyle.POP_TEXT)
}
