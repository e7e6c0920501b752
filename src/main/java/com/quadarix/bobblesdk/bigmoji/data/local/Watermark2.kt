package com.quadarix.bobblesdk.bigmoji.data.local

/**
 * A watermark to draw on a bigmoji: its width, left (x) and top (y) as fractions of the bigmoji's
 * size, and its image as a url or, without one, a drawable resource.
 */
data class Watermark2(
    val width: Float,
    val x: Float,
    val y: Float,
    val url: String?,
    val fallbackResource: Int?
)
