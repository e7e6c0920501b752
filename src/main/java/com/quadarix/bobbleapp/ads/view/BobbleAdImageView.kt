/*
 * Image view that logs an ad impression while it draws, using the native or banner ad held by an
 * attached AdManager. The type field picks the ad: "native" or "banner". Any other value,
 * including the empty default, logs nothing. The caller must set both adManager and type before
 * drawing for any event to fire.
 */
package com.quadarix.bobbleapp.ads.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import app.ads.AdManager

import app.util.Constants

class BobbleAdImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(
    context,
    attrs
) {
    val viewCache = mutableMapOf<Int, View>()
    var type = ""
    var adManager: AdManager? = null
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a manager, the image still draws but no event is logged.
        val manager = adManager ?: return
        // The manager's displayed flags gate logging, and nothing in this view sets them, so each
        // redraw logs again while the flag stays false.
        if (!manager.nativeDisplayed && type == "native") {
            val nativeRecommendationAd =
                manager.nativeAd ?: return
            val recommendationName = nativeRecommendationAd.title
            manager.logImpressionEvent(
                "BobbleAPI",
                "native",
                manager.nativeEventId,
                recommendationName,
                Constants.RequestState.DISPLAYED,
                nativeRecommendationAd.previewResourceType,
                nativeRecommendationAd.recommendationIdentifier,
                "",
                nativeRecommendationAd.source
            )
        } else if (!manager.bannerDisplayed && type == "banner") {
            val bannerRecommendationAd =
                manager.bannerAd ?: return
            val recommendationName = bannerRecommendationAd.title
            manager.logImpressionEvent(
                "BobbleAPI",
                "banner",
                manager.bannerEventId,
                recommendationName,
                Constants.RequestState.DISPLAYED,
                bannerRecommendationAd.previewResourceType,
                bannerRecommendationAd.recommendationIdentifier,
                "",
                bannerRecommendationAd.source
            )
        }
    }
}
