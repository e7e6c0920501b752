/*
 * Loads masks from maskPath through a native generator that is created in the constructor. It
 * exposes two masks, center and left, and each getter wraps a native handle in a new BobbleMask.
 * Both getters reuse the handle stored at construction.
 */
package com.quadarix.bobbleapp.nativeapi.generators;

import com.quadarix.bobbleapp.nativeapi.mask.BobbleMask;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleMaskGenerator extends BobbleNativeObject {
    public BobbleMaskGenerator(String maskPath) {
        setReference(nativeCreateInstance(maskPath));
    }

    private native long nativeCreateInstance(String maskPath);

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    private native long nativeGetCenterMask(long reference);

    private native long nativeGetLeftMask(long reference);

    public BobbleMask getCenterMask() {
        return new BobbleMask(nativeGetCenterMask(getReference()));
    }

    public BobbleMask getLeftMask() {
        return new BobbleMask(nativeGetLeftMask(getReference()));
    }
}
