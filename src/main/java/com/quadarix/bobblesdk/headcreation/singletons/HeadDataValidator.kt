package com.quadarix.bobblesdk.headcreation.singletons

import android.graphics.Color
import java.io.File

/**
 * Checks the values of a head handed in through [HeadCompatibilityImpl] before they are stored.
 * The validate* calls throw IllegalArgumentException for values a stored head cannot work with.
 */
internal object HeadDataValidator {

    /**
     * Keeps http(s) urls and local paths of files that exist. A blank value, or a local path whose
     * file is missing, becomes null, so the head is stored without a raw image.
     */
    fun filterRemoteImageUrl(path: String?): String? {
        if (path.isNullOrBlank()) {
            return null
        }
        if (path.startsWith("http")) {
            return path
        }
        return if (File(path).isFile) path else null
    }

    /**
     * The head image must be a local file that exists.
     */
    fun validateLocalImage(path: String?): String {
        require(!path.isNullOrBlank()) { "Head image path is empty" }
        require(File(path).isFile) { "Head image not found: $path" }
        return path
    }

    fun validateFacePointMap(facePointMap: String?): String {
        require(!facePointMap.isNullOrBlank()) { "Face point map is empty" }
        return facePointMap
    }

    /**
     * A width or height must be positive; -1 from an undecodable image is rejected here.
     */
    fun validateDimension(dimension: Int): Int {
        require(dimension > 0) { "Invalid head dimension: $dimension" }
        return dimension
    }

    /**
     * A face tone that is not a colour Color.parseColor understands is dropped to null.
     */
    fun validateFaceColor(faceTone: String?): String? {
        if (faceTone.isNullOrBlank()) {
            return null
        }
        return try {
            Color.parseColor(faceTone)
            faceTone
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
