/*
 * Immutable expression record whose info and variantsInfo keep raw, nullable Gson JSON trees.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.JsonElement

data class Expression(
    val category: String,
    val id: Long,
    val info: JsonElement?,
    val name: String,
    val variantsInfo: JsonElement?,
)
