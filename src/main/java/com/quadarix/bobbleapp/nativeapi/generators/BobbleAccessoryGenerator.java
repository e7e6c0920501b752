/*
 * Wraps a native accessory generator. The constructor hands the face image's native handle, the
 * accessory pack name and directory, the point list and two size values to native code, and stores
 * the handle it gets back. getAccessory passes that handle back to fetch the result as a new
 * BobbleMat. The whole class is marked deprecated.
 */
package com.quadarix.bobbleapp.nativeapi.generators;

import android.graphics.Point;

import com.quadarix.bobbleapp.nativeapi.mat.BobbleMat;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

import java.util.ArrayList;

@Deprecated
public class BobbleAccessoryGenerator extends BobbleNativeObject {
    public BobbleAccessoryGenerator(BobbleMat faceMat, String accessoryPack, String accessoryPackDirectoryPath, ArrayList<Point> points, int blingSize, int miscSize) {
        setReference(nativeCreateInstance(faceMat.getReference(), accessoryPack, accessoryPackDirectoryPath, points, blingSize, miscSize));
    }

    private native long nativeCreateInstance(long inputMatReference, String packName, String packLayerPath, ArrayList<Point> points, int blingSize, int miscSize);

    private native void nativeDelete(long reference);

    @Override
    protected void deleteNative(long reference) {
        nativeDelete(reference);
    }

    private native long nativeGetAccessory(long reference);

    @Deprecated
    public BobbleMat getAccessory() {
        return new BobbleMat(nativeGetAccessory(getReference()));
    }
}
