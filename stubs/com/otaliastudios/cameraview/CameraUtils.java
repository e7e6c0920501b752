/*
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview), which no registry serves here at that
 * API: the members the project calls, written from its callers. There is no camera: starting the view
 * reports a CameraException to its listeners, and nothing is captured.
 */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

public class CameraUtils {
    /** Decodes the picture on a worker thread and hands it over on the calling thread. */
    public static void decodeBitmap(final byte[] source, final BitmapCallback callback) {
        final Handler ui = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = source == null ? null : BitmapFactory.decodeByteArray(source, 0, source.length);
            ui.post(() -> callback.onBitmapReady(bitmap));
        }).start();
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
