/*
 * Builds color-map templates natively from a face image, its feature points, a mask and a
 * directory of color maps. The constructor passes the native handles of both mats and keeps the
 * returned handle. getTemplate looks a template up by name and wraps the result in a new
 * BobbleMat. getTemplateGeneratorLogs returns the native side's log text as a String.
 */
package com.quadarix.bobbleapp.nativeapi.generators;

import android.graphics.Point;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleStyleColorMapsGenerator extends BobbleNativeObject {
    /**
     * Both faceMat and mask are dereferenced here, so neither may be null.
     */
    public BobbleStyleColorMapsGenerator(BobbleMat faceMat, ArrayList<Point> points, BobbleMat mask, String colorMapDirectoryPath) {
        setReference(nativeCreateInstance(faceMat.getReference(), points, mask.getReference(), colorMapDirectoryPath));
    }

    private native long nativeCreateInstance(long inputMatReference, ArrayList<Point> points, long maskReference, String colorMapsPath);

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    private native long nativeGetTemplate(long reference, String templateName);

    private native String nativeGetTemplateGeneratorLogs(long reference);

    public BobbleMat getTemplate(String templateName) {
        return new BobbleMat(nativeGetTemplate(getReference(), templateName));
    }

    public String getTemplateGeneratorLogs() {
        return nativeGetTemplateGeneratorLogs(getReference());
    }
}
