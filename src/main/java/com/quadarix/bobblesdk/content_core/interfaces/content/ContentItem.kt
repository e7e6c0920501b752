/*
 * Declares one operation that stores a sticker by id and URI, along with optional head metadata, a
 * translation flag with its locale, and an otf text.
 */
package com.quadarix.bobblesdk.content_core.interfaces.content

import android.net.Uri

interface ContentItem {
    fun saveSticker(
        stickerId: Int,
        stickerUri: Uri,
        headId: String?,
        headSource: String?,
        headRelation: String?,
        headGender: String?,
        headType: Int?,
        isTranslated: Boolean,
        translationLocale: String?,
        otfText: String?
    )
}
