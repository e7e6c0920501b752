package com.quadarix.bobblesdk.poptext.model

import fb.c_2

/**
 * Both color and url are non-null, unlike the nullable stroke colors.
 */
data class Font(
    @c_2("color")
    val color: String,
    @c_2("url")
    val url: String
)
