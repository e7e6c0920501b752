/*
 * Turns a pending EGL error on the calling thread into an exception carrying the caller's label
 * and hex code.
 */
package com.quadarix.bobblesdk.content_core.opengl

import android.opengl.EGL14

abstract class EglHelper {

    fun checkEglError(msg: String) {
        val eglGetError = EGL14.eglGetError()
        if (eglGetError != EGL14.EGL_SUCCESS) {
            throw Exception(msg + ": EGL error: 0x" + Integer.toHexString(eglGetError))
        }
    }

    companion object
}
