/*
 * Immutable pair of a tracker type string and the url it refers to.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tracker(
    val type: String,
    val url: String
)
