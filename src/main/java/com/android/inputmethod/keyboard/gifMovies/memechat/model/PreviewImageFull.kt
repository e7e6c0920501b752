/*
 * Immutable record of a full preview image's url and its pixel width and height.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreviewImageFull(
    val height: Int,
    val url: String,
    val width: Int
)
