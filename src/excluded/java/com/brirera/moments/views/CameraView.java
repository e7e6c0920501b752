/*
 * Hosts the camera preview surface and joins three asynchronous sources into one set of capture
 * listeners: surface lifecycle callbacks, camera controller callbacks and recorder callbacks. When
 * the surface is created a GifRecorder is built on it and started. The ready callback then stores
 * the recorder's texture and posts startCamera. Opening the camera posts configurePreview and
 * re-sends the current filter, and the opened callback posts applySurfaceTexture, which starts the
 * preview on that texture and tells listeners the camera is open. Camera work triggered by
 * callbacks or setters is posted through one Handler, and errors from every source end up in the
 * listeners' onError.
 */
package com.brirera.moments.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import com.quadarix.bobbleapp.R;

import java.io.File;
import java.util.ArrayList;

import app.util.DebugLog;

import camera.CameraController;

import filters.FilterEffect;
import filters.FilterFactory;

import recorder.GifRecorder;

import capture.CaptureListener;

public class CameraView extends LinearLayout
        implements GifRecorder.RecorderCallback, CameraController.CameraCallback, SurfaceHolder.Callback
{
    /**
     * Preferred lens; the constructor falls back to the first available facing when the device
     * does not offer this one.
     */
    private static final CameraController.LensFacing DEFAULT_FACING = CameraController.LensFacing.FRONT;
    private String packageName;
    /**
     * Set true once the recorder reports ready and cleared when the camera is released;
     * restartPreview reopens the camera only while it is true.
     */
    private boolean surfaceReady;
    /**
     * Texture taken from the recorder in onCameraReady; the camera preview is started on it in
     * applySurfaceTexture.
     */
    private SurfaceTexture surfaceTexture;
    private CameraController.LensFacing cameraFacing = DEFAULT_FACING;
    private CameraPreview cameraPreview;
    private CameraController camera;
    private Context context;
    /**
     * Created with no looper argument, so posted work runs on the looper of the thread that built
     * the view, one task at a time in posting order.
     */
    private Handler handler;
    /**
     * Exists only between surfaceCreated and surfaceDestroyed, which is why nearly every method
     * checks it for null first.
     */
    private GifRecorder recorder;
    private CaptureListener listenerProxy;
    /**
     * Locked on its own monitor in both addListener and the proxy, so registration and dispatch
     * never interleave.
     */
    private final ArrayList<CaptureListener> listeners = new ArrayList<>();
    private FilterFactory filterFactory;
    private FilterEffect currentFilter;
    /**
     * Stored even when no factory is set, so later updateFilter calls send the last requested
     * name.
     */
    private String filterName;

    public CameraView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CameraView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        try {
            inflate(getContext(), R.layout.moments_view, this);
            this.context = context;
            handler = new Handler();
            camera = new CameraController(context, this);
            cameraPreview = findViewById(R.id.cameraSurfaceView);
            // Registering as holder callback is what lets the surface lifecycle create and drop
            // the recorder.
            cameraPreview.getHolder().addCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a device offering only BACK fails the FRONT check and has one entry, so BACK is
        // used; with an empty list FRONT is kept.
        if (!camera.getAvailableLensFacings().contains(DEFAULT_FACING) && camera.getAvailableLensFacings().size() > 0) {
            cameraFacing = camera.getAvailableLensFacings().get(0);
        }

        // Forwards every event to all registered listeners.
        listenerProxy = new CaptureListener() {
            @Override
            public void onGifSaved(File file) {
                synchronized (listeners) {
                    for (CaptureListener listerer : listeners) {
                        listerer.onGifSaved(file);
                    }
                }
            }

            @Override
            public void onCameraClosed() {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onCameraClosed();
                    }
                }
            }

            @Override
            public void onRecordingResumed() {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onRecordingResumed();
                    }
                }
            }

            @Override
            public void onFilesReady(File rawGifFile, File finalGifFile) {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onFilesReady(rawGifFile, finalGifFile);
                    }
                }
            }

            @Override
            public void onCameraOpened() {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onCameraOpened();
                    }
                }
            }

            @Override
            public void onFrameCaptured(Bitmap frame) {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onFrameCaptured(frame);
                    }
                }
            }

            @Override
            public void onProgress(float progress) {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onProgress(progress);
                    }
                }
            }

            @Override
            public void onProcessingFinished() {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onProcessingFinished();
                    }
                }
            }

            @Override
            public void onRecordingStarted() {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onRecordingStarted();
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                synchronized (listeners) {
                    for (CaptureListener listerner : listeners) {
                        listerner.onError(ex);
                    }
                }
            }
        };
    }

    /**
     * Closes only when open, so a release posted after the camera has already closed does nothing.
     */
    private void releaseCamera() {
        if (camera.isCameraOpened()) {
            camera.closeCamera();
        }
    }

    /**
     * Requests the current view size in pixels; before layout both dimensions are 0.
     */
    private void startCamera() {
        if (!camera.isCameraOpened()) {
            camera.openCamera(cameraFacing, new Size(cameraPreview.getWidth(), cameraPreview.getHeight()));
        }
    }

    /**
     * Posted from onCameraOpening; gives the preview view the controller's chosen size and whether
     * the sensor is rotated.
     */
    private void configurePreview() {
        cameraPreview.setPreviewSize(camera.getPreviewSize(), camera.isSensorRotated());
    }

    /**
     * Unsupported facings are ignored; a supported one always closes and reopens the camera, even
     * when it equals the current facing.
     */
    private void applyFacing(CameraController.LensFacing newFacing) {
        if (camera.getAvailableLensFacings().contains(newFacing)) {
            cameraFacing = newFacing;
            camera.closeCamera();
            camera.openCamera(cameraFacing, new Size(cameraPreview.getWidth(), cameraPreview.getHeight()));
        }
    }

    private void applyFlash(CameraController.FlashMode flash) {
        camera.setFlashMode(flash);
    }

    /**
     * Listeners hear onCameraOpened only after the preview has been started on the recorder's
     * texture.
     */
    private void applySurfaceTexture() {
        camera.startPreview(surfaceTexture);
        listenerProxy.onCameraOpened();
    }

    @Override
    public void onGifSaved(File file) {
        listenerProxy.onGifSaved(file);
    }

    @Override
    public void onCameraClosed() {
        listenerProxy.onCameraClosed();
    }

    /**
     * Recorder failures reach listeners through the generic onError, like camera and preview
     * errors.
     */
    @Override
    public void onGifError(Exception ex) {
        listenerProxy.onError(ex);
    }

    @Override
    public void onFilesReady(File rawGifFile, File finalGifFile) {
        listenerProxy.onFilesReady(rawGifFile, finalGifFile);
    }

    @Override
    public void onFrameCaptured(Bitmap frame) {
        listenerProxy.onFrameCaptured(frame);
    }

    @Override
    public void onProgress(float progress) {
        listenerProxy.onProgress(progress);
    }

    public CameraController.LensFacing getCameraFacing() {
        return cameraFacing;
    }

    public CameraController.FlashMode getCameraFlash() {
        return camera.getFlashMode();
    }

    public ArrayList<CameraController.LensFacing> getSupportedFacing() {
        return camera.getAvailableLensFacings();
    }

    /**
     * Acts only while the camera is open: the camera is closed first, then the recorder is asked
     * to pause and stop; locking on this keeps it from interleaving with the synchronized camera
     * callbacks.
     */
    public void stopCapture() {
        synchronized (this) {
            if (camera.isCameraOpened()) {
                camera.closeCamera();
                pauseRecording();
                stopRecording();
            }
        }
    }

    /**
     * Reopens regardless of whether the camera is already open, unlike startCamera, as long as the
     * surface is ready and the recorder exists.
     */
    public void restartPreview() {
        synchronized (this) {
            if (surfaceReady && recorder != null) {
                camera.openCamera(cameraFacing, new Size(cameraPreview.getWidth(), cameraPreview.getHeight()));
            }
        }
    }

    /**
     * Example: with no factory only the name is stored and an empty list comes back; with a
     * factory the filter is looked up, sent to the recorder with the view size, and its controls
     * are returned, or an empty list if the lookup gives null.
     */
    public ArrayList<FXControls.FxControl> applyFilter(String name) {
        filterName = name;
        if (filterFactory != null) {
            currentFilter = filterFactory.getFilter(name);
            if (recorder != null) {
                recorder.updateFilter(currentFilter, new Size(cameraPreview.getWidth(), cameraPreview.getHeight()), filterName);
            }

            if (currentFilter != null) {
                return currentFilter.getControls();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Listeners get onRecordingStarted only when a recording actually begins, not on repeated
     * calls while recording.
     */
    public void startRecording() {
        DebugLog.logDebug("GIFRecorder", "Start:"+System.currentTimeMillis());
        if (recorder != null && !recorder.isRecording()) {
            recorder.startRecording();
            listenerProxy.onRecordingStarted();
        }
    }

    /**
     * Sends the controller's current video size and sensor rotation to the recorder before
     * listeners are told.
     */
    public void resumeRecording() {
        if (recorder != null && !recorder.isPaused()) {
            recorder.resumeRecording(camera.getVideoSize(), camera.isSensorRotated());
            listenerProxy.onRecordingResumed();
        }
    }

    public void stopRecording() {
        DebugLog.logDebug("GIFRecorder","End:"+System.currentTimeMillis());
        if (recorder != null && recorder.isRecording()) {
            recorder.stopRecording();
        }
    }

    /**
     * When the recorder reports paused, its resources are freed and the camera is closed.
     */
    public void pauseRecording() {
        if (recorder != null && recorder.isPaused()) {
            recorder.releaseResources();
            camera.closeCamera();
        }
    }

    /**
     * Listeners are notified as soon as recorder.finishProcessing returns.
     */
    public void finishProcessing() {
        if (recorder != null) {
            recorder.finishProcessing();
            listenerProxy.onProcessingFinished();
        }
    }

    /**
     * A listener already in the list, by equals, is not added again, so it receives each event
     * once.
     */
    public void addListener(CaptureListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Posted, so the switch runs on the handler thread in order with other queued camera work.
     */
    public void setFacing(CameraController.LensFacing facing) {
        handler.post(() -> applyFacing(facing));
    }

    public void setFilterFactory(FilterFactory filterFactory) {
        this.filterFactory = filterFactory;
    }

    public FilterEffect getFilter(String name) {
        if (filterFactory != null) {
            return filterFactory.getFilter(name);
        }
        return null;
    }

    public ArrayList<String> getFilterNames(String category) {
        if (filterFactory != null) {
            return filterFactory.getFilterNames(category);
        }
        return new ArrayList<>();
    }

    public void setFlash(CameraController.FlashMode flashMode) {
        handler.post(() -> applyFlash(flashMode));
    }

    /**
     * Values sent while no recorder exists are dropped.
     */
    public void setEffectValue(String effect, String subEffect, float value) {
        if (recorder != null) {
            recorder.setEffectValue(effect, subEffect, value);
        }
    }

    /**
     * Posted instead of run inline so the preview starts on the handler thread.
     */
    @Override
    public void onCameraOpened() {
        synchronized (this) {
            handler.post(() -> applySurfaceTexture());
        }
    }

    /**
     * Re-sends the current filter with the view size so a reopened camera keeps the selected
     * effect.
     */
    @Override
    public void onCameraOpening() {
        synchronized (this) {
            if (cameraPreview != null && handler != null) {
                handler.post(() -> configurePreview());
            }

            if (recorder != null && currentFilter != null && cameraPreview != null) {
                recorder.updateFilter(currentFilter, new Size(cameraPreview.getWidth(), cameraPreview.getHeight()), filterName);
            }
        }
    }

    /**
     * Clearing surfaceReady first keeps restartPreview from reopening until the recorder reports
     * ready again.
     */
    @Override
    public void onCameraReleased() {
        synchronized (this) {
            surfaceReady = false;
            handler.post(() -> releaseCamera());
        }
    }

    @Override
    public void onCameraError(Exception ex) {
        listenerProxy.onError(ex);
    }

    /**
     * The texture and package name are set before surfaceReady and before startCamera is posted,
     * so applySurfaceTexture later finds the texture in place.
     */
    @Override
    public void onCameraReady() {
        synchronized (this) {
            surfaceTexture = recorder.getSurfaceTexture();
            recorder.setPackageName(packageName);
            surfaceReady = true;
            handler.post(() -> startCamera());
        }
    }

    @Override
    public void onPreviewError(Exception ex) {
        listenerProxy.onError(ex);
    }

    @Override
    public void onRecordError(Exception ex) {
        listenerProxy.onError(ex);
    }

    @Override
    public void onError(Exception ex) {
        listenerProxy.onError(ex);
    }

    public boolean isRecording() {
        return (recorder != null && recorder.isRecording());
    }

    public boolean isPaused() {
        return (recorder != null && recorder.isPaused());
    }

    /**
     * Kept in a field as well, because onCameraReady applies it again to the recorder.
     */
    public void setPackageName(String pkgName) {
        this.packageName = pkgName;
        if (recorder != null) {
            recorder.setPackageName(packageName);
        }
    }

    /**
     * Ignores the width and height arguments and sends the view's own measured size instead.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (recorder != null && currentFilter != null && cameraPreview != null) {
            recorder.updateFilter(currentFilter, new Size(cameraPreview.getWidth(), cameraPreview.getHeight()), filterName);
        }
    }

    /**
     * Builds a recorder only when none exists; if construction or start throws, the trace is
     * printed and recorder stays null, so later calls skip it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (recorder == null && context != null) {
            try {
                recorder = new GifRecorder(this, context, holder.getSurface());
                recorder.start();
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Releases the renderer and drops the recorder, so the next surfaceCreated builds a fresh one
     * for the new surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (recorder != null) {
            recorder.getRenderer().release();
            recorder = null;
        }
    }
}
