package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.util.KeyboardPrefs;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keyboard settings screen: the key border switch turns the keyboard's key borders on. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardSettingsActivityTest {

    @Test
    public void theKeyBorderSwitchTurnsKeyBordersOnForTheKeyboard() {
        KeyboardSettingsActivity activity = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView rows = activity.findViewById(R.id.settingsRecyclerView);
        View keyBorder = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.textView);
            if (label != null && activity.getString(R.string.key_border).contentEquals(label.getText())) {
                keyBorder = rows.getChildAt(i).findViewById(R.id.switchButton);
            }
        }
        assertNotNull(keyBorder);
        assertFalse(KeyboardPrefs.getBoolean("keyBorderEnabled"));

        keyBorder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KeyboardPrefs.getBoolean("keyBorderEnabled"));
    }
}
