package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.k_2

/**
 * info is the only nullable field. toWigEntity stores it as text.
 */
data class Wig(
    val gender: String,
    val id: Long,
    val info: k_2?,
    val name: String,
    val type: String
)
