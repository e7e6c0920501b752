/*
 * Picks a debounce delay per search input: 0 for empty or whitespace-only text, otherwise
 * view.debounceMs.
 */
package com.quadarix.smart_suggestions.presentation

internal class TypingDelayMapper(private val view: QuickSearchView) : (QuickSearchView.SearchInput) -> Long {

	override fun invoke(it: QuickSearchView.SearchInput): Long =
		if (it.inputText.trim().isEmpty()) 0L else view.debounceMs.toLong()
}
