package callbacks;

import android.graphics.Bitmap;

import a3.a_2;

/**
 * Receives the loaded bitmap, or the error value through onError.
 */
public interface BitmapCallback {
    void onBitmapLoaded(final Bitmap bitmap);
    void onError(a_2 error);
}
