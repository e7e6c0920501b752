/*
 * Describes one face variant: image URLs, skin color, neck offsets and feature points.
 */
package com.quadarix.bobblesdk.headcreation.model.api.sync

import android.graphics.Point
import androidx.annotation.Keep

@Keep
data class FaceVariant(
    val combinedLayerURL: String?,
    val faceFeaturePoints: HashMap<Long, Point>?,
    val faceImageURL: String?,
    val isDeleted: Boolean?,
    val skinColor: String?,
    val type: Int?,
    val neckOverX: Float?,
    val neckOverY: Float?
)
