package com.quadarix.bobblesdk.poptext.model

import fb.c_2

/**
 * It has the same fields as Stroke1 but is a separate type, so it is never equal to a Stroke1.
 */
data class Stroke2(
    @c_2("color")
    val color: String?,
    @c_2("width")
    val width: Int
)
