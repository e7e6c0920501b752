package com.quadarix.bobblesdk.headcreation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.language.KeyboardOnEditor;
import com.quadarix.bobblesdk.headcreation.R;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Head creation's selfie camera on a device without a camera: a capture fails and the error screen says so. */
@RunWith(RobolectricTestRunner.class)
public class HeadCreationCameraTest {

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aSelfieWithoutACameraEndsOnTheErrorScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HeadCreationActivity head = Robolectric.buildActivity(HeadCreationActivity.class,
                HeadCreationActivity.Companion.createIntent(false, false, "test", null).setClass(app, HeadCreationActivity.class))
                .setup().get();
        TextView title = head.findViewById(R.id.title);
        assertEquals(app.getString(R.string.screen_title_camera), title.getText().toString());

        // a tap counts once half a second has passed since the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        head.findViewById(R.id.captureButton).performClick();
        waitFor(() -> app.getString(R.string.error_found).equals(title.getText().toString()));
        TextView errorTitle = head.findViewById(R.id.error_logo).findViewById(R.id.error_title);
        assertEquals(app.getString(R.string.server_is_down), errorTitle.getText().toString());
        // the error screen has shown the stored error and clears it
        assertNull(head.getState().getError());
    }

    @Test
    public void withoutACameraTheCameraScreenStopsItsLoadingSpinner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HeadCreationActivity head = Robolectric.buildActivity(HeadCreationActivity.class,
                HeadCreationActivity.Companion.createIntent(false, false, "test", null).setClass(app, HeadCreationActivity.class))
                .setup().get();
        // the camera cannot be bound: the spinner over the preview goes away instead of turning for ever
        waitFor(() -> head.findViewById(R.id.preview_loading).getVisibility() == View.GONE);
    }
}
