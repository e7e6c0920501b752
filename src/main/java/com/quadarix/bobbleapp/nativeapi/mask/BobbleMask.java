package com.quadarix.bobbleapp.nativeapi.mask;

import android.graphics.Point;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

/**
 * Holds one native mask handle. The handle is deleted through nativeDelete when dispose() runs or
 * the object is finalized.
 */
public class BobbleMask extends BobbleNativeObject {

    /**
     * Takes ownership of an existing native handle, so disposing this object deletes that handle.
     */
    public BobbleMask(long aReference) {
        setReference(aReference);
    }

    private native long nativeCreateInstance(long aSourceMatReference, long aPadMatReference, String aTargetMatPath);

    private native long nativeGetOverlayLayer(long aReference);

    private native long nativeGetCombinedAlphaLayers(long aReference);

    private native Point nativeGetChinPoint(long aReference, boolean isBeta);

    private native String nativeGetFeatureJSON(long aReference);

    private native void nativeDelete(long aReference);

    /**
     * Constructor to create new instance of BobbleMask, It can perform either of two tasks based on given parameters
     * Case 1 : If value of aTargetPath is null or empty string
     *      This will copy the aPadMat to local cache and will further work on it
     * Case 2 : If value of aTargetPath is not null and not empty string
     *      This will copy the matrix from aTargetPath and use it to create mask
     * @param aPadMat : High resolution full body padded image as a mat
     * @param aLowResMat : Low resolution mat as per recommended extraction API
     * @param aTargetPath : Path to cache mask matrix
     */
    public BobbleMask(BobbleMat aPadMat, BobbleMat aLowResMat, String aTargetPath) {
        // Only the native handles of the two mats are passed, so both mats must still be loaded
        // (not disposed) when this runs.
        setReference(nativeCreateInstance(aLowResMat.getReference(), aPadMat.getReference(), aTargetPath));
    }

    @Override
    protected void deleteNative(long aReference) {
        nativeDelete(aReference);
    }

    /**
     * Gives overlay layer of a mask.
     * @return BobbleMat containing this layer in form of BGRA (8bit each)
     */
    public BobbleMat getOverlayLayer() {
        // Each call wraps a fresh native handle in a new BobbleMat that owns it, so every returned
        // mat needs its own dispose().
        return new BobbleMat(nativeGetOverlayLayer(getReference()));
    }

    /**
     * Gives combine alpha layer of a mask.
     * @return BobbleMat containing this layer in form of BGRA (8bit each)
     */
    public BobbleMat getCombinedAlphaLayers() {
        // Like getOverlayLayer, every call returns a new BobbleMat that owns its handle.
        return new BobbleMat(nativeGetCombinedAlphaLayers(getReference()));
    }

    /**
     * Gives chin point of this mask
     * @return Point type object
     */
    public Point getChinPoint() {
        // Same as getChinPoint(false).
        return nativeGetChinPoint(getReference(), false);
    }

    /**
     * Gives chin point of this mask
     * @param isBeta : Flag passed on to the native chin point lookup
     * @return Point type object
     */
    public Point getChinPoint(boolean isBeta) {
        return nativeGetChinPoint(getReference(), isBeta);
    }

    /**
     * Gives feature JSON string of this mask. JSON is that of mask feature points
     * @return String containing JSON data
     */
    public String getFeatureJSON() {
        return nativeGetFeatureJSON(getReference());
    }
}
