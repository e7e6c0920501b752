/*
 * Builds a ContentGroup for a sticker pack from either an API response or a stored database row.
 * Each constructor sets every property once, and the two sources differ only in where the flags
 * come from and in what is left at a default.
 */
package com.quadarix.bobblesdk.content.model.pojo

import com.quadarix.bobblesdk.content.model.api.ApiStickerPack
import com.quadarix.bobblesdk.content.model.db.StickerPackModel
import com.quadarix.bobblesdk.content_core.interfaces.ContentGroup

class BobbleStickerPack : ContentGroup {

    override val id: Int

    override val name: String?

    override val description: String?

    override val isAutoDownloaded: Boolean

    override val isAllowedUserDelete: Boolean

    override val isHeadSupported: Boolean

    override val isRequireUserHead: Boolean

    override val icon: String?

    override val banner: String?

    override val shareUrl: String?

    override val isVisited: Boolean

    /**
     * A pack built from the API always starts as not visited.
     */
    constructor(apiStickerPack: ApiStickerPack, isAutoDownload: Boolean) : super() {
        this.id = apiStickerPack.id
        this.name = apiStickerPack.name
        this.icon = apiStickerPack.getIconUri()
        this.banner = apiStickerPack.getBannerUri()
        this.description = apiStickerPack.description
        this.isAutoDownloaded = isAutoDownload
        // When the API omits allowUserDelete, deletion is allowed only for packs that were not
        // auto-downloaded; for example, an auto-downloaded pack with a null flag gets false.
        this.isAllowedUserDelete = apiStickerPack.allowUserDelete ?: !isAutoDownloaded
        this.isHeadSupported = apiStickerPack.isHeadSupported
        this.isRequireUserHead = apiStickerPack.requireUserHead
        this.shareUrl = apiStickerPack.shareURL
        this.isVisited = false
    }


    /**
     * Restores the flags saved in the row; the share URL is not restored and is always null.
     */
    constructor(databaseModel: StickerPackModel) : super() {
        this.id = databaseModel.id
        this.name = databaseModel.name
        this.icon = databaseModel.iconUri
        this.banner = databaseModel.bannerUrl
        this.description = databaseModel.description
        this.isAutoDownloaded = databaseModel.isAutoDownloaded
        this.isAllowedUserDelete = databaseModel.isAllowUserDelete
        this.isHeadSupported = databaseModel.isHeadSupported
        this.isRequireUserHead = databaseModel.isRequireUserHead
        this.shareUrl = null
        this.isVisited = databaseModel.isVisited
    }
}
