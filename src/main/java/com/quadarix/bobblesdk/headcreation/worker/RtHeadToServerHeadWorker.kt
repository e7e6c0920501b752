/*
 * Replaces a locally made head character with a server-created head by uploading its raw image in
 * a background job. The head must have exactly one variant with bobbleType below 1000, no server
 * head yet and a raw image path. enqueue checks this and schedules unique work keyed by the
 * character id, passing only that id. doWork reloads the model from HeadDB, checks again, creates
 * and saves the server head, and marks the character. It then moves the last-selected and
 * default-head preferences to the new variant when they pointed at this character. Creation or
 * save errors return retry, and missing or ineligible heads end as failure.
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
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.api.HeadCreator
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.api.HeadResponse
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.utils.HeadResponseSaver
import com.quadarix.bobblesdk.headcreation.utils.HeadSyncManager
import java.io.File
import java.util.concurrent.TimeUnit

internal class RtHeadToServerHeadWorker(context: Context, private val workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        fun enqueue(combinedHeadModel: CombinedHeadModel) {
            // Any model that fails one of these checks is ignored without scheduling anything.
            if (combinedHeadModel.headData.size == 1
                && combinedHeadModel.headData[0].bobbleType < 1000
                && !combinedHeadModel.headCharacter.hasServerHead
                && combinedHeadModel.headCharacter.rawImagePath != null
            ) {
                // Only the id travels with the request; doWork reads the current model from the
                // database.
                val data = Data.Builder()
                    .putLong("head_id", combinedHeadModel.headCharacter.id)
                    .build()
                // The job runs only while a network connection is available.
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                // LINEAR backoff adds one hour per attempt, so retries come after about 1h, 2h, 3h
                // and so on.
                val oneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(RtHeadToServerHeadWorker::class.java).setInputData(data).setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.HOURS)
                        .build()
                // Without a WorkManager instance the method returns and nothing is scheduled.
                val workManager = BobbleCoreSDK.getWorkManager() ?: return

                // KEEP with the character id as the unique name drops a repeat enqueue while this
                // head's job is still pending or running.
                workManager.enqueueUniqueWork(
                    combinedHeadModel.headCharacter.id.toString(),
                    ExistingWorkPolicy.KEEP, oneTimeWorkRequest
                )
            }
        }
    }

    override fun doWork(): Result {
        // A missing key yields the -1 default, which is treated as a permanent failure.
        val headId = workerParameters.inputData.getLong("head_id", -1)
        if (headId == -1L) {
            return logFailure("headCharacterId cannot be null")
        }
        // A head deleted since scheduling ends the job as failure, not retry.
        val combinedHeadModel = HeadDB.getInstance().headDao.getHeadById(headId) ?: return logFailure("headCharacterId = $headId doesn't exists")
        // Same checks as enqueue, repeated because the head may have gained a server head or
        // changed between scheduling and running.
        if (combinedHeadModel.headData.size == 1
            && combinedHeadModel.headData[0].bobbleType < 1000
            && !combinedHeadModel.headCharacter.hasServerHead
            && combinedHeadModel.headCharacter.rawImagePath != null
        ) {
            val imagePath = HeadSyncManager.resolveRawImagePath(combinedHeadModel.headCharacter)
                ?: return logFailure("Raw image path cannot be null")
            val imageUri = Uri.fromFile(File(imagePath))
            val savedHeadVariantId: Long = try {
                // blockingGet waits on the worker thread, and any error it throws reaches the
                // outer catch and turns into a retry.
                val headResponse = HeadCreator.createHead(imageUri, HeadCreationPreferences.getDefaultHeadType(), "available_head", existingHeadModels = combinedHeadModel.headData)
                    .blockingGet()
                // If saving or marking fails, the fetched response is discarded before the error
                // is rethrown to the outer catch.
                try {
                    val insertedId = HeadResponseSaver.insertHead(headResponse, combinedHeadModel.headCharacter)
                    // After this the character no longer passes the eligibility checks, so later
                    // enqueue or doWork calls skip it.
                    HeadDB.getInstance().headDao.markHasServerHead(headId)
                    insertedId
                } catch (error: Exception) {
                    headResponse.discard()
                    throw error
                }
            } catch (e: Exception) {
                return retryResult(e)
            }
            val gender = Gender.from(combinedHeadModel.headCharacter.gender)
            // Read before any preference is written. For example, default 42, headId 42, new
            // variant 57 sets both last-selected and default to 57.
            val previousDefaultId = HeadCreationPreferences.getDefaultHeadCharacterId(gender)
            if (HeadCreationPreferences.getDefaultHeadCharacterId(gender) == headId) {
                HeadCreationPreferences.setLastSelectedHead(savedHeadVariantId)
            }
            if (previousDefaultId == headId) {
                HeadCreationPreferences.setDefaultHead(gender, savedHeadVariantId)
            }
            return logSuccess("Server head replacement for RT ${combinedHeadModel.headCharacter.id} successfully added")
        } else {
            return logFailure("Conversion not applicable")
        }
    }

    /**
     * Result.success ends this unique work, so a later enqueue for the same id can schedule again.
     */
    private fun logSuccess(msg: String, exception: Exception? = null): Result {
        BLog.d("RtHeadToServerHeadWorker", msg, exception)
        return Result.success()
    }

    /**
     * Result.failure stops the job without any retry.
     */
    private fun logFailure(msg: String, exception: Throwable? = null): Result {
        BLog.d("RtHeadToServerHeadWorker", msg, exception)
        return Result.failure()
    }

    /**
     * Result.retry makes WorkManager run the job again after the linear backoff set in enqueue.
     */
    private fun retryResult(exception: Exception): Result {
        BLog.d("RtHeadToServerHeadWorker", "Server head creation failed, will re-attempt", exception)
        return Result.retry()
    }
}
