/*
 * Returns the installed package that findInstalledPackage picks for the view's current package, or
 * null.
 */
package com.quadarix.smart_suggestions.presentation

import contacts.fetch.findInstalledPackage

internal fun whatsAppPreferredPackageName(view: QuickSearchView): String? {
    return findInstalledPackage(view.mCurrentPackage)
}
