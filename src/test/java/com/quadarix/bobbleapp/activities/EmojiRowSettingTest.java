package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keyboard settings list: the emoji and number row switched off is gone from the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class EmojiRowSettingTest {

    @Test
    public void theEmojiNumberRowSwitchedOffLeavesTheKeyboard() {
        KeyboardSettingsActivity settings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView rows = settings.findViewById(R.id.settingsRecyclerView);
        View emojiRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.textView);
            if (label != null && settings.getString(R.string.emojinumberrow).contentEquals(label.getText())) {
                emojiRow = rows.getChildAt(i).findViewById(R.id.switchButton);
            }
        }
        assertNotNull(emojiRow);
        emojiRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        assertFalse(keyboard.inputView.findViewById(R.id.emojiNumberView).isShown());
    }
}
