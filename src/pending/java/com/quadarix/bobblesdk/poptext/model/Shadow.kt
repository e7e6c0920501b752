package com.quadarix.bobblesdk.poptext.model

import fb.c_2

/**
 * All four values are required and non-null, unlike the stroke colors.
 */
data class Shadow(
    @c_2("color")
    val color: String,
    @c_2("radius")
    val radius: Int,
    @c_2("x")
    val x: Int,
    @c_2("y")
    val y: Int
)
