/*
 * Runs the one-time content seed for Bobble stickers. It first asks the static content SDK to
 * prefetch the packs of every stored sticker category. It then re-renders each stored sticker of
 * category 1 with a current head and hands the rendered image to the SDK's compatibility manager.
 * Rendering goes through SuggestionRequest and StickerRenderer, and the result comes back through
 * a callback into applyHeadContent. Once SeedTask marks the seed done, deleteOldFiles removes
 * earlier sticker renders and the local sticker pack folder.
 */
package app.content

import android.content.Context.MODE_PRIVATE
import android.net.Uri
import app.animation.StickerRenderer
import app.animation.SuggestionRequest
import app.dao.StickerCategoryRepository
import app.dao.StickerRepository
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.database.Sticker
import com.quadarix.bobbleapp.database.StickerDao
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import app.prefs.AppPrefs
import app.util.DebugLog
import java.io.File

/**
 * Syncs all packs according with Bobble content SDK
 */
class BobbleContentSeedTask : SeedTask() {
    override val key: String
        get() = "bobble_content"

    override fun seedContent() {
        // Category ids are stored as Long and narrowed with toInt() for the spread vararg, so ids
        // 3L and 8L are sent as (3, 8); with no categories the call gets no ids at all.
        BobbleStaticContentSDK.contentManager.prefetchContentPacks(
            *StickerCategoryRepository.getAllCategories().map { it.id.toInt() }.toIntArray()
        )

        seedStickers()
    }

    private fun seedStickers() {
        // Only category 1 stickers are handled. Each one is deleted afterwards, unless no head
        // could be obtained or rendering threw; then it is skipped and kept.
        StickerRepository.getStickerDao().queryBuilder()
            .where(StickerDao.Properties.stickerCategoryId.eq(1L))
            .list()
            ?.forEach { sticker ->
                val bobbleHead =
                    try {
                        // blockingGet waits on the calling thread, which is a background scheduler
                        // thread when this runs through SeedTask.runOnce. Any Throwable from the
                        // head SDK becomes null here.
                        BobbleHeadSDK.headManager
                            .getCurrentHead(sticker.gender, sticker.impressionCount?.toInt())
                            .blockingGet()
                    } catch (e: Throwable) {
                        null
                    } ?: return@forEach

                try {
                    // This val shadows the loop's Sticker inside the try. The render id joins the
                    // sticker's localId and the head id, so localId 12 and head id 40 give
                    // "sticker_1240".
                    val sticker = SuggestionRequest(
                        sticker.localId,
                        sticker,
                        "normal",
                        "",
                        bobbleHead,
                        "sticker_" + sticker.localId.toString() + bobbleHead.headId,
                        true,
                        false,
                        BobbleApp.getInstance()
                    ).apply {
                        setCallbackOnMain(true)
                        setCallback { uri ->
                            applyHeadContent(sticker, bobbleHead, uri)
                        }
                    }

                    StickerRenderer(sticker).run()
                } catch (e: Exception) {
                    DebugLog.printStackTrace(e)
                    return@forEach
                }

                // Reached only if rendering did not throw, and possibly before the callback has
                // run.
                StickerRepository.getStickerDao().delete(sticker)
            }
    }

    private fun applyHeadContent(
        sticker: Sticker,
        bobbleHead: BobbleHead,
        uri: Uri?
    ) {
        // A null uri saves nothing, yet the caller still deletes the sticker row.
        if (uri != null) {
            val contentCompatibilityManager = BobbleStaticContentSDK.contentCompatibilityManager
            // The head type string is "mascot" when isMascotHead() is true and "user" otherwise,
            // and the sticker's localId is narrowed to Int for the SDK.
            contentCompatibilityManager.saveSticker(
                sticker.localId.toInt(),
                uri,
                bobbleHead.headId,
                if (bobbleHead.isMascotHead()) {
                    "mascot"
                } else {
                    "user"
                },
                bobbleHead.relation,
                bobbleHead.gender,
                bobbleHead.bobbleType,
                false,
                null,
                sticker.textContent
            )
        }
    }

    override fun deleteOldFiles() {
        // Matches names that contain "sticker" in any case, so both "Sticker_5.png" and "stickers"
        // match. walk() also visits directories, so matching folders are passed to FileUtil.delete
        // too.
        val stickerFileFilter: (File) -> Boolean = { file ->
            file.name.contains("sticker", ignoreCase = true)
        }

        // stickers renders
        BobbleApp.getInstance().getDir("languages", MODE_PRIVATE)
            .walk()
            .filter(stickerFileFilter)
            .forEach { file ->
                FileUtil.delete(file)
            }

        // delete local sticker assets
        FileUtil.delete(FileUtil.join(AppPrefs.getInstance().getPrivateFilePath("/resources"), "stickerPack"))
    }
}
