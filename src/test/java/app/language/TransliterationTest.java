package app.language;

import static app.language.KeyboardOnEditor.touch;
import static app.language.KeyboardOnEditor.type;
import static app.language.KeyboardOnEditor.waitFor;
import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.languages.LanguageDownloader;
import data.layouts.LayoutRepository;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Marathi typed in Latin letters: the keyboard's regex transliteration from the language's downloaded mapping. */
@RunWith(RobolectricTestRunner.class)
public class TransliterationTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
        // ActiveLanguages lives as long as the process and would carry the mapping's path into this class's next test
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "mr_regex_mapping.json").delete();
    }

    /** The language's regex mapping arrives as the download worker stores it. */
    private static void downloadTheMapping(byte[] json) throws IOException {
        File mapping = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mr_regex_mapping.json");
        Files.write(mapping.toPath(), json);
        LayoutRepository.getInstance().updateResourcePath(27, LanguageDownloader.DownloadType.TYPE_TRANSLITERATION_REGEX_MAPPING_URL,
                mapping.getPath(), 1);
        ActiveLanguages.getInstance().updateLanguage(LayoutRepository.getInstance().getLayout(105));
    }

    @Test
    public void latinKeysTypeMarathiOnceItsRegexMappingIsDownloaded() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // a fresh install starts on Marathi transliteration, on the qwerty keys
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        assertEquals(105, ActiveLanguages.getInstance().getCurrentLayout().getId());
        type("ka");
        assertEquals("ka", keyboard.text().trim());

        downloadTheMapping(("{\"maxKeyLength\": 2, \"patterns\": ["
                + "[\"कa\", \"का\"], [\"k\", \"क\"], [\"m\", \"म\"], [\"a\", \"अ\"]]}").getBytes(StandardCharsets.UTF_8));
        waitFor(() -> keyboard.ime.getInputLogic().mWordComposer.getTransliterationMethod() != null);

        type(" kam ");
        assertEquals("ka काम", keyboard.text().trim());

        // the merged dictionary's download updates each layout of the language, the varnmala one too: the keyboard
        // keeps its layout's transliteration
        ActiveLanguages.getInstance().updateLanguage(LayoutRepository.getInstance().getLayout(106));
        KeyboardOnEditor.idle();
        waitFor(() -> keyboard.ime.getInputLogic().mWordComposer.getTransliterationMethod() != null);
        type("kam ");
        assertEquals("ka काम काम", keyboard.text().trim());
    }

    @Test
    public void aWordLeftUnfinishedInOneFieldIsNotTypedAgainInTheNext() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        downloadTheMapping(Files.readAllBytes(Paths.get("stubs/server/data/files/catalog/languages/mr_transliteration_regex.json")));
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        waitFor(() -> keyboard.ime.getInputLogic().mWordComposer.getTransliterationMethod() != null);
        type("pani");
        assertEquals("पनि", keyboard.text());

        // the user goes to another app's empty field: the system starts input on it
        EditText next = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.packageName = "com.example.notes";
        ((InputMethod) keyboard.ime.onCreateInputMethodInterface()).startInput(next.onCreateInputConnection(info), info);
        keyboard.ime.onStartInputView(info, false);
        KeyboardOnEditor.idle();
        type("ghar ");
        assertEquals("घर् ", next.getText().toString());
    }

    @Test
    public void inAFieldThatCapitalizesSentencesOnlyTheEnglishKeysStartShifted() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        KeyboardOnEditor keyboard = new KeyboardOnEditor(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // a capital is another letter in the mapping: the transliteration keys hold small letters
        type("ho. ");
        touch(-10);
        assertEquals(135, ActiveLanguages.getInstance().getCurrentLayout().getId());
        type("O");
        assertEquals("ho. O", keyboard.text());
    }
}
