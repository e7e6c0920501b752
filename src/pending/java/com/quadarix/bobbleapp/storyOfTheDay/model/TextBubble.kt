package com.quadarix.bobbleapp.storyOfTheDay.model

/**
 * Every field is nullable with no default, so callers must null-check each one.
 */
data class TextBubble(
    val customTextDetails: CustomTextDetails?,
    val id: Long?,
    val text: String?
)
