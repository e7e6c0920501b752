/*
 * Pairs a watermark URL with an optional position that may be null.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class WatermarkDetails(
    val position: Position?,
    val url: String
)
