/*
 * Lists the content suggestion kinds; each constant's @Json wire name equals the string its
 * toString returns.
 */
package com.quadarix.bobblesdk.content_suggestions.data.remote.model

import com.squareup.moshi.Json

/**
 * Enum class to identify the contents types of Content suggestions
 */
enum class ContentStyle() {

    /**
     * Moshi reads and writes POP_TEXT under this name, so changing it without changing toString
     * makes the two strings disagree.
     */
    @Json(name = "popTextStyle")
    POP_TEXT(){
        override fun toString(): String {
            return "popTextStyle"
        }
    },

    @Json(name = "sticker")
    STICKER(){
        override fun toString(): String {
            return "sticker"
        }
    },

    @Json(name = "movieGif")
    MOVIE_GIFS(){
        override fun toString(): String {
            return "movieGif"
        }
    },

    @Json(name = "emojiSticker")
    BIGMOJI(){
        override fun toString(): String {
            return "emojiSticker"
        }
    }
}
