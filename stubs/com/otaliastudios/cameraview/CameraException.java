/*
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview), which no registry serves here at that
 * API: the members the project calls, written from its callers. There is no camera: starting the view
 * reports a CameraException to its listeners, and nothing is captured.
 */
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
    public CameraException(Throwable cause) {
        super(cause);
    }

    public CameraException(String message) {
        super(message);
    }
}
