package com.quadarix.bobblesdk.bigmoji.mapper

import com.quadarix.bobblesdk.bigmoji.data.dto.BigmojiContentData
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.Content.ContentType
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.Tracker

/**
 * Data class for Bigmoji Content.
 *
 * @param stickerContentData Bigmoji's aka Sticker's actual data
 * @property id Bigmoji's aka Sticker's id
 * @property previewUrl Displayed Preview url of the image
 */
internal class BigmojiContentItem constructor(
    stickerContentData: BigmojiContentData,
    id: Int,
    override val isOtfSupported: Boolean = false
) : Content(stickerContentData.imageId ?: -1, ContentType.STATIC, Gender.UNISEX) {

    /**
     * The base Content receives imageId, or -1 when it is null, while the overridden id below
     * comes from the separate constructor argument.
     */
    val contentData = stickerContentData

    /**
     * Bigmoji's aka Sticker's id
     */
    override val id: Int = id

    val url = stickerContentData.url

    val webpUrl = stickerContentData.webpURL

    /**
     * Watermark Meta Data
     */
    val watermarkDetails = stickerContentData.watermarkDetails

    /**
     * Is this sticker premium?
     */
    val isPremium = stickerContentData.enableWatermark

    /**
     * Type of content - bigmoji
     */
    override val contentType: String = "bigmoji"
    /**
     * Tracker lists are taken directly from the content data.
     */
    override val impressionTrackers: List<Tracker>? = stickerContentData.impressionTrackers
    override val shareTrackers: List<Tracker>? = stickerContentData.shareTrackers
    /**
     * Prefers the WebP URL and falls back to url; it is null only when both are null. It is read
     * on every access rather than stored.
     */
    override val previewUrl: String?
        get() = contentData.webpURL ?: contentData.url
}
