package com.quadarix.bobbleapp.storyOfTheDay.model

import serialization.JsonKey

/**
 * mascot reads the "characters" key. Only stories is non-nullable; the other lists may be null.
 */
data class StoryOfTheDayModel(
    val accessories: List<Accessory>?,
    @JsonKey("characters") val mascot: List<Mascot>?,
    val expressions: List<Expression>?,
    val stories: List<Story>,
    val wigs: List<Wig>?
)
