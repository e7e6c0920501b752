package com.quadarix.bobbleapp.languages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quadarix.bobbleapp.languages.ui.LanguageBaseActivityTest.idle;
import static com.quadarix.bobbleapp.languages.ui.LanguageBaseActivityTest.keyboardLayoutIds;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.languages.layoutpager.AddedLanguagePagerActivity;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The languages screen: an added language's layout pager adds another of its layouts to the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class AddedLanguageLayoutsTest {

    @Test
    public void anotherLayoutTickedInAnAddedLanguagesPagerJoinsTheKeyboard() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        LanguageBaseActivity screen = Robolectric.buildActivity(LanguageBaseActivity.class).setup().get();
        // Marathi is on the keyboard with one layout; its row offers the others
        View marathi = null;
        for (int i = 0; i < 40 && marathi == null; i++) {
            idle();
            RecyclerView added = screen.findViewById(R.id.languageLocalRecyclerView);
            for (int p = 0; p < added.getChildCount(); p++) {
                TextView name = added.getChildAt(p).findViewById(R.id.textView);
                if (name != null && name.getText().toString().contains("Marathi")) marathi = added.getChildAt(p);
            }
        }
        assertNotNull(marathi);
        marathi.performClick();
        idle();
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
        for (int i = 0; i < 40 && !keyboardLayoutIds().contains(other); i++) idle();
        assertTrue(keyboardLayoutIds() + " lacks " + other, keyboardLayoutIds().contains(other));
    }
}
