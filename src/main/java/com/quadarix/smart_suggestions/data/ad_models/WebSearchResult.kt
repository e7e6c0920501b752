package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass

/** Web search suggestions for the typed text. */
@JsonClass(generateAdapter = true)
data class WebSearchResult(
    val suggestions: List<Suggestion>,
) {
    fun getResponses(): List<Suggestion> = suggestions

    @JsonClass(generateAdapter = true)
    data class Suggestion(
        val searchString: String,
    )
}
