/*
 * Paging source that loads content suggestions keyed by string tokens. For the first page, when a
 * pop-text style is selected, it tries the repository's local data first; otherwise, or if that
 * fails, it calls the remote suggestion path with the load size, head and style. Paging only moves
 * forward. A failed Result ends the list with an empty page, while a thrown exception becomes
 * LoadResult.Error.
 */
package com.quadarix.bobblesdk.content_suggestions.data.paging.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_suggestions.data.repository.ContentSuggestionRepository
import com.quadarix.bobblesdk.core.model.BobbleHead

internal class ContentSuggestionPagingSource(
    private val repository: ContentSuggestionRepository,
    private val inputText: String,
    private val selectedPopTextStyleId : Int,
    private val bobbleHead: BobbleHead?,
    private val isPopTextVisible: Boolean
) : PagingSource<String, Content>() {

    override suspend fun load(
        params: LoadParams<String>
    ): LoadResult<String, Content> {
        return try {
            // A null key means the first load. The sentinel is then also passed as the token to
            // the remote call.
            val featuredToken = params.key ?: "initial_data_key"
            // Local data is only tried for the first page; otherwise fall back to the remote call
            val response = if(featuredToken == "initial_data_key" && selectedPopTextStyleId!=-1)
                repository.getLocalData(inputText,isPopTextVisible)
            else Result.failure(Exception("No Local Data"))

            val result = if(response.isSuccess){
                response
            }else{
                repository.getContentSuggestion(inputText, featuredToken, selectedPopTextStyleId, params.loadSize, bobbleHead, isPopTextVisible)
            }
            if (result.isSuccess) {
                val sticker = result.getOrThrow()
                // An empty list sets nextKey to null even when a token came back, so paging stops.
                // A non-empty list uses the returned token, which may itself be null.
                LoadResult.Page(
                    data = sticker.list,
                    prevKey = null, // Only paging forward.
                    nextKey = sticker.nextToken.takeIf { sticker.list.isNotEmpty() }
                )
            }else{
                // A failure Result is not reported as an error. It ends paging with no items.
                LoadResult.Page(
                    data = emptyList(),
                    prevKey = null, // Only paging forward.
                    nextKey = null
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

    override val jumpingSupported: Boolean
        get() = true

    /**
     * Null makes every refresh start again from the first page, which means the local-data attempt
     * runs again.
     */
    override fun getRefreshKey(state: PagingState<String, Content>): String? {
        return null
    }


}
