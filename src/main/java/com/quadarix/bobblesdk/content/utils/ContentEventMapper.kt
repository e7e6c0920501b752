/*
 * Maps a ContentOutput to ContentEventParams, and every head field is null when no head was used.
 */
package com.quadarix.bobblesdk.content.utils

import com.quadarix.bobblesdk.content.model.db.ContentEventParams
import com.quadarix.bobblesdk.content.model.pojo.ContentOutput

fun ContentOutput.toContentEventParams(): ContentEventParams {
    return ContentEventParams(
        bobbleHeadUsed?.headId,
        bobbleHeadUsed?.let {
            // Labels the head as "mascot" or "user"; the label is null without a head.
            when {
                it.isMascotHead() -> "mascot"
                else -> "user"
            }
        },
        bobbleHeadUsed?.relation,
        bobbleHeadUsed?.gender,
        bobbleHeadUsed?.bobbleType,
        isTranslated,
        translationLocale,
        otfText,
        cacheStatus
    )
}
