package com.quadarix.bobbleapp.activities;

import static app.language.KeyboardOnEditor.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's typing settings: a switch turned off there is off in the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class MoreSettingsActivityTest {

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void doubleSpaceForFullstopTurnedOffTypesTwoSpaces() {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        CheckBox doubleSpace = settings.findViewById(R.id.doublespacecheck);
        doubleSpace.performClick();
        assertFalse(doubleSpace.isChecked());

        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        type("hi  a");
        assertEquals("hi  a", keyboard.text());
    }

    @Test
    public void wordPredictionsComeBackOnWithWordSuggestions() {
        MoreSettingsActivity settings = Robolectric.buildActivity(MoreSettingsActivity.class).setup().get();
        CheckBox suggestions = settings.findViewById(R.id.wordsuggestionscheck);
        CheckBox predictions = settings.findViewById(R.id.wordPredictionsCheck);
        assertTrue(predictions.isChecked());
        suggestions.performClick();
        assertFalse(predictions.isChecked());
        suggestions.performClick();
        assertTrue(predictions.isChecked());
    }
}
