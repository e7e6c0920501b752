/*
 * Draws one horizontal line under the first line of text and lets callers switch between a bold,
 * underlined look and a smaller, faded, plain look. Both constructors read the line color, stroke
 * width and reduced text size from styled attributes. The full size is the text size at that
 * point, so the two style methods can swap back and forth.
 */
package com.quadarix.bobbleapp.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quadarix.bobbleapp.R

class UnderlinedTextView : AppCompatTextView {
    private val textBounds = Rect()
    private val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }
    var mStrokeWidth = 0F
    var drawUnderLine = true
    /**
     * Full size, taken in readAttributes after the superclass has applied any XML text size;
     * applyBoldStyle restores it.
     */
    var mTextSize = textSize
    var reducedSize = textSize

    constructor(context: Context, attributeSet: AttributeSet?)
            : super(context, attributeSet) {
        this.readAttributes(context, attributeSet, 0)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int)
            : super(context, attributeSet, defStyleAttr) {
        this.readAttributes(context, attributeSet, defStyleAttr)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val dm = context.resources.displayMetrics
        val a = context.obtainStyledAttributes(
            attrs, R.styleable.UnderlinedTextView,
            defStyle, 0
        )
        // Attributes are read by position 0 to 2. When one is absent, the color falls back to the
        // given constant and both dimensions fall back to 2dp, e.g. 4px at density 2.
        val color = a.getColor(1, 0x0FFFF000)
        this.mStrokeWidth = a.getDimension(2, 2 * dm.density)
        reducedSize = a.getDimension(0, 2 * dm.density)
        mTextSize = textSize
        a.recycle()

        this.linePaint.color = color
        this.linePaint.strokeWidth = this.mStrokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        val lineCount = this.lineCount
        if (lineCount != 0 && drawUnderLine) {
            val paddingStart = this.paddingStart.toFloat()
            val maxX = (this.width - this.paddingEnd).toFloat()
            val baseline = this.getLineBounds(0, textBounds)
            val lineY = baseline + this.mStrokeWidth * 2.0f
            canvas.drawLine(paddingStart, lineY, maxX, lineY, this.linePaint)
        }
        // The line is drawn first so the text paints over it.
        super.onDraw(canvas)
    }

    private fun withAlpha(color: Int, alpha: Float): Int {
        val a = (android.graphics.Color.alpha(color) * alpha).toInt()
        val r = android.graphics.Color.red(color)
        val g = android.graphics.Color.green(color)
        val b = android.graphics.Color.blue(color)
        return android.graphics.Color.argb(a, r, g, b)
    }

    private fun toOpaqueColor(color: Int): Int {
        val r = android.graphics.Color.red(color)
        val g = android.graphics.Color.green(color)
        val b = android.graphics.Color.blue(color)
        return android.graphics.Color.rgb(r, g, b)
    }

    fun applyReducedStyle() {
        drawUnderLine = false

        val opaque = toOpaqueColor(currentTextColor)
        typeface  = Typeface.DEFAULT
        // Alpha is stripped first, so the result is always 40% of full opacity (255 * 0.4 = 102)
        // and does not compound on repeated calls.
        setTextColor(withAlpha(opaque, 0.4f))
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, reducedSize)
        invalidate()
    }

    fun applyBoldStyle() {
        drawUnderLine = true

        val opaque = toOpaqueColor(currentTextColor)
        typeface = Typeface.DEFAULT_BOLD
        setTextColor(withAlpha(opaque, 1f))
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, mTextSize)
        invalidate()
    }
}
