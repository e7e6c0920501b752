package ads

import android.os.SystemClock
import ads.mint.MintAdFetchManager
import ads.datastore.SmartSuggestionDataStore
import calsaren.enums.SourceType
import ads.items.MiAdSuggestion
import app.ads.config.fetchCampaignAds
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.synchronizedMap
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.ad_models.AdFetchStrategy
import com.quadarix.smart_suggestions.data.ad_models.AdResponse
import com.quadarix.smart_suggestions.data.smart_suggestion.BobbleAdItem
import contacts.fetch.resolveStoreType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Fetches ads per source type using the strategy from that source's config: fetched on demand,
 * prefetched on app open per package, or prefetched in the background per source. Deferreds are
 * shared, so concurrent callers reuse one network call.
 */
class AdFetchManager {

    /**
     * SupervisorJob keeps one failed fetch or config collector from cancelling the others in this
     * scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val strategies = synchronizedMap<SourceType, AdFetchStrategy>()
    private val prefetchEnabled = synchronizedMap<SourceType, Boolean>()
    private val cacheDirLazy by lazy {
        FileUtil.join(DirectAdsSDK.cacheDir, "bobble-ad-items")
    }
    /**
     * Parallelism of 1 makes app-open and background-prefetch checks run one at a time, so their
     * timestamp checks and fetch starts do not interleave.
     */
    private val limitedDispatcher = Dispatchers.Default.limitedParallelism(1)
    private var currentPackage: String? = null
    private val requestQueue = MintAdFetchManager()

    // realtime calls data
    private val realtimeTimestamps = synchronizedMap<String, Long /* ElapsedRealtime */>()
    private val realtimeCalls = synchronizedMap<String, Deferred<AdResponse?>>()

    // prefetch calls data
    private var cachedResponses = synchronizedMap<SourceType, AdResponse>()
    private val prefetchTimestamps = synchronizedMap<SourceType, Long /* ElapsedRealtime */>()
    private val prefetchCalls = synchronizedMap<SourceType, Deferred<AdResponse?>>()

    private val callLock = ReentrantLock()

