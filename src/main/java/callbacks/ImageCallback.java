/*
 * Delivers a loaded Bitmap with the okhttp Response it came from, or an ANError.
 */
package callbacks;

import android.graphics.Bitmap;

import com.androidnetworking.error.ANError;
import okhttp3.Response;
public interface ImageCallback {
    void onBitmapLoaded(Response imageSource, final Bitmap bitmap);
    void onError(ANError error);
}
