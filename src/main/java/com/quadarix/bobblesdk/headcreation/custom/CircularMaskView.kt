package com.quadarix.bobblesdk.headcreation.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.quadarix.bobblesdk.headcreation.R

/**
 * A custom view that fills its area with an overlay color and draws a white circular border in the center.
 *
 * @param context The context of the view.
 * @param attrs The attribute set from the XML layout file.
 * @param defStyleAttr The default style attribute resource to apply to this view.
 */
class CircularMaskView
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
        /**
         * The [Paint] object used to draw the circle's border.
         */
        var paint = Paint()

        /**
         * The [Paint] object used to draw the mask's overlay color.
         */
        private var maskPaint = Paint()

        // The setter takes a color resource ID and stores the resolved color, so reading the
        // property returns a color int rather than the ID that was set.
        var overlayColor: Int = 0
            set(value) {
                field = ContextCompat.getColor(context, value)
                maskPaint.color = field
                invalidate()
            }

        init {
            paint.color = Color.parseColor("#FFFFFF")
            paint.strokeWidth = context.resources.getDimension(R.dimen.stroke_width)
            paint.style = Paint.Style.STROKE
            paint.isAntiAlias = true
            // SRC_OVER blends the border normally on top of the overlay already drawn.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }

        /**
         * Fills the view with the overlay color and draws the circular border over it.
         *
         * @param canvas The [Canvas] to draw on.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val centerX: Float = width.toFloat() / 2
            val centerY: Float = height.toFloat() / 2
            // The radius comes from the width only, so the circle spans the full width. In a view
            // taller than it is wide, overlay remains above and below the circle.
            val radius: Float = width.toFloat() / 2
            // The overlay is drawn first so the border lands on top of it; nothing clears the
            // circle's interior.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
            canvas.drawCircle(centerX, centerY, radius - 1, paint)
        }
    }
