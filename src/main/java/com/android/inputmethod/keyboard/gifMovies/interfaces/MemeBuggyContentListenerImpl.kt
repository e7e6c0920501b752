/*
 * Meme-backed content source: each fetch builds a new MemeChatRepoImpl and unwraps its Result. A
 * failed fetch gives an empty MemesAPIResponse or an empty list instead of a failed Result. Recent
 * items come from the shared Room database instead of the repository.
 */
package com.android.inputmethod.keyboard.gifMovies.interfaces

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel
import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemeChatCategory
import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemesAPIResponse
import com.android.inputmethod.keyboard.gifMovies.memechat.repository.MemeChatRepoImpl
import com.android.inputmethod.keyboard.gifMovies.model.BuggyCategoryModel
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB

class MemeBuggyContentListenerImpl : BuggyContentListener {
    override suspend fun getBuggyBySearchString(
        searchString: String,
        nextPageToken: String?
    ): BuggyResponse {
        val memeChatRepo = MemeChatRepoImpl()
        val response = memeChatRepo.getMemeBySearchString(searchString, nextPageToken)
        if (response.isSuccess) {
            // On success, the payload is cast to the common BuggyResponse type.
            return response.getOrNull() as BuggyResponse
        } else if (response.exceptionOrNull() != null) {
            // A failed Result gives an empty list with a null token, the same as the fallback
            // below.
            return MemesAPIResponse(emptyList(), null)
        }
        return MemesAPIResponse(emptyList(), null)
    }

    override suspend fun getBUggyById(id: String, nextPageToken: String?): BuggyResponse {
        val memeChatRepo = MemeChatRepoImpl()
        val response = memeChatRepo.getMemeById(id, nextPageToken)
        if (response.isSuccess) {
            return response.getOrNull() as BuggyResponse
        } else if (response.exceptionOrNull() != null) {
            return MemesAPIResponse(emptyList(), null)
        }
        return MemesAPIResponse(emptyList(), null)
    }

    override suspend fun getCategoryList(): List<BuggyCategoryModel> {
        val memeChatRepo = MemeChatRepoImpl()
        val response = memeChatRepo.getAllMemeCategories()
        if (response.isSuccess) {
            // Each MemeChatCategory is returned as a BuggyCategoryModel, so MemeChatCategory must
            // be usable as that type.
            return (response.getOrNull() as List<MemeChatCategory>).map {
                it
            }
        } else if (response.exceptionOrNull() != null) {
            return emptyList()
        }
        return emptyList()
    }

    override suspend fun saveCategoryToDataBase() {

    }

    /**
     * Reads stored recent GIFs filtered by the "memechat" tag, passing 0 as the first argument.
     */
    override suspend fun getRecentGif(): List<RecentGifMoviesModel> {

        val recentGifs = BobbleRoomDB.getInstance().getRecentGifMoviesDao()
            .getRecentGif(0, "memechat")
        return recentGifs
    }

    /**
     * Always false, so this source reports no page limit to callers.
     */
    override fun isPageLimitPresent(): Boolean {
        return false
    }


}
