/*
 * Mascot entry whose validate throws unless id, gender, original image URL and variants are
 * present, then validates every variant.
 */
package com.quadarix.bobblesdk.headcreation.model.api

import com.google.gson.annotations.SerializedName

/**
 * @suppress
 **/
class MascotHeadCharacter {
    var gender: String? = null
    var id: String? = null
    var name: String? = null
    var originalImageURL: String? = null

    /**
     * The JSON key faceVariants maps onto headVariants.
     */
    @SerializedName("faceVariants")
    var headVariants: MutableList<MascotHeadData>? = null

    fun validate() {
        // name may be null.
        if(id == null || gender == null || originalImageURL == null || headVariants.isNullOrEmpty()) {
            throw IllegalArgumentException("Corrupt data received from server")
        } else {
            headVariants?.forEach { it.validate() }
        }
    }
}
