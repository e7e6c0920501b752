package com.quadarix.bobbleapp.languages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quadarix.bobbleapp.languages.ui.LanguageBaseActivityTest.idle;
import static com.quadarix.bobbleapp.languages.ui.LanguageBaseActivityTest.keyboardLayoutIds;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.languages.layoutpager.AddedLanguagePagerActivity;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import testing.MainLooper;

/** The languages screen: an added language's layout pager adds another of its layouts to the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class AddedLanguageLayoutsTest {

    @Test
    public void anotherLayoutTickedInAnAddedLanguagesPagerJoinsTheKeyboard() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // as on a device, a system keyboard is the default input method
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        LanguageBaseActivity screen = Robolectric.buildActivity(LanguageBaseActivity.class).setup().get();
        // Marathi is on the keyboard with one layout; its row offers the others
        View[] found = new View[1];
        MainLooper.waitFor(() -> {
            RecyclerView added = screen.findViewById(R.id.languageLocalRecyclerView);
            for (int p = 0; p < added.getChildCount(); p++) {
                TextView name = added.getChildAt(p).findViewById(R.id.textView);
                if (name != null && name.getText().toString().contains("Marathi")) found[0] = added.getChildAt(p);
            }
            return found[0] != null;
        }, Duration.ofMillis(300));
        View marathi = found[0];
        assertNotNull(marathi);
        // the screen takes a tap within half a second (of real time) of its opening for a double tap
        Thread.sleep(500);
        marathi.performClick();
        // the pager opens once the language's layouts are read on a background thread
        MainLooper.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddedLanguagePagerActivity.class.getName(), started.intent.getComponent().getClassName());
        List<LayoutsModel> offered = started.intent.getParcelableArrayListExtra("layout_model_key");
        long other = offered.get(1).getId();
        assertFalse(keyboardLayoutIds().contains(other));

        AddedLanguagePagerActivity pager = Robolectric.buildActivity(AddedLanguagePagerActivity.class, started.intent).setup().get();
        idle();
        RecyclerView layouts = pager.findViewById(R.id.languageLayoutRecyclerView);
        layouts.getChildAt(1).performClick();
        pager.findViewById(R.id.add_layouts_button).performClick();
        assertTrue(pager.isFinishing());

        shadowOf(screen).receiveResult(started.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        MainLooper.waitFor(() -> keyboardLayoutIds().contains(other), Duration.ofMillis(300));
        assertTrue(keyboardLayoutIds() + " lacks " + other, keyboardLayoutIds().contains(other));
    }
}
