package app.util;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Counts the faces in a picture (an RGB_565 bitmap), up to a maximum.
 */
public final class FaceCounter {

    private final int faceCount;

    public FaceCounter(Bitmap bitmap, int maxFaces) {
        int count = 0;
        if (bitmap != null && bitmap.getConfig() == Bitmap.Config.RGB_565) {
            // The detector needs an even width.
            Bitmap even = bitmap.getWidth() % 2 == 0 ? bitmap
                    : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() - 1, bitmap.getHeight());
            try {
                count = new FaceDetector(even.getWidth(), even.getHeight(), maxFaces)
                        .findFaces(even, new FaceDetector.Face[maxFaces]);
            } catch (RuntimeException e) {
                DebugLog.logError("FaceCounter", "findFaces", e);
            }
        }
        faceCount = count;
    }

    public int getFaceCount() {
        return faceCount;
    }
}
