package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.commonsware.cwac.camera.CameraView;
import com.quadarix.bobbleapp.R;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The keyboard's camera key with the keyboard camera off: the camera screen asks for the camera first, then shows its preview. */
@RunWith(RobolectricTestRunner.class)
public class BobbleCameraActivityTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theCameraKeyOpensTheCameraWhichTurnsOnOnceTheCameraIsAllowed() {
        Application app = RuntimeEnvironment.getApplication();
        new KeyboardOnEditor();
        KeyboardSwitcher.getInstance().toggleCamera();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BobbleCameraActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<BobbleCameraActivity> camera = Robolectric.buildActivity(BobbleCameraActivity.class, opened).setup();
        View permission = camera.get().findViewById(R.id.permission_layout);
        assertEquals(View.VISIBLE, permission.getVisibility());
        camera.get().findViewById(R.id.button_turn_on).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(camera.get()).getNextStartedActivityForResult();
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), ask.intent.getStringArrayListExtra("request_permission"));

        // the permission screen asks, and the user allows the camera
        PermissionCheckerActivity checker = Robolectric.buildActivity(PermissionCheckerActivity.class, ask.intent).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(checker).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        checker.onRequestPermissionsResult(shadowOf(checker).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(checker.isFinishing());

        shadowOf(camera.get()).receiveResult(ask.intent, shadowOf(checker).getResultCode(), null);
        assertEquals(View.GONE, camera.get().findViewById(R.id.permission_layout).getVisibility());
    }

    @Test
    public void theCameraAllowedInTheSystemSettingsTurnsOnOnReturn() {
        ActivityController<BobbleCameraActivity> camera = Robolectric.buildActivity(BobbleCameraActivity.class).setup();
        View permission = camera.get().findViewById(R.id.permission_layout);
        assertEquals(View.VISIBLE, permission.getVisibility());

        // the user leaves for the app's settings and allows the camera there
        camera.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.restart().start().resume();
        assertEquals(View.GONE, camera.get().findViewById(R.id.permission_layout).getVisibility());
    }

    @Test
    public void leavingTheScreenGivesTheCameraBackAndReturningOpensItAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<BobbleCameraActivity> camera = Robolectric.buildActivity(BobbleCameraActivity.class).setup();
        ViewGroup preview = camera.get().findViewById(R.id.camera_preview);
        assertTrue(preview.getChildAt(0) instanceof CameraView);

        // home: the screen is stopped
        camera.pause().stop();
        assertEquals(0, preview.getChildCount());

        camera.restart().start().resume();
        assertTrue(preview.getChildAt(0) instanceof CameraView);
    }
}
