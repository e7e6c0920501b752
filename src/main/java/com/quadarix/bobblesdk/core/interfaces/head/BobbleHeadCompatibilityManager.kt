/*
 * Declares head compatibility helpers: adding a list of heads as an RxJava Single, and rescaling
 * face point data held in a string.
 */
package com.quadarix.bobblesdk.core.interfaces.head

import com.quadarix.bobblesdk.core.model.BobbleHead

import io.reactivex.Single

interface BobbleHeadCompatibilityManager {
    fun addBobbleHeads(
        bobbleHeads: List<BobbleHead>,
        setDefault: Boolean,
        defaultHeadType: Int?
    ): Single<Long>

    fun scaleFaceFeaturePointsForDeprecatedRTHeads(
        facePointMap: String,
        widthHeight: Pair<Int?, Int?>,
        chinPointRatio: Pair<Float?, Float?>,
    ): String
}
