/*
 * Turns typed text into pages of shareable content: it queries the remote suggestions API and
 * converts each returned item with the SDK that matches its type (pop text, sticker, movie GIF or
 * Bigmoji). getContentSuggestion returns API failures unchanged, and otherwise maps every item
 * through one private helper per type. getLocalData makes no network call and builds a page that
 * can hold only the current pop text preview. The class keeps no mutable state beyond the injected
 * data source.
 */
package com.quadarix.bobblesdk.content_suggestions.data.repository

import com.quadarix.bobblesdk.bigmoji.sdk.BigmojiSDK
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.model.accessory.Accessory
import com.quadarix.bobblesdk.content_core.model.expression.Expression
import com.quadarix.bobblesdk.content_suggestions.api.ContentSuggestionApi
import com.quadarix.bobblesdk.content_suggestions.data.ContentSuggestionPage
import com.quadarix.bobblesdk.content_suggestions.data.remote.model.ContentType
import com.quadarix.bobblesdk.core.model.BobbleHead
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.core.utils.TextUtil
import com.quadarix.bobblesdk.moviegif.sdk.MovieGifSDK
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentSuggestionRepositoryImpl(
    private val remoteDataSource: ContentSuggestionApi,
) : ContentSuggestionRepository {
    /**
     * A failure comes back only for a Bigmoji item with null data. A non-Bigmoji argument leaves
     * item empty and still reaches BigmojiSDK.
     */
    private suspend fun getBigmoji(contentType: ContentType): Result<Content> {
        var item = ""
        if (contentType is ContentType.BigmojiContent) {
            item = contentType.data?.toString() ?: return Result.failure(Exception("Unable to parse Bigmoji data"))
        }
        return BigmojiSDK.getBigmoji(item)
    }

    private suspend fun getMovieGif(contentType: ContentType): Result<Content> {
        val item = (contentType as ContentType.MovieGifContent).data
            ?: return Result.failure(Exception("Unable to parse movie Gif data"))
        return MovieGifSDK.getMovieGifFromJson(item.toString())
    }

    private fun getPopText(
        contentType: ContentType,
        inputText: String,
    ): Result<Content> {
        var item = ""
        if (contentType is ContentType.PopTextContent) {
            item = contentType.data?.toString() ?: return Result.failure(Exception("Unable to parse Bigmoji data"))
        }
        // The style JSON from the response is combined with the user's typed text and wrapped as
        // success without checking the SDK's output.
        return Result.success(
            PopTextSdk.getSharablePopText(
                otfText = inputText,
                popTextJsonData = item,
            ),
        )
    }

    /**
     * Any SDK failure is replaced by a generic exception, so the original cause is lost.
     */
    private fun getCurrentPopText(otf: String): Result<Content> {
        val popTextData = PopTextSdk.getCurrentPopTextSharable(otf)
        if (popTextData.isSuccess) {
            return popTextData
        }
        return Result.failure(Exception("No Preview Poptext"))
    }

    private fun getSticker(
        contentType: ContentType,
        accessories: List<Accessory>?,
        expressions: List<Expression>?,
    ): Result<Content> {
        var item = ""
        if (contentType is ContentType.SmtickerContent) {
            item = contentType.data?.toString() ?: return Result.failure(Exception("Unable to parse Sticker data"))
        }
        // Accessories and expressions come from the whole response, so every sticker in one page
        // is resolved against the same lists.
        return Result.success(BobbleStaticContentSDK.getStickerFromJson(item, accessories, null, expressions, null, 0))
    }

    override suspend fun getContentSuggestion(
        inputText: String,
        nextToken: String?,
        selectedPopTextStyleId: Int?,
        limit: Int,
        bobbleHead: BobbleHead?,
        isPopTextVisible: Boolean,
    ): Result<ContentSuggestionPage> {
        // With pop text hidden, -1 is sent even if a style is selected. With pop text visible, a
        // null selection is passed on as null.
        val popTextIdToSend = if (isPopTextVisible) selectedPopTextStyleId else -1
        val headPlayerGender = bobbleHead?.gender
        val headPlayerRelation = bobbleHead?.relation
        val headPlayerAgeGroup = bobbleHead?.ageGroup

        // If the call fails, the error is returned as is and no items are converted.
        val contentResponse =
            GeneralUtils.toResult(
                remoteDataSource
                    .getContentSuggestions(
                        searchString = inputText,
                        limit = limit,
                        token = nextToken,
                        currentHeadGender = headPlayerGender,
                        currentHeadRelationship = headPlayerRelation,
                        currentHeadAgeRange = headPlayerAgeGroup,
                        selectedPopTextStyleId = popTextIdToSend,
                    ),
            ).getOrElse {
                return Result.failure(it)
            }
        // Items keep their order and any whose conversion fails are dropped; for example, four
        // items with one bad sticker give a page of three. The when has no else branch, so it must
        // cover every ContentType subtype to compile.
        val contents =
            contentResponse.contents
                .mapNotNull {
                    when (it) {
                        is ContentType.PopTextContent -> getPopText(it, inputText).getOrNull()
                        is ContentType.SmtickerContent -> getSticker(it, contentResponse.accessories, contentResponse.expressions).getOrNull()
                        is ContentType.MovieGifContent -> getMovieGif(it).getOrNull()
                        is ContentType.BigmojiContent -> getBigmoji(it).getOrNull()
                    }
                }

        val contentSuggestions =
            ContentSuggestionPage(
                list = contents,
                nextToken = contentResponse.nextToken,
            )
        return Result.success(contentSuggestions)
    }

    override suspend fun getLocalData(
        inputText: String,
        isPopTextVisible: Boolean,
    ): Result<ContentSuggestionPage> =
        withContext(Dispatchers.Default) {
            // realLength is compared with the emoji count, while the raw UTF-16 length serves only
            // the empty check.
            val realLength = TextUtil.getLengthWithUnicode(inputText)
            val inputTextLength = inputText.length

            // Only offer a local pop text preview for text that is not made of emojis alone
            return@withContext if (inputTextLength > 0 && (realLength > 1 && realLength != TextUtil.extractEmojisFromText(inputText).size)) {
                // A missing preview is not an error here: the page is still a success, just with
                // an empty list.
                val previewPoptext = getCurrentPopText(inputText).getOrNull()
                val content = mutableListOf<Content>()
                previewPoptext?.let { content.add(it) }
                val contentSuggestions =
                    ContentSuggestionPage(
                        list = content,
                        nextToken = "",
                    )
                Result.success(contentSuggestions)
            } else {
                // Empty input, input whose TextUtil length is 1, or emoji-only input yields a
                // failure rather than an empty page.
                Result.failure(Exception("No local data"))
            }
        }
}
