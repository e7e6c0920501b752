/*
 * Sets up and owns an EGL display, config, context and surface for OpenGL ES 2 rendering. The
 * surface is either a window surface on a SurfaceTexture or Surface, or an offscreen pbuffer of a
 * given size. Every constructor runs initContext first and then one initSurface overload. Callers
 * make the context current with activate, then draw and publish frames with setPresentationTime
 * and swapBuffers, or read a frame back with saveFrame. release tears everything down, and
 * finalize calls it if the display is still set.
 */
package com.quadarix.bobbleapp.nativeapi.graphics;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BobbleGraphicsContext {
    /**
     * Attribute key passed to eglCreateContext together with EGL_VERSION_GLES2 to request an
     * OpenGL ES 2 client context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 12440;
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /**
     * Attribute key in getConfig's list, set to 1 so that the chosen config must be one Android
     * marks as recordable.
     */
    private static final int EGL_RECORDABLE_ANDROID = 12610;
    private static final int EGL_VERSION_GLES2 = 2;
    private EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    /**
     * Context to share GL objects with. While it stays EGL_NO_CONTEXT, initContext creates an
     * unshared context.
     */
    private EGLContext mEGLContextShared = EGL14.EGL_NO_CONTEXT;
    private EGLConfig mEGLConfig = null;
    private EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    // A negative size means the size is queried from the surface
    private int mHeight = -1;
    private int mWidth = -1;
    /**
     * Lock used only by activate and deactivate, so that two threads cannot switch this context at
     * the same time.
     */
    private Object sync = new Object();

    public BobbleGraphicsContext(SurfaceTexture surface) throws Exception {
        initContext();
        initSurface(surface);
    }

    /**
     * Takes the shared context from the other wrapper. If that wrapper has already been released,
     * its context is EGL_NO_CONTEXT and the new context is not shared.
     */
    public BobbleGraphicsContext(SurfaceTexture surface, BobbleGraphicsContext sharedContext) throws Exception {
        this.mEGLContextShared = sharedContext.getNativeContext();
        initContext();
        initSurface(surface);
    }

    public BobbleGraphicsContext(Surface surface, EGLContext sharedContext) throws Exception {
        this.mEGLContextShared = sharedContext;
        initContext();
        initSurface(surface);
    }

    /**
     * The fixed size is stored before the pbuffer is made, so getWidth and getHeight return it
     * without querying EGL; for example, (640, 480) makes getHeight return 480 directly.
     */
    public BobbleGraphicsContext(int width, int height) throws Exception {
        this.mWidth = width;
        this.mHeight = height;
        initContext();
        initSurface(width, height);
    }

    public BobbleGraphicsContext(int width, int height, BobbleGraphicsContext sharedContext) throws Exception {
        this.mWidth = width;
        this.mHeight = height;
        this.mEGLContextShared = sharedContext.getNativeContext();
        initContext();
        initSurface(width, height);
    }

    public BobbleGraphicsContext(int width, int height, EGLContext sharedContext) throws Exception {
        this.mWidth = width;
        this.mHeight = height;
        this.mEGLContextShared = sharedContext;
        initContext();
        initSurface(width, height);
    }

    /**
     * Reads the last EGL error for this thread, which also resets it. Any value other than
     * EGL_SUCCESS becomes an Exception whose message carries the tag and the code in hex.
     */
    private void checkError(String preTag) throws Exception {
        int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            throw new Exception(preTag + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Asks for at most one config with 8 bits per RGBA channel, ES 2 rendering and the recordable
     * flag. It returns null if eglChooseConfig fails. It also returns null when the call succeeds
     * but nothing matches, because configs[0] is then never filled.
     */
    private EGLConfig getConfig() {
        int[] attribList = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(this.mEGLDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)) {
            return null;
        }
        return configs[0];
    }

    private void initContext() throws Exception {
        this.mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (this.mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new Exception("no EGL display");
        }
        int[] majorMinor = new int[2];
        // eglInitialize writes the major version into majorMinor[0] and the minor version into
        // majorMinor[1]; these values are not used afterwards.
        if (EGL14.eglInitialize(this.mEGLDisplay, majorMinor, 0, majorMinor, 1)) {
            this.mEGLConfig = getConfig();
            if (this.mEGLConfig == null) {
                throw new Exception("no EGL config found");
            }
            // The attribute list requests client version 2. mEGLContextShared is EGL_NO_CONTEXT
            // unless a constructor set it, and checkError turns any failure here into an
            // Exception.
            this.mEGLContext = EGL14.eglCreateContext(this.mEGLDisplay, this.mEGLConfig, this.mEGLContextShared, new int[]{EGL_CONTEXT_CLIENT_VERSION, EGL_VERSION_GLES2, EGL14.EGL_NONE}, 0);
            checkError("initContext");
        } else {
            this.mEGLDisplay = null;
            throw new Exception("unable to initialize EGL display");
        }
    }

    /**
     * Creates a window surface on the SurfaceTexture. Each wrapper holds one surface, so a second
     * call throws IllegalStateException.
     */
    private void initSurface(SurfaceTexture surface) throws Exception {
        if (surface == null) {
            throw new Exception("SurfaceTexture was null");
        } else if (this.mEGLSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        } else {
            this.mEGLSurface = EGL14.eglCreateWindowSurface(this.mEGLDisplay, this.mEGLConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
            checkError("initSurface");
            if (this.mEGLSurface == null) {
                throw new Exception("surface was null");
            }
        }
    }

    /**
     * Follows the same steps as the SurfaceTexture overload, but for a Surface.
     */
    private void initSurface(Surface surface) throws Exception {
        if (surface == null) {
            throw new Exception("Surface was null");
        } else if (this.mEGLSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        } else {
            this.mEGLSurface = EGL14.eglCreateWindowSurface(this.mEGLDisplay, this.mEGLConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
            checkError("initSurface");
            if (this.mEGLSurface == null) {
                throw new Exception("surface was null");
            }
        }
    }

    /**
     * Creates an offscreen pbuffer of width by height. A null result throws RuntimeException
     * rather than a checked Exception.
     */
    private void initSurface(int width, int height) throws Exception {
        if (this.mEGLSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        this.mEGLSurface = EGL14.eglCreatePbufferSurface(this.mEGLDisplay, this.mEGLConfig, new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        checkError("initSurface");
        if (this.mEGLSurface == null) {
            throw new RuntimeException("surface was null");
        }
    }

    /**
     * Binds this context on the calling thread, with the surface as both draw and read target. A
     * false return throws; otherwise checkError still reports any pending error.
     */
    public void activate() throws Exception {
        synchronized (this.sync) {
            if (EGL14.eglMakeCurrent(this.mEGLDisplay, this.mEGLSurface, this.mEGLSurface, this.mEGLContext)) {
                checkError("activate");
            } else {
                throw new Exception("activate failed");
            }
        }
    }

    /**
     * Unbinds every context and surface from the calling thread. This object's context and surface
     * stay alive and can be activated again.
     */
    public void deactivate() throws Exception {
        synchronized (this.sync) {
            if (EGL14.eglMakeCurrent(this.mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                checkError("deactivate");
            } else {
                throw new Exception("deactivate failed");
            }
        }
    }

    /**
     * Releases only while the display is still set. Since release leaves it as EGL_NO_DISPLAY, an
     * earlier explicit release makes this call do nothing to EGL.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (this.mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
                release();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * A negative mHeight, as left by the window-surface constructors, means the height is read
     * from EGL on each call.
     */
    public int getHeight() {
        if (this.mHeight < 0) {
            return querySurface(this.mEGLSurface, EGL14.EGL_HEIGHT);
        }
        return this.mHeight;
    }

    public EGLContext getNativeContext() {
        return this.mEGLContext;
    }

    public int getWidth() {
        if (this.mWidth < 0) {
            return querySurface(this.mEGLSurface, EGL14.EGL_WIDTH);
        }
        return this.mWidth;
    }

    /**
     * True only when this context is current on the calling thread and this surface is its current
     * draw surface.
     */
    public boolean isCurrent() {
        return this.mEGLContext.equals(EGL14.eglGetCurrentContext()) && this.mEGLSurface.equals(EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW));
    }

    /**
     * Returns whatever EGL wrote into value[0]; if the query fails, the array keeps its initial 0.
     */
    public int querySurface(EGLSurface surface, int what) {
        int[] value = new int[1];
        EGL14.eglQuerySurface(this.mEGLDisplay, surface, what, value, 0);
        return value[0];
    }

    /**
     * Destroys the surface first, then unbinds the current context, destroys this context,
     * releases the thread's EGL state and terminates the display. The fields are reset, so a
     * second call does nothing to EGL. A shared context passed in is not destroyed here.
     */
    public void release() {
        if (this.mEGLSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(this.mEGLDisplay, this.mEGLSurface);
            this.mEGLSurface = EGL14.EGL_NO_SURFACE;
        }
        if (this.mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(this.mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(this.mEGLDisplay, this.mEGLContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.mEGLDisplay);
        }
        this.mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        this.mEGLContext = EGL14.EGL_NO_CONTEXT;
        this.mEGLConfig = null;
    }

    /**
     * Requires this context to be current on the calling thread. It reads the whole surface as
     * RGBA bytes; for example, 640 by 480 gives a buffer of 1,228,800 bytes. It copies them into
     * an ARGB_8888 bitmap and writes that as PNG to the file, and the stream is closed even if
     * compression throws.
     */
    public void saveFrame(File file) throws IOException {
        if (!isCurrent()) {
            throw new RuntimeException("Expected EGL context/surface is not current");
        }
        String filename = file.toString();
        int width = getWidth();
        int height = getHeight();
        ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        // Resets the position to 0 so that copyPixelsFromBuffer reads from the start of the
        // pixels.
        buf.rewind();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filename));
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buf);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bmp.recycle();
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Sets the timestamp, in nanoseconds, attached to the next frame swapped to this surface, so
     * call it before swapBuffers.
     */
    public void setPresentationTime(long nsecs) {
        EGLExt.eglPresentationTimeANDROID(this.mEGLDisplay, this.mEGLSurface, nsecs);
    }

    /**
     * Posts the drawn frame to the surface and returns false on failure instead of throwing.
     */
    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(this.mEGLDisplay, this.mEGLSurface);
    }
}
