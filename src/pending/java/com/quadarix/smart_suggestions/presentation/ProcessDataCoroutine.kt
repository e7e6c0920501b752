package com.quadarix.smart_suggestions.presentation

internal class ProcessDataCoroutine(private val view: QuickSearchView) {


	suspend operator fun invoke(): Unit {
		// Load for the current package must finish before getLoadedData is read, so keep this
		// order.
		view.initPayload.getCategoryDictionaryMapper().loadForPackage(view.mCurrentPackage);

		view.setSearchQuery(view.initPayload.getCategoryDictionaryMapper().getLoadedData());


		return Unit;
	}
}
