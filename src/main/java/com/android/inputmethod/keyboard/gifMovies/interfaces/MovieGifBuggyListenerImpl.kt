/*
 * Implements BuggyContentListener for movie GIFs. Search and id lookups run RxJava network calls
 * on the IO dispatcher and await them as suspend calls, while recent GIFs and categories are read
 * from the Room database. saveCategoryToDataBase fetches the default categories, rewrites them in
 * the local table, and records the fetch time and current layout language in MovieGifPrefs, so
 * getCategoryList returns the last saved set. Failures in that save are logged and swallowed.
 */
package com.android.inputmethod.keyboard.gifMovies.interfaces

import app.language.ActiveLanguages
import app.util.DebugLog
import com.android.inputmethod.keyboard.gifMovies.GifMovieUpdate
import com.android.inputmethod.keyboard.gifMovies.MovieGifPrefs
import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel
import com.android.inputmethod.keyboard.gifMovies.data.repo.GifMoviesNetworkCalls
import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class MovieGifBuggyListenerImpl : BuggyContentListener {

    override suspend fun getBUggyById(id :String , nextPageToken : String?) : BuggyResponse {

        return withContext(Dispatchers.IO) {
            // The network call takes the page token first and the id second, the reverse of this
            // method's parameters.
            GifMoviesNetworkCalls.getSearchedMovieGifById(nextPageToken, id).await()
        }

    }

    override suspend fun getBuggyBySearchString(
        searchString: String,
        nextPageToken: String?
    ): BuggyResponse {

        return withContext(Dispatchers.IO) {
            GifMoviesNetworkCalls.getSearchedMovieGif(searchString, nextPageToken).await()
        }

    }

    override suspend fun getRecentGif(): List<RecentGifMoviesModel> {

        // Reads Room directly without switching dispatcher, unlike the network lookups.
        return BobbleRoomDB.getInstance().getRecentGifMoviesDao()
            .getRecentGifWithoutProvider(0);

    }

    override suspend fun getCategoryList(): List<BuggyCategoryModel> {

        return BobbleRoomDB.getInstance().getMovieGifDao().getDefaultDownloadedGifMovies()

    }

    override suspend fun saveCategoryToDataBase() {
        // Suspends until the categories are saved, or the request has failed.
        withContext(Dispatchers.Main) {
            // On a failed request the block returns early, so the table and the saved timestamp
            // keep their previous values.
            val it = try {
                GifMoviesNetworkCalls.getDefaultMoviesGif()
                    .subscribeOn(Schedulers.io())
                    .await()
            } catch (e: Exception) {
                DebugLog.logDebug("MovieGif", e.message)
                e.printStackTrace()
                return@withContext
            }
            //save data to db here
            try {
                // The converted list is deleted and then inserted again, so these categories' rows
                // are replaced by the fresh copies.
                BobbleRoomDB.getInstance().getMovieGifDao().delete(
                    GifMovieUpdate.getInstance().convertToLocalModel(it.categories)
                )
                BobbleRoomDB.getInstance().getMovieGifDao().insert(
                    GifMovieUpdate.getInstance().convertToLocalModel(it.categories)
                )
                // The prefs are written only after both database calls succeed; an exception in
                // either one skips them.
                MovieGifPrefs.getInstance().lastMovieGifPacksCallTimestamp = System.currentTimeMillis()
                MovieGifPrefs.getInstance().lastMovieGifCategoryLang = ActiveLanguages.getInstance().currentLayout.languageLocale
                MovieGifPrefs.getInstance().apply()
            } catch (e: Exception) {
                DebugLog.logDebug("", e.message)
                e.printStackTrace()
            }
        }
    }


    override fun isPageLimitPresent(): Boolean {
        // Always reports a page limit.
        return true
    }
}
