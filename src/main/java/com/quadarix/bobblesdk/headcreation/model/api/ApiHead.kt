/*
 * Server head payload whose validate requires feature points, an id and a complete image.
 */
package com.quadarix.bobblesdk.headcreation.model.api

data class ApiHead(
    val faceFeaturePoints: String?,
    val faceTone: String?,
    val id: String?,
    val image: Image?,
    val type: Int?
) {
    /**
     * faceTone and type may be null.
     */
    fun validate(): Boolean {
        faceFeaturePoints ?: return false
        id ?: return false
        image ?: return false
        return image.validate()
    }
}
