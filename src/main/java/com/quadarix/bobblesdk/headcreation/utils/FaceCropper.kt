/*
 * Works out a crop box for a face found by android.media.FaceDetector and can cut it out of the
 * bitmap. getFaceRect builds the box from multiples of the eye distance around the eye midpoint,
 * can stretch it vertically, and clamps it to the bitmap. getBestFaceRect and cropFace run it for
 * each face and rank the faces by box area as a share of the bitmap's area. cropFace then crops
 * the chosen face, or throws when no face can be chosen.
 */
package com.quadarix.bobblesdk.headcreation.utils

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.media.FaceDetector
import com.quadarix.bobblesdk.headcreation.exceptions.FaceNotDetectedException
import com.quadarix.bobblesdk.headcreation.exceptions.MultipleFaceDetectedException
import kotlin.math.abs

internal object FaceCropper {
    private val TAG = FaceCropper::class.java.canonicalName

    private fun cropBitmap(bitmap: Bitmap, bitmapCrop: RectF): Bitmap {
        val left = bitmapCrop.left
        val top = bitmapCrop.top
        val width = bitmapCrop.right - left
        val height = bitmapCrop.bottom - top
        // Float edges are truncated by toInt, so a rect from 10.7 to 50.9 gives x 10 and width 40.
        return Bitmap.createBitmap(bitmap, left.toInt(), top.toInt(), width.toInt(), height.toInt())
    }

    private fun cropToFace(bitmap: Bitmap, face: FaceDetector.Face): Bitmap {
        val rect = getFaceRect(bitmap, face)
        return cropBitmap(bitmap, rect)
    }

