/*
 * Stand-in for CWAC Camera (com.commonsware.cwac:camera), which no registry serves here: the members
 * the project calls, written from its callers. There is no camera: resuming the view reports
 * FailureReason.NO_CAMERAS_REPORTED to its host, and nothing is captured.
 */
package com.commonsware.cwac.camera;

import android.content.Context;

/** What is known about this device's camera. */
public class DeviceProfile {
    private static volatile DeviceProfile singleton = null;

    public static synchronized DeviceProfile getInstance(Context context) {
        if (singleton == null) {
            singleton = new DeviceProfile();
        }
        return singleton;
    }

    public CameraHost.RecordingHint getDefaultRecordingHint() {
        return CameraHost.RecordingHint.NONE;
    }
}
