/*
 * Wraps a native helper instance used for image and video work. The constructor creates the native
 * instance and stores its handle. Each public method passes that handle, plus the handle of any
 * BobbleMat argument, to one native call. Image results come back as a handle that is wrapped in a
 * new BobbleMat. Rect, String and int results are returned as the native call gives them.
 */
package com.quadarix.bobbleapp.nativeapi.commons;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;
import com.quadarix.bobbleapp.nativeapi.tone.BobbleTone;

import java.util.ArrayList;

public class BobbleCommons extends BobbleNativeObject {

    public BobbleCommons() {

        super();
        // The handle must be stored before any other method runs, because each one reads it
        // through getReference.
        setReference(nativeCreateInstance());

    }

    private native long nativeCreateInstance();

    @Override
    protected void deleteNative(long ref) {

        // Passes ref to nativeDelete, which is the only call in this class that releases the
        // instance made by nativeCreateInstance.
        nativeDelete(ref);

    }

    private native void nativeDelete(long ref);

    private native long nativeGetGrayLayer(long ref, long matref);

    public BobbleMat extractGrayFromCombined(BobbleMat combinedFigure) {

        // Only the native handle of combinedFigure crosses over, so that Mat must still hold a
        // live native object. The result wraps whatever handle the native call returns.
        return new BobbleMat(nativeGetGrayLayer(getReference(), combinedFigure.getReference()));

    }

    private native Rect nativeGetBobbleRect(long ref, long matref);

    public Rect getBobbleAlphaRect(BobbleMat grayScaleImage) {

        return nativeGetBobbleRect(getReference(), grayScaleImage.getReference());

    }

    private native long nativeSubstituteColors(long ref, long matref, BobbleTone from, BobbleTone to);

    public BobbleMat substituteColors(BobbleMat source, BobbleTone from, BobbleTone to) {

        // The two tones are passed as Java objects, not handles, unlike the source Mat.
        return new BobbleMat(nativeSubstituteColors(getReference(), source.getReference(), from, to));

    }

    private native long nativeGetResizedGrayScaleMat(long ref, long matref, int side);

    public BobbleMat getResizedGrayScaleMat(BobbleMat source, int sideLength) {

        return new BobbleMat(nativeGetResizedGrayScaleMat(getReference(), source.getReference(), sideLength));

    }

    private native String nativeIsFacialExpressionNeutral(long ref, ArrayList<Point> facialLandmarks);

    public String isFacialExpressionNeutral(ArrayList<Point> faceLandmarks) {

        return nativeIsFacialExpressionNeutral(getReference(), faceLandmarks);

    }

    private native int nativeCreateRepeatedVideoFromGif(long ref, String inputVideoPath, String outputVideoPath, int outputVideoDuration);

    public int createRepeatedVideoFromGif(String inputVideoPath, String outputVideoPath, int outputVideoDuration) {
        // Works on file paths rather than Mats and returns the native int result as is.
        return nativeCreateRepeatedVideoFromGif(getReference(), inputVideoPath, outputVideoPath, outputVideoDuration);
    }

}
