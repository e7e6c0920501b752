/*
 * Wraps a native video encoder through a handle kept by BobbleNativeObject. Each public method
 * forwards getReference(), plus its arguments or a BobbleMat's handle, to one native call. No
 * Java-side checks or exceptions exist, so failures surface only through hasError and
 * getErrorMessage. Settings, start, frame writes and finish all act on the same native instance.
 */
package com.quadarix.bobbleapp.nativeapi.video;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleVideoEncoderWrapper extends BobbleNativeObject {
    private native long nativeCreateInstanceWebm(long reference);
    private native long nativeCreateInstanceWebp(long reference);
    private native long nativeCreateInstanceGIF(long reference);
    private native void nativeWriteVideoFrame(long reference, long matReference);
    private native void nativeSetFilePath(long reference, String filePath);
    private native void nativeSetQuality(long reference, int quality);
    private native void nativeSetAlpha(long reference, boolean alpha);
    private native void nativeSetSize(long reference, int width, int height);
    private native void nativeSetFramesPerSecond(long reference, int framesPerSecond);
    private native void nativeStart(long reference);
    private native void nativeFinish(long reference);
    private native void nativeDelete(long reference);
    private native boolean nativeHasError(long reference);
    private native String nativeGetErrorMessage(long reference);

    /**
     * Builds the instance through the WebP native creator and stores the returned handle as this
     * object's reference.
     */
    public BobbleVideoEncoderWrapper() {
        setReference(nativeCreateInstanceWebp(getReference()));
    }

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(getReference());
    }

    public void setFilePath(String filePath) {
        nativeSetFilePath(getReference(), filePath);
    }

    /**
     * Passes only the mat's native handle, so the mat must still hold a live reference when this
     * is called.
     */
    public void writeVideoFrame(BobbleMat mat) {
        nativeWriteVideoFrame(getReference(), mat.getReference());
    }

    public void setQuality(int quality) {
        nativeSetQuality(getReference(), quality);
    }

    public void setAlpha(boolean alpha) {
        nativeSetAlpha(getReference(), alpha);
    }

    public void setSize(int width, int height) {
        nativeSetSize(getReference(), width, height);
    }

    public void setFramesPerSecond(int framesPerSecond) {
        nativeSetFramesPerSecond(getReference(), framesPerSecond);
    }

    public void start() {
        nativeStart(getReference());
    }

    public void finish() {
        nativeFinish(getReference());
    }

    /**
     * Reads the native instance's error state, since the native calls here report failure only
     * through it.
     */
    public boolean hasError() {
        return nativeHasError(getReference());
    }

    public  String getErrorMessage() {
        return nativeGetErrorMessage(getReference());
    }
}
