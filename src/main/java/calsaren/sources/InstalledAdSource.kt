/*
 * Turns the device's recent app list into suggestions. The list is loaded in the background once
 * the app-list permission is granted. prefetch either starts the load at once or subscribes to
 * permissionFlow, so that each emission reloads. Both paths write installedAds, which all three
 * query methods read. Non-typing requests and typing updates join prefetchJob first so they see a
 * finished load, while loadTypingSuggestions matches the first word of the query without waiting.
 */
package calsaren.sources

import ads.mint.AppInfo
import com.quadarix.smart_suggestions.DirectAdsSDK
import contacts.fetch.InstalledAppsManager
import contacts.fetch.UniqueList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import ads.items.InstalledAdSuggestion
import calsaren.models.SmartSuggestion

/**
 * Source for installed ad suggestions
 */
internal class InstalledAdSource(
    config: SuggestionSource.Config,
    scope: CoroutineScope,
    private val permissionFlow: SharedFlow<Boolean?>
) : SuggestionSource(config, scope) {
    
    /**
     * Replaced whole by each successful load, and kept as it was when the fetch throws or returns
     * null.
     */
    private var installedAds: List<AppInfo> = emptyList()
    /**
     * Set only on the permitted path of prefetch; while it is null, the joins in the query methods
     * return at once.
     */
    private var prefetchJob: Job? = null
    private var permissionJob: Job? = null
    
    override fun clear() = Unit
    
    override fun isPrefetchable(): Boolean = true

    override suspend fun prefetch(): Int {
        // Load right away when allowed, otherwise reload on every emission of the permission flow
        if (isAdsAppAvailable()) {
            prefetchJob = scope.launch { loadInstalledAds() }
        } else if (permissionJob?.isActive != true) {
            permissionJob = scope.launch {
                permissionFlow.collect(PermissionCollector(this@InstalledAdSource))
            }
        }

        // The load runs in a launched coroutine and may not have finished, so this count can come
        // from an earlier load, or be 0.
        return installedAds.size // Report how many ads are prefetched
    }
    
    private fun isAdsAppAvailable(): Boolean {
        return DirectAdsSDK.adsAppInterface.isAppListPermissionGranted()
    }
    
    /**
     * Load installed ads
     */
    private suspend fun loadInstalledAds() {
        // Any exception from the fetch, or a null result, returns early and leaves the previous
        // list in place.
        val ads = runCatching {
            InstalledAppsManager.getRecentAppList(
                DirectAdsSDK.applicationContext,
                needSystemApp = true
            )
        }.getOrNull() ?: return

        installedAds = ads
    }
    
    override suspend fun loadTypingSuggestions(
        typingStateInfo: TypingStateInfo,
        query: String,
        limit: Int,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.Default) {
            var count = 0
            
            // The query's first word, singularized, is recomputed for each app. A match counts
            // only when add accepts it, and the limit check follows every match. For example,
            // limit 2 with three new matching apps adds the first two. With limit 0, the first
            // match ends the loop, whether it was added or not.
            for (app in installedAds) {
                if (matchesFirstWord(query.extractFirstWord().singularize(), app.appName)) {
                    if (processedList.add(InstalledAdSuggestion(app))) {
                        count++
                    }
                    if (count >= limit) {
                        return@withContext
                    }
                }
            }
        }
    }

    override suspend fun getNonTypingStateData(
        count: Int,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.Default) {
            // Waits for a load started by prefetch; without one, the loop reads whatever
            // installedAds currently holds.
            prefetchJob?.join()
            var added = 0
            for (ad in installedAds) {
                if (processedList.add(InstalledAdSuggestion(ad))) {
                    // With count 3 and five new apps, three are added; a count of 0 or less still
                    // lets the first accepted app through before the check.
                    added++
                    if (added >= count) return@withContext
                }
            }
        }
    }
    
    override suspend fun getTypingStateData(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) = Unit
    
    override suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) {
        withContext(Dispatchers.Default) {
            prefetchJob?.join()
            var added = 0
            for (ad in installedAds) {
                // Case-insensitive prefix test on the whole input text, so empty input text
                // matches every app.
                if (ad.appName.startsWith(typingStateInfo.inputText, ignoreCase = true)) {
                    if (processedList.add(InstalledAdSuggestion(ad))) {
                        added++
                        if (added >= count) return@withContext
                    }
                }
            }
        }
    }

    /**
     * Ignores the emitted value, so true, false and null alike trigger a reload.
     */
    private class PermissionCollector(
        private val installedAdSource: InstalledAdSource
    ) : FlowCollector<Boolean?> {
        override suspend fun emit(value: Boolean?) {
            installedAdSource.loadInstalledAds()
        }
    }
}
