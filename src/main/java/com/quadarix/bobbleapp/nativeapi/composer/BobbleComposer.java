/*
 * Forwards settings to a native composer instance through the handle stored at construction. The
 * setters pass style, template, face tones, accessory, wig, preview and doodle data. render
 * triggers the native rendering step, and getBobbleHead wraps the native result handle in a
 * BobbleMat. No settings are kept on the Java side, so whatever state they form lives only in the
 * native object.
 */
package com.quadarix.bobbleapp.nativeapi.composer;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleComposer extends BobbleNativeObject {

    public BobbleComposer() {

        super();
        // Every later method reads this handle through getReference, so it must be set here before
        // any of them runs.
        setReference(nativeCreateInstance());

    }

    private native long nativeCreateInstance();

    @Override
    protected void deleteNative(long ref) {

        // Passes ref to nativeDelete, the only call in this class that releases the composer
        // created in the constructor.
        nativeDelete(ref);

    }

    private native void nativeDelete(long ref);

    private native void nativeSetBobbleStyle(long ref, int style);

    public void setBobbleStyle(int style) {

        nativeSetBobbleStyle(getReference(), style);

    }

    private native void nativeSetAccessoryData(long ref, String path, int accessoryID);

    public void setAccessoryData(String path, int accessoryID) {

        nativeSetAccessoryData(getReference(), path, accessoryID);

    }

    private native void nativeSetBobbleTemplate(long ref, String path, int styleID, Rect facePos, ArrayList<Point> figurePoints);

    public void setBobbleTemplate(String path, int styleID, Rect facePos, ArrayList<Point> figurePoints) {

        // The face rectangle and point list go to native code as Java objects, not as handles.
        nativeSetBobbleTemplate(getReference(), path, styleID, facePos, figurePoints);

    }

    private native void nativeSetBobbleFaceTones(long ref, ArrayList<String> faceTones);

    public void setBobbleFaceTones(ArrayList<String> faceTones) {

        nativeSetBobbleFaceTones(getReference(), faceTones);

    }

    private native void nativeRender(long ref);

    public void render() {

        // Returns nothing. Its output is reached only through getBobbleHead, which queries the
        // same native instance.
        nativeRender(getReference());

    }

    private native long nativeGetBobbleHead(long ref);

    public BobbleMat getBobbleHead() {

        // Each call wraps the returned handle in a new BobbleMat, so two calls give two separate
        // Java wrappers.
        return new BobbleMat(nativeGetBobbleHead(getReference()));

    }

    private native String nativeGetTimeLogs(long ref);

    public String getTimeLogs() {

        // Returns the native string unchanged. Its content is formed entirely on the native side.
        return nativeGetTimeLogs(getReference());

    }

    private native void nativeSetPreviewBobbleMatPath(long ref, String path);

    public void setPreviewBobbleMatPath(String path) {

        nativeSetPreviewBobbleMatPath(getReference(), path);

    }

    private native void nativeSetPreviewBobbleTones(long ref, ArrayList<String> toneScheme);

    public void setPreviewBobbleTones(ArrayList<String> toneScheme) {

        nativeSetPreviewBobbleTones(getReference(), toneScheme);

    }

    private native void nativeSetDoodleMatPath(long ref, String path);

    public void setDoodleMatPath(String path) {

        nativeSetDoodleMatPath(getReference(), path);

    }

    private native void nativeSetWigData(long ref, String path, int id);

    public void setWigData(String path, int id) {
        // Forwards the wig path and id to the native instance in the same way setAccessoryData
        // forwards accessory data.
        nativeSetWigData(getReference(), path, id);
    }

}
