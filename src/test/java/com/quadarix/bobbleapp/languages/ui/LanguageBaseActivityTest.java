package com.quadarix.bobbleapp.languages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.language.LanguageSyncManager;
import app.language.ui.LanguageAdapter2;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.languages.layoutpager.LanguagePagerActivity;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import data.layouts.LayoutRepository;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import testing.MainLooper;

/** The languages screen: a suggested language's layout, picked in its layout pager, joins the keyboard's layouts; a search that finds nothing offers to request the language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageBaseActivityTest {

    @Before
    public void aSystemKeyboardIsTheDefault() {
        // as on a device, a system keyboard is the default input method
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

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
        View[] found = new View[1];
        MainLooper.waitFor(() -> {
            RecyclerView suggested = screen.findViewById(R.id.languageSuggestedRecyclerView);
            for (int p = 0; p < suggested.getChildCount(); p++) {
                if (suggested.getChildAt(p).findViewById(R.id.descriptionTextView) != null) found[0] = suggested.getChildAt(p);
            }
            return found[0] != null;
        }, Duration.ofMillis(300));
        View marathi = found[0];
        assertNotNull(marathi);
        assertFalse(keyboardLayoutIds().contains(106L));

        // the screen takes a tap within half a second (of real time) of its opening for a double tap
        Thread.sleep(500);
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
        MainLooper.waitFor(() -> keyboardLayoutIds().contains(106L), Duration.ofMillis(300));
        assertTrue(keyboardLayoutIds().toString(), keyboardLayoutIds().contains(106L));
    }

    @Test
    public void aSearchWithNoMatchOffersARequestThatTheServerReceivesAndAMatchShowsTheListsAgain() throws Exception {
        File work = Files.createTempDirectory("server").toFile();
        stubserver.ApiServer server = stubserver.ApiServer.start(0, new File("stubs/server/data"), work);
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
        try {
            DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
            // the served languages, Hindi among them, are synced as the keyboard's start syncs them
            LanguageSyncManager.getInstance().fetchLanguageSchema(true, false);
            MainLooper.waitFor(() -> LayoutRepository.getInstance().getLayout(202) != null);
            LanguageBaseActivity screen = Robolectric.buildActivity(LanguageBaseActivity.class).setup().get();
            // Hindi, not yet downloaded, is among the suggested languages once they are read
            RecyclerView suggested = screen.findViewById(R.id.languageSuggestedRecyclerView);
            MainLooper.waitFor(() -> ((LanguageAdapter2) suggested.getAdapter()).getLanguages().stream().anyMatch(l -> l.getName().contains("Hindi")));
            screen.findViewById(R.id.searchIcon).performClick();
            EditText search = screen.findViewById(R.id.mLanguageSearchEdit);
            search.setText("Klingon");
            View noResult = screen.findViewById(R.id.noLanguageResultView);
            assertTrue(noResult.isShown());
            assertTrue(screen.findViewById(R.id.btRequest2).isShown());

            screen.findViewById(R.id.btRequest2).performClick();
            MainLooper.waitFor(() -> screen.findViewById(R.id.requestLangSuccess2).isShown());
            // the Request button goes with the not-found view once the request is sent
            assertFalse(screen.findViewById(R.id.btRequest2).isShown());
            com.google.gson.JsonObject sent = server.state("feedback").getAsJsonArray("feedback").get(0).getAsJsonObject();
            assertEquals("languageRequest", sent.get("type").getAsString());
            assertEquals("Klingon", sent.get("message").getAsString());

            search.setText("hin");
            assertFalse(noResult.isShown());
            assertTrue(suggested.isShown());
        } finally {
            server.stop();
            System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
        }
    }
}
