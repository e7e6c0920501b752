/*
 * Pulls the signed-in user's head characters from the server once and stores them locally. A
 * preference flag records a completed pull. While the flag is unset, the worker sends an
 * authenticated GET, converts the response's userCharacters into head models and saves each one
 * through the DAO. It then sets the flag, so later runs return success without sending a request.
 */
package com.quadarix.bobblesdk.headcreation.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.androidnetworking.AndroidNetworking
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.headcreation.api.ApiEndpoints
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.api.sync.ApiSyncDownstreamResponse
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.utils.HeadCharacterUtils

internal class HeadSyncDownstreamWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        BLog.d("HeadSyncDownstreamWorker", "Syncing heads from server")
        // With no credentials there is no user to sync for, so the work fails without retrying.
        val loginCredentials = BobbleCoreSDK.crossAppInterface.getLoginCredentials() ?: return Result.failure()
        val isHeadSynced = HeadCreationPreferences.isLastSyncedFromServer()
        if (!isHeadSynced) {
            val apiResponse = runCatching {
                AndroidNetworking.get(ApiEndpoints.userCharactersUrl)
                    .addHeaders("Authorization", "Bearer ${loginCredentials.accessToken}")
                    .addQueryParameter(BobbleCoreSDK.getApiParamsBuilder().withClientId().withDeviceId().withVersion().build())
                    .addQueryParameter("userId", loginCredentials.userId)
                    .build().executeForObject(ApiSyncDownstreamResponse::class.java)
            }.getOrElse {
                BLog.w("HeadSyncDownstreamWorker", "error, retrying", it)
                return Result.retry()
            }

            // isSuccess alone is not relied on; the result must also be the expected response type
            // before it is cast.
            if (apiResponse.isSuccess && apiResponse.result is ApiSyncDownstreamResponse) {
                val characters = runCatching {
                    HeadCharacterUtils.fromSyncResponse((apiResponse.result as ApiSyncDownstreamResponse).userCharacters)
                }.onFailure {
                    BLog.w("HeadSyncDownstreamWorker", "error in parsing response", it)
                }.getOrNull()

                BLog.d("HeadSyncDownstreamWorker", "No of head characters synced from server: ${characters?.size ?: 0}")

                characters?.forEach {
                    // Each save has its own runCatching, so one record that fails to save does not
                    // block the others.
                    runCatching {
                        HeadDB.getInstance().headDao.saveHeadModel(it)
                    }.onFailure { exception ->
                        BLog.w("HeadSyncDownstreamWorker", "error in saving in database", exception)
                    }
                }
                HeadCreationPreferences.setLastSyncedFromServer(true)
                return Result.success()
            } else {
                // A non-success response is passed to the shared error handler and then retried,
                // leaving the flag unset.
                BobbleCoreSDK.crossAppInterface.handleGeneralANErrorResponse(apiResponse.error, "headSync")
                BLog.w("HeadSyncDownstreamWorker", "error in parsing response", apiResponse.error)
            }
            return Result.retry()
        } else {
            BLog.d("HeadSyncDownstreamWorker", "Heads already synced")
            return Result.success()
        }
    }
}
