/*
 * Wraps a native texture object and exposes its width, height and texture id through native calls
 * on the stored handle. The texture can be created from a Bitmap, an image file or a BobbleMat,
 * adopted from an existing native handle, or created with no input at all.
 */
package com.quadarix.bobbleapp.nativeapi.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleGraphicsTexture extends BobbleNativeObject {
    /**
     * Adopts an existing native handle as-is; no native call is made.
     */
    public BobbleGraphicsTexture(long reference) {
        setReference(reference);
    }

    public BobbleGraphicsTexture(Bitmap bitmap) {
        setReference(nativeCreateFromBitmap(bitmap));
    }

    /**
     * Decodes the file into a Bitmap first and throws IllegalArgumentException if decoding fails.
     * The bitmap is recycled as soon as nativeCreateFromBitmap returns.
     */
    public BobbleGraphicsTexture(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot decode image: " + imagePath);
        }
        setReference(nativeCreateFromBitmap(bitmap));
        bitmap.recycle();
    }

    public BobbleGraphicsTexture(BobbleMat inputMat) {
        // Only the mat's native handle is passed, so inputMat must not be null.
        setReference(nativeCreateInternalInstance(inputMat.getReference()));
    }

    /**
     * Creates the native instance with no input image, through nativeCreateExternalInstance.
     */
    public BobbleGraphicsTexture() {
        setReference(nativeCreateExternalInstance());
    }

    private native long nativeCreateFromBitmap(Bitmap bitmap);

    private native long nativeCreateInternalInstance(long cleaningMatReference);

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(getReference());
    }

    private native int nativeGetHeight(long reference);

    private native long nativeCreateExternalInstance();

    private native int nativeGetTextureID(long reference);

    private native int nativeGetWidth(long reference);

    public int getHeight() {
        return nativeGetHeight(getReference());
    }

    public int getTextureID() {
        return nativeGetTextureID(getReference());
    }

    /**
     * Alias that returns the same value as getTextureID.
     */
    public int getTextureId() {
        return getTextureID();
    }

    public int getWidth() {
        return nativeGetWidth(getReference());
    }
}
