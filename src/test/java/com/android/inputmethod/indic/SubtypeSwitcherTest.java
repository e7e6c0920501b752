package com.android.inputmethod.indic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.inputmethod.InputMethodSubtype;
import app.analytics.LanguageResources;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import data.layouts.LayoutRepository;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a seeded language layout gives the keyboard the subtype (locale and layout set) to load. */
@RunWith(RobolectricTestRunner.class)
public class SubtypeSwitcherTest {

    private static InputMethodSubtype choose(long layoutId) {
        LanguageResources.getInstance().saveKeyboardLanguage(LayoutRepository.getInstance().getLayout(layoutId));
        return SubtypeSwitcher.getInstance().getCurrentSubtype();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void eachMarathiLayoutAndEnglishSwitchTheSubtype() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        SubtypeSwitcher.init(RuntimeEnvironment.getApplication());
        InputMethodSubtype varnmala = choose(106);
        assertEquals("mr_IN", varnmala.getLocale());
        assertEquals("varnamala_marathi", varnmala.getExtraValueOf("KeyboardLayoutSet"));
        assertEquals("hindi", choose(107).getExtraValueOf("KeyboardLayoutSet"));
        assertEquals("qwerty", choose(105).getExtraValueOf("KeyboardLayoutSet"));
        InputMethodSubtype english = choose(135);
        assertEquals("en", SubtypeSwitcher.getInstance().getCurrentSubtypeLocale().getLanguage());
        assertNull(english.getExtraValueOf("KeyboardLayoutSet"));
    }

    @Test
    public void aSlovakLayoutSwitchesToTheSlovakLocale() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        SubtypeSwitcher.init(RuntimeEnvironment.getApplication());
        LayoutsModel slovak = new LayoutsModel(LayoutRepository.getInstance().getLayout(135));
        slovak.setLanguageCode("sk_SK");
        LanguageResources.getInstance().saveKeyboardLanguage(slovak);
        assertEquals("sk_SK", SubtypeSwitcher.getInstance().getCurrentSubtype().getLocale());
    }
}
