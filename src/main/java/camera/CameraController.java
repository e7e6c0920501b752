/*
 * Wraps the camera2 API to find the front and back cameras, pick video and preview output sizes
 * for a requested size, open one camera, run a repeating preview capture into a SurfaceTexture and
 * switch the torch. The constructor fills cameraIds, availableFacings and flashAvailability.
 * openCamera uses these maps to choose a camera id and sizes, then asks CameraManager to open the
 * device. Its onOpened callback stores the device and starts the background thread, after which
 * startPreview builds the request builder and session that setFlashMode needs. closeCamera bumps
 * openGeneration so that a device opened late is closed at once, and the cameraLock semaphore
 * keeps opening and closing apart.
 */
package camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarix.bobbleapp.R;

import app.analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;

public class CameraController {

    private static final String TAG = "a";
    private boolean cameraOpened = false;
    /**
     * Read on the camera callback thread and written by closeCamera, so volatile makes a bump made
     * during an open visible to that open's onOpened.
     */
    private volatile int openGeneration = 0;

    private LensFacing lensFacing = LensFacing.FRONT;
    private FlashMode flashMode = FlashMode.OFF;
    private Size previewSize;
    private Size videoSize;

    /**
     * One permit: openCamera holds it only while it prepares and issues the open request, and
     * closeCamera holds it while it tears the session and device down.
     */
    private Semaphore cameraLock = new Semaphore(1);
    private Context context;
    private CameraCallback callback;

    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    private CaptureRequest.Builder requestBuilder;
    private CameraCaptureSession captureSession;
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;

    /**
     * Filled once by enumerateCameras; availableFacings keeps discovery order, and its first entry
     * is the fallback when a requested facing is missing.
     */
    private HashMap<LensFacing, String> cameraIds = new HashMap<>();
    private ArrayList<LensFacing> availableFacings = new ArrayList<>();
    private HashMap<LensFacing, Boolean> flashAvailability = new HashMap<>();
    /**
     * Set by openCamera when the sensor orientation is 90 or 270, and read by collectAspectMatches
     * to choose which deltas it stores.
     */
    private boolean sensorRotated;

    /**
     * If enumeration throws, including when no front or back camera exists, the error goes to the
     * callback and the controller is left with empty maps, so openCamera returns at once.
     */
    public CameraController(Context context, CameraCallback callback) {
        this.context = context;
        this.callback = callback;
        try {
            cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            enumerateCameras();
        } catch (Exception e) {
            this.callback.onCameraError(e);
        }
    }

    /**
     * Among the sizes that fit the requested size, prefers one with a matching aspect ratio,
     * otherwise the one with the smallest scaling error.
     */
    private CandidateSize chooseOptimalSize(List<Size> candidates, Size requestedSize) {

        // Only sizes no larger than the request, with the two axes crossed, take part; an empty
        // result yields null.
        ArrayList<Size> filteredSizes = filterFittingSizes(candidates, requestedSize);

        CandidateSize selectedSize = null;
        if (filteredSizes.size() > 0) {
            TreeMap<Integer, CandidateSize> sizes = collectAspectMatches(filteredSizes, requestedSize);

            if (sizes.size() > 0) {
                // Keys are requestedWidth minus candidate width, so the first key belongs to the
                // widest matching size.
                selectedSize = sizes.firstEntry().getValue();
            } else {
                TreeMap<Float, CandidateSize> candidateSizeTreeMap = rankCandidatesByError(filteredSizes, requestedSize);
                // Keys are the smaller of the two scaling errors, so the first entry is the size
                // whose better axis needs the least stretching.
                selectedSize = candidateSizeTreeMap.firstEntry().getValue();
            }
        }

        return selectedSize;
    }

    /**
     * Keeps a candidate only when its width fits the requested height and its height fits the
     * requested width. For example, a request of 1080x1920 keeps 1920x1080 (1080 >= 1080 and 1920
     * >= 1920) and 1280x720, but drops 3840x2160.
     */
    private ArrayList<Size> filterFittingSizes(List<Size> candidates, Size requestedSize) {

        ArrayList<Size> filteredSizes = new ArrayList<>();

        int requestedWidth = requestedSize.getWidth();
        int requestedHeight = requestedSize.getHeight();

        for (Size candidate : candidates) {

            int currentWidth = candidate.getWidth();
            int currentHeight = candidate.getHeight();

            if (requestedWidth >= currentHeight && requestedHeight >= currentWidth) {
                filteredSizes.add(candidate);
            }
        }

        return filteredSizes;
    }

