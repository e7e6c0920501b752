/*
 * Wraps a native renderer that draws a BobbleGraphicsTexture and reports a bounding box and a
 * scaling factor. The constructor creates the native object and stores its handle. init,
 * optionally with a flag named for the front camera, and setAutoPadding configure it.
 * renderTexture draws a texture by its native handle, and the two getters read back results. The
 * Java side sets no call order, since each method simply forwards the stored handle.
 */
package com.quadarix.bobbleapp.nativeapi.graphics;

import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleGraphicsSurfaceRenderer extends BobbleNativeObject {
    public BobbleGraphicsSurfaceRenderer() {
        setReference(nativeCreateInstance());
    }

    private native long nativeCreateInstance();

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(getReference());
    }

    private native Rect nativeGetBoundingBox(long reference);

    private native float nativeGetScalingFactor(long reference);

    private native void nativeInit(long reference, boolean isFrontCamera);

    private native void nativeRenderTexture(long reference, long textureReference);

    private native void nativeSetAutoPadding(long reference, int top, int left, int bottom, int right);

    public Rect getBoundingBox() {
        return nativeGetBoundingBox(getReference());
    }

    public float getScalingFactor() {
        return nativeGetScalingFactor(getReference());
    }

    /**
     * The no-argument form passes true for isFrontCamera.
     */
    public void init() {
        nativeInit(getReference(), true);
    }

    public void init(boolean value) {
        nativeInit(getReference(), value);
    }

    public void renderTexture(BobbleGraphicsTexture texture) {
        nativeRenderTexture(getReference(), texture.getReference());
    }

    /**
     * The arguments run top, left, bottom, right, which differs from Rect's left, top, right,
     * bottom order, and they are forwarded in the same order.
     */
    public void setAutoPadding(int top, int left, int bottom, int right) {
        nativeSetAutoPadding(getReference(), top, left, bottom, right);
    }
}
