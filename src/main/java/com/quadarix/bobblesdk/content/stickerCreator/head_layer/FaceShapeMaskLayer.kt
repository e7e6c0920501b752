/*
 * Cuts a canvas down to the face outline given by the head's face points. drawLayer traces a
 * closed path through the contour point ids and fills it into a mask bitmap the size of the
 * canvas. It then draws that mask with DST_IN, so canvas pixels outside the outline become
 * transparent. HeadLayer runs it on the head bitmap before scaling.
 */
package com.quadarix.bobblesdk.content.stickerCreator.head_layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.stickerCreator.ContentCreationMetaData
import com.quadarix.bobblesdk.core.utils.BLog

class FaceShapeMaskLayer(contentCreationMetaData: ContentCreationMetaData, sticker: BobbleSticker) : HeadLayer(contentCreationMetaData, sticker, null) {

    companion object{
        // Face point ids of the mask outline; the first id is repeated to close it
        private val contourPointIds = arrayOf(
                14L, 20L,
                17L, 21L,
                15L, 71L,
                70L, 69L,
                52L, 53L,
                6L, 8L, 10L, 11L, 9L, 7L,
                5L, 51L, 50L, 68L, 67L, 66L,
                12L, 18L, 16L, 19L, 13L,
                14L
        )
    }

    override fun drawLayer(baseCanvas: Canvas): Boolean {
        try {
            contentCreationMetaData.bobbleHead?.let {
                it.getFeatureFacePointMap()?.let { featureFacePointMap ->
                    val path = Path()
                    // The outline starts at the first contour id.
                    path.moveTo(featureFacePointMap[contourPointIds[0]]!!.x.toFloat(), featureFacePointMap[contourPointIds[0]]!!.y.toFloat())
                    // Each segment uses point i as its control point and point i+1 as its end.
                    // Because the control point equals the segment's start, each segment is a
                    // straight line, so the outline is a polygon of 27 edges.
                    for (i in 0 .. contourPointIds.size - 2) {
                        path.quadTo(featureFacePointMap[contourPointIds[i]]!!.x.toFloat(),
                                featureFacePointMap[contourPointIds[i]]!!.y.toFloat(),
                                featureFacePointMap[contourPointIds[i +1]]!!.x.toFloat(),
                                featureFacePointMap[contourPointIds[i +1]]!!.y.toFloat())
                    }
                    path.close()

                    // The mask starts fully transparent, so only the filled outline carries alpha,
                    // with anti-aliased edges.
                    val maskBitmap = Bitmap.createBitmap(baseCanvas.width, baseCanvas.height, Bitmap.Config.ARGB_8888)
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.color = Color.BLACK
                    Canvas(maskBitmap).drawPath(path, paint)
                    // DST_IN scales the canvas pixels by the mask's alpha: inside the outline
                    // stays and outside is cleared. The black fill color itself never reaches the
                    // canvas.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

                    baseCanvas.drawBitmap(maskBitmap, 0f, 0f, paint)

                    maskBitmap.recycle()

                    return true
                }
            }
        }catch (e: Exception) {
            BLog.printStackTrace(e)
        }
        return false
    }
}
