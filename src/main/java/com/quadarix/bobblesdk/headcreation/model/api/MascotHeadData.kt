/*
 * One mascot face variant. validate throws when type, image URL, skin colour or a dimension is
 * missing, or when a dimension is zero.
 */
package com.quadarix.bobblesdk.headcreation.model.api

import android.graphics.Point
import java.util.HashMap

/**
 * @suppress
 **/
class MascotHeadData {
    /**
     * validate does not check the feature points.
     */
    var faceFeaturePoints: HashMap<Int, Point>? = null
    var faceImageURL: String? = null
    var height: Int? = null
    var width: Int? = null
    var skinColor: String? = null
    var type: Int? = null
    fun validate() {
        if (type == null ||
            faceImageURL == null ||
            skinColor == null ||
            width == null ||
            height == null ||
            width == 0 ||
            (height != null && height == 0)
        ) throw IllegalArgumentException("Corrupt data received from server")
    }
}
