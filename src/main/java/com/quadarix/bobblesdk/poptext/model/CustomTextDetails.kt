/*
 * Gson-mapped wrapper for a style's custom text details, holding one nullable Position.
 */
package com.quadarix.bobblesdk.poptext.model

import com.google.gson.annotations.SerializedName

data class CustomTextDetails(
    @SerializedName("position")
    val position: Position?
)
