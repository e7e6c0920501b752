/*
 * Wraps a native accessory renderer that is built once from a low-resolution mat and its feature
 * points. Each applyAccessory call passes the native side a high-resolution mat handle, a tone, a
 * template path and a flip flag, then wraps the returned handle in a new BobbleMat, whose native
 * memory is freed by that mat's own dispose or finalize.
 */
package com.quadarix.bobbleapp.nativeapi.renderers;

import android.graphics.Point;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

@Deprecated
public class BobbleAccessoryRenderer extends BobbleNativeObject {
    public BobbleAccessoryRenderer(BobbleMat aLowResMat, ArrayList<Point> aLowResFeaturePoints) {
        setReference(nativeCreateInstance(aLowResMat.getReference(), aLowResFeaturePoints));
    }

    private native long nativeCreateInstance(long aReference, ArrayList<Point> aLowResFeaturePoints);
    private native long nativeApplyAccessory(long aReference, long aHiResMatReference,
                                             String aTone, String aTemplatePath, boolean shouldFlip);
    private native void nativeDelete(long aReference);

    @Override
    protected void deleteNative(long aReference) {
        nativeDelete(aReference);
    }

    @Deprecated
    public BobbleMat applyAccessory(BobbleMat aHiResMat, String aTone, String aTemplatePath) {
        // Defaults shouldFlip to false.
        return applyAccessory(aHiResMat, aTone, aTemplatePath, false);
    }

    @Deprecated
    public BobbleMat applyAccessory(BobbleMat aHiResMat, String aTone, String aTemplatePath, boolean shouldFlip) {
        // Only the handles of this renderer and aHiResMat go to native code, and aHiResMat is not
        // disposed here.
        return new BobbleMat(nativeApplyAccessory(getReference(), aHiResMat.getReference(), aTone, aTemplatePath, shouldFlip));
    }
}
