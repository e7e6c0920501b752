/*
 * Decides whether a named suggestion source should be added, using a stored miAds flag, the view's
 * ad variant and its UI type.
 */
package com.quadarix.smart_suggestions.presentation

import ads.datastore.SmartSuggestionDataStore

import calsaren.enums.AdVariant
import ads.display.UiType

internal class ShouldAddSourceCoroutine(
	private val source: String,
	private val view: QuickSearchView,
	private val vertical: Boolean,
) {
	suspend operator fun invoke(): Boolean {
		if (source == "miAds") {
			// A stored flag that is null or false both exclude miAds.
			if (SmartSuggestionDataStore.miAdsEnabled.getOnce() != true) return false;
		}

		if (source != "webSearch" && source != "recentWebSearch" && source != "clipBoardText") return true


		if (source == "webSearch" || source == "recentWebSearch") {
			val verticalAd =
				(view.searchVariantType == AdVariant.VERTICAL && vertical) || view.uiType == UiType.BROWSER_UI
			if (verticalAd) {
				return true;
			}
		}

		// Example: clipBoardText on a non-browser UI returns false.
		return source == "clipBoardText" && view.uiType == UiType.BROWSER_UI
	}
}
