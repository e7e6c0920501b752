/*
 * Gson-mapped media at one fixed size: float width and height, plus gif, jpg, png and mp4
 * resources, each possibly null.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.annotations.SerializedName

data class FixedWidthFull(
    @field:SerializedName("gif")
    val gif: ResourceData?,
    @field:SerializedName("height")
    val height: Float,
    @field:SerializedName("jpg")
    val jpg: ResourceData?,
    @field:SerializedName("png")
    val png: ResourceData?,
    @field:SerializedName("mp4")
    val mp4: ResourceData?,
    @field:SerializedName("width")
    val width: Float,
)
