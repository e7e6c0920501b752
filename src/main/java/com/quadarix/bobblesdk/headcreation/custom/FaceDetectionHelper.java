/*
 * Runs the platform FaceDetector on a bitmap and returns the detected faces paired with the factor
 * by which the bitmap was shrunk first, so face coordinates can be divided by that factor to map
 * back to the source image. With scaling on, a bitmap with a side over 600 pixels is resized so
 * its longer side becomes 600. On every path an odd width is widened by one pixel, and the bitmap
 * is converted to RGB_565 before detection.
 */
package com.quadarix.bobblesdk.headcreation.custom;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.util.Pair;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class FaceDetectionHelper {
  private static Pair detectFaces(
      Bitmap rawBitmap, boolean scalingEnabled, int MAX_FACES) {
    Bitmap bitmap;
    float scaleFactor = 1.0f;
    if (scalingEnabled) {
      int originalHeight = rawBitmap.getHeight();
      int originalWidth = rawBitmap.getWidth();
      if (originalHeight <= 600 && originalWidth <= 600) {
        bitmap =
            originalWidth % 2 == 1
                ? Bitmap.createScaledBitmap(rawBitmap, originalWidth + 1, originalHeight, false)
                : rawBitmap;
      } else {
        int size = originalHeight > originalWidth ? originalHeight : originalWidth;
        // A 1000x1500 bitmap gives size 1500 and scaleFactor 0.4, so the detector sees 400x600.
        scaleFactor = 600.0f / size;
        int intermediateWidth = (int) (originalWidth * scaleFactor);
        int intermediateHeight = (int) (originalHeight * scaleFactor);
        // An odd width gains one pixel while the height stays, e.g. 375 becomes 376, so the aspect
        // ratio shifts slightly.
        if (intermediateWidth % 2 == 1) intermediateWidth++;
        bitmap =
            Bitmap.createScaledBitmap(
                rawBitmap, intermediateWidth, intermediateHeight, false);
      }
    } else {
      if (rawBitmap.getWidth() % 2 == 1)
        bitmap =
            Bitmap.createScaledBitmap(
                rawBitmap, rawBitmap.getWidth() + 1, rawBitmap.getHeight(), false);
      else bitmap = rawBitmap;
    }
    // FaceDetector only accepts RGB_565 bitmaps
    if (rawBitmap.getConfig() != Bitmap.Config.RGB_565) {
      bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
    }
    FaceDetector.Face[] detectedFaces = new FaceDetector.Face[MAX_FACES];
    FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FACES);
    int foundFaces = detector.findFaces(bitmap, detectedFaces);
    FaceDetector.Face[] faces = new FaceDetector.Face[foundFaces];
    // findFaces fills slots from index 0 and returns the count, so copying that many leaves no
    // null entries in the result.
    if (foundFaces >= 0) System.arraycopy(detectedFaces, 0, faces, 0, foundFaces);
    return new Pair<>(faces, scaleFactor);
  }

  /**
   * The argument order differs from detectFaces. Detection runs only on subscription, on whichever
   * thread the caller subscribes on.
   */
  public static Single<Pair<FaceDetector.Face[], Float>> detectFacesAsync(
      Bitmap bitmap, int MAX_FACES, boolean scalingEnabled) {
    Callable<? extends Pair<FaceDetector.Face[], Float>> getTetFaces =
        () -> detectFaces(bitmap, scalingEnabled, MAX_FACES);

    return Single.fromCallable(getTetFaces);
  }
}
