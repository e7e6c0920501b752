/*
 * Gson-mapped font entry that pairs a color string with a url string.
 */
package com.quadarix.bobblesdk.poptext.model

import com.google.gson.annotations.SerializedName

data class Font(
    @SerializedName("color")
    val color: String,
    @SerializedName("url")
    val url: String
)
