/*
 * Suspends until the given suggestion source finishes its prefetch, then returns.
 */
package com.quadarix.smart_suggestions.presentation

import calsaren.sources.SuggestionSource

internal class SourceCountCollector(private val source: SuggestionSource) {

	suspend operator fun invoke(): Unit {
		source.prefetch()
		return Unit
	}
}
