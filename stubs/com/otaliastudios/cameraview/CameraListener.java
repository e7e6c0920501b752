/*
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview), which no registry serves here at that
 * API: the members the project calls, written from its callers. There is no camera: starting the view
 * reports a CameraException to its listeners, and nothing is captured.
 */
package com.otaliastudios.cameraview;

import java.io.File;

public abstract class CameraListener {
    public void onCameraOpened(CameraOptions options) {
    }

    public void onCameraClosed() {
    }

    public void onCameraError(CameraException exception) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }

    public void onVideoTaken(File video) {
    }
}
