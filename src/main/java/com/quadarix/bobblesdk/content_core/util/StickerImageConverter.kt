/*
 * Prepares a sticker image file for sharing by choosing an output format from the receiver's
 * supported MIME types, then either copying the file into destPath unchanged or decoding and
 * re-encoding it there. prepareForSharing picks the format and returns the new path together with
 * the MIME type to announce. convertFormat keeps the image size, while convertToWebp also resizes
 * the image.
 */
package com.quadarix.bobblesdk.content_core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.FileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal object StickerImageConverter {
    private fun convertFormat(
        destPath: String,
        path: String,
        compressFormat: Bitmap.CompressFormat?
    ): String? {
        val file = File(path)
        val destFileName = FileUtil.join(destPath, file.name)
        // When no format is requested, or the path already ends with that format's extension, the
        // file is copied byte-for-byte under its own name. The check is case-sensitive, so "a.PNG"
        // is still re-encoded.
        if(compressFormat==null || (compressFormat==Bitmap.CompressFormat.PNG && path.endsWith(".png")) || (compressFormat==Bitmap.CompressFormat.WEBP && path.endsWith(".webp")) || (compressFormat==Bitmap.CompressFormat.JPEG && (path.endsWith(".jpg") || path.endsWith(".jpeg")))){
            FileUtil.copy(file.absolutePath,destFileName)
            return if (FileUtil.exists(destFileName)) {
                destFileName
            } else {
                null
            }
        }
        // The extension is swapped on the destination name, for example "/src/a.jpg" to PNG gives
        // "/d/a.jpg", then "/d/a." plus "png", so "/d/a.png"; with no extension, "/src/a" gives
        // "/d/a.png".
        val existingExt = File(path).extension
        val newFilePath =
            if (existingExt.isBlank()) {
                when (compressFormat) {
                    Bitmap.CompressFormat.WEBP -> {
                        destFileName + ".webp"
                    }
                    Bitmap.CompressFormat.JPEG -> {
                        destFileName + ".jpeg"
                    }
                    else -> {
                        destFileName + ".png"
                    }
                }
            } else {
                when (compressFormat) {
                    Bitmap.CompressFormat.WEBP -> {
                        destFileName.removeSuffix(existingExt) + "webp"
                    }
                    Bitmap.CompressFormat.JPEG -> {
                        destFileName.removeSuffix(existingExt) + "jpeg"
                    }
                    else -> {
                        destFileName.removeSuffix(existingExt) + "png"
                    }
                }
            }
        return try {
            // An undecodable source returns null before any output file is created.
            val bitmap: Bitmap = BitmapFactory.decodeFile(path) ?: return null
            File(newFilePath).createNewFile()
            val fos = FileOutputStream(newFilePath)
            try {
                // Quality 100 is used here; PNG ignores the quality value.
                bitmap.compress(compressFormat, 100, fos)
                fos.flush()
            } finally {
                fos.close()
            }
            bitmap.recycle()
            newFilePath
        } catch (e: IOException) {
            BLog.printStackTrace(e)
            null
        }
    }

    /**
     * Always re-encodes, even a source that is already WebP, at quality 70 after stretching it to
     * exactly 512×512, whatever its aspect ratio.
     */
    private fun convertToWebp(destPath: String, path: String): String? {
        val compressFormat = Bitmap.CompressFormat.WEBP
        return try {
            val bitmap =
                BitmapFactory.decodeFile(path)
                    ?: return null
            val destFileName = FileUtil.join(destPath, File(path).name)
            val existingExt = File(destFileName).extension
            val newFilePath =
                if (!existingExt.isBlank()) {
                    destFileName.removeSuffix(existingExt) + "webp"
                } else {
                    "$destFileName.webp"
                }
            val newFile = File(newFilePath)
            newFile.createNewFile()
            val resized = Bitmap.createScaledBitmap(bitmap, 512, 512, true)
            val fos = FileOutputStream(newFile.absolutePath)
            try {
                resized.compress(
                    compressFormat,
                    70,
                    fos
                )
                fos.flush()
            } finally {
                fos.close()
            }
            resized.recycle()
            newFile.absolutePath
        } catch (e: IOException) {
            BLog.printStackTrace(e)
            null
        }
    }

    /**
     * Returns the written path (null on failure) and the MIME type to announce. Formats are
     * checked in priority order: wasticker WebP, PNG, WebP, JPEG, then "image/jpg". For example,
     * ["image/jpeg","image/png"] gives a PNG. An empty list or no match copies the file unchanged
     * but labels it "image/png".
     */
    fun prepareForSharing(
        destPath: String,
        path: String,
        supportedMimeTypes: List<String>
    ): Pair<String?, String> {
        if (supportedMimeTypes.isEmpty()) {
            return convertFormat(destPath, path, null) to "image/png"
        }
        return when {
            supportedMimeTypes.contains("image/webp.wasticker") -> {
                convertToWebp(destPath, path) to "image/webp.wasticker"
            }
            supportedMimeTypes.contains("image/png") -> {
                convertFormat(destPath, path, Bitmap.CompressFormat.PNG) to "image/png"
            }
            supportedMimeTypes.contains("image/webp") -> {
                convertFormat(destPath, path, Bitmap.CompressFormat.WEBP) to "image/webp"
            }
            supportedMimeTypes.contains("image/jpeg") -> {
                convertFormat(destPath, path, Bitmap.CompressFormat.JPEG) to "image/jpeg"
            }
            // Encodes as JPEG but keeps the "image/jpg" label the receiver listed.
            supportedMimeTypes.contains("image/jpg") -> {
                convertFormat(destPath, path, Bitmap.CompressFormat.JPEG) to "image/jpg"
            }
            else -> {
                convertFormat(destPath, path, null) to "image/png"
            }
        }
    }

    /**
     * Only wasticker, WebP or PNG count as supported; a list with just JPEG types returns false,
     * even though prepareForSharing can produce JPEG.
     */
    fun isSupportedMimeType(supportedMimeTypes: List<String>): Boolean {
        if (supportedMimeTypes.isEmpty())
            return false
        return supportedMimeTypes.contains("image/webp.wasticker") ||
                supportedMimeTypes.contains("image/webp") || supportedMimeTypes.contains("image/png")
    }
}
