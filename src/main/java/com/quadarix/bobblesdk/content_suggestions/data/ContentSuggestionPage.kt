/*
 * Holds one page of suggested content and the token for the following page.
 */
package com.quadarix.bobblesdk.content_suggestions.data

import com.quadarix.bobblesdk.content_core.interfaces.Content

data class ContentSuggestionPage(
    val list : List<Content>,
    val nextToken : String?
) {
    override fun toString(): String {
        return "BobbleContentSuggestion(list=$list, nextToken=$nextToken)"
    }
}
