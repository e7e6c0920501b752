package com.quadarix.smart_suggestions.data.smart_suggestion

import calsaren.models.SmartSuggestion
import com.quadarix.smart_suggestions.data.ad_models.WebSearchResult
import com.quadarix.smart_suggestions.data.enums.WebSearchTypes
import com.squareup.moshi.JsonClass

/** A web search term: a recent search of the user or a trending one. */
@JsonClass(generateAdapter = true)
data class WebSearchItem(
    val suggestion: WebSearchResult.Suggestion,
    val webSearchType: WebSearchTypes = WebSearchTypes.TRENDING_WEB_SEARCH,
) : SmartSuggestion()
