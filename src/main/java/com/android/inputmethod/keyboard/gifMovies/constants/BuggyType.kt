/*
 * Lists two content modes: meme chat and movie GIF.
 */
package com.android.inputmethod.keyboard.gifMovies.constants

public enum class BuggyType {
  MEME_CHAT, MOVIE_GIF
}
