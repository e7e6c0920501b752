/*
 * Shows frames from a shared graphics context on a TextureView surface, drawing them on a
 * dedicated render thread. When the surface appears, start() spawns a thread whose run() builds a
 * graphics context sharing mSharedGraphicsContext, fits the source size into the view size, and
 * then loops on a Looper. update() posts textures to that loop, and handleUpdate draws and swaps
 * each one. Destroying the surface calls quit(), which ends the loop; the thread then frees its GL
 * objects and the SurfaceTexture. mReadyFence guards mRunning, mHandler and mQuitRequested between
 * the UI and render threads.
 */
package com.quadarix.bobbleapp.nativeapi.rt;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.TextureView;

import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsContext;
import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsSurfaceRenderer;
import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsTexture;

import java.lang.ref.WeakReference;

public class BobbleServerHeadEngineRTViewer
        implements Runnable, TextureView.SurfaceTextureListener {
    private final static int MSG_UPDATE = 1;
    private final static int MSG_QUIT = 2;

    private BobbleGraphicsContext mGraphicsContext;
    private boolean mRunning;
    /**
     * Created on the render thread in run() and cleared after its loop ends; update() and quit()
     * read it only under mReadyFence while mRunning is true.
     */
    private volatile BobbleServerHeadEngineRTViewerHandler mHandler;
    private final Object mReadyFence = new Object();
    private boolean mQuitRequested;
    private BobbleServerHeadEngineRTReadyHandler mReadyHandler;
    private BobbleGraphicsSurfaceRenderer mSurfaceRenderer;
    private SurfaceTexture mSurfaceTexture;
    private final Object mSync = new Object();
    private int mSourceWidth = 0;
    private int mSourceHeight = 0;
    private int mDestinationWidth = 0;
    private int mDestinationHeight = 0;
    private BobbleGraphicsContext mSharedGraphicsContext;
    /**
     * Placement and scale of the drawn frame in the view, replaced by the renderer's values once
     * setup in run() succeeds; until then they are an empty rect and 1.0.
     */
    private Rect mBoundingBox = new Rect();
    private float mBoundScalingFactor = 1.0f;

    public BobbleServerHeadEngineRTViewer(BobbleServerHeadEngineRTReadyHandler readyHandler,
                                          BobbleGraphicsContext sharedGraphicsContext,
                                          int sourceWidth, int sourceHeight) {
        this.mSharedGraphicsContext = sharedGraphicsContext;
        this.mSourceWidth = sourceWidth;
        this.mSourceHeight = sourceHeight;
        this.mReadyHandler = readyHandler;
    }
    /**
     * Runs on the render thread, so the GL context made current in run() is the one in use. The
     * check skips drawing once the loop is winding down, and any exception is logged and dropped,
     * so one bad frame doesn't stop the thread.
     */
    private void handleUpdate(BobbleGraphicsTexture texture) {
        try {
            if (mRunning) {
                    synchronized (mSync) {
                        mSurfaceRenderer.renderTexture(texture);
                        mGraphicsContext.swapBuffers();
                        mSync.notifyAll();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The quit request is posted, not run here, so updates already in the queue are drawn before
     * the loop stops. Before setup has finished, the request is kept and run() posts it once
     * setup is done.
     */
    private void quit() {
        synchronized (mReadyFence) {
            if (!mRunning) {
                mQuitRequested = true;
                return;
            }
            Message msg = mHandler.obtainMessage(MSG_QUIT);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Spawns a render thread only when none is running; it also clears a quit left pending from an
     * earlier surface.
     */
    private void start() {
        synchronized (mReadyFence) {
            if (!mRunning) {
                mQuitRequested = false;
                new Thread(this).start();
            }
        }
    }

    /**
     * Maps a rect in source pixels to view-parent coordinates: it scales by the renderer's factor,
     * then shifts by the bounding-box origin and viewerRect's origin. For example, src
     * (10,20,30,40) with factor 2, box origin (5,6) and viewer origin (100,200) gives
     * (125,246,165,286). The int cast truncates fractions toward zero.
     */
    public Rect getEditingRect(Rect src, Rect viewerRect) {
        float left = src.left;
        left *= mBoundScalingFactor;
        float top = src.top;
        top *= mBoundScalingFactor;
        float right = src.right;
        right *= mBoundScalingFactor;
        float bottom = src.bottom;
        bottom *= mBoundScalingFactor;
        left += (mBoundingBox.left + viewerRect.left);
        top += (mBoundingBox.top + viewerRect.top);
        right += (mBoundingBox.left + viewerRect.left);
        bottom += (mBoundingBox.top + viewerRect.top);
        return new Rect((int)left, (int)top, (int)right, (int)bottom);
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // The surface and its size must be stored before start(), because run() reads them on the
        // new thread.
        try {
            mSurfaceTexture = st;
            mDestinationWidth = width;
            mDestinationHeight = height;
            start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The padding is computed once in run() from the first size, so later size changes don't
     * change the layout.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        quit();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {}

    /**
     * Holds the viewer weakly so queued messages don't keep it reachable; if the viewer is gone,
     * the message is dropped.
     */
    private static class BobbleServerHeadEngineRTViewerHandler extends Handler {
        private WeakReference<BobbleServerHeadEngineRTViewer> mWeakViewer;

        public BobbleServerHeadEngineRTViewerHandler(BobbleServerHeadEngineRTViewer viewer) {
            mWeakViewer = new WeakReference<BobbleServerHeadEngineRTViewer>(viewer);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            BobbleServerHeadEngineRTViewer viewer = mWeakViewer.get();
            if (null == viewer) return;

            switch (what) {
                case MSG_UPDATE:
                    BobbleGraphicsTexture sourceTexture = (BobbleGraphicsTexture) obj;
                    viewer.handleUpdate(sourceTexture);
                    break;
                case MSG_QUIT:
                    // The quit message sits behind earlier updates, so they are handled first.
                    Looper.myLooper().quit();
                    break;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // A local copy is kept because mSurfaceTexture can be replaced by a later surface before
        // this thread releases its own.
        final SurfaceTexture surfaceTexture = mSurfaceTexture;
        synchronized (mReadyFence) {
            try {
                mGraphicsContext = new BobbleGraphicsContext(mSurfaceTexture, mSharedGraphicsContext);
                mGraphicsContext.activate();
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                mSurfaceRenderer = new BobbleGraphicsSurfaceRenderer();
                mSurfaceRenderer.init();
                mSurfaceRenderer.setAutoPadding(mSourceWidth, mSourceHeight, mDestinationWidth, mDestinationHeight);
                mBoundingBox = mSurfaceRenderer.getBoundingBox();
                mBoundScalingFactor = mSurfaceRenderer.getScalingFactor();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            mHandler = new BobbleServerHeadEngineRTViewerHandler(this);
            mRunning = true;
            // Sends the quit that quit() stored while setup was still running.
            if (mQuitRequested) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
            }
            // Wakes one thread that may be waiting on the fence; the ready message then goes to
            // the ready handler's own thread.
            mReadyFence.notify();
            Message msg = mReadyHandler.obtainMessage(BobbleServerHeadEngineRTReadyHandler.MSG_READY);
            mReadyHandler.sendMessage(msg);
        }

        Looper.loop();

        // Made on this thread for this surface, so released here before mRunning clears and a
        // new surface's thread can replace them; that thread makes new ones.
        mSurfaceRenderer.dispose();
        mGraphicsContext.release();

        synchronized (mReadyFence) {
            mRunning = false;
            mHandler = null;
        }
        // onSurfaceTextureDestroyed returned false, so the TextureView leaves the SurfaceTexture
        // to be released here.
        surfaceTexture.release();
    }
    /**
     * Drops frames until the render thread is running. The handler is read under the fence, and
     * the message is sent outside it.
     */
    public synchronized void update(BobbleGraphicsTexture sourceTexture) {
        BobbleServerHeadEngineRTViewerHandler handler;
        synchronized (mReadyFence) {
            if (!mRunning) return;
            handler = mHandler;
        }
        synchronized (mSync) {
            Message msg = handler.obtainMessage(MSG_UPDATE, sourceTexture);
            handler.sendMessage(msg);
        }
    }
    public float getBoundScaling() {
        return mBoundScalingFactor;
    }
    public Rect getBoundingBox() {
        return mBoundingBox;
    }

    public static class BobbleServerHeadEngineRTReadyHandler extends Handler {
        public static final int MSG_READY = 0;

    }
}
