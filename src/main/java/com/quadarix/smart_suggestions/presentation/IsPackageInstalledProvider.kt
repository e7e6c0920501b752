/*
 * Callable that reports whether isKnownAdApp recognises the view's current package, checked afresh
 * on each call.
 */
package com.quadarix.smart_suggestions.presentation

import contacts.fetch.isKnownAdApp

internal class IsPackageInstalledProvider(private val view: QuickSearchView) : () -> Boolean {
    override fun invoke(): Boolean {
        return isKnownAdApp(this.view.mCurrentPackage)
    }
}
