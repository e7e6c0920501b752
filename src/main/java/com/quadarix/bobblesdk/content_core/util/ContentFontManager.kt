/*
 * Supplies typefaces for font URLs. It tries three sources in a fixed order: a font bundled in the
 * app assets, then a file already in the font directory, then a fresh download into that
 * directory. Both the cache lookup and the asset lookup match on the file name only, which is the
 * text after the URL's last "/". A failure at any step is logged and the next source is tried.
 */
package com.quadarix.bobblesdk.content_core.util

import android.graphics.Typeface
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.core.interfaces.fonts.FontManager
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContentFontManager : FontManager {
    /**
     * Downloads into the font directory and returns the first element of the downloader's pair as
     * the local path; a null path means the download gave no usable file.
     */
    private suspend fun downloadFont(
        url: String,
        timeoutInMillis: Long,
        forceCache: Boolean
    ): String? {
        return ResourceDownloader.downloadResourcesSuspend(
            url,
            getFontDir(),
            timeoutInMillis,
            false,
            "font_content_resource",
            forceCache
        ).first
    }

    /**
     * Builds the expected cache location from the URL's last path segment, for example "a/b/c.ttf"
     * becomes "<fontDir>/c.ttf", whether or not that file exists.
     */
    private fun getCachedFile(url: String): File? {
        val segments = url.split("/")
        if (segments.size < 0)
            return null
        val fileName = segments[segments.size - 1]
        return File(FileUtil.join(getFontDir(), fileName))
    }

    private fun isFontCached(url: String): Boolean {
        val segments = url.split("/")
        if (segments.size < 0)
            return false
        val fileName = segments[segments.size - 1]
        return File(FileUtil.join(getFontDir(), fileName)).exists()
    }

    /**
     * Only a URL whose last segment is exactly "obelix.ttf" maps to a bundled asset; any other
     * name gives "", which callers read as "no asset".
     */
    private fun getFontAssetPath(url: String): String {
        val segments = url.split("/")
        if (segments.size < 0)
            return ""
        return when (segments[segments.size - 1]) {
            "obelix.ttf" -> {
                "fonts/obelix.ttf"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * True when the font can be served without a download, either from assets or from a file in
     * the font directory.
     */
    override fun exists(url: String): Boolean {
        return getFontAssetPath(url).isNotEmpty() || isFontCached(url)
    }

    /**
     * The getter calls createFromAsset on every access, so each read builds a new Typeface rather
     * than reusing one.
     */
    override val defaultTypeface: Typeface
        get() = Typeface.createFromAsset(
            ContentCoreSDK.applicationContext.assets,
            "fonts/obelix.ttf"
        )

    /**
     * The directory sits under ContentCoreSDK.rootDir at resources/font and is requested again on
     * every call.
     */
    private fun getFontDir(): String {
        return FileUtil.createDirAndGetPath(ContentCoreSDK.rootDir, "resources", "font")
    }

    override suspend fun getFontTypeface(
        url: String,
        timeoutInMillis: Long,
        forceCache: Boolean,
        priority: Int
    ): Typeface? {
        // The whole lookup runs on the IO dispatcher because it checks files, reads font files and
        // may download.
        return withContext(Dispatchers.IO) {
            val assetPath = getFontAssetPath(url)
            if (assetPath.isNotEmpty()) {
                try {
                    return@withContext Typeface.createFromAsset(
                        ContentCoreSDK.applicationContext.assets,
                        assetPath
                    )
                } catch (e: Exception) {
                    BLog.printStackTrace(e)
                }
            }
            if (isFontCached(url)) {
                try {
                    val file = getCachedFile(url)
                    return@withContext Typeface.createFromFile(file?.absolutePath)
                } catch (e: Exception) {
                    BLog.printStackTrace(e)
                }
            }
            // Reached only when neither the asset nor the cached file produced a typeface; timeout
            // and forceCache are passed straight to the downloader.
            val fontPath = downloadFont(url, timeoutInMillis, forceCache)
            if (fontPath != null) {
                try {
                    return@withContext Typeface.createFromFile(fontPath)
                } catch (e: Exception) {
                    BLog.printStackTrace(e)
                }
            }
            // Null only after all three sources have failed.
            null
        }
    }
}
