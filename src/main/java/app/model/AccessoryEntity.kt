/*
 * Holds one accessory record; only the two preview-image fields can be reassigned after
 * construction.
 */
package app.model

data class AccessoryEntity(
    val id: Long,
    val disableFaceComponents: String?,
    val gender: String,
    val images: String?,
    val info: String?,
    val name: String?,
    var previewImageURL: String?,
    var previewImageLocalPath: String?,
    val type: String?
)
