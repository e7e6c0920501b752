package com.quadarix.bobblesdk.content.stickerCreator

import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker

/**
 * This store sticker creation meta data
 */
abstract class BaseStickerCreator(
    val contentCreationMetaData: ContentCreationMetaData,
    val sticker: BobbleSticker,
)
