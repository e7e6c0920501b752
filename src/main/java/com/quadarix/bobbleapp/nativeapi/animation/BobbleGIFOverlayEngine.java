/*
 * Wraps a native engine that overlays layers onto a source and writes the result to a destination
 * path, using a handle from nativeCreateInstance. setSource, setDestination and addLayer return
 * this, so a job can be built as one chain before render runs it. Native code can also deliver the
 * first frame to a listener.
 */
package com.quadarix.bobbleapp.nativeapi.animation;

import android.graphics.Bitmap;

import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleGIFOverlayEngine extends BobbleNativeObject {

    public interface IFirstFrameListener {

        void onFirstFrame(Bitmap bitmap);

    }

    private IFirstFrameListener mFirstFrameListener;

    public BobbleGIFOverlayEngine() {
        setReference(nativeCreateInstance());
    }

    private native long nativeCreateInstance();

    private native void nativeAddLayer(long reference, String path, float x, float y, float radius, float opacity);

    private native void nativeDelete(long reference);

    private native void nativeEnableFirstFrameListener(long reference);

    private native void nativeRender(long reference);

    private native void nativeSetDestination(long reference, String path);

    private native void nativeSetSource(long reference, String path);

    // Called from native code when the first frame is ready
    private void onNativeCallback(Bitmap bitmap) {
        // Listener exceptions are printed and kept out of native code.
        try {
            if (mFirstFrameListener != null) {
                mFirstFrameListener.onFirstFrame(bitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call forwards one layer's source path, position, radius and opacity to native and
     * returns this for chaining.
     */
    public BobbleGIFOverlayEngine addLayer(String source, float x, float y, float radius, float opacity) {
        nativeAddLayer(getReference(), source, x, y, radius, opacity);
        return this;
    }

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    public void render() {
        nativeRender(getReference());
    }

    public BobbleGIFOverlayEngine setDestination(String destination) {
        nativeSetDestination(getReference(), destination);
        return this;
    }

    public BobbleGIFOverlayEngine setSource(String source) {
        nativeSetSource(getReference(), source);
        return this;
    }

    public void setFirstFrameListener(IFirstFrameListener listener) {
        // A null listener is ignored. unRegisterFirstFrameListener clears only the Java field,
        // which leaves the native callback enabled but unanswered.
        if (listener != null) {
            mFirstFrameListener = listener;
            nativeEnableFirstFrameListener(getReference());
        }
    }

    public void unRegisterFirstFrameListener() {
        if (mFirstFrameListener != null) {
            mFirstFrameListener = null;
        }
    }

}
