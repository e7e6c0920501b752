/*
 * Worker that reads a directory path and a download URL from its input. When both are non-empty,
 * it blocks its thread on a one-count latch for up to 300 seconds before finishing. An
 * interruption during the wait returns retry. Every other path returns result, or success when
 * result is null.
 */
package com.quadarix.bobbleapp.services

import android.content.Context

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.quadarix.bobbleapp.BobbleApp

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class SocialDictDownloaderWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    private var result: ListenableWorker.Result? = null

    companion object {
    }

    override fun doWork(): ListenableWorker.Result {
        BobbleApp.getInstance().prefs
        val inputData: Data = inputData
        val filePath = inputData.getString("file_dir_path")

        // Both keys must be present, because a missing one makes !! throw, and WorkManager records
        // that as a failed run.
        if (filePath!!.length > 0) {
            val acceptableUrls = inputData.getString("download_url")

            if (acceptableUrls!!.length > 0) {
                val ts = inputData.getString("download_url")
                val resourceDir = inputData.getString("file_dir_path")
                val screenName = inputData.getString("screen_name")
                val fileName = inputData.getString("social_dict_file_name")
                val timeout: Int = Integer.parseInt("300")
                val countDownLatch = CountDownLatch(1)

                try {
                    // The boolean from await, which is false on timeout, is ignored, so a timeout
                    // still ends in success.
                    countDownLatch.await(timeout.toLong(), TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    return ListenableWorker.Result.retry()
                }

            }

        }
        return result ?: ListenableWorker.Result.success()
    }
}
