package com.quadarix.bobbleapp.languages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.ActiveLanguages;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.languages.layoutpager.LanguagePagerActivity;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The languages screen: a suggested language's layout, picked in its layout pager, joins the keyboard's layouts. */
@RunWith(RobolectricTestRunner.class)
public class LanguageBaseActivityTest {

    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Long> keyboardLayoutIds() {
        List<Long> ids = new ArrayList<>();
        for (LayoutsModel layout : ActiveLanguages.getInstance().getLayouts()) ids.add(layout.getId());
        return ids;
    }

    @Test
    public void aLayoutAddedThroughTheSuggestedLanguagesPagerBecomesOneOfTheKeyboardsLayouts() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        LanguageBaseActivity screen = Robolectric.buildActivity(LanguageBaseActivity.class).setup().get();
        // Marathi's varnmala layout (106) is suggested, not yet on the keyboard
        View marathi = null;
        for (int i = 0; i < 40 && marathi == null; i++) {
            idle();
            RecyclerView suggested = screen.findViewById(R.id.languageSuggestedRecyclerView);
            for (int p = 0; p < suggested.getChildCount(); p++) {
                if (suggested.getChildAt(p).findViewById(R.id.descriptionTextView) != null) marathi = suggested.getChildAt(p);
            }
        }
        assertNotNull(marathi);
        assertFalse(keyboardLayoutIds().contains(106L));

        marathi.performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LanguagePagerActivity.class.getName(), started.intent.getComponent().getClassName());

        LanguagePagerActivity pager = Robolectric.buildActivity(LanguagePagerActivity.class, started.intent).setup().get();
        idle();
        assertEquals("Select मराठी keyboard layouts", ((TextView) pager.findViewById(R.id.language_name_text)).getText().toString());
        RecyclerView layouts = pager.findViewById(R.id.languageLayoutRecyclerView);
        View varnmala = null;
        for (int p = 0; p < layouts.getChildCount(); p++) {
            TextView title = layouts.getChildAt(p).findViewById(R.id.layout_title);
            if ("मराठी".equals(title.getText().toString()) && varnmala == null) varnmala = layouts.getChildAt(p);
        }
        assertNotNull(varnmala);
        varnmala.performClick();
        pager.findViewById(R.id.add_layouts_button).performClick();
        assertTrue(pager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());

        shadowOf(screen).receiveResult(started.intent, shadowOf(pager).getResultCode(), shadowOf(pager).getResultIntent());
        for (int i = 0; i < 40 && !keyboardLayoutIds().contains(106L); i++) idle();
        assertTrue(keyboardLayoutIds().toString(), keyboardLayoutIds().contains(106L));
    }
}
