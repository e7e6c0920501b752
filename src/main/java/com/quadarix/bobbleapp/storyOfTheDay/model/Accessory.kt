/*
 * Accessory as received, with images and info kept as raw JSON trees.
 */
package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.JsonElement

data class Accessory(

    var disableFaceComponents: String?,

    var gender: String,

    var id: Long,

    var images: JsonElement?,

    var info: JsonElement?,

    var name: String?,

    var previewImageURL: String,

    var type: String?

)
