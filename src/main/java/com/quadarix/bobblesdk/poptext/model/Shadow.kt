/*
 * Gson-mapped text shadow: a color string, an integer radius, and integer x and y offsets.
 */
package com.quadarix.bobblesdk.poptext.model

import com.google.gson.annotations.SerializedName

data class Shadow(
    @SerializedName("color")
    val color: String,
    @SerializedName("radius")
    val radius: Int,
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int
)
