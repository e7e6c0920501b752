/*
 * Runs a camera screen where a tap takes a photo and a long press records video, then shows the
 * result for review and sharing. onStart calls initViews, which finds the views, builds a front
 * and a rear CameraSetup with one shared picture callback, starts a preview and checks the camera
 * permission. Photo results arrive through captureCallback and finished videos through
 * onFileClosed. Each posts a Message to uiHandler, which switches the screen between preview,
 * recording and review states. The fields isFrontCamera, isFullMode, hasPhotoTaken, capturedBitmap
 * and videoPath are shared by these steps. onStop gives the camera back, and onDestroy frees
 * resources and broadcasts an intent that carries the caller's field_id.
 */
package com.quadarix.bobbleapp.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.commonsware.cwac.camera.CameraView;
import com.commonsware.cwac.camera.PictureTransaction;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.AnalyticsLogger;
import app.analytics.ThemeManager;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.ui.CameraSetup;
import app.util.AppUtils;
import app.util.Constants;
import app.util.FileCloseObserver;
import app.util.MediaUtils;
import app.util.AppUtils2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The activity is the click, long-click and file-close listener for all of its own buttons, so
 * onClick and onLongClick dispatch on the view id.
 */
public class BobbleCameraActivity extends AppCompatActivity
        implements
            View.OnClickListener,
            View.OnLongClickListener,
            FileCloseObserver.Listener {
    /**
     * Height of the status bar
     */
    private int statusBarHeight;

    /**
     * Bobble camera preview
     */
    private CameraView cameraView;
    /**
     * View for Camera
     */
    private FrameLayout cameraPreviewContainer;
    /**
     * Progress View
     */
    private RelativeLayout progressView;
    /**
     * View for Camera
     */
    private ImageView photoCameraView;
    /**
     * Button to capture a photo
     */
    private ImageButton takePictureButton;
    /**
     * Button to stop video recording
     */
    private ImageButton stopVideoButton;
    /**
     * Button to switch to rear camera
     */
    private ImageButton rearCameraButton;
    /**
     * Button to switch to front camera
     */
    private ImageButton frontCameraButton;
    /**
     * Button to collapse camera UI
     */
    private ImageButton collapseScreenButton;
    /**
     * Button to expand camera UI
     */
    private ImageButton expandScreenButton;
    /**
     * Button to share the captured photo or video
     */
    private ImageButton sendMediaButton;
    /**
     * Send picture view
     */
    private ImageView sendPictureView;
    /**
     * Back button
     */
    private ImageButton backButton;

    /**
     * ImageView for displaying captured picture
     */
    private ImageView picturePreviewView;
    /**
     * Bobble camera instruction TextView
     */
    private TextView cameraInstructionText;

    /**
     * Context
     */
    private Context context;
    /**
     * True if device has multiple cameras
     */
    private boolean hasMultipleCameras = Camera.getNumberOfCameras() > 1;
    /**
     * Camera host for the rear camera
     */
    CameraSetup rearCameraHost;
    /**
     * Camera host for the front camera
     */
    CameraSetup frontCameraHost;
    /**
     * UI handler
     */
    private Handler uiHandler;
    /**
     * Storing captured picture bitmap
     */
    private Bitmap capturedBitmap;
    /**
     * RelativeLayout instance for permission
     */
    private RelativeLayout permissionLayout;
    /**
     * AudioManager to mute shutter sound
     */
    private AudioManager audioManager;
    /**
     * Button to turn on the camera permission
     */
    private Button turnOnButton;

    /**
     * True if front camera is selected;
     */
    private boolean isFrontCamera = true;
    /**
     * True if running in fullMode, false by default;
     */
    private boolean isFullMode = false;
    /**
     * True if cameraView is recording
     */
    private boolean isRecording = false;
    /**
     * Maximum value of recording in milliseconds
     */
    private final int MAX_RECORD_DURATION = 10 * 60 * 1000;
    /**
     * Android MediaRecorder
     */
    private MediaRecorder mediaRecorder;
    /**
     * App preferences
     */
    private AppSettings preferences;
    /**
     * Absolute path of the current recording, set by createVideoFile on each long press;
     * onFileClosed reads it for the thumbnail and shareVideo reads it to build the share URI.
     */
    private String videoPath;
    /**
     * Passed as the share text and also appended to the analytics label in trackShareEvent.
     */
    private String shareMessage;
    /**
     * Built in initViews by createRecordTimer; a long press starts it, and stopping a recording or
     * releasing resources calls its onFinish.
     */
    private CountDownTimer recordTimer;
    private TextView videoTimerText;
    /**
     * Button to play the video
     */
    private ImageButton playButton;
    /**
     * A new observer is made for each recording, watching videoPath for CLOSE_WRITE. It is started
     * just before stopRecording and stopped in onFileClosed.
     */
    private FileCloseObserver videoFileObserver;
    /**
     * The preview width and height are handed to PictureTransaction.previewSize on every capture.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Launch app's permission checker
     */
    private void launchPermissionChecker() {
        // The whole requestedPermissions list goes to the checker, so it holds whatever
        // checkCameraPermission or requestAudioPermission put there last. Request code 0 is
        // matched in onActivityResult.
        Intent intent = new Intent(context, PermissionCheckerActivity.class);
        intent.putStringArrayListExtra("request_permission",
                requestedPermissions);
        startActivityForResult(intent, 0);
    }

    /**
     * context is the application context from onCreate, not this activity, so
     * FLAG_ACTIVITY_NEW_TASK is needed to start the settings screen from it.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void clearVideoState() {
        // No video state to clear
    }

    /**
     * The bitmap is detached from the ImageView before it is recycled, so the view never draws a
     * recycled bitmap. The field is set to null only when this method does the recycling.
     */
    private void clearPicturePreview() {
        picturePreviewView.setImageBitmap(null);

        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
            capturedBitmap = null;
        }
    }

    /**
     * Runs only when a recorder exists. reset comes before release, and then the camera is locked
     * back so cameraView regains sole use of it.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            cameraView.getCamera().lock();
        }
    }

    /**
     * Any exception is swallowed. On the very first startCameraPreview, cameraView is still null,
     * so the call fails here harmlessly and the new view is then created.
     */
    private void releaseCameraView() {
        try {
            cameraView.onPause();
            cameraPreviewContainer.removeView(cameraView);
        } catch (Exception e) {

        }
    }

    /**
     * Once the stored rationale flag is set, the in-app checker is skipped: a toast explains why,
     * and the system settings page opens instead. Otherwise the list is reset to hold RECORD_AUDIO
     * alone, so no stale camera request is sent with it.
     */
    private void requestAudioPermission() {
        if (preferences.getPreferences()
                .getBoolean("show_rational_for_record_audio", false)) {
            Toast.makeText(context, R.string.microphone_permission_toast_message, Toast.LENGTH_SHORT)
                    .show();
            openAppSettings();
        } else {
            requestedPermissions.clear();
            requestedPermissions.add(Manifest.permission.RECORD_AUDIO);
            launchPermissionChecker();
        }
    }

    /**
     * Shares the captured photo and then keeps a copy. A null bitmap, or a null or empty URI from
     * saveBitmapToFileUri, only shows the error toast.
     */
    private void shareImage() {
        if (capturedBitmap == null) {
            showCaptureError();
            return;
        }

        Uri imageUri = AppUtils2.saveBitmapToFileUri(capturedBitmap, context);

        if (imageUri != null && !imageUri.toString().isEmpty()) {

            String mimeType = "image/*";
            AppUtils2.shareToMatchingApp(context, shareMessage, imageUri, "", mimeType);
            trackShareEvent("Media shared", "image_shared", shareMessage);

            // The copy is named bobble_img_ plus a file timestamp plus .png, and goes to the
            // public directory. The bitmap is read back from the shared URI for this copy.
            String internalDir = AppPrefs.getInstance().getPublicDirectory();
            String imageName = "bobble_img_" + AppUtils.getTimestampForFile() + ".png";
            String toPath = internalDir + File.separator + imageName;

            Bitmap rawBitmap = null;
            try {
                rawBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        imageUri);
            } catch (IOException e) {
                // If reading fails, rawBitmap stays null and no copy is saved, but the share
                // itself has already been sent.
                e.printStackTrace();
            }

            if (rawBitmap != null) {
                MediaUtils.saveImageAsync(rawBitmap, toPath, context, true);
            }

            trackShareEvent("Media shared", "image_shared", shareMessage);
        } else {
            showCaptureError();
        }
    }

    private void showCaptureError() {
        Toast.makeText(context, R.string.something_went_wrong_please_try_again, Toast.LENGTH_SHORT)
                .show();
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * The four branches cover every combination of isFullMode and isFrontCamera to pick the mode
     * label. For example, not full mode with the rear camera gives "shortmode_back". The timestamp
     * is sent in seconds.
     */
    @SuppressWarnings("deprecation")
    private void trackEvent(String action, String label) {
        if (isFullMode && isFrontCamera) {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "fullmode_front",
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else if (!isFullMode && isFrontCamera) {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "shortmode_front",
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else if (isFullMode && !isFrontCamera) {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "fullmode_back",
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "shortmode_back",
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }

    /**
     * Works like trackEvent, but the share type is joined onto the mode label. For example, full
     * mode with the rear camera and a share message "hi" gives "fullmode_back_hi".
     */
    @SuppressWarnings("deprecation")
    private void trackShareEvent(String action, String label, String ShareFileType) {
        if (isFullMode && isFrontCamera) {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "fullmode_front" + " _" + ShareFileType,
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else if (!isFullMode && isFrontCamera) {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "shortmode_front" + "_" + ShareFileType,
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else if (isFullMode && !isFrontCamera) {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "fullmode_back" + "_" + ShareFileType,
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        } else {
            AnalyticsLogger.getInstance().logEvent(
                    "keyboard view", action, label,
                    "shortmode_back" + "_" + ShareFileType,
                    System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }

    /**
     * Does nothing when no bitmap is held, so the preview view keeps whatever it showed before.
     */
    private void showCapturedPicture() {
        if (capturedBitmap != null) {
            picturePreviewView.setImageBitmap(capturedBitmap);
        }
    }

    /**
     * The preview is rebuilt only when a view and the front host exist, but the flag and the
     * switch buttons change in every case. The rear button stays visible so the user can switch
     * back.
     */
    private void switchToFrontCamera() {
        if (cameraView != null && frontCameraHost != null) {
            startCameraPreview(frontCameraHost);
        }
        isFrontCamera = true;
        rearCameraButton.setVisibility(View.VISIBLE);
        frontCameraButton.setVisibility(View.GONE);
    }

    /**
     * Mirror of switchToFrontCamera: the flag becomes false and only the front-camera button stays
     * visible.
     */
    private void switchToRearCamera() {
        if (cameraView != null && rearCameraHost != null) {
            startCameraPreview(rearCameraHost);
        }
        isFrontCamera = false;
        rearCameraButton.setVisibility(View.GONE);
        frontCameraButton.setVisibility(View.VISIBLE);
    }

    /**
     * A new CameraView is built on every switch instead of reusing the old one. The old view is
     * paused and removed first, and the host is set before onResume so the view opens the chosen
     * camera.
     */
    private void startCameraPreview(CameraSetup setup) {
        releaseCameraView();

        cameraView = new CameraView(context);
        cameraView.setHost(setup);
        cameraView.onResume();
        cameraPreviewContainer.addView(cameraView);
    }

    /**
     * Does nothing without a view. It sets hasPhotoTaken so the send button later shares an image
     * instead of a video. The transaction asks for a bitmap only and mirrors front-camera shots.
     */
    private void takePicture() {
        if (cameraView != null) {
            hasPhotoTaken = true;
            CameraSetup currentSetup = isFrontCamera ? frontCameraHost : rearCameraHost;
            PictureTransaction currentTransaction = new PictureTransaction(currentSetup);
            currentTransaction.needBitmap(true);
            currentTransaction.needByteArray(false);
            if (isFrontCamera) {
                currentTransaction.mirrorFFC(true);
            }
            currentTransaction.previewSize(previewWidth, previewHeight);
            // Muting comes right before the capture. captureCallback unmutes once the picture
            // arrives.
            muteShutterSound(true);
            cameraView.takePicture(currentTransaction);
            // The name is Photo_ plus a yyyyMMdd_HHmmss timestamp plus .jpg. It is set on the host
            // after takePicture has been called.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date());
            String imageName = "Photo_" + timeStamp + ".jpg";
            currentSetup.setFileNamePrefix(imageName);
        }
    }

    /**
     * Both the button and the camera icon take the theme's bar color through Color.parseColor.
     * Text is white on a dark theme and black on a light one. With no theme, the layout defaults
     * stay.
     */
    private void applyTheme() {
        
        Theme theme = ThemeManager.getInstance().getCurrentTheme();
        if(theme != null) {
            turnOnButton.setBackgroundColor(Color.parseColor(theme.getBobbleBar()));
            photoCameraView.setBackgroundColor(Color.parseColor(theme.getBobbleBar()));
            if(!theme.isLightTheme()) { 
                turnOnButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            }else {
                turnOnButton.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        }
    }

    /**
     * Returns from review to the live preview. It shows the button for the other camera and the
     * expand or collapse button that matches isFullMode, and hides the review and recording
     * controls.
     */
    private void showCameraPreviewState() {
        isCaptureReviewShown = false;

        if (isFrontCamera) {
            rearCameraButton.setVisibility(View.VISIBLE);
        } else {
            frontCameraButton.setVisibility(View.VISIBLE);
        }

        if (isFullMode) {
            collapseScreenButton.setVisibility(View.VISIBLE);
        } else {
            expandScreenButton.setVisibility(View.VISIBLE);
        }

        takePictureButton.setVisibility(View.VISIBLE);
        cameraInstructionText.setVisibility(View.VISIBLE);

        backButton.setVisibility(View.GONE);
        sendMediaButton.setVisibility(View.GONE);
        sendPictureView.setVisibility(View.GONE);
        stopVideoButton.setVisibility(View.GONE);
        videoTimerText.setVisibility(View.GONE);
        picturePreviewView.setVisibility(View.GONE);
        hidePlayButton();

        // The old bitmap is cleared before the preview is stopped and restarted, and hasPhotoTaken
        // is reset afterwards. The next send then defaults to video unless a new photo is taken.
        clearPicturePreview();
        pauseCamera();
        resumeCamera();
        hideProgress();

        hasPhotoTaken = false;
    }

    /**
     * Switches to the review layout. isPhoto is true for a photo, which reveals the still image,
     * and false after a recording, which leaves the picture view hidden.
     */
    private void showCapturedState(boolean isPhoto) {
        isCaptureReviewShown = true;

        if (isFrontCamera) {
            rearCameraButton.setVisibility(View.GONE);
        } else {
            frontCameraButton.setVisibility(View.GONE);
        }

        // Which button to hide is chosen from its current visibility, not from isFullMode.
        if (collapseScreenButton.getVisibility() == View.VISIBLE) {
            collapseScreenButton.setVisibility(View.GONE);
        } else {
            expandScreenButton.setVisibility(View.GONE);
        }

        takePictureButton.setVisibility(View.GONE);
        cameraInstructionText.setVisibility(View.GONE);

        stopVideoButton.setVisibility(View.GONE);
        videoTimerText.setVisibility(View.GONE);

        backButton.setVisibility(View.VISIBLE);
        sendMediaButton.setVisibility(View.VISIBLE);
        sendPictureView.setVisibility(View.VISIBLE);

        if (isPhoto) {
            picturePreviewView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the camera switch, the screen-size button, the hint and the shutter, and shows the
     * stop button and the running timer.
     */
    private void showRecordingState() {
        if (isFrontCamera) {
            rearCameraButton.setVisibility(View.GONE);
        } else {
            frontCameraButton.setVisibility(View.GONE);
        }

        if (isFullMode) {
            collapseScreenButton.setVisibility(View.GONE);
        } else {
            expandScreenButton.setVisibility(View.GONE);
        }

        cameraInstructionText.setVisibility(View.GONE);
        takePictureButton.setVisibility(View.GONE);
        stopVideoButton.setVisibility(View.VISIBLE);
        videoTimerText.setVisibility(View.VISIBLE);
    }

    private void hidePlayButton() {
        playButton.setVisibility(View.GONE);
    }

    /**
     * The flag tracks the last camera check. The list collects permissions to hand to the checker
     * activity.
     */
    private boolean cameraPermissionGranted = true;
    private ArrayList<String> requestedPermissions = new ArrayList<String>();

    /**
     * While CAMERA is not granted, each call appends it to the list again and shows the overlay
     * with the turn-on button.
     */
    private void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestedPermissions.add(Manifest.permission.CAMERA);
            cameraPermissionGranted = false;
        } else {
            cameraPermissionGranted = true;
        }

        // The flag follows the permission on each check, so a permission granted in the system
        // settings hides the overlay when the screen starts again.
        if (!cameraPermissionGranted) {
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the buttons change here. onClick clears isFullMode after this call.
     */
    private void showCollapsedScreen() {
        expandScreenButton.setVisibility(View.VISIBLE);
        collapseScreenButton.setVisibility(View.GONE);
    }

    /**
     * Unlike showCollapsedScreen, this also sets isFullMode itself.
     */
    private void showExpandedScreen() {
        expandScreenButton.setVisibility(View.GONE);
        collapseScreenButton.setVisibility(View.VISIBLE);
        isFullMode = true;
    }

    /**
     * Called with true before each capture, and with false from captureCallback and
     * releaseResources.
     */
    private void muteShutterSound(boolean mute) {
        // The music stream is muted for a capture, and unmuted after it, only while the ringer is
        // silent or on vibrate.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            audioManager.adjustSuggestedStreamVolume(mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE,
                    AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Gates recording in onLongClick. While it is false, a long press asks for the microphone
     * permission instead.
     */
    private boolean audioPermissionGranted = true;
    /**
     * Decides what the send button shares: true means the captured photo, false means the recorded
     * video.
     */
    private boolean hasPhotoTaken = false;
    /**
     * Set by the preview and review state methods to record which of the two is on screen.
     */
    private boolean isCaptureReviewShown = false;

    /**
     * Builds the file under the private resources/sharevideo directory and creates the directory
     * if needed. It returns null when mkdirs fails. The name is VID_ plus a yyyyMMdd_HHmmss
     * timestamp plus .mp4, so two recordings started in the same second get the same path.
     */
    private File createVideoFile() {
        File mediaStorageDir = new File(AppPrefs.getInstance()
                .getPrivateFilePath(File.separator + "resources" + File.separator + "sharevideo"));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        return new File(
                mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
    }

    /**
     * Returns the height of status bar
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. The result stays 0 when the
        // identifier is not found, because a found id is always positive.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");

        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Initializes all the required widgets
     */
    public void initViews() {
        // Runs on every onStart and after a granted permission, so all views, listeners, the
        // timer, the handler and both camera hosts are built anew each time.
        statusBarHeight = getStatusBarHeight();

        cameraPreviewContainer = (FrameLayout) findViewById(
                com.quadarix.bobbleapp.R.id.camera_preview);
        progressView = (RelativeLayout) findViewById(com.quadarix.bobbleapp.R.id.progress_view);

        turnOnButton = (Button) findViewById(com.quadarix.bobbleapp.R.id.button_turn_on);
        turnOnButton.setOnClickListener(this);

        permissionLayout = (RelativeLayout) findViewById(
                com.quadarix.bobbleapp.R.id.permission_layout);

        picturePreviewView = (ImageView) findViewById(
                com.quadarix.bobbleapp.R.id.iv_picture_preview);
        cameraInstructionText = (TextView) findViewById(
                com.quadarix.bobbleapp.R.id.tv_camera_instruction);
        sendPictureView = (ImageView) findViewById(
                com.quadarix.bobbleapp.R.id.iv_send_picture);
        videoTimerText = (TextView) findViewById(
                com.quadarix.bobbleapp.R.id.tv_video_timer);
        photoCameraView = (ImageView) findViewById(
                com.quadarix.bobbleapp.R.id.iv_photo_camera);

        sendMediaButton = (ImageButton) findViewById(
                com.quadarix.bobbleapp.R.id.send_media_file_button);
        sendMediaButton.setOnClickListener(this);

        rearCameraButton = (ImageButton) findViewById(
                com.quadarix.bobbleapp.R.id.rear_camera_button);
        rearCameraButton.setOnClickListener(this);

        frontCameraButton = (ImageButton) findViewById(
                com.quadarix.bobbleapp.R.id.front_camera_button);
        frontCameraButton.setOnClickListener(this);

        collapseScreenButton = (ImageButton) findViewById(
                com.quadarix.bobbleapp.R.id.collapse_screen_button);
        collapseScreenButton.setOnClickListener(this);

        expandScreenButton = (ImageButton) findViewById(
                com.quadarix.bobbleapp.R.id.expand_screen_button);
        expandScreenButton.setOnClickListener(this);

        takePictureButton = (ImageButton) findViewById(
                com.quadarix.bobbleapp.R.id.take_picture_button);
        takePictureButton.setOnClickListener(this);
        takePictureButton.setOnLongClickListener(this);
        stopVideoButton = (ImageButton) findViewById(
                com.quadarix.bobbleapp.R.id.stop_video_button);
        stopVideoButton.setOnClickListener(this);

        playButton = (ImageButton) findViewById(com.quadarix.bobbleapp.R.id.image_button_play);
        playButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(com.quadarix.bobbleapp.R.id.button_back);
        backButton.setOnClickListener(this);

        recordTimer = createRecordTimer();
        preferences = BobbleApp.getInstance().getAppSettings();

        // Created on the thread that runs initViews, which is the main thread, so background
        // callbacks can change views through it. A message with neither flag, such as a null photo
        // or thumbnail, sends the screen back to the preview. Progress is hidden and controls are
        // enabled after every message.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                boolean isImageCaptured = bundle.getBoolean("is_image_captured", false);
                boolean isVideoSaved = bundle.getBoolean("is_video_saved", false);

                if (isImageCaptured) {
                    showCapturedState(true);
                    showCapturedPicture();
                } else if (isVideoSaved) {
                    clearVideoState();
                } else {
                    showCameraPreviewState();
                }

                hideProgress();
                enableControls();

                super.handleMessage(msg);
            }
        };

        // Both hosts share captureCallback; only the front one is flagged as the front camera. The
        // preview starts before the permission check, and the overlay then covers it if CAMERA is
        // missing.
        frontCameraHost = new CameraSetup(context, captureCallback);
        frontCameraHost.setFrontCamera(true);
        rearCameraHost = new CameraSetup(context, captureCallback);
        startPreview();
        checkCameraPermission();
        applyTheme();
    }

    /**
     * Releases the camera, the views and the other held resources
     */
    public void releaseResources() {
        // The recorder and the camera view are released first, and the music stream is unmuted in
        // case a capture was still pending. Only then are the view and helper fields dropped.
        releaseRecorder();
        muteShutterSound(false);

        if (cameraView != null) {
            cameraView.onPause();
            cameraView.removeAllViews();
            cameraView = null;
        }

        takePictureButton.setImageBitmap(null);

        context = null;
        cameraPreviewContainer = null;
        progressView = null;
        takePictureButton = null;
        stopVideoButton = null;
        rearCameraButton = null;
        frontCameraButton = null;
        collapseScreenButton = null;
        expandScreenButton = null;
        sendMediaButton = null;
        sendPictureView = null;
        backButton = null;
        picturePreviewView = null;
        photoCameraView = null;
        capturedBitmap = null;
        cameraInstructionText = null;
        audioManager = null;

        // Pending messages are removed before the handler is dropped, so no queued capture result
        // touches the views that were just nulled.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;

        videoFileObserver = null;
        preferences = null;
        // onFinish resets the counters, clears the timer text and cancels the timer. It must run
        // while videoTimerText is still set, which is why the text view is nulled only after it.
        recordTimer.onFinish();
        recordTimer = null;
        videoTimerText = null;
        turnOnButton = null;
        permissionLayout.removeAllViews();
        permissionLayout = null;
        requestedPermissions.clear();
        requestedPermissions = null;
        shareMessage = null;
    }

    /**
     * Shares the recording through a FileProvider URI for videoPath. It then builds a path in the
     * public directory named bobble_video_ plus a file timestamp plus .mp4, and passes it with
     * videoPath to saveVideoAsync.
     */
    public void shareVideo() {
        Uri videoUri = FileProvider.getUriForFile(context,
                "marathi.keyboard.marathi.stickers.app.fileprovider", new File(videoPath));
        String mimeType = "video/*";
        
        AppUtils2.shareToMatchingApp(context, shareMessage, videoUri, "", mimeType);
        
        String internalDir = AppPrefs.getInstance().getPublicDirectory();
        String videoName = "bobble_video_" + AppUtils.getTimestampForFile() + ".mp4";
        String sourcePath = internalDir + File.separator + videoName;
        MediaUtils.saveVideoAsync(sourcePath, videoPath, context, "", true);

        trackShareEvent("Media shared", "video_shared", shareMessage);
    }

    /**
     * Opens the front camera when the device has more than one camera, and the rear camera
     * otherwise. If opening throws, isFrontCamera is set to false.
     */
    public void startPreview() {
        try {
            if (hasMultipleCameras) {
                startCameraPreview(frontCameraHost);
            } else {
                startCameraPreview(rearCameraHost);
            }
        } catch (Exception e) {
            isFrontCamera = false;
        }
    }

    /**
     * Unmutes, stores the bitmap and posts a message to uiHandler, because the result is handled
     * on the UI thread. A null bitmap sends is_image_captured as false, so the handler returns to
     * the preview.
     */
    CameraSetup.PictureCallback captureCallback = new CameraSetup.PictureCallback() {
        @Override
        public void onPictureTaken(Bitmap bitmap) {
            muteShutterSound(false);
            capturedBitmap = bitmap;
            Message msg = uiHandler.obtainMessage();
            Bundle bundle = new Bundle();
            boolean isImageCaptured = capturedBitmap != null ? true : false;
            bundle.putBoolean("is_image_captured", isImageCaptured);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    };

    /**
     * FileObserver events arrive on a background thread, so the result goes through uiHandler.
     * Watching stops at once so a recording yields one event. When the thumbnail cannot be made,
     * is_video_saved is false and the screen goes back to the preview.
     */
    @Override
    public void onFileClosed() {
        videoFileObserver.stopWatching();
        capturedBitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

        Message msg = uiHandler.obtainMessage();
        Bundle bundle = new Bundle();
        boolean isVideoSaved = capturedBitmap != null ? true : false;
        bundle.putBoolean("is_video_saved", isVideoSaved);
        msg.setData(bundle);
        uiHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the permission checker. On success, the views and camera are built
        // again through initViews.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            cameraPermissionGranted = true;
            initViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The first tap always opens the in-app checker. Later taps go to the system settings
            // when the camera rationale flag is set, and to the checker otherwise.
            case com.quadarix.bobbleapp.R.id.button_turn_on :
                if (preferences.getPreferences().getBoolean(
                        "request_for_first_time", true)) {
                    launchPermissionChecker();
                } else {
                    if (preferences.getPreferences().getBoolean(
                            "show_rational_for_camera",
                            false)) {
                        openAppSettings();
                    } else {
                        launchPermissionChecker();
                    }
                }
                break;
            case com.quadarix.bobbleapp.R.id.rear_camera_button :
                switchToRearCamera();
                break;

            case com.quadarix.bobbleapp.R.id.front_camera_button :
                switchToFrontCamera();
                break;

            case com.quadarix.bobbleapp.R.id.collapse_screen_button :
                showCollapsedScreen();
                // isFullMode is cleared here because showCollapsedScreen changes only the buttons.
                isFullMode = false;
                break;

            case com.quadarix.bobbleapp.R.id.expand_screen_button :
                showExpandedScreen();
                break;
            case com.quadarix.bobbleapp.R.id.take_picture_button :
                // Controls stay disabled until captureCallback's message reaches uiHandler, which
                // enables them again.
                disableControls();
                takePicture();
                trackEvent("Media clicked", "image_clicked");
                break;
            case com.quadarix.bobbleapp.R.id.stop_video_button :
                // The flag is cleared first so a second tap does nothing. Controls stay disabled
                // and progress stays visible until onFileClosed's message reaches uiHandler.
                if (isRecording) {
                    isRecording = false;
                    disableControls();
                    showProgress();
                    // Watching starts before cameraView.stopRecording(), so any close-write on the video file
                    // from that call is seen and reaches onFileClosed.
                    videoFileObserver.startWatching();
                    try {
                        cameraView.stopRecording();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    recordTimer.onFinish();
                    showCapturedState(false);
                }
                break;
            case com.quadarix.bobbleapp.R.id.image_button_play :
                clearVideoState();
                hidePlayButton();
                break;
            case com.quadarix.bobbleapp.R.id.send_media_file_button :
                // hasPhotoTaken picks a photo or a video share. Controls come back as soon as the
                // share call returns.
                disableControls();
                if (hasPhotoTaken) {
                    shareImage();
                } else {
                    shareVideo();
                }
                enableControls();
                break;
            case com.quadarix.bobbleapp.R.id.button_back :
                // Finishing leads to onDestroy, which frees resources and broadcasts the keyboard
                // intent.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quadarix.bobbleapp.R.layout.layout_camera_keyboard);
        // The application context is kept, so dialogs, toasts and activity starts in this class
        // all go through it.
        context = getApplicationContext();
        audioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onDestroy() {
        // Resources are freed first. The broadcast is then limited to this app's package and
        // carries the launching intent's field_id, which is -1 when the extra is absent.
        super.onDestroy();
        releaseResources();
        Intent intent = new Intent();
        intent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
        intent.setPackage(BobbleApp.getInstance().getPackageName());
        if(getIntent() != null) {
            intent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
        }
        sendBroadcast(intent);
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            if (audioPermissionGranted) {

                // A long press during recording calls cameraView.stopRecording() instead of starting a new
                // file.
                if (isRecording) {
                    cameraView.stopRecording();
                } else {

                    // A new file and a new observer are made for each recording. The observer is
                    // only started when the stop button is pressed.
                    videoPath = createVideoFile().toString();
                    hasPhotoTaken = false;
                    showRecordingState();

                    videoFileObserver = new FileCloseObserver(videoPath,
                            FileObserver.CLOSE_WRITE, this);

                    cameraView.record();
                    recordTimer.start();
                    isRecording = true;
                    trackEvent("Media clicked", "video_clicked");
                }
            } else {
                requestAudioPermission();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any other failure the camera is given back through its view and opened again in
            // a new one, so the preview and later captures keep working.
            if (cameraView.getCamera() != null) {
                startCameraPreview(isFrontCamera ? frontCameraHost : rearCameraHost);
            }
        }

        return true;
    }

    @Override
    protected void onStart() {
        // The keyboard is shown and initViews runs each time the screen becomes visible. This
        // pairs with onStop, which gives the camera back.
        super.onStart();
        AppUtils.showKeyboard(getApplicationContext());
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera is given back while the screen is hidden; onStart opens it again.
        releaseCameraView();
    }

    /**
     * Used with resumeCamera when returning from review, so the preview restarts after the still
     * image is cleared.
     */
    public void pauseCamera() {
        cameraView.stopPreview();
    }

    public void resumeCamera() {
        cameraView.restartPreview();
    }

    /**
     * Disables the same eight buttons that enableControls turns back on.
     */
    public void disableControls() {
        sendMediaButton.setEnabled(false);
        rearCameraButton.setEnabled(false);
        frontCameraButton.setEnabled(false);
        collapseScreenButton.setEnabled(false);
        expandScreenButton.setEnabled(false);
        takePictureButton.setEnabled(false);
        stopVideoButton.setEnabled(false);
        backButton.setEnabled(false);
    }

    public void enableControls() {
        sendMediaButton.setEnabled(true);
        rearCameraButton.setEnabled(true);
        frontCameraButton.setEnabled(true);
        collapseScreenButton.setEnabled(true);
        expandScreenButton.setEnabled(true);
        takePictureButton.setEnabled(true);
        stopVideoButton.setEnabled(true);
        backButton.setEnabled(true);
    }

    public void bringKeyboardCameraToFront(View keyboardView) {
    }

    /**
     * Ticks every 1000 ms for at most MAX_RECORD_DURATION, which is ten minutes. count holds the
     * ticks so far and becomes minutes and seconds; for example, count 75 gives 1 minute and 15
     * seconds, shown as "01:15". The first tick shows "00:00".
     */
    public CountDownTimer createRecordTimer() {
        return new CountDownTimer(MAX_RECORD_DURATION, 1000) {
            int seconds = 0;
            int minutes = 0;
            int count = 0;

            // Resets the counters so the next start() counts from zero again.
            @Override
            public void onFinish() {
                seconds = 0;
                minutes = 0;
                count = 0;

                videoTimerText.setText("");
                cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                seconds = count % 60;
                minutes = count / 60;
                count++;

                // The four branches pad any part below 10 with a leading zero. For example, 9
                // seconds at count 9 shows "00:09", and 12 minutes 5 seconds shows "12:05".
                if (minutes < 10 && seconds < 10) {
                    videoTimerText.setText("0" + minutes + ":0" + seconds);
                } else if (minutes >= 10 && seconds < 10) {
                    videoTimerText.setText(minutes + ":0" + seconds);
                } else if (minutes >= 10 && seconds >= 10) {
                    videoTimerText.setText(minutes + ":" + seconds);
                } else if (minutes < 10 && seconds >= 10) {
                    videoTimerText.setText("0" + minutes + ":" + seconds);
                }
            }
        };
    }
}
