/*
 * Wraps a native face-normalisation object whose handle is kept by BobbleNativeObject. Each public
 * method passes that handle, together with any argument handles, to its matching native method.
 * Java holds no state of its own. The three getters return what the native side gives back, and
 * normalize takes the source image, feature points and person bounding box.
 */
package com.quadarix.bobbleapp.nativeapi.utils;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleUtils extends BobbleNativeObject {

    private native long nativeCreateInstance();
    private native void nativeDelete(long reference);
    private native void nativeNormalize(long reference, long sourceImageReference,
                                        ArrayList<Point> featurePoints, Rect personBoundingBox);
    private native long nativeGetNormalizedImage(long reference);
    private native ArrayList<Point> nativeGetNormalizedFeatures(long reference);
    private native Rect nativeGetNormalizedFaceRect(long reference);


    /**
     * The native instance is created here, and the base class calls deleteNative with its handle.
     */
    public BobbleUtils() {
        setReference(nativeCreateInstance());
    }

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    public Rect getNormalizedFaceRect() {
        return nativeGetNormalizedFaceRect(getReference());
    }

    public ArrayList<Point> getNormalizedFeaturePoints() {
        return nativeGetNormalizedFeatures(getReference());
    }

    /**
     * Each call wraps the returned native handle in a new BobbleMat.
     */
    public BobbleMat getNormalizedImage() {
        return new BobbleMat(nativeGetNormalizedImage(getReference()));
    }

    public void normalize(BobbleMat sourceImage, ArrayList<Point> facialPoints,
                           Rect boundingBox) {
        nativeNormalize(getReference(), sourceImage.getReference(), facialPoints, boundingBox);
    }
}
