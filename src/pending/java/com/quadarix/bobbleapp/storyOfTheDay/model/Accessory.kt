package com.quadarix.bobbleapp.storyOfTheDay.model

import com.google.gson.k_2

/**
 * gender and previewImageURL are non-null. The other text fields, images and info may be null.
 */
data class Accessory(

    var disableFaceComponents: String?,

    var gender: String,

    var id: Long,

    var images: k_2?,

    var info: k_2?,

    var name: String?,

    var previewImageURL: String,

    var type: String?

)
