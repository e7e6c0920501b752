package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Error body returned by the remote API.
 *
 * @property errorMessage Error message.
 * @property errorCode Server error code.
 *
 */
@JsonClass(generateAdapter = true)
internal data class ApiExceptionBody(
    @Json(name = "errorCode") val errorCode: Int,
    @Json(name = "errorDescription") val errorMessage: String
)
