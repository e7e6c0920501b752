/*
 * Checks raw head-creation inputs and returns each accepted value unchanged, so callers can
 * validate inline. Rejections surface mostly as IllegalArgumentException from require,
 * requireNotNull or colour parsing, and nothing is stored.
 */
package com.quadarix.bobblesdk.headcreation.singletons

import android.graphics.Color
import android.graphics.Point
import com.google.gson.reflect.TypeToken
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil

object HeadInputValidator {

    /**
     * The input is returned as given once Color.parseColor accepts it, for example "#FF0000"; the
     * parsed int is discarded.
     */
    fun validateFaceColor(color: String?): String {
        requireNotNull(color) {
            "face color cannot be null"
        }

        // Throws IllegalArgumentException
        Color.parseColor(color)

        return color
    }

    fun validateFacePointMap(facePointMap: String?): String {

        requireNotNull(facePointMap) {
            "facePointMap cannot be null"
        }

        // The result is nullable because Gson returns null for empty JSON input.
        val parsedPointMap: Map<Long, Point>? =
            BobbleCoreSDK.getGson().fromJson<Map<Long, Point>>(
                facePointMap,
                object : TypeToken<Map<Long, Point>>() {}.type
            )

        // The map must hold exactly 72 entries. A null map already fails here, because null == 72
        // is false, so the next check only narrows the type.
        require(parsedPointMap?.size == 72)
        requireNotNull(parsedPointMap)

        return facePointMap
    }

    fun validateLocalImage(localImage: String?): String {
        requireNotNull(localImage) {
            "Local image cannot be null"
        }

        require(FileUtil.exists(localImage)) {
            "File missing: $localImage"
        }

        return localImage
    }

    /**
     * Only strings that begin with "http" are returned. A leading "/" marks a local file that must
     * exist, yet it still yields null. Null or any other form also yields null: "/sdcard/a.png"
     * gives null, while a string beginning with "https" is returned.
     */
    fun filterRemoteImageUrl(originalImage: String?): String? {
        originalImage?.run {
            if (originalImage.startsWith("/")) {
                require(FileUtil.exists(originalImage)) {
                    "File missing: $originalImage"
                }
            } else if (originalImage.startsWith("http")) {
                return originalImage
            }
        }
        return null
    }

    /**
     * The value itself is returned through apply, and zero or any negative value is rejected.
     */
    fun validateDimension(dimension: Int) = dimension.apply {
        require(dimension > 0) { "dimension cannot be less than 0" }
    }
}
