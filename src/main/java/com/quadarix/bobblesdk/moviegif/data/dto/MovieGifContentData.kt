/*
 * Describes one movie GIF item as Moshi reads and writes it. It holds a required gifId, an
 * optional top-level url, up to four fixed-width renditions of the same GIF, an untyped provider
 * value, and optional analytics tracker lists. Every property except gifId is nullable, so a
 * missing key or a JSON null gives null instead of an error.
 */
package com.quadarix.bobblesdk.moviegif.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.model.Tracker

/**
 * generateAdapter = true makes Moshi use MovieGifContentDataJsonAdapter for this class instead of
 * reflection.
 */
@JsonClass(generateAdapter = true)
data class MovieGifContentData(
    @Json(name = "analytics")
    val analytics: Analytics?,
    @Json(name = "fixedWidthFull")
    val fixedWidthFull: FixedWidth?,
    @Json(name = "fixedWidthMedium")
    val fixedWidthMedium: FixedWidth?,
    @Json(name = "fixedWidthSmall")
    val fixedWidthSmall: FixedWidth?,
    @Json(name = "fixedWidthTiny")
    val fixedWidthTiny: FixedWidth?,
    @Json(name = "gifId")
    val gifId: String,
    @Json(name = "provider")
    val provider: Any?,
    @Json(name = "url")
    val url: String?
) {
    @JsonClass(generateAdapter = true)
    data class Analytics(
        @Json(name = "impressionURL")
        val impressionURL: List<Tracker>?,
        @Json(name = "shareURL")
        val shareURL: List<Tracker>?
    )

    /**
     * One shape serves all four size slots, so height and width come from the payload rather than
     * from the slot name.
     */
    @JsonClass(generateAdapter = true)
    data class FixedWidth(
        @Json(name = "gif")
        val gif: Gif?,
        @Json(name = "height")
        val height: Int?,
        @Json(name = "width")
        val width: Int?
    ) {
        @JsonClass(generateAdapter = true)
        data class Gif(
            @Json(name = "url")
            val url: String?
        )
    }
}
