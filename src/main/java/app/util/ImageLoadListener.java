/*
 * Adapts a Fresco controller listener to a two-method callback: a final image reports success, a
 * failure reports failure, and intermediate images are ignored.
 */
package app.util;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImageLoadListener extends BaseControllerListener<ImageInfo> {
    /**
     * Must be non-null, since both forwarded events call it without a check.
     */
    ImageLoadCallback callback;
    public ImageLoadListener(ImageLoadCallback callback) {
        this.callback = callback;
    }

    public interface ImageLoadCallback {
        void onSuccess();
        void onFailure();
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        callback.onSuccess();
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

    }

    @Override
    public void onFailure(
            String id,
            Throwable throwable) {
        callback.onFailure();
    }
}
