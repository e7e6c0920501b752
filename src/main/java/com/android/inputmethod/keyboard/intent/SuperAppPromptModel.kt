/*
 * Settings for the super app prompt: an enable switch, a maximum prompt count, images, per-user
 * text, and background and text colours, with defaults for the switch, count and colours.
 */
package com.android.inputmethod.keyboard.intent

import android.graphics.Color
import com.squareup.moshi.JsonClass
import com.quadarix.bobblesdk.core.moshi.HexColor

@JsonClass(generateAdapter = true)
data class SuperAppPromptModel(
    val enable: Boolean = false,

    /**
     *  max prompt count
     */
    val maxCount: Int = 5,

    val promptImages: List<String>?,
    val promptText: PromptText,

    @HexColor
    val backgroundColor: Int = Color.parseColor("#3198f4"),

    @HexColor
    val textColor: Int = Color.parseColor("#FFFFFF")
)
