/*
 * Declares one contract that turns a head and its attributes into a bitmap plus a map of Long keys
 * to points, or returns null.
 */
package com.quadarix.bobblesdk.content_core.interfaces.bobble_native_api

import android.graphics.Bitmap
import android.graphics.Point
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.model.HeadAttributes

interface HeadProcessor {
    fun getHeadBitmap(
        head: BobbleHead,
        headAttributes: HeadAttributes
    ): Pair<Bitmap, Map<Long, Point>>?
}
