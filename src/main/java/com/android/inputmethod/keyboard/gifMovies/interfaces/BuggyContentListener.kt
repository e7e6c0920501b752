/*
 * Suspending content-source contract: callers search by text or fetch by id, each with an optional
 * page token and getting a BuggyResponse, and can also list categories, read recent items, and ask
 * whether paging is limited.
 */
package com.android.inputmethod.keyboard.gifMovies.interfaces

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel
import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel

interface BuggyContentListener {
    suspend fun getBuggyBySearchString(searchString: String, nextPageToken: String?): BuggyResponse
    suspend fun getBUggyById(id: String, nextPageToken: String?): BuggyResponse
    suspend fun getCategoryList(): List<BuggyCategoryModel>
    suspend fun saveCategoryToDataBase()
    suspend fun getRecentGif(): List<RecentGifMoviesModel>
    fun isPageLimitPresent(): Boolean
}
