/*
 * Keeps locally stored heads in step with the server's user characters, using synchronous network
 * calls. uploadCharacter sends a character's fields, and while it is still NOT_SYNCED also its
 * original image and one face variant, then saves the returned server id and share URL in HeadDB.
 * deleteHeadFromServer sends a deletion flag to the same endpoint. syncHead downloads a head image
 * and rewrites its HeadData row, and resolveRawImagePath turns a remote raw image URL into a local
 * file. Failures are thrown as exceptions, except in resolveRawImagePath, which returns null.
 */
package com.quadarix.bobblesdk.headcreation.utils

import com.androidnetworking.AndroidNetworking
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.pojo.UserCredentials
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.core.utils.ResourceDownloader
import com.quadarix.bobblesdk.headcreation.api.ApiEndpoints
import com.quadarix.bobblesdk.headcreation.database.HeadDB
import com.quadarix.bobblesdk.headcreation.model.api.sync.ApiSyncUpstreamResponse
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel
import com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter
import com.quadarix.bobblesdk.headcreation.model.db.HeadData
import com.quadarix.bobblesdk.headcreation.model.db.SyncStatus
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import java.io.File

object HeadSyncManager {

    /**
     * Downloads into rootDir/heads_raw. A null rawImagePath, or a null result from
     * ResourceDownloader, throws, so callers get a failure rather than an empty path.
     */
    @Throws(Exception::class)
    private fun downloadRawImage(headCharacter: HeadCharacter): String {
        val url = headCharacter.rawImagePath ?: throw IllegalArgumentException("rawImagePath cannot be null")
        val outputPath = FileUtil.createDirAndGetPath(BobbleHeadSDK.rootDir, "heads_raw")
        val localPath = ResourceDownloader.downloadResource(url, outputPath)
            ?: throw Exception("Failed to download original image from URL: $url")
        
        // Update the database with the local path
        HeadDB.getInstance().headDao.updateHeadThumbnail(
            headCharacter.id,
            localPath
        )
        
        return localPath
    }

    /**
     * Reuses the upload endpoint with isDeleted set to true and the server id. Missing login
     * credentials throw before any request is made, and a failed response rethrows its error.
     */
    fun deleteHeadFromServer(serverSyncId: String) {
        val loginCredentials: UserCredentials = BobbleCoreSDK.crossAppInterface.getLoginCredentials()
            ?: throw Exception("No user credentials found")

        val response = AndroidNetworking.upload(ApiEndpoints.userCharactersUrl)
            .addHeaders("Authorization", "Bearer ${loginCredentials.accessToken}")
            .addMultipartParameter(BobbleCoreSDK.getApiParamsBuilder().withClientId().withDeviceId().withVersion().build())
            .addMultipartParameter("id", serverSyncId)
            .addMultipartParameter("userId", loginCredentials.userId)
            .addMultipartParameter("isDeleted", "true")
            .build()
            .executeForObject(ApiSyncUpstreamResponse::class.java)

        if (!response.isSuccess) {
            throw response.error
        }
    }

    /**
     * Downloads headPath into rootDir/heads under the URL's file name, then points the row at the
     * local copy and records the file's real pixel size.
     */
    fun syncHead(headData: HeadData) {
        val imageUrl = headData.headPath
        val fileName = FileUtil.getFileNameFromUrl(imageUrl)
        val outputPath = FileUtil.createDirAndGetPath(BobbleHeadSDK.rootDir, "heads")

        val response = AndroidNetworking.download(imageUrl, outputPath, fileName).build().executeForDownload()

        if (response.isSuccess) {
            val filePath = FileUtil.join(outputPath, fileName)
            val imageDimension = BitmapUtils.getWidthAndHeightFromFile(filePath)
            // The face points are rescaled before width and height are overwritten below, because
            // the old values divided by 100 are passed as the source size. For example, a stored
            // 120 by 150 becomes 1.2f to 1.5f.
            if (headData.bobbleType < 1000) {
                headData.facePointMap = BobbleHeadSDK.compatibilityManager.scaleFaceFeaturePointsForDeprecatedRTHeads(
                    headData.facePointMap,
                    imageDimension,
                    headData.width / 100f to headData.height / 100f
                )
            }
            headData.headPath = filePath
            headData.width = imageDimension.first
            headData.height = imageDimension.second
            HeadDB.getInstance().headDao.updateHeadData(headData)
        } else {
            // The error is reported to the host app and then rethrown, so the row is left
            // unchanged.
            BobbleCoreSDK.crossAppInterface.handleGeneralANErrorResponse(response.error, "syncHead")
            throw response.error
        }
    }

