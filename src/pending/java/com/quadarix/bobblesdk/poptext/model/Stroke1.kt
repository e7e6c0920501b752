package com.quadarix.bobblesdk.poptext.model

import fb.c_2

/**
 * Color may be null, while width is always set.
 */
data class Stroke1(
    @c_2("color")
    val color: String?,
    @c_2("width")
    val width: Int
)
