package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Error body that the server sends with a failed response: its "status" holds the error code and
 * description.
 */
@JsonClass(generateAdapter = true)
internal data class ErrorJson(
    @Json(name = "status") val status: ApiExceptionBody
)
