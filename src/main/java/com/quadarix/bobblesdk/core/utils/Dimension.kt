package com.quadarix.bobblesdk.core.utils

/**
 * A width and height pair, in pixels.
 */
data class Dimension(val width: Float, val height: Float)
