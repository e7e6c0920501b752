package com.quadarix.bobblesdk.content_core.interfaces

import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Renderers for BobbleContentView, this will handle the rendering for the content shown in the view
 */
abstract class ContentRenderer {
    // CoroutineScope that lives in same lifetime as this renderer object
    val contextScope = MainScope()
    abstract suspend fun start()
    // Check if this renderer can render the given content
    abstract fun canRender(content: Content): Boolean

    abstract fun render(content: Content, metadata: ContentRequest?, bobbleContentView: BobbleContentView)
    abstract fun onViewRecycled(bobbleContentView: BobbleContentView)

    /**
     * The output or the failure comes back wrapped in Result.
     */
    abstract suspend fun export(content: Content, metadata: ContentRequest? = null): Result<ContentOutput2>
    /**
     * pause and play do nothing by default, for renderers with no playback.
     */
    open fun pause(contentView: BobbleContentView) {}

    open fun play(contentView: BobbleContentView) {}
    /**
     * Cancelling contextScope stops every coroutine launched in it, and the scope cannot be reused
     * after this. Overrides should call super.
     */
    open fun dispose() {
        contextScope.cancel()
    }

    open var packageName: String? = null
    open var screenName: String? = null

    open var isKeyboardView = false
}
