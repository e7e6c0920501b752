/*
 * Keeps a RectF inside a bitmap's bounds in place, doing nothing if either argument is null.
 */
package com.quadarix.bobblesdk.headcreation.utils

import android.graphics.Bitmap
import android.graphics.RectF

// Pulls rect edges that fall outside the bitmap back inside it
fun clampToBitmap(bitmap: Bitmap?, rect: RectF?) {
    if (bitmap == null || rect == null) return
    val h = bitmap.height
    val w = bitmap.width

    if (rect.left < 0) rect.left = 0f
    // An edge that falls past the far side is reset near the middle rather than to the edge: for
    // width 500, a left edge beyond 500 becomes 240.
    if (rect.left > w) rect.left = ((w - 20) / 2).toFloat()
    if (rect.top < 0) rect.top = 0f
    if (rect.top > h) rect.top = (h / 2).toFloat()
    if (rect.right < 0) rect.right = (w / 2).toFloat()
    if (rect.right > w) rect.right = w.toFloat()
    if (rect.bottom < 0) rect.bottom = ((h - 20) / 2).toFloat()
    if (rect.bottom > h) rect.bottom = h.toFloat()
}
