package com.android.inputmethod.indic;

import static app.language.KeyboardOnEditor.type;
import static com.quadarix.bobbleapp.activities.DeleteLearnedWordsTest.strip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The words the keyboard learned stay through a language switch and a new keyboard service, until they are deleted. */
@RunWith(RobolectricTestRunner.class)
public class LearnedWordsKeptTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aTypedWordIsSuggestedAfterSwitchingLanguageAndBackAndInANewServiceUntilDeleted() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        type("namaste ");
        keyboard.ime.switchLanguage();
        KeyboardOnEditor.idle();
        keyboard.ime.switchLanguage();
        KeyboardOnEditor.idle();
        assertEquals("en", ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode());
        type("nam");
        assertTrue("after the switch back " + strip(keyboard), strip(keyboard).contains("namaste"));

        keyboard.ime.onDestroy();
        KeyboardOnEditor again = new KeyboardOnEditor();
        type("nam");
        assertTrue("in a new service " + strip(again), strip(again).contains("namaste"));

        // Delete learned words in the privacy settings empties the store too
        again.ime.deleteLearnedWords();
        again.ime.onDestroy();
        KeyboardOnEditor afterDeletion = new KeyboardOnEditor();
        type("nam");
        assertFalse("after deletion " + strip(afterDeletion), strip(afterDeletion).contains("namaste"));
    }

    @Test
    public void aWordThatFollowedAnotherIsPredictedAfterItTheNextTime() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        type("good morning ");
        type("good ");
        assertTrue(strip(keyboard).toString(), strip(keyboard).contains("morning"));
    }
}
