package com.quadarix.smart_suggestions.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Button;
import com.quadarix.smart_suggestions.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The contacts permission screen when the user refuses and the system will not ask again: its own dialog offers the
 * app's settings, which open for this app, and the screen closes and reopens the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPermissionActivityTest {

    @Test
    public void aRefusalOffersTheAppsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, ContactPermissionActivity.class)
                .putExtra("PERMISSION", new String[] {Manifest.permission.READ_CONTACTS});
        ActivityController<ContactPermissionActivity> screen = Robolectric.buildActivity(ContactPermissionActivity.class, start).setup();
        screen.get().onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button settings = dialog.findViewById(R.id.contact_done_button);
        assertEquals(app.getString(R.string.smart_suggestions_settings), settings.getText().toString());
        settings.performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.quadarix.bobbleapp.Action.openKeyboard", sent.get(sent.size() - 1).getAction());
    }
}
