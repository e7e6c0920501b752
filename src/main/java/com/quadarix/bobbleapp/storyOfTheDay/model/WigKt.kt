/*
 * Converts a Wig into a WigV2 database entity by filling an ApiWigV2 and wrapping it, with an
 * empty sub type; a null info becomes the text "null".
 */
@file:JvmName("WigKt")

package com.quadarix.bobbleapp.storyOfTheDay.model

import com.quadarix.bobbleapp.api.ApiWigV2
import com.quadarix.bobbleapp.database.WigV2

fun Wig.toWigEntity(): WigV2 {
    return WigV2(ApiWigV2().apply {
        wigId = id
        wigGender = gender
        wigName = name
        wigInfo = info.toString()
        wigSubType = ""
        this.wigType = type
    })
}
