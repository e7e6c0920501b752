package app.language;

import static app.language.KeyboardOnEditor.touch;
import static app.language.KeyboardOnEditor.type;
import static app.language.KeyboardOnEditor.waitFor;
import static org.junit.Assert.assertEquals;

import android.text.InputType;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.languages.LanguageDownloader;
import data.layouts.LayoutRepository;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
    }

    @Test
    public void latinKeysTypeMarathiOnceItsRegexMappingIsDownloaded() throws Exception {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // a fresh install starts on Marathi transliteration, on the qwerty keys
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        assertEquals(105, ActiveLanguages.getInstance().getCurrentLayout().getId());
        type("ka");
        assertEquals("ka", keyboard.text().trim());

        // the language's regex mapping arrives as the download worker stores it
        File mapping = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mr_regex_mapping.json");
        Files.write(mapping.toPath(), ("{\"maxKeyLength\": 2, \"patterns\": ["
                + "[\"कa\", \"का\"], [\"k\", \"क\"], [\"m\", \"म\"], [\"a\", \"अ\"]]}").getBytes(StandardCharsets.UTF_8));
        LayoutRepository.getInstance().updateResourcePath(27, LanguageDownloader.DownloadType.TYPE_TRANSLITERATION_REGEX_MAPPING_URL,
                mapping.getPath(), 1);
        ActiveLanguages.getInstance().updateLanguage(LayoutRepository.getInstance().getLayout(105));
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
