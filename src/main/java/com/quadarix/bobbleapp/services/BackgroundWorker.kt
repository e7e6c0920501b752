/*
 * Periodic background job that runs only while the app is in the background. It flushes queued
 * events, sends a heartbeat, re-registers the user and uploads swipe logs when their prefs allow.
 * buildRequest makes the 12-hour request for a caller to enqueue under its tag, and doWork runs
 * once each period. When the app is in the foreground, the job only posts a string event on the
 * default EventBus. Any exception fails that run.
 */
package com.quadarix.bobbleapp.services

import android.content.Context

import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.quadarix.bobbleapp.BobbleApp
import de.greenrobot.event.EventBus
import app.swipe.SwipeLogger2
import app.swipe.SwipeLogger
import app.errors.MarathiKeyboardApi
import app.errors.NetworkLogger
import app.util.AppUtils
import app.util.StartupTasks

import java.util.concurrent.TimeUnit

class BackgroundWorker(context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams) {

    companion object {
        /**
         * With a 30-minute flex, WorkManager runs the job at some point in the last 30 minutes of
         * each 12-hour period.
         */
        private val periodIntervalMillis = TimeUnit.HOURS.toMillis(12)
        private val flexIntervalMillis = TimeUnit.MINUTES.toMillis(30)


        @JvmStatic
        fun buildRequest(tag: String): PeriodicWorkRequest {
            // Runs only on a connected network with the battery not low. Until both hold, the run
            // waits.
            return PeriodicWorkRequest.Builder(BackgroundWorker::class.java,
                periodIntervalMillis, TimeUnit.MILLISECONDS,
                flexIntervalMillis, TimeUnit.MILLISECONDS)
                .addTag(tag)
                .setConstraints((Constraints.Builder())
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .build())
                .build()
        }
    }

    override fun doWork(): ListenableWorker.Result {
        try {
            val context = applicationContext
            if (AppUtils.isAppInBackground(context)) {
                StartupTasks.flushEvents(context)
                NetworkLogger.sendHeartBeat(applicationContext)
                MarathiKeyboardApi.registerUser(context, false, null, false, false)
                // The pref value is cast to Boolean, so a non-Boolean value throws
                // ClassCastException, which the catch below turns into a failure.
                if (BobbleApp.getInstance().prefs.swipeLoggingEnabled().get() as Boolean) SwipeLogger.getInstance(
                    BobbleApp.getInstance().applicationContext
                ).syncSwipeToServer(false)
                if (BobbleApp.getInstance().prefs.swipeLoggingV2Enabled().get() as Boolean) SwipeLogger2.getInstance(
                    BobbleApp.getInstance().applicationContext
                ).syncSwipes()
            } else {
                EventBus.getDefault().post("connectivityReceiver")
            }
            return ListenableWorker.Result.success()
        } catch (t: Exception) {
            t.printStackTrace()
            return ListenableWorker.Result.failure()
        }
    }

}
