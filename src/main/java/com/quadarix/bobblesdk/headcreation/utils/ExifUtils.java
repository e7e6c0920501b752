/*
 * Rotates a decoded photo upright according to the EXIF orientation tag of the image behind its
 * Uri. fixOrientation opens a stream through the SDK context's ContentResolver, reads the EXIF
 * data, and passes the bitmap to rotateBitmap for 90, 180 or 270 degrees. It returns null when the
 * stream can't be opened or when any exception or OutOfMemoryError is thrown while reading or
 * rotating.
 */
package com.quadarix.bobblesdk.headcreation.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.quadarix.bobblesdk.core.utils.CloseUtil;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;

import java.io.InputStream;

public class ExifUtils {
    public static Bitmap fixOrientation(Uri photoUri, Bitmap photo) {
        InputStream is = null;
        try {
            is = BobbleHeadSDK.getContext().getContentResolver().openInputStream(photoUri);
            if (is == null) {
                return null;
            }
            ExifInterface ei;
            // The InputStream constructor of ExifInterface needs API 24; below that the EXIF data
            // is read from the Uri's path rather than the opened stream.
            if (Build.VERSION.SDK_INT >= 24) ei = new ExifInterface(is);
            else ei = new ExifInterface(photoUri.getPath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Any other value, including undefined, normal and the mirrored orientations, leaves
            // the bitmap unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photo = rotateBitmap(photo, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    photo = rotateBitmap(photo, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    photo = rotateBitmap(photo, 270);
                    break;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            CloseUtil.close(is);
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            CloseUtil.close(is);
            return null;
        }
        // A failure while closing still returns the rotated bitmap
        try {
            is.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photo;
    }

    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A new bitmap is created with filtering on; for 90 or 270 degrees, a 400x300 source comes
        // out 300x400.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }
}
