package com.quadarix.bobbleapp.nativeapi.api;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.quadarix.bobbleapp.nativeapi.object.BobbleNativeObject;

public class BobbleAPI extends BobbleNativeObject {

    /**
     * A static lock and flag shared by all instances make the library load at most once per
     * process.
     */
    private static final Object mLoaderLock = new Object();

    private static boolean IS_LIBRARY_LOADED;

    private Context mContext = null;

    public BobbleAPI() {
        // Currently no functionality.
    }

    public BobbleAPI(Context context) {
        mContext = context;
    }

    @Override
    protected void deleteNative(long reference) {
        // Currently no functionality.
    }

    private native void nativeInit(Context context);

    public void init () {
        // With a context the library loads through ReLinker and nativeInit runs;
        // without one it loads through System.loadLibrary and no native init is done.
        if (mContext != null) {
            loadLibraryWithContext();
            nativeInit(mContext);
        } else {
            loadLibrary();
        }
    }

    protected void loadLibrary() {
        synchronized (mLoaderLock) {
            if (!IS_LIBRARY_LOADED) {
                System.loadLibrary("bobble_native_api");
                // Set only after the load returns, so a load that throws leaves it false and a
                // later init tries again.
                IS_LIBRARY_LOADED = true;
            }
        }
    }

    protected void loadLibraryWithContext() {
        synchronized (mLoaderLock) {
            if (!IS_LIBRARY_LOADED) {
                ReLinker.loadLibrary(mContext, "bobble_native_api");
                IS_LIBRARY_LOADED = true;
            }
        }
    }

}
