/*
 * Wraps a native pipeline that takes an input image, face and hair images, feature points, a
 * rectangle and a layer path. From these it builds combined layers, the extracted face and hair,
 * and a normalized image, feature list and face rectangle. All inputs go in through the
 * constructor, which stores the native handle. Each getter passes that handle to a native call and
 * either returns the native value directly or wraps a returned handle in a new BobbleMat. The two
 * boolean flags are forwarded unchanged to choose the face and hair extractors natively.
 */
package com.quadarix.bobbleapp.nativeapi.generators;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleCombinedLayerGenerator extends BobbleNativeObject {
    public BobbleCombinedLayerGenerator(BobbleMat inputMat, BobbleMat faceMat, BobbleMat hairMat, ArrayList<Point> points, Rect rect, String layerPath, boolean useNebulaFaceExtractor, boolean useNebulaHairExtractor) {
        // Only the native handles of the three mats are passed, so each mat must hold a valid
        // reference here; a null mat throws a NullPointerException before any native call is made.
        setReference(nativeCreateInstance(inputMat.getReference(), faceMat.getReference(), hairMat.getReference(), points, rect, layerPath, useNebulaFaceExtractor, useNebulaHairExtractor));
    }

    private native long nativeCreateInstance(long inputMatReference, long faceMatReference, long hairMatReference, ArrayList<Point> points, Rect rect, String layerPath, boolean useNebulaFaceExtractor, boolean useNebulaHairExtractor);

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    private native long nativeGetCombinedLayerFor(long reference, int layerType);

    private native long nativeGetExtractedFace(long reference);

    private native long nativeGetExtractedHair(long reference);

    private native ArrayList<Point> nativeGetNormalizedFeatures(long reference);

    private native long nativeGetNormalizedImage(long reference);

    private native Rect nativeGetNormalizedFaceRect(long reference);

    private native long nativeGetTimeTakenBobbleCombinedLayerGenerator(long reference);

    private native long nativeGetTimeTakenBobblePreProcessor(long reference);

    private native long nativeGetTimeTakenFaceExtractor(long reference);

    private native long nativeGetTimeTakenHairExtractor(long reference);

    /**
     * layerType is forwarded as-is, and native code decides which values it accepts. Each call
     * wraps the returned handle in a fresh BobbleMat.
     */
    public BobbleMat getCombinedLayerFor(int layerType) {
        return new BobbleMat(nativeGetCombinedLayerFor(getReference(), layerType));
    }

    public BobbleMat getExtractedFace() {
        return new BobbleMat(nativeGetExtractedFace(getReference()));
    }

    public BobbleMat getExtractedHair() {
        return new BobbleMat(nativeGetExtractedHair(getReference()));
    }

    /**
     * The point list and the Rect come back as plain Java objects rather than as handles, so no
     * wrapper is built around them.
     */
    public ArrayList<Point> getNormalizedFeatures() {
        return nativeGetNormalizedFeatures(getReference());
    }

    public BobbleMat getNormalizedImage() {
        return new BobbleMat(nativeGetNormalizedImage(getReference()));
    }

    public Rect getNormalizedFaceRect() {
        return nativeGetNormalizedFaceRect(getReference());
    }

    /**
     * The four timing getters return the long that the native side recorded for each stage, with
     * no conversion on the Java side.
     */
    public long getTimeTakenFaceExtractor() {
        return nativeGetTimeTakenFaceExtractor(getReference());
    }

    public long getTimeTakenHairExtractor() {
        return nativeGetTimeTakenHairExtractor(getReference());
    }

    public long getTimeTakenBobblePreProcessor() {
        return nativeGetTimeTakenBobblePreProcessor(getReference());
    }

    public long getTimeTakenBobbleCombinedLayerGenerator() {
        return nativeGetTimeTakenBobbleCombinedLayerGenerator(getReference());
    }
}
