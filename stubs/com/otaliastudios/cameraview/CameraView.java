/*
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview), which no registry serves here at that
 * API: the members the project calls, written from its callers. There is no camera: starting the view
 * reports a CameraException to its listeners, and nothing is captured.
 */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraListener> mListeners = new ArrayList<>();
    private SessionType mSessionType = SessionType.PICTURE;
    private Facing mFacing = Facing.BACK;
    private Flash mFlash = Flash.OFF;
    private Grid mGrid = Grid.OFF;
    private Hdr mHdr = Hdr.OFF;
    private WhiteBalance mWhiteBalance = WhiteBalance.AUTO;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraListener(CameraListener cameraListener) {
        if (cameraListener != null) {
            mListeners.add(cameraListener);
        }
    }

    public void removeCameraListener(CameraListener cameraListener) {
        mListeners.remove(cameraListener);
    }

    /** Opening fails: there is no camera. */
    public void start() {
        post(() -> {
            CameraException error = new CameraException("No camera available");
            for (CameraListener listener : new ArrayList<>(mListeners)) {
                listener.onCameraError(error);
            }
        });
    }

    public void stop() {
    }

    public void destroy() {
        mListeners.clear();
    }

    public void capturePicture() {
    }

    public void startCapturingVideo(File file) {
    }

    public void stopCapturingVideo() {
    }

    public boolean isCapturingVideo() {
        return false;
    }

    public boolean mapGesture(Gesture gesture, GestureAction action) {
        return false;
    }

    public SessionType getSessionType() {
        return mSessionType;
    }

    public void setSessionType(SessionType sessionType) {
        mSessionType = sessionType;
    }

    public Facing getFacing() {
        return mFacing;
    }

    public void setFacing(Facing facing) {
        mFacing = facing;
    }

    public Flash getFlash() {
        return mFlash;
    }

    public void setFlash(Flash flash) {
        mFlash = flash;
    }

    public Grid getGrid() {
        return mGrid;
    }

    public void setGrid(Grid grid) {
        mGrid = grid;
    }

    public Hdr getHdr() {
        return mHdr;
    }

    public void setHdr(Hdr hdr) {
        mHdr = hdr;
    }

    public WhiteBalance getWhiteBalance() {
        return mWhiteBalance;
    }

    public void setWhiteBalance(WhiteBalance whiteBalance) {
        mWhiteBalance = whiteBalance;
    }
}
