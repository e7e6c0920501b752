/*
 * Wraps one native head engine, whose reference the base class keeps, and forwards each public
 * call to a matching native method with that reference as its first argument. The constructor
 * creates the native instance. The async runner then calls init with a square size, sets the head
 * layer, accessory and expression, and reads back the image, texture, face rect, feature points
 * and error state. The image and texture getters wrap the returned native reference in a new Java
 * wrapper on every call.
 */
package com.quadarix.bobbleapp.nativeapi.rt;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsTexture;
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleServerHeadEngineRT extends BobbleNativeObject {
    public BobbleServerHeadEngineRT() {
        // Stored before any other call can run, since every method passes getReference() to native
        // code.
        setReference(nativeCreateInstance());
    }

    public BobbleMat getImage() {
        long reference = nativeGetImage(getReference());
        // A new BobbleMat wraps the returned reference on each call, so two calls give two wrapper
        // objects.
        return new BobbleMat(reference);
    }

    public BobbleMat getProcessedImage() {
        long reference = nativeGetProcessedImage(getReference());
        return new BobbleMat(reference);
    }

    public BobbleGraphicsTexture getTexture() {
        long reference = nativeGetTexture(getReference());
        return new BobbleGraphicsTexture(reference);
    }

    public void setHeadImageLayer(String layerPath, ArrayList<Point> featurePoints, String gender) {
        nativeSetHeadImageLayer(getReference(), layerPath, featurePoints, gender);
    }

    public void setHeadImageLayer(BobbleMat headImage, ArrayList<Point> featurePoints, String gender) {
        // Passes the mat's native reference in place of a file path; a null headImage fails here
        // with a NullPointerException before native code is reached.
        nativeSetHeadImageLayerMat(getReference(), headImage.getReference(), featurePoints, gender);
    }

    @Override
    protected void deleteNative(long reference) {
        // Releases the native engine behind the given reference.
        nativeDelete(reference);
    }

    /**** =====================Methods===================== ****/
    public String getErrorMessage() {
        return nativeGetErrorMessage(getReference());
    }

    public Rect getUpdatedFaceRect() {
        return nativeGetUpdatedFaceRect(getReference());
    }

    public ArrayList<Point> getUpdatedFeaturePoints() {
        return nativeGetUpdatedFeaturePoints(getReference());
    }

    public boolean hasError() {
        return nativeHasError(getReference());
    }

    public void init(int width, int height) {
        // The async runner passes its quality for both sizes, so the default medium quality gives
        // 400 by 400.
        nativeInit(getReference(),width, height);
    }

    public void setAccessory(String value) {
        nativeSetAccessory(getReference(),value);
    }

    public void setExpression(String value) {
        nativeSetExpression(getReference(),value);
    }

    /**** =====================Methods====================== ****/
    private native long nativeCreateInstance();

    private native void nativeDelete(long reference);

    private native long nativeGetImage(long reference);

    private native long nativeGetProcessedImage(long reference);

    private native long nativeGetTexture(long reference);

    private native void nativeSetHeadImageLayer(long reference, String layerPath, ArrayList<Point> featurePoints, String gender);

    private native void nativeSetHeadImageLayerMat(long reference, long headImage, ArrayList<Point> featurePoints, String gender);


    /**** =====================Methods====================== ****/
    private native String nativeGetErrorMessage(long reference);

    private native Rect nativeGetUpdatedFaceRect(long reference);

    private native ArrayList<Point> nativeGetUpdatedFeaturePoints(long reference);

    private native boolean nativeHasError(long reference);

    private native void nativeInit(long reference, int width, int height);

    private native void nativeSetAccessory(long reference, String value);

    private native void nativeSetExpression(long reference, String value);
}
