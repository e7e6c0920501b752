/*
 * Immutable height, width and URL of one rendition, all non-null.
 */
package com.android.inputmethod.keyboard.gifMovies.model

data class FixedWidth(
    val height: Int,
    val width: Int,
    val url: String,
)
