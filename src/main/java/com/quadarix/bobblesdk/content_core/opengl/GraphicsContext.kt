package com.quadarix.bobblesdk.content_core.opengl

import android.opengl.EGLConfig
import android.opengl.EGLDisplay

abstract class GraphicsContext : EglHelper() {
    /**
     * In the EGL implementation a null surface makes the context current with no drawing surface.
     */
    abstract fun activate(surface: PbufferSurface?)

    abstract fun deactivate()

    /**
     * Frees the context's EGL state; surfaces made from it must be disposed first.
     */
    abstract fun release()

    abstract fun getConfig(): EGLConfig?

    abstract fun getDisplay(): EGLDisplay?
}
