/*
 * Fetches ad suggestions from DirectAdsSDK by placement id for each SourceType, and picks a fetch
 * path from the strategy type configured for that source. init must run first: it loads the
 * per-request ad count and subscribes to each source's config flow, which fills the strategy,
 * enabled-flag and placement-id maps that the other paths read. onApplicationOpened and
 * onPrefetchAds start fetches early for the "prefetchAppOpen" and "prefetchBackground" strategies,
 * gated by elapsed-time cache windows. getCampaignAds serves callers by joining a running fetch,
 * reading an in-memory cache, or fetching under a timeout. Running fetches are kept as Deferreds
 * per source, so concurrent callers share one request.
 */
package ads.mint

import ads.datastore.MintAdsPlacementIdDataStore
import ads.datastore.SmartSuggestionDataStore
import android.os.SystemClock
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.synchronizedMap
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.ad_models.MintAdFetchStrategy
import com.quadarix.smart_suggestions.data.ad_models.SmartSuggestionConfig
import contacts.fetch.resolveStoreType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import calsaren.enums.SourceType
import ads.items.MiAdSuggestion
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class MintAdFetchManager {
    /**
     * Both steps launch and return at once, so the maps stay empty until a config value arrives;
     * until then getCampaignAds finds no placement id on any branch and returns an empty list.
     */
    fun init() {
        mainScope.launch {
            // Fetch the max ad count once and reuse it for future calls
            adCount = SmartSuggestionDataStore.maxAdsPerRequest.getOnce() ?: 10
        }
        SourceType.values().forEach { appType ->
            mainScope.launch {
                launch {
                    // Each collect holds its coroutine for as long as the flow emits; a null
                    // emission keeps the previous entries for that source.
                    appType.getConfigFlow().collect {
                        if (it != null) {
                            strategies[appType] = it.mintAdFetchStrategy
                            enabledFlags[appType] = it.enableMIAds
                            // The placement id is read again on each config emission, so a stored
                            // id change takes effect only at the next emission for that source.
                            placementIds[appType] = MintAdsPlacementIdDataStore.getPlacementIds()[appType.name]
                        }
                    }
                }
            }
        }
    }

    private var currentPackageName: String? = null

    fun onApplicationOpened(packageName: String) {
        // Repeated calls with the same package return at once; opening A, then B, then A again
        // runs the checks for A again.
        if (packageName == currentPackageName) return
        currentPackageName = packageName

        // The single-parallelism dispatcher runs these checks one at a time, together with those
        // in onPrefetchAds.
        mainScope.launch(dispatcher) {
            if (SmartSuggestionDataStore.miAdsEnabled.getOnce() != true) return@launch
            val sourceType = resolveStoreType(packageName) ?: return@launch

            if (enabledFlags[sourceType] != true) return@launch
            val strategy = strategies[sourceType] ?: return@launch

            if (strategy.type != "prefetchAppOpen") return@launch

            // Only fetch new ads if the cache has expired for this package
            val lastFetchTime = realtimeFetchTimes[packageName] ?: 0L
            // Example: with cacheDurationMillis 60000, a last fetch at 100000 and now 150000, the
            // gap is 50000, which is not above 60000, so no fetch starts; with no earlier fetch, 0
            // is used, so the first open fetches once uptime exceeds the window.
            if (SystemClock.elapsedRealtime() - lastFetchTime > strategy.cacheDurationMillis) {
                // The returned Deferred is not awaited; getAdForRealtime records the fetch time
                // before it starts the call.
                launch { getAdForRealtime(sourceType, packageName) }
            }
        }
    }

    fun onPrefetchAds() = mainScope.launch(dispatcher) {
        if (SmartSuggestionDataStore.miAdsEnabled.getOnce() != true) return@launch
        strategies.forEach { (sourceType, strategy) ->
            if (strategy.type != "prefetchBackground") return@forEach
            // Unlike onApplicationOpened, a missing flag does not skip the source; only an
            // explicit false does.
            if (enabledFlags[sourceType]?.not() == true) return@forEach
            val placementIds = placementIds[sourceType] ?: return@forEach
            // Only fetch new ads if the cache has expired for this placement
            val lastFetchTime = prefetchTimes[placementIds] ?: 0L
            if (SystemClock.elapsedRealtime() - lastFetchTime > strategy.cacheDurationMillis) {
                // The call returns a Deferred without waiting for it, so the loop moves on to the
                // next source while the fetch runs.
                prefetchAdForAppType(sourceType)
            }
        }
    }

    /**
     * The timeout is in milliseconds; when the fetch does not finish in time, withTimeout throws
     * TimeoutCancellationException, except where a branch catches it. With no strategy yet, a
     * default MintAdFetchStrategy chooses the branch.
     */
    suspend fun getCampaignAds(
        appType: SourceType,
        packageName: String?,
        timeout: Long
    ): List<MiAdSuggestion>? {
        val strategy = strategies[appType] ?: MintAdFetchStrategy()
        return when (strategy.type) {
            "prefetchAppOpen" -> fetchSubRealtimeAds(appType, timeout)
            "prefetchBackground" -> fetchPrefetchAds(appType, timeout)
            "realtime" -> fetchRealtimeAds(appType, timeout)
            else -> withTimeout(timeout) { loadAds(appType) }
        }
    }

    /**
     * Order: enabled flag, placement id, last successful prefetch result, running prefetch, then a
     * new prefetch. A cached result is returned however old it is, until a later prefetch replaces
     * it.
     */
    private suspend fun fetchPrefetchAds(appType: SourceType, timeout: Long): List<MiAdSuggestion> {
        if (enabledFlags[appType] != true) return emptyList()
        val placementId = placementIds[appType] ?: return emptyList()

        // Check if we have cached results for this placement
        adsByPackage[placementId]?.let {
            return it
        }

        // A running prefetch is awaited without this call's timeout, and its failure is rethrown
        // to the caller.
        val existingCall = ongoingPrefetchCalls[appType]?.let { deferred ->
            runCatching { deferred.await() }.getOrThrow()
        }
        // The timeout stops only this wait; the async runs in mainScope, so it keeps going and can
        // still fill the cache.
        return existingCall ?: withTimeout(timeout) { prefetchAdForAppType(appType).await() }
    }

    // Here if API call fails or times out, we return the cache value from last available result
    private suspend fun fetchRealtimeAds(appType: SourceType, timeout: Long): List<MiAdSuggestion> {
        val placementId = placementIds[appType] ?: return emptyList()
        return try {
            withTimeout(timeout) { fetchAdsForPackage(placementId) }
        } catch (e: Exception) {
            // The catch also covers the timeout, so a slow call falls back to the last successful
            // realtime result for this placement.
            getPlacementIdBasedCache(appType) ?: throw e
        }
    }

    // Tries to use ongoing call, then cache, then creates new call
    private suspend fun fetchSubRealtimeAds(appType: SourceType, timeout: Long): List<MiAdSuggestion>? {
        val start = SystemClock.elapsedRealtime()
        // A running call that fails gives null here, so the code falls through to the cache.
        val ongoingCall = withTimeoutOrNull(timeout) {
            try {
                ongoingRealtimeCalls[appType]?.await()
            } catch (_: Exception) {
                null
            }
        }
        if (ongoingCall != null) {
            return ongoingCall
        }

        val cachedResult = getPlacementIdBasedCache(appType)
        if (cachedResult != null) {
            return cachedResult
        }

        val elapsed = SystemClock.elapsedRealtime()
        // All steps share one timeout budget. Example: timeout 500, start 1000, now 1300 gives 200
        // left; if the first wait used the whole budget, the value is zero or below, and
        // withTimeout throws at once.
        val newTimeout = start + timeout - elapsed

        val placementId = placementIds[appType] ?: return emptyList()
        // This direct fetch neither stores its result in the cache nor registers as a running
        // call.
        return withTimeout(newTimeout) { fetchAdsForPackage(placementId) }
    }

    private suspend fun loadAds(appType: SourceType): List<MiAdSuggestion> {
        val placementId = placementIds[appType] ?: return emptyList()
        return fetchAdsForPackage(placementId)
    }

    /**
     * The lock makes the timestamp, the async start and the registration one step relative to the
     * removal inside the async. With no placement id, "" is the key for both the timestamp and the
     * cache.
     */
    private fun prefetchAdForAppType(appType: SourceType): Deferred<List<MiAdSuggestion>> {
        fetchLock.withLock {
            val placementId = placementIds[appType] ?: ""
            prefetchTimes[placementId] = SystemClock.elapsedRealtime()
            val deferred = mainScope.async {
                val result = runCatching { loadAds(appType) }
                // Only successes are cached; a failure leaves the previous list in place.
                if (result.isSuccess) adsByPackage[placementId] = result.getOrThrow()
                // Taken under the lock, so that a fetch which ends at once is first registered.
                fetchLock.withLock { ongoingPrefetchCalls.remove(appType) }
                // A failure is rethrown to whoever awaits; the SupervisorJob keeps it from
                // cancelling mainScope.
                result.getOrThrow()
            }
            ongoingPrefetchCalls[appType] = deferred
            return deferred
        }
    }

    /**
     * adCount is read at call time, so it is 10 until init's data-store read completes.
     */
    private suspend fun fetchAdsForPackage(placementId: String): List<MiAdSuggestion> {
        return DirectAdsSDK.adsAppInterface.fetchAds(placementId, adCount).map {
            MiAdSuggestion(it, it.identifier, placementId)
        }
    }

    // Creates a new ad call; with a package name it is tracked while running and its result is cached
    private fun getAdForRealtime(
        appType: SourceType,
        packageName: String?
    ): Deferred<List<MiAdSuggestion>> {
        // Without a package name, the call is neither tracked nor cached.
        if (packageName == null) return mainScope.async { loadAds(appType) }

        // The timestamp is set before the call, so a failed fetch also blocks a refetch until the
        // window passes.
        realtimeFetchTimes[packageName] = SystemClock.elapsedRealtime()
        val deferred = mainScope.async {
            val result = runCatching { loadAds(appType) }
            if (result.isSuccess) {
                putPackageBasedCache(appType, result.getOrThrow())
                // The entry is removed only on success; a failed Deferred stays, and
                // fetchSubRealtimeAds, which awaits it, catches the error and moves on.
                ongoingRealtimeCalls.remove(appType)
            }
            result.getOrThrow()
        }
        ongoingRealtimeCalls[appType] = deferred
        return deferred
    }


    private fun SourceType.getConfigFlow(): Flow<SmartSuggestionConfig?> {
        return when (this) {
            SourceType.PLAY_STORE -> SmartSuggestionDataStore.playStoreConfig.getFlow()
            SourceType.APP_STORE -> SmartSuggestionDataStore.appStoreConfig.getFlow()
            SourceType.BROWSER -> SmartSuggestionDataStore.browserConfig.getFlow()
            SourceType.LAUNCHER -> SmartSuggestionDataStore.launcherConfig.getFlow()
            SourceType.CONTACT -> SmartSuggestionDataStore.contactConfig.getFlow()
        }
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, so later launches still
     * run.
     */
    private val mainScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val strategies = synchronizedMap<SourceType, MintAdFetchStrategy>()
    private val enabledFlags = synchronizedMap<SourceType, Boolean>()
    private val cacheDir by lazy { FileUtil.join(DirectAdsSDK.cacheDir, "mint-ad-items") }
    /**
     * A one-thread view of Dispatchers.Default that serialises the app-open and prefetch checks.
     */
    private val dispatcher = Dispatchers.Default.limitedParallelism(1)
    private val realtimeFetchTimes = synchronizedMap<String, Long>()

    // Stores a running API call
    private val ongoingRealtimeCalls = synchronizedMap<SourceType, Deferred<List<MiAdSuggestion>>>()

    // Results of the last completed API call
    private var adsByPackage = synchronizedMap<String, List<MiAdSuggestion>>()
    private val prefetchTimes = synchronizedMap<String, Long>()
    private var adCount = 10
    private val ongoingPrefetchCalls = synchronizedMap<SourceType, Deferred<List<MiAdSuggestion>>>()
    private val fetchLock = ReentrantLock()
    /**
     * Values can be null when the stored placement-id map has no entry for a source's name.
     */
    private val placementIds = synchronizedMap<SourceType, String?>()

    // In memory cache for fetched ads
    private val packageBasedAds = synchronizedMap<String, List<MiAdSuggestion>>()


    private suspend fun putPackageBasedCache(appType: SourceType, ads: List<MiAdSuggestion>) {
        withContext(Dispatchers.IO) {
            try {
                val placementId = placementIds[appType] ?: return@withContext
                packageBasedAds[placementId] = ads
            } catch (_: Exception) {
                // DO NOTHING
            }
        }
    }

    /**
     * A null source type, a missing placement id or an error gives null, which callers treat as a
     * cache miss.
     */
    private suspend fun getPlacementIdBasedCache(appType: SourceType?): List<MiAdSuggestion>? {
        return withContext(Dispatchers.IO) {
            try {
                if (appType == null) return@withContext null
                val placementId = placementIds[appType] ?: return@withContext null
                packageBasedAds[placementId]
            } catch (_: Exception) {
                // DO NOTHING
                null
            }
        }
    }
}
