/*
 * Holds one text bubble tied to a required storyId; its other fields may be null.
 */
package app.model

data class TextBubbleEntity(
    val storyId: Long,
    val id: Long?,
    val text: String?,
    val angle: Float?,
    val width: Float?,
    val x: Float?,
    val y: Float?
)
