/*
 * Describes a sticker pack's display data and user-state flags. It can be built from a
 * BobbleStickerPack, or from an ApiStickerPack plus an auto-download flag. Both secondary
 * constructors leave the visited, deleted and timestamp fields at their defaults, which are then
 * changed through the var properties. Because timestamp defaults to the current time and is part
 * of data-class equality, two otherwise identical packs built at different moments compare
 * unequal.
 */
package com.quadarix.bobblesdk.content.model.db

import com.quadarix.bobblesdk.content.model.api.ApiStickerPack
import com.quadarix.bobblesdk.content.model.pojo.BobbleStickerPack

data class StickerPackModel(
    val ids: Int? = 0,
    val iconUri: String? = null,
    val name: String? = null,
    val description: String? = null,
    val bannerUrl: String? = null,
    val isAutoDownloaded: Boolean = false,
    var isVisited: Boolean = false,
    var timeStampVisited: Long = 0,
    var timestamp: Long = System.currentTimeMillis(),
    val isHeadSupported: Boolean = false,
    val isRequireUserHead: Boolean = false,
    val isAllowUserDelete: Boolean = false,
    var isDeletedByUser: Boolean = false,
    val sku: String? = null,
) {
    /**
     * Exposes ids as a non-null value, turning null into 0. ids itself also defaults to 0 when
     * omitted.
     */
    val id: Int
        get() = ids ?: 0

    constructor(stickerPack: BobbleStickerPack) : this(
        ids = stickerPack.id,
        iconUri = stickerPack.icon,
        name = stickerPack.name,
        description = stickerPack.description,
        bannerUrl = stickerPack.banner,
        isAutoDownloaded = stickerPack.isAutoDownloaded,
        isHeadSupported = stickerPack.isHeadSupported,
        isRequireUserHead = stickerPack.isRequireUserHead,
        isAllowUserDelete = stickerPack.isAllowedUserDelete
    )

    /**
     * If the API gives no allowUserDelete, deletion is allowed only for packs that were not
     * auto-downloaded. For example, null with isAutoDownloaded true gives false, and null with
     * false gives true.
     */
    constructor(apiResponse: ApiStickerPack, isAutoDownloaded: Boolean) : this(
        ids = apiResponse.id,
        iconUri = apiResponse.getIconUri(),
        name = apiResponse.name,
        description = apiResponse.description,
        bannerUrl = apiResponse.getBannerUri(),
        isAutoDownloaded = isAutoDownloaded,
        isHeadSupported = apiResponse.isHeadSupported,
        isRequireUserHead = apiResponse.requireUserHead,
        isAllowUserDelete = apiResponse.allowUserDelete ?: !isAutoDownloaded
    )
}
