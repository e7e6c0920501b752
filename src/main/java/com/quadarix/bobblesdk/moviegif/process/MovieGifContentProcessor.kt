/*
 * Wraps parsed movie GIF content data in a MovieGifContentItem so that callers receive it as
 * generic Content.
 */
package com.quadarix.bobblesdk.moviegif.process

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData
import com.quadarix.bobblesdk.moviegif.mapper.MovieGifContentItem

internal class MovieGifContentProcessor {
    suspend fun mapToContent(data: MovieGifContentData): Content = MovieGifContentItem(data)

}
