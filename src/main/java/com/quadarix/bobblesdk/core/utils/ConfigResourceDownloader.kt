/*
 * Downloads a list of config asset URLs in the background, one WorkManager job per URL, and stores
 * each file in its own numbered directory under rootDirNonBootAware/configs/<configKey>/<index>.
 * downloadConfig first prunes index directories beyond the new list size, then enqueues one unique
 * job per index, replacing any earlier job for that slot. Each job derives a file name from the
 * URL, skips work if that file already exists, downloads into a shared tmp directory, then empties
 * the index directory and moves the file in. getConfigs reads back the first file found in each
 * index directory.
 */
package com.quadarix.bobblesdk.core.utils

import android.content.Context
import android.webkit.MimeTypeMap
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.cache.cache
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker run by WorkManager for one URL; the worker class passed to downloadConfig may be a
 * subclass that overrides onDownloadSuccess.
 */
open class ConfigResourceDownloader(appContext: Context, val params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    companion object {
        private const val TAG = "ResourceDownloadWorker"
        private const val INPUT_URL = "input_url"
        private const val INPUT_CONFIG_KEY = "input_config_key"
        private const val INPUT_INDEX = "input_index"
        private const val INPUT_PRIORITY = "input_priority"
        private const val MAX_RETRY = 3
        suspend fun downloadConfig(
            worker: Class<out ListenableWorker>,
            configKey: String,
            assetsToDownload: List<String>,
            priority: Int = 1,
        ) =
            withContext(Dispatchers.Default) {
                // Indices are assigned after filtering, so they stay contiguous: ["a", "  ", "b"]
                // gives a index 0 and b index 1, and directories numbered 2 and up are deleted.
                val assetsToDownloadFiltered =
                    assetsToDownload.filter { it.isNotEmpty() && !it.isBlank() }
                // Pruning runs before any job is enqueued, so index directories left from a longer
                // earlier list are removed even if the new downloads never finish.
                deleteExtraConfigs(configKey, assetsToDownloadFiltered.size)
                val items = assetsToDownloadFiltered.toTypedArray()
                for ((index, item) in items.withIndex()) {
                    val downloadConstraints: Constraints =
                        Constraints.Builder()
                            .setRequiredNetworkType(
                                NetworkType.CONNECTED,
                            ).build()
                    val inputData =
                        Data
                            .Builder()
                            .putString(INPUT_URL, item)
                            .putString(INPUT_CONFIG_KEY, configKey)
                            .putInt(INPUT_INDEX, index)
                            .putInt(INPUT_PRIORITY, priority)
                            .build()
                    // When doWork returns retry, WorkManager waits with exponential backoff
                    // starting at 5 minutes.
                    val dictionaryDownloadRequest: OneTimeWorkRequest =
                        OneTimeWorkRequest
                            .Builder(worker)
                            .setBackoffCriteria(
                                BackoffPolicy.EXPONENTIAL,
                                5,
                                TimeUnit.MINUTES,
                            ).setConstraints(downloadConstraints)
                            .setInputData(inputData)
                            .build()
                    // The unique name is configKey plus index, and REPLACE cancels any pending or
                    // running job for the same slot. If no WorkManager is available, the remaining
                    // items are not enqueued.
                    BobbleCoreSDK.getWorkManager()?.enqueueUniqueWork(
                        configKey + index.toString(),
                        ExistingWorkPolicy.REPLACE,
                        dictionaryDownloadRequest,
                    ) ?: return@withContext
                }
            }

        // Removes the index directories that are at or beyond the new asset count
        internal suspend fun deleteExtraConfigs(
            configKey: String,
            totalAssetCount: Int,
        ) = withContext(Dispatchers.IO) {
            val path = FileUtil.join(BobbleCoreSDK.rootDirNonBootAware, "configs", configKey)
            if (!FileUtil.exists(path)) {
                return@withContext
            }
            val dir = File(path)
            // Only entries whose names parse as integers at or above the count are deleted: with a
            // count of 2, "2" and "3" go while "0", "1" and non-numeric names stay.
            dir
                .listFiles { file -> file.name.toIntOrNull()?.let { it >= totalAssetCount } == true }
                ?.forEach { file -> FileUtil.delete(file) }
        }

        // Returns the first file found in each index directory of the config
        suspend fun getConfigs(configKey: String) =
            withContext(Dispatchers.IO) {
                val path = FileUtil.join(BobbleCoreSDK.rootDirNonBootAware, "configs", configKey)
                if (!FileUtil.exists(path)) {
                    emptyList<String>()
                } else {
                    // Plain files and empty directories yield no path and are skipped.
                    // File.listFiles gives no ordering guarantee, so the list is not necessarily
                    // in index order.
                    File(path)
                        .listFiles()
                        ?.filter { file -> file.exists() }
                        ?.mapNotNull { file -> file.listFiles()?.getOrNull(0)?.absolutePath }
                        .orEmpty()
                }
            }
    }

    /**
     * Hook called only after the file has been moved to its final path. The default does nothing.
     */
    open suspend fun onDownloadSuccess(
        configKey: String,
        index: Int,
        filePath: String,
    ) {
    }

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            // Missing input fails at once without retry, unlike failure(), which may retry.
            val assetKey: String = params.inputData.getString(INPUT_CONFIG_KEY) ?: return@withContext Result.failure()
            val url: String =
                params.inputData.getString(INPUT_URL)?.trim() ?: return@withContext Result.failure()
            // The literal text "null" is rejected as well.
            if (url.isEmpty() || url.isBlank() || url == "null") return@withContext Result.failure()
            val priority = params.inputData.getInt(INPUT_PRIORITY, 1)
            // Without an index, the file goes into a directory named "-1".
            val index = params.inputData.getInt(INPUT_INDEX, -1)
            val destinationRootDir =
                FileUtil.join(
                    BobbleCoreSDK.rootDirNonBootAware,
                    "configs",
                )
            val destinationDir =
                FileUtil.join(
                    destinationRootDir,
                    assetKey,
                    index,
                )
            val name = cache { process(url) }
            val ext = MimeTypeMap.getFileExtensionFromUrl(url)
            // A URL with no recognisable extension fails permanently.
            if (ext.isNullOrEmpty()) return@withContext Result.failure()
            val filePath = FileUtil.join(destinationDir, "$name.$ext")
            // A file already at the final path means an earlier run finished, so the download is
            // skipped.
            if (FileUtil.exists(filePath)) {
                return@withContext success()
            }
            val tmpDirForDownload = FileUtil.createDirAndGetPath(destinationRootDir, "tmp")
            val result =
                ResourceDownloader.downloadResourcesSuspend(
                    url,
                    tmpDirForDownload,
                    priority = priority,
                )
            // A null path from the downloader counts as a transient error and may be retried.
            if (result.first == null) {
                return@withContext failure()
            }
            // Emptying the index directory removes a file left by an earlier URL for the same
            // slot, so getConfigs sees only the new file.
            FileUtil.delete(destinationDir)
            if (FileUtil.mkdirs(destinationDir)) {
                if (FileUtil.rename(result.first as String, filePath)) {
                    onDownloadSuccess(assetKey, index, filePath)
                    return@withContext success()
                } else {
                    return@withContext failure()
                }
            } else {
                return@withContext failure()
            }
        }

    /**
     * runAttemptCount is 0 on the first run, so counts 0 to 3 retry and the run at count 4 fails,
     * for at most five runs.
     */
    fun failure(): Result =
        if (runAttemptCount > MAX_RETRY) {
            Result.failure()
        } else {
            Result.retry()
        }

    fun success(): Result = Result.success()
}
