/*
 * Supplies ad suggestions for a placement. prefetch loads campaign ads, keeps those that pass
 * package filters, moves ads into their fixed-position slots, and indexes typing-state ads by
 * category. The loader methods then append ads in that priority order to a shared UniqueList until
 * count is reached, using query matches, intent IDs, category scores or exact text matches. Each
 * loader that consults fixed positions fills them before its other ads. Two caches keyed by input
 * text hold derived lists, and each successful prefetch clears them so they never outlive the ad
 * list they came from.
 */
package calsaren.sources

import ads.AdFetchManager
import ads.datastore.SmartSuggestionDataStore
import ads.mint.CategoryKey
import com.quadarix.smart_suggestions.data.ad_models.AdResponse
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdModel
import com.quadarix.smart_suggestions.data.ad_models.FixedPosition
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem
import contacts.fetch.UniqueList
import contacts.fetch.isPackageInstalled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import calsaren.enums.SourceType
import calsaren.models.SmartSuggestion
import java.util.Collections
import java.util.TreeSet

class BobbleAdSource(config: SuggestionSource.Config,
                     scope: CoroutineScope,
                     private val adFetchManager: AdFetchManager) : SuggestionSource(config, scope) {

    /**
     * Starts true, but init replaces it with the stored flag, and a missing stored value turns ads
     * off, so init should run before prefetch and the getters.
     */
    private var adsEnabled = true

    /**
     * Holds the last prefetched ads in final priority order, fixed-position moves included, and
     * every loader walks it in this order.
     */
    private var ads = listOf<BobbleAdItem>()
    private var fixedPositions : List<FixedPosition> = emptyList()
    /**
     * Contains only ads enabled in typing state, and an ad is listed under each of its categories.
     */
    private var adsByCategory = mapOf<CategoryKey, List<BobbleAdItem>>()
    /**
     * Keyed only by the raw input text, so a later call with the same text but different category
     * weights reuses the first result until the next prefetch clears it.
     */
    private val adsCache = Collections.synchronizedMap(mutableMapOf<String, List<BobbleAdItem>>())
    private val prefixMatchAdCache = Collections.synchronizedMap(mutableMapOf<String, List<BobbleAdItem>>())
    override suspend fun init() {
        adsEnabled = SmartSuggestionDataStore.bobbleAdsEnabled.getOnce()?:false
    }

    /**
     * Pairs an ad with its category score so a TreeSet can rank ads. Equality and hash use only
     * the ad, not the score.
     */
    class ScoredAd(
        val bobbleAdItem: BobbleAdItem,
        private val score: Float,
    ) : Comparable<ScoredAd> {
        override fun compareTo(other: ScoredAd): Int {
            // The same ad reached through two requested categories gets the same score and
            // compares as 0 here, so the TreeSet keeps it once.
            if (this == other) return 0
            // Ties on score fall back to the reversed id comparison, so the descending set puts
            // the lower id first. Distinct ads with equal score and id get 1 rather than 0, so the
            // set keeps both.
            return score.compareTo(other.score)
                .takeIf { it != 0 } ?: other.bobbleAdItem.campaignAdModel.id.compareTo(bobbleAdItem.campaignAdModel.id).takeIf { it != 0 } ?: 1
        }

        override fun equals(other: Any?): Boolean {
            return (other as? ScoredAd)?.bobbleAdItem == bobbleAdItem
        }

        override fun hashCode(): Int {
            return bobbleAdItem.hashCode()
        }

        override fun toString(): String {
            return "$bobbleAdItem-$score"
        }
    }

    override fun clear() {
    }

    /**
     * Scores every ad filed under a requested category by summing the weights of all its
     * categories, with unrequested ones counting 0. For weights A=0.5, B=0.2, an ad in A and C
     * scores 0.5. The result is a descending view, highest score first.
     */
    private suspend fun filterAndSortAds(
        categories: Map<CategoryKey, Float>,
    ) = withContext(Dispatchers.Default) {
        val scoredAds = TreeSet<ScoredAd>().descendingSet()
        // Destructuring takes only the map key, and the weight is looked up again per ad category
        // during the fold.
        for ((category) in categories) {
            adsByCategory[category]?.forEach { ad ->
                val score =
                    ad.campaignAdModel.categories.fold(0f) { acc, char -> acc + (categories[CategoryKey(char)] ?: 0f) }
                scoredAds.add(ScoredAd(ad, score))
            }
        }
        scoredAds
    }

    private suspend fun getFilteredAds(typingStateInfo: TypingStateInfo): List<BobbleAdItem> {
        return adsCache.getOrPut(typingStateInfo.inputText) {
            filterAndSortAds(typingStateInfo.categories).map { it.bobbleAdItem }
        }
    }

    /**
     * Returns null unless a fixed position enabled in typing state exists at pos. Otherwise it
     * tries, in order, an allowed-provider prefix-match ad, an allowed-provider filtered ad, and
     * then any allowed-provider ad when forceNoMatchInTypingState is set.
     */
    private suspend fun getFixedAdPosition(typingStateInfo: TypingStateInfo, pos: Int): BobbleAdItem? {

        val fixedPosition = fixedPositions.firstOrNull { it.zeroBasedPosition == pos && it.enableInTypingState }?: return null

        val positionProvider = fixedPosition.providers

        //Try to fetch prefix match ad with position provider
        val prefixMatchAd = getPrefixMatchAds(typingStateInfo).firstOrNull { positionProvider.contains(it.campaignAdModel.provider) }

        if(prefixMatchAd != null){
            return prefixMatchAd
        }

        //Fetch filtered ads using typingStateInfo, if none has the position provider
        // - get any ad with the position provider if forceNoMatchInTypingState is true
        // - else return null
        val filteredAds = getFilteredAds(typingStateInfo)
        return filteredAds.firstOrNull{positionProvider.contains(it.campaignAdModel.provider)} ?: run {
            if(fixedPosition.forceNoMatchInTypingState){
                // This fallback searches the full list without checking enableInTypingState.
                return ads.firstOrNull { positionProvider.contains(it.campaignAdModel.provider) }
            }

            null
        }
    }

    /**
     * Matches the whole input text case-insensitively, not a prefix. titleLong is checked only
     * when title is null. With title "Shoes", titleLong "Running shoes" and input "running shoes",
     * there is no match.
     */
    private fun getPrefixMatchAds(typingStateInfo: TypingStateInfo) :List<BobbleAdItem> {
        return prefixMatchAdCache.getOrPut(typingStateInfo.inputText) {
            ads.filter {
                it.campaignAdModel.enableInTypingState &&
                        (it.campaignAdModel.title?.equals(typingStateInfo.inputText, true)
                            ?: it.campaignAdModel.titleLong?.equals(typingStateInfo.inputText, true)
                            ?: false)
            }
        }
    }

    /**
     * Main method for collecting matching ads when placement is CONTACT.
     */
    private fun collectMatchingAds(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    ) {
        // Counts only ads this call adds, and the count check comes after an add, so a count of 0
        // still adds one ad before returning.
        var counter = 0

        // First try to match based on user's text and intents
        for (ad in ads) {
            val model = ad.campaignAdModel
            if(!model.enableInTypingState){
                continue
            }

            // Splits on single spaces, so "buy shoes" matches an ad titled "Shoes". The
            // title/titleLong null fallback is the same as in getPrefixMatchAds.
            val words = typingStateInfo.inputText.split(" ")
            var hasMatch = model.title?.let { title -> words.any { word -> title.equals(word, ignoreCase = true) } }
                ?: model.titleLong?.let { titleLong -> words.any { word -> titleLong.equals(word, ignoreCase = true) } }
                ?: false

            if(!hasMatch){
                model.intentIds.forEach { intentId ->
                    if(typingStateInfo.intentOutputs.any { output -> output.id == intentId }){
                        hasMatch = true
                    }
                }
            }

            if(hasMatch && processedList.add(ad) && ++counter >= count){
                return
            }
        }

        //Then check for ads with same appPackageCategory as the already added ads
        val addedAds = processedList.filterIsInstance<BobbleAdItem>()
        addedAds.forEach {
            it.campaignAdModel.appPackageCategory?.let { appPackageCategory ->
                ads.forEach ads@ { ad ->
                    if(!ad.campaignAdModel.enableInTypingState){
                        return@ads
                    }

                    // Related ads are those with a category equal to the added ad's
                    // appPackageCategory. Short-circuiting means counter rises only when add
                    // succeeds.
                    if(ad.campaignAdModel.categories.any { category -> appPackageCategory == category } &&
                        processedList.add(ad) && ++counter >= count){
                        return
                    }
                }
            }
        }
    }

    /**
     * Each field must equal the whole input ignoring case, and a null field never matches.
     */
    private fun matchesQuery(input: String, ad: CampaignAdModel): Boolean {
        val titleMatch = ad.title?.equals(input, ignoreCase = true) == true
        val titleLongMatch = ad.titleLong?.equals(input, ignoreCase = true) == true
        val subTitleMatch = ad.subTitle?.equals(input, ignoreCase = true) == true
        return titleMatch || titleLongMatch || subTitleMatch
    }

    override suspend fun loadTypingSuggestions(
        typingStateInfo: TypingStateInfo,
        input: String,
        count: Int,
        processedList: UniqueList<SmartSuggestion>
    ) = withContext(Dispatchers.Default) {
        val word = input.extractFirstWord().singularize()

        // Try to do a strict match on the query first, then do a non strict match
        var counter = 0
        // The strict pass takes only ads whose title, titleLong or subTitle equals the full input
        // text. The second pass revisits every ad, so strict matches come first and repeats are
        // rejected by processedList.add.
        for (checkStrict in listOf(true, false)) {
            for (ad in ads) {
                if (checkStrict && !matchesQuery(typingStateInfo.inputText, ad.campaignAdModel)) continue

                for (target in listOf(ad.campaignAdModel.titleLong, ad.campaignAdModel.title, ad.campaignAdModel.subTitle)) {
                    if (target != null && matchesFirstWord(word, target)) {
                        if(processedList.add(ad)) {
                            counter++
                        }
                        // Runs after every matching field, even when add failed, so a count of 0
                        // returns at the first match.
                        if(counter >= count) return@withContext
                    }
                }
            }
        }
    }

    /**
     * Appends non-typing-state ads in prefetch order and stops once count new ads are added.
     */
    override suspend fun getNonTypingStateData(
        count: Int,
        processedList: UniqueList<SmartSuggestion>
    ) = withContext(Dispatchers.Default) {
        if(!adsEnabled){
            return@withContext
        }

        if(ads.isEmpty()){
            return@withContext
        }

        var addedAdsCount = 0
        ads.forEach {
            if (it.campaignAdModel.enableInNonTypingState && processedList.add(it)) {
                if (++addedAdsCount >= count) return@withContext
            }
        }
    }

    override suspend fun getTypingStateData(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>,
    ) = withContext(Dispatchers.Default) {
        if(!adsEnabled){
            return@withContext
        }

        // CONTACT placements skip fixed positions and category scoring entirely.
        if (config.placementType == SourceType.CONTACT) {
            collectMatchingAds(count, typingStateInfo, processedList)
            return@withContext
        }

        // Fixed positions count only ads, not all suggestions. If processedList already holds two
        // ads, the next slot checked is zeroBasedPosition 2.
        var fixedItemCounter = processedList.count { it is BobbleAdItem }
        var addedAdsCount = 0

        // Adds the ad of the next fixed position and keeps filling the following fixed positions
        suspend fun addFixedAdPositionForTypingState(): Boolean {
            val fixedAd = getFixedAdPosition(typingStateInfo, fixedItemCounter)
            if(fixedAd == null || !processedList.add(fixedAd)){
                //No ad or ad already added so don't update fixed position counter
                return false
            }

            fixedItemCounter++
            if(++addedAdsCount >= count) return true
            return addFixedAdPositionForTypingState()
        }

        if(addFixedAdPositionForTypingState()){
            return@withContext
        }

        // Intent-matched ads come before category-scored ones. After each added ad, the next fixed
        // slot is tried so fixed ads keep their positions.
        for(ad in ads){

            if(!ad.campaignAdModel.enableInTypingState){
                continue
            }

            val hasMatchingIntent = ad.campaignAdModel.intentIds.any { typingStateInfo.intentOutputs.any { output -> output.id == it } }

            if(hasMatchingIntent){
                if(processedList.add(ad)) {
                    fixedItemCounter++
                    if(++addedAdsCount >= count) return@withContext
                    if(addFixedAdPositionForTypingState()){
                        return@withContext
                    }

                }
            }
        }

        // Ads already added by the intent pass are rejected by processedList.add here, so they are
        // neither counted nor do they advance the fixed slot.
        val filteredAds = getFilteredAds(typingStateInfo)

        filteredAds.forEach {
            if(processedList.add(it)) {
                fixedItemCounter++
                if(++addedAdsCount >= count) return@withContext
                if(addFixedAdPositionForTypingState()){
                    return@withContext
                }
            }
        }

    }

    /**
     * Same fixed-slot interleaving as getTypingStateData, but the ordinary ads come only from
     * exact text matches.
     */
    override suspend fun onTypingStateUpdate(
        count: Int,
        typingStateInfo: TypingStateInfo,
        processedList: UniqueList<SmartSuggestion>
    )= withContext(Dispatchers.Default) {
        var fixedItemCounter = processedList.count { it is BobbleAdItem }
        var addedAdsCount = 0

        val prefixMatchAds = getPrefixMatchAds(typingStateInfo)

        // Adds the ad of the next fixed position and keeps filling the following fixed positions
        suspend fun addFixedAdPosition(): Boolean {
            val fixedAd = getFixedAdPosition(typingStateInfo, fixedItemCounter)
            if(fixedAd == null || !processedList.add(fixedAd)){
                return false
            }

            fixedItemCounter++
            if(++addedAdsCount >= count) return true
            return addFixedAdPosition()
        }

        if(addFixedAdPosition()){
            return@withContext
        }
        for(ad in prefixMatchAds){
            if(processedList.add(ad)) {
                fixedItemCounter++
                if(++addedAdsCount >= count){
                    return@withContext
                }

                if(addFixedAdPosition()){
                    return@withContext
                }
            }
        }

    }

    override fun isPrefetchable(): Boolean {
        return true
    }

    /**
     * Drops ads whose packageFilters is null. It keeps an ad when both lists are empty, or when
     * any blacklisted package is absent or any whitelisted package is installed. With blacklisted
     * [a] installed and whitelisted [b] absent, the ad is dropped.
     */
    private suspend fun filterCampaignsForPackageFilters(
        response: AdResponse,
    ): MutableList<BobbleAdItem> {
        return withContext(Dispatchers.Default) {
            mutableListOf<BobbleAdItem>().apply {
                response.ads.forEach {
                    val packageFilters = it.campaignAdModel.packageFilters ?: return@forEach
                    val nonInstalledPackages = packageFilters.blacklisted
                    val installedPackages = packageFilters.whitelisted
                    if (nonInstalledPackages?.isEmpty() == true && installedPackages?.isEmpty() == true) {
                        add(it)
                        return@forEach
                    }

                    // The ad is added once when any of its packages matches.
                    if (nonInstalledPackages?.any { packageName -> !isPackageInstalled(packageName) } == true ||
                        installedPackages?.any { packageName -> isPackageInstalled(packageName) } == true) {
                        add(it)
                    }
                }
            }
        }
    }

    /**
     * True only when every position is non-negative and no two share a position. [0,2,2] gives 2
     * versus 3 and fails, [-1] fails, and an empty list passes.
     */
    private fun hasValidPositions(fixedPositions : List<FixedPosition>): Boolean{
       return fixedPositions.filter { it.zeroBasedPosition >= 0 }.distinctBy { it.zeroBasedPosition }.size == fixedPositions.size
    }

    /**
     * For each slot held by a disallowed provider, moves the first allowed-provider ad at or after
     * it into the slot, shifting the ads between down by one. [X(p1), Y(p1), Z(p2)] with slot 0
     * for p2 becomes [Z, X, Y]. Slots past the list end are ignored, and a later slot at a lower
     * index can shift an ad placed earlier.
     */
    private fun applyFixedPositions(list: MutableList<BobbleAdItem>, fixedPositions: List<FixedPosition>){
        for(fixedPosition in fixedPositions){
            val searchPosition = list.getOrNull(fixedPosition.zeroBasedPosition)

            if(searchPosition != null && !fixedPosition.providers.contains(searchPosition.campaignAdModel.provider)){
                var index : Int? = null
                if(fixedPosition.zeroBasedPosition < list.size){
                    for(i in fixedPosition.zeroBasedPosition until list.size){
                        val ad = list.getOrNull(i)
                        if(ad != null && fixedPosition.providers.contains(ad.campaignAdModel.provider)){
                            index = i
                            break
                        }
                    }
                }

                if(index != null){
                    val item = list.removeAt(index)
                    list.add(index = fixedPosition.zeroBasedPosition, element = item)
                }
            }
        }
    }

    override suspend fun prefetch(): Int = withContext(Dispatchers.Default) {
        if(!adsEnabled){
            return@withContext 0
        }

        // A thrown or null response leaves the previous ads in place and reports their count.
        val response = runCatching { adFetchManager.getCampaignAds(config.placementType, config.packageName, config.loaderTimeout) }.getOrNull() ?: return@withContext ads.size
        val list = filterCampaignsForPackageFilters(response)
        // A single invalid entry discards every fixed position from this response.
        val validFixedPositions = if (hasValidPositions(response.fixedPositions)) response.fixedPositions else emptyList()
        applyFixedPositions(list, validFixedPositions)

        // Built locally so the fields are only replaced after all processing succeeds.
        val adsByCategory = LinkedHashMap<CategoryKey, MutableList<BobbleAdItem>>()
        list.forEach { item ->
            if(item.campaignAdModel.enableInTypingState){
                item.campaignAdModel.categories.forEach { category ->
                    adsByCategory.getOrPut(CategoryKey(category)) { mutableListOf() }.add(item)
                }
            }
        }

        fixedPositions = validFixedPositions
        ads = list
        this@BobbleAdSource.adsByCategory = adsByCategory
        // Both caches are cleared because their entries were derived from the previous ad list.
        adsCache.clear()
        prefixMatchAdCache.clear()

        ads.size
    }
}
