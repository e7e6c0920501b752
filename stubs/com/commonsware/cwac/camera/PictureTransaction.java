/*
 * Stand-in for CWAC Camera (com.commonsware.cwac:camera), which no registry serves here: the members
 * the project calls, written from its callers. There is no camera: resuming the view reports
 * FailureReason.NO_CAMERAS_REPORTED to its host, and nothing is captured.
 */
package com.commonsware.cwac.camera;

public class PictureTransaction {
    final CameraHost host;
    boolean needBitmap = false;
    boolean needByteArray = true;
    boolean mirrorFFC = false;
    int previewWidth;
    int previewHeight;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public PictureTransaction needBitmap(boolean needBitmap) {
        this.needBitmap = needBitmap;
        return this;
    }

    public PictureTransaction needByteArray(boolean needByteArray) {
        this.needByteArray = needByteArray;
        return this;
    }

    public PictureTransaction mirrorFFC(boolean mirror) {
        this.mirrorFFC = mirror;
        return this;
    }

    /** The size of the preview the picture is taken from, as the caller shows it. */
    public PictureTransaction previewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
        return this;
    }
}
