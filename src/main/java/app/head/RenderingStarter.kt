package app.head

import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * RenderingStarter
 *
 * Exposes the suspending [ContentRenderer.start] to RxJava callers
 * by wrapping it in a [Completable].
 *
 * USAGE:
 * 1. Instantiate with your [ContentRenderer]
 * 2. Call [start] to obtain a [Completable]
 * 3. Subscribe to the Completable to trigger rendering initialization
 *
 * Example:
 * ```
 * RenderingStarter(renderingContext).start().subscribe()
 * ```
 */
class RenderingStarter(
    /** The [ContentRenderer] to start. */
    val renderingContext: ContentRenderer
) {
    /**
     * Starts the rendering context.
     *
     * `renderingContext.start()` runs inside a coroutine once the returned
     * [Completable] is subscribed to.
     *
     * @return A [Completable] that completes when start() finishes
     */
    fun start(): Completable {
        // The coroutine starts only on subscription and runs start() once per subscriber. An
        // exception from start() is delivered as onError, and disposing cancels the coroutine.
        return rxCompletable {
            renderingContext.start()
        }
    }
}
