/*
 * Declares the data source for contents and content packs. Contents can be observed as a stream or
 * fetched page by page. Tags, pack searches and pack lookups come back wrapped in Result. Packs
 * are added, updated, removed and counted through suspend calls.
 */
package com.quadarix.bobblesdk.content_core.interfaces.content

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup
import com.quadarix.bobblesdk.content_core.model.PaginationParams
import kotlinx.coroutines.flow.Flow

interface ContentRepository {
    /**
     * Returns a Flow, so collectors receive each new content list rather than a single snapshot.
     */
    fun observeContents(): Flow<List<Content>>

    /**
     * pagination is nullable, so a page can be requested without any offset and limit.
     */
    suspend fun getContentPage(
        id: Int,
        locale: String,
        isHeadEnabled: Boolean,
        isOtfEnabled: Boolean,
        pagination: PaginationParams?
    ): Result<List<Content>>

    suspend fun removeContent(content: Content)

    suspend fun getTags(locale: String): Result<List<String>>

    suspend fun searchContentPacks(
        pageNumber: Int,
        limit: Int,
        searchString: String,
        locale: String
    ): Result<List<ContentGroup>>

    suspend fun getContentPacks(locale: String?): Result<List<ContentGroup>>

    suspend fun getContentPack(id: Int): Result<ContentGroup>

    suspend fun addContentPack(bobbleContentPack: ContentGroup)

    suspend fun updateContentPack(bobbleContentPack: ContentGroup)

    suspend fun removeContentPack(contentPackId: Int)

    suspend fun getContentPackCount(): Int

    /**
     * A plain non-suspend call taking zero or more pack ids; it returns nothing, so callers get no
     * result back.
     */
    fun prefetchContentPacks(vararg ids: Int)
}
