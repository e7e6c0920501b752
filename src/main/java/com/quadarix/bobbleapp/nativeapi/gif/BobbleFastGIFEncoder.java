/*
 * Drives a native GIF encoder through a create, init, encode, close sequence. The constructor
 * makes the encoder and chooses whether it caches on RAM. init sets the loop count, frame order,
 * output size and output path. encode adds one frame from a BobbleMat with its delay, and close
 * finishes the encoding. The Java side enforces no call order, since each method just forwards to
 * native code with the stored handle.
 */
package com.quadarix.bobbleapp.nativeapi.gif;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleFastGIFEncoder extends BobbleNativeObject {
    public BobbleFastGIFEncoder(boolean cacheOnRam) {
        setReference(nativeCreateInstance(cacheOnRam));
    }

    private native void nativeClose(long reference);

    private native long nativeCreateInstance(boolean cacheOnRam);

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    private native void nativeEncode(long reference, long inputMatReference, long frameDelay);

    private native void nativeInit(long reference, int loopCount, boolean inChronological, int outputWidth, int outputHeight, String outputPath);

    public void close() {
        nativeClose(getReference());
    }

    /**
     * Only the frame's native handle is passed, so inputMat must not be null.
     */
    public void encode(BobbleMat inputMat, long frameDelay) {
        nativeEncode(getReference(), inputMat.getReference(), frameDelay);
    }

    public void init(int loopCount, boolean inChronological, int outputWidth, int outputHeight, String outputPath) {
        nativeInit(getReference(), loopCount, inChronological, outputWidth, outputHeight, outputPath);
    }
}
