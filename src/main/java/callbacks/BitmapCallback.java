/*
 * Receives a decoded Bitmap on success, or an ANError on failure.
 */
package callbacks;

import android.graphics.Bitmap;

import com.androidnetworking.error.ANError;
public interface BitmapCallback {
    void onBitmapLoaded(final Bitmap bitmap);
    void onError(ANError error);
}
