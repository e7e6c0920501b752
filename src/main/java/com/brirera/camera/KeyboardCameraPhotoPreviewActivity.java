/*
 * Shows a captured photo handed over through a static byte array. On send, it writes the photo as
 * a JPEG in the external cache, cropped to the zoomed area if any, and returns the path and MIME
 * type as the activity result. setPendingImage must be called before the activity starts; without
 * bytes it finishes at once. Decoding goes through CameraUtils.decodeBitmap, and the send button
 * is wired only once the bitmap is ready. From then on, a background SaveBitmapTask does the
 * writing and finishes the activity.
 */
package com.brirera.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.otaliastudios.cameraview.CameraUtils;
import com.quadarix.bobbleapp.R;

import app.analytics.AnalyticsLogger;

import app.util.AppUtils2;
import app.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import androidx.appcompat.app.AppCompatActivity;

public class KeyboardCameraPhotoPreviewActivity extends AppCompatActivity {
    /**
     * Shared across instances, and nothing in this class clears it, so a later launch shows the
     * same photo until setPendingImage replaces it.
     */
    private static byte[] pendingImageBytes;

    private KeyboardCameraTouchImageView previewView;
    private View sendButton;
    private ProgressBar progressBar;
    /**
     * Guards the send button so repeated taps start only one save.
     */
    private Boolean sending;
	private static final String TAG = KeyboardCameraPhotoPreviewActivity.class.getSimpleName();
	/**
	 * Logs the dismissal with the time in Unix seconds and closes without setting a result.
	 */
	public void onBackButtonPressed(View v) {
		AnalyticsLogger.getInstance().logEvent("Keyboard camera screen",
				"Crossed media",
				"image_crossed", "",
				System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
		finish();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_camera_photo_preview);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Portrait is locked only below Android O; from O on, the orientation is left as declared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        previewView = findViewById(com.stories.R.id.image);
        progressBar = findViewById(R.id.progressBarSharing);
        sendButton = findViewById(R.id.sendButton);
        progressBar.setVisibility(View.GONE);
        sending = false;

        // With nothing to show, the screen closes before decoding starts.
        if (KeyboardCameraPhotoPreviewActivity.pendingImageBytes == null) {
            finish();
            return;
        }

        CameraUtils.decodeBitmap(KeyboardCameraPhotoPreviewActivity.pendingImageBytes, new CameraUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(final Bitmap bitmap) {
                previewView.setImageBitmap(bitmap);
                // The listener is attached inside the callback, so taps before decoding finishes
                // do nothing.
                sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!sending) {
                            sending = true;
                            progressBar.setVisibility(View.VISIBLE);
                            SaveBitmapTask task = new SaveBitmapTask(KeyboardCameraPhotoPreviewActivity.this, previewView.isZoomed(), previewView.getZoomedRect());
                            task.execute(bitmap);
                        }
                    }
                });
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The shown photo is recycled only once the screen is gone, as the view may draw it until then.
        if (previewView.getDrawable() instanceof BitmapDrawable) {
            ((BitmapDrawable) previewView.getDrawable()).getBitmap().recycle();
        }
        super.onDestroy();
    }
	private static class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {

		/**
		 * Weak so a pending save does not keep a closed activity alive; if it has been collected,
		 * the task returns without writing.
		 */
		private final WeakReference<KeyboardCameraPhotoPreviewActivity> activityRef;
		private final boolean cropped;
		private final RectF cropRect;

		public SaveBitmapTask(KeyboardCameraPhotoPreviewActivity activity, boolean cropped, RectF rect) {
			// only retain a weak reference to the activity
			activityRef = new WeakReference<KeyboardCameraPhotoPreviewActivity>(activity);
			this.cropped = cropped;
			this.cropRect = rect;
		}

		@SuppressLint({"SetWorldReadable"})
		@Override
		protected Void doInBackground(Bitmap... params) {
			try {
				Activity activity = activityRef.get();
				if (activity == null) return null;

				Bitmap bitmap = params[0];
				// The name embeds the current time in milliseconds, so successive saves get
				// distinct files.
				File pictureFile = new File(activity.getExternalCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");

				FileOutputStream outputStream = new FileOutputStream(pictureFile);
				try {
				// The crop rect is in fractions of the image: for a 4000x3000 photo with left
				// 0.25, top 0.1, width 0.5 and height 0.5, the crop starts at (1000, 300) and is
				// 2000x1500.
				if (cropped) {
					AnalyticsLogger.getInstance().logEvent("Keyboard camera screen", "Crop media",
							"image_cropped", "", System.currentTimeMillis() / 1000,
							Constants.StepCount.THREE);
					// crop the image
					Bitmap croppedBitmap = Bitmap.createBitmap(bitmap,
							(int) (bitmap.getWidth() * cropRect.left),
							(int) (bitmap.getHeight() * cropRect.top),
							(int) (bitmap.getWidth() * cropRect.width()),
							(int) (bitmap.getHeight() * cropRect.height()));

					// write to file
					croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

					// cleanup
					croppedBitmap.recycle();
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
				}

				outputStream.flush();
				} finally {
					// Closed in finally, so the stream is released even if compressing throws.
					outputStream.close();
				}
				// The false second argument makes the file readable by every app, not only the
				// owner, so whoever gets the path can open it.
				pictureFile.setReadable(true, false);

				// The result carries the file path and the JPEG MIME type under the same keys the
				// video preview uses.
				Intent intent = new Intent();
				intent.putExtra("camera_shared_content_path_key", pictureFile.getAbsolutePath());
				intent.putExtra("camera_shared_content_mime_type_key", Constants.jpegMimeType);
				activity.setResult(Activity.RESULT_OK, intent);

				activity.finish();
			} catch (Exception e) {
				AppUtils2.logError(TAG, e);
			}

			return null;
		}
	}
    /**
     * Stores the photo bytes for the next launch; call it before starting the activity.
     */
    public static void setPendingImage(byte[] imageBytes) {
        pendingImageBytes = imageBytes;
    }
}