    private fun isFaceCentered(rectImage: RectF, rectFace: RectF): Boolean {
        val maxWidthDiff = (rectImage.right - rectImage.left) * 0.2f
        val maxHeightDiff = (rectImage.bottom - rectImage.top) * 0.2f
        val widthDiff = abs(rectImage.centerX() - rectFace.centerX())
        val heightDiff = abs(rectImage.centerY() - rectFace.centerY())
        // In a 1000x800 image the face centre may be up to 200 px off horizontally and 160 px off
        // vertically.
        return if (widthDiff <= maxWidthDiff && heightDiff <= maxHeightDiff) {
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun getFaceRect(bitmap: Bitmap, face: FaceDetector.Face, enableVerticalCorrection: Boolean = true, scale: Float = 1f): RectF {
        val faceRect = RectF()
        val h = bitmap.height
        val w = bitmap.width
        // Because w and h are the bitmap's own size, the w/bitmap.width and h/bitmap.height
        // factors below are 1, so only scale changes the measurements; with scale 0.5 an eye
        // distance of 40 becomes 80.
        val fitRect = RectUtils.getFitRect(w, h, w, h)

        var eyesDistance: Float = face.eyesDistance()
        eyesDistance /= scale
        eyesDistance *= w.toFloat() / bitmap.width.toFloat()
        val midPoint: PointF = PointF()
        face.getMidPoint(midPoint)
        midPoint.x = (midPoint.x /scale)* (w.toFloat() / bitmap.width.toFloat())
        midPoint.y = (midPoint.y /scale)* (h.toFloat() / bitmap.height.toFloat())
        // This moves the midpoint down by a tenth of the eye distance, 8 px when the eye distance
        // is 80.
        midPoint.y = midPoint.y + (eyesDistance.toDouble() / 10.0).toFloat()
        var leftLen = 2.1f
        var rightLen = 2.1f
        var topLen = 2.5f
        var bottomLen = 2.8f
        val posLeft = midPoint.x
        val posRight = fitRect.right - fitRect.left - midPoint.x
        val posTop = midPoint.y
        val posBottom = fitRect.bottom - fitRect.top - midPoint.y
        // Each side's multiple drops to a smaller value when its test holds: with midpoint x 300
        // and eye distance 100, posLeft/eyesDistance is 3, which is above 2.1, so leftLen becomes
        // 1.9.
        if (leftLen < posLeft / eyesDistance || leftLen > -posRight / eyesDistance) {
            leftLen = 1.9f
        }
        if (rightLen < -posLeft / eyesDistance || rightLen > posRight / eyesDistance) {
            rightLen = 1.9f
        }
        if (topLen < posTop / eyesDistance || topLen > -posBottom / eyesDistance) {
            topLen = 2.2f
        }
        if (bottomLen < -posTop / eyesDistance || bottomLen > posBottom / eyesDistance) {
            bottomLen = 2.3f
        }
        // The box spans leftLen+rightLen eye distances across, offset by fitRect's origin; 1.9+1.9
        // at an eye distance of 100 gives a width of 380 px.
        faceRect.left = fitRect.left + (midPoint.x - leftLen * eyesDistance) * 1.0f
        faceRect.top = fitRect.top + (midPoint.y - topLen * eyesDistance) * 1.0f
        faceRect.right = fitRect.left + (midPoint.x + rightLen * eyesDistance) * 1.0f
        faceRect.bottom = fitRect.top + (midPoint.y + bottomLen * eyesDistance) * 1.0f
        // Fall back to fixed factors when the rect comes out inverted
        if (faceRect.left > faceRect.right || faceRect.top > faceRect.bottom) {
            val fallbackSideLen = 1.9
            val fallbackTopLen = 2.2
            val fallbackBottomLen = 2.3
            faceRect.left = (fitRect.left + (midPoint.x - fallbackSideLen * eyesDistance) * 1.0).toFloat()
            faceRect.top = (fitRect.top + (midPoint.y - fallbackTopLen * eyesDistance) * 1.0).toFloat()
            faceRect.right = (fitRect.left + (midPoint.x + fallbackSideLen * eyesDistance) * 1.0).toFloat()
            faceRect.bottom = (fitRect.top + (midPoint.y + fallbackBottomLen * eyesDistance) * 1.0).toFloat()
        }

        if (enableVerticalCorrection) {
            adjustVerticalBounds(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()), faceRect)
        }

        clampToBitmap(bitmap, faceRect)
        return faceRect
    }

    @JvmStatic
    @Throws(FaceNotDetectedException::class)
    fun getBestFaceRect(bitmap: Bitmap, faces: Array<FaceDetector.Face>, scale: Float): RectF {
        if (faces.isEmpty()) {
            throw FaceNotDetectedException(false)
        }
        val rectOriginal = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        var maxIntersection = 0
        var rectFaceMax: RectF? = null
        for (face in faces) {
            val rectFace = getFaceRect(bitmap, face, false, scale)
            val intersection = getOverlapPercent(rectOriginal, rectFace)
            // The first face always seeds the result, and a later face replaces it only with a
            // strictly larger area share, so ties keep the earlier face; vertical correction is
            // off here.
            if (rectFaceMax == null || intersection > maxIntersection) {
                maxIntersection = intersection
                rectFaceMax = rectFace
            }
        }
        return rectFaceMax!!
    }

    private fun getOverlapPercent(sourceRect: RectF, destRect: RectF): Int {
        // This is the box's area as a whole percent of the bitmap's area, not an intersection: a
        // 50x60 box on a 100x100 bitmap gives 30.
        val rectOriginalArea = (sourceRect.right - sourceRect.left) * (sourceRect.bottom - sourceRect.top)
        val rectFaceArea = (destRect.right - destRect.left) * (destRect.bottom - destRect.top)
        return (rectFaceArea * 100f / rectOriginalArea).toInt()
    }

    private fun adjustVerticalBounds(sourceRect: RectF, destRect: RectF) {
        val rectOriginalHeight = sourceRect.bottom - sourceRect.top
        val outOfBoundBottom = sourceRect.bottom - destRect.bottom
        val outOfBoundTop = destRect.top - sourceRect.top
        val outOfBoundBottomPercent = (outOfBoundBottom / rectOriginalHeight) * 100f
        val outOfBoundTopPercent = (outOfBoundTop / rectOriginalHeight) * 100f
        var bottom = destRect.bottom
        var top = destRect.top
        // Edges only move outward: for height 1000 and a box from 300 to 950, the bottom gap of 50
        // is 5%, so the top moves up to 50 to leave an equal gap.
        if (outOfBoundBottomPercent <= 10) {
            top = sourceRect.top + outOfBoundBottom
        } else if (outOfBoundTopPercent <= 10) {
            bottom = sourceRect.bottom - outOfBoundTop
        }
        if (bottom > destRect.bottom) {
            destRect.bottom = bottom
        }
        if (top < destRect.top) {
            destRect.top = top
        }
    }

    @Throws(FaceNotDetectedException::class, MultipleFaceDetectedException::class)
    fun cropFace(bitmap: Bitmap, faces: Array<FaceDetector.Face>): Bitmap {
        if (faces.isEmpty()) {
            throw FaceNotDetectedException(false)
        }
        var finalFace: FaceDetector.Face? = null
        val finalFaces: MutableList<FaceDetector.Face> = ArrayList<FaceDetector.Face>()
        val rectOriginal = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        for (face in faces) {
            val rectFace = getFaceRect(bitmap, face)
            val intersection = getOverlapPercent(rectOriginal, rectFace)
            // A face qualifies when its box covers at least 15% of the bitmap; the last face above
            // 45% that is also centred becomes the preferred one.
            if (intersection >= 15) {
                finalFaces.add(face)
            }
            if (intersection > 45 &&
                isFaceCentered(rectOriginal, rectFace)) {
                finalFace = face
            }
        }
        // A single qualifying face is cropped even if it is not centred; with several, the
        // preferred face is used; otherwise, including when none qualify,
        // MultipleFaceDetectedException is thrown.
        if (finalFaces.size == 1) {
            return cropToFace(bitmap, finalFaces[0])
        } else if (finalFaces.size > 0 && finalFace != null) {
            return cropToFace(bitmap, finalFace)
        } else {
            throw MultipleFaceDetectedException()
        }
    }
}
