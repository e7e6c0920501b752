/*
 * Routes rendering, playback and export to a list of child renderers, choosing per call the first
 * child in list order whose canRender accepts the content. Screen name, package name and keyboard
 * flag are stored here and pushed down to every child whenever set. start runs all children
 * concurrently, and dispose disposes the base class first and then each child.
 */
package com.quadarix.bobblesdk.content_core

import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.content_core.model.ContentRequest
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView
import com.quadarix.bobblesdk.content_core.sdk.ContentOutput2
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Renderer that delegates each call to the first of its renderers able to handle the content.
 */
class CompositeContentRenderingContext(
    private val renderingContexts: List<ContentRenderer>
) : ContentRenderer() {

    override var screenName: String? = null
        set(value) {
            field = value
            // Each set overwrites the value in every child, including one a child was given
            // directly.
            renderingContexts.forEach { it.screenName = value }
        }

    override var packageName: String? = null
        set(value) {
            field = value
            renderingContexts.forEach { it.packageName = value }
        }

    override var isKeyboardView: Boolean = false
        set(value) {
            field = value
            renderingContexts.forEach { it.isKeyboardView = value }
        }

    override fun render(
        content: Content,
        metadata: ContentRequest?,
        contentView: BobbleContentView
    ) {
        renderingContexts.forEach { renderer ->
            if (renderer.canRender(content)) {
                renderer.render(content, metadata, contentView)
                // Because forEach is inline, this return leaves render itself, so later children
                // that could also render the content are skipped and list order sets priority.
                return
            }
        }
        Result.failure<Unit>(Exception("No rendering context found for type ${content::class.java}"))
    }

    override fun canRender(content: Content): Boolean {
        return renderingContexts.any { it.canRender(content) }
    }

    override fun play(contentView: BobbleContentView) {
        // The renderer is chosen from the view's current content; if the view has none, nothing
        // happens.
        contentView.currentContent?.let { content ->
            renderingContexts.forEach { renderer ->
                if (renderer.canRender(content)) {
                    renderer.play(contentView)
                    return
                }
            }
            Result.failure<Unit>(Exception("No rendering context found for type ${BobbleContentView::class.java}"))
        }
    }

    override fun pause(contentView: BobbleContentView) {
        contentView.currentContent?.let { content ->
            renderingContexts.forEach { renderer ->
                if (renderer.canRender(content)) {
                    renderer.pause(contentView)
                    return
                }
            }
            Result.failure<Unit>(Exception("No rendering context found for type ${BobbleContentView::class.java}"))
        }
    }

    /**
     * Unlike render, play and pause, every child able to render the content is told of the
     * recycle, not just the first.
     */
    override fun onViewRecycled(contentView: BobbleContentView) {
        contentView.currentContent?.let { content ->
            renderingContexts.forEach { renderer ->
                if (renderer.canRender(content)) {
                    renderer.onViewRecycled(contentView)
                }
            }
        }
    }

    override suspend fun start() {
        // Each child starts in its own coroutine so slow starts overlap; coroutineScope waits for
        // all of them, and a child's failure cancels the others and is rethrown.
        coroutineScope {
            renderingContexts.map { renderer ->
                launch { renderer.start() }
            }.forEach { it.join() }
        }
    }

    override fun dispose(){
        super.dispose()
        renderingContexts.forEach { it.dispose() }
    }

    override suspend fun export(
        content: Content,
        metadata: ContentRequest?
    ): Result<ContentOutput2> {
        renderingContexts.forEach { renderer ->
            if (renderer.canRender(content)) {
                // The first capable child's result is returned as is; with an empty list or no
                // match, the failure below names the content's class.
                return renderer.export(content, metadata)
            }
        }
        return Result.failure(Exception("No rendering context found for type ${content::class.java}"))
    }

}
