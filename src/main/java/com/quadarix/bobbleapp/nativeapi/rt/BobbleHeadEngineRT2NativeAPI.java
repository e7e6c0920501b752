/*
 * Wraps one native head-image engine instance behind Java methods. The constructor creates the
 * native instance and keeps its handle. Every other method passes that handle, plus its own
 * arguments, to the matching native method. Results come back as Android Rect and Point lists,
 * strings, booleans, or native matrix handles wrapped in BobbleMat. The nested Composition and
 * Color classes hold fixed string keys, each with a list of its keys.
 */
package com.quadarix.bobbleapp.nativeapi.rt;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleHeadEngineRT2NativeAPI extends BobbleNativeObject {

    public BobbleHeadEngineRT2NativeAPI() {
        super();
        // The handle comes from nativeCreateInstance only after super() has finished. Every later
        // call reads it back through getReference, so each wrapper drives its own native instance.
        setReference(nativeCreateInstance());
    }

    private native long nativeCreateInstance();

    private native void nativeDelete(long reference);

    private native String nativeGetErrorMessage(long reference);

    private native Rect nativeGetUpdatedFaceRect(long reference);

    private native ArrayList<Point> nativeGetUpdatedFeaturePoints(long reference);

    private native boolean nativeHasError(long reference);

    private native void nativeInit(long reference, int skinWidth, int skinHeight);

    private native void nativeSetAccessory(long reference, String accessoryTemplate);

    private native void nativeSetBeard(long reference, String beardTemplate);

    private native void nativeSetColor(long reference, String colorObject, String colorCode);

    private native void nativeSetCombinedImage(long reference, String combinedImage, ArrayList<Point> combinedImageFacePoints, String faceTemplate);

    private native void nativeSetComposition(long reference, boolean isFace, String joiner);

    private native void nativeSetExpression(long reference, String expressionTemplate);

    private native void nativeSetFaceTemplate(long reference, String faceTemplate);

    private native void nativeSetHairTemplate(long reference, String hairTemplate);

    private native void nativeSetOriginalImage(long reference, String originalImage, ArrayList<Point> originalFacePoints, String faceTemplate);

    private native void nativeUpdateSkin(long reference);

    private native long nativeGetHeadImage(long reference);

    private native long nativeGetCombinedImage(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    public String getErrorMessage() {
        // Errors are read by polling hasError and getErrorMessage. No method shown here throws on
        // the Java side when the native engine fails.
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

    public void init(int skinWidth, int skinHeight) {
        // The skin width and height are passed unchanged, with no range check in Java.
        nativeInit(getReference(), skinWidth, skinHeight);
    }

    /**
     * This setter and the beard, expression, face and hair setters are package-private, so only
     * code in this package can call them. The color, composition, image and skin methods are
     * public.
     */
    void setAccessory(String accessoryTemplate) {
        nativeSetAccessory(getReference(), accessoryTemplate);
    }

    void setBeard(String beardTemplate) {
        nativeSetBeard(getReference(), beardTemplate);
    }

    public void setColor(String colorObject, String colorCode) {
        nativeSetColor(getReference(), colorObject, colorCode);
    }

    public void setCombinedImage(String combinedImage, ArrayList<Point> combinedImageFacePoints, String faceTemplate) {
        nativeSetCombinedImage(getReference(), combinedImage, combinedImageFacePoints, faceTemplate);
    }

    public void setComposition(boolean isFace, String joiner) {
        nativeSetComposition(getReference(), isFace, joiner);
    }

    void setExpression(String expressionTemplate) {
        nativeSetExpression(getReference(), expressionTemplate);
    }

    void setFaceTemplate(String faceTemplate) {
        nativeSetFaceTemplate(getReference(), faceTemplate);
    }

    void setHairTemplate(String hairTemplate) {
        nativeSetHairTemplate(getReference(), hairTemplate);
    }

    /**
     * The point list is passed on as the native originalFacePoints argument, despite the Java
     * parameter name faceRectPoints.
     */
    public void setOriginalImage(String originalImage, ArrayList<Point> faceRectPoints, String faceTemplate) {
        nativeSetOriginalImage(getReference(), originalImage, faceRectPoints, faceTemplate);
    }

    public void updateSkin() {
        nativeUpdateSkin(getReference());
    }

    public BobbleMat getHeadImage() {
        // The native call returns a matrix handle. Each call wraps it in a new BobbleMat, and a
        // zero handle is not checked before wrapping.
        long reference = nativeGetHeadImage(getReference());
        return new BobbleMat(reference);
    }

    public BobbleMat getCombinedImage() {
        long reference = nativeGetCombinedImage(getReference());
        return new BobbleMat(reference);
    }

    public static class Composition {
        public static String Expression = "Expression";
        public static String Accessory = "Accessory";
        public static String Beard = "Beard";

        /**
         * Double-brace initialization builds an anonymous ArrayList subclass whose instance
         * initializer adds the three keys in order. It runs once, when Composition is initialized,
         * and the list remains mutable.
         */
        public static ArrayList<String> CompositionSet = new ArrayList<String>() {{
            add(Expression);
            add(Accessory);
            add(Beard);
        }};
    }

    public static class Color {
        public static String Face = "Face";
        public static String Lip = "Lip";
        public static String White = "White";

        /**
         * This set is built the same way and holds Face, Lip and White, in that order.
         */
        public static ArrayList<String> ColorSet = new ArrayList<String>() {{
            add(Face);
            add(Lip);
            add(White);
        }};
    }
}
