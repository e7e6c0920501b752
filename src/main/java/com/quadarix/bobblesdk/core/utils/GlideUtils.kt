/*
 * Extension helpers that load images through Glide, either straight into an ImageView or into a
 * custom target that a coroutine waits on. Most helpers first check
 * GeneralUtils.isValidContextForGlide and do nothing, or return false or null, when it fails. The
 * suspend helpers wrap Glide's callbacks in suspendCancellableCoroutine and resume through
 * resumeIfActive, so only the first callback delivers a result. Most of the target-based ones also
 * clear their target when the coroutine is cancelled. downloadImageAndCopyToDirectory chains
 * downloadImageAsFileSync with FileUtil.copy on the IO dispatcher.
 */
package com.quadarix.bobblesdk.core.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * The optional requestBuilder gets the prepared request, and its return value replaces it. A
 * lambda such as { it.circleCrop() } must return the builder it changed, or those options are not
 * applied.
 */
fun ImageView.renderUrl(url: String, requestBuilder : ((RequestBuilder<Drawable>) ->  RequestBuilder<Drawable>)? = null) {
    // When the context fails the check, no load starts and the view keeps whatever it showed
    // before.
    if (GeneralUtils.isValidContextForGlide(context)) {
        var loadRequest = Glide.with(context).load(url)
        requestBuilder?.let {
            loadRequest =  it(loadRequest)
        }

        loadRequest.into(this)
    }
}

fun ImageView.renderUrlFit(url: String) {
    // The scale type is set before the context check, so the view is switched to FIT_XY even when
    // no image gets loaded.
    scaleType = ImageView.ScaleType.FIT_XY
    if (GeneralUtils.isValidContextForGlide(context)) {
        Glide.with(context).load(url)
            .into(this)
    }
}

fun ImageView.renderBitmap(bitmap: Bitmap,memoryCache: Boolean=false,requestBuilder : ((RequestBuilder<Drawable>) ->  RequestBuilder<Drawable>)? = null) {
    if (GeneralUtils.isValidContextForGlide(context)) {
        // The memory cache is skipped unless memoryCache is true, so with the default of false
        // every call loads the bitmap again instead of taking it from memory.
        var loadRequest = Glide.with(context).load(bitmap).skipMemoryCache(!memoryCache)
        requestBuilder?.let {
            loadRequest =  it(loadRequest)
        }

        loadRequest.into(this)
    }
}

fun ImageView.renderBitmapFit(bitmap: Bitmap,memoryCache: Boolean=false) {
    scaleType = ImageView.ScaleType.FIT_XY
    if (GeneralUtils.isValidContextForGlide(context)) {
        Glide.with(context).load(bitmap).skipMemoryCache(!memoryCache)
            .into(this)
    }
}
fun ImageView.renderDrawable(drawable: Drawable) {
    if (GeneralUtils.isValidContextForGlide(context)) {
        Glide.with(context).load(drawable)
            .into(this)
    }
}

fun ImageView.renderRoundedDrawable(drawable: Drawable?) {
    if (GeneralUtils.isValidContextForGlide(context)) {
        Glide.with(context).load(drawable)
            .circleCrop()
            .into(this)
    }
}

fun ImageView.renderAny(any: Any,memoryCache: Boolean=false,cacheOnDisk: Boolean = true) {
    if (GeneralUtils.isValidContextForGlide(context)) {
        // With cacheOnDisk false, DiskCacheStrategy.NONE keeps the result out of the disk cache.
        // placeholder(null) sets no placeholder drawable while the load runs.
        Glide.with(context).load(any).placeholder(null).diskCacheStrategy(if (cacheOnDisk) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE).skipMemoryCache(!memoryCache)
            .into(this)
    }
}

/**
 * A null url or an invalid context does nothing. The work is launched in
 * BobbleCoreSDK.applicationScope, so it is not cancelled along with the caller and only passes the
 * Glide library choice and the priority on to download.
 */
fun Context.preloadImage(url: String?, glidePriority: Priority = Priority.NORMAL) {
    if (url != null && GeneralUtils.isValidContextForGlide(this)) {
        BobbleCoreSDK.applicationScope.launch {
            download(url, "", "", 1, library = DownloadLibrary.GLIDE, glidePriority = glidePriority)
        }
    }
}

/**
 * Resolves to null when the context is invalid, when the load fails, or when the target is cleared
 * before a bitmap arrives. Otherwise it resolves to the loaded bitmap.
 */
suspend fun Context.downloadBitmapSync(url: String, memoryCache: Boolean = false, size: Int? = null): Bitmap? {
    return suspendCancellableCoroutine { continuation ->
        if (!GeneralUtils.isValidContextForGlide(this)) {
            continuation.resumeIfActive(null)
        } else {
            val customTarget = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    continuation.resumeIfActive(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    continuation.resumeIfActive(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    continuation.resumeIfActive(null)
                }
            }
            // Int.MIN_VALUE keeps the original image size
            Glide.with(this).apply {
                // A non-null size is passed as a single value to override, so size 200 requests a
                // 200 by 200 result.
                asBitmap().load(url).override(size ?: Int.MIN_VALUE).skipMemoryCache(!memoryCache).into(customTarget)
            }
            // Clearing the target on cancellation stops the request. The onLoadCleared that may
            // follow is ignored because the continuation is no longer active.
            continuation.invokeOnCancellation {
                Glide.with(this).clear(customTarget)
            }
        }
    }
}

