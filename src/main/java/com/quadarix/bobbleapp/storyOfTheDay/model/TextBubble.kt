/*
 * Holds one parsed text bubble and flattens it, tagged with a story id, into a TextBubbleEntity.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import app.model.TextBubbleEntity

data class TextBubble(
    val customTextDetails: CustomTextDetails?,
    val id: Long?,
    val text: String?
)

/**
 * A missing customTextDetails or position leaves angle, width, x and y null instead of throwing.
 */
fun TextBubble.toTextBubbleEntity(storyId: Long): TextBubbleEntity {
    return TextBubbleEntity(
        storyId,
        id,
        text,
        customTextDetails?.position?.angle,
        customTextDetails?.position?.width,
        customTextDetails?.position?.x,
        customTextDetails?.position?.y
    )
}
