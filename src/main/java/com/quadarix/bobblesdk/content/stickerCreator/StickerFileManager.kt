/*
 * Gives sticker file locations and cache keys. getShareStickerPath creates a "sharing" directory
 * under the SDK root on the IO dispatcher and returns its path, and getStickerCacheKey builds one
 * key from the sticker's cacheable fields followed by the creation options.
 */
package com.quadarix.bobblesdk.content.stickerCreator

import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.cache.buildCacheKey
import com.quadarix.bobblesdk.core.utils.FileUtil
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Provides class to get path of sticker
 */
object StickerFileManager {
    suspend fun getShareStickerPath(): String = withContext(Dispatchers.IO) {
        FileUtil.createDirAndGetPath(BobbleStaticContentSDK.rootDir, "sharing")
    }

    @Throws(NoSuchAlgorithmException::class)
    fun getStickerCacheKey(
        sticker: BobbleSticker,
        contentCreationMetaData: ContentCreationMetaData,
    ): String = buildCacheKey {
        putCacheable(sticker)
        putCacheable(contentCreationMetaData)
    }
}
