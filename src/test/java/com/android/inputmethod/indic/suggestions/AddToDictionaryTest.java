package com.android.inputmethod.indic.suggestions;

import static app.language.KeyboardOnEditor.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.SuggestedWords;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.topbar.TopBarTest;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A word the keyboard does not know, touched on the suggestion strip, is kept and offered again. */
@RunWith(RobolectricTestRunner.class)
public class AddToDictionaryTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void anUnknownWordTouchedOnTheStripIsSuggestedWhenItsStartIsTypedAgain() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        // the user agreed to the keyboard's consent
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        TopBarTest.showWindow(keyboard);
        type("zorbl");
        View strip = keyboard.inputView.findViewById(R.id.suggestion_strip_view);
        TextView typedWord = null;
        for (TextView word : TopBarTest.findAll(strip, TextView.class, new ArrayList<>())) {
            if (word.isShown() && word.getText().toString().equals("zorbl")) typedWord = word;
        }
        typedWord.performClick();
        KeyboardOnEditor.idle();

        type("zo");
        assertEquals("zorbl zo", keyboard.text());
        SuggestedWords suggestions = keyboard.ime.getInputLogic().mSuggestedWords;
        List<String> words = new ArrayList<>();
        for (int i = 0; i < suggestions.size(); i++) words.add(suggestions.getWord(i));
        assertTrue(words.toString(), words.contains("zorbl"));
    }
}
