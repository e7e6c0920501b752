package callbacks;

import android.graphics.Bitmap;

import a3.a_2;
import fm.c0_2;

/**
 * Receives a bitmap together with its imageSource value, or an error.
 */
public interface ImageCallback {
    void onBitmapLoaded(c0_2 imageSource, final Bitmap bitmap);
    void onError(a_2 error);
}
