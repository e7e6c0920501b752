package com.quadarix.bobblesdk.headcreation.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.quadarix.bobblesdk.headcreation.R


/**
 * A custom view that draws a mask with a circular cutout in the center.
 *
 * The circular cutout has a border and is positioned slightly above the vertical center of the view.
 * It provides a visual overlay for highlighting or focusing on a specific area within the layout.
 *
 * @param context The context the view is running in, through which it can access the current theme, resources, etc.
 * @param attrs The attributes of the XML tag that is inflating the view.
 * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource
 * that supplies default values for the view. Can be zero to not look for defaults.
 */
class GalleryMaskView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : View(context, attrs, defStyleAttr) {
        /** The bitmap used to hold the mask and draw it on the canvas. */
        private var maskBitmap: Bitmap? = null

        /** The [Paint] object used to draw the circular border of the cutout. */
        private val borderPaint = Paint()

        /** The [Paint] object used to clear the area inside the circular cutout. */
        private val clearPaint = Paint()

        /** The [Paint] object used for drawing the mask bitmap onto the canvas. */
        private val overlayPaint = Paint()

        /** The [Paint] object used to draw the background of the mask. */
        private val backgroundPaint = Paint()

        /** The radius of the circular cutout. */
        private var cutOffRadius = resources.getDimension(R.dimen.cut_off_radius).toInt()

        /** The vertical offset of the circular cutout from the center. */
        private val verticalOffset = 250f

        init {
            // An alpha of 200 out of 255 gives black at about 78% opacity.
            backgroundPaint.color = Color.argb(200, 0, 0, 0)
            clearPaint.color = Color.TRANSPARENT
            // CLEAR sets the pixels under the circle to fully transparent in the mask bitmap,
            // which punches the cutout.
            clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            borderPaint.style = Paint.Style.STROKE
            borderPaint.isAntiAlias = true
            borderPaint.strokeWidth = 4f
            borderPaint.color =
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.white,
                    null,
                )
            // Adjust the radius against 35% of the screen width
            cutOffRadius =
                (resources.displayMetrics.widthPixels * 0.35f).toInt().coerceAtMost(cutOffRadius)
        }

        /**
         * Called when the view needs to be drawn. Draws the mask bitmap onto the canvas.
         *
         * @param canvas The canvas on which to draw the view.
         */
        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // Nothing is drawn until onMeasure has created the bitmap.
            maskBitmap?.let {
                canvas.drawBitmap(it, 0f, 0f, overlayPaint)
            }
        }

        /**
         * Called to determine the size requirements for this view and all of its children.
         * Creates and draws the mask bitmap with the circular cutout.
         *
         * @param widthMeasureSpec The horizontal space requirement imposed by the parent.
         * @param heightMeasureSpec The vertical space requirement imposed by the parent.
         */
        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)
            // The mask is built from this pass's spec sizes and rebuilt when they change; it is
            // skipped while either size is zero.
            if (width > 0 && height > 0 &&
                (maskBitmap == null || maskBitmap!!.width != width || maskBitmap!!.height != height)
            ) {
                // ARGB_8888 keeps an alpha channel, which the transparent cutout needs. It costs 4
                // bytes per pixel, so 1080×1920 takes about 8.3 MB.
                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(maskBitmap!!)
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
                // The cutout centre sits verticalOffset raw pixels above the middle; for a height
                // of 1920 that puts it at y = 960 - 250 = 710. The clear must come before the
                // border, or it would erase the border.
                canvas.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat() - verticalOffset,
                    cutOffRadius.toFloat(),
                    clearPaint,
                )
                // Same centre and radius as the cutout, so the stroke outlines the hole; half the
                // stroke falls inside it.
                canvas.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat() - verticalOffset,
                    cutOffRadius.toFloat(),
                    borderPaint,
                )
            }
            // Called last, after the mask is built; super still sets the measured dimensions from
            // the specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
