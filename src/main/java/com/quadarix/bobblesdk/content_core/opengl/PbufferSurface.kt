/*
 * Creates an off-screen EGL pbuffer of the given width and height, using the display and config of
 * a graphics context. The context must still be live when the surface is built. activate binds the
 * surface through getEglSurface. dispose destroys the surface, then unbinds whatever context is
 * current on the calling thread.
 */
package com.quadarix.bobblesdk.content_core.opengl

import android.graphics.SurfaceTexture
import android.opengl.EGL14
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

class PbufferSurface(private val graphicsContext: GraphicsContext, width: Int, height: Int) : EglHelper() {
    private var eglSurfaceHandle: EGLSurface? = EGL14.EGL_NO_SURFACE
    private var surfaceTexture: SurfaceTexture? = null
    private var onDispose: (() -> Unit)? = null

    init {
        val surfaceAttribs = intArrayOf(
            EGL14.EGL_WIDTH, width,
            EGL14.EGL_HEIGHT, height,
            EGL14.EGL_NONE
        )
        // On failure this returns EGL_NO_SURFACE rather than throwing, so the error check on the
        // next line is what reports it.
        eglSurfaceHandle = EGL14.eglCreatePbufferSurface(graphicsContext.getDisplay(), graphicsContext.getConfig(), surfaceAttribs, 0)
        checkEglError("initSurface")
        if (eglSurfaceHandle == null) {
            throw RuntimeException("surface was null")
        }
    }

    fun dispose() {
        val surface: EGLSurface? = eglSurfaceHandle
        // Once the handle has been reset below, a second dispose skips eglDestroySurface.
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(graphicsContext.getDisplay(), surface)
            eglSurfaceHandle = EGL14.EGL_NO_SURFACE
        }
        val texture = surfaceTexture
        if (texture != null) {
            texture.release()
        }
        // The unbind is skipped once the context has been released, since getDisplay then returns
        // EGL_NO_DISPLAY.
        val display: EGLDisplay? = graphicsContext.getDisplay()
        val noDisplay = EGL14.EGL_NO_DISPLAY
        if (display != noDisplay) {
            val currentDisplay: EGLDisplay? = graphicsContext.getDisplay()
            val noSurface: EGLSurface = EGL14.EGL_NO_SURFACE
            EGL14.eglMakeCurrent(currentDisplay, noSurface, noSurface, EGL14.EGL_NO_CONTEXT)
        }
        onDispose?.invoke()
        // Runs after onDispose, so an error from the most recent EGL call above is thrown only
        // once the callback has finished.
        checkEglError("dispose")
    }

    fun getEglSurface(): EGLSurface {
        return eglSurfaceHandle!!
    }
}
