/*
 * Image payload that is valid only when data, height and width are all non-null; zero dimensions
 * pass.
 */
package com.quadarix.bobblesdk.headcreation.model.api

data class Image(
    val data: String?,
    val height: Int?,
    val width: Int?
) {
    fun validate(): Boolean {
        data ?: return false
        height ?: return false
        width ?: return false
        return true
    }
}
