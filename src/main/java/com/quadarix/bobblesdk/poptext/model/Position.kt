package com.quadarix.bobblesdk.poptext.model

import com.google.gson.annotations.SerializedName

/**
 * Where the text box sits on a pop text: its left (x) and top (y) offsets and its size, in pixels.
 */
data class Position(
    @SerializedName("x")
    val x: Int,
    @SerializedName("y")
    val y: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("height")
    val height: Int
)
