package com.quadarix.bobbleapp.nativeapi.renderers;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;
import com.quadarix.bobbleapp.nativeapi.tone.BobbleTone;

import java.util.ArrayList;

/**
 * Built from a hi res style mat and a low resolution crop rect. Each render call returns a new
 * owned BobbleMat.
 */
public class BobbleStyleColorMapsRenderer extends BobbleNativeObject {

    public BobbleStyleColorMapsRenderer(BobbleMat aHiResStyleMat, Rect aLowResRect) {
        // Only the mat handle is stored natively, so the style mat must still be loaded here. The
        // Rect is passed as an object.
        setReference(nativeCreateInstance(aHiResStyleMat.getReference(), aLowResRect));
    }
    private native long nativeCreateInstance(long aHiResReference, Rect aLowResRect);
    private native Rect nativeGetUpdatedCropRect(long aReference);
    private native long nativeRender(long aReference, ArrayList<String> aStyleAndColorMaps);
    private native long nativeRenderWithDoodle(long aReference, ArrayList<String> aStyleAndColorMaps, BobbleTone aHiResTone, ArrayList<Point> aLowResDoodlePoints, long aDoodleReference);
    private native void nativeDelete(long aReference);

    @Override
    protected void deleteNative(long aReference) {
        nativeDelete(aReference);
    }

    /**
     * Gets updated rect
     * @return Updated rect
     */
    public Rect getUpdatedCropRect() {
        // Returns the Rect object built by native code; this wrapper does not check it.
        return nativeGetUpdatedCropRect(getReference());
    }

    /**
     * Method to render styles based on given hair color
     * @param aHairColorCode
     * @return BobbleMat
     */
    public BobbleMat render(ArrayList<String> aHairColorCode) {
        // The list of strings is handed to native code unchanged, with no check for null or empty.
        return new BobbleMat(nativeRender(getReference(), aHairColorCode));
    }
    /**
     * Method to render styles and doodle based on given hair color and doodle points
     * @param aHairColorCode
     * @param aTone
     * @param aDoodlePoints
     * @param aCroppedDoodleReference
     * @return BobbleMat
     */
    public BobbleMat renderWithDoodle(ArrayList<String> aHairColorCode, BobbleTone aTone, ArrayList<Point> aDoodlePoints, BobbleMat aCroppedDoodleReference) {
        // The doodle mat is passed by handle and must still be loaded. Tone and points are passed
        // as Java objects.
        return new BobbleMat(nativeRenderWithDoodle(getReference(), aHairColorCode, aTone, aDoodlePoints, aCroppedDoodleReference.getReference()));
    }
}
