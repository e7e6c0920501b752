package calsaren.models

import com.quadarix.bobblesdk.core.model.Tracker

/**
 * One tile of the quick search strip: a contact, a web search, an installed app, the clipboard or
 * an ad. Only ads are loggable; the others answer the ad questions with nothing.
 */
abstract class SmartSuggestion {
    open val isLoggable: Boolean get() = false

    open fun packageName(): String? = null
    open fun categories(): List<String> = emptyList()
    open fun provider(): String? = null
    open fun adType(): String? = null
    open fun placementId(): String? = null
    open fun apiRequestIdentifier(): String? = null
    open fun internalAdId(): Int? = null
    open fun clickTrackers(): List<Tracker> = emptyList()
    open fun impressionTrackers(): List<Tracker> = emptyList()
}
