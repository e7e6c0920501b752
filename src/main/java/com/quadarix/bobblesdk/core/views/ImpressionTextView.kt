/*
 * Text view that calls onImpression once when at least half of it is visible, re-checking on each
 * global layout, pre-draw and draw. It stays silent afterwards until reset or onViewRecycled
 * re-arms it.
 */
package com.quadarix.bobblesdk.core.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.quadarix.bobblesdk.core.utils.ViewUtil

private const val MINIMUM_PERCENTAGE_FOR_IMPRESSION = 50

open class ImpressionTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var onImpression: (() -> Unit)? = null

    /**
     * Becomes false once the callback fires; only reset makes it true again.
     */
    private var canLogEvent = true

    init {
        // Ensures onDraw runs so the draw-time check is reached.
        setWillNotDraw(false)
    }

    private fun logImpression() {
        if (canLogEvent) {
            onImpression?.apply {
                // Example: 49% visible logs nothing; 50% fires the callback and ends further
                // checks.
                if (ViewUtil.getVisiblePercentage(this@ImpressionTextView) >= MINIMUM_PERCENTAGE_FOR_IMPRESSION) {
                    this()
                    canLogEvent = false
                }
            }
        }

    }

    /**
     * Stored as fields so detach removes the same listener objects added on attach.
     */
    private val onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener {
            logImpression()
        }
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        logImpression()
        // Returning true lets drawing continue.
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

    /**
     * Only delegates to reset, so the next content shown here can log its own impression.
     */
    fun onViewRecycled() {
        reset()
    }

    fun reset() {
        canLogEvent = true
    }

}
