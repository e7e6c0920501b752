package ads.mint

import android.view.View

/**
 * One ad of the ad client, bound into a suggestion card. The app hands these in from its ad
 * client (QuickSearchInterface.fetchInternalAds); where the client is not served it hands in none.
 */
interface AdsViewController {
    val identifier: String?
    val title: String?
    val iconUrl: String?

    fun bindRootView(rootView: View)
    fun loadAd()
    fun showAd()
    fun onPause()
    fun onStop()
    fun onDestroy()
}