    /**
     * Until each source's config flow emits, strategies and prefetchEnabled have no entry for that
     * source.
     */
    fun init() {
        requestQueue.init()

        // Prepare strategies and prefetch configurations
        SourceType.values().forEach { sourceType ->
            scope.launch {
                launch {
                    getConfigFlow(sourceType).collect {
                        // A null config leaves the last strategy and prefetch flag in place.
                        if (it != null) {
                            strategies[sourceType] = it.internalAdsFetchingStrategy
                            prefetchEnabled[sourceType] = it.enableInternalAds
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefetches ads again if caching is allowed by the config which needs to be fetched when app opens.
     */
    fun onApplicationOpened(packageName: String) {
        requestQueue.onApplicationOpened(packageName)
        // Opening the same app again does not refetch; only a switch to another package does.
        if (packageName == currentPackage) {
            // User is within the same app. No need to fetch ads.
            return
        }
        currentPackage = packageName
        scope.launch(limitedDispatcher) {
            // Ensure ads are enabled
            if (SmartSuggestionDataStore.bobbleAdsEnabled.getOnce() != true) {
                return@launch // Exit early if ads are not enabled
            }

            // Filter for the source type of the current package and ensure prefetch is enabled
            val sourceType = resolveStoreType(packageName) ?: return@launch
            if (prefetchEnabled[sourceType] != true) {
                return@launch // Exit if prefetching is not enabled
            }

            // Ensure there's a valid strategy for this source type
            val strategy = strategies[sourceType] ?: return@launch

            // Ensure that the strategy type is correct for app open
            if (strategy.type != "prefetchAppOpen") {
                return@launch // Exit if strategy type does not match
            }

            // Check if cache duration has elapsed since last fetch
            val lastFetchTime = realtimeTimestamps[packageName] ?: 0L
            val cacheDuration = SystemClock.elapsedRealtime() - lastFetchTime
            if (cacheDuration > strategy.cacheDurationMillis) {
                // The result is not awaited here; it reaches later callers through the package
                // file cache and realtimeCalls.
                launch { getAdForRealtime(sourceType, packageName) }
            }
        }
    }

    /**
     * Prefetches ads again if caching is allowed by the config.
     *
     * @return Job
     */
    fun onPrefetchAds(): Job {
        return scope.launch(limitedDispatcher) {
            requestQueue.onPrefetchAds()

            // Ensure ads are enabled
            if (SmartSuggestionDataStore.bobbleAdsEnabled.getOnce() != true) {
                return@launch // Exit early if ads are not enabled
            }

            // Filter for the source type and ensure that prefetch is enabled
            strategies.entries.forEach { (sourceType, strategy) ->
                // Skip if prefetch is not enabled for this source type
                if (strategy.type != "prefetchBackground"
                    || prefetchEnabled[sourceType] == false
                ) return@forEach

                // Check cache duration for prefetching
                val lastPrefetchTime = prefetchTimestamps[sourceType] ?: 0L
                val cacheDuration = SystemClock.elapsedRealtime() - lastPrefetchTime
                if (cacheDuration > strategy.cacheDurationMillis) {
                    prefetchAdForAppType(sourceType)
                }
            }
        }
    }

    suspend fun getCampaignAds(
        sourceType: SourceType, packageName: String?, timeoutInMillis: Long
    ): AdResponse? {
        // A default-constructed strategy picks the branch when the config has not arrived yet.
        val strategy = strategies[sourceType] ?: AdFetchStrategy()
        return when (strategy.type) {
            "prefetchAppOpen" -> {
                fetchSubRealtimeAds(
                    sourceType = sourceType,
                    packageName = packageName,
                    timeoutInMillis = timeoutInMillis
                )
            }

            "realtime" -> {
                fetchRealtimeAds(
                    sourceType = sourceType,
                    packageName = packageName,
                    timeoutInMillis = timeoutInMillis
                )
            }

            "prefetchBackground" -> fetchPrefetchAds(
                sourceType = sourceType, timeoutInMillis = timeoutInMillis
            )

            else -> withTimeout(timeoutInMillis) { loadAds(sourceType, packageName) }
        }
    }

    suspend fun getCampaignAdsList(
        sourceType: SourceType, packageName: String?, timeoutInMillis: Long
    ): List<MiAdSuggestion>? {
        return requestQueue.getCampaignAds(
            appType = sourceType, packageName = packageName, timeout = timeoutInMillis
        )
    }

    private fun getConfigFlow(sourceType: SourceType) = when (sourceType) {
        SourceType.PLAY_STORE -> SmartSuggestionDataStore.playStoreConfig.getFlow()
        SourceType.APP_STORE -> SmartSuggestionDataStore.appStoreConfig.getFlow()
        SourceType.BROWSER -> SmartSuggestionDataStore.browserConfig.getFlow()
        SourceType.LAUNCHER -> SmartSuggestionDataStore.launcherConfig.getFlow()
        SourceType.CONTACT -> SmartSuggestionDataStore.contactConfig.getFlow()
    }

    private suspend fun loadAds(sourceType: SourceType, packageName: String?): AdResponse {
        val placementId = getPlacementId(sourceType)
        val requestId = UUID.randomUUID().toString()
        val response = fetchCampaignAds(
            campaignId = "",
            query = packageName ?: "",
            adSlot = placementId,
            adLocation = requestId
        ).getOrThrow()

        // Each item keeps its position in the response along with its placement and request ids.
        val bobbleAds = response.ads.mapIndexed { index, ad ->
            BobbleAdItem(ad, index, placementId, requestId)
        }
        return AdResponse(
            ads = bobbleAds, fixedPositions = response.fixedPositions
        )
    }

    /**
     * The lock keeps the timestamp update and the deferred registration together for callers on
     * other threads.
     */
    private fun prefetchAdForAppType(sourceType: SourceType) = callLock.withLock {
        // Stamped before the load starts, so a running fetch already counts as recent.
        prefetchTimestamps[sourceType] = SystemClock.elapsedRealtime()
        return@withLock scope.async {
            loadAds(sourceType, null).also {
                cachedResponses[sourceType] = it
                // The call is removed only after a successful load.
                prefetchCalls.remove(sourceType)
            }
        }.also {
            prefetchCalls[sourceType] = it
        }
    }

    private suspend fun fetchPrefetchAds(
        sourceType: SourceType, timeoutInMillis: Long
    ): AdResponse? {
        // Return if a prefetched response is already available
        val cachedResponse = cachedResponses[sourceType]
        // A cached prefetch is returned whatever its age. It is replaced only by the next
        // successful prefetch.
        if (cachedResponse != null) {
            return cachedResponse
        }

        // Get the prefetch call for source
        val prefetchCall = prefetchCalls[sourceType]

        // If a prefetch call is in progress, attempt to wait for its completion
        if (prefetchCall != null) {
            // This wait has no time limit. Only the new call below is limited by timeoutInMillis.
            // A failed call is skipped so that a new call is started below.
            val response = try {
                prefetchCall.await()
            } catch (_: Exception) {
                null
            }
            if (response != null) {
                return response
            }
        }

        // Otherwise, start a new prefetch call and wait for it within the timeout
        return withTimeout(timeoutInMillis) {
            // The timeout ends only this wait. The async runs in scope, so the load still finishes
            // and fills the cache.
            prefetchAdForAppType(sourceType).await()
        }
    }

    private suspend fun fetchRealtimeAds(
        sourceType: SourceType, packageName: String?, timeoutInMillis: Long
    ): AdResponse? {
        try {
            return withTimeout(timeoutInMillis) {
                getAdForRealtime(sourceType, packageName).await()
            }
        } catch (e: Exception) {
            // Any failure, including a timeout, falls back to the package file cache. The original
            // exception is rethrown when there is none.
            if (packageName == null) throw e
            return getPackageBasedCache(packageName) ?: throw e
        }
    }

    private suspend fun fetchSubRealtimeAds(
        sourceType: SourceType, packageName: String?, timeoutInMillis: Long
    ): AdResponse? {
        // Get the start time for timeout calculations
        val start = SystemClock.elapsedRealtime()

        // Attempt to get an ongoing deferred call for the package
        val ongoingCall = withTimeoutOrNull(timeoutInMillis) {
            try {
                val call = realtimeCalls[packageName]
                call?.await() // Await response if a call exists
            } catch (_: Exception) {
                null // Return null if the call fails
            }
        }
        if (ongoingCall != null) return ongoingCall

        // Attempt to get a cached response for the package
        val cachedResponse = getPackageBasedCache(packageName)
        if (cachedResponse != null) return cachedResponse

        // Calculate remaining time for the timeout for performing realtime call
        val remaining = (start + timeoutInMillis) - SystemClock.elapsedRealtime()

        // Proceed with the realtime call
        return withTimeout(remaining) {
            getAdForRealtime(sourceType, packageName).await()
        }
    }

    private fun getAdForRealtime(
        sourceType: SourceType, packageName: String?
    ): Deferred<AdResponse> {
        // Without a package there is no timestamp, sharing or file cache.
        if (packageName == null) {
            return scope.async { loadAds(sourceType, null) }
        }
        realtimeTimestamps[packageName] = SystemClock.elapsedRealtime()
        return scope.async {
            loadAds(sourceType, packageName).also {
                // The file is written before the deferred is removed, so a caller that no longer
                // finds the call can read the cache.
                putPackageBasedCache(packageName, it)
                realtimeCalls.remove(packageName)
            }
        }.also { realtimeCalls[packageName] = it } // Associate the deferred with the package
    }

    private fun getCacheDirPath() = cacheDirLazy

    /**
     * A missing file or unparsable JSON gives null.
     */
    private suspend fun getPackageBasedCache(packageName: String?) = withContext(Dispatchers.IO) {
        if (packageName == null) return@withContext null
        try {
            val cachedData =
                FileUtil.readFile(FileUtil.join(getCacheDirPath(), "$packageName.json"))
                    ?: return@withContext null

            BobbleCoreSDK.moshi.adapter(AdResponse::class.java).fromJson(cachedData)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The cache is best-effort. Write failures are ignored.
     */
    private suspend fun putPackageBasedCache(packageName: String, data: AdResponse) {
        withContext(Dispatchers.IO) {
            try {
                FileUtil.createDirAndGetPath(getCacheDirPath())
                val filePath = FileUtil.join(getCacheDirPath(), "$packageName.json")
                val adapter = BobbleCoreSDK.moshi.adapter(AdResponse::class.java).toJson(data)
                FileUtil.write(filePath, adapter)
            } catch (_: Exception) {
            }
        }
    }

    private suspend fun getPlacementId(sourceType: SourceType): String {
        return withContext(Dispatchers.Default) {
            DirectAdsSDK.adsAppInterface.getPlacementId(sourceType)
        }
    }
}
