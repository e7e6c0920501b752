/*
 * Image view that reports an impression once at least half of it is visible, but for Glide loads
 * it also waits until the load completes. setImageUrl and setImageUrlWithCallBack first call
 * reset, which re-arms the one-shot callback and marks the image as not loaded. The Glide listener
 * then sets isLoadComplete. The layout, pre-draw and draw checks fire onImpression on the first
 * pass that finds the image loaded and visible.
 */
package com.quadarix.bobblesdk.core.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.core.utils.ViewUtil

private const val MINIMUM_PERCENTAGE_FOR_IMPRESSION = 50

open class ImpressionImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var onImpression: (() -> Unit)? = null
    /**
     * When true, the impression may fire without waiting for isLoadComplete.
     */
    var shouldLoadExternally: Boolean = false

    private var canLogEvent = true

    /**
     * Starts true, so an image set directly can log at once; reset makes it false until the Glide
     * listener reports.
     */
    internal var isLoadComplete = true

    private fun logImpression() {
        if (canLogEvent) {
            // Example: a URL still loading at 80% visible logs nothing; after onComplete sets the
            // flag, the next layout or draw pass fires the callback.
            if (isLoadComplete || shouldLoadExternally) {
                onImpression?.apply {
                    if (ViewUtil.getVisiblePercentage(this@ImpressionImageView) >= MINIMUM_PERCENTAGE_FOR_IMPRESSION) {
                        this()
                        canLogEvent = false
                    }
                }
            }
        }

    }

    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            logImpression()
        }
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        logImpression()
        true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are added on attach and removed on detach, so checks run only while the view
        // is in a window.
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        logImpression()
    }

    fun reset() {
        canLogEvent = true
        // Clearing this keeps an earlier image's completed load from letting the new image log
        // before it has loaded.
        isLoadComplete = false
    }

    fun setImageUrl(
        url: Any?,
        loadRandomPlaceholder: Boolean = true,
        applyTransform: ((RequestBuilder<Drawable>) -> RequestBuilder<Drawable>)? = null
    ) {
        reset()
        val randomDrawable = Glide.with(this).load(url)
        // The placeholder is a solid color from GeneralUtils, so the view shows something while
        // the request runs.
        val placeHolderDrawable = if (loadRandomPlaceholder) {
            val drawableColor = GeneralUtils.getRandomDrawableColor(context)
            randomDrawable.placeholder(ColorDrawable(drawableColor))
        } else {
            randomDrawable
        }
        (applyTransform?.invoke(placeHolderDrawable) ?: placeHolderDrawable)
            .listener(object : GlideRequestListener() {
                // The value passed here decides whether impressions are allowed for this image.
                override fun onComplete(complete: Boolean) {
                    isLoadComplete = complete
                }
            })
            .into(this)
    }

    fun setImageUrlWithCallBack(
        url: Any?,
        loadRandomPlaceholder: Boolean = true,
        applyTransform: ((RequestBuilder<Drawable>) -> RequestBuilder<Drawable>)? = null,
        requestCallBack: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        reset()
        val randomDrawable = Glide.with(this).load(url)
        val placeHolderDrawable = if (loadRandomPlaceholder) {
            val drawableColor = GeneralUtils.getRandomDrawableColor(context)
            randomDrawable.placeholder(ColorDrawable(drawableColor))
        } else {
            randomDrawable
        }
        (applyTransform?.invoke(placeHolderDrawable) ?: placeHolderDrawable)
            .listener(object : GlideRequestListener() {
                override fun onComplete(complete: Boolean) {
                    // The caller is told true whenever onComplete runs, whatever its argument.
                    requestCallBack?.invoke(true)
                    isLoadComplete = complete
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the caller gets false, and the returned value is left to
                    // GlideRequestListener.
                    requestCallBack?.invoke(false)
                    return super.onLoadFailed(e, model, target, isFirstResource)
                }
            })
            .into(this)
    }

}
