/*
 * Second stroke, with the same shape as Stroke1: a nullable color and an integer width.
 */
package com.quadarix.bobblesdk.poptext.model

import com.google.gson.annotations.SerializedName

data class Stroke2(
    @SerializedName("color")
    val color: String?,
    @SerializedName("width")
    val width: Int
)
