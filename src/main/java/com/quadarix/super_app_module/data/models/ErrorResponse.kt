/*
 * JSON model for an error reply: a numeric code and its description.
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    val errorCode: Int,
    val errorDescription: String
)
