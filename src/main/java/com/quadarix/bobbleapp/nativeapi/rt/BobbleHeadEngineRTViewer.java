/*
 * Shows engine textures on a TextureView through a render thread of its own. When the surface
 * appears, the listener records its size and starts a thread. That thread builds a GL context
 * sharing the given one, sets up a renderer padded from source to surface size, and posts
 * MSG_READY. update then hands each texture to the thread, which draws it and swaps buffers. When
 * the surface is destroyed the thread quits, frees its GL objects and releases the SurfaceTexture.
 * A later surface starts a new thread once the old one has cleared mRunning.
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

public class BobbleHeadEngineRTViewer implements Runnable, TextureView.SurfaceTextureListener {
	private static final int MSG_UPDATE = 1;
	private static final int MSG_QUIT = 2;
	
	private final Object mReadyFence = new Object();
	/**
	 * Held while a frame is drawn and while update posts one; notifyAll after each frame wakes any
	 * thread waiting on it.
	 */
	private final Object mSync = new Object();
	
	private volatile BobbleHeadEngineRTViewerHandler mHandler;
	private boolean mRunning;
	
	
	private BobbleGraphicsContext mGraphicsContext;
	private BobbleGraphicsSurfaceRenderer mSurfaceRenderer;
	
	private SurfaceTexture mSurfaceTexture = null;
	private BobbleGraphicsContext mSharedGraphicsContext;
	
	/**
	 * Source is the size passed to the constructor and destination is the surface size; both feed
	 * setAutoPadding.
	 */
	private int mSourceWidth = 0;
	private int mSourceHeight = 0;
	private int mDestinationWidth = 0;
	private int mDestinationHeight = 0;
	
	private BobbleHeadEngineRTReadyHandler mReadyHandler;
	/**
	 * Filled from the renderer once setup succeeds. Until then the empty rect and factor 1.0 make
	 * getEditingRect add only the screen offset.
	 */
	private Rect mBoundingBox = new Rect();
	private float mBoundScalingFactor = 1.0f;

	public BobbleHeadEngineRTViewer(final BobbleHeadEngineRTReadyHandler readyHandler, BobbleGraphicsContext sharedGraphicsContext, int width, int height) { 
		mSharedGraphicsContext = sharedGraphicsContext;
		mSourceWidth = width;
		mSourceHeight = height;

		mReadyHandler = readyHandler;
	}
	
	private static class BobbleHeadEngineRTViewerHandler extends Handler {
		private WeakReference<BobbleHeadEngineRTViewer> mWeakViewer;
		
		public BobbleHeadEngineRTViewerHandler(BobbleHeadEngineRTViewer viewer) {
			mWeakViewer = new WeakReference<BobbleHeadEngineRTViewer>(viewer);
		}
		
		@Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            
            BobbleHeadEngineRTViewer viewer = mWeakViewer.get();
            if (viewer == null) {
            	return;
            }
            
            switch (what) {
            	case MSG_UPDATE:
            		viewer.handleUpdate((BobbleGraphicsTexture) obj);
            		break;
            	case MSG_QUIT:
            		Looper.myLooper().quit();
            		break;
            	default:
            		throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
	}
	
	private void handleUpdate(final BobbleGraphicsTexture texture) {
		try {
			// Frames that arrive after quit are dropped.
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
	
	private void quit() {
		synchronized (mReadyFence) {
			if (!mRunning) {
				return;
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
		}
	}
	
	/**
	 * Waits only for a previous thread to finish quitting, not for the new one. Readiness is reported later through MSG_READY on
	 * mReadyHandler.
	 */
	private void start() {
		synchronized (mReadyFence) {
			while (mRunning) {
				try {
					mReadyFence.wait();
				} catch (InterruptedException ie) {
					break;
				}
			}
			if (!mRunning) {
				final Thread t = new Thread(this);
				t.start();
			}
		}
	}
	
	/**
	 * Maps a rect in source pixels to screen pixels: scale by the padding factor, shift by the
	 * bounding box, then shift by screenEditingRect's origin. For example, left 10, factor 2.0,
	 * box left 5 and screen left 100 give 10*2+5+100 = 125.
	 */
	public Rect getEditingRect(Rect croppedRect, Rect screenEditingRect) {
		// Calculations
		int minEditingX = (int) (croppedRect.left * mBoundScalingFactor + mBoundingBox.left + screenEditingRect.left);
		int minEditingY = (int) (croppedRect.top * mBoundScalingFactor + mBoundingBox.top + screenEditingRect.top);
		int maxEditingX = (int) (croppedRect.right * mBoundScalingFactor + mBoundingBox.left + screenEditingRect.left);
		int maxEditingY = (int) (croppedRect.bottom * mBoundScalingFactor + mBoundingBox.top + screenEditingRect.top);
		
		// Result
		return new Rect(minEditingX, minEditingY, maxEditingX, maxEditingY);
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		try {
			mSurfaceTexture = surface;
			mDestinationWidth = width;
			mDestinationHeight = height;
			// The surface and its size are stored before the thread starts, so run reads the new
			// surface's values.
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		quit();
		// false tells TextureView not to release the SurfaceTexture itself; run releases it after
		// its loop ends.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

	@Override
	public void run() {
		Looper.prepare();
		// Kept locally because a new surface may overwrite mSurfaceTexture before this thread
		// releases its own.
		final SurfaceTexture surfaceTexture = mSurfaceTexture;
		
		synchronized (mReadyFence) {
			try {
				mGraphicsContext = new BobbleGraphicsContext(mSurfaceTexture, mSharedGraphicsContext);
				mGraphicsContext.activate();
				
				// Source-alpha blending, so texture alpha mixes with what is already drawn.
				GLES20.glEnable(GLES20.GL_BLEND);
				GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
				
				mSurfaceRenderer = new BobbleGraphicsSurfaceRenderer();
				mSurfaceRenderer.init();
				mSurfaceRenderer.setAutoPadding(mSourceWidth, mSourceHeight, mDestinationWidth, mDestinationHeight);
				mBoundingBox = mSurfaceRenderer.getBoundingBox();
				mBoundScalingFactor = mSurfaceRenderer.getScalingFactor();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mHandler = new BobbleHeadEngineRTViewerHandler(this);
			mRunning = true;
			mReadyFence.notify();
			
			mReadyHandler.sendMessage(mReadyHandler.obtainMessage(BobbleHeadEngineRTReadyHandler.MSG_READY));
		}
		
		Looper.loop();
		
		// Made on this thread for this surface, so released here before mRunning clears and a
		// new surface's thread can replace them; that thread makes new ones. Either is null when
		// setup above failed on the first run.
		if (mSurfaceRenderer != null) {
			mSurfaceRenderer.dispose();
		}
		if (mGraphicsContext != null) {
			mGraphicsContext.release();
		}
		
        synchronized (mReadyFence) {
       	 	mRunning = false;
       	 	mHandler = null;
       	 	// Wakes a start call that is waiting for this thread to finish.
       	 	mReadyFence.notifyAll();
        }
        surfaceTexture.release();
	}
	
	/**
	 * Posts the texture to the render thread; ignored when no thread is running.
	 */
	public synchronized void update(final BobbleGraphicsTexture texture) {
		synchronized (mReadyFence) {
			if (!mRunning) {
				return;
			}
		}
		
		synchronized (mSync) {
			final BobbleHeadEngineRTViewerHandler handler = mHandler;
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(MSG_UPDATE, texture));
			}
		}
	}
	
	public float getBoundScaling() {
		return mBoundScalingFactor;
	}
	
	public Rect getBoundingBox() {
		return mBoundingBox;
	}
	
	/**
	 * Receives MSG_READY once the render thread is set up and can take update calls.
	 */
	public static class BobbleHeadEngineRTReadyHandler extends Handler {
		public static final int MSG_READY = 0;
	}
}
