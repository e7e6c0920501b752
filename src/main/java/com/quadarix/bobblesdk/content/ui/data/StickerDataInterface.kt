/*
 * Adapts the SDK's suspend-based content repository to RxJava by wrapping each repository call in
 * rxSingle or rxCompletable. Nothing runs until a subscriber subscribes, and every subscription
 * starts the call again. Calls that return a result are unwrapped with getOrThrow, so a failure
 * reaches subscribers as onError rather than as a value.
 */
package com.quadarix.bobblesdk.content.ui.data

import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup
import com.quadarix.bobblesdk.content_core.interfaces.content.ContentRepository
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle

/**
 * Exposes the sticker [ContentRepository] through RxJava types by wrapping its suspend calls.
 */
internal class StickerDataInterface : ContentPackRepository {
    /**
     * Taken from the SDK singleton once, when this object is built, and shared by every method
     * below.
     */
    val contentManager: ContentRepository =
        BobbleStaticContentSDK.contentManager

    override fun fetchContentList(
        page: Int,
        locale: String,
        refresh: Boolean,
        fromCache: Boolean
    ): Single<List<Content>> = rxSingle {
        // The fifth argument is always passed as null. getOrThrow turns a failed page into an
        // error on the Single.
        contentManager.getContentPage(page, locale, refresh, fromCache, null).getOrThrow()
    }

    override fun getContentPack(packId: Int): Single<ContentGroup> = rxSingle {
        contentManager.getContentPack(packId).getOrThrow()
    }

    override fun saveContent(content: Content): Completable = rxCompletable {
        contentManager.removeContent(content)
    }

    override fun savePack(bobbleContentPack: ContentGroup): Completable = rxCompletable {
        contentManager.updateContentPack(bobbleContentPack)
    }

    override fun getAllContent(): Single<List<Content>> = rxSingle {
        // Only the first emission of the observed contents is taken, so the Single holds a
        // snapshot and later changes are not delivered.
        contentManager.observeContents().first()
    }

    override fun removePack(bobbleContentPack: ContentGroup): Completable = rxCompletable {
        contentManager.addContentPack(bobbleContentPack)
    }

    override fun getPackNames(locale: String): Single<List<String>> = rxSingle {
        contentManager.getTags(locale).getOrThrow()
    }

    override fun searchPacks(
        pageNumber: Int,
        limit: Int,
        searchString: String,
        locale: String
    ): Single<List<ContentGroup>> = rxSingle {
        contentManager.searchContentPacks(pageNumber, limit, searchString, locale).getOrThrow()
    }

    override fun deletePackById(contentPackId: Int): Completable = rxCompletable {
        contentManager.removeContentPack(contentPackId)
    }

    /**
     * A null locale is passed through to the repository unchanged.
     */
    override fun getPacks(locale: String?): Single<List<ContentGroup>> = rxSingle {
        contentManager.getContentPacks(locale).getOrThrow()
    }

    /**
     * Not marked override, so it sits outside ContentPackRepository. The repository's pack count
     * is returned directly, with no getOrThrow unwrapping.
     */
    fun getCountOfUnExploredStickerPacks(): Single<Int> = rxSingle {
        contentManager.getContentPackCount()
    }
}
