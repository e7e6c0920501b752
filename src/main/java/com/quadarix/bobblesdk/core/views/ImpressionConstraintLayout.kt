/*
 * Calls onImpression once, the first time at least half of this layout is visible, then stays
 * silent until reset. The check runs on global layout, on pre-draw and in onDraw, so it is retried
 * whenever the layout moves, resizes or redraws.
 */
package com.quadarix.bobblesdk.core.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.quadarix.bobblesdk.core.utils.ViewUtil

class ImpressionConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var onImpression: (() -> Unit)? = null

    /**
     * Cleared after the callback fires and set again only by reset, which makes the impression
     * one-shot per reset.
     */
    private var canLogEvent = true

    init {
        // ViewGroups skip onDraw by default; enabling drawing lets the onDraw check run.
        setWillNotDraw(false)
    }

    private fun logImpression() {
        if (canLogEvent) {
            onImpression?.apply {
                // Example: at 30% visible nothing happens and the flag stays set, so a later pass
                // at 60% fires the callback.
                if (ViewUtil.getVisiblePercentage(this@ImpressionConstraintLayout) >= MINIMUM_PERCENTAGE_FOR_IMPRESSION) {
                    this()
                    canLogEvent = false
                }
            }
        }

    }

    /**
     * Kept in fields so onDetachedFromWindow removes the same instances it added.
     */
    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            logImpression()
        }
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        logImpression()
        // Returning true lets the draw pass go ahead.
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

    companion object {
        private const val MINIMUM_PERCENTAGE_FOR_IMPRESSION = 50
    }

}
