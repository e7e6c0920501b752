/*
 * Fills the sticker pack table once from a bundled JSON file. seed returns at once and does the
 * work on a background scope. A preference flag marks completion, so later calls do nothing.
 */
package com.quadarix.bobblesdk.content.utils

import com.quadarix.bobblesdk.content.R
import com.quadarix.bobblesdk.content.model.api.ApiStickerPacksResponse
import com.quadarix.bobblesdk.content.model.db.StickerPackModel
import com.quadarix.bobblesdk.content.preferences.StickerPrefs
import com.quadarix.bobblesdk.content.room.ContentRoomDB
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.FileUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object ContentSeeder {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun seed() {
        @Suppress("TooGenericExceptionCaught")
        scope.launch {
            try {
                // Already seeded, so nothing is parsed or inserted.
                if (StickerPrefs.getInstance().isContentSeeded) return@launch

                // A raw resource id from the static content config overrides the bundled default
                // file.
                val json = FileUtil.getRawFileContents(
                    BobbleCoreSDK.config.staticContentConfig?.seededContentJson
                        ?: R.raw.content_seeded_sticker
                )
                val apiStickerPacks: ApiStickerPacksResponse = BobbleCoreSDK.getGson().fromJson(
                    json,
                    ApiStickerPacksResponse::class.java
                )
                // Seeded packs are built with true as the second argument, the same value
                // AutoDownloadContentUpdater uses for server list packs.
                ContentRoomDB.getInstance().stickerPackDao().insertAll(
                    apiStickerPacks.stickerPacks.map {
                        StickerPackModel(
                            it,
                            true
                        )
                    }
                )
                // The flag is set only after the insert succeeds, so a failure anywhere above
                // leaves it unset and the next seed call tries again.
                StickerPrefs.getInstance().setContentSeeded()
            } catch (e: Throwable) {
                // Seeding is best-effort; failures are ignored
            }
        }
    }
}