/**
 * Unlike downloadBitmapSync, this makes no context check before loading. A failed load still
 * counts as success when the request carries an error drawable, because Glide passes that drawable
 * to onLoadFailed.
 */
suspend fun Context.loadDrawableSyncResult(url: String, memoryCache: Boolean = false,requestBuilder : ((RequestBuilder<Drawable>) ->  RequestBuilder<Drawable>)? = null): Result<Drawable> {
    return suspendCancellableCoroutine { continuation ->
        val customTarget = object : CustomTarget<Drawable>() {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                errorDrawable?.let {
                    continuation.resumeIfActive(Result.success(it))
                } ?: continuation.resumeIfActive(Result.failure(Exception()))
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                continuation.resumeIfActive(Result.success(resource))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                continuation.resumeIfActive(Result.failure(Exception()))
            }
        }
        var loadRequest = Glide.with(this).load(url).skipMemoryCache(!memoryCache)

        requestBuilder?.let {
            loadRequest =  it(loadRequest)
        }
        loadRequest.into(customTarget)
        continuation.invokeOnCancellation {
            Glide.with(this).clear(customTarget)
        }
    }
}

/**
 * A failure or clear cancels the continuation with an exception, so the call throws instead of
 * returning a file.
 */
suspend fun Context.downloadImageAsFileSync(url: String): File {
    return suspendCancellableCoroutine { continuation ->
        val customTarget = object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                continuation.resumeIfActive(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                continuation.cancel(Exception("Failed to load"))
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                continuation.cancel(Exception("Failed to load"))
            }
        }
        Glide.with(this).apply {
            asFile().load(url).into(customTarget)
        }
        continuation.invokeOnCancellation {
            Glide.with(this).clear(customTarget)
        }
    }
}

/**
 * Resolves to the success flag reported by GlideRequestListener, or to false right away when the
 * context is invalid. No cancellation handler is registered for this request.
 */
suspend fun ImageView.renderBitmapSync(bitmap: Bitmap,memoryCache: Boolean = false): Boolean {
    return suspendCancellableCoroutine { continuation ->
        if (GeneralUtils.isValidContextForGlide(context)) {
            Glide.with(context).load(bitmap).skipMemoryCache(!memoryCache).addListener(object : GlideRequestListener() {
                override fun onComplete(success: Boolean) {
                    continuation.resumeIfActive(success)
                }
            }).into(this)
        } else {
            continuation.resumeIfActive(false)
        }
    }
}


/**
 * Calling resume on a continuation that has already completed or been cancelled throws. This guard
 * turns later callbacks into no-ops, for example an onLoadCleared that arrives after
 * onResourceReady has already resumed.
 */
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (this.isActive) {
        this.resume(value)
    }
}

suspend fun ImageView.loadImageUrlAsync(url: String, requestOptions: RequestOptions? = null): Boolean {
    // Returns false without suspending, so no request or listener is created for an invalid
    // context.
    if (!GeneralUtils.isValidContextForGlide(context))
        return false
    return suspendCancellableCoroutine { continuation ->
        val request = Glide.with(context).load(url)
            .placeholder(null)
            .addListener(object : GlideRequestListener() {
                override fun onComplete(success: Boolean) {
                    continuation.resumeIfActive(success)
                }
            })

        requestOptions?.let {
            request.apply(requestOptions)
        }

        request.into(this)
    }
}

/**
 * IMMEDIATE priority asks Glide to run this request ahead of lower-priority work that is already
 * queued.
 */
suspend fun ImageView.loadImageUrlAsyncWithPriorityImmediate(url: String): Boolean {
    if (!GeneralUtils.isValidContextForGlide(context))
        return false
    return suspendCancellableCoroutine { continuation ->
        Glide.with(context).load(url)
            .priority(Priority.IMMEDIATE)
            .placeholder(null)
            .addListener(object : GlideRequestListener() {
                override fun onComplete(success: Boolean) {
                    continuation.resumeIfActive(success)
                }
            }).into(this)
    }
}

/**
 * errorDrawable is a resource id that Glide shows when the URL fails to load. The result is still
 * whatever success flag the listener reports.
 */
suspend fun ImageView.loadImageUrlAsyncWithErrorDrawable(url: String, errorDrawable: Int): Boolean {
    if (!GeneralUtils.isValidContextForGlide(context))
        return false
    return suspendCancellableCoroutine { continuation ->
        Glide.with(context).load(url)
            .priority(Priority.IMMEDIATE)
            .placeholder(null)
            .error(errorDrawable)
            .addListener(object : GlideRequestListener() {
                override fun onComplete(success: Boolean) {
                    continuation.resumeIfActive(success)
                }
            }).into(this)
    }
}


/**
 * Runs on Dispatchers.IO and turns any Throwable, including the exception thrown by
 * downloadImageAsFileSync on failure, into a false result.
 */
suspend inline fun downloadImageAndCopyToDirectory(
    imageUrl: String,
    outputDirectory: String
): Boolean = withContext(Dispatchers.IO) {
    try {
        // The downloaded file's path is copied into outputDirectory under the name that
        // getFileNameFromUrl returns for imageUrl. The result is whatever FileUtil.copy returns.
        val imageFile = BobbleCoreSDK.applicationContext.downloadImageAsFileSync(imageUrl).absolutePath
        return@withContext FileUtil.copy(imageFile, outputDirectory.joinPath(imageUrl.getFileNameFromUrl()))
    } catch (e: Throwable) {}
    return@withContext false
}
