package com.brirera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import com.quadarix.bobbleapp.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The keyboard camera's video preview: the video goes back to the camera screen, which offers it to share. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardCameraVideoPreviewActivityTest {

    @Test
    public void aPreviewedVideoIsOfferedToShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getExternalCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        KeyboardCameraVideoPreviewActivity preview = Robolectric.buildActivity(KeyboardCameraVideoPreviewActivity.class,
                new Intent(app, KeyboardCameraVideoPreviewActivity.class).putExtra("video", video.getAbsolutePath())).setup().get();
        preview.findViewById(R.id.sendButton).performClick();
        assertTrue(preview.isFinishing());
        Intent result = shadowOf(preview).getResultIntent();
        assertEquals(video.getAbsolutePath(), result.getStringExtra("camera_shared_content_path_key"));

        // this chat app takes no video back directly, so the camera screen offers it to share
        KeyboardCameraActivity camera = Robolectric.buildActivity(KeyboardCameraActivity.class,
                KeyboardCameraActivityTest.fromKeyboard(app)).setup().get();
        camera.onActivityResult(1, Activity.RESULT_OK, result);
        assertTrue(camera.isFinishing());
        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull(share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
