package com.android.inputmethod.keyboard.gifMovies.interfaces

import android.annotation.SuppressLint
import app.language.ActiveLanguages
import app.util.DebugLog
import com.android.inputmethod.keyboard.gifMovies.GifMovieUpdate
import com.android.inputmethod.keyboard.gifMovies.MovieGifPrefs
import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel
import com.android.inputmethod.keyboard.gifMovies.data.repo.GifMoviesNetworkCalls
import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class MovieGifBuggyListenerImpl : BuggyContentListener {

    override suspend fun getBUggyById(id :String , nextPageToken : String?) : BuggyResponse {

        // await suspends until the single emits, and a failed request is rethrown to the caller.
        return withContext(Dispatchers.IO) {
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

        return BobbleRoomDB.getInstance().getRecentGifMoviesDao()
            .getRecentGifWithoutProvider(0);

    }

    override suspend fun getCategoryList(): List<BuggyCategoryModel> {

        return BobbleRoomDB.getInstance().getMovieGifDao().getDefaultDownloadedGifMovies()

    }

    @SuppressLint("CheckResult")
    override suspend fun saveCategoryToDataBase() {
        // subscribe only starts the request, so this function returns before the categories are
        // saved. The returned subscription is not kept (hence the suppressed CheckResult), so
        // callers cannot wait for or cancel the save.
        withContext(Dispatchers.Main) {
            GifMoviesNetworkCalls.getDefaultMoviesGif()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        //save data to db here
                        try {
                            // Deleting the converted categories before inserting them replaces the
                            // stored rows for every returned category. Stored categories missing
                            // from the response are left in place.
                            BobbleRoomDB.getInstance().getMovieGifDao().delete(
                                GifMovieUpdate.getInstance().convertToLocalModel(it.categories)
                            )
                            BobbleRoomDB.getInstance().getMovieGifDao().insert(
                                GifMovieUpdate.getInstance().convertToLocalModel(it.categories)
                            )
                            // The timestamp and language are written only after both database
                            // writes succeed, so a failed save leaves the previous values
                            // unchanged.
                            MovieGifPrefs.getInstance().lastMovieGifPacksCallTimestamp = System.currentTimeMillis()
                            MovieGifPrefs.getInstance().lastMovieGifCategoryLang = ActiveLanguages.getInstance().currentLayout.languageLocale
                            MovieGifPrefs.getInstance().apply()
                        } catch (e: Exception) {
                            DebugLog.logDebug("", e.message)
                            e.printStackTrace()
                        }
                    }, {
                        DebugLog.logDebug("MovieGif", it.message)
                        it.printStackTrace()
                    }
                )

        }
    }


    override fun isPageLimitPresent(): Boolean {
        return true
    }
}
