package com.quadarix.bobbleapp.nativeapi.renderers;

import android.graphics.Point;

import com.quadarix.bobbleapp.nativeapi.mask.BobbleMask;
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

/**
 * Renders a BobbleMask onto a hi res mat. One instance can serve several render and getOrientation
 * calls.
 */
public class BobbleMaskRenderer extends BobbleNativeObject {
    public BobbleMaskRenderer() {
        setReference(nativeCreateInstance());
    }

    private native long nativeCreateInstance();
    private native long nativeRender(long aReference, long aHiResMatReference, ArrayList<Point> aHiResMaskFeaturePoints,
                                     long aMaskReference, boolean isOriginal);
    private native String nativeGetOrientation(long aReference, ArrayList<Point> aLowResFeaturePoints);
    private native ArrayList<Point> nativeGetUpdatedFeaturePoints(long aReference);
    private native void nativeDelete(long aReference);

    @Override
    protected void deleteNative(long aReference) {
        nativeDelete(aReference);
    }

    /**
     * Method to render mask over given Hi Resolution mat using given feature points as drawing cues
     * @param aHiResMat
     * @param aHiResMaskFeaturePoints
     * @param aMaskReference
     * @param isOriginal
     * @return
     */
    public BobbleMat render(BobbleMat aHiResMat, ArrayList<Point> aHiResMaskFeaturePoints, BobbleMask aMaskReference, boolean isOriginal) {
        // Both the hi res mat and the mask are passed by handle, so neither may be disposed before
        // this returns. The result is a new owned BobbleMat.
        return new BobbleMat(nativeRender(getReference(), aHiResMat.getReference(), aHiResMaskFeaturePoints, aMaskReference.getReference(), isOriginal));
    }

    /**
     * Method to get updated feature points from underlying mask renderer instance
     * @return ArrayList of Point object
     */
    public ArrayList<Point> getUpdatedFeaturePoints() {
        // The list comes straight from native code. This wrapper does not copy or check it.
        return nativeGetUpdatedFeaturePoints(getReference());
    }


    /**
     * Method to get orientation of face
     * @param aFacePoints featuring low resolution points
     * @return Orientation string in one format
     */
    public String getOrientation(ArrayList<Point> aFacePoints) {
        // Expects low resolution face points, which the parameter name on the native side also
        // shows. The returned string is passed through unchanged.
        return nativeGetOrientation(getReference(), aFacePoints);
    }
}
