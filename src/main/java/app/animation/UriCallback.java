package app.animation;

import android.net.Uri;

/**
 * Receives the resulting image Uri of a suggestion request.
 */
public interface UriCallback {
    /**
     * Called on the main thread, unless the request set callbackOnMain; then it runs on the
     * delivering thread.
     */
    void onResult(Uri imageUri);
}
