/*
 * Deletes one synced head from the server in the background. enqueueDelete schedules a one-time
 * request that needs a network connection and carries the server sync id. doWork reads that id
 * back and passes it to HeadSyncManager.
 */
package com.quadarix.bobblesdk.headcreation.worker

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.utils.HeadSyncManager
import java.util.concurrent.TimeUnit

internal class HeadSyncDeleteWorker(context: Context, private val workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        // Without an id the work fails permanently rather than retrying, since no later attempt
        // could supply it.
        val syncId = workerParams.inputData.getString("server_sync_id") ?: return Result.failure()
        runCatching {
            HeadSyncManager.deleteHeadFromServer(syncId)
        }.onFailure {
            BLog.w(TAG, "error", it)
            // An exception yields retry, which WorkManager spaces out using the linear one-hour
            // backoff set in enqueueDelete.
            return Result.retry()
        }.onSuccess {
            BLog.d(TAG, "success deleting head")
            return Result.success()
        }
        return Result.success()
    }

    companion object {
        private const val TAG = "HeadSyncDeleteWorker"
        fun enqueueDelete(serverId: String) {
            val syncData = Data.Builder().putString("server_sync_id", serverId).build()
            val worker = OneTimeWorkRequest.Builder(HeadSyncDeleteWorker::class.java)
                .setInputData(syncData)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS).build()
            val workManager = BobbleCoreSDK.getWorkManager() ?: return
            // The server id is the unique work name, so with KEEP a second delete for the same id
            // is dropped while one is still pending; if the SDK has no WorkManager, nothing is
            // scheduled.
            workManager.enqueueUniqueWork(serverId, ExistingWorkPolicy.KEEP, worker)
        }
    }
}
