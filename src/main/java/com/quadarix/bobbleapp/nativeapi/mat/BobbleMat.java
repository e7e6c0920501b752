package com.quadarix.bobbleapp.nativeapi.mat;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;
import com.quadarix.bobbleapp.nativeapi.utils.BobbleAssert;

import java.io.File;

/**
 * Java wrapper around a native image matrix. Checks that can be done in Java run before any JNI
 * call, so bad input fails here and not in native code.
 */
public class BobbleMat extends BobbleNativeObject {

    /**
     * Constructor to create new instance of BobbleMat from given PNG file path.
     * At present, this constructor works only for private folders and expects full path to start with /
     * At present, this constructor works only for PNG files ending with .png extension only
     * Also, give explicit WRITE_EXTERNAL_STORAGE permission if writing new file else READ_EXTERNAL_STORAGE if reading from existing file
     * @param aPNGFilePath
     * @throws Exception
     */
    public BobbleMat(String aPNGFilePath) throws Exception {
        // The null check comes first because every later check calls a method on the path.
        BobbleAssert.ASSERT_IF_TRUE(aPNGFilePath == null, "Got null path : " + aPNGFilePath);
        BobbleAssert.ASSERT_IF_TRUE(aPNGFilePath.trim().isEmpty(), "Got empty path : " + aPNGFilePath);
        BobbleAssert.ASSERT_IF_FALSE(aPNGFilePath.startsWith("/"), "Path do not starts with / : " + aPNGFilePath);
        // The extension check is case insensitive, so "/data/x/Face.PNG" is accepted.
        BobbleAssert.ASSERT_IF_FALSE(aPNGFilePath.toLowerCase().endsWith(".png"), "Path is not a PNG file : " + aPNGFilePath);

        // The File object is used only for the existence and access checks below; the native side
        // receives the path string.
        File aPNGFile = new File(aPNGFilePath);

        // Do all required assertions here only to avoid C++ / JNI interactions
        BobbleAssert.ASSERT_IF_FALSE(aPNGFile.exists(), "File does not exist : " + aPNGFilePath);
        // Rejects directories that happen to end in ".png".
        BobbleAssert.ASSERT_IF_FALSE(aPNGFile.isFile(), "Given path is not a file : " + aPNGFilePath);
        BobbleAssert.ASSERT_IF_FALSE(aPNGFile.canRead(), "Can not read given file : " + aPNGFilePath);

        // Let configuration rest be handled by API itself like asserting bitmap, size checks etc.

        setReference(nativeCreateInstanceFromPNGFile(aPNGFilePath));
    }

    /**
     * Constructor to create new instance of BobbleMat from given Bitmat.
     * Internally this constructor creates a new Mat instance out of this Bitmat
     * @param aBitmap : android.graphics.Bitmap instance, this bitmap should be 8-bit RGBA bitmap only
     * @throws Exception
     */
    public BobbleMat(Bitmap aBitmap) throws Exception {
        // The null check runs before isRecycled() and getConfig(), which both dereference the
        // bitmap.
        BobbleAssert.ASSERT_IF_TRUE(aBitmap == null, "Got null bitmap");
        BobbleAssert.ASSERT_IF_TRUE(aBitmap.isRecycled(), "Got recycled bitmap");
        // Only ARGB_8888 bitmaps reach native code; RGB_565 or ALPHA_8 bitmaps are rejected here.
        BobbleAssert.ASSERT_IF_FALSE(aBitmap.getConfig() == Bitmap.Config.ARGB_8888, "Bitmap is not ARGB_8888");

        // Let configuration rest be handled by API itself like asserting bitmap, size checks etc.

        setReference(nativeCreateInstanceFromBitmap(aBitmap));
    }

    /**
     * Takes ownership of an existing native handle. The renderers use this to wrap their results,
     * so disposing this mat deletes that native result.
     */
    public BobbleMat(long aReference) {
        setReference(aReference);
    }

    /**
     * Creates a native mat with no content. It still owns a handle and needs dispose().
     */
    public BobbleMat() {
        setReference(nativeCreateInstanceFromEmptyMat());
    }

    private native void nativeDelete(long aReference);

    private native long nativeCreateInstanceFromPNGFile(String aPNGFilePath);

    private native long nativeCreateInstanceFromBitmap(Bitmap aBitmap);

    private native long nativeCreateInstanceFromEmptyMat();

    private native Bitmap nativeToBitmap(long aReference, boolean shouldWriteAlpha);

    private native void nativeToFile(long aReference, String aPNGFilePath);

    private native int nativeGetWidth(long aReference);

    private native int nativeGetHeight(long aReference);

    @Override
    protected void deleteNative(long aReference) {
        nativeDelete(aReference);
    }

