/*
 * Fetches a connection character from the server and turns it into a BobbleHead, looked up either
 * by sync server id and name or by share key and share id. Both entry points defer the work to
 * subscription with Single.fromCallable and go through one POST request. The response is then
 * converted: every head model is saved to HeadDB and every head is handed to a sync before one
 * head is returned. Failures, including the request's own error, reach the subscriber as the
 * Single's error.
 */
package com.quadarix.bobblesdk.headcreation.utils

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.headcreation.api.ApiEndpoints
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.api.sync.GetConnectionCharacterResponse
import io.reactivex.Single
import app.request.RequestFactory

internal object ConnectionCharacterLoader {

    fun fetchCharacterBySyncId(
        characterSyncId: Long,
        characterName: String,
        downloadSource: String,
    ): Single<BobbleHead> {
        // The request and the database writes run synchronously inside the callable, so the
        // subscriber's scheduler decides which thread they block.
        return Single.fromCallable {
            loadBySyncId(characterSyncId, characterName, downloadSource)
        }
    }

    fun fetchCharacterByShareKey(
        connectionCharacterShareKey: String,
        connectionCharacterShareId: String,
        downloadSource: String,
    ): Single<BobbleHead> {
        return Single.fromCallable {
            loadByShareKey(connectionCharacterShareKey, connectionCharacterShareId, downloadSource)
        }
    }

    private fun loadBySyncId(
        characterSyncId: Long,
        characterName: String,
        downloadSource: String,
    ): BobbleHead {
        val response = requestConnectionCharacter(
            characterSyncId = characterSyncId,
            characterName = characterName,
            connectionCharacterShareKey = null,
            connectionCharacterShareId = null,
            downloadSource = downloadSource,
        )
        return response.toBobbleHead()
    }

    private fun loadByShareKey(
        connectionCharacterShareKey: String,
        connectionCharacterShareId: String,
        downloadSource: String,
    ): BobbleHead {
        val response = requestConnectionCharacter(
            characterSyncId = null,
            characterName = null,
            connectionCharacterShareKey = connectionCharacterShareKey,
            connectionCharacterShareId = connectionCharacterShareId,
            downloadSource = downloadSource,
        )
        return response.toBobbleHead()
    }

    private fun requestConnectionCharacter(
        characterSyncId: Long?,
        characterName: String?,
        connectionCharacterShareKey: String?,
        connectionCharacterShareId: String?,
        downloadSource: String,
    ): GetConnectionCharacterResponse {
        // An identifying key goes into the body only when its argument is non-null, so the sync-id
        // path sends the server id and name and the share path sends the key and id; the last
        // three keys are sent on every call.
        val params = HashMap<String, String>().apply {
            characterSyncId?.let {
                put("connectionCharacterSyncServerId", it.toString())
            }
            characterName?.let {
                put("connectionCharacterName", it)
            }
            connectionCharacterShareKey?.let {
                put("connectionCharacterShareKey", it)
            }
            connectionCharacterShareId?.let {
                put("connectionCharacterShareId", it)
            }
            put("faceFeaturePointType", "dlibv1")
            put("downloadSource", downloadSource)
            put("dataFormat", "v2")
        }
        // The body gets both the identifying map and the SDK's version, client id and device id
        // params, and the bearer token is read from the login credentials at call time.
        val response = RequestFactory.post(ApiEndpoints.connectionCharacterUrl)
            .addBodyParameter(params)
            .addHeaders(
                "Authorization",
                "Bearer " + BobbleCoreSDK.crossAppInterface.getLoginCredentials().accessToken
            )
            .addBodyParameter(
                BobbleCoreSDK.getApiParamsBuilder().withVersion()
                    .withClientId()
                    .withDeviceId()
                    .build(),
            )
            .build()
            .executeForObject(GetConnectionCharacterResponse::class.java)

        // If the result is not a GetConnectionCharacterResponse, response.error is thrown, and
        // fromCallable turns it into the Single's error.
        return response.result as? GetConnectionCharacterResponse
            ?: throw response.error
    }

    private fun GetConnectionCharacterResponse.toBobbleHead(): BobbleHead {
        // Every converted model is stored and synced before selection, so the heads that are not
        // returned are persisted too.
        val headModels = HeadCharacterUtils.fromSyncResponse(listOf(userCharacter)).onEach { headModel ->
            HeadDB.getInstance().headDao.saveHeadModel(headModel)
            headModel.headData.forEach { headData ->
                HeadSyncManager.syncHead(headData)
            }
        }
        // Prefer the first head whose bobble type is above 1000, else the first one
        val selectedHeadModel = headModels.firstOrNull {
            // With first bobble types [1000, 1020] the second model is picked, because 1000 is not
            // above 1000; with [900, 950] the fallback picks the first. An empty model list or
            // empty headData makes the indexing throw.
            it.headData[0].bobbleType > 1000
        } ?: headModels[0]
        return HeadCharacterUtils.getBobbleHeadOrThrow(selectedHeadModel)
    }

}
