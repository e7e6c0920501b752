/*
 * Wraps the list of sticker packs held under a stickerPacks key.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiStickerPacksResponse(
    val stickerPacks: List<ApiStickerPack>
)
