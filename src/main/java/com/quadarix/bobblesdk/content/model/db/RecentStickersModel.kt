/*
 * Holds one recent-sticker record: sticker id, local file path, event parameters and optional
 * cache key. It also has body fields for a local id, a creation timestamp and tracker lists. The
 * secondary constructor builds the record from a sticker and its content output.
 */
package com.quadarix.bobblesdk.content.model.db

import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.model.pojo.ContentOutput
import com.quadarix.bobblesdk.content.utils.toContentEventParams
import com.quadarix.bobblesdk.core.model.Tracker

class RecentStickersModel(
    var stickerId: Int,
    var localPath: String,
    var contentEventParams: ContentEventParams,
    var stickerCacheKey: String? = null
) {

    /**
     * Event parameters are derived from the content output, and its cacheKey becomes
     * stickerCacheKey.
     */
    constructor(sticker: BobbleSticker, localUrl: String, contentOutput: com.quadarix.bobblesdk.content.model.pojo.ContentOutput) : this(
        sticker.id,
        localUrl,
        contentOutput.toContentEventParams(),
        contentOutput.cacheKey
    )

    var localId: Int = 0
    /**
     * Captured as wall-clock milliseconds when the object is built. Body fields are not
     * constructor parameters, so callers assign them afterwards.
     */
    var timestamp: Long = System.currentTimeMillis()
    var impressionTrackers: List<Tracker>? = null
    var shareTrackers: List<Tracker>? = null
}
