/*
 * Presents a saved recent-sticker row as static Content, using the row's local id as its id. Its
 * preview URL is the saved local file path, and on-the-fly text is always reported as unsupported.
 */
package com.quadarix.bobblesdk.content.model.pojo

import com.quadarix.bobblesdk.content.model.db.RecentStickersModel
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.interfaces.Content

class RecentSticker(internal val recentStickersModel: RecentStickersModel) :
    Content(recentStickersModel.localId, Content.ContentType.STATIC) {


    val localPath = recentStickersModel.localPath
    internal val contentEventParams = recentStickersModel.contentEventParams
    val currentVersion: Int? = null
    override val isOtfSupported: Boolean
        get() = false
    override val contentType: String = BobbleStaticContentSDK.codeName
    override val previewUrl: String?
        get() = recentStickersModel.localPath

}
