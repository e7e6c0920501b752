/*
 * Sets up an EGL display, one config and an OpenGL ES 2 context when constructed, and binds or
 * unbinds that context on the calling thread. Construction throws at the first step that fails,
 * and terminates the display when the failure comes after eglInitialize succeeded. activate and
 * deactivate lock this object, the same monitor runInGraphicsContext holds, so they nest inside
 * it. PbufferSurface reads the display and config from here to build surfaces that activate then
 * binds.
 */
package com.quadarix.bobblesdk.content_core.opengl

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay

class EglGraphicsContext : GraphicsContext() {

    private var eglDisplay: EGLDisplay? = EGL14.EGL_NO_DISPLAY
    private var context: EGLContext? = EGL14.EGL_NO_CONTEXT
    private val noContext: EGLContext = EGL14.EGL_NO_CONTEXT
    private var eglConfig: EGLConfig? = null

    init {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw Exception("no EGL display")
        }
        val version = IntArray(2)
        // eglInitialize writes the major version into index 0 and the minor into index 1; neither
        // value is read afterwards.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            eglDisplay = null
            throw Exception("unable to initialize EGL display")
        }
        // A null here comes either from a failed eglChooseConfig or from a successful call that
        // matched nothing and left the slot null.
        eglConfig = chooseConfig()
        if (eglConfig == null) {
            EGL14.eglTerminate(eglDisplay)
            throw Exception("no EGL config found")
        }
        // Passing noContext as the share context means no textures or buffers are shared with any
        // other context.
        context = EGL14.eglCreateContext(
            eglDisplay, eglConfig,
            noContext, intArrayOf(
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE
            ), 0
        )
        // eglCreateContext does not throw, so a failure only shows up through the EGL error check.
        // The display initialised above is terminated before that failure is passed on.
        try {
            checkEglError("initContext")
        } catch (e: Exception) {
            EGL14.eglTerminate(eglDisplay)
            throw e
        }
    }

    /**
     * Asks eglChooseConfig for at most one config matching the raw attribute list and returns it.
     * The result is null when the call fails, because the slot comes from arrayOfNulls.
     */
    private fun chooseConfig(): EGLConfig? {
        val attribList = intArrayOf(
            12324, 8,
            12323, 8,
            12322, 8,
            12321, 8,
            EGL14.EGL_RENDERABLE_TYPE, 4,
            12610, 1,
            EGL14.EGL_NONE
        )
        val configs = arrayOfNulls<EGLConfig>(1)
        val numConfigs = IntArray(1)
        return if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, 1, numConfigs, 0)) null else configs[0]
    }

    override fun activate(surface: PbufferSurface?) {
        synchronized(this) {
            val display = eglDisplay
            // A null surface binds the context with EGL_NO_SURFACE for both draw and read.
            val eglSurface = surface?.getEglSurface() ?: EGL14.EGL_NO_SURFACE
            if (!EGL14.eglMakeCurrent(
                    display,
                    eglSurface,
                    eglSurface,
                    context
                )
            ) {
                throw Exception("activate failed")
            }
            checkEglError("activate")
        }
    }

    override fun deactivate() {
        synchronized(this) {
            // Unbinds whatever context is current on the calling thread, not only this one.
            if (!EGL14.eglMakeCurrent(
                    eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT
                )
            ) {
                throw Exception("deactivate failed")
            }
            checkEglError("deactivate")
        }
    }

    /**
     * Destroys the context and terminates the display; a second call does nothing. A context still
     * current on some thread is destroyed by EGL once it is no longer current.
     */
    override fun release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroyContext(eglDisplay, context)
            EGL14.eglTerminate(eglDisplay)
            eglDisplay = EGL14.EGL_NO_DISPLAY
            context = EGL14.EGL_NO_CONTEXT
        }
    }

    override fun getDisplay(): EGLDisplay {
        // After release this returns EGL_NO_DISPLAY rather than throwing, which
        // PbufferSurface.dispose checks for.
        return eglDisplay!!
    }

    override fun getConfig(): EGLConfig {
        // The config is set once in init and is not cleared by release.
        return eglConfig!!
    }
}
