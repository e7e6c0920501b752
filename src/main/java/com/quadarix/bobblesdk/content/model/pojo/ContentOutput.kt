package com.quadarix.bobblesdk.content.model.pojo

import android.net.Uri
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import com.quadarix.bobblesdk.core.model.BobbleHead

/**
 * Result output object of static sticker SDK. Contains all
 * necessary information for usage and further processing
 *
 * @property sourceContent sticker which was used as input
 * @property bobbleHeadUsed [BobbleHead] used in generation of the output sticker
 * @property contentMetadata metadata provided to the sdk to generate this content
 * @property localPath local path of the saved output
 * @property shareUri [Uri] which can be used to share the output generated
 */
data class ContentOutput(
    override val sourceContent: Content,
    var bobbleHeadUsed: BobbleHead? = null,
    val contentMetadata: ContentRequest?,
    override val localPath: String?,
    override val shareUri: Uri?,
    override val mimeType: String?
) : ContentOutput2(
    sourceContent,
    contentMetadata?.let { ContentRequest(it) }?.apply { primaryHead = bobbleHeadUsed },
    localPath,
    shareUri,
    mimeType
) {
    // The parent receives a new ContentRequest built from contentMetadata with bobbleHeadUsed as
    // its primary head at construction. Reassigning bobbleHeadUsed later doesn't update it. A null
    // contentMetadata passes null.
    var cacheKey: String? = null
    // One of the CacheStatus constants, or null until assigned.
    @CacheStatus
    var cacheStatus : String? = null
    var translationLocale: String? = null
    var otfText: String? = null
    var isTranslated: Boolean = false
}
