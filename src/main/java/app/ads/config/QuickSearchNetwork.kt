/*
 * Runs the ad and web-search API calls on Dispatchers.Default. fetchCampaignAds gathers device and
 * ad-config parameters and logs CALLED before the request, then RECEIVED or FAILED after it. A
 * thrown error becomes a failed BobbleResult. fetchWebSearch adds the search inputs to its
 * parameter map and returns the service result as is.
 */
package app.ads.config

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.api.BobbleResult
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdsResponse
import com.quadarix.smart_suggestions.data.ad_models.WebSearchResult
import calsaren.enums.ApiRequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchCampaignAds(
    campaignId: String,
    query: String,
    adSlot: String,
    adLocation: String
): BobbleResult<CampaignAdsResponse> = withContext(Dispatchers.Default) {

    val params = BobbleCoreSDK.appController.apiParamsBuilder
        .withClientId()
        .withDeviceId()
        .withAdvertisementId()
        .withLocale()
        .withVersion()
        .withLimitAdTracking()
        .withDeviceModel()
        .withUserAgent()
        .withDeviceLanguage()
        .withDeviceManufacturer()
        .build()

    // The components are taken by position, so limitAdTracking is the first value of
    // getAdvertisingIds().
    val (limitAdTracking, advertisingId) = DirectAdsSDK.adsAppInterface.getAdvertisingIds()

    val (sessionId, customSearchSession) = DirectAdsSDK.adsAppInterface.getAdsConfig()

    DirectAdsSDK.adsAppInterface.logEvent(
        adEvent = ApiRequestState.CALLED,
        adSlot,
        adLocation,
        campaignId,
        "internal_ad",
        null
    )

    // Only a thrown exception counts as failure, so a returned BobbleResult is logged as RECEIVED
    // whatever it holds.
    runCatching {
        NetworkServices.defaultService.fetchAds(
            params,
            limitAdTracking,
            // The second config value takes precedence when present
            customSearchSession ?: advertisingId,
            sessionId,
            campaignId,
            query,
            adSlot,
            "3"
        )
    }.onSuccess { result ->
        DirectAdsSDK.adsAppInterface.logEvent(
            adEvent = ApiRequestState.RECEIVED,
            adSlot,
            adLocation,
            campaignId,
            "internal_ad",
            null
        )
        // Leaves the whole withContext block with this result, which skips the fallback below.
        return@withContext result
    }.onFailure { e ->
        DirectAdsSDK.adsAppInterface.logEvent(
            adEvent = ApiRequestState.FAILED,
            adSlot,
            adLocation,
            campaignId,
            "internal_ad",
            e.toString()
        )
    }

    // This is reached only after fetchAds threw. The caller gets this generic error, and the real
    // one goes only to the FAILED log.
    BobbleResult.failure(Throwable("Api Result Failed"))
}

suspend fun fetchWebSearch(
    packageName: String?,
    searchQuery: String
): BobbleResult<WebSearchResult> = withContext(Dispatchers.Default) {

    val params = BobbleCoreSDK.appController.apiParamsBuilder
        .withDeviceId()
        .withClientId()
        .withVersion()
        .withLocale()
        .withGPSCoordinates()
        .build()
        .apply {
         // packageName is sent only when it is non-null, but searchString is always set, even when
         // empty.
         if (packageName != null) this["packageName"] = packageName
         this["searchString"] = searchQuery
    }

    // There is no runCatching here, so anything thrown by the call reaches the caller.
    val result = NetworkServices.baseUrlService.fetchWebSearch(
        params = params
    )

    result
}
