/*
 * Implements the repository by handing each call straight to MemeApiAssistant, with no caching or
 * state of its own.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.repository

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.memechat.api.MemeApiAssistant
import com.android.inputmethod.keyboard.gifMovies.memechat.model.MemeChatCategory

class MemeChatRepoImpl: BuggyRepository() {

    override suspend fun getAllMemeCategories(): Result<List<MemeChatCategory>> {
        return MemeApiAssistant.getDefaultCategories()
    }

    override suspend fun getMemeById(id: String?, nextPageToken: String?): Result<BuggyResponse> {
        // A null page token is passed on as an empty string, so the assistant always gets a
        // non-null token; the id is forwarded as given, null included.
        return MemeApiAssistant.getMemeById(id, nextPageToken ?: "")
    }

    override suspend fun getMemeBySearchString(
        searchString: String?,
        nextPageToken: String?
    ): Result<BuggyResponse> {
        // Uses the same null-to-empty token rule as getMemeById, while a null search string is
        // forwarded unchanged.
        return MemeApiAssistant.getMemeBySearchString(searchString, nextPageToken ?: "")
    }

}
