/*
 * Describes the movie-GIF JSON payload: a top-level object with optional lists of images, sounds
 * and watermarks, where each watermark holds a list of placements. Every property is nullable, so
 * a missing key leaves it null instead of failing the parse, and @Json ties each property to its
 * exact JSON key.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true makes Moshi use the matching adapter class, such as
 * MovieGifResponseJsonAdapter, instead of reading fields by reflection.
 */
@JsonClass(generateAdapter = true)
data class MovieGifResponse(
    @Json(name="images")
    val images: List<Image>?,
    @Json(name="sounds")
    val sounds: List<Sound>?,
    @Json(name="watermarks")
    val watermarks: List<Watermark>?
) {
    /**
     * impressionTrackers and shareTrackers are Any?, so any JSON value is kept in Moshi's untyped
     * form of maps, lists, strings, booleans and Double numbers.
     */
    @JsonClass(generateAdapter = true)
    data class Image(
        @Json(name="emojis")
        val emojis: List<String>?,
        @Json(name="imageId")
        val imageId: Int?,
        @Json(name="impressionTrackers")
        val impressionTrackers: Any?,
        @Json(name="shareTrackers")
        val shareTrackers: Any?,
        @Json(name="url")
        val url: String?,
        @Json(name="webpURL")
        val webpURL: String?
    )

    @JsonClass(generateAdapter = true)
    data class Sound(
        @Json(name="emojis")
        val emojis: List<String>?,
        @Json(name="enlargeAudioURL")
        val enlargeAudioURL: String?,
        @Json(name="sendAudioURL")
        val sendAudioURL: String?
    )

    @JsonClass(generateAdapter = true)
    data class Watermark(
        @Json(name="emojis")
        val emojis: List<String>?,
        @Json(name="placements")
        val placements: List<Placement>?
    ) {
        /**
         * left, top and width are Double, so fractional JSON numbers keep their decimals.
         */
        @JsonClass(generateAdapter = true)
        data class Placement(
            @Json(name="left")
            val left: Double?,
            @Json(name="top")
            val top: Double?,
            @Json(name="url")
            val url: String?,
            @Json(name="width")
            val width: Double?
        )
    }
}
