package com.quadarix.bobblesdk.bigmoji.data.local

/**
 * Watermark data class
 *
 * @property width Width of watermark
 * @property x x coordinate of watermark
 * @property y y coordinate of watermark
 */
data class Watermark(
    val width: Float, val x: Float, val y: Float, val url: String?, val fallbackResource: Int?
)
