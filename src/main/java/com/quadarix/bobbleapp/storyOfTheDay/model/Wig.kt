/*
 * Plain data holder for a wig, where info is raw JSON and may be null.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.JsonElement

data class Wig(
    val gender: String,
    val id: Long,
    val info: JsonElement?,
    val name: String,
    val type: String
)
