package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.k_2

/**
 * Only info and variantsInfo may be null; toExpressionEntity gives both defaults.
 */
data class Expression(
    val category: String,
    val id: Long,
    val info: k_2?,
    val name: String,
    val variantsInfo: k_2?,
)
