/*
 * Chooses which expression info to serialize for a head by classifying the face from its feature
 * points. The face type's value indexes into the expression's variants, falling back to the
 * expression's own info.
 */
package com.quadarix.bobblesdk.content_core.head

import android.graphics.Point
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_core.model.expression.Info
import com.quadarix.bobblesdk.content_core.model.expression.VariantsInfo
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.BobbleHead

object ExpressionInfoProcessor {

    /**
     * At least 72 points are needed, as indices up to 65 are read. For example, y values 63=120,
     * 3=100, 65=118, 4=101 and 60=117 give two positive gaps, and 120-117=3 is below 5, so the
     * result is HAPPY_MC. Mixed or zero gaps give NORMAL.
     */
    private fun classifyFaceType(facialPoints: List<Point>): FaceType {
        if (facialPoints.size < 72) {
            return FaceType.FACE_TYPE_NORMAL
        }
        if (facialPoints[63].y - facialPoints[3].y > 0 && facialPoints[65].y - facialPoints[4].y > 0) {
            return if ((facialPoints[63].y - facialPoints[60].y) < 5) {
                FaceType.FACE_TYPE_HAPPY_MC
            } else {
                FaceType.FACE_TYPE_HAPPY_MO
            }
        } else if (facialPoints[63].y - facialPoints[3].y < 0 && facialPoints[65].y - facialPoints[4].y < 0) {
            return if ((facialPoints[54].y - facialPoints[49].y) < 25) {
                FaceType.FACE_TYPE_SAD_MC
            } else {
                FaceType.FACE_TYPE_NORMAL
            }
        } else {
            return FaceType.FACE_TYPE_NORMAL
        }
    }

    private fun getVariantInfo(
        variantsInfo: List<VariantsInfo?>,
        variantIndex: Int
    ): Info? {
        return if (variantIndex in variantsInfo.indices) {
            variantsInfo[variantIndex]?.info
        } else {
            null
        }
    }

    fun buildInfoJson(expression: Expression, head: BobbleHead): String? {
        val facialPoints = head.getFeaturePointArray() ?: return null
        val faceType = classifyFaceType(facialPoints)
        // A missing variants list, an out-of-range index or a null variant all fall back to
        // expression.info.
        val infoData = expression.variantsInfo?.let { variantsInfo ->
            // Pass faceType.value as index
            getVariantInfo(variantsInfo, faceType.value)
        } ?: expression.info
        return BobbleCoreSDK.moshi.adapter(Info::class.java).toJson(infoData)
    }

    /**
     * HAPPY_MC and HAPPY_MO share value 1, so both pick the same variant.
     */
    enum class FaceType(val value: Int) {
        FACE_TYPE_NORMAL(0),
        FACE_TYPE_HAPPY_MC(1),
        FACE_TYPE_HAPPY_MO(1),
        FACE_TYPE_SAD_MC(2)
    }
}
