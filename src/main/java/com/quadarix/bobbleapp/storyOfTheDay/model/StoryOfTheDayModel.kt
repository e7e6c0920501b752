/*
 * Top-level story-of-the-day payload holding the stories along with accessory, mascot, expression
 * and wig lists.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key characters maps to mascot; only stories is non-nullable.
 */
data class StoryOfTheDayModel(
    val accessories: List<Accessory>?,
    @field:SerializedName("characters") val mascot: List<Mascot>?,
    val expressions: List<Expression>?,
    val stories: List<Story>,
    val wigs: List<Wig>?
)
