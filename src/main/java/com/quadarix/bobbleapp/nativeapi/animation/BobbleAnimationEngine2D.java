/*
 * Wraps a native 2D animation engine behind a long handle that nativeCreateInstance creates and
 * BobbleNativeObject keeps, and each public method passes that handle to a matching native call.
 * The animation comes in as a JSON file path or as JSON text, and output goes to GIF, WEBM or WEBP
 * paths with a quality setting. init and render drive the native work. As a BobbleSurfaceRecorder
 * source it reports frame size, rate and count, and receives surface init and render calls. Native
 * code can hand back the first frame as a Bitmap through onNativeCallback, which forwards it to
 * the registered listener.
 */
package com.quadarix.bobbleapp.nativeapi.animation;

import android.graphics.Bitmap;

import com.quadarix.bobbleapp.nativeapi.graphics.BobbleSurfaceRecorder;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleAnimationEngine2D extends BobbleNativeObject implements BobbleSurfaceRecorder.BobbleSurfaceRecorderSource {

    public interface IFirstFrameListener {

        void onFirstFrame(Bitmap bitmap);

    }

    private IFirstFrameListener mFirstFrameListener;

    public BobbleAnimationEngine2D() {
        // The handle is created once here and later released by deleteNative through nativeDelete.
        setReference(nativeCreateInstance());
    }

    private native void nativeDelete(long reference);

    private native void nativeEnableFirstFrameListener(long reference);

    private native String nativeGetErrorMessage(long reference);

    private native int nativeGetFrameHeight(long reference);

    private native int nativeGetFrameRate(long reference);

    private native int nativeGetFrameWidth(long reference);

    private native String nativeGetStatusJSON(long reference);

    private native long nativeGetTotalFrames(long reference);

    private native boolean nativeHasError(long reference);

    private native void nativeInit(long reference);

    private native void nativeOnSurfaceInit(long reference);

    private native void nativeOnSurfaceRender(long reference);

    private native void nativeRender(long reference);

    private native void nativeSetAlphaChannelWEBP(long reference, boolean enable);

    private native void nativeSetAnimationJSONPath(long reference, String path);

    private native void nativeSetAnimationJsonData(long reference, String jsonData);

    private native long nativeCreateInstance();

    private native void nativeSetOutputGIF(long reference, String path);

    private native void nativeSetOutputWEBM(long reference, String path);

    private native void nativeSetOutputWEBP(long reference, String path);

    private native void nativeSetQuality(long reference, float quality);

    private native void nativeSetSurfaceScaling(long reference, float scaling);

    // Called from native code when the first frame is ready
    private void onNativeCallback(Bitmap bitmap) {
        // Listener exceptions are caught and printed, so they never unwind into the native caller;
        // with no listener the bitmap is dropped.
        try {
            if (mFirstFrameListener != null) {
                mFirstFrameListener.onFirstFrame(bitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    /**
     * Unlike the size and rate getters, this method, getStatusJSON and hasError have no try/catch,
     * so native exceptions reach the caller.
     */
    @Override
    public String getErrorMessage() {
        return nativeGetErrorMessage(getReference());
    }

    @Override
    public int getFrameHeight() {
        // A native exception is printed and 0 returned, so a result of 0 can mean failure or a
        // real zero; the width, frame rate and total frames getters below work the same way.
        try {
            return nativeGetFrameHeight(getReference());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getFrameWidth() {
        try {
            return nativeGetFrameWidth(getReference());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getFramesPerSecond() {
        try {
            return nativeGetFrameRate(getReference());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public String getStatusJSON() {
        return nativeGetStatusJSON(getReference());
    }

    @Override
    public long getTotalFrames() {
        try {
            return nativeGetTotalFrames(getReference());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean hasError() {
        return nativeHasError(getReference());
    }

    public void init() {
        nativeInit(getReference());
    }

    @Override
    public void onInitSurfaceRender() {
        // The recorder's surface calls print and swallow native exceptions, so the recorder never
        // sees them.
        try {
            nativeOnSurfaceInit(getReference());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSurfaceRender() {
        try {
            nativeOnSurfaceRender(getReference());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void render() {
        nativeRender(getReference());
    }

    public void setAlphaChannelWEBP(boolean enable) {
        nativeSetAlphaChannelWEBP(getReference(), enable);
    }

    /**
     * JSON can be given as a file path here or as raw text through setAnimationJsonData; both only
     * forward to native.
     */
    public void setAnimationJSONPath(String path) {
        nativeSetAnimationJSONPath(getReference(), path);
    }

    public void setAnimationJsonData(String jsonData) {
        nativeSetAnimationJsonData(getReference(), jsonData);
    }

    public void setFirstFrameListener(IFirstFrameListener listener) {
        // A null listener is ignored rather than clearing the current one, which is what
        // unRegisterFirstFrameListener is for. Each non-null call enables the native first-frame
        // callback again.
        if (listener != null) {
            mFirstFrameListener = listener;
            nativeEnableFirstFrameListener(getReference());
        }
    }

    public void setOutputGIF(String path) {
        nativeSetOutputGIF(getReference(), path);
    }

    public void setOutputWEBM(String path) {
        nativeSetOutputWEBM(getReference(), path);
    }

    public void setOutputWEBP(String path) {
        nativeSetOutputWEBP(getReference(), path);
    }

    public void setQuality(float quality) {
        nativeSetQuality(getReference(), quality);
    }

    @Override
    public void setSurfaceScaling(float scaling) {
        // Uses the same print-and-continue handling as the other recorder methods.
        try {
            nativeSetSurfaceScaling(getReference(), scaling);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void unRegisterFirstFrameListener() {
        // Only the Java field is cleared and native is not told, so later callbacks still arrive
        // and are dropped by the null check in onNativeCallback.
        if (mFirstFrameListener != null) {
            mFirstFrameListener = null;
        }
    }

}
