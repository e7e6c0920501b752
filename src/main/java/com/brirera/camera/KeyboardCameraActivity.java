/*
 * Runs a full-screen camera opened from the keyboard: onStart asks for camera and microphone
 * permission, and onResume and onPause start and stop the CameraView. Until both permissions are
 * granted, the controls stay disabled and a black cover stays up. A photo or video goes straight
 * to handleSharedMedia when the calling app is WhatsApp; otherwise it goes to a preview activity,
 * and that activity's OK result comes back through onActivityResult into the same method.
 * handleSharedMedia either stores the path and MIME type in preferences or shares the file to the
 * requesting package, then finishes. The shouldReopenKeyboard flag, set by back presses and by
 * direct share, decides whether onDestroy broadcasts an open-keyboard action.
 */
package com.brirera.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;

import app.analytics.AnalyticsLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;

import app.prefs.AppSettings;

public class KeyboardCameraActivity extends androidx.appcompat.app.AppCompatActivity {

    private static final String TAG = "KeyboardCameraActivity";
    private CameraView cameraView;
    private KeyboardCameraControlsView controlsView;
    private View blackCover;
    private Intent openKeyboardIntent = new Intent();
    /**
     * Read only in onDestroy; back presses and direct share set it, while sharing to the target
     * app leaves it false, so no reopen broadcast follows that path.
     */
    private boolean shouldReopenKeyboard = false;

    /**
     * Compares the requesting package extra with com.whatsapp ignoring case; a missing or blank
     * extra gives false, which sends captures to the preview screens.
     */
    private boolean isWhatsAppRequest() {
        String packageName = getIntent().getStringExtra("app_package_name_key");
        return ConditionUtils.isNotBlank(packageName) && "com.whatsapp".equalsIgnoreCase(packageName);
    }

    @TargetApi(23)
    private void requestCameraPermissions(boolean needsCamera, boolean needsAudio) {
        List<String> permissionsNeeded = new ArrayList<>();

        if (needsCamera) permissionsNeeded.add(Manifest.permission.CAMERA);
        if (needsAudio) permissionsNeeded.add(Manifest.permission.RECORD_AUDIO);

        // Only the missing permissions are listed, and onStart calls this only when at least one
        // is missing. Request code 16 is never checked: onRequestPermissionsResult re-reads the
        // current grants instead.
        requestPermissions(permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 16);
    }