    /**
     * Only LENS_FACING_FRONT and LENS_FACING_BACK ids are recorded; other facings are skipped.
     */
    private void enumerateCameras() throws Exception {

        for (String id : cameraManager.getCameraIdList()) {

            CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
            Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);

            if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {

                // cameraIds is overwritten for every id of this facing, so it ends with the last
                // one listed, while availableFacings and flashAvailability are written only for
                // the first.
                cameraIds.put(LensFacing.FRONT, id);

                if(!availableFacings.contains(LensFacing.FRONT)) {
                    availableFacings.add(LensFacing.FRONT);
                    flashAvailability.put(LensFacing.FRONT, flashAvailable);
                }

            } else if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {

                cameraIds.put(LensFacing.BACK, id);

                if(!availableFacings.contains(LensFacing.BACK)) {
                    availableFacings.add(LensFacing.BACK);
                    flashAvailability.put(LensFacing.BACK, flashAvailable);
                }
            }
        }

        if(availableFacings.size() == 0) {
            throw new Exception("No camera device found from camera manager");
        }
    }

    /**
     * Scores each candidate whose width/height ratio differs from the requested height/width
     * ratio.
     */
    private TreeMap<Float, CandidateSize> rankCandidatesByError(List<Size> candidates, Size requestedSize) {

        TreeMap<Float, CandidateSize> filteredSizes = new TreeMap<>();

        int requestedHeight = requestedSize.getHeight();
        int requestedWidth = requestedSize.getWidth();
        // Height over width here but width over height for candidates, so a 1080x1920 request
        // (1.777) matches a 1920x1080 candidate (1.777).
        float requestedRatio = (float) requestedHeight / requestedWidth;

        for (Size size : candidates) {
            int currentHeight = size.getHeight();
            int currentWidth = size.getWidth();
            float currentRatio = (float) currentWidth / currentHeight;

            if (currentRatio != requestedRatio) {
                // Worked example: request 1080x1920 and candidate 1440x1080 give ratioWidth =
                // 1080/1080 = 1 and ratioHeight = 1920/1440 = 1.333. The height error is then
                // 1.333*1080 - 1080 = 360, the width error is 1*1440 - 1440 = 0, and the key is 0.
                float ratioWidth = ((float)requestedWidth) / currentHeight;
                float ratioHeight = (((float)requestedHeight) / currentWidth);
                float currentHeightError = ratioHeight * currentHeight - currentHeight;
                float currentWidthError = ratioWidth * currentWidth - currentWidth;

                Float expectedMinError = Math.min(currentWidthError, currentHeightError);

                // Two candidates can share a min-error key; the one with the lower sum of height
                // and width error keeps the slot.
                if (filteredSizes.containsKey(expectedMinError)) {
                    float candidateMinError = filteredSizes.get(expectedMinError).heightError + filteredSizes.get(expectedMinError).widthError;

                    if(currentHeightError + currentWidthError < candidateMinError) {
                        // The two ratio arguments are int quotients (1920/1440 gives 1);
                        // chooseOptimalSize reads only the size field of the result.
                        filteredSizes.put(expectedMinError, new CandidateSize(requestedHeight - currentWidth, requestedWidth - currentHeight, requestedHeight / currentWidth, requestedWidth / currentHeight, currentHeightError, currentWidthError, new Size(currentWidth, currentHeight)));
                    }
                } else {
                    filteredSizes.put(expectedMinError, new CandidateSize(requestedHeight - currentWidth, requestedWidth - currentHeight, requestedHeight / currentWidth, requestedWidth / currentHeight, currentHeightError, currentWidthError, new Size(currentWidth, currentHeight)));
                }
            }
        }

        return filteredSizes;
    }

    /**
     * Keeps candidates whose width/height equals the requested height/width exactly, as floats,
     * keyed by requestedWidth minus candidate width. For a 1080x1920 request, 1920x1080 gets key
     * -840 and 1280x720 gets key -200, so the larger size sorts first.
     */
    private TreeMap<Integer, CandidateSize> collectAspectMatches(List<Size> candidates, Size requestedSize) {
        TreeMap<Integer, CandidateSize> filteredSizes = new TreeMap<>();

        int requestedHeight = requestedSize.getHeight();
        int requestedWidth = requestedSize.getWidth();
        float requestedRatio = (float) requestedHeight / requestedWidth;

        for (Size size : candidates) {
            int currentHeight = size.getHeight();
            int currentWidth = size.getWidth();
            float currentRatio = (float) currentWidth / currentHeight;

            if (currentRatio == requestedRatio) {
                int errorWidth = requestedWidth - currentWidth;
                // A later candidate with the same width replaces an earlier one under the same
                // key.
                filteredSizes.put(errorWidth, new CandidateSize(isSensorRotated() ? requestedHeight - currentWidth : requestedHeight - currentHeight, isSensorRotated() ? requestedWidth - currentHeight : errorWidth, requestedHeight / currentHeight, requestedWidth / currentWidth,  requestedHeight - currentHeight, errorWidth, new Size(currentWidth, currentHeight)));
            }
        }
        return filteredSizes;
    }

    /**
     * Idempotent: a thread already running is reused, so onOpened can call this on every open.
     */
    private void startBackgroundThread() {
        if(backgroundThread == null) {
            backgroundThread = new HandlerThread(CameraController.class.getSimpleName());
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    /**
     * quitSafely lets messages already due finish before join waits for the thread to end; if the
     * join is interrupted, the fields stay set and the error goes to the callback.
     */
    private void stopBackgroundThread() {
        if(backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                callback.onCameraError(e);
            }
        }
    }

    synchronized public void closeCamera() {
        try {

            // Bumped before waiting for the lock, so an open request still in flight sees a stale
            // generation in onOpened and closes its device instead of storing it.
            openGeneration++;
            // Blocks with no timeout until any openCamera preparing a request lets go of the
            // permit.
            cameraLock.acquire();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }

            if (cameraDevice != null) {
                cameraDevice.close();
                // The torch goes off with the device, so the flash field is reset to match and the
                // next session starts with flash off.
                flashMode = FlashMode.OFF;
                cameraDevice = null;
                cameraOpened = false;
            }

        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.");
        } finally {
            // The background thread is stopped on every close, even when no device was open.
            stopBackgroundThread();
            cameraLock.release();
        }
    }

    @SuppressLint("MissingPermission")
    synchronized public void openCamera(LensFacing lensFacing, Size requestedSize) {

        // Returns early when a device is already open, so a second call never opens another camera
        // or changes the sizes.
        if(cameraDevice != null && cameraOpened) {
            return;
        }

        if(availableFacings.size() == 0) {
            return;
        }

        try {

            // Gives up after 5 seconds if a close holds the lock; the timeout exception is
            // reported through the callback.
            if (!cameraLock.tryAcquire(5000, TimeUnit.MILLISECONDS)) {
                throw new Exception("Time out waiting to lock camera opening.");
            }

            String cameraId;
            if (cameraIds.containsKey(lensFacing)) {
                cameraId = cameraIds.get(lensFacing);
            } else {
                // If the requested facing has no camera, the first facing found is used.
                // lensFacing is set to that facing below.
                lensFacing = availableFacings.get(0);
                cameraId = cameraIds.get(lensFacing);
            }

            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

            // Sizes come from this camera's stream map: MediaRecorder sizes for video and
            // SurfaceTexture sizes for preview.
            List<Size> videoMap = Arrays.asList(map.getOutputSizes(MediaRecorder.class));
            List<Size> previewMap = Arrays.asList(map.getOutputSizes(SurfaceTexture.class));

            int sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if(sensorOrientation == 90 || sensorOrientation == 270) {
                sensorRotated = true;
            }

            // Both sizes are chosen against the same requested size.
            videoSize = chooseOptimalSize(videoMap, requestedSize).size;
            previewSize = chooseOptimalSize(previewMap, requestedSize).size;

            // Notify the listener before the camera is actually opened
            callback.onCameraOpening();
            // Records the facing actually opened, which may be the fallback, so setFlashMode
            // checks the right flash availability.
            this.lensFacing = lensFacing;
            // Captured so that a closeCamera call made before the device arrives can be detected
            // in onOpened.
            final int generation = openGeneration;
            cameraManager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // A closeCamera happened after this request, so the late device is closed and
                    // never exposed.
                    if (generation != openGeneration) {
                        camera.close();
                        return;
                    }
                    cameraDevice = camera;
                    cameraOpened = true;
                    // The background thread is started only once a device exists; startPreview and
                    // setFlashMode post their work to its handler.
                    startBackgroundThread();
                    callback.onCameraOpened();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {

                    // Each of the two failure paths clears state and stops the thread before
                    // reporting, then sends onCameraError followed by onCameraClosed.
                    camera.close();
                    cameraDevice = null;
                    cameraOpened = false;

                    stopBackgroundThread();

                    callback.onCameraError(new Exception("CameraDevice disconnected"));
                    callback.onCameraClosed();
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                    cameraOpened = false;

                    stopBackgroundThread();

                    callback.onCameraError(new Exception("CameraDevice error : " + error));
                    callback.onCameraClosed();
                }
            }, backgroundHandler);


        } catch (Exception cae) {
            callback.onCameraError(cae);
        } finally {
            // The permit is released as soon as the open request is issued, not when the device
            // arrives; the generation check covers the gap.
            cameraLock.release();
        }
    }

    synchronized public void setFlashMode(FlashMode flashMode) {

        // Does nothing until startPreview's session is configured, because both requestBuilder and
        // captureSession must exist.
        if (cameraDevice != null && cameraOpened && requestBuilder != null && captureSession != null) {

            FlashMode previousFlashMode = this.flashMode;
            // On a facing with no flash, the request is still reissued below but the flash field
            // is left unchanged.
            if (lensFacing != null && flashAvailability.get(lensFacing)) {
                switch (flashMode) {
                    case ON: {
                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                        this.flashMode = FlashMode.ON;
                    }
                    break;

                    case OFF: {
                        requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                        this.flashMode = FlashMode.OFF;
                    }
                    break;

                    default:
                    break;
                }
            }

            // Reissuing the repeating request is what makes the new flash mode take effect in the
            // running preview.
            try {
                requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
            } catch (CameraAccessException cae) {
                // Rolls the field back so getFlashMode keeps reporting the mode the hardware last
                // accepted.
                this.flashMode = previousFlashMode;
                callback.onCameraError(cae);
            }
        }
    }

    synchronized public void startPreview(SurfaceTexture texture) {

        // Needs a device from onOpened and a size from openCamera; otherwise the texture is left
        // untouched.
        if (cameraDevice == null  || previewSize == null) {
            return;
        }

        try {
            // Sizing the texture buffer to previewSize makes the camera's output match one of the
            // sizes it supports for SurfaceTexture.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            List<Surface> outputs = new ArrayList<>();

            Surface surface = new Surface(texture);
            outputs.add(surface);

            // A new builder replaces any earlier one on each call, and it targets only the preview
            // surface.
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            requestBuilder.addTarget(surface);

            cameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {

                    // Storing the session here is what enables setFlashMode.
                    captureSession = session;
                    try {
                        // Each new session starts with the flash in the mode the flashMode field
                        // reports.
                        requestBuilder.set(CaptureRequest.FLASH_MODE, flashMode == FlashMode.ON ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                        captureSession.setRepeatingRequest(requestBuilder.build(), null, backgroundHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, backgroundHandler);

        } catch (CameraAccessException e) {
            callback.onCameraError(e);
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
            // Gives the analytics event a non-null string when the exception text is null.
            String exception = "";
            if (ConditionUtils.isNotNull(e.toString())) {
                exception = e.toString();
            }
            // Logs the failure with a timestamp in seconds and then shows a long toast at the
            // bottom of the screen built from a custom layout.
            AnalyticsLogger.getInstance().logEvent("Moments Camera Screen", "Camera Exception", "camera_exception", exception, System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.custom_toast, null, false);
            TextView textView = layout.findViewById(R.id.toastText);
            textView.setText(R.string.error_camera_exception);

            Toast toast = new Toast(context.getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setView(layout);
            toast.show();
        }
    }

    synchronized public FlashMode getFlashMode() {
        return flashMode;
    }

    synchronized public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller also change
     * openCamera's fallback choice.
     */
    synchronized public ArrayList<LensFacing> getAvailableLensFacings() {
        return availableFacings;
    }

    synchronized public Size getVideoSize() {
        return videoSize;
    }

    synchronized public boolean isCameraOpened() {
        return cameraOpened;
    }

    synchronized public boolean isSensorRotated() {
        return sensorRotated;
    }

    public enum FlashMode {ON, OFF}

    public enum LensFacing {FRONT, BACK}

    /**
     * Holds one scored size; chooseOptimalSize reads only size, and rankCandidatesByError also
     * reads heightError and widthError to break ties.
     */
    class CandidateSize {

        Size size;
        int deltaWidth, deltaHeight;
        float heightError, widthError;
        float ratioHeight, ratioWidth;

        public CandidateSize(int deltaWidth, int deltaHeight, float ratioHeight, float ratioWidth, float heightError, float widthError, Size size) {
            this.deltaWidth = deltaWidth;
            this.deltaHeight = deltaHeight;
            this.ratioHeight = ratioHeight;
            this.ratioWidth = ratioWidth;
            this.size = size;

            this.heightError = heightError;
            this.widthError = widthError;
        }
    }

    /**
     * Call order: onCameraOpening comes before the open request, then either onCameraOpened or
     * onCameraError followed by onCameraClosed. Failures during preparation, preview or flash
     * changes arrive through onCameraError alone, and closeCamera does not call onCameraClosed.
     */
    public interface CameraCallback {
        void onCameraOpening();
        void onCameraOpened();
        void onCameraError(Exception exception);
        void onCameraClosed();
    }
}
