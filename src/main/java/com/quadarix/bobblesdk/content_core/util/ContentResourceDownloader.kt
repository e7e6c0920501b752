/*
 * Locates and downloads content assets (accessory images, wig assets and raw resource archives)
 * into cache folders through ResourceDownloader, and trims the cached files to fixed byte limits.
 * Asset folders are created under ContentCoreSDK.cacheDir on the IO dispatcher before any lookup
 * or download. Each download function starts child coroutines and joins them, so it returns only
 * after its downloads finish or fail.
 */
package com.quadarix.bobblesdk.content_core.util

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.wig.Wig
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ContentResourceDownloader {

    // Cache size limits in bytes
    private val defaultResourceCacheLimit = 150 * 1024 * 1024L
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes; the default limit above works out to 157,286,400 bytes.
     */
    private val fontCacheLimit = 20 * 1024 * 1024L

    /**
     * Each call pairs a cache key with its byte limit, and the two run one after the other.
     */
    suspend fun trimResourceCache() {
        ResourceDownloader.restrictCacheDir(
            "default_content_resource",
            defaultResourceCacheLimit
        )
        ResourceDownloader.restrictCacheDir(
            "font_content_resource",
            fontCacheLimit
        )
    }


    private suspend fun getAccessoryAssetDir(): String = withContext(Dispatchers.IO) {
        FileUtil.createDirAndGetPath(
            ContentCoreSDK.cacheDir,
            "resources", "accessories"
        )
    }

    private suspend fun getWigAssetDir(): String = withContext(Dispatchers.IO) {
        FileUtil.createDirAndGetPath(
            ContentCoreSDK.cacheDir,
            "resources", "wigs"
        )
    }

    /**
     * Only looks up a file that is already present: the joined path is returned if it exists,
     * otherwise null, and nothing is downloaded.
     */
    suspend fun getAccessoryAssetPath(assetName: String) = withContext(Dispatchers.IO) {
        val path = FileUtil.join(getAccessoryAssetDir(), assetName)
        if (FileUtil.exists(path)) path else null
    }

    suspend fun getWigAssetPath(assetName: String) = withContext(Dispatchers.IO) {
        val path = FileUtil.join(getWigAssetDir(), assetName)
        if (FileUtil.exists(path)) path else null
    }

    suspend fun downloadAccessoryResources(
        accessories: List<Accessory>
    ) = coroutineScope {
        // Launched jobs are collected so the function can wait on all of them before it returns.
        val jobs = Collections.synchronizedList(mutableListOf<Job>())
        accessories.forEach { accessory ->
            val accessoryDirectory = getAccessoryAssetDir()

            // An accessory with no front URL is skipped. A blank URL such as "  " throws, which
            // ends the whole call and cancels downloads already started in this scope.
            accessory.images?.front?.let { url ->
                if (url.trim().isEmpty())
                    throw Exception("Empty URL for accessory ID $accessory")

                jobs.add(
                    withContext(Dispatchers.IO) {
                        launch {
                            ResourceDownloader.downloadResourcesSuspend(
                                url,
                                accessoryDirectory,
                                cacheKey = "default_content_resource"
                            )
                        }
                    }
                )

            }
        }

        // Waits for every collected job. A failed child download fails the enclosing
        // coroutineScope.
        jobs.forEach { it.join() }
    }


    suspend fun downloadRawResources(
        content: Content,
        module: BobbleModule,
        forceCache: Boolean = false,
        cacheKey: String = "default_content_resource"
    ): Pair<String, Boolean> = withContext(Dispatchers.IO) {

        // A content item without a raw resources URL fails at once, before any folder is created.
        val rawResourceUrl = content.rawResourcesUrl
            ?: throw Exception("rawResources for $content empty")

        // Unlike the asset folders, this folder is created under the module's cacheDir rather than
        // the SDK's.
        val rawDir = FileUtil.createDirAndGetPath(module.cacheDir, "resources", "raw")

        val rawDirAndZipStatus = ResourceDownloader.downloadResourcesSuspend(
            url = rawResourceUrl,
            destDir = rawDir,
            cacheKey = cacheKey,
            forceCache = forceCache
        )

        // The downloaded path is paired with the downloader's Boolean, which is passed on
        // unchanged. A null path throws an exception that includes the URL.
        return@withContext rawDirAndZipStatus.first?.let {
            return@let Pair(it, rawDirAndZipStatus.second)
        } ?: throw Exception("Failed to download raw resources zip for ${content.rawResourcesUrl}")
    }

    suspend fun downloadWigResources(
        wig: Wig
    ) = coroutineScope {
        // A wig with a null id, or with null info, returns without downloading anything.
        val wigId = wig.id ?: return@coroutineScope
        val wigDirectoryPath = getWigAssetDir()

        wig.info?.also { wigAssets ->
            val jobs = Collections.synchronizedList(mutableListOf<Job>())
            wigAssets.forEach { wigAsset ->
                wigAsset.url?.let { url ->
                    if (url.trim().isEmpty())
                        throw Exception("URL empty for WIG with $wigId ")

                    jobs.add(
                        launch(Dispatchers.IO) {
                            ResourceDownloader.downloadResourcesSuspend(
                                url,
                                wigDirectoryPath,
                                cacheKey = "default_content_resource"
                            )
                        }
                    )
                }
            }

            jobs.forEach { it.join() }
        }
    }

}
