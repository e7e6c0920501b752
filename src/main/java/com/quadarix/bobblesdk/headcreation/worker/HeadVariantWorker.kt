/*
 * Adds one more head variant, identified by a bobble type, to a stored head character.
 * enqueueVariant filters requests and schedules unique work keyed by character id and type, run
 * only with a network connection. doWork reloads the character and, if a server-hosted variant of
 * that type exists, syncs it instead of building a new one. Otherwise it rebuilds the variant from
 * the character's raw image with HeadCreator and saves it with HeadResponseSaver. Missing input or
 * data ends in failure, while errors during creation or saving end in retry.
 */
package com.quadarix.bobblesdk.headcreation.worker

import android.content.Context
import android.net.Uri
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
import com.quadarix.bobblesdk.headcreation.api.HeadCreator
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.utils.HeadResponseSaver
import com.quadarix.bobblesdk.headcreation.utils.HeadSyncManager
import java.io.File
import java.util.concurrent.TimeUnit

internal class HeadVariantWorker(context: Context, private val workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val headCharacterId = workerParams.inputData.getLong("head_character_id", -1L)
        val newHeadType = workerParams.inputData.getInt("new_head_type", 0)
        // The getters' defaults, 0 and -1, stand for absent input; either one ends the work as a
        // permanent failure.
        if (newHeadType == 0 || headCharacterId == -1L) {
            return logFailure("headCharacterId = $headCharacterId or newHeadType = $newHeadType cannot be null")
        }
        val combinedHeadModel = HeadDB.getInstance().headDao.getHeadById(headCharacterId)
            ?: return logFailure("headCharacterId = $headCharacterId doesn't exists")
        val headDetailsInfoModelExisting = combinedHeadModel.headData.find {
            it.bobbleType == newHeadType
        }
        if (headDetailsInfoModelExisting != null) {
            // Delete if already exists on device
            if (headDetailsInfoModelExisting.headPath.startsWith("http")) {
                // User synced head shouldn't be deleted from device
                runCatching {
                    HeadSyncManager.syncHead(headDetailsInfoModelExisting)
                }.onFailure {
                    return logFailure("Failed to sync head from server", it)
                }
                return logSuccess("Head type: $newHeadType for ${combinedHeadModel.headCharacter.id} already exists")
            }
        }
        // A null raw path fails the work before anything is deleted, so the existing local variant
        // is kept.
        val headRawImagePath = HeadSyncManager.resolveRawImagePath(combinedHeadModel.headCharacter)
            ?: return logFailure("Raw image path cannot be null")
        // The local entry of this type is removed once the raw image path is resolved, so the new
        // variant replaces it.
        if (headDetailsInfoModelExisting != null) {
            HeadDB.getInstance().headDao.deleteHeadData(headDetailsInfoModelExisting)
        }
        val backdropUri = Uri.fromFile(File(headRawImagePath))
        try {
            // This is a blocking call
            val head = HeadCreator.createHead(
                backdropUri,
                newHeadType,
                "available_head",
                existingHeadModels = combinedHeadModel.headData
            ).blockingGet()
            try {
                HeadResponseSaver.saveHead(head, combinedHeadModel.headCharacter)
            } catch (exception: Exception) {
                // If saving fails, the newly created head is discarded before the exception is
                // rethrown to the outer catch, which turns it into a retry.
                head.discard()
                throw exception
            }
        } catch (exception: Exception) {
            // Only Exception is caught here; any exception from creation or saving, including the
            // rethrow above, schedules a retry, and by then the old local variant has already been
            // deleted.
            return retryOnError(exception)
        }
        return logSuccess("Head type: $newHeadType for ${combinedHeadModel.headCharacter.id} successfully added")
    }

    /**
     * Logs at debug level and returns failure, which WorkManager does not reschedule.
     */
    private fun logFailure(msg: String, exception: Throwable? = null): Result {
        BLog.d(TAG, msg, exception)
        return Result.failure()
    }

    private fun logSuccess(msg: String, exception: Exception? = null): Result {
        BLog.d(TAG, msg, exception)
        return Result.success()
    }

    private fun retryOnError(exception: Exception): Result {
        BLog.d(TAG, "Server head creation failed, will re-attempt", exception)
        return Result.retry()
    }

    companion object {
        private const val TAG = "HeadVariantWorker"

        fun enqueueVariant(combinedHeadModel: CombinedHeadModel, newHeadType: Int) {
            // A request is dropped when the character has a single variant whose type is 1000 or
            // lower, when the character id is negative, when newHeadType is 1000 or lower, or when
            // there is no raw image to rebuild from.
            if (combinedHeadModel.headData.size == 1 && combinedHeadModel.headData[0].bobbleType <= 1000) {
                return
            } else if (combinedHeadModel.headCharacter.id < 0 || newHeadType <= 1000) {
                return
            } else if (combinedHeadModel.headCharacter.rawImagePath == null) {
                return
            }
            val inputData = Data.Builder()
                .putInt("new_head_type", newHeadType)
                .putLong("head_character_id", combinedHeadModel.headCharacter.id)
                .build()
            val worker = OneTimeWorkRequest.Builder(HeadVariantWorker::class.java)
                .setInputData(inputData)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS).build()
            val workManager = BobbleCoreSDK.getWorkManager() ?: return
            // The unique name joins id and type, so character 42 with type 1005 gives "42_1005";
            // KEEP leaves an already pending request for that pair in place and drops the new one.
            workManager.enqueueUniqueWork(
                "${combinedHeadModel.headCharacter.id}_$newHeadType",
                ExistingWorkPolicy.KEEP,
                worker
            )
        }
    }
}
