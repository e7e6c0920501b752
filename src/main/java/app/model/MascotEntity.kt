/*
 * Holds one mascot record; all fields are non-null, and only characterUrlLocalPath can be
 * reassigned.
 */
package app.model

data class MascotEntity(
    val id: Long,
    val categoryId: Long,
    val chinX: Float,
    val chinY: Float,
    val characterUrl: String,
    var characterUrlLocalPath: String,
    val gender: String,
    val height: Float,
    val width: Float,
    val name: String
)
