package com.quadarix.bobbleapp.storyOfTheDay.model

import fb.c_2

/**
 * Any image format may be null, but width and height are always present.
 */
data class FixedWidthFull(
    @field:c_2("gif")
    val gif: ResourceData?,
    @field:c_2("height")
    val height: Float,
    @field:c_2("jpg")
    val jpg: ResourceData?,
    @field:c_2("png")
    val png: ResourceData?,
    @field:c_2("mp4")
    val mp4: ResourceData?,
    @field:c_2("width")
    val width: Float,
)
