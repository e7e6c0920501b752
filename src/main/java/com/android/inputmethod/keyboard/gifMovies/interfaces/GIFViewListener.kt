package com.android.inputmethod.keyboard.gifMovies.interfaces

import android.net.Uri

/** Receives a movie GIF or meme, saved to a file, to be shared into the app being typed in. */
interface GIFViewListener {
    fun onGIFShare(uri: Uri)
}
