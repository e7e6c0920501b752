/*
 * Waits half a second, then has the view show its skeleton placeholder items.
 */
package com.quadarix.smart_suggestions.presentation

import kotlinx.coroutines.delay

internal class DelayedSourceRefresh(private val view: QuickSearchView) {

	suspend operator fun invoke(): Unit {
		delay(500L)
		view.triggerSkeletonItems()
		return Unit
	}
}
