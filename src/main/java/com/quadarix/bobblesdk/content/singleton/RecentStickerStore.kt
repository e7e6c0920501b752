package com.quadarix.bobblesdk.content.singleton

import android.net.Uri

import com.quadarix.bobblesdk.content.model.db.ContentEventParams
import com.quadarix.bobblesdk.content.model.db.RecentStickersModel
import com.quadarix.bobblesdk.content.room.ContentRoomDB
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content.utils.ContentFileUtil
import com.quadarix.bobblesdk.content_core.interfaces.content.ContentItem
import com.quadarix.bobblesdk.core.utils.FileUtil

import java.io.FileOutputStream

import kotlinx.coroutines.runBlocking

/**
 * Used to store information of the recent sticker files into the app storage
 */
internal object RecentStickerStore : ContentItem {

    /**
     * Save sticker in recent folder for later use and track in db
     *
     * @param stickerId The sticker id
     * @param stickerUri The sticker URI
     * @param headId The head id
     * @param headSource The head source
     * @param headRelation The head relation
     * @param headGender The head gender
     * @param headType The head type
     * @param isTranslated The is translated
     * @param translationLocale The translation locale
     * @param otfText The otf text
     */
    override fun saveSticker(
        stickerId: Int,
        stickerUri: Uri,
        headId: String?,
        headSource: String?,
        headRelation: String?,
        headGender: String?,
        headType: Int?,
        isTranslated: Boolean,
        translationLocale: String?,
        otfText: String?
    ) {
        val fis = BobbleStaticContentSDK.applicationContext.contentResolver.openInputStream(stickerUri)
        // The file is named by the sticker id alone, so saving the same id again overwrites the
        // earlier file.
        val filePath = FileUtil.join(ContentFileUtil.getRecentPath(), stickerId)
        // FileOutputStream creates or truncates the file before copying, so a failed copy can
        // leave a file behind, but a row is only written after a successful copy.
        if (FileUtil.copy(fis, FileOutputStream(filePath)))
            // runBlocking holds the calling thread until the row is inserted, so the database
            // entry exists once this method returns.
            runBlocking {
                ContentRoomDB.getInstance().recentStickersDao().insert(
                    RecentStickersModel(
                        stickerId,
                        filePath,
                        ContentEventParams(
                            headId, headSource, headRelation, headGender, headType, isTranslated,
                            translationLocale, otfText
                        ),
                        "migrated_$stickerId"
                    )
                )
            }
    }
}
