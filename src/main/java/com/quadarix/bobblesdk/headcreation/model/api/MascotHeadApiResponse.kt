/*
 * Mascot list response whose validate throws on a null or empty list, then validates each non-null
 * mascot.
 */
package com.quadarix.bobblesdk.headcreation.model.api

/**
 * @suppress
 **/
class MascotHeadApiResponse {
    var mascots: MutableList<MascotHeadCharacter?>? = null

    fun validate() {
        if(mascots.isNullOrEmpty()) {
            throw IllegalArgumentException("Corrupt data received from server")
        } else {
            mascots?.forEach { it?.validate() }
        }

    }
}
