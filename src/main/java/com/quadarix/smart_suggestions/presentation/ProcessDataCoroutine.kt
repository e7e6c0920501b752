package com.quadarix.smart_suggestions.presentation

internal class ProcessDataCoroutine(private val view: QuickSearchView) {


	suspend operator fun invoke(): Unit {
		// Load for the current package must finish before getFileName is read, so keep this
		// order.
		view.initPayload.categoryDictionaryMapper.loadCategoriesDictionary(view.mCurrentPackage)

		view.searchQuery = view.initPayload.categoryDictionaryMapper.getFileName()


	}
}
