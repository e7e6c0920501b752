/*
 * Stand-in for CWAC Camera (com.commonsware.cwac:camera), which no registry serves here: the members
 * the project calls, written from its callers. There is no camera: resuming the view reports
 * FailureReason.NO_CAMERAS_REPORTED to its host, and nothing is captured.
 */
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CameraView extends ViewGroup {
    private CameraHost host;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraHost getHost() {
        return host;
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    /** Opening fails: there is no camera. */
    public void onResume() {
        if (host != null) {
            host.onCameraFail(CameraHost.FailureReason.NO_CAMERAS_REPORTED);
        }
    }

    public void onPause() {
    }

    public Camera getCamera() {
        return null;
    }

    /** Nothing is captured; the host hears why. */
    public void takePicture(PictureTransaction xact) {
        if (host != null) {
            host.handleException(new IllegalStateException("No camera: preview has not started"));
        }
    }

    public void record() {
        if (host != null) {
            host.handleException(new IllegalStateException("No camera: preview has not started"));
        }
    }

    public void stopRecording() throws java.io.IOException {
    }

    public void restartPreview() {
    }

    public void stopPreview() {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
