package com.quadarix.bobbleapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.SuggestedWords;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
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

/** The keyboard service on an app's text field, in English on the qwerty sheets: keys touched, strip and clipboard. */
@RunWith(RobolectricTestRunner.class)
public class BrireRaTest {

    private BrireRa mIme;
    private View mInputView;
    private EditText mEditor;

    @Before
    public void startKeyboardOnAnEditor() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        mIme = Robolectric.buildService(BrireRa.class).create().get();
        mEditor = new EditText(RuntimeEnvironment.getApplication());
        mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = "com.example.chat";
        ((InputMethod) mIme.onCreateInputMethodInterface())
                .startInput(mEditor.onCreateInputConnection(editorInfo), editorInfo);
        mInputView = mIme.onCreateInputView();
        mIme.setInputView(mInputView);
        mIme.onStartInputView(editorInfo, false);
        idle();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        // Android makes the Application once a process; Robolectric makes one a test and quits its threads after each
        java.lang.reflect.Field logger = analytics2.EventLogger.class.getDeclaredField("INSTANCE");
        logger.setAccessible(true);
        logger.set(null, null);
    }

    private static void idle() {
        // the shift state and the strip follow 100 ms after a key
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void touch(int code) {
        KeyboardOnEditor.touch(code);
    }

    private static void type(String text) {
        KeyboardOnEditor.type(text);
    }

    @Test
    public void lettersShiftDeleteSpaceAndEnterEditTheField() {
        type("Hi x");
        touch(Key.CODE_DELETE);
        touch(Key.CODE_SHIFT);
        type("Yo\n");
        assertEquals("Hi Yo\n", mEditor.getText().toString());
    }

    @Test
    public void doubleSpaceEndsTheSentenceAndTheNextLetterIsCapitalised() {
        type("Hi  A");
        assertEquals("Hi. A", mEditor.getText().toString());
    }

    @Test
    public void aTypedWordIsSuggestedOnTheStripWhenItsStartIsTypedAgain() {
        type("Namaste see you ");
        type("nam");
        SuggestedWords strip = mIme.getInputLogic().mSuggestedWords;
        List<String> words = new ArrayList<>();
        for (int i = 0; i < strip.size(); i++) words.add(strip.getWord(i));
        assertTrue(words.toString(), words.contains("namaste"));
    }

    @Test
    public void copiedTextAndAStoredPhraseArePastedIntoTheField() {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("chat", "see you at 5"));
        idle();
        SuggestionStripView strip = mInputView.findViewById(R.id.suggestion_strip_view);
        strip.onClipboardTextTap(BrireRa.clipboardInfo.getClipboardText());
        assertEquals("see you at 5", mEditor.getText().toString());

        touch(' ');
        BobbleRoomDB.Companion.getInstance().getPhraseDao().insert(new PhraseModel("on my way"));
        PhraseModel phrase = BobbleRoomDB.Companion.getInstance().getPhraseDao().getByPhrase("on my way");
        mIme.onClickOnShortcut(phrase.getPhrase(), false, "phrase");
        assertEquals("see you at 5 on my way", mEditor.getText().toString());
    }
}
