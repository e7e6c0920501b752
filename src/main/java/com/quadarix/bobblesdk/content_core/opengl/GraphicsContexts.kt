/*
 * Creates EGL-backed graphics contexts and runs blocks with one bound.
 */
package com.quadarix.bobblesdk.content_core.opengl

object GraphicsContexts {

    /**
     * Holds the context's monitor, so nested activate calls re-enter it, and deactivates even when
     * the block throws.
     */
    fun <T> GraphicsContext.runInGraphicsContext(surface: PbufferSurface?, function: () -> T): T {
        synchronized(this) {
            activate(surface)
            try {
                return function()
            } finally {
                deactivate()
            }
        }
    }

    fun createGraphicsContext(): GraphicsContext {
        return EglGraphicsContext()
    }
}
