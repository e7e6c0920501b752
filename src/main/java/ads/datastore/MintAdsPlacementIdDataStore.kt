/*
 * Serves a map of placement IDs keyed by names such as APP_STORE, held in memory and backed by
 * ComplexData stored under "mint_ads_placement_id_item" with the built-in map as default.
 * registerPlacementIdConfigFlow collects the stored flow and copies each non-null value into
 * currentPlacementIds, which getPlacementIds returns. Until that flow emits, callers get the
 * built-in map.
 */
package ads.datastore

import com.squareup.moshi.Types
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.prefs.BobbleDataStore
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

object MintAdsPlacementIdDataStore : BobbleDataStore("mint_ads_placement_id_data_store") {

    private val placementIds = mapOf(
        "APP_STORE" to "1.529.4.1",
        "BROWSER" to "1.529.4.1",
        "LAUNCHER" to "1.529.4.1",
        "PLAY_STORE" to "1.529.4.1",
        "CONTACTS" to "1.529.4.1"
    )

    private var currentPlacementIds = placementIds

    private val complexData = lazy {
        // Moshi needs the Map<String, String> type spelled out because generic arguments are
        // erased at runtime.
        val type = Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)
        ComplexData(BobbleCoreSDK.applicationContext.dataStore, "mint_ads_placement_id_item", { placementIds }, type, BobbleCoreSDK.moshi)
    }

    fun getComplexData(): ComplexData<Map<String, String>> = complexData.value

    fun getPlacementIds(): Map<String, String> = currentPlacementIds

    fun registerPlacementIdConfigFlow() {
        BobbleCoreSDK.applicationScope.launch {
            // Null emissions are skipped, so the last map is kept; each call of this method starts
            // another collector.
            getComplexData().getFlow().collectLatest {
                it?.let { setPlacementIds(it) }
            }
        }
    }

    /**
     * Replaces the whole map; a direct call holds only until the flow emits again.
     */
    fun setPlacementIds(placementConfig: Map<String, String>) {
        currentPlacementIds = placementConfig
    }
}
