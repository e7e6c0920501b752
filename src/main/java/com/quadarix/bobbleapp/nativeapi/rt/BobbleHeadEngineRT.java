/*
 * Wraps one native head-rendering engine behind a Java object. The constructor asks native code
 * for a new instance and stores its handle through setReference. Each public method then passes
 * that handle, read with getReference, together with its own arguments to a matching private
 * native method. The class keeps no fields of its own, so settings, images, face-cut edits and
 * error status all live on the native side. Native matrices and textures come back as handles
 * wrapped in BobbleMat or BobbleGraphicsTexture, while points and rectangles come back directly as
 * Android Point, Rect and ArrayList values.
 */
package com.quadarix.bobbleapp.nativeapi.rt;

import android.graphics.Point;
import android.graphics.Rect;

import com.quadarix.bobbleapp.nativeapi.graphics.BobbleGraphicsTexture;
import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

public class BobbleHeadEngineRT extends BobbleNativeObject {

    /**
     * Each Java object gets its own native instance at construction, and every method below passes
     * that same handle.
     */
    public BobbleHeadEngineRT() {
        setReference(nativeCreateInstance());
    }

    /**
     * Frees the native engine by handing the given ref to nativeDelete; it uses the argument
     * rather than getReference, so it acts on whatever handle the caller supplies.
     */
    @Override
    protected void deleteNative(long ref) {
        nativeDelete(ref);
    }

    /**
     * The returned long is the handle that every other native method takes as its first argument.
     */
    private native long nativeCreateInstance();

    private native void nativeDelete(long ref);

    private native boolean nativeHasError(long ref);

    private native String nativeGetErrorMessage(long ref);

    private native void nativeInit(long ref, int maxSkinLength, int maxTextureSize);

    private native void nativeSetColor(long ref, String colorId, String hexString);

    private native void nativeSetParameter(long ref, int paramId, String value);

    private native void nativeSetParameterRange(long ref, float min, float max, String key);

    private native void nativeSetComposition(long ref, boolean enable, String id);

    private native void nativeSetDefaults(long ref, String datapath);

    private native void nativeSetExpression(long ref, String id);

    private native long nativeGetImage(long ref);

    private native void nativeUpdateSkin(long ref);

    private native long nativeGetTexture(long ref);

    private native void nativeSetAccessory(long ref, String id);

    private native void nativeEnableDisableEraserView(long ref, boolean enable);

    /**
     * brushMat arrives as the handle of a native matrix rather than as a Java object.
     */
    private native void nativeEditFaceCut(long ref, long brushMat, Rect brushRect, boolean isErasing);

    private native void nativeSaveCombinedLayer(long ref, String filePath);

    private native ArrayList<Point> nativeGetUpdatedFeaturePoints(long ref);

    private native Rect nativeGetUpdatedFaceRect(long ref);

    private native double nativeGetCurrentCutArea(long ref);

    private native double nativeGetDefaultCutArea(long ref);

    private native void nativeSetCombinedLayer(long ref, String featureFilePath, ArrayList<Point> points, String displayFilePath);

    private native Rect nativeGetCanvasBoundingRect(long ref);

    private native void nativeResetFaceCut(long ref);

    private native void nativeUndoFaceCut(long ref);

    private native void nativeDoneFaceCut(long ref);

    public void init(int maxSkinLength, int maxTextureSize) {
        nativeInit(getReference(), maxSkinLength, maxTextureSize);
    }

    public void setParameter(int paramId, String value) {
        nativeSetParameter(getReference(), paramId, value);
    }

    public void setComposition(boolean enable, String id) {
        nativeSetComposition(getReference(), enable, id);
    }

    public void setColor(String colorId, String hexString) {
        nativeSetColor(getReference(), colorId, hexString);
    }

    /**
     * The range is selected by a string key, whereas setParameter selects by an int id.
     */
    public void setParameterRange(float min, float max, String key) {
        nativeSetParameterRange(getReference(), min, max, key);
    }

    public void setDefaults(String datapath) {
        nativeSetDefaults(getReference(), datapath);
    }

    public void setExpression(String id) {
        nativeSetExpression(getReference(), id);
    }

    public void updateSkin() {
        nativeUpdateSkin(getReference());
    }

    /**
     * Each call wraps the handle from nativeGetImage in a new BobbleMat, so repeated calls give
     * separate Java wrappers even if the native handle is the same.
     */
    public BobbleMat getImage() {
        return new BobbleMat(nativeGetImage(getReference()));
    }

    /**
     * Like getImage, this builds a fresh BobbleGraphicsTexture around the returned handle on every
     * call.
     */
    public BobbleGraphicsTexture getTexture() {
        return new BobbleGraphicsTexture(nativeGetTexture(getReference()));
    }

