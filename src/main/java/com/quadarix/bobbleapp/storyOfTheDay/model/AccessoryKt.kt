/*
 * Maps a received Accessory to the stored AccessoryEntity and adds the local preview path. The
 * JsonElement fields are stored as JSON text.
 */
@file:JvmName("AccessoryKt")

package com.quadarix.bobbleapp.storyOfTheDay.model

import app.model.AccessoryEntity

fun Accessory.toAccessoryEntity(localPath: String): AccessoryEntity {

    // A null images or info tree becomes the text "null" through Kotlin's nullable toString.
    return AccessoryEntity(
        id = this.id,
        disableFaceComponents = this.disableFaceComponents,
        gender = this.gender,
        images = this.images.toString(),
        info = this.info.toString(),
        name = this.name,
        previewImageURL = this.previewImageURL,
        previewImageLocalPath = localPath,
        null
    )
}
