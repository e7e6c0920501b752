/*
 * Wraps an optional list of web search items for Moshi JSON, defaulting to null.
 */
package com.quadarix.smart_suggestions.data.smart_suggestion

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSearchItemList(
    val webSearchItemList: List<WebSearchItem>? = null
)
