/*
 * Stand-in for CWAC Camera (com.commonsware.cwac:camera), which no registry serves here: the members
 * the project calls, written from its callers. There is no camera: resuming the view reports
 * FailureReason.NO_CAMERAS_REPORTED to its host, and nothing is captured.
 */
package com.commonsware.cwac.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

public interface CameraHost extends Camera.AutoFocusCallback {
    enum RecordingHint {
        STILL_ONLY, VIDEO_ONLY, ANY, NONE
    }

    enum FailureReason {
        NO_CAMERAS_REPORTED, UNKNOWN
    }

    Camera.Parameters adjustPictureParameters(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters);

    int getCameraId();

    DeviceProfile getDeviceProfile();

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    Camera.Size getPreferredPreviewSizeForVideo(int displayOrientation, int width, int height,
                                                Camera.Parameters parameters, Camera.Size deviceHint);

    RecordingHint getRecordingHint();

    Camera.ShutterCallback getShutterCallback();

    void handleException(Exception e);

    boolean mirrorFFC();

    void saveImage(PictureTransaction xact, Bitmap bitmap);

    void saveImage(PictureTransaction xact, byte[] image);

    boolean useSingleShotMode();

    void autoFocusAvailable();

    void autoFocusUnavailable();

    boolean useFullBleedPreview();

    float maxPictureCleanupHeapUsage();

    void onCameraFail(FailureReason reason);
}
