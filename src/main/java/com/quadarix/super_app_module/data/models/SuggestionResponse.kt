/*
 * Holds the list of Suggestion entries under the JSON field "suggestions".
 */
package com.quadarix.super_app_module.data.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestionResponse(
    val suggestions: List<Suggestion>
)
