package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a decoded photo upright.
 */
public final class CachedFile {

    private CachedFile() {
    }

    /** The bitmap turned by the orientation that the photo file's EXIF data records. */
    public static Bitmap applyExifRotation(String imagePath, Bitmap bitmap) {
        int degrees = 0;
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            DebugLog.logError("CachedFile", "applyExifRotation", e);
        }
        return rotateByDegrees(degrees, bitmap);
    }

    /** The bitmap turned clockwise by the given degrees (the same bitmap for 0). */
    public static Bitmap rotateByDegrees(int degrees, Bitmap bitmap) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
