/*
 * Fetches full details for a batch of sticker pack ids in the background and stores them. enqueue
 * packs the ids into the input data of a one-time WorkManager request that waits for a network
 * connection and uses linear one-hour backoff. doWork skips packs the user has already visited,
 * fetches the rest one at a time and updates their rows. It returns success whether or not single
 * packs fail.
 */
package com.quadarix.bobblesdk.content.utils

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.quadarix.bobblesdk.content.api.ContentApiHelper
import com.quadarix.bobblesdk.content.model.db.StickerPackModel
import com.quadarix.bobblesdk.content.room.ContentRoomDB
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import java.util.concurrent.TimeUnit

class StickerPackDownloadWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // Missing input finishes as success without doing any work.
        val stickerPackIdList = inputData.getIntArray(KEY_STICKER_PACK_ID_LIST) ?: return Result.success()
        stickerPackIdList.forEach { packId ->
            try {
                // Only unvisited packs are fetched, so visited rows are left untouched.
                val isVisited = ContentRoomDB.getInstance().stickerPackDao().isVisited(packId)
                if (!isVisited) {
                    ContentApiHelper.getStickerPackDetails(packId).onSuccess {
                        // Detail results are stored with false as the second argument, unlike the
                        // list packs.
                        ContentRoomDB.getInstance().stickerPackDao().update(StickerPackModel(it.stickerPack, false))
                    }
                }
            } catch (e: Exception) {
                // A failure is logged and the loop moves on to the next id, so one bad pack does
                // not stop the batch.
                BLog.printStackTrace(e)
            }
        }
        return Result.success()
    }

    companion object {
        private const val KEY_STICKER_PACK_ID_LIST = "sticker_pack_id_list"

        fun enqueue(stickerPackIdList: IntArray) {
            // An empty array schedules nothing.
            if (stickerPackIdList.isEmpty()) return
            val data = Data.Builder().putIntArray(KEY_STICKER_PACK_ID_LIST, stickerPackIdList).build()
            val workRequest = OneTimeWorkRequestBuilder<StickerPackDownloadWorker>()
                .setInputData(data)
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                )
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
                .build()
            // If no WorkManager is available, the request is dropped without notice.
            BobbleCoreSDK.getWorkManager()?.enqueue(workRequest)
        }
    }
}
