/*
 * Supplies the settings and callbacks a CWAC camera view asks for, and passes each captured bitmap
 * to a PictureCallback. The camera id, device profile and recording hint are resolved lazily on
 * first request and then cached in fields. Preview and picture sizes come from CameraUtils, and
 * preview and picture parameters pass through unchanged. A successful autofocus plays the focus
 * sound.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Environment;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import app.prefs.AppSettings;
import app.util.AppUtils2;
import app.util.MediaUtils;

import java.io.File;

public class CameraSetup implements com.commonsware.cwac.camera.CameraHost {

    private PictureCallback callback;
    private final String allowedMimeTypes[] = { "image/jpeg" };
    private Context context = null;
    private int cameraId = -1;
    private com.commonsware.cwac.camera.DeviceProfile camera = null;
    private File bobbleDir = null, outputFile = null;
    private com.commonsware.cwac.camera.CameraHost.RecordingHint flashMode = null;
    private boolean autoFocusEnabled = true, frontCamera = false, previewEnabled = true, zoomEnabled = true, soundEnabled = true;
    private String fileNamePrefix = null;
    private AppSettings settings;
    private MediaActionSound focusSound = null;

    public CameraSetup(Context context, PictureCallback callback){
        // Only the application context is kept, so the host does not hold on to the passed
        // context, such as an Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        settings = BobbleApp.getInstance().getPrefs();
        bobbleDir = new File(MediaUtils.getPublicDir(Environment.DIRECTORY_PICTURES), this.context.getResources().getString(R.string.bobble));
    }

    private void findCameraId() {
        // first camera facing the requested side, camera 0 if none does, -1 without cameras
        int cameraId = 0;
        int numberOfCameras = Camera.getNumberOfCameras();

        if (numberOfCameras > 0) {

            CameraInfo info = new CameraInfo();

            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                // With camera 0 facing back and camera 1 facing front, frontCamera true gives 1
                // and false gives 0.
                if ((info.facing == CameraInfo.CAMERA_FACING_BACK && !isFrontCamera()) || (info.facing == CameraInfo.CAMERA_FACING_FRONT && isFrontCamera())) {
                    cameraId = i;
                    break;
                }
            }
        } else {
            cameraId = -1;
        }
        this.cameraId = cameraId;
    }

    private void initFlashMode(){
        flashMode = camera.getDefaultRecordingHint();
        // A default hint of NONE is replaced with ANY, and any other default is kept.
        if(flashMode == com.commonsware.cwac.camera.CameraHost.RecordingHint.NONE){
            flashMode = com.commonsware.cwac.camera.CameraHost.RecordingHint.ANY;
        }
    }

    @Override
    public int getCameraId() {
        // -1 means both unresolved and no camera, so on a device without cameras each call scans
        // again and returns -1.
        if(cameraId == -1){
            findCameraId();
        }
        return cameraId;
    }

    @Override
    public com.commonsware.cwac.camera.CameraHost.RecordingHint getRecordingHint() {
        if(flashMode == null){
            initFlashMode();
        }
        return flashMode;
    }


    @Override
    public com.commonsware.cwac.camera.DeviceProfile getDeviceProfile() {
        if(camera == null){
            initCamera(context);
        }
        return camera;
    }

    private void initCamera(Context context){
        camera = com.commonsware.cwac.camera.DeviceProfile.getInstance(context);
    }

    /**
     * mirrorFFC, useSingleShotMode and useFullBleedPreview answer with autoFocusEnabled,
     * soundEnabled and zoomEnabled. Those flags start true and nothing here assigns them again, so
     * all three return true.
     */
    @Override
    public boolean mirrorFFC() {
        return autoFocusEnabled;
    }

    @Override
    public void saveImage(com.commonsware.cwac.camera.PictureTransaction session, byte[] data) {

    }

    @Override
    public void handleException(Exception e) {
        AppUtils2.logError(getClass().getSimpleName(), e);
    }

    @Override
    public boolean useSingleShotMode() {
        return soundEnabled;
    }

    @Override
    public Size getPictureSize(com.commonsware.cwac.camera.PictureTransaction session, Camera.Parameters parameters) {
        // Asks CameraUtils for the largest supported picture size, whatever the session.
        return com.commonsware.cwac.camera.CameraUtils.getLargestPictureSize(this, parameters);
    }

    @Override
    public boolean useFullBleedPreview() {
        return zoomEnabled;
    }

    @Override
    public void onCameraFail(com.commonsware.cwac.camera.CameraHost.FailureReason state) {

    }

    @Override
    public Size getPreviewSize(int requestedWidth, int requestedHeight, int rotation, Camera.Parameters parameters) {
        // Delegates to CameraUtils for the supported preview size whose aspect best fits the
        // requested size and rotation.
        return (com.commonsware.cwac.camera.CameraUtils.getBestAspectPreviewSize(requestedWidth, requestedHeight, rotation, parameters));
    }

    @Override
    public Camera.Parameters adjustPreviewParameters(Camera.Parameters parameters) {
        return parameters;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public Size getPreferredPreviewSizeForVideo(int requestedWidth, int requestedHeight, int rotation, Camera.Parameters parameters, Size chosenSize) {
        // Keeps the size already chosen, and falls back to the camera's preferred video preview
        // size only when that size is null.
        return (chosenSize != null) ? (chosenSize) : (parameters.getPreferredPreviewSizeForVideo());
    }

    @Override
    public float maxPictureCleanupHeapUsage() {
        return 0.5f;
    }

    @Override
    public void autoFocusAvailable() {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // The MediaActionSound is created on the first successful focus and reused afterwards, and
        // a failed focus plays nothing. MediaActionSound requires API 16, which matches the target
        // annotation.
        if (success) {
            if (focusSound == null) {
                focusSound = new MediaActionSound();
            }
            focusSound.play(MediaActionSound.FOCUS_COMPLETE);
        }

    }

    @Override
    public Camera.Parameters adjustPictureParameters(com.commonsware.cwac.camera.PictureTransaction session, Camera.Parameters parameters) {
        return (parameters);
    }

    @Override
    public void saveImage(com.commonsware.cwac.camera.PictureTransaction session, Bitmap capturedBitmap) {
        // Each captured bitmap goes straight to the PictureCallback, and nothing is written to
        // disk in this method.
        callback.onPictureTaken((Bitmap)capturedBitmap);
    }

    @Override
    public void autoFocusUnavailable() {

    }

    @Override
    public Camera.ShutterCallback getShutterCallback() {
        return null;
    }

    /**
     * Receives each bitmap passed to saveImage.
     */
    public static interface PictureCallback{
        public void onPictureTaken(Bitmap bitmap);
    }

    public void setFileNamePrefix(String fileTypeName){
        this.fileNamePrefix = fileTypeName;
    }

    /**
     * Changes only which side findCameraId looks for. Once a camera id has been cached,
     * getCameraId does not look it up again, so this must be set before the first call.
     */
    public void setFrontCamera(boolean isFrontCamera){
        frontCamera = isFrontCamera;
    }

    protected boolean isFrontCamera() {
        return frontCamera;
    }
}
