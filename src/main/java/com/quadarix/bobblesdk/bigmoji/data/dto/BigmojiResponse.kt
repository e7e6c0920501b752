/*
 * Describes a Bigmoji JSON response made of three lists: images, sounds and watermarks. Each entry
 * carries its own list of emoji strings. Every property in these classes is nullable, so missing
 * keys parse to null instead of failing.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BigmojiResponse(
    @Json(name = "images") val images: List<Image>?,
    @Json(name = "sounds") val sounds: List<Sound>?,
    @Json(name = "watermarks") val watermarks: List<Watermark>?
) {
    @JsonClass(generateAdapter = true)
    data class Image(
        @Json(name = "emojis") val emojis: List<String>?,
        @Json(name = "imageId") val imageId: Int?,
        @Json(name = "impressionTrackers") val impressionTrackers: Any?,
        @Json(name = "shareTrackers") val shareTrackers: Any?,
        @Json(name = "url") val url: String?,
        @Json(name = "webpURL") val webpURL: String?
    )

    @JsonClass(generateAdapter = true)
    data class Sound(
        @Json(name = "emojis") val emojis: List<String>?,
        @Json(name = "enlargeAudioURL") val enlargeAudioURL: String?,
        @Json(name = "sendAudioURL") val sendAudioURL: String?
    )

    @JsonClass(generateAdapter = true)
    data class Watermark(
        @Json(name = "emojis") val emojis: List<String>?,
        @Json(name = "placements") val placements: List<Placement>?
    ) {
        @JsonClass(generateAdapter = true)
        data class Placement(
            @Json(name = "left") val left: Float?,
            @Json(name = "top") val top: Float?,
            @Json(name = "url") val url: String?,
            @Json(name = "width") val width: Float?
        )
    }
}
