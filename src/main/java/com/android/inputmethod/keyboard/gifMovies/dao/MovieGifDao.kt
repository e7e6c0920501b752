/*
 * Room data-access interface over the BuggyLocalModel table, where searchString groups rows:
 * searches return rows in position order, rows tagged MOVIE_DEFAULT return in id order, and insert
 * and delete work on whole lists.
 */
package com.android.inputmethod.keyboard.gifMovies.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyLocalModel

/** The category of the default movie GIFs, as stored in searchString. */
const val MOVIE_DEFAULT = "movie_default"

@Dao
interface MovieGifDao {

    @Query("SELECT * FROM BuggyLocalModel WHERE searchString ==:searchString Order By position")
    fun getSearchedMoviesGifs(searchString: String): List<BuggyLocalModel>

    /**
     * MOVIE_DEFAULT is written into the SQL text, so changing the constant changes which rows
     * match.
     */
    @Query("SELECT * FROM BuggyLocalModel WHERE searchString == '$MOVIE_DEFAULT' Order By id")
    fun getDefaultDownloadedGifMovies(): List<BuggyLocalModel>

    @Delete
    fun delete(buggyLocalModel: List<BuggyLocalModel>)

    /**
     * REPLACE overwrites a row whose key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(buggyLocalModel: List<BuggyLocalModel>): Array<Long>

}
