/*
 * A page of memes plus a continuation token, exposed through BuggyResponse as buggyList and token;
 * a null nextToken is passed on unchanged as token.
 */
package com.android.inputmethod.keyboard.gifMovies.memechat.model

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyResponse
import com.android.inputmethod.keyboard.gifMovies.model.BuggyModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemesAPIResponse(
    val memes: List<Meme>,
    val nextToken: String?
) : BuggyResponse() {
    override val buggyList: List<BuggyModel>
        get() = memes
    override val token: String?
        get() = nextToken
}
