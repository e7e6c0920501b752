/*
 * Holds one watermark placement with four non-null fields: left, top and width as Float, plus a
 * url string.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Placement(
    @Json(name = "left") val left: Float,
    @Json(name = "top") val top: Float,
    @Json(name = "url") val url: String,
    @Json(name = "width") val width: Float
)
