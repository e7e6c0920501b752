/*
 * Uploads every head the DAO reports as unsynced through HeadSyncManager, logging each failure and
 * moving on to the next head; if any upload threw, the whole run returns retry so WorkManager runs
 * it again.
 */
package com.quadarix.bobblesdk.headcreation.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.utils.HeadSyncManager

internal class HeadSyncUpstreamWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        var success = true
        val headDB = HeadDB.getInstance()
        val allHeads = headDB.headDao.getUnsyncedHeads()
        allHeads.forEach {
            runCatching {
                HeadSyncManager.uploadCharacter(it)
            }.onFailure { exception ->
                success = false
                BLog.d("HeadSyncUpstreamWorker", "error", exception)
            }
        }
        return if (success) Result.success() else Result.retry()
    }
}
