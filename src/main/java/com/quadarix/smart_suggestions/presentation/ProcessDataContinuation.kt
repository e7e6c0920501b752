/*
 * Suspends while the view loads its installed apps, then stores them in installedApps.
 */
package com.quadarix.smart_suggestions.presentation

internal suspend fun processData(view: QuickSearchView) {
    view.installedApps = view.loadInstalledApps()
}
