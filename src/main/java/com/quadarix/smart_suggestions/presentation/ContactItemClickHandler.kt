/*
 * Records a tapped contact suggestion in the recent-contacts store.
 */
package com.quadarix.smart_suggestions.presentation

import ads.datastore.RecentContactsDataStore
import ads.items.ContactSuggestionItem
import calsaren.models.SmartSuggestion

internal suspend fun handleContactItemClick(suggestion: SmartSuggestion) {
    // The cast throws if the suggestion is not a ContactSuggestionItem.
    RecentContactsDataStore.addToRecent((suggestion as ContactSuggestionItem).contactItem)
}
