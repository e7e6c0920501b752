package com.android.inputmethod.keyboard.gifMovies

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyLocalModel

/** Turns the movie GIF categories from the server into the rows kept in the local database. */
class GifMovieUpdate private constructor() {

    /** Keeps the server's order: each category gets its index as id and a later timestamp. */
    fun convertToLocalModel(categories: List<String>): List<BuggyLocalModel> =
        categories.mapIndexed { index, name -> BuggyLocalModel(name, index, index) }

    companion object {
        private val shared by lazy { GifMovieUpdate() }

        @JvmStatic
        fun getInstance(): GifMovieUpdate = shared
    }
}
