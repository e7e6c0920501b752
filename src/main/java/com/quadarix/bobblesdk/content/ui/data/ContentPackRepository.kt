/*
 * Declares an RxJava contract for reading, searching, saving and deleting content packs and their
 * content items. Reads return Single and writes return Completable.
 */
package com.quadarix.bobblesdk.content.ui.data

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup
import io.reactivex.Completable
import io.reactivex.Single

public interface ContentPackRepository {

    /**
     * The locale may be null here, unlike in getPackNames, searchPacks and fetchContentList, which
     * require one.
     */
    public fun getPacks(locale: String?): Single<List<ContentGroup>>

    public fun getPackNames(locale: String): Single<List<String>>

    public fun getAllContent(): Single<List<Content>>

    public fun getContentPack(id: Int): Single<ContentGroup>

    public fun searchPacks(pageNumber: Int, limit: Int, searchString: String, locale: String): Single<List<ContentGroup>>

    public fun fetchContentList(
        packId: Int,
        locale: String,
        includeHeadDetails: Boolean,
        includeTextDetails: Boolean
    ): Single<List<Content>>

    public fun saveContent(content: Content): Completable

    public fun savePack(bobbleContentPack: ContentGroup): Completable

    /**
     * This removes a pack by id alone, while removePack takes the whole pack object.
     */
    public fun deletePackById(contentPackId: Int): Completable

    public fun removePack(bobbleContentPack: ContentGroup): Completable
}
