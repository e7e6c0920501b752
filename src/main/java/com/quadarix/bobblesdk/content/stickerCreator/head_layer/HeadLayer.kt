/*
 * Draws the user's head image onto a sticker canvas, sized and placed by the sticker's
 * CustomHeadDetails. drawLayer first rescales those details from their original size to the canvas
 * size. It takes the head bitmap and face points from the add-on processor when one is given, or
 * else decodes the head file, and can cut the head to the face outline with FaceShapeMaskLayer. It
 * then scales the head so the chin lands at the target position and rotates it about that point.
 * Failures are logged and reported as false.
 */
package com.quadarix.bobblesdk.content.stickerCreator.head_layer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri
import com.quadarix.bobblesdk.content.model.api.CustomHeadDetails
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.stickerCreator.BaseStickerCreator
import com.quadarix.bobblesdk.content.stickerCreator.ContentCreationMetaData
import com.quadarix.bobblesdk.content_core.head.HeadAddOnProcessor
import com.quadarix.bobblesdk.core.utils.BLog
import java.io.File

open class HeadLayer(
    contentCreationMetaData: ContentCreationMetaData,
    sticker: BobbleSticker,
    private val headAddOn: HeadAddOnProcessor?
) : BaseStickerCreator(contentCreationMetaData, sticker) {

    /**
     * When true, the head is decoded mutable so FaceShapeMaskLayer can draw into it before
     * scaling; set this before calling drawLayer.
     */
    var applyFaceMask = false

    /**
     * Scales position x by the width ratio, and y and height by the height ratio, leaving angle as
     * copied. Example: an original of 500x500 on a 250x250 canvas gives 0.5, so x 240, y 300 and
     * height 200 become 120, 150 and 100. When the sizes already match, the input object itself is
     * returned.
     */
    private fun scaleHeadDetails(customHeadDetails: CustomHeadDetails, scaledWidth: Int, scaledHeight: Int): CustomHeadDetails {
        val scaleX = (scaledWidth * 1f)/(customHeadDetails.originalWidth)
        val scaleY = (scaledHeight * 1f)/(customHeadDetails.originalHeight)
        if (scaleX == 1f && scaleY == 1f) return customHeadDetails
        val scaledCustomHeadDetails = CustomHeadDetails(customHeadDetails)
        scaledCustomHeadDetails.originalHeight = customHeadDetails.originalHeight
        scaledCustomHeadDetails.originalWidth = customHeadDetails.originalWidth
        with(scaledCustomHeadDetails.position) {
            height = (customHeadDetails.position.height * scaleY).toInt()
            x = (customHeadDetails.position.x * scaleX).toInt()
            y = (customHeadDetails.position.y * scaleY).toInt()
        }
        return scaledCustomHeadDetails
    }

    open fun drawLayer(baseCanvas: Canvas): Boolean {
        try {
            val bobbleHead = contentCreationMetaData.bobbleHead ?: return false
            val customHeadDetails = sticker.customHeadDetails ?: return false
            val scaledCustomHeadDetails = scaleHeadDetails(customHeadDetails, baseCanvas.width, baseCanvas.height)
            // The head file must exist even when the add-on supplies the bitmap; otherwise
            // drawLayer returns false.
            val file = File(Uri.parse(bobbleHead.headPath).path ?: "")
            if (!file.exists()) {
                throw Exception("Head path $file doesn't exists")
            }
            var options: BitmapFactory.Options? = null
            if (applyFaceMask) {
                options = BitmapFactory.Options()
                options.inMutable = true
            }
            val featureFacePointMap = bobbleHead.getFeatureFacePointMap() ?: return false
            val headPair = headAddOn?.getHeadBitmapAndPoints()
            val headBitmap = headPair?.first ?: BitmapFactory.decodeFile(file.absolutePath, options)
            val headFacialPointsMap = headPair?.second ?: featureFacePointMap
            // 11 is the chin point id
            val chinPoint = headFacialPointsMap[11L] ?: throw Exception("Facial point for chin missing")
            val dimen = scaledCustomHeadDetails.position
            // This ratio makes the chin's y land at position.height in the scaled head. Example: a
            // chin y of 400 and a height of 200 give 0.5, so a 600x800 head becomes 300x400 with
            // the chin at y 200.
            val ratio = dimen.height.toFloat()/chinPoint.y

            if (applyFaceMask) {
                with(Canvas(headBitmap)) {
                    FaceShapeMaskLayer(contentCreationMetaData, sticker).drawLayer(this)
                }
            }

            val scaledHeight = (headBitmap.height * ratio).toInt()
            val scaledBitmapOpt = Bitmap.createScaledBitmap(
                    headBitmap,
                    (scaledHeight * (headBitmap.width.toDouble() / headBitmap.height)).toInt(),
                    scaledHeight,
                    false)
            val scaledBitmap = scaledBitmapOpt ?: throw Exception("Scaled bitmap is null")

            val scaledChinPoint = Point((chinPoint.x * ratio).toInt(), (chinPoint.y * ratio).toInt())
            // The translation moves the scaled chin onto (position.x, position.y).
            val tx = dimen.x - scaledChinPoint.x
            val ty = dimen.y - scaledChinPoint.y

            val matrix = Matrix()
            matrix.postTranslate(tx.toFloat(), ty.toFloat())
            // The rotation is applied after the translation, about that same chin point, so the
            // chin stays fixed; an angle of 90 gives no rotation.
            matrix.postRotate(90f - dimen.angle, dimen.x.toFloat(), dimen.y.toFloat())
            val paint = Paint(Paint.FILTER_BITMAP_FLAG)

            baseCanvas.drawBitmap(scaledBitmap, matrix, paint)

            return true
        }catch (e: Exception) {
            BLog.printStackTrace(e)
        }
        return false
    }
}
