/*
 * Gson-mapped first stroke, with a nullable color string and a non-null integer width.
 */
package com.quadarix.bobblesdk.poptext.model

import com.google.gson.annotations.SerializedName

data class Stroke1(
    @SerializedName("color")
    val color: String?,
    @SerializedName("width")
    val width: Int
)
