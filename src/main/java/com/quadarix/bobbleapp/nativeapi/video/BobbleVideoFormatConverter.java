/*
 * Wraps a native converter that turns a GIF file into a WebM file. Its handle is kept by
 * BobbleNativeObject, and each method forwards getReference() to one native call. Conversion
 * errors are not thrown; callers read them through hasError and getErrorMessage after
 * convertGifToWebm.
 */
package com.quadarix.bobbleapp.nativeapi.video;

import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleVideoFormatConverter extends BobbleNativeObject {
    private native long nativeCreateInstance();
    private native void nativeConvertGifToWebm(long reference, String inputFile, String outputFile,
                                               int qualityType);
    private native void nativeDelete(long reference);
    private native boolean nativeHasError(long reference);
    private native String nativeGetErrorMessage(long reference);

    public BobbleVideoFormatConverter() {
        setReference(nativeCreateInstance());
    }

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(getReference());
    }

    /**
     * Works on file paths, and qualityType is passed through unchanged to the native side.
     */
    public void convertGifToWebm(String inputFile, String outputFile, int qualityType) {
        nativeConvertGifToWebm(getReference(), inputFile, outputFile, qualityType);
    }

    public boolean hasError() {
        return nativeHasError(getReference());
    }

    public  String getErrorMessage() {
        return nativeGetErrorMessage(getReference());
    }
}