    /**
     * Gives underlying mat equivalent android.graphics.Bitmap.
     * Expected alpha channel by default
     * @return android.graphics.Bitmap, Please NOTE: This bitmap has alpha channel. Hence, might not be suitable to show on in an ImageView. It will look much dark.
     */
    public Bitmap toBitmap() {
        // Passes true as the alpha flag, so this behaves the same as toBitmap(true).
        Bitmap aUnderlyingBitmap = nativeToBitmap(getReference(), true);

        // Assertions
        BobbleAssert.ASSERT_IF_TRUE(aUnderlyingBitmap == null, "Got null bitmap");
        BobbleAssert.ASSERT_IF_TRUE(aUnderlyingBitmap.isRecycled(), "Got recycled bitmap");

        return aUnderlyingBitmap;
    }

    /**
     * Gives underlying mat equivalent android.graphics.Bitmap, scaled by the given factor
     * Expected alpha channel by default
     * @param aToneWeight : scale factor applied to both width and height
     * @return android.graphics.Bitmap, Please NOTE: This bitmap has alpha channel. Hence, might not be suitable to show on in an ImageView. It will look much dark.
     */
    public Bitmap toBitmap(float aToneWeight) {
        Bitmap aUnderlyingBitmap = toBitmap();
        Matrix aMatrix = new Matrix();
        aMatrix.postScale(aToneWeight, aToneWeight);
        // Scales both axes by the same factor. For example, 200x100 with 0.5 gives 100x50. The
        // last argument turns on filtering for the resize.
        Bitmap aScaledBitmap = Bitmap.createBitmap(aUnderlyingBitmap, 0, 0, aUnderlyingBitmap.getWidth(), aUnderlyingBitmap.getHeight(), aMatrix,true);
        // The unscaled bitmap is recycled here, so callers get only the scaled one back.
        aUnderlyingBitmap.recycle();
        return aScaledBitmap;
    }

    /**
     * Gives underlying mat equivalent android.graphics.Bitmap.
     * This method gives the controls of using alpha or transparency channel in resulting bitmap
     * In case output is needed to be saved and later to be used as PNG file or used internally in some manner, please use this method only
     * @return android.graphics.Bitmap, Please NOTE: This bitmap has alpha channel. Hence, might not be suitable to show on in an ImageView. It will look much dark.
     */
    public Bitmap toBitmap(boolean inRGBAFormat) {
        // inRGBAFormat is passed straight through as the native alpha flag.
        Bitmap aUnderlyingBitmap = nativeToBitmap(getReference(), inRGBAFormat);

        BobbleAssert.ASSERT_IF_TRUE(aUnderlyingBitmap == null, "Got null bitmap");
        BobbleAssert.ASSERT_IF_TRUE(aUnderlyingBitmap.isRecycled(), "Got recycled bitmap");

        return aUnderlyingBitmap;
    }

    /**
     * To save the underlying mat to target PNG file
     * At present, this method works only for private folders and expects full path to start with /
     * At present, this method works only for PNG files ending with .png extension only
     * Also, give explicit WRITE_EXTERNAL_STORAGE permission if writing new file else READ_EXTERNAL_STORAGE if reading from existing file
     * @param aPNGFilePath
     * @throws Exception
     */
    public void toPNGFile(String aPNGFilePath) throws Exception {
        BobbleAssert.ASSERT_IF_TRUE(aPNGFilePath == null, "Got null path : " + aPNGFilePath);
        BobbleAssert.ASSERT_IF_TRUE(aPNGFilePath.trim().isEmpty(), "Got empty path : " + aPNGFilePath);
        BobbleAssert.ASSERT_IF_FALSE(aPNGFilePath.startsWith("/"), "Path do not starts with / : " + aPNGFilePath);
        BobbleAssert.ASSERT_IF_FALSE(aPNGFilePath.toLowerCase().endsWith(".png"), "Path is not a PNG file : " + aPNGFilePath);

        File aPNGFile = new File(aPNGFilePath);

        // Do all required assertions here only to avoid C++ / JNI interactions
        if (!aPNGFile.exists()) {
            // A missing file is created empty first so canWrite() below checks a real file. A file
            // that already exists is left as is until the native write.
            BobbleAssert.ASSERT_IF_FALSE(aPNGFile.createNewFile(), "Can not create file at given path : " + aPNGFilePath);
        }
        // This runs after the file is created, so it also catches a directory or file that cannot
        // be written.
        BobbleAssert.ASSERT_IF_FALSE(aPNGFile.canWrite(), "Can not write to given file : " + aPNGFilePath);


        nativeToFile(getReference(), aPNGFilePath);
    }

    /**
     * Gives the underlying mat width in pixels
     * @return int value equal to number of pixels
     */
    public int getWidth() {
        // Queried from native code on every call, nothing is cached.
        return nativeGetWidth(getReference());
    }

    /**
     * Gives the underlying mat height in pixels
     * @return int value equal to number of pixels
     */
    public int getHeight() {
        return nativeGetHeight(getReference());
    }


}
