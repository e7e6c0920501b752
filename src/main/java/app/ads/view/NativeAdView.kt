/*
 * Shows a native ad image inside a FrameLayout that owns its own AdManager. loadAd hands this view
 * to AdManager.initAds as the AdListener, so the manager answers through onAdLoadStart,
 * onAdLoadSuccess and onAdLoadFailure. A success from the matching provider runs inflateAd. That
 * inflates the layout, loads the ad preview with Glide, logs a displayed or failed impression when
 * the image request ends, and opens the ad's click URL on tap. Failures reach the optional
 * AdLoadListener, and detaching from the window resets the manager unless shouldAutoDestroy is
 * false.
 */
package app.ads.view

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ads.AdListener
import app.ads.AdManager
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import databinding.LayoutNativeAdResponsiveBinding
import app.util.Constants
import app.util.DebugLog

class NativeAdView : FrameLayout, AdListener {

    /**
     * Whether to destroy the ad when the view is detached from the window
     * Default: true
     */
    var shouldAutoDestroy = true

    /**
     * Only failures are reported through it; when it is null they are dropped.
     */
    var adListener: AdLoadListener? = null

    /**
     * One manager per view; loadAd, destroyAd, the load callbacks and the inflated image view all
     * share it.
     */
    val adManager = AdManager()

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {}

    /**
     * Inflates the native ad layout and loads the ad image into it.
     */
    private fun inflateAd() {
        // attachToParent is true, so the inflated layout becomes a child of this view before the
        // ad is checked; a missing ad still leaves it in place.
        val binding = LayoutNativeAdResponsiveBinding.inflate(
            LayoutInflater.from(context), this, true
        )
        val adImageView = binding.adImage
        adImageView.adManager = adManager
        val bobbleNativeAd = adManager.nativeAd
        if (bobbleNativeAd == null) {
            if (adListener != null) {
                adListener!!.onFailure()
            }
            return
        }
        val requestBuilder = Glide.with(context).load(bobbleNativeAd.previewResourceURL)
        // The same random-colour helper tints the background in onAdLoadStart and here supplies
        // the placeholder shown until the image arrives.
        val loadResource: Int = GeneralUtils.getRandomDrawableColor(context)
        requestBuilder
            .placeholder(ColorDrawable(loadResource))
            .centerCrop()
            .listener(object : GlideRequestListener() {
                // Both branches log the same fields and differ only in the request state. The
                // fields are read again through adManager.nativeAd, with safe calls, when Glide
                // reports, not from the local captured above.
                override fun onComplete(success: Boolean) {
                    if (success) {
                        adManager.logImpressionEvent(
                            "BobbleAPI",
                            "native",
                            adManager.nativeEventId,
                            adManager.nativeAd?.title,
                            Constants.RequestState.DISPLAYED,
                            adManager.nativeAd?.previewResourceType,
                            adManager.nativeAd?.recommendationIdentifier,
                            "",
                            adManager.nativeAd?.source
                        )
                    } else {
                        adManager.logImpressionEvent(
                            "BobbleAPI",
                            "native",
                            adManager.nativeEventId,
                            adManager.nativeAd?.title,
                            Constants.RequestState.FAILED,
                            adManager.nativeAd?.previewResourceType,
                            adManager.nativeAd?.recommendationIdentifier,
                            "",
                            adManager.nativeAd?.source
                        )
                    }
                }
            })
            .into(adImageView)
        adImageView.setOnClickListener {
            // The tap reads the ad captured at inflation; a null or empty URL makes the click do
            // nothing.
            val clickURL = bobbleNativeAd.clickURL
            if (clickURL == null || clickURL.isEmpty()) {
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(clickURL)
            // Needed because the view's context need not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // If no app handles the URI, startActivity throws; the error is only logged and the
            // tap has no effect.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                DebugLog.printStackTrace(e)
            }
        }
    }

    override fun onAdLoadStart(adManager: AdManager?,adType: Constants.AdType) {
        setBackgroundColor(GeneralUtils.getRandomDrawableColor(context))
    }

    override fun onAdLoadSuccess(adManager: AdManager?,adType: Constants.AdType) {
        val provider = adManager?.nativeSource
        // Any other source leaves the view as it is and does not call adListener.
        if (provider === Constants.AdProvider.BOBBLE_API){
            inflateAd()
        }
    }

    override fun onAdLoadFailure(adManager: AdManager?,adType: Constants.AdType) {
        adListener?.onFailure()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With the flag off, the caller has to call destroyAd itself.
        if (shouldAutoDestroy) {
            destroyAd()
        }
    }

    /**
     * Initialises and loads a native ad into this view.
     */
    fun loadAd(
        id: Long,
        type: String,
        placementLocation: String,
        subLocation: String,
        location: Constants.ShareSource
    ) {
       // Passing this view makes it the listener for this manager's load callbacks.
       adManager.initAds(id,type,placementLocation,subLocation,
            location,
            this
            ,true, false, false)
    }


    /**
     * Resets the ad manager.
     */
    fun destroyAd() {
        adManager.reset()
    }

    /**
     * Listener to pass callbacks from the ad loading flow
     */
    interface AdLoadListener {
        fun onFailure()
    }
}
