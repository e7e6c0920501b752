package com.brirera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import app.prefs.AppSettings;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard camera's photo preview: the photo is saved and, through the camera screen, handed back to the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardCameraPhotoPreviewActivityTest {

    @Test
    public void aPreviewedPhotoIsSavedAndHandedBackToTheKeyboard() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // as the camera screen hands over a taken picture
        KeyboardCameraPhotoPreviewActivity.setPendingImage(jpeg.toByteArray());
        KeyboardCameraPhotoPreviewActivity preview = Robolectric.buildActivity(KeyboardCameraPhotoPreviewActivity.class).setup().get();
        View send = preview.findViewById(R.id.sendButton);
        waitFor(send::hasOnClickListeners);
        send.performClick();
        waitFor(preview::isFinishing);
        // the closing screen may still draw the photo it shows
        ImageView image = preview.findViewById(com.stories.R.id.image);
        assertFalse("shown photo recycled", ((BitmapDrawable) image.getDrawable()).getBitmap().isRecycled());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent result = shadowOf(preview).getResultIntent();
        String path = result.getStringExtra("camera_shared_content_path_key");
        assertTrue(new File(path).length() > 0);
        // the photo is saved as JPEG, and named and typed so
        assertTrue(path, path.endsWith(".jpg"));
        assertEquals("image/jpeg", result.getStringExtra("camera_shared_content_mime_type_key"));

        KeyboardCameraActivity camera = Robolectric.buildActivity(KeyboardCameraActivity.class,
                KeyboardCameraActivityTest.fromKeyboard(RuntimeEnvironment.getApplication())).setup().get();
        camera.onActivityResult(0, Activity.RESULT_OK, result);
        assertTrue(camera.isFinishing());
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        assertEquals(path, prefs.getCameraSharedContentPath().get());
        assertEquals(result.getStringExtra("camera_shared_content_mime_type_key"), prefs.getCameraSharedContentMimeType().get());
    }
}
