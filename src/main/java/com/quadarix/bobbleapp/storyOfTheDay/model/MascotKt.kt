/*
 * Turns a Mascot into a MascotEntity, adding the url, local path and size the caller supplies.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import app.model.MascotEntity

fun Mascot.toEntityMascot(url: String, height: Float, width: Float, localPath: String): MascotEntity {
    // Arguments are positional, so their order must match MascotEntity's constructor; the
    // fixed-width variants are not carried over.
    return MascotEntity(
        this.id,
        this.categoryId,
        chinX,
        chinY,
        url,
        localPath,
        gender,
        height,
        width,
        name
    )
}
