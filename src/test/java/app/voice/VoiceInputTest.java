package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Voice input from the keyboard's mic: the device's speech recogniser's words reach the field. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static Bundle recognised(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        return bundle;
    }

    @Test
    public void spokenWordsAreTypedIntoTheField() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        // the user allowed the keyboard to record audio
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();

        // the mic icon on the top bar
        SuggestionStripView.Listener strip = keyboard.ime;
        strip.toggleMic();
        KeyboardOnEditor.idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull("the mic view did not start listening", recognizer);
        ShadowSpeechRecognizer speech = shadowOf(recognizer);
        speech.triggerOnReadyForSpeech(new Bundle());
        speech.triggerOnPartialResults(recognised("see you"));
        KeyboardOnEditor.idle();
        speech.triggerOnResults(recognised("see you at five"));
        KeyboardOnEditor.idle();
        assertEquals("See you at five", keyboard.text().trim());
    }

    @Test
    public void aRevisedPartialReplacesTheEarlierOne() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        SuggestionStripView.Listener strip = keyboard.ime;
        strip.toggleMic();
        KeyboardOnEditor.idle();
        ShadowSpeechRecognizer speech = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        speech.triggerOnReadyForSpeech(new Bundle());
        speech.triggerOnPartialResults(recognised("see you"));
        KeyboardOnEditor.idle();
        // the recogniser revises its guess: the revised words replace the typed ones
        speech.triggerOnPartialResults(recognised("sea view"));
        KeyboardOnEditor.idle();
        assertEquals("Sea view", keyboard.text().trim());
    }

    @Test
    public void theMicKeyOnTheLettersSheetStartsListening() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        new KeyboardOnEditor();
        KeyboardOnEditor.touch(-7);
        assertNotNull("the mic view did not start listening", ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }
}
