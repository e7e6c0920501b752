/*
 * Renders bigmoji content items into pooled views and exports them as shareable files. render
 * takes a view from the pool, shows a random colour placeholder, then loads a preview or content
 * URL, or the result of generating the bigmoji locally, and sets up impression logging. export
 * either downloads the remote file through Glide and copies it into a "sharing" directory, or
 * generates and saves a bitmap, then builds a FileProvider URI and logs the share. The placeholder
 * list is cached in a field shared by all renders, and the pool is emptied in dispose.
 */
package com.quadarix.bobblesdk.bigmoji

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quadarix.bobblesdk.bigmoji.events.BigmojiEventLogger
import com.quadarix.bobblesdk.bigmoji.mapper.BigmojiContentItem
import com.quadarix.bobblesdk.bigmoji.process.BigmojiGenerator
import com.quadarix.bobblesdk.bigmoji.sdk.BigmojiSDK
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import com.quadarix.bobblesdk.content_core.util.ContentViewPool
import com.quadarix.bobblesdk.core.R
import com.quadarix.bobblesdk.core.utils.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class BigmojiRendering : ContentRenderer() {

    /**
     * Views are taken from this pool in render and handed back in onViewRecycled.
     */
    private val viewPool = ContentViewPool(5)
    /**
     * Stays null until the first createPlaceholderDrawables call fills it.
     */
    private var placeholderDrawables: List<Drawable>? = null

    /**
     * Turns Glide's callback into a suspend call: a ready file resumes the coroutine, a failed
     * load throws, and a cleared load cancels it.
     */
    private suspend fun downloadFile(url: String): File {
        return suspendCancellableCoroutine { cont ->
            val target = object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    cont.resume(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    cont.cancel(Exception("Failed to load"))
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    cont.resumeWithException(Exception("Failed to load"))
                }
            }
            Glide.with(BigmojiSDK.applicationContext).asFile().load(url).into(target)

            // If the calling coroutine is cancelled, clearing the target stops the Glide request
            // so no callback fires afterward.
            cont.invokeOnCancellation {
                Glide.with(BigmojiSDK.applicationContext).clear(target)
            }
        }
    }

    /**
     * Returns the cached list when present; otherwise it wraps each colour from the resource array
     * in a ColorDrawable. The context is only used on the first call.
     */
    private fun createPlaceholderDrawables(context: Context): List<Drawable> {
        val colors = placeholderDrawables ?: run {
            context.resources.getIntArray(R.array.bobble_core_placeholder_colors)
                .map { ColorDrawable(it) }
        }
        placeholderDrawables = colors
        return colors
    }

    override fun canRender(content: Content): Boolean {
        return content is BigmojiContentItem
    }

    override fun render(
        content: Content,
        metadata: ContentRequest?,
        contentView: BobbleContentView
    ) {
        val renderView = viewPool.acquire(contentView)
        renderView.launch(contextScope) {
            val placeHolderDrawable =
                createPlaceholderDrawables(contentView.context).random()
            renderView.setImageDrawable(placeHolderDrawable)

            if (!canRender(content)) return@launch
            val content = (content as BigmojiContentItem)

            // Only true when metadata lists a MIME type containing this marker; null metadata or a
            // null list gives false.
            val isWebp = metadata?.supportedMimeTypes?.any {
                it.contains("image/webp.wasticker")
            } == true

            // Without a remote URL the bigmoji is rendered locally
            val url = if (isWebp) {
                // WebP requests use previewUrl and others use contentData.url; if the chosen value
                // is null, the bigmoji is generated instead.
                content.previewUrl
            } else {
                content.contentData.url
            } ?: run {
                BigmojiGenerator().generateBigmoji(
                    content.contentData,
                    BigmojiGenerator().getWatermark(content)
                )
            }
            // Nothing more is shown when both the URL and local generation give null, so the
            // placeholder stays.
            if (url == null) return@launch
            // The random placeholder is turned off so the colour already on screen stays while the
            // image loads.
            renderView.setImageUrl(url, loadRandomPlaceholder = false) { request ->
                request.placeholder(placeHolderDrawable)
            }
            renderView.onImpression = {
                BigmojiEventLogger.logViewed(
                    content.contentData.emoji ?: "",
                    content.id,
                    isKeyboardView,
                    screenName,
                    content.impressionTrackers
                )
            }
        }
    }


    /**
     * Runs on the Default dispatcher, and any exception, including a failed download, is returned
     * as Result.failure.
     */
    override suspend fun export(
        content: Content,
        metadata: ContentRequest?
    ): Result<ContentOutput2> = withContext(Dispatchers.Default) {
        try {
            val content = (content as BigmojiContentItem)
            val isWebp = metadata?.supportedMimeTypes?.any {
                it.contains("image/webp.wasticker")
            } == true

            val url = if (isWebp) {
                // Unlike render, which uses previewUrl, export uses webpURL for WebP requests.
                content.contentData.webpURL
            } else {
                content.contentData.url
            }
            val path = if (!url.isNullOrEmpty()) {
                // The extension comes from the URL and replaces the downloaded file's own one: a
                // file "abc.tmp" with a URL ending in ".gif" is copied as "abc.gif".
                val extension = MimeTypeMap.getFileExtensionFromUrl(url)
                val file = downloadFile(url)
                withContext(Dispatchers.IO) {
                    val shareBaseDir =
                        FileUtil.createDirAndGetPath(BigmojiSDK.rootDir, "sharing")
                    val newFileName =
                        file.nameWithoutExtension + "." + extension
                    val mediaSharingPath = FileUtil.join(shareBaseDir, newFileName)
                    FileUtil.copy(file.absolutePath, mediaSharingPath)
                    mediaSharingPath
                }
            } else {
                val renderedContent = BigmojiGenerator().generateBigmoji(
                    content.contentData,
                    BigmojiGenerator().getWatermark(content)
                )
                // The suffix follows the request, so ".webp" for WebP and ".png" otherwise; a null
                // file leaves path null.
                val file = BigmojiGenerator().saveBitmapToFile(
                    renderedContent,
                    if (isWebp) ".webp" else ".png"
                )
                file?.absolutePath
            }
            // FileProvider throws if the file lies outside the paths set for this authority, and
            // the catch below turns that into a failure.
            val shareUri = FileProvider.getUriForFile(
                BigmojiSDK.applicationContext,
                BigmojiSDK.fileProviderAuthority,
                File(path ?: "")
            )
            // The share is only logged once a URI has been built.
            BigmojiEventLogger.logShare(
                content.contentData.emoji ?: "",
                content.id,
                isKeyboardView,
                screenName,
                content.shareTrackers
            )
            Result.success(
                ContentOutput2(
                    content,
                    metadata,
                    path ?: "",
                    shareUri,
                    "image/*"
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun onViewRecycled(contentView: BobbleContentView) {
        // Returns this view's pooled children so later renders can reuse them.
        viewPool.recycleChildren(contentView)
    }

    override fun play(contentView: BobbleContentView) {

    }

    override fun pause(contentView: BobbleContentView) {

    }

    override suspend fun start() {
    }


    override fun dispose() {
        // The base class is disposed first, then the pooled views are dropped.
        super.dispose()
        viewPool.clear()
    }

}
