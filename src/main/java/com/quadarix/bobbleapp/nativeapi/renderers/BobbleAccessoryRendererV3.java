/*
 * Holds a native accessory renderer that takes no input when it is created. applyAccessories
 * passes a high-resolution mat handle, the face feature points and an accessory pad path.
 * getUpdatedFeaturePoints takes no input and reads a point list back from that same native
 * instance.
 */
package com.quadarix.bobbleapp.nativeapi.renderers;

import android.graphics.Point;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleAccessoryRendererV3 extends BobbleNativeObject {

    public BobbleAccessoryRendererV3() {
        setReference(nativeCreateInstance());
    }

    private native long nativeCreateInstance();
    private native long nativeApplyAccessories(long aReference, long aHiResMatReference, ArrayList<Point> aFaceFeaturePoints, String aAccessoryPadPath);
    private native ArrayList<Point> nativeGetUpdatedFeaturePoints(long aReference);
    private native void nativeDelete(long aReference);

    @Override
    protected void deleteNative(long aReference) {
        nativeDelete(getReference());
    }

    public BobbleMat applyAccessories(BobbleMat aHiResMat, ArrayList<Point> aFaceFeaturePoints, String aAccessoryPadPath) {
        // The returned handle goes into a new BobbleMat, which the caller releases through that
        // mat's dispose, apart from this renderer.
        return new BobbleMat(nativeApplyAccessories(getReference(), aHiResMat.getReference(), aFaceFeaturePoints, aAccessoryPadPath));
    }

    public ArrayList<Point> getUpdatedFeaturePoints() {
        return nativeGetUpdatedFeaturePoints(getReference());
    }
}
