/*
 * Wraps MovieGifContentData as an animated, unisex Content item and picks one fixed-width
 * rendition from the screen density. previewUrl and aspectRatio are recomputed on every read
 * through selectFixedWidth, which reads MovieGifSDK.applicationContext each time. When no
 * rendition is found, the preview uses the data's own url and the ratio falls back to 512:512.
 */
package com.quadarix.bobblesdk.moviegif.mapper

import android.content.Context
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.core.utils.ThemeUtil
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData
import com.quadarix.bobblesdk.moviegif.sdk.MovieGifSDK

/**
 * Content receives contentData.hashCode() as its id, but getId returns contentId, which is -1
 * unless given.
 */
internal class MovieGifContentItem(
    val contentData: MovieGifContentData,
    private val contentId: Int = -1,
    override val isOtfSupported: Boolean = false
) : Content(contentData.hashCode(), Content.ContentType.ANIMATED, Gender.UNISEX) {

    override val contentType: String = "movieGif"

    override val impressionTrackers: List<Tracker>? = contentData.analytics?.impressionURL

    override val shareTrackers: List<Tracker>? = contentData.analytics?.shareURL

    /**
     * height and width hold the size from the last aspectRatio read, and both start at 512.
     */
    private var height: Int = 512

    private var width: Int = 512

    override val id: Int get() = contentId

    override val previewUrl: String?
        get() = selectFixedWidth(MovieGifSDK.applicationContext)?.gif?.url ?: contentData.url

    override val aspectRatio: String
        get() = buildAspectRatio()

    private fun buildAspectRatio(): String {
        val selectedFixedWidth = selectFixedWidth(MovieGifSDK.applicationContext)
        // Each read overwrites both fields; for example, a 480-wide, 270-high rendition gives
        // "480:270".
        height = selectedFixedWidth?.height ?: 512
        width = selectedFixedWidth?.width ?: 512
        return "$width:$height"
    }

    private fun selectFixedWidth(context: Context): MovieGifContentData.FixedWidth? {
        val screenResolution = ThemeUtil.getScreenResolution(context)

        var selectedFixedWidth = when (screenResolution) {
            "hdpi" -> this.contentData.fixedWidthSmall
            "xhdpi" -> this.contentData.fixedWidthMedium
            "xxhdpi" -> this.contentData.fixedWidthFull
            "xxxhdpi" -> this.contentData.fixedWidthFull
            else -> this.contentData.fixedWidthTiny
        }

        // The fallback checks small, then medium, then full, and never tiny. For example, on xhdpi
        // with no medium but a small rendition, small is chosen. If full is also null, the result
        // stays null.
        if (selectedFixedWidth == null) {
            selectedFixedWidth = when {
                this.contentData.fixedWidthSmall != null -> this.contentData.fixedWidthSmall
                this.contentData.fixedWidthMedium != null -> this.contentData.fixedWidthMedium
                else -> this.contentData.fixedWidthFull
            }
        }

        return selectedFixedWidth
    }


}
