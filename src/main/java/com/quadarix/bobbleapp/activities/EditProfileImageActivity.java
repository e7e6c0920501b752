/*
 * Shows the image picked on the edit screen in a square crop view, lets the user rotate it and
 * saves the crop in the background. Done hands the work to a SaveProfileImageTask on a common
 * worker thread. Runnables posted back to the main thread then either return the saved path and
 * finish, or cancel.
 */
package com.quadarix.bobbleapp.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.imagecropper.CropView;

import app.task.ThreadManager;
import app.util.AppUtils2;
import app.util.Constants;
import app.util.ImageUtils;
import app.util.OrientationSizer;

public class EditProfileImageActivity extends AppCompatActivity {

    private Bitmap originalBitmap;
    CropView cropView;
    Context context;

    public Bitmap loadBitmap() {
        // Decodes the picked URI as a sampled bitmap bounded by the real screen width and the
        // keyboard height, which keeps memory use down for large photos.
        Uri uri = (Uri) (getIntent().hasExtra(Constants.imageUriKey) ? getIntent().getParcelableExtra(Constants.imageUriKey) : "");
        Point p = AppUtils2.getRealScreenSize(getApplicationContext());
        return ImageUtils.decodeSampledUri(uri, p.x, OrientationSizer.getKeyboardHeight(getApplicationContext()), getApplicationContext());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_image);
        context = BobbleApp.getInstance().getApplicationContext();
        cropView = findViewById(R.id.image_cropper);
        // A ratio of 1.0 gives a square crop area, padded by 40 inside the overlay.
        cropView.setViewportRatio(1.0f);
        cropView.setViewportOverlayPadding(40);
        originalBitmap = loadBitmap();
        cropView.setImageBitmap(originalBitmap);
    }

    /**
     * Disables the layout and the button before the background save starts, so a second save
     * cannot be queued while the first is running.
     */
    public void onDoneTapped(View v) {
        RelativeLayout mainLayout = findViewById(R.id.mainLayout);
        ProgressBar saveProgressBar = findViewById(R.id.saveProgressBar);
        mainLayout.setClickable(false);
        v.setEnabled(false);
        saveProgressBar.setVisibility(View.VISIBLE);
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new SaveProfileImageTask(this, saveProgressBar, v));
    }

    public void onCancelTapped(View v) {
        finish();
    }

    /**
     * Each tap rotates the current bitmap another 90 degrees, so rotations accumulate. For
     * example, three taps give a turn of 270 degrees. Any failure, such as running out of memory,
     * closes the screen.
     */
    public void onRotateTapped(View v) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(),
                    matrix, true);
            cropView.setImageBitmap(originalBitmap);
        } catch (Exception e) {
            onCancelTapped(v);
        }
    }
}
