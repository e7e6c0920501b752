package ads.items

import ads.mint.AdsViewController
import calsaren.models.SmartSuggestion

/** An ad of the ad client, shown as a suggestion card. */
class MiAdSuggestion(
    private val adsViewController: AdsViewController,
    val identifier: String?,
    private val placementId: String?,
) : SmartSuggestion() {
    fun getAdsViewController(): AdsViewController = adsViewController

    override val isLoggable: Boolean get() = true
    override fun placementId(): String? = placementId
    override fun provider(): String? = "mint"
}
