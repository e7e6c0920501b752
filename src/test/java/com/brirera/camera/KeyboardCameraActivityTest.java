package com.brirera.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.quadarix.bobbleapp.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The keyboard camera on a device without a camera: its permissions, its screen, and the way back to the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardCameraActivityTest {

    /** The intent that the keyboard's camera icon sends, from a chat app that takes photos back directly. */
    static Intent fromKeyboard(Application app) {
        return new Intent(app, KeyboardCameraActivity.class)
                .putExtra("is_photo_direct_share_supported_key", true)
                .putExtra("is_video_direct_share_supported_key", false)
                .putExtra("app_package_name_key", "com.example.chat")
                .putExtra("field_id", 7);
    }

    @Test
    public void asksForPermissionsThenWithoutACameraKeepsItsControlsAndBackReopensTheKeyboard() {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardCameraActivity refused = Robolectric.buildActivity(KeyboardCameraActivity.class, fromKeyboard(app)).setup().get();
        assertEquals(View.VISIBLE, refused.findViewById(R.id.blackCover).getVisibility());
        String[] asked = shadowOf(refused).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), List.of(asked));
        refused.onRequestPermissionsResult(16, asked, new int[] {-1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Permission Error", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // allowed: the camera stand-in reports that there is none; the screen logs it and keeps its controls
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<KeyboardCameraActivity> controller = Robolectric.buildActivity(KeyboardCameraActivity.class, fromKeyboard(app)).setup();
        KeyboardCameraActivity camera = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, camera.findViewById(R.id.blackCover).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.captureButton).getVisibility());
        assertFalse(camera.isFinishing());

        camera.onBackPressed();
        controller.pause().stop().destroy();
        Intent reopen = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.quadarix.bobbleapp.Action.openKeyboard".equals(i.getAction())).findFirst().orElse(null);
        assertNotNull(reopen);
        assertEquals(7, reopen.getIntExtra("field_id", -1));
    }
}
