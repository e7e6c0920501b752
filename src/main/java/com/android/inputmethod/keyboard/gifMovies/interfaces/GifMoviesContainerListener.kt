package com.android.inputmethod.keyboard.gifMovies.interfaces

import android.net.Uri

/** The keyboard's side of the GIF container: shares a movie GIF or meme file. */
fun interface GifMoviesContainerListener {
    fun onGIFShare(uri: Uri)
}
