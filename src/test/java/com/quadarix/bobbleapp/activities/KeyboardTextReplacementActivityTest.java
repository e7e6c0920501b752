package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.dao.ShortcutRepository;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.ShortcutToWord;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;

/** The text replacement screen: a shortcut saved with its phrase is stored and listed under My shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTextReplacementActivityTest {

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSavedShortcutIsStoredAndListed() throws Exception {
        KeyboardTextReplacementActivity screen = Robolectric.buildActivity(KeyboardTextReplacementActivity.class).setup().get();
        idle();
        RecyclerView rows = screen.findViewById(R.id.dictionaryRecyclerView);
        View add = rows.getChildAt(0);
        ((EditText) add.findViewById(R.id.shortcutEdit)).setText("gm");
        ((EditText) add.findViewById(R.id.phrase)).setText("Good morning");
        add.findViewById(R.id.saveButton).performClick();

        TextView listed = null;
        for (int i = 0; i < 40 && listed == null; i++) {
            idle();
            for (int p = 0; p < rows.getChildCount(); p++) {
                TextView word = rows.getChildAt(p).findViewById(R.id.dictionaryWord);
                if (word != null && "Good morning".contentEquals(word.getText())) listed = word;
            }
        }
        assertNotNull(listed);
        MainLooper.waitFor(() -> !ShortcutRepository.getInstance().getAllShortcuts().isEmpty());
        List<ShortcutToWord> stored = ShortcutRepository.getInstance().getAllShortcuts();
        assertEquals(1, stored.size());
        assertEquals("gm", stored.get(0).getKey());
        assertEquals("Good morning", stored.get(0).getValue());
    }

    @Test
    public void aPhraseSavedWithoutAShortcutIsListedAsTheWordAndAnotherCanBeSavedAfterIt() throws Exception {
        KeyboardTextReplacementActivity screen = Robolectric.buildActivity(KeyboardTextReplacementActivity.class).setup().get();
        idle();
        RecyclerView rows = screen.findViewById(R.id.dictionaryRecyclerView);
        View add = rows.getChildAt(0);
        ((EditText) add.findViewById(R.id.phrase)).setText("Good night");
        add.findViewById(R.id.saveButton).performClick();
        idle();
        add = rows.getChildAt(0);
        ((EditText) add.findViewById(R.id.shortcutEdit)).setText("gm");
        ((EditText) add.findViewById(R.id.phrase)).setText("Good morning");
        add.findViewById(R.id.saveButton).performClick();

        View night = null;
        for (int i = 0; i < 40 && night == null; i++) {
            idle();
            for (int p = 0; p < rows.getChildCount(); p++) {
                TextView word = rows.getChildAt(p).findViewById(R.id.dictionaryWord);
                if (word != null && "Good night".contentEquals(word.getText())) night = rows.getChildAt(p);
            }
        }
        assertNotNull(night);
        // the add row and both words
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, night.findViewById(R.id.dictionaryShortcut).getVisibility());
    }
}
