/*
 * Copies app assets or downloads URLs into a destination directory, unzipping ".zip" downloads,
 * and keeps timestamp marker files so a cache group can be trimmed to a size limit. The blocking
 * downloadResource shares one download per URL through a map of CountDownLatches and runs the work
 * on the Rx io scheduler. The suspending downloadResourcesSuspend shares one download per URL
 * through a map of lazy Deferreds started in a long-lived supervisor scope. Both paths write under
 * a ".tmp" name, rename on success, and then judge the result by whether the final path exists.
 * Saving with a cache key writes a "<path>.0" marker and registers the parent directory under that
 * key, which restrictCacheDir later reads to evict the least recently accessed files.
 */
package com.quadarix.bobblesdk.core.utils

import app.util.ZipUtils
import com.androidnetworking.AndroidNetworking
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.prefs.ResourcesCacheDatastore
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object ResourceDownloader {
    /**
     * Maps a URL to the latch that blocking callers wait on while its download runs. The entry is
     * removed and counted down when the download completes or errors.
     */
    private val queue = ConcurrentHashMap<String, CountDownLatch>()
    /**
     * Maps a URL to its in-flight download so concurrent suspend callers share one job. Inserts
     * happen inside synchronized(jobQueue).
     */
    private val jobQueue = ConcurrentHashMap<String, Deferred<String?>>()
    /**
     * The SupervisorJob stops one failed download from cancelling sibling jobs or the scope, and
     * the handler logs exceptions from launched jobs.
     */
    private val lifetimeCoroutineScope = CoroutineScope(
        SupervisorJob() + BobbleDispatcher.download +
            CoroutineExceptionHandler { _, e -> BLog.printStackTrace(e) }
    )

    /**
     * Create a file just next to the given [path], which can be used to store the last
     * accessed time of file.
     */
    private suspend fun createLastAccessedTimeFile(cacheKey: String, path: String) {
        // The marker sits beside the file with ".0" appended, e.g. "/cache/a.png" gives
        // "/cache/a.png.0". restrictCacheDir finds markers by that suffix and strips it to get
        // back the file.
        val lastAccessedTimeFilePath = "$path.0"
        // The parent directory, not the file, is registered, because eviction lists every marker
        // inside each registered directory.
        FileUtil.getParent(path)?.let { registerForClearance(cacheKey, it) }
        FileUtil.create(lastAccessedTimeFilePath)
        // Writes the current epoch millis, so each cache hit refreshes the file's access time.
        FileUtil.write(lastAccessedTimeFilePath, System.currentTimeMillis().toString())
    }

    /**
     * Blocks the calling thread and returns the final path, or null when the copy, download or
     * unzip fails.
     */
    private fun downloadResourceInternal(url: String, destDir: String): String? {
        // Asset URLs skip the network check and are copied straight into destDir under the URL's
        // file name.
        if (url.startsWith("file:///android_asset/")) {
            val sourceAssetName = url.removePrefix("file:///android_asset/")
            val path = FileUtil.join(destDir, FileUtil.getFileNameFromUrl(url))
            return try {
                val inputStream: InputStream =
                    BobbleCoreSDK.applicationContext.assets.open(sourceAssetName)
                inputStream.use { input ->
                    FileOutputStream(path).use { output ->
                        return if (FileUtil.copy(input, output)) path else null
                    }
                }
            } catch (e: Exception) {
                BLog.printStackTrace(e)
                null
            }
        }

        if (!NetworkUtil.isInternetConnected(BobbleCoreSDK.applicationContext)) {
            return null
        }

        val fileName = FileUtil.getFileNameFromUrl(url) ?: return null
        // Downloading under a ".tmp" name keeps a partial file away from the final path, which
        // callers test for existence to decide success.
        val tmpFileName = "$fileName.tmp"
        val request = AndroidNetworking.download(url, destDir, tmpFileName).build()
        val response = try {
            request.executeForDownload()
        } catch (e: Exception) {
            null
        }
        // A thrown exception and an unsuccessful response both end here as null.
        if (response?.isSuccess != true) {
            BLog.printStackTrace(Exception("Failed to download resource: $url"))
            return null
        }
        return if (url.endsWith(".zip")) {
            val downloadedZipFilePath = FileUtil.join(destDir, tmpFileName)
            // For "pack.zip", the archive is downloaded as "pack.zip.tmp", unzipped into
            // "pack.tmp", then renamed to "pack", which is the ".zip"-stripped path callers check.
            val destinationFilePath = FileUtil.join(destDir, fileName.removeSuffix(".zip") + ".tmp")
            if (!ZipUtils.unzip(
                    downloadedZipFilePath,
                    destinationFilePath
                )
            ) {
                return null
            }
            FileUtil.rename(destinationFilePath, destinationFilePath.removeSuffix(".tmp"))
            destinationFilePath.removeSuffix(".tmp")
        } else {
            val tmpFilePath = FileUtil.join(destDir, tmpFileName)
            val destinationFilePath = FileUtil.join(destDir, fileName)
            // Plain files go from "name.tmp" to "name"; callers confirm success by checking that
            // the final path exists.
            FileUtil.rename(tmpFilePath, destinationFilePath)
            destinationFilePath
        }
    }

    /**
     * Returns an existing file at once when checkCache or forceCache is set. Otherwise it starts
     * or joins the single download for url and, unless async or forceCache is set, waits for it
     * and returns the final path if it exists. A timeoutInMillis of -1 means wait without limit;
     * async and forceCache return null without waiting.
     */
    fun downloadResource(
        url: String,
        destDir: String,
        async: Boolean = false,
        timeoutInMillis: Long = -1,
        checkCache: Boolean = false,
        forceCache: Boolean = false
    ): String? {
        if (checkCache || forceCache) {
            val filePath = FileUtil.join(destDir, FileUtil.getFileNameFromUrl(url))
                .removeSuffix(".zip")
            if (FileUtil.exists(filePath)) {
                return filePath
            }
        }
        // Only the caller whose latch wins putIfAbsent starts the download; others wait on the
        // winner's latch, so each URL is fetched by one download at a time.
        var latch = queue[url]
        if (latch == null) {
            val newLatch = CountDownLatch(1)
            latch = queue.putIfAbsent(url, newLatch) ?: newLatch
            if (latch === newLatch) Completable.fromAction {
                downloadResourceInternal(url, destDir)
            }.doOnComplete {
                // Removing the latch before counting down lets a later call start a fresh download
                // instead of reusing a released latch.
                queue.remove(url)?.countDown()
            }.doOnError {
                queue.remove(url)?.countDown()
            }.subscribeOn(Schedulers.io()).subscribe()
        }
        if (async || forceCache) {
            return null
        }
        try {
            if (timeoutInMillis == -1L) {
                latch.await()
            } else {
                // A timed-out or interrupted wait falls through to the existence check below,
                // while the download keeps running in the background.
                latch.await(timeoutInMillis, TimeUnit.MILLISECONDS)
            }
        } catch (e: InterruptedException) {
            BLog.printStackTrace(e)
        }
        // Success is judged by the file on disk, so a file left by an earlier run also counts.
        val fileName = FileUtil.getFileNameFromUrl(url) ?: return null
        val filePath = FileUtil.join(destDir, fileName).removeSuffix(".zip")
        if (FileUtil.exists(filePath)) {
            return filePath
        }
        return null
    }

    /**
     * Suspending counterpart of downloadResourceInternal, run on the download dispatcher, that
     * fetches through download with the given priority.
     */
    private suspend fun downloadResourceInternalSuspend(
        url: String,
        destDir: String,
        priority: Int
    ): String? = withContext(BobbleDispatcher.download) {
        if (url.startsWith("file:///android_asset/")) {
            val sourceAssetName = url.removePrefix("file:///android_asset/")
            val path = FileUtil.join(destDir, FileUtil.getFileNameFromUrl(url))
            runCatching {
                BobbleCoreSDK.applicationContext.assets.open(sourceAssetName)
                    .use { input ->
                        FileOutputStream(path).use { output ->
                            return@withContext if (FileUtil.copy(input, output)) path else null
                        }
                    }
            }.onFailure { BLog.printStackTrace(it) }
            return@withContext null
        }

        if (!NetworkUtil.isInternetConnected(BobbleCoreSDK.applicationContext)) {
            return@withContext null
        }

        val fileName = FileUtil.getFileNameFromUrl(url) ?: return@withContext null
        val tmpFileName = "$fileName.tmp"
        runCatching {
            // getOrThrow rethrows a failed result so onFailure logs it and returns null.
            download(url, destDir, tmpFileName, priority).getOrThrow()
        }.onFailure {
            BLog.w("ResourceDownloader", "Failed to download: $url", it)
            return@withContext null
        }
        return@withContext if (url.endsWith(".zip")) {
            val downloadedZipFilePath = FileUtil.join(destDir, tmpFileName)
            val destinationFilePath = FileUtil.join(destDir, fileName.removeSuffix(".zip") + ".tmp")
            if (!ZipUtils.unzip(
                    downloadedZipFilePath,
                    destinationFilePath
                )
            ) {
                return@withContext null
            }
            FileUtil.rename(destinationFilePath, destinationFilePath.removeSuffix(".tmp"))
            destinationFilePath.removeSuffix(".tmp")
        } else {
            val tmpFilePath = FileUtil.join(destDir, tmpFileName)
            val destinationFilePath = FileUtil.join(destDir, fileName)
            FileUtil.rename(tmpFilePath, destinationFilePath)
            destinationFilePath
        }
    }

    /**
     * @return First: file path, or null if it is not available
     * Second: true if the download was started or awaited, false if the cached file was used
     */
    suspend fun downloadResourcesSuspend(
        url: String,
        destDir: String,
        timeoutInMillis: Long = -1,
        checkCache: Boolean = true,
        cacheKey: String? = null,
        forceCache: Boolean = false,
        priority: Int = 1
    ): Pair<String?, Boolean> = withContext(BobbleDispatcher.download) {
        // Whenever the flag is false, no download was awaited: either the cached file was
        // returned, or forceCache started a download and returned null.
        if (checkCache || forceCache) {
            val filePath =
                FileUtil.join(destDir, FileUtil.getFileNameFromUrl(url))
                    .removeSuffix(".zip")
            if (FileUtil.exists(filePath)) {
                cacheKey?.let {
                    createLastAccessedTimeFile(it, filePath)
                }
                return@withContext filePath to false
            }
        }
        if (!FileUtil.exists(destDir)) {
            FileUtil.createDirAndGetPath(destDir)
        }
        // The check and insert are synchronized so two callers cannot both create a job for one
        // URL. The job is LAZY so it is stored before it starts; otherwise its finally could
        // remove the entry before the insert, leaving a finished job in the map.
        val job = synchronized(jobQueue) {
            jobQueue[url] ?: let {
                lifetimeCoroutineScope.async<String?>(start = CoroutineStart.LAZY) {
                    try {
                        return@async downloadResourceInternalSuspend(
                            url,
                            destDir,
                            priority
                        )
                    } finally {
                        // The finally runs on success, failure or cancellation, so the next
                        // request for the URL starts a new download.
                        jobQueue.remove(url)
                    }
                }.also {
                    jobQueue[url] = it
                    it.start()
                }
            }
        }
        // forceCache callers only trigger the background download and must ask again later for the
        // file.
        if (forceCache) {
            return@withContext null to false
        }
        if (timeoutInMillis == -1L) {
            job.await()
        } else {
            // On timeout withTimeout throws out of this function. It cancels only this wait: the
            // shared job belongs to lifetimeCoroutineScope and keeps running.
            withTimeout(timeoutInMillis) {
                job.await()
            }
        }

        // A job that finished without producing the final path gives null paired with true.
        val fileName = FileUtil.getFileNameFromUrl(url) ?: return@withContext null to true
        val filePath = FileUtil.join(destDir, fileName).removeSuffix(".zip")
        if (!FileUtil.exists(filePath)) {
            return@withContext null to true
        }
        cacheKey?.let {
            createLastAccessedTimeFile(it, filePath)
        }
        filePath to true
    }

    private suspend fun registerForClearance(cacheKey: String, parent: String) {
        ResourcesCacheDatastore.addPathToCacheGroup(cacheKey, parent)
    }

    /**
     * Launches eviction on the lifetime scope and returns its Job at once. If registered
     * directories total at least sizeInBytes, it deletes the oldest marked files and their markers
     * until the total is at or below the limit. Example: 120 bytes with a 100 limit and an oldest
     * 30-byte file gives 90 bytes after one deletion.
     */
    suspend fun restrictCacheDir(key: String, sizeInBytes: Long): Job {
        return lifetimeCoroutineScope.launch {
            // A failed require throws inside the launched coroutine, so the scope's handler logs
            // it and the caller is not affected.
            require(sizeInBytes > 0) { "Size must be greater than 0" }
            val allPaths: Set<String> = ResourcesCacheDatastore.getCachePathMap(key)
            BLog.d("restrictCacheDir", "allPaths: $allPaths")
            var totalFileSize = 0L
            allPaths.forEach { path ->
                totalFileSize += FileUtil.size(path)
            }
            BLog.d("restrictCacheDir", "totalFileSize: $totalFileSize")
            if (totalFileSize < sizeInBytes) {
                return@launch
            }
            val lastAccessedFileStack = mutableListOf<CacheEntry>()
            allPaths.forEach { path ->
                File(path).listFiles()?.forEach { lastAccessedFile ->
                    if (lastAccessedFile.name.endsWith(".0")) {
                        val lastAccessedTime =
                            FileUtil.readFile(lastAccessedFile.absolutePath)?.toLongOrNull()
                        // Markers whose contents are not a number are skipped, so their files are
                        // never evicted here.
                        if (lastAccessedTime != null) {
                            lastAccessedFileStack.add(
                                CacheEntry(
                                    lastAccessedFile.absolutePath.removeSuffix(".0"),
                                    lastAccessedTime.toLong()
                                )
                            )
                        }
                    }
                }
            }
            if (lastAccessedFileStack.size > 1) {
                lastAccessedFileStack.sortByDescending {
                    it.lastAccessedTime
                }
            }
            // The loop also stops when markers run out, even if the total is still above the
            // limit.
            while (totalFileSize > sizeInBytes) {
                if (lastAccessedFileStack.isEmpty()) {
                    break
                }
                // Oldest entry sits at the end after the descending sort
                val filePathToDelete: CacheEntry = lastAccessedFileStack.removeLast()
                val lastAccessedPath = filePathToDelete.filePath + ".0"
                totalFileSize -= FileUtil.size(filePathToDelete.filePath)
                if (!FileUtil.delete(filePathToDelete.filePath)) {
                    Result.failure<Unit>(Exception("Unable to delete ${filePathToDelete.filePath}"))
                }
                if (!FileUtil.delete(lastAccessedPath)) {
                    Result.failure<Unit>(Exception("Unable to delete $lastAccessedPath"))
                }
            }
            BLog.d("restrictCacheDir", "totalFileSize after cleaning: $totalFileSize")
        }
    }

    /**
     * Adds a marker only to an existing file that has none, so an existing access time is not
     * reset.
     */
    suspend fun scanNewFile(filePath: String, cacheKey: String) {
        withContext(Dispatchers.IO) {
            val lastAccessedTimeFilePath = "$filePath.0"
            if (FileUtil.exists(filePath) && !FileUtil.exists(lastAccessedTimeFilePath)) {
                createLastAccessedTimeFile(cacheKey, filePath)
            }
        }
    }

    /**
     * Pairs a cached file path, which is the marker path without ".0", with the marker's timestamp
     * for ordering eviction.
     */
    data class CacheEntry(
        val filePath: String,
        val lastAccessedTime: Long
    )
}
