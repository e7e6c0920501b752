/*
 * Keeps the local default sticker packs in step with the server on a periodic schedule. onUpdate
 * reads the active language locale and launches a coroutine on its own scope, so it returns before
 * any network or database work is done. That coroutine fetches the default packs for the locale.
 * On success, parseServerResponse reads the database once, deletes packs the server no longer
 * lists, and then rewrites every server pack, copying each user's visited and deleted flags from
 * the old rows; only after that is success registered. A failed fetch registers failure.
 */
package com.quadarix.bobblesdk.content.utils

import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.content.api.ContentApiHelper
import com.quadarix.bobblesdk.content.model.api.ApiStickerPack
import com.quadarix.bobblesdk.content.model.db.StickerPackModel
import com.quadarix.bobblesdk.content.preferences.ContentPrefs
import com.quadarix.bobblesdk.content.room.ContentRoomDB
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.PeriodicUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object AutoDownloadContentUpdater: PeriodicUpdater() {
    /**
     * The SupervisorJob keeps one failed update from cancelling later launches on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Returns the database packs whose id is absent from the server list; for example, server ids
     * [1, 2] and database ids [2, 3] give [3].
     */
    private fun findStalePacks(serverList: List<ApiStickerPack>, dbList: List<StickerPackModel>): List<StickerPackModel> {
        val localList = mutableListOf<StickerPackModel>()
        dbList.forEach {
            if (serverList.none { pack -> pack.id == it.id }) {
                localList.add(it)
            }
        }
        return localList
    }

    private fun saveServerPacks(list: List<ApiStickerPack>, currentDbPacks: List<StickerPackModel>) {
        val now = System.currentTimeMillis()
        try {
            val localList = mutableListOf<StickerPackModel>()
            // Each pack gets the next millisecond value, so the server's order survives in the
            // timestamps: the first pack gets now, the second now + 1, and so on.
            var timeStamp = now
            list.forEach { stickerPack ->
                Glide.with(BobbleStaticContentSDK.applicationContext).load(stickerPack.getIconUri()).preload()
                val stickerPackModel = StickerPackModel(stickerPack, true).apply { this.timestamp = timeStamp++ }
                // Carries user state over from the existing row with the same id, so a refresh
                // does not reset visited or deleted-by-user.
                currentDbPacks.find { it.id == stickerPack.id }?.run {
                    stickerPackModel.timeStampVisited = timeStampVisited
                    stickerPackModel.isVisited = isVisited
                    stickerPackModel.isDeletedByUser = isDeletedByUser
                }
                localList.add(stickerPackModel)
            }
            ContentRoomDB.getInstance().stickerPackDao().updateAll(localList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private suspend fun parseServerResponse(serverList: List<ApiStickerPack>) {
        // This one snapshot serves both stale detection and flag preservation, and it is taken
        // before the delete runs.
        val currentDbPacks = ContentRoomDB.getInstance().stickerPackDao().getAllStickerPacks()
        val stalePacks = findStalePacks(serverList, currentDbPacks)
        deletePacks(stalePacks)
        saveServerPacks(serverList, currentDbPacks)
    }

    private fun deletePacks(currentPacks: List<StickerPackModel>) {
        ContentRoomDB.getInstance().stickerPackDao().delete(currentPacks)
    }

    override val id: String
        get() = "auto_download_sticker_packs"

    override suspend fun onUpdate() {
        val activeLanguageLocale = BobbleCoreSDK.crossAppInterface.activeLanguageLocale
        scope.launch {
            val updateResult = ContentApiHelper.getDefaultStickerPacks(activeLanguageLocale)
            // registerSuccess is chained after parseServerResponse, so it is reported only once
            // the database work has returned.
            updateResult.onSuccess { parseServerResponse(it.stickerPacks) }
                .onSuccess { registerSuccess() }
                .onFailure { registerFailure() }
        }
    }

    /**
     * The schedule interval comes from preferences rather than a constant.
     */
    override suspend fun getTimeIntervalInMillis(): Long {
        return ContentPrefs.getInstance().defaultStickerPacksRequestInterval
    }

}
