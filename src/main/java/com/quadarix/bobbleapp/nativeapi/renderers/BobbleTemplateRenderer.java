package com.quadarix.bobbleapp.nativeapi.renderers;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;
import com.quadarix.bobbleapp.nativeapi.tone.BobbleTone;

import java.util.ArrayList;

/**
 * Renders a template from a low resolution mat given at construction. Every render call returns a
 * new BobbleMat that owns its handle.
 */
public class BobbleTemplateRenderer extends BobbleNativeObject {

    /**
     * Constructor to create renderer instance
     * The mat values is always re-initialised while rendering
     * @param aLowResBobbleMat
     */
    public BobbleTemplateRenderer(BobbleMat aLowResBobbleMat) {
        // Only the handle of the low resolution mat is passed, so that mat must still be loaded at
        // this point.
        setReference(nativeCreateInstance(aLowResBobbleMat.getReference()));
    }

    /**
     * Native calls
     */
    private native long nativeCreateInstance(long aTemplateRendererInstance);
    private native long nativeRender(long aReference, BobbleTone aTone, int aShape, boolean isMirrored, Rect aRect, boolean IsOriginal);
    private native long nativeRenderWithDoodle(long aReference, BobbleTone aTone, long aDoodleReference, BobbleTone aDoodleTone,
                                        ArrayList<Point> aDoodlePoints, int aShape, boolean isMirrored, Rect aRect, boolean IsOriginal);
    private native void nativeDelete(long aReference);

    /**
     * Calls core native object's delete method
     * @param aReference
     */
    @Override
    protected void deleteNative(long aReference) {
        // Deletes the handle from getReference(), which matches the aReference that dispose()
        // passes in.
        nativeDelete(getReference());
    }

    /**
     * Renders given body padded image with given tones, shape
     * @param aTone
     * @param aShape
     * @param isMirrored
     * @param aRect
     * @param aIsOriginal
     * @return
     */
    public BobbleMat render(BobbleTone aTone, int aShape, boolean isMirrored, Rect aRect, boolean aIsOriginal) {
        // The tone and Rect go to native code as Java objects. Only this renderer's handle is
        // passed as a long.
        return new BobbleMat(nativeRender(getReference(), aTone, aShape, isMirrored, aRect, aIsOriginal));
    }

    /**
     * Renders given body padded image and doodle image with given tones, shape
     * @param aTone
     * @param aDoodleMat
     * @param aDoodleTone
     * @param aDoodlePoints
     * @param aShape
     * @param isMirrored
     * @param aRect
     * @param aIsOriginal
     * @return
     */
    public BobbleMat renderWithDoodle(BobbleTone aTone, BobbleMat aDoodleMat, BobbleTone aDoodleTone,
                                      ArrayList<Point> aDoodlePoints, int aShape, boolean isMirrored, Rect aRect, boolean aIsOriginal) {
        // The doodle mat is passed by handle and must not be disposed before this returns.
        return new BobbleMat(nativeRenderWithDoodle(getReference(), aTone, aDoodleMat.getReference(), aDoodleTone, aDoodlePoints,
                aShape, isMirrored, aRect, aIsOriginal));
    }

    /**
     * Overloaded method
     */
    public BobbleMat render(BobbleTone aTone) {
        // Defaults: shape -1, not mirrored, an empty Rect (0,0,0,0), and original set to true.
        return render(aTone, -1, false, new Rect(), true);
    }

    /**
     * Same as the full renderWithDoodle, with the original flag fixed to true.
     */
    public BobbleMat renderWithDoodle(BobbleTone aTone, BobbleMat aDoodleMat, BobbleTone aDoodleTone,
                                      ArrayList<Point> aDoodlePoints, int aShape, boolean isMirrored, Rect aRect) {
        return new BobbleMat(nativeRenderWithDoodle(getReference(), aTone, aDoodleMat.getReference(), aDoodleTone, aDoodlePoints,
                aShape, isMirrored, aRect, true));
    }

}
