/*
 * Generates templates natively from an input image, feature points and a template path, all given
 * to the constructor, which keeps the returned native handle. getTemplateFor sends both an index
 * and a name with that handle and wraps the returned handle in a new BobbleMat.
 * getTemplateGeneratorLogs returns the native log text.
 */
package com.quadarix.bobbleapp.nativeapi.generators;

import android.graphics.Point;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleTemplateGenerator extends BobbleNativeObject {
    public BobbleTemplateGenerator(BobbleMat inputMat, ArrayList<Point> points, String templatePath) {
        setReference(nativeCreateInstance(inputMat.getReference(), points, templatePath));
    }

    private native long nativeCreateInstance(long inputMatReference, ArrayList<Point> points, String mAppPath);

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    private native long nativeGetTemplateFor(long reference, int templateIndex, String templateName);

    private native String nativeGetTemplateGeneratorLogs(long reference);

    /**
     * Both index and name are forwarded unchanged; native code decides how they combine to pick a
     * template.
     */
    public BobbleMat getTemplateFor(int templateIndex, String templateName) {
        return new BobbleMat(nativeGetTemplateFor(getReference(), templateIndex, templateName));
    }

    public String getTemplateGeneratorLogs() {
        return nativeGetTemplateGeneratorLogs(getReference());
    }
}
