/*
 * Wraps a query string and its intent outputs into one QuickSearchView.SearchInput, unchanged.
 */
package com.quadarix.smart_suggestions.presentation

import com.quadarix.bobblesdk.intent.sdk.model.IntentOutput

internal class TypingInputCombiner {

	suspend operator fun invoke(query: String, intents: List<IntentOutput>): QuickSearchView.SearchInput =
		QuickSearchView.SearchInput(query, intents);
}
