/*
 * Renders and exports pop-text content. render builds a multi-line pop-text image from the
 * content's model and text, then loads it into a pooled image view. export converts the same model
 * and text into an image file and returns it with a FileProvider URI. Both paths build the image
 * on Dispatchers.Default, and render switches to Main only for the Glide load. render ignores any
 * other content type and export returns it as a failure.
 */
package com.quadarix.bobblesdk.poptext

import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import com.quadarix.bobblesdk.content_core.util.ContentViewPool
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener
import com.quadarix.bobblesdk.core.utils.Optional
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionHandler
import com.quadarix.bobblesdk.poptext.sdk.PopTextSdk
import com.quadarix.bobblesdk.poptext.utils.PopTextEvents
import com.quadarix.bobblesdk.poptext.utils.PopTextUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PopTextRenderingContext : ContentRenderer() {

    /**
     * Image views reused across content views: render takes one from here, onViewRecycled hands a
     * content view's children back, and dispose empties the pool.
     */
    private val imageViewPool = ContentViewPool(5)

    override suspend fun start() {}

    override fun dispose() {
        super.dispose()
        imageViewPool.clear()
    }

    override suspend fun export(content: Content, metadata: ContentRequest?): Result<ContentOutput2> {
        return withContext(Dispatchers.Default) {
            try {
                // Like every exception in this block, this becomes Result.failure through the
                // catch below instead of escaping to the caller.
                if (content !is PoptextBobbleContent) throw Exception("Unsupported content format")
                val popTextUtil = PopTextUtil()
                // WebP output when the requester accepts it, PNG otherwise
                val extension = if (metadata?.supportedMimeTypes?.firstOrNull { it.contains("image/webp") } != null) ".webp" else ".png"

                // The OTF text from the request, when non-null, overrides the content's own text.
                val optFile = popTextUtil.bitmapToUriConverter(
                    metadata?.otf ?: content.otfText,
                    PopTextSdk.applicationContext,
                    content.popTextModel,
                    extension
                )
                // If the converter returns anything other than an Optional.Value holding a File,
                // this cast throws and export yields a failure.
                val file = (optFile as Optional.Value).element as File
                val uri = FileProvider.getUriForFile(PopTextSdk.applicationContext, PopTextSdk.fileProviderAuthority, file)
                // Placed after the conversion because isWaterMarkUsed is read from the same
                // PopTextUtil that just produced the file.
                PopTextEvents.onShared(content.otfText, content.id, popTextUtil.isWaterMarkUsed, content.shareTrackers, screenName)
                Result.success(ContentOutput2(content, metadata, file.path, uri, "image/*"))
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    override fun render(content: Content, metadata: ContentRequest?, contentView: BobbleContentView) {
        if (content !is PoptextBobbleContent) return

        val imageView = imageViewPool.acquire(contentView)
        imageView.launch(contextScope) {
            val resource = withContext(Dispatchers.Default) {
                // A single PopTextUtil is created lazily on PopTextActionHandler and reused by
                // later renders.
                if (PopTextActionHandler.mPopTextUtil == null) PopTextActionHandler.mPopTextUtil = PopTextUtil()
                PopTextActionHandler.mPopTextUtil?.getMultiLinePopText(metadata?.otf ?: content.otfText, content.popTextModel)
            }

            // Glide is started from the main thread once the image has been built.
            withContext(Dispatchers.Main) {
                Glide.with(imageView)
                    .load(resource)
                    .listener(object : GlideRequestListener() {
                        override fun onComplete(success: Boolean) {
                            // Impressions are recorded only for loads that succeed, and failed
                            // loads record nothing.
                            if (success) PopTextEvents.onDisplay(content.id, screenName, content.impressionTrackers)
                            else return
                        }
                    }).into(imageView)
            }
        }
    }

    override fun canRender(content: Content) = content is PoptextBobbleContent
    override fun onViewRecycled(contentView: BobbleContentView) {
        imageViewPool.recycleChildren(contentView)
    }
    override fun play(contentView: BobbleContentView) {}
    override fun pause(contentView: BobbleContentView) {}
}
