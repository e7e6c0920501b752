/*
 * Holds an API error body's code and the text of its "errorDescription" key, with a
 * Moshi-generated JSON adapter.
 */
package com.quadarix.bobblesdk.bigmoji.data.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApiExceptionBody(

    @Json(name = "errorCode")
    val errorCode: Int,

    @Json(name = "errorDescription")
    val errorMessage: String
)
