/*
 * Implements ContentRepository as a single shared object that splits work between the local Room
 * database (ContentRoomDB) and remote calls through ContentApiHelper. Sticker packs and recent
 * stickers are read from and written to the database, while tags, pack details, sticker pages and
 * store searches come from the API. Remote results arrive as Result values and are mapped into
 * BobbleSticker or BobbleStickerPack wrappers, so a failure passes through unchanged. Recent
 * stickers are exposed as a Flow that re-emits whenever the DAO query emits, and prefetching is
 * handed off to StickerPackDownloadWorker.
 */
package com.quadarix.bobblesdk.content.singleton

import com.quadarix.bobblesdk.content.api.ContentApiHelper
import com.quadarix.bobblesdk.content.model.db.StickerPackModel
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.model.pojo.BobbleStickerPack
import com.quadarix.bobblesdk.content.model.pojo.RecentSticker
import com.quadarix.bobblesdk.content.room.ContentRoomDB
import com.quadarix.bobblesdk.content.utils.StickerPackDownloadWorker
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup
import com.quadarix.bobblesdk.content_core.interfaces.content.ContentRepository
import com.quadarix.bobblesdk.content_core.model.PaginationParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object BobbleContentManagerImpl : ContentRepository {
    override suspend fun addContentPack(bobbleContentPack: ContentGroup) {
        // Only a BobbleStickerPack can be turned into a StickerPackModel row, so any other
        // ContentGroup is dropped without error.
        when (bobbleContentPack) {
            is BobbleStickerPack -> {
                ContentRoomDB.getInstance().stickerPackDao().insert(
                    StickerPackModel(bobbleContentPack)
                )
            }
            else -> {

            }
        }
    }


    override suspend fun getTags(locale: String): Result<List<String>> {
        return ContentApiHelper.getTrendingSearches(locale)
    }

    override fun observeContents(): Flow<List<Content>> {
        // The outer map transforms each emission of the Flow, and the inner map wraps every row as
        // a RecentSticker, so an empty table emits an empty list.
        return ContentRoomDB.getInstance().recentStickersDao().getRecentStickers().map { recentStickerModel ->
            recentStickerModel.map { recentStickerModel ->
                RecentSticker(recentStickerModel)
            }
        }
    }

    override suspend fun getContentPage(
        id: Int,
        locale: String,
        isHeadEnabled: Boolean,
        isOtfEnabled: Boolean,
        pagination: PaginationParams?
    ): Result<List<Content>> {
        // Every sticker in one response gets the same locale, pack id and shared accessories, wigs
        // and expressions lists, and a failed Result skips the mapping entirely.
        return ContentApiHelper.getStickerDetail(id, locale, isHeadEnabled, isOtfEnabled, pagination)
            .map { response ->
                response.stickers.map { apiSticker ->
                    BobbleSticker(
                        apiSticker, locale, id, response.accessories,
                        response.wigs, response.expressions
                    )
                }
            }
    }

    override suspend fun removeContent(content: Content) {
        // Only RecentSticker carries a database row, so any other Content is ignored here.
        when (content) {
            is RecentSticker -> {
                ContentRoomDB.getInstance().recentStickersDao().delete(content.recentStickersModel)
            }
            else -> {
            }
        }
    }

    override suspend fun updateContentPack(bobbleContentPack: ContentGroup) {
        // Both updates are keyed by the pack id: the pack is marked visited, then stamped with the
        // current time in epoch milliseconds.
        ContentRoomDB.getInstance().stickerPackDao().apply {
            updateVisited(bobbleContentPack.id, true)
            updateTimestamp(bobbleContentPack.id, System.currentTimeMillis())
        }
    }

    // Packs are read from the local database; the locale is not used here
    override suspend fun getContentPacks(locale: String?): Result<List<ContentGroup>> {
        // runCatching turns an exception from the DAO query into a failed Result, giving local
        // reads the same return shape as the remote methods.
        return runCatching {
            ContentRoomDB.getInstance().stickerPackDao().getStickerPackList()
        }.map { packs ->
            packs.map { pack ->
                BobbleStickerPack(pack)
            }
        }
    }

    override suspend fun getContentPack(id: Int): Result<ContentGroup> {
        // Unlike getContentPacks, a single pack is fetched from the API rather than the database.
        return ContentApiHelper.getStickerPackDetails(id).map { response ->
            BobbleStickerPack(response.stickerPack, false)
        }
    }

    override suspend fun searchContentPacks(
        pageNumber: Int,
        limit: Int,
        searchString: String,
        locale: String
    ): Result<List<ContentGroup>> {
        // The paging and search arguments are passed straight through, and each pack in the
        // response is wrapped in its own BobbleStickerPack.
        return ContentApiHelper.fetchStickerPackStore(
            pageNumber,
            limit,
            searchString,
            locale
        ).map { response ->
            response.stickerPacks.map { contentPack ->
                BobbleStickerPack(
                    contentPack, false
                )
            }
        }
    }

    override suspend fun getContentPackCount(): Int {
        return ContentRoomDB.getInstance().stickerPackDao().getCount()
    }

    override suspend fun removeContentPack(contentPackId: Int) {
        ContentRoomDB.getInstance().stickerPackDao().getVisitedCount(contentPackId)
    }

    override fun prefetchContentPacks(vararg ids: Int) {
        // The vararg arrives as an IntArray and is passed on whole, so a call with no ids enqueues
        // with an empty array.
        StickerPackDownloadWorker.enqueue(ids)
    }
}
