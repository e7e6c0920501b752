/*
 * Shows a sticker preview image and logs at most one impression per binding, once the image has
 * loaded and at least half of the view is visible. bind resets state, then either creates a head
 * sticker in a coroutine or loads a recent sticker's local file directly. Both paths end in
 * setCurrentContent, which loads the file through Glide. Only a successful load stores the content
 * and event params and records the render time. Until then logImpression, which layout, pre-draw
 * and draw callbacks also call, does nothing.
 */
package com.quadarix.bobblesdk.content.sdk

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.content.events.StickerEventLogger.ViewEventLogger
import com.quadarix.bobblesdk.content.model.db.ContentEventParams
import com.quadarix.bobblesdk.content.model.pojo.BobbleSticker
import com.quadarix.bobblesdk.content.model.pojo.ContentOutput
import com.quadarix.bobblesdk.content.model.pojo.RecentSticker
import com.quadarix.bobblesdk.content.stickerCreator.CreateHeadStickerTask
import com.quadarix.bobblesdk.content.utils.toContentEventParams
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.core.interfaces.GlideRequestListener
import com.quadarix.bobblesdk.core.utils.ViewUtil
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Sticker asset preview class to render a sticker preview image and log its impression.
 */
class ContentPreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        AppCompatImageView(context, attrs) {

    /**
     * Cleared after an impression is logged and set back only by reset, which runs from bind and
     * onViewRecycled.
     */
    private var canLogEvent = true
    private var content: Content? = null
    private var contentOutput: ContentOutput? = null
    private var contentEventParams: ContentEventParams? = null
    internal var impressionLogger: ViewEventLogger? = null
    private var onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        logImpression()
    }
    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        logImpression()
        true
    }
    /**
     * Milliseconds from the start of binding to Glide's completion; zeroed once an impression is
     * logged.
     */
    private var renderingTime = 0L
    private var job: Job? = null

    private fun bindRecentSticker(sticker: RecentSticker) = setCurrentContent(
            content = sticker,
            path = sticker.localPath,
            contentEventParams = sticker.contentEventParams,
            start = System.currentTimeMillis()
    )

    /**
     * Creates the sticker and renders it in the view.
     *
     * @param sticker Sticker which needs to be bind and rendered.
     * @param metaData Meta data passed on to the sticker creation.
     */
    private suspend fun bindSticker(sticker: BobbleSticker, metaData: ContentRequest? = null) {
        // Taken before creation, so the render time covers sticker creation as well as image
        // loading.
        val start = System.currentTimeMillis()
        // Only a failure inside createSticker is caught; then nothing is loaded and no impression
        // follows.
        runCatching {
            CreateHeadStickerTask.createSticker(sticker, false, metaData)
        }.onSuccess {
            contentOutput = it
            setCurrentContent(
                    content = sticker,
                    path = requireNotNull(it.localPath),
                    contentEventParams = it.toContentEventParams(),
                    start = start)
        }
    }

    private fun logImpression() {
        // A local copy lets the mutable property be smart-cast to BobbleSticker or RecentSticker
        // below.
        val content = content
        if (canLogEvent && content != null && contentEventParams != null
            && ViewUtil.getVisiblePercentage(this) >= MINIMUM_PERCENTAGE_FOR_IMPRESSION) {
            if (content is BobbleSticker) {
                impressionLogger?.logImpression(content, contentEventParams ?: return, renderingTime)
            } else if (content is RecentSticker) {
                impressionLogger?.logRecentImpression(content, contentEventParams ?: return, renderingTime)
            }
            renderingTime = 0L
            canLogEvent = false
        }
    }

    /**
     * Clears the touch listener, re-enables impression logging and cancels any pending bind job.
     */
    private fun reset() {
        setOnTouchListener(null)
        canLogEvent = true
        job?.cancel()
    }

    private fun setCurrentContent(
            content: Content,
            path: String,
            contentEventParams: ContentEventParams,
            start: Long) {
        // With memory and disk caching off, every bind decodes the file at path again.
        Glide.with(this.context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(object : GlideRequestListener() {
            override fun onComplete(success: Boolean) {
                if (!success) return
                // Content is set only on success, so after a failed load content stays null from
                // bind and no impression is logged.
                this@ContentPreviewView.content = content
                this@ContentPreviewView.contentEventParams = contentEventParams
                renderingTime = System.currentTimeMillis() - start
                logImpression()
            }
        }).into(this)
    }

    fun bind(content: Content, metaData: ContentRequest? = null, scope: CoroutineScope) {
        // Clearing content first stops the callbacks from logging the previous sticker while the
        // new one loads.
        this.content = null
        this.contentOutput = null
        // Cancels the creation job of any earlier bind, so an older sticker cannot finish after
        // this one.
        reset()
        when (content) {
            is BobbleSticker -> {
                job = scope.launch {
                    bindSticker(content, metaData)
                }
            }
            is RecentSticker -> {
                bindRecentSticker(content)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Callbacks are registered only while the view is attached and are removed in
        // onDetachedFromWindow.
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        logImpression()
    }

    fun onViewRecycled() {
        reset()
        // Clears this view's Glide request, stopping any pending load, before the view is reused.
        Glide.with(this).clear(this)
    }

    companion object {
        private const val MINIMUM_PERCENTAGE_FOR_IMPRESSION = 50
    }
}
