package app.animation;

import android.graphics.Bitmap;

/**
 * The render requests call these methods on the main thread.
 */
public interface RenderListener {

    void onFirstFrameResult(Bitmap bitmap);

    void onResult(String tag, boolean isError);

    /**
     * Called right after onResult, and only when the result path is non-null.
     */
    void setLogData(String headLabel, double x, double y, double xAngle, double yAngle, double zAngle, double width);
}
