/*
 * Previews a photo handed over through the static pendingBitmap, lets the user zoom it, and saves
 * it as a JPEG in the app's public Pictures folder. onCreate takes an immutable copy of the
 * pending bitmap under bitmapLock, recycles the original, and at once starts a background save of
 * the full picture. Tapping send starts a second save of the zoomed region to the same file, and
 * that task sets the OK result with the path and MIME type and closes the activity. Saves are
 * serialized on saveLock, onDestroy recycles the bitmaps, and immersive mode is reapplied on
 * resume and on focus gain.
 */
package com.brirera.moments.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.brirera.moments.views.common.TouchImageView;
import com.quadarix.bobbleapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

import app.util.Constants;
import app.util.MediaUtils;

public class PhotoPreview extends AppCompatActivity {
    /**
     * Guards the static pendingBitmap both while it is handed over in onCreate and while it is
     * cleaned up in onDestroy.
     */
    private static final Object bitmapLock = new Object();
    /**
     * Because this lock is static, every SaveBitmapTask from any instance writes one file at a
     * time; the automatic save and the send save both target outputFile and must not interleave.
     */
    private static final Object saveLock = new Object();
    private static Bitmap pendingBitmap;
    private TouchImageView imageView;
    private Bitmap bitmap;
    private ProgressBar progressBar;
    private View sendButton;
    /**
     * Set on the first send tap and not cleared in this class, so later taps start no further
     * save.
     */
    private Boolean saving;
    /**
     * Chosen once per onCreate, so the automatic save and the send save write the same file and
     * the second replaces the first.
     */
    private File outputFile;

    private void applyImmersiveMode() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = 1.0f;
        getWindow().setAttributes(attributes);

        View decorView = getWindow().getDecorView();
        int uiOptions =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Returns the BrireRa folder under the given public directory. mkdirs leaves an
     * existing folder as it is.
     */
    public static final File getAppDirectory(String dir) {
        File folder = new File(MediaUtils.getPublicDir(dir), "BrireRa");
        folder.mkdirs();
        return folder;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyImmersiveMode();
        setContentView(R.layout.moments_photo_preview);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);

        imageView = (TouchImageView) findViewById(com.stories.R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.progressBarSharing);
        sendButton = findViewById(R.id.sendButton);
        progressBar.setVisibility(View.GONE);
        saving = false;
        // The name carries the creation time in milliseconds; for example, a time of 1234 gives
        // picture_1234.jpeg inside the BrireRa folder.
        outputFile = new File(getAppDirectory(Environment.DIRECTORY_PICTURES), "picture_" + System.currentTimeMillis() + ".jpeg");


        // If nothing is pending, the activity closes before any view is used. Otherwise an
        // immutable copy is kept, and the source is recycled and cleared so the static field holds
        // no bitmap after the handoff.
        synchronized (bitmapLock) {
            Bitmap source = pendingBitmap;
            if (source == null) {
                finish();
                return;
            }

            bitmap = source.copy(source.getConfig(), false);
            Bitmap oldBitmap = pendingBitmap;
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
                pendingBitmap = null;
            }
        }

        try {
            imageView.setImageBitmap(bitmap);
            sendButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!saving) {
                                saving = true;
                                progressBar.setVisibility(View.VISIBLE);
                                // Uses the zoom state at the moment of the tap; with
                                // shareAfterSave true, the task sets the result and finishes once
                                // the file is written.
                                new SaveBitmapTask(PhotoPreview.this, imageView.isZoomed(), imageView.getZoomedRect(), true, outputFile, getApplication()).execute(bitmap);
                            }
                        }
                    });
            // Runs straight away with the initial zoom state and shareAfterSave false, so the
            // picture is saved and scanned even if send is never tapped.
            new SaveBitmapTask(PhotoPreview.this, imageView.isZoomed(), imageView.getZoomedRect(), false, outputFile, getApplication()).execute(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles any bitmap still in the static field and this instance's copy, freeing their
        // pixel memory instead of waiting for garbage collection.
        synchronized (bitmapLock) {
            Bitmap oldBitmap = pendingBitmap;
            if (oldBitmap != null) {
                oldBitmap.recycle();
                pendingBitmap = null;
            }
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyImmersiveMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
            applyImmersiveMode();
    }

    public void onBackButtonPressed(View view) {
        finish();
    }

    /**
     * A static nested class that holds the activity only weakly, so a pending save does not keep a
     * closed activity in memory; the application context passed in is used for the media scan.
     */
    private static class SaveBitmapTask extends AsyncTask<Bitmap, Void, Void> {

        private final WeakReference<PhotoPreview> previewRef;
        private final boolean cropped;
        private final RectF cropRect;
        private final boolean shareAfterSave;
        private final File file;
        private final Context context;

        public SaveBitmapTask(PhotoPreview preview, boolean cropped, RectF cropRect, boolean shareAfterSave, File file, Context context) {
            previewRef = new WeakReference<>(preview);
            this.cropped = cropped;
            this.cropRect = cropRect;
            this.shareAfterSave = shareAfterSave;
            this.file = file;
            this.context = context;
        }

        @SuppressLint("SetWorldReadable")
        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            synchronized (saveLock) {
                try {
                    // If the activity has been collected, the task exits without writing anything.
                    PhotoPreview preview = previewRef.get();
                    if (preview == null) {
                        return null;
                    }

                    Bitmap toSave = bitmaps[0];
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                    if (cropped) {
                        // cropRect is read as fractions of the bitmap size. For a 1000x800 bitmap
                        // with left 0.25, top 0.1, right 0.75 and bottom 0.6, this crops from x
                        // 250, y 80, with width 500 and height 400; the casts truncate toward
                        // zero.
                        Bitmap cropped = Bitmap.createBitmap(toSave, (int) (toSave.getWidth() * cropRect.left), (int) (toSave.getHeight() * cropRect.top), (int) (toSave.getWidth() * cropRect.width()), (int) (toSave.getHeight() * cropRect.height()));
                        // Compresses at quality 80 of 100; the temporary crop is recycled straight
                        // after compression.
                        cropped.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        cropped.recycle();
                    } else {
                        toSave.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    }
                    out.flush();
                    } finally {
                        out.close();
                    }

                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{Constants.jpegMimeType}, null);
                    // Only the send task returns a result, and it uses the absolute path of the
                    // file it just wrote.
                    if (shareAfterSave) {
                        Intent result = new Intent();
                        result.putExtra("camera_shared_content_path_key", file.getAbsolutePath());
                        result.putExtra("camera_shared_content_mime_type_key", Constants.jpegMimeType);
                        preview.setResult(Activity.RESULT_OK, result);
                        preview.finish();
                    }

                } catch (Exception e) {
                    // Any failure, including a file or crop error, is printed and swallowed, so no
                    // result is set and the activity stays open.
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
