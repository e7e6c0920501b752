/*
 * Supplies a native ad as a content item. Attaching builds the ad view, starts loading it, then
 * reads the stored ad position, which serves as the column count. isReady also needs ads enabled
 * and a non-negative position. createView returns that same view, so it needs onAttach first. A
 * failed load reports the item as bound, and detaching destroys the ad because auto-destroy is
 * off.
 */
package app.galrovel

import android.view.View
import android.view.ViewGroup
import app.ads.view.NativeAdView
import app.util.Constants
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobblesdk.content.ui.interfaces.ContentItemView

class AdItem(private val contentPackId: Int, private val location: Constants.ShareSource, private val contentLocation: String) : ContentItemView() {

    /**
     * A value of -1 keeps isReady false until onAttach reads the stored position.
     */
    private var adCount = -1
    lateinit var adView : NativeAdView

    override fun isReady(): Boolean {
        return !BobbleApp.getInstance().bobblePrefs.adsDisabled().get() && adCount >= 0
    }

    override fun onAttach() {
        adView = NativeAdView(context)
        adView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        adView.shouldAutoDestroy = false
        // Only the APP location is labelled App-StickerTab; every other location gets
        // Keyboard-StickerTab.
        val source = if (location == Constants.ShareSource.APP
        ) "App-StickerTab" else "Keyboard-StickerTab"
        adView.adListener = object : NativeAdView.AdLoadListener {
            override fun onFailure() {
                injectorCallbacks.onItemBound(this@AdItem)
            }
        }
        adView.loadAd(contentPackId.toLong(),contentLocation, source, "", location)
        adCount = BobbleApp.getInstance().bobblePrefs.contentAdPosition(location, contentLocation).get()
    }

    override val columnCount: Int
        get() = adCount

    override fun createView(parent: ViewGroup): View {
        return adView
    }

    override fun onDetach() {
        adView.destroyAd()
    }
}
