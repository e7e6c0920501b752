package com.quadarix.bobblesdk.content_core.util

import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object WatermarkManager {
    private suspend fun getWatermarkDir(): String =
        withContext(Dispatchers.IO) {
            FileUtil.createDirAndGetPath(ContentCoreSDK.cacheDir, "resources", "watermark")
        }

    /**
     * Passing forceCache on lets callers choose whether a file already saved may be
     * used.
     */
    suspend fun getWatermark(url: String, forceCache: Boolean): Pair<String?, Boolean> {
        val dir = getWatermarkDir()
        return ResourceDownloader.downloadResourcesSuspend(
            url,
            dir,
            cacheKey = "default_content_resource",
            forceCache = forceCache,
        )
    }

    /**
     * Uses the same directory and cache key as getWatermark; the saved file is named after the
     * URL, so getWatermark finds it for that URL.
     */
    suspend fun preloadWatermark(url: String) {
        val dir = getWatermarkDir()
        ResourceDownloader.downloadResourcesSuspend(
            url,
            dir,
            cacheKey = "default_content_resource",
            forceCache = true,
        )
    }
}
