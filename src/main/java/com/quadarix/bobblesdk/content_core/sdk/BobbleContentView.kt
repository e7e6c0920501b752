/*
 * Hosts rendered content in a FrameLayout and hands rendering, recycling and export to a
 * ContentRenderer, which must be assigned before showContent, recycle or a click. showContent
 * first lets the renderer recycle the view, then records the content and metadata, and renders
 * only when the renderer accepts the content. A click exports the current content in a main-thread
 * coroutine scope and passes the Result to the listener. Detaching from the window cancels any
 * pending export.
 */
package com.quadarix.bobblesdk.content_core.sdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class BobbleContentView : FrameLayout {

    var currentContent: Content? = null
        private set
    private var contentMetadata: ContentRequest? = null
    private var exportJob: Job? = null
    private var renderingContext: ContentRenderer? = null
    private val scope = MainScope()

    /**
     * The getter throws while no renderer is set, so every method that goes through it fails until
     * one is assigned.
     */
    var contentRenderingContext: ContentRenderer
        get() = renderingContext ?: throw Exception("ContentRenderingInstance cannot be null")
        set(value) {
            renderingContext = value
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Show the content provided.
     *
     * @param content A [Content] to be shown in the view
     */
    fun showContent(content: Content, metadata: ContentRequest?) {
        recycle()
        currentContent = content
        contentMetadata = metadata
        // The content is kept even when it cannot be rendered, so a later click still tries to
        // export it.
        if (contentRenderingContext.canRender(content)) {
            contentRenderingContext.render(content, metadata, this)
        }
    }

    /**
     * Sets the click listener to the view
     *
     * @param listener will be with [Result] of [ContentOutput2]
     */
    fun setContentClickListener(listener: (Result<ContentOutput2>) -> Unit) {
        setOnClickListener { onContentClick(listener) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancelChildren leaves the scope usable, so the view can launch exports again after it is
        // reattached.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Recycle the view
     */
    fun recycle() {
        contentRenderingContext.onViewRecycled(this)
    }

    private fun onContentClick(listener: (Result<ContentOutput2>) -> Unit) {
        val content = currentContent
        if (content == null) {
            // This failure reaches the listener at once, without a coroutine.
            listener.invoke(Result.failure(Exception("No content has been set yet")))
            return
        }
        // Only the latest click's export is kept; an earlier one that gets cancelled may never
        // reach its listener.
        exportJob?.cancel()
        exportJob = scope.launch {
            listener.invoke(contentRenderingContext.export(content, contentMetadata))
        }
    }
}
