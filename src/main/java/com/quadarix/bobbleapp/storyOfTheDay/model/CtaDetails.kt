/*
 * Immutable record of pack and theme IDs with text, type and URL strings.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

data class CtaDetails(
    val gifPackId: Long,
    val stickerPackId: Long,
    val text: String,
    val themeCategoryId: Long,
    val type: String,
    val url: String,
)
