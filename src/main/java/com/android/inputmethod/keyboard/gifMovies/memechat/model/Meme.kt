/*
 * Moshi-mapped meme record that presents its JSON fields through BuggyModel, so callers get id,
 * URL, provider and sizing without knowing this payload's shape.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel
import com.android.inputmethod.keyboard.gifMovies.model.FixedWidth
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Meme(
    val externalMemeId: String,
    val impressionTrackers: List<Tracker>?,
    val previewImageFull: PreviewImageFull?,
    @Json(name = "provider") val memeProvider: String?,
    val shareTrackers: List<Tracker>?
) : BuggyModel() {
    /**
     * Any Throwable raised while reading url is caught and turned into null.
     */
    override val buggyUrl: String?
        get() = try {
            url
        } catch (e: Throwable) {
            null
        }
    override val url: String?
        get() = previewImageFull?.url
    override val provider: String?
        get() = memeProvider
    /**
     * Null when previewImageFull is null; otherwise width, height and url all come from that one
     * preview object.
     */
    override val fixedWidth: FixedWidth?
        get() = previewImageFull?.let { FixedWidth(it.width, previewImageFull.height, it.url) }
    override val gifId: String
        get() = externalMemeId
}