    @TargetApi(23)
    private boolean shouldShowPermissionRationale() {
        // True only when the system would show a rationale for both camera and audio; if either
        // returns false, the caller shows the settings dialog instead of just finishing.
        return shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Chooses between direct share, when the caller supports it for this kind of media, and a
     * share intent to the requesting package. If neither applies (no matching direct-share flag
     * and a blank package), nothing happens and the activity stays open. Exceptions are logged and
     * swallowed. Example: a video MIME type, only photo direct share supported, and package
     * com.whatsapp leads to shareVideo and then finish.
     */
    private void handleSharedMedia(String contentPath, String mimeType) {
        try {
            boolean supportPhotoDirectShare = getIntent().getBooleanExtra("is_photo_direct_share_supported_key", false);
            boolean supportVideoDirectShare = getIntent().getBooleanExtra("is_video_direct_share_supported_key", false);
            String packageName = getIntent().getStringExtra("app_package_name_key");

            // GIF, PNG and JPEG MIME types all count as photos.
            boolean isPhoto = ConditionUtils.isNotBlank(mimeType) && (mimeType.equalsIgnoreCase(Constants.gifMimeType) || mimeType.equalsIgnoreCase(Constants.pngMimeType) || mimeType.equalsIgnoreCase(Constants.jpegMimeType));
            boolean isVideo = ConditionUtils.isNotBlank(mimeType) && mimeType.equalsIgnoreCase(Constants.videoMimeType);
            // Direct share hands the media back to the keyboard, otherwise it is shared to the target app
            if ((supportPhotoDirectShare && isPhoto) || (supportVideoDirectShare && isVideo)) {
                // A blank path or MIME type here does nothing, and the activity stays open.
                if (ConditionUtils.isNotBlank(mimeType) && ConditionUtils.isNotBlank(contentPath)) {
                    AppSettings appSettings = BobbleApp.getInstance().getPrefs();
                    // Path and MIME type are stored in preferences; setting shouldReopenKeyboard
                    // before finish makes onDestroy send the open-keyboard broadcast afterwards.
                    appSettings.getCameraSharedContentPath().put(contentPath);
                    appSettings.getCameraSharedContentMimeType().put(mimeType);
                    shouldReopenKeyboard = true;
                    finish();
                }
            } else if (ConditionUtils.isNotBlank(packageName)) {
                if (isPhoto) {
                    AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Share media", "image_shared", packageName, System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                    AppUtils2.shareImageFile(getApplicationContext(), packageName, contentPath);
                } else if (isVideo) {
                    AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Share media", "video_shared", packageName, System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                    AppUtils2.shareVideo(getApplicationContext(), packageName, contentPath);
                }
                // Finishes even when the MIME type is neither photo nor video, in which case
                // nothing is shared.
                finish();
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }
    }

    /**
     * Non-cancelable, so the user must choose: TURN ON opens this app's system details page and
     * leaves the activity alive, while NOPE finishes it. If show throws, the activity finishes.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(KeyboardCameraActivity.this);
        builder.setTitle("Permission Error");
        builder.setCancelable(false);
        builder.setMessage("To use Bobble Camera, Please allow access to your camera and microphone. Bobble cannot take photos and videos without these permissions.");
        builder.setPositiveButton("TURN ON", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // The activity is not finished, so coming back from settings runs onStart again,
                // which re-checks the grants.
                startActivity(intent);
            }
        });
        builder.setNegativeButton("NOPE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        try {
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Codes 0 and 1 are the photo and video preview requests started in onPictureTaken and
            // onVideoTaken. Both return the previewed path and MIME type as extras.
            if (requestCode == 0 || requestCode == 1)
                handleSharedMedia(data.getExtras().getString("camera_shared_content_path_key"), data.getExtras().getString("camera_shared_content_mime_type_key"));
        }
    }

    /**
     * Takes a View so it can act as a click handler; it logs the same close event as onBackPressed
     * and flags the keyboard to reopen before finishing.
     */
    public void onBackButtonPressed(android.view.View view) {
        AnalyticsLogger.getInstance().logEvent("keyboard view", "Camera icon tapped", "camera_icon_tapped", "closed", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        shouldReopenKeyboard = true;
        finish();
    }

    @Override
    public void onBackPressed() {
        AnalyticsLogger.getInstance().logEvent("keyboard view", "Camera icon tapped", "camera_icon_tapped", "closed", System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
        shouldReopenKeyboard = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_camera_activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        controlsView = (KeyboardCameraControlsView) findViewById(R.id.cameraControls);
        cameraView = (CameraView) findViewById(R.id.camera);
        blackCover = findViewById(R.id.blackCover);

        // Captures are routed by the caller: WhatsApp requests skip the preview screens, and all
        // others go through a preview activity for result.
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onCameraError(CameraException exception) {
                super.onCameraError(exception);
                AppUtils2.logError("KeyboardCameraActivity", exception);
            }

            @Override
            public void onPictureTaken(byte[] jpeg) {
                super.onPictureTaken(jpeg);
                AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Captured media", "image_clicked", controlsView.getSettingsJSON(), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                if (isWhatsAppRequest()) {
                    // The JPEG bytes are decoded to a Bitmap and handed to SaveBitmapTask, which
                    // writes a file to the external cache and then calls handleSharedMedia.
                    CameraUtils.decodeBitmap(jpeg, new CameraUtils.BitmapCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            new SaveBitmapTask(KeyboardCameraActivity.this).execute(bitmap);
                        }
                    });
                } else {
                    // The bytes travel through a static setter on the preview activity rather than
                    // as an intent extra; request code 0 marks a photo result.
                    KeyboardCameraPhotoPreviewActivity.setPendingImage(jpeg);
                    Intent galleryIntent = new Intent(KeyboardCameraActivity.this, KeyboardCameraPhotoPreviewActivity.class);
                    galleryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(galleryIntent, 0);
                }
            }

            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);
                AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Captured media", "video_clicked", controlsView.getSettingsJSON(), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                if (isWhatsAppRequest()) {
                    // The video file's absolute path is passed as the content path.
                    handleSharedMedia(video.getAbsolutePath(), Constants.videoMimeType);
                } else {
                    Intent galleryIntent = new Intent(KeyboardCameraActivity.this, KeyboardCameraVideoPreviewActivity.class);
                    galleryIntent.putExtra("video", video.getAbsolutePath());
                    // Request code 1 marks a video preview for onActivityResult.
                    startActivityForResult(galleryIntent, 1);
                }
            }
        });
        // The cover stays up until onResume or the permission result confirms that both
        // permissions are held.
        blackCover.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
        // openKeyboardIntent is created with the instance and never reassigned, so only the flag
        // decides whether the broadcast is sent.
        if (openKeyboardIntent != null && shouldReopenKeyboard) {
            openKeyboardIntent.setAction("com.quadarix.bobbleapp.Action.openKeyboard");
            // setPackage limits delivery of the broadcast to receivers in this app's package.
            openKeyboardIntent.setPackage(BobbleApp.getInstance().getPackageName());
            if (getIntent() != null)
                openKeyboardIntent.putExtra("field_id", getIntent().getIntExtra("field_id", -1));
            sendBroadcast(openKeyboardIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Touches stay disabled and the cover stays shown until onResume sees both grants again.
        controlsView.setTouchEnabled(false);
        blackCover.setVisibility(View.VISIBLE);
        cameraView.stop();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grants are re-read instead of taken from grantResults, so a partial grant still counts
        // as failure. The camera itself is started in onResume, not here.
        if (hasAllPermissions()) {
            controlsView.setTouchEnabled(true);
            blackCover.setVisibility(View.GONE);
        } else {
            // If the system would not show a rationale for both permissions, the settings dialog
            // is offered; otherwise the activity simply finishes.
            if (!shouldShowPermissionRationale())
                showPermissionDeniedDialog();
            else
                finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without both grants nothing starts here, and the cover and disabled controls from
        // onCreate or onPause remain.
        if (hasAllPermissions()) {
            controlsView.setTouchEnabled(true);
            controlsView.resetCapturing();
            cameraView.start();
            blackCover.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from settings without the grants triggers another
        // request.
        if (!hasAllPermissions()) {
            boolean needsCamera = !hasCameraPermission();
            boolean needsAudio = !hasAudioPermission();

            requestCameraPermissions(needsCamera, needsAudio);
        }
    }

    @TargetApi(23)
    private boolean hasAudioPermission() {
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(23)
    private boolean hasCameraPermission() {
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(23)
    private boolean hasAllPermissions() {
        return hasCameraPermission() && hasAudioPermission();
    }

    /**
     * Holds the activity weakly, so the background save does nothing once the activity has been
     * collected.
     */
    private static class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {
        private final WeakReference<KeyboardCameraActivity> activityRef;

        public SaveBitmapTask(KeyboardCameraActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @SuppressLint("SetWorldReadable")
        @Override
        protected Void doInBackground(Bitmap... args) {
            try {
                KeyboardCameraActivity activity = activityRef.get();
                if (activity == null) return null;
                Bitmap bitmap = args[0];
                // A millisecond timestamp in the name keeps successive captures in the external
                // cache apart.
                File file = new File(activity.getExternalCacheDir(), "picture_" + System.currentTimeMillis() + ".png");
                FileOutputStream outputStream = new FileOutputStream(file);
                try {
                    // Writes JPEG at quality 80 into the file, regardless of its extension.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    outputStream.flush();
                } finally {
                    // Closed in finally, so the stream is released even if compress or flush
                    // throws.
                    outputStream.close();
                }
                // ownerOnly false makes the file readable by every app, not just this one.
                file.setReadable(true, false);
                // Called on the background thread, so handleSharedMedia and its finish run off the
                // main thread here.
                activity.handleSharedMedia(file.getPath(), Constants.pngMimeType);
                // Recycled only after handleSharedMedia returns; an exception earlier skips the
                // recycle.
                bitmap.recycle();
            } catch (Exception e) {
                AppUtils2.logError(TAG, e);
            }
            return null;
        }
    }
}
