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
import app.sdkbridge.CrossAppInterfaceImpl;
import com.quadarix.bobbleapp.R;
import java.io.File;
import java.nio.file.Files;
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
        stubserver.ApiServer server = stubserver.ApiServer.start(0, new File("stubs/server/data"), Files.createTempDirectory("server").toFile());
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
        try {
            SelectLanguageActivity chooser = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
            // the list is set once the served languages are asked for on a background thread
            MainLooper.waitFor(() -> ((RecyclerView) chooser.findViewById(R.id.recyclerViewVoiceLanguagesChooser)).getAdapter() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            RecyclerView rows = chooser.findViewById(R.id.recyclerViewVoiceLanguagesChooser);
            // the served five, not the eleven the app keeps for when the server can't be reached
            assertEquals(5, rows.getAdapter().getItemCount());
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
        } finally {
            server.stop();
            System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
        }
    }
}
