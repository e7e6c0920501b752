/*
 * Shared constants: a browser user agent, source and field keys, two source codes and content type
 * names.
 */
package com.quadarix.bobblesdk.core.constants

import android.os.Build

object CommonConstants {
    /**
     * Built once when the object first loads, this puts the device's Android release and model
     * into an otherwise fixed Chrome mobile agent string.
     */
    val CHROME_USER_AGENT: String =
        "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.58 Mobile Safari/537.36"
    
    const val SOURCE: String = "source"
    const val FROM_APP = 1
    const val FROM_KEYBOARD = 0
    
    const val FIELD_ID: String = "field_id"

    const val STICKERS = "stickers"
    const val GIFS = "gifs"
    const val MOVIE_GIFS = "movie_gifs"
    const val EMOJIS = "emojis"
    const val STORIES = "stories"

}
