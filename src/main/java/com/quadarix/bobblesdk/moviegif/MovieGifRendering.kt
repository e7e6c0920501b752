/*
 * Renders movie GIF items into pooled image views and exports them as shareable files. render
 * takes a view from the pool for the content view, loads the preview URL and logs a view event
 * with the elapsed time on impression. onViewRecycled returns views to the pool, and dispose
 * clears it. export downloads the preview through Glide, copies it into a sharing folder under the
 * SDK root and wraps it in a FileProvider URI, then logs a share. Errors come back as
 * Result.failure, while coroutine cancellation is rethrown.
 */
package com.quadarix.bobblesdk.moviegif

import android.graphics.drawable.Drawable
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import com.quadarix.bobblesdk.content_core.util.ContentViewPool
import com.quadarix.bobblesdk.content_core.views.GlideImageView
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.moviegif.events.MovieGifAnalytics
import com.quadarix.bobblesdk.moviegif.mapper.MovieGifContentItem
import com.quadarix.bobblesdk.moviegif.sdk.MovieGifSDK
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

internal class MovieGifRendering : ContentRenderer() {
    private val viewPool = ContentViewPool(5)

    override suspend fun start() {
    }

    /**
     * Turns Glide's callback-based file load into a suspend call that returns the downloaded file.
     */
    private suspend fun downloadGif(url: String) = suspendCancellableCoroutine<File> { continuation ->
        val glideTarget = object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                continuation.resume(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The isActive check avoids resuming a continuation that has already been
                // cancelled.
                if (continuation.isActive) continuation.resumeWithException(Exception("Failed to load"))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // A cleared target cancels the wait instead of leaving export suspended forever.
                continuation.cancel(Exception("Failed to load"))
            }
        }
        Glide.with(MovieGifSDK.applicationContext).asFile().load(url).into(glideTarget)
        // If the calling coroutine is cancelled, the Glide request is cleared so it stops
        // delivering to the abandoned continuation.
        continuation.invokeOnCancellation {
            Glide.with(MovieGifSDK.applicationContext).clear(glideTarget)
        }
    }

    override fun dispose() {
        super.dispose()
        viewPool.clear()
    }

    override suspend fun export(content: Content, metadata: ContentRequest?): Result<ContentOutput2> {
        return try {
            val movieGifContentItem = content as MovieGifContentItem
            // Returning here inside try gives a failure result without starting any download.
            val url = content.previewUrl ?: return Result.failure(Exception("No preview url found"))
            // The extension comes from the URL, and both the copied file's name and the MIME type
            // follow it.
            val ext = MimeTypeMap.getFileExtensionFromUrl(url)
            val downloadedFile = downloadGif(url)
            // The copy runs on the IO dispatcher so the caller's thread is not blocked by disk
            // work.
            val path = withContext(Dispatchers.IO) {
                // The copy keeps the downloaded file's base name but takes the URL's extension;
                // for example, a cached file x.0 from a .webp URL becomes sharing/x.webp.
                val path = FileUtil.join(FileUtil.createDirAndGetPath(MovieGifSDK.rootDir, "sharing"), "${downloadedFile.nameWithoutExtension}.$ext")
                FileUtil.copy(downloadedFile.absolutePath, path)
                path
            }
            // The authority must match a registered provider that exposes the sharing folder, or
            // getUriForFile throws and export returns a failure.
            val shareUri = FileProvider.getUriForFile(MovieGifSDK.applicationContext, MovieGifSDK.fileProviderAuthority, File(path))
            var mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            // WebP is relabelled only when the request lists image/webp among its supported types;
            // otherwise the type is left as is.
            if (mimeType == "image/webp") {
                if (metadata?.supportedMimeTypes?.contains("image/webp") == true) {
                    mimeType = "image/webp.wasticker"
                }
            }
            MovieGifAnalytics.logShared(
                this.isKeyboardView,
                screenName,
                movieGifContentItem.contentData.gifId,
                metadata?.otf,
                content.shareTrackers
            )
            Result.success(ContentOutput2(content, metadata, path, shareUri, mimeType))
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; without this branch the generic
            // catch would turn it into a failure result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun render(
        content: Content,
        metadata: ContentRequest?,
        contentView: BobbleContentView
    ) {
        if (content !is MovieGifContentItem) return
        // The cast relies on the pool handing out GlideImageView instances.
        val view = viewPool.acquire(contentView) as GlideImageView
        // Captured at bind time, so the impression event reports the milliseconds between render
        // and impression.
        val sessionStartTime = System.currentTimeMillis()
        view.setImageUrl(content.previewUrl)
        view.onImpression = {
            MovieGifAnalytics.logViewed(
                this.isKeyboardView,
                screenName,
                content.contentData.gifId,
                System.currentTimeMillis() - sessionStartTime,
                content.impressionTrackers
            )
        }
    }

    override fun canRender(content: Content): Boolean = content is MovieGifContentItem

    override fun pause(contentView: BobbleContentView) {}

    override fun play(contentView: BobbleContentView) {}

    override fun onViewRecycled(contentView: BobbleContentView) {
        // Returns this content view's pooled views so a later render can reuse them.
        viewPool.recycleChildren(contentView)
    }
}
