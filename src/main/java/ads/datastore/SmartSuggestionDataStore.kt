/*
 * Keeps the smart-suggestion settings in one singleton built on BobbleDataStore. It holds five
 * per-surface SmartSuggestionConfig values (contacts, browser, Play Store, app store, launcher),
 * two ad toggles and a per-request ad limit. Each is a delegated property tied to a string key and
 * a default value. Private Ordering constants supply the default orderings inside those configs
 * and are also exposed read-only. The plain getters at the bottom only forward to the delegated
 * properties.
 */
package ads.datastore

import com.quadarix.bobblesdk.core.prefs.BobbleDataStore
import com.quadarix.smart_suggestions.data.ad_models.SmartSuggestionConfig

object SmartSuggestionDataStore : BobbleDataStore("smart_suggestion_module") {


    /**
     * Each Ordering takes two lists of OrderItem(name, number). Here both lists rank the same four
     * sources differently: installedApps comes first in one and internalAds in the other.
     * launcherConfig is the only default that uses this ordering.
     */
    private val installedOrdering = SmartSuggestionConfig.Ordering(
        listOf(
            SmartSuggestionConfig.OrderItem("installedApps", 2),
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("popularApps", 0),
            SmartSuggestionConfig.OrderItem("contacts", 0),
        ),
        listOf(
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("installedApps", 0),
            SmartSuggestionConfig.OrderItem("contacts", 0),
            SmartSuggestionConfig.OrderItem("popularApps", 0),
        ),
    )
    /**
     * The second list drops webSearch, so that source has a place only in the first list.
     * browserConfig is the only default that uses this ordering.
     */
    private val webSearchOrdering = SmartSuggestionConfig.Ordering(
        listOf(
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("webSearch", 0),
            SmartSuggestionConfig.OrderItem("popularApps", 0),
            SmartSuggestionConfig.OrderItem("installedApps", 0),
        ),
        listOf(
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("popularApps", 0),
            SmartSuggestionConfig.OrderItem("installedApps", 0),
        ),
    )

    /**
     * Both lists are identical. playStoreConfig and appStoreConfig both default to this ordering.
     */
    private val popularOrdering = SmartSuggestionConfig.Ordering(
        listOf(
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("popularApps", 0),
            SmartSuggestionConfig.OrderItem("installedApps", 0),
        ),
        listOf(
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("popularApps", 0),
            SmartSuggestionConfig.OrderItem("installedApps", 0),
        ),
    )
    /**
     * This is an alias, not a copy, so defaultOrderingData and popularOrderingData return the same
     * instance.
     */
    private val defaultOrdering = popularOrdering

    /**
     * Only internalAds and contacts appear here. That matches contactConfig, whose defaults
     * disable every other source.
     */
    private val contactsOrdering = SmartSuggestionConfig.Ordering(
        listOf(
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("contacts", 2),
        ),
        listOf(
            SmartSuggestionConfig.OrderItem("internalAds", 3),
            SmartSuggestionConfig.OrderItem("contacts", 2),
        ),
    )

    /**
     * Only contactConfig's default passes placeholder settings. The other configs leave that
     * parameter at its own default.
     */
    private val contactsPlaceholderSettings = SmartSuggestionConfig.ContactsPlaceHolderSettings(
        imageURL = "https://assets.cdn.example/configs/contacts-placeholder-image.png",
        text = "Show My Contacts"
    )

    // complexData already yields a lazy holder; it is resolved in the getters below
    val contactConfig by complexData(
        key = "contactConfig",
        defaultValue = SmartSuggestionConfig(
            enableInternalAds = true,
            enablePopularApps = false,
            enableInstalledApps = false,
            enableWebSearch = false,
            enableContacts = true,
            ordering = contactsOrdering,
            maxCount = 5,
            contactsPlaceholderSettings = contactsPlaceholderSettings,
            uiType = "card",
        )
    )

    /**
     * This is the only default that enables web search and uses webSearchOrdering.
     */
    val browserConfig by complexData(
        key = "browserConfig",
        defaultValue = SmartSuggestionConfig(
            enableInternalAds = true,
            enablePopularApps = true,
            enableInstalledApps = true,
            enableWebSearch = true,
            enableContacts = false,
            ordering = webSearchOrdering,
            maxCount = 5,
            uiType = "tile",
        )
    )

    val playStoreConfig by complexData(
        key = "playStoreConfig",
        defaultValue = SmartSuggestionConfig(
            enableInternalAds = true,
            enablePopularApps = true,
            enableInstalledApps = true,
            enableWebSearch = false,
            enableContacts = false,
            ordering = popularOrdering,
            maxCount = 5,
            uiType = "tile",
        )
    )

    /**
     * The default matches playStoreConfig exactly, but it sits under its own key. The two can
     * therefore diverge once their stored values differ.
     */
    val appStoreConfig by complexData(
        key = "appStoreConfig",
        defaultValue = SmartSuggestionConfig(
            enableInternalAds = true,
            enablePopularApps = true,
            enableInstalledApps = true,
            enableWebSearch = false,
            enableContacts = false,
            ordering = popularOrdering,
            maxCount = 5,
            uiType = "tile",
        )
    )

    /**
     * Contacts are enabled alongside both app sources here. installedOrdering is the only ordering
     * besides contactsOrdering that lists contacts.
     */
    val launcherConfig by complexData(
        key = "launcherConfig",
        defaultValue = SmartSuggestionConfig(
            enableInternalAds = true,
            enablePopularApps = true,
            enableInstalledApps = true,
            enableWebSearch = false,
            enableContacts = true,
            ordering = installedOrdering,
            maxCount = 5,
            uiType = "tile",
        )
    )

    val bobbleAdsEnabled by booleanData(
        key = "enableBobbleAds",
        defaultValue = true,
    )

    val miAdsEnabled by booleanData(
        key = "enableMiAds",
        defaultValue = false,
    )

    val maxAdsPerRequest by intData(
        key = "maxAdsPerRequest",
        defaultValue = 10,
    )

    /**
     * Each getter in this group reads its delegated property again on every access instead of
     * caching it. It therefore returns whatever the delegate yields at that moment.
     */
    val contactConfigData
        get() = contactConfig

    val browserConfigData
        get() = browserConfig

    val playStoreConfigData
        get() = playStoreConfig

    val appStoreConfigData
        get() = appStoreConfig

    val launcherConfigData
        get() = launcherConfig

    val bobbleAdsEnabledData
        get() = bobbleAdsEnabled

    val miAdsEnabledData
        get() = miAdsEnabled

    val maxAdsPerRequestData
        get() = maxAdsPerRequest

    /**
     * This returns the popularOrdering instance itself, through the defaultOrdering alias.
     */
    val defaultOrderingData
        get() = defaultOrdering

    val webSearchOrderingData
        get() = webSearchOrdering

    val contactsOrderingData
        get() = contactsOrdering

    /**
     * Because the getter exposes the shared instance directly, every caller sees the same object
     * that launcherConfig's default ordering refers to.
     */
    val installedOrderingData
        get() = installedOrdering

    /**
     * This is the same object as defaultOrderingData, and also the ordering that playStoreConfig's
     * and appStoreConfig's defaults refer to.
     */
    val popularOrderingData
        get() = popularOrdering

}
