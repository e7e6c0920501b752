/*
 * Sets the adapter's current text, then has the view load the typing state.
 */
package com.quadarix.smart_suggestions.presentation

internal class SuggestionsRenderer(private val view: QuickSearchView) {

	suspend operator fun invoke(input: QuickSearchView.SearchInput): Unit {
		view.mAdapter.setCurrentText(input.inputText)
		view.loadTypingState(input)
		return Unit;
	}
}
