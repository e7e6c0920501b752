/*
 * Adds a tapped web search suggestion to the recent web searches store; any other suggestion type
 * makes the cast throw.
 */
package com.quadarix.smart_suggestions.presentation

import com.quadarix.smart_suggestions.data.smart_suggestion.WebSearchItem
import ads.datastore.RecentWebSearchDataStore
import calsaren.models.SmartSuggestion

internal suspend fun handleWebSearchItemClick(suggestion: SmartSuggestion) {
    RecentWebSearchDataStore.addToRecent(suggestion as WebSearchItem)
}
