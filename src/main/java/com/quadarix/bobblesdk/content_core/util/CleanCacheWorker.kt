/*
 * Clears cached content in the background: schedule() enqueues a single delayed run under one
 * unique name, and when it fires doWork() trims the downloaded-resource cache and asks every
 * registered module to clean its own cache at the same time.
 */
package com.quadarix.bobblesdk.content_core.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class CleanCacheWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // coroutineScope does not return until both launched jobs have finished, so
        // Result.success() is only delivered once both clean-ups are done.
        return coroutineScope {
            launch { ContentResourceDownloader.trimResourceCache() }
            launch {
                ContentCoreSDK.forEachModule() {
                    // Each module's cleanCache() is wrapped on its own, so a failing module is
                    // silently skipped and the remaining modules are still cleaned.
                    try {
                        it.cleanCache()
                    } catch (e: Throwable) {
                    }
                }
            }
            // Success is reported even when a module's cleanCache() threw, because those errors
            // are swallowed above.
            Result.success()
        }
    }

    companion object {
        fun schedule() {
            // Runs once, 30 minutes after being enqueued
            val cacheRequest =
                OneTimeWorkRequest.Builder(CleanCacheWorker::class.java)
                    .setInitialDelay(1800000L, TimeUnit.MILLISECONDS)
                    .build()
            // With KEEP, a run already pending or running under "clean-cache" wins and this
            // request is dropped; if getWorkManager() returns null, nothing is scheduled.
            BobbleCoreSDK.getWorkManager()?.enqueueUniqueWork(
                "clean-cache",
                ExistingWorkPolicy.KEEP,
                cacheRequest
            )
        }
    }
}
