/*
 * Holds a nullable list of Placement values under the JSON key placements.
 */
package com.quadarix.bobblesdk.bigmoji.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WatermarkDetails(
    @Json(name = "placements") val placements: List<Placement>?
)
