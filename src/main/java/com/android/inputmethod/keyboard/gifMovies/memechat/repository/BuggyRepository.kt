/*
 * Declares the suspending contract for loading meme categories and paged meme results by id or
 * search text; each call wraps its outcome in a Result, and page tokens are optional.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.repository

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemeChatCategory

abstract class BuggyRepository {

    abstract suspend fun getAllMemeCategories(): Result<List<MemeChatCategory>>

    /**
     * Both id and page token may be null; how null is handled is left to the implementation.
     */
    abstract suspend fun getMemeById(id: String?, nextPageToken: String?): Result<BuggyResponse>

    abstract suspend fun getMemeBySearchString(
        searchString: String?,
        nextPageToken: String?
    ): Result<BuggyResponse>
}
