/*
 * Holds the smart-suggestion settings read from JSON through Moshi-generated adapters: per-source
 * on/off flags, display mode, typing and non-typing ordering, and limits and timeouts. A field
 * missing from the JSON takes its declared default. Callers check a suggestion source by its
 * string key and read the orientation derived from the display-mode string.
 */
package com.quadarix.smart_suggestions.data.ad_models

import com.squareup.moshi.JsonClass
import calsaren.enums.AdVariant

@JsonClass(generateAdapter = true)
data class SmartSuggestionConfig(
    val enableInternalAds: Boolean = false,
    val enableMIAds: Boolean = false,
    val enablePopularApps: Boolean = false,
    val enableInstalledApps: Boolean = false,
    val enableWebSearch: Boolean = false,
    val enableContacts: Boolean = false,
    val enableRecentWebSearch: Boolean = false,
    val enableClipBoardText: Boolean = false,
    val enableEmojiNumberRow: Boolean = false,
    val searchSuggestionDisplayMode: String = "horizontal",
    val ordering: Ordering? = null,
    val maxCount: Int = 5,
    val contactsPlaceholderSettings: ContactsPlaceHolderSettings? = null,
    val uiType: String = "tile",
    val loaderTimeout: Long = 5000,
    val internalAdsFetchingStrategy: AdFetchStrategy = AdFetchStrategy(),
    val mintAdFetchStrategy: MintAdFetchStrategy = MintAdFetchStrategy(),
    val webSearchCharacterLimit:Int = 20,
    val webSearchAPIRequestTimeout: Long = 750,
    val typingStateDebounceInterval: Int = 200,
    val maxScreenHeightPercentage: Int = -1
){
    companion object

    /**
     * The match ignores case, so "Vertical" gives VERTICAL, while any other value, including a
     * misspelling, falls back to HORIZONTAL.
     */
    val orientation: AdVariant
        get() = when (searchSuggestionDisplayMode.lowercase()) {
            "vertical" -> AdVariant.VERTICAL
            else -> AdVariant.HORIZONTAL
        }

    /**
     * The keys are case-sensitive, unlike the display mode, and an unknown key returns false.
     * "preferredSuggestions" is enabled no matter which flags are set.
     */
    fun isSuggestionTypeEnabled(type: String) =
        when(type){
            "internalAds" ->  enableInternalAds
            "clipBoardText" -> enableClipBoardText
            "installedApps" -> enableInstalledApps
            "webSearch" -> enableWebSearch
            "contacts" -> enableContacts
            "miAds" -> enableMIAds
            "recentWebSearch" -> enableRecentWebSearch
            "preferredSuggestions" -> true
            "popularApps" -> enablePopularApps

            else -> false
        }

    @JsonClass(generateAdapter = true)
    data class Ordering(
        val typingState: List<OrderItem> = emptyList(),
        val nonTypingState: List<OrderItem> = emptyList(),
    )

    /**
     * An item can nest further items through subOrderingList. Its maxCount defaults to 3, apart
     * from the config-level maxCount of 5.
     */
    @JsonClass(generateAdapter = true)
    data class OrderItem(
        val type: String,
        val maxCount: Int = 3,
        var subOrderingList: List<OrderItem>? = null
    )


    @JsonClass(generateAdapter = true)
    data class ContactsPlaceHolderSettings(
        val imageURL: String,
        val text: String
    )

}
