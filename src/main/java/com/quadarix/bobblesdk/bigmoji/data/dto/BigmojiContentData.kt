/*
 * Holds the content for one Bigmoji: image and audio URLs, watermark settings and tracker lists,
 * read from JSON by BigmojiContentDataJsonAdapter. Every property is nullable except
 * watermarkDetails, so a payload that omits or nulls that key fails to parse.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.model.Tracker

@JsonClass(generateAdapter = true)
internal data class BigmojiContentData(
    @Json(name = "emoji") val emoji: String?,
    @Json(name = "enableWatermark") val enableWatermark: Boolean?,
    @Json(name = "enlargeAudioURL") val enlargeAudioURL: String?,
    @Json(name = "imageId") val imageId: Int?,
    @Json(name = "impressionTrackers") val impressionTrackers: List<Tracker>?,
    @Json(name = "sendAudioURL") val sendAudioURL: String?,
    @Json(name = "shareTrackers") val shareTrackers: List<Tracker>?,
    @Json(name = "url") val url: String?,
    @Json(name = "watermarkDetails") val watermarkDetails: WatermarkDetails,
    @Json(name = "webpURL") val webpURL: String?
)
