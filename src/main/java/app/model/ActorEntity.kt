/*
 * Holds one actor record with every field nullable, so any of them may be absent; as a data class
 * it gets value equality and copy.
 */
package app.model

data class ActorEntity(
    val id: Long?,
    val characterId: Long?,
    val accessoryIds: String?,
    val isPrimary: Boolean?,
    val expressionId: Long?,
    val headType: Int?,
    val highlightColor: String?,
    val mainColor: String?,
    val originalHeight: Int?,
    val originalWidth: Int?,
    val shadeColor: String?,
    val wigId: Long?,
    val gender: String?,
    val headAngle: Float?,
    val headHeight: Float?,
    val headX: Float?,
    val headY: Float?
)
