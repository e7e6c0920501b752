package com.quadarix.bobbleapp.services;

import static app.language.KeyboardOnEditor.idle;
import static app.language.KeyboardOnEditor.touch;
import static app.language.KeyboardOnEditor.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.quicksearch.QuickSearchBridge;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.SuggestedWords;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The keyboard service on an app's text field, in English on the qwerty sheets: keys touched, strip and clipboard, and a
 * share queued for the field's app.
 */
@RunWith(RobolectricTestRunner.class)
public class BrireRaTest {

    private BrireRa mIme;
    private View mInputView;
    private EditText mEditor;

    @Before
    public void startKeyboardOnAnEditor() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        KeyboardOnEditor keyboard = new KeyboardOnEditor(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        mIme = keyboard.ime;
        mEditor = keyboard.editor;
        mInputView = keyboard.inputView;
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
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

    @Test
    public void aChatbotMessageQueuedForTheFieldsAppIsTypedWhenItsFieldOpens() {
        new QuickSearchBridge().scheduleChatbotTrigger(Collections.singletonList("com.example.chat"), "hi bot",
                System.currentTimeMillis(), 60_000, 7, null, "com.android.chrome");
        mIme.onFinishInputView(true);
        mIme.onStartInputView(mIme.getCurrentInputEditorInfo(), false);
        assertEquals("hi bot", mEditor.getText().toString());
    }
}
