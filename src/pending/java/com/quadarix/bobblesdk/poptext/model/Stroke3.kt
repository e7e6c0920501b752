package com.quadarix.bobblesdk.poptext.model

import fb.c_2

/**
 * It has the same shape as Stroke1 and Stroke2. The separate types stop the three stroke slots
 * from being mixed up.
 */
data class Stroke3(
    @c_2("color")
    val color: String?,
    @c_2("width")
    val width: Int
)
