package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.os.Looper;
import android.provider.Settings;
import androidx.recyclerview.widget.RecyclerView;
import app.analytics.ThemeManager;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The themes screen: a tile tapped in "My themes" becomes the theme the keyboard draws with. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void tappingTheDarkThemeInMyThemesMakesItTheKeyboardsTheme() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "marathi.keyboard.marathi.stickers.app/com.quadarix.bobbleapp.services.BrireRa");
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        idle();
        // in light mode the keyboard starts on the white theme
        assertEquals(67, ThemeManager.getInstance().getCurrentTheme().getThemeId());

        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        RecyclerView categories = null;
        RecyclerView.ViewHolder tile = null;
        for (int i = 0; i < 40 && tile == null; i++) {
            idle();
            Thread.sleep(50);
            categories = activity.findViewById(R.id.keyboard_themes_recycler_view_fragment);
            RecyclerView.ViewHolder myThemes = categories.findViewHolderForAdapterPosition(0);
            if (myThemes == null) continue;
            RecyclerView tiles = myThemes.itemView.findViewById(R.id.each_section_themes);
            // tile 0 creates a theme from a photo; then the seeded white (67) and dark (801) themes
            tile = tiles.findViewHolderForAdapterPosition(2);
        }
        assertNotNull(tile);
        tile.itemView.findViewById(R.id.themes).performClick();
        idle();

        assertEquals(801, (int) BobbleApp.getInstance().getPrefs().currentThemeId().get());
        // the theme applies as the app's start work settles
        waitFor(() -> ThemeManager.getInstance().getCurrentTheme().getThemeId() == 801);
        // the keyboard reads the theme again when it comes up on the next field
        keyboard.reopen();
        idle();
        assertEquals(801, ThemeManager.getInstance().getCurrentTheme().getThemeId());
    }
}
