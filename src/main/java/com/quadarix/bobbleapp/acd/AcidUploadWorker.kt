/*
 * A WorkManager worker that uploads logged events through AcidEventLogger while the app is in the
 * background, plus a builder for its periodic request. buildRequest requires a connected network,
 * and each run decides on its own whether to upload.
 */
package com.quadarix.bobbleapp.acd

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util.AppUtils
import com.quadarix.bobbleapp.BobbleApp
import ime.prediction.AcidEventLogger
import java.util.concurrent.TimeUnit

class AcidUploadWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            // When the app is in the foreground the run skips the upload but still reports
            // success.
            if (AppUtils.isAppInBackground(applicationContext)) {
                AcidEventLogger.getInstance(BobbleApp.getInstance().applicationContext).uploadEvents()
            }
            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure()
        }
    }

    companion object {

        private val uploadIntervalMillis: Long = TimeUnit.MINUTES.toMillis(30)

        @JvmStatic
        fun buildRequest(tag: String, intervalTime: Long): PeriodicWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // intervalTime is in seconds, while the flex window is the fixed 30 minutes in
            // milliseconds. For example, intervalTime 3600 repeats hourly and lets each run happen
            // within the last 30 minutes of the hour.
            return PeriodicWorkRequest.Builder(
                AcidUploadWorker::class.java,
                intervalTime, TimeUnit.SECONDS, uploadIntervalMillis, TimeUnit.MILLISECONDS
            )
                .addTag(tag)
                .setConstraints(constraints)
                .build()
        }
    }
}
