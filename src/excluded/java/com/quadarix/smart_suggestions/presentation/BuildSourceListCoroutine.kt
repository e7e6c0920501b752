/*
 * Reads the configuration for one source type, copies its limits and UI settings onto the
 * QuickSearchView, and then builds the typing and non-typing suggestion lists from the configured
 * ordering. Both phases share one map keyed by source type, so there is at most one source per
 * type key, and activeSources takes the map's values. Once the lists are set, every source's
 * collectCount runs in the caller's scope, and run suspends until all of them finish.
 */
package com.quadarix.smart_suggestions.presentation

import ads.datastore.SmartSuggestionDataStore
import calsaren.sources.PreferredSuggestionsSource
import calsaren.sources.SuggestionSource
import calsaren.enums.SourceType
import app.suggest.SuggestionSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

internal class BuildSourceListCoroutine(
    private val sourceType: SourceType,
    private val quickSearchView: QuickSearchView,
) {
    suspend fun run(parentScope: CoroutineScope) {
        val configFlow = when (sourceType) {
            SourceType.APP_STORE ->
                SmartSuggestionDataStore.appStoreConfig
            SourceType.PLAY_STORE ->
                SmartSuggestionDataStore.playStoreConfig
            SourceType.BROWSER ->
                SmartSuggestionDataStore.browserConfig
            SourceType.LAUNCHER ->
                SmartSuggestionDataStore.launcherConfig
            SourceType.CONTACT ->
                SmartSuggestionDataStore.contactConfig
        }
        // A missing config ends the run before any view field is changed.
        val config = configFlow.getOnce() ?: return
        quickSearchView.typingStates = config.typingStateSet

        val sources = mutableMapOf<String, SuggestionSource>()
        val list = mutableListOf<QuickSearchView.SourceEntry>()
        val sourceConfig = SuggestionSource.Config(
            quickSearchView.mCurrentPackage, sourceType, quickSearchView.languageCode, config.loaderTimeout
        )
        SuggestionSettings.setLimit(config.maxCount)
        quickSearchView.setBrowserOverlayPercentage(config.maxScreenHeightPercentage)
        quickSearchView.applyUiTypeOf(config.uiType)
        quickSearchView.webSearchDelayMs = config.webSearchAPIRequestTimeout
        quickSearchView.webSearchLimit = config.webSearchCharacterLimit
        quickSearchView.debounceMs = config.typingStateDebounceInterval
        quickSearchView.setAdsVisible(config.isEnableEmojiNumberRow)
        // This is launched in the view's own scope, not parentScope, so the final joinAll does not
        // wait for it.
        quickSearchView.skeletolJob = quickSearchView.scope.launch {
            DelayedSourceRefresh(quickSearchView)()
        }
        // An ordering from the config wins; otherwise the view supplies one for this source type.
        val ordering = config.ordering ?: quickSearchView.getOrdering(sourceType)
        // First pass creates the sources, second pass orders them
        ordering.typingState.forEach {
            if (quickSearchView.isSourceMatch(it.type, true)) {
                quickSearchView.fillSourceListMap(it, sourceConfig, sources, quickSearchView.searchVariantType, config, true)
            }
        }
        ordering.typingState.forEach {
            // Entries with no created source are skipped, so the list follows the ordering but can
            // be shorter than it.
            sources[it.type]?.let { source ->
                list += QuickSearchView.SourceEntry(source, it.maxCount)
            }
            // The resolved sub-source list is attached to the preferred-suggestions source; the
            // safe cast skips this when the source stored under that type is some other class.
            if (it.type == "preferredSuggestions" && it.subOrderingList != null) {
                val sourceList = quickSearchView.updateSubOrderingSources(it, sources, true)
                (sources[it.type] as? PreferredSuggestionsSource)?.typingSources = sourceList
            }
        }
        quickSearchView.typingSources = list.toList()

        val nonTyingList = mutableListOf<QuickSearchView.SourceEntry>()
        val nonTypingOrdering = config.ordering ?: quickSearchView.getOrdering(sourceType)
        nonTypingOrdering.nonTypingState.forEach {
            if (quickSearchView.isSourceMatch(it.type, false)) {
                quickSearchView.fillSourceListMap(it, sourceConfig, sources, quickSearchView.searchVariantType, config, false)
            }
        }
        nonTypingOrdering.nonTypingState.forEach {
            // Unlike the typing pass, this pass checks isSourceMatch again before listing each
            // entry.
            if (quickSearchView.isSourceMatch(it.type, false)) {
                sources[it.type]?.let { source ->
                    nonTyingList += QuickSearchView.SourceEntry(source, it.maxCount)
                }
            }
            if (it.type == "preferredSuggestions" && it.subOrderingList != null) {
                val sourceList = quickSearchView.updateSubOrderingSources(it, sources, false)
                (sources[it.type] as? PreferredSuggestionsSource)?.nonTypingSources = sourceList
            }
        }
        quickSearchView.nonTypingSources = nonTyingList.toList()
        // Holds one source per type key across both phases.
        quickSearchView.activeSources = sources.values.toList()
        // Start every source immediately and wait until all of them are done
        sources.values.map {
            // UNDISPATCHED makes each collectCount run on the current thread up to its first
            // suspension before the next source is launched.
            parentScope.launch(start = CoroutineStart.UNDISPATCHED) {
                it.collectCount()
            }
        }.joinAll()
    }
}
