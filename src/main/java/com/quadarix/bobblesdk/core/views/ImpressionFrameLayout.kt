/*
 * Frame layout that calls onImpression once when at least half of it is visible, re-checking on
 * every global layout, pre-draw and draw. After firing it stays silent until reset re-arms it.
 */
package com.quadarix.bobblesdk.core.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.quadarix.bobblesdk.core.utils.ViewUtil

private const val MINIMUM_PERCENTAGE_FOR_IMPRESSION = 50

open class ImpressionFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var onImpression: (() -> Unit)? = null

    /**
     * One-shot guard: false after the callback fires, true again only through reset.
     */
    private var canLogEvent = true

    init {
        // Without this, a ViewGroup with no background skips onDraw and its check there.
        setWillNotDraw(false)
    }

    private fun logImpression() {
        if (canLogEvent) {
            onImpression?.apply {
                // Example: a view 40% on screen logs nothing; once scrolling brings it to 50% or
                // more, the next pass fires and disables further calls.
                if (ViewUtil.getVisiblePercentage(this@ImpressionFrameLayout) >= MINIMUM_PERCENTAGE_FOR_IMPRESSION) {
                    this()
                    canLogEvent = false
                }
            }
        }

    }

    /**
     * Held as fields so the exact same listeners can be removed on detach.
     */
    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            logImpression()
        }
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        logImpression()
        // True means the draw pass is not cancelled.
        true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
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
    }

}
