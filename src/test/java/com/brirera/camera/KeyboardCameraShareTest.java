package com.brirera.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.BobbleApp;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The keyboard's camera, opened from a chat's field: the photo it sends comes back to the keyboard and goes to the chat. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardCameraShareTest {

    @Test
    public void aPhotoSentFromTheKeyboardCameraArrivesInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BobbleApp.getInstance().getPrefs().keyboardCameraEnabled().put(true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        // the chat's field takes images, as a messaging app's does
        keyboard.editorInfo.contentMimeTypes = new String[]{"image/*"};
        KeyboardSwitcher.getInstance().toggleCamera();
        ActivityController<KeyboardCameraActivity> camera =
                Robolectric.buildActivity(KeyboardCameraActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // the preview screen hands back the photo taken (the camera here is a stand-in that takes none)
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(camera.get()).callOnActivityResult(0, Activity.RESULT_OK, new Intent()
                .putExtra("camera_shared_content_path_key", photo.getPath())
                .putExtra("camera_shared_content_mime_type_key", "image/png"));
        camera.pause().stop().destroy();
        // the keyboard takes the photo on the camera's way out and shares it to the chat
        waitFor(() -> BobbleApp.getInstance().getPrefs().getCameraSharedContentPath().get().isEmpty());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("photo.png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }
}
