package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.prefs.KeyboardPref;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;

/** The voice input language chooser the keyboard's mic opens: a language ticked beside the keyboard's own ones is kept for the mic. */
@RunWith(RobolectricTestRunner.class)
public class SelectLanguageActivityTest {

    @Test
    public void aTickedLanguageJoinsTheKeyboardsOwnOnesForTheMic() throws Exception {
        SelectLanguageActivity chooser = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // the list is set once the served languages are asked for on a background thread
        MainLooper.waitFor(() -> ((RecyclerView) chooser.findViewById(R.id.recyclerViewVoiceLanguagesChooser)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView rows = chooser.findViewById(R.id.recyclerViewVoiceLanguagesChooser);
        View hindi = null;
        for (int p = 0; p < rows.getChildCount(); p++) {
            TextView name = rows.getChildAt(p).findViewById(R.id.textVoiceLanguageChooser);
            if ("हिन्दी".contentEquals(name.getText())) hindi = rows.getChildAt(p);
        }
        assertNotNull(hindi);
        hindi.performClick();
        chooser.findViewById(R.id.textDoneVoiceLanguagesChooser).performClick();

        assertTrue(chooser.isFinishing());
        List<String> kept = Arrays.asList(KeyboardPref.getInstance().getMultipleSelectionVoiceLanguage().split(","));
        // the keyboard's own languages were already ticked
        assertEquals(Arrays.asList("English", "मराठी", "हिन्दी"), kept);
        assertEquals("हिन्दी", KeyboardPref.getInstance().getSelectedVoiceLanguage());
    }
}
