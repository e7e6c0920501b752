/*
 * Stand-in for CWAC Camera (com.commonsware.cwac:camera), which no registry serves here: the members
 * the project calls, written from its callers. There is no camera: resuming the view reports
 * FailureReason.NO_CAMERAS_REPORTED to its host, and nothing is captured.
 */
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public class CameraUtils {
    /** The supported preview size closest in aspect ratio to the given area. */
    public static Camera.Size getBestAspectPreviewSize(int displayOrientation, int width, int height,
                                                       Camera.Parameters parameters) {
        double targetRatio = (double) width / height;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        if (displayOrientation == 90 || displayOrientation == 270) {
            targetRatio = (double) height / width;
        }
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }
        }
        return optimalSize;
    }

    /** The largest supported picture size. */
    public static Camera.Size getLargestPictureSize(CameraHost host, Camera.Parameters parameters) {
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (result == null || size.width * size.height > result.width * result.height) {
                result = size;
            }
        }
        return result;
    }
}
