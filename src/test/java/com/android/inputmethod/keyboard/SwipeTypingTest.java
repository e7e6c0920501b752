package com.android.inputmethod.keyboard;

import static app.language.KeyboardOnEditor.type;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Swipe typing: a finger drawn across the letters of a word the keyboard knows types that word. */
@RunWith(RobolectricTestRunner.class)
public class SwipeTypingTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** One finger goes down on the first letter, moves over the centres of the others and goes up on the last. */
    private static void swipe(String letters) {
        MainKeyboardView view = KeyboardSwitcher.getInstance().getMainKeyboardView();
        long time = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < letters.length(); i++) {
            Key key = view.getKeyboard().getKey(letters.charAt(i));
            x = view.getPaddingLeft() + key.getX() + key.getWidth() / 2f;
            y = view.getPaddingTop() + key.getY() + key.getHeight() / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(time, time + 30 * i, action, x, y, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(time, time + 30 * letters.length(), MotionEvent.ACTION_UP, x, y, 0));
        KeyboardOnEditor.idle();
    }

    @Test
    public void aSwipeAcrossTheLettersOfALearnedWordTypesTheWord() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        type("hello ");
        swipe("helo");
        assertEquals("hello hello", keyboard.text());
    }
}
