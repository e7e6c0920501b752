package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import androidx.appcompat.widget.SwitchCompat;
import app.prefs.PrivacyPrefs;
import com.quadarix.bobbleapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The privacy settings screen: safe mode, on by default, goes off only once the dialog's turn-off is tapped. */
@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {

    @Test
    public void switchingSafeModeOffAsksFirstAndKeepingItOnLeavesItOn() {
        PrivacySettingsActivity activity = Robolectric.buildActivity(PrivacySettingsActivity.class).setup().get();
        SwitchCompat safeMode = activity.findViewById(R.id.safe_mode_switch);
        assertTrue(safeMode.isChecked());

        safeMode.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.safe_mode_dialog_cancel_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivacyPrefs.INSTANCE.isSafeModeEnabled());
        assertTrue(safeMode.isChecked());

        safeMode.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.safe_mode_dialog_off_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrivacyPrefs.INSTANCE.isSafeModeEnabled());
        assertFalse(safeMode.isChecked());
    }
}
