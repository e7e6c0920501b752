package ads.mint

import ads.QuickSearchInterface
import ads.datastore.SmartSuggestionDataStore
import ads.items.MiAdSuggestion
import android.os.Looper
import calsaren.enums.SourceType
import com.quadarix.smart_suggestions.DirectAdsSDK
import com.quadarix.smart_suggestions.data.ad_models.SmartSuggestionConfig
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.MainLooper.waitFor

/** Mint ads fetched in the background for the store the user types in, and handed to quick search when it asks. */
@RunWith(RobolectricTestRunner::class)
class MintAdFetchManagerTest {

    @Test
    fun aBackgroundPrefetchThatFailedIsFetchedAgainWhenQuickSearchAsks() {
        var calls = 0
        val bridge = DirectAdsSDK.adsAppInterface
        // the first fetch fails as it does with no network, the next ones get an empty list
        DirectAdsSDK.adsAppInterface = object : QuickSearchInterface by bridge {
            override suspend fun fetchAds(placementId: String?, maxAds: Int): List<AdsViewController> {
                if (++calls == 1) throw IllegalStateException("no network")
                return emptyList()
            }
        }
        runBlocking {
            SmartSuggestionDataStore.miAdsEnabled.put(true)
            SmartSuggestionDataStore.playStoreConfig.put(SmartSuggestionConfig(enableMIAds = true))
        }
        val manager = MintAdFetchManager()
        manager.init()
        // a prefetch is due once the cache time has passed since the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(7))
        waitFor { runBlocking { manager.onPrefetchAds().join() }; calls == 1 }

        var ads: List<MiAdSuggestion>? = null
        waitFor {
            ads = runBlocking { runCatching { manager.getCampaignAds(SourceType.PLAY_STORE, null, 5_000) }.getOrNull() }
            ads != null
        }
        assertEquals(emptyList<MiAdSuggestion>(), ads)
        assertEquals(2, calls)
        DirectAdsSDK.adsAppInterface = bridge
    }
}
