package com.android.inputmethod.keyboard.gifMovies.interfaces

import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel
import com.google.gson.JsonObject

/** What the movie GIF and meme pages tell the panel: a GIF was tapped, or should go to recents. */
interface GifPagerInterface {
    fun clickOnGif(gif: BuggyModel, eventLabel: JsonObject)
    fun storeRecentGif(gif: BuggyModel)
}