    /**
     * Returns a local path of the character's raw image, or null.
     * A remote URL is downloaded first and its local path stored in HeadDB;
     * null is returned if that download fails.
     */
    fun resolveRawImagePath(headCharacter: HeadCharacter): String? {
        val raw = headCharacter.rawImagePath ?: return null
        // The prefix test matches both http and https URLs. runCatching turns any download or
        // database exception into null.
        if (raw.startsWith("http")) {
            return runCatching { downloadRawImage(headCharacter) }.getOrNull()
        }
        return raw
    }

    fun uploadCharacter(combinedHeadModel: CombinedHeadModel): String? {
        // Only the first head is checked here. Types below 1000 are not uploaded and return null,
        // and an empty headData list throws IndexOutOfBoundsException.
        if (combinedHeadModel.headData[0].bobbleType < 1000) {
            return null
        }
        val loginCredentials: UserCredentials = BobbleCoreSDK.crossAppInterface.getLoginCredentials()
            ?: throw Exception("No user credentials found")

        val postBuilder = AndroidNetworking.upload(ApiEndpoints.userCharactersUrl)
            .addHeaders("Authorization", "Bearer ${loginCredentials.accessToken}")
            .addMultipartParameter(BobbleCoreSDK.getApiParamsBuilder().withClientId().withDeviceId().withVersion().build())
            .addMultipartParameter("userId", loginCredentials.userId)
            .addMultipartParameter("isDeleted", "false")

        // Optional fields are sent only when present, so a character with no serverId is sent
        // without an id.
        combinedHeadModel.headCharacter.serverId?.let {
            postBuilder.addMultipartParameter("id", it)
        }
        combinedHeadModel.headCharacter.name?.let {
            postBuilder.addMultipartParameter("name", it)
        }
        postBuilder.addMultipartParameter("gender", combinedHeadModel.headCharacter.gender)
        combinedHeadModel.headCharacter.relation?.let {
            postBuilder.addMultipartParameter("relationship", it)
        }

        // Images are attached only while the character is NOT_SYNCED; otherwise only the metadata
        // fields are sent.
        if (combinedHeadModel.headCharacter.syncStatus == SyncStatus.NOT_SYNCED) {
            // Add original image if available (only for NOT_SYNCED)
            combinedHeadModel.headCharacter.rawImagePath?.let { rawImagePath ->
                if (FileUtil.exists(rawImagePath)) {
                    postBuilder.addMultipartFile("originalImage", File(rawImagePath))
                }
            }

            // Head of the default bobble type, else the first one
            val headData = combinedHeadModel.headData.firstOrNull {
                it.bobbleType == HeadCreationPreferences.getDefaultHeadType()
            } ?: combinedHeadModel.headData[0]
            // The chosen head can differ from the first one, so this second check can still skip
            // the upload.
            if (headData.bobbleType < 1000) {
                return null
            }

            // The list holds one head, so index is always 0. A head whose file is missing adds no
            // image and no faceVariants fields.
            listOf(headData).forEachIndexed { index, headModel ->
                if (FileUtil.exists(headModel.headPath)) {
                    postBuilder.addMultipartFile("faceImage_${headModel.bobbleType}", File(headModel.headPath))
                    postBuilder.addMultipartParameter("faceVariants[$index][type]", headModel.bobbleType.toString())
                    postBuilder.addMultipartParameter("faceVariants[$index][skinColor]", headModel.faceTone)
                    postBuilder.addMultipartParameter("faceVariants[$index][faceFeaturePoints]", headModel.facePointMap)
                }
            }
        }
        val response = postBuilder
            .build()
            .executeForObject(ApiSyncUpstreamResponse::class.java)

        // On success, the server's id and share URL are saved against the local character id. A
        // response without userCharacter leaves HeadDB unchanged and returns null.
        if (response.isSuccess) {
            val res = response.result as ApiSyncUpstreamResponse
            res.userCharacter?.let {
                HeadDB.getInstance().headDao.updateHeadAttributes(combinedHeadModel.headCharacter.id, it.id.toString(), it.shareURL)
            }
            return res.userCharacter?.shareURL
        } else {
            throw response.error
        }
    }
}
