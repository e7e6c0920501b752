/*
 * Wraps one required sticker pack under the stickerPack JSON key.
 */
package com.quadarix.bobblesdk.content.model.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ApiStickerPackResponse(
    val stickerPack: ApiStickerPack
)
