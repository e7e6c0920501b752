/*
 * Callbacks from the meme search bar: submit a query, clear, go back.
 */
package com.android.inputmethod.keyboard.gifMovies.customView

public interface MemeSearchListener {
  fun search(query: String?)
  fun clearText()
  fun onBackPress()
}
