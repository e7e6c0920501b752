/*
 * Adapter that passes an item position to the view's onItemClickListener as a plain (Int) -> Unit.
 */
package com.quadarix.smart_suggestions.presentation

internal class ItemClickListenerRef(private val view: QuickSearchView) : (Int) -> Unit {
    override operator fun invoke(itemPos: Int) {
        this.view.onItemClickListener(itemPos)
    }
}