    public void setAccessory(String id) {
        nativeSetAccessory(getReference(), id);
    }

    public void saveCombinedLayer(String filePath) {
        nativeSaveCombinedLayer(getReference(), filePath);
    }

    /**
     * The flag is passed straight to the native eraser-view switch as its enable argument.
     */
    public void enableDisableEditorView(boolean isEditing) {
        nativeEnableDisableEraserView(getReference(), isEditing);
    }

    /**
     * brushMat must be non-null because its handle is read here, and isHighlighted is passed in
     * the native isErasing slot.
     */
    public void editFaceCut(BobbleMat brushMat, Rect brushRect, boolean isHighlighted) {
        nativeEditFaceCut(getReference(), brushMat.getReference(), brushRect, isHighlighted);
    }

    public ArrayList<Point> getUpdatedFeaturePoints() {
        return nativeGetUpdatedFeaturePoints(getReference());
    }

    public Rect getUpdatedFaceRect() {
        return nativeGetUpdatedFaceRect(getReference());
    }

    public double getCurrentFaceCutArea() {
        return nativeGetCurrentCutArea(getReference());
    }

    public double getDefaultFaceCutArea() {
        return nativeGetDefaultCutArea(getReference());
    }

    /**
     * points has the same ArrayList<Point> type that getUpdatedFeaturePoints returns, so points
     * read there can be passed back here unchanged.
     */
    public void setCombinedLayer(String featureFilePath, ArrayList<Point> points, String displayFilePath) {
        nativeSetCombinedLayer(getReference(), featureFilePath, points, displayFilePath);
    }

    public Rect getCanvasBoundingRect() {
        return nativeGetCanvasBoundingRect(getReference());
    }

    /**
     * No other wrapper here checks for errors, so native failures surface only when a caller polls
     * hasError and then reads this message.
     */
    public String getErrorMessage() {
        return nativeGetErrorMessage(getReference());
    }

    public boolean hasError() {
        return nativeHasError(getReference());
    }

    /**
     * Reset, undo and done take no arguments, so native code decides which face-cut state each one
     * restores or commits.
     */
    public void resetFaceCut() {
        nativeResetFaceCut(getReference());
    }

    public void undoFaceCut() {
        nativeUndoFaceCut(getReference());
    }

    public void doneFaceCut() {
        nativeDoneFaceCut(getReference());
    }

    /**
     * Holds string keys for tuning values. ParameterSet lists all eight in declaration order; an
     * instance initializer on an anonymous ArrayList subclass fills it when Parameter is
     * initialized.
     */
    public static class Parameter {
        public static String PhotoCopyBlur = "PhotoCopyBlur";
        public static String PhotoCopyThreshold = "PhotoCopyThreshold";
        public static String GlobalThreshold = "GlobalThreshold";
        public static String GammaCorrection = "GammaCorrection";
        public static String HairBlur = "HairBlur";
        public static String SkinBlur = "SkinBlur";
        public static String LipsBlur = "LipsBlur";
        public static String SkinBlending = "SkinBlending";
        public static ArrayList<String> ParameterSet = new ArrayList<String>() {
            {
                add(PhotoCopyBlur);
                add(PhotoCopyThreshold);
                add(GlobalThreshold);
                add(GammaCorrection);
                add(HairBlur);
                add(SkinBlur);
                add(LipsBlur);
                add(SkinBlending);
            }
        };
    }

    /**
     * CompositionSet holds the four composition keys in the order they are declared.
     */
    public static class Composition {
        public static String SkinLips = "SkinLips";
        public static String Expression = "Expression";
        public static String Accessories = "Accessories";
        public static String HairMasking = "HairMasking";
        public static ArrayList<String> CompositionSet = new ArrayList<String>() {
            {
                add(SkinLips);
                add(Expression);
                add(Accessories);
                add(HairMasking);
            }
        };
    }

    /**
     * ColorSet holds all five color keys but puts FaceHighlightColor first, so code that iterates
     * it sees highlight, lips, shade, tone, then white, not the declaration order.
     */
    public static class Color {
        public static String FaceLipsColor = "FaceLipsColor";
        public static String FaceShadeColor = "FaceShadeColor";
        public static String FaceHighlightColor = "FaceHighlightColor";
        public static String FaceToneColor = "FaceToneColor";
        public static String FaceWhiteColor = "FaceWhiteColor";
        public static ArrayList<String> ColorSet = new ArrayList<String>() {
            {
                add(FaceHighlightColor);
                add(FaceLipsColor);
                add(FaceShadeColor);
                add(FaceToneColor);
                add(FaceWhiteColor);
            }
        };
    }
}
