package app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import app.language.ActiveLanguages;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.quadarix.bobbleapp.services.BrireRa;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** Voice input from the keyboard's mic: the device's speech recogniser's words reach the field. */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        java.lang.reflect.Field logger = analytics2.EventLogger.class.getDeclaredField("INSTANCE");
        logger.setAccessible(true);
        logger.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static Bundle recognised(String text) {
        Bundle bundle = new Bundle();
        ArrayList<String> matches = new ArrayList<>(List.of(text));
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, matches);
        return bundle;
    }

    @Test
    public void spokenWordsAreTypedIntoTheField() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        // the user allowed the keyboard to record audio
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BrireRa ime = Robolectric.buildService(BrireRa.class).create().get();
        EditText editor = new EditText(RuntimeEnvironment.getApplication());
        editor.setInputType(InputType.TYPE_CLASS_TEXT);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = "com.example.chat";
        ((InputMethod) ime.onCreateInputMethodInterface())
                .startInput(editor.onCreateInputConnection(editorInfo), editorInfo);
        ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(editorInfo, false);
        idle();

        // the mic icon on the top bar
        SuggestionStripView.Listener strip = ime;
        strip.toggleMic();
        idle();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotNull("the mic view did not start listening", recognizer);
        ShadowSpeechRecognizer speech = shadowOf(recognizer);
        speech.triggerOnReadyForSpeech(new Bundle());
        speech.triggerOnPartialResults(recognised("see you"));
        idle();
        speech.triggerOnResults(recognised("see you at five"));
        idle();
        assertEquals("See you at five", editor.getText().toString().trim());
    }
}
