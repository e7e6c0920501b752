package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import androidx.core.graphics.ColorUtils;
import app.analytics.ThemeManager;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The enter key on a phone in dark mode, where the keyboard wears its Dark theme: its label on its light pill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterKeyDarkThemeTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    @Config(qualifiers = "night")
    public void onDarkTheEnterKeysLabelReadsOnItsPillHeldDownToo() {
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        keyboard.editorInfo.imeOptions = EditorInfo.IME_ACTION_SEND;
        // a send field (↵), then one whose app labels its action "Send"
        for (String label : new String[] {null, "Send"}) {
            keyboard.editorInfo.actionLabel = label;
            keyboard.reopen();
            if (label == null) KeyboardOnEditor.showTheWindow(keyboard.ime);
            KeyboardOnEditor.idle();
            assertEquals("Dark", ThemeManager.getInstance().getCurrentTheme().getThemeName());
            MainKeyboardView keys = KeyboardSwitcher.getInstance().getMainKeyboardView();
            Key enter = keys.getKeyboard().getKey(10);
            assertEquals(label == null ? "↵" : label, enter.getLabel());
            assertLabelReadsOnPill(keys, enter);
            // a finger held down on it
            int[] at = new int[2];
            keys.getLocationInWindow(at);
            float x = at[0] + keys.getPaddingLeft() + enter.getX() + enter.getWidth() / 2f;
            float y = at[1] + keys.getPaddingTop() + enter.getY() + enter.getHeight() / 2f;
            View window = keyboard.ime.getWindow().getWindow().getDecorView();
            long time = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            KeyboardOnEditor.idle();
            assertLabelReadsOnPill(keys, enter);
            window.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
            KeyboardOnEditor.idle();
        }
    }

    /** The drawn label's pixel most distinct from the pill (its left end) stands at 4.5:1 or more from it. */
    private static void assertLabelReadsOnPill(View keys, Key enter) {
        // the keys and, over them, the overlay that shows the key held down
        View both = (View) keys.getParent();
        Bitmap drawn = Bitmap.createBitmap(both.getWidth(), both.getHeight(), Bitmap.Config.ARGB_8888);
        both.draw(new Canvas(drawn));
        int left = keys.getLeft() + keys.getPaddingLeft() + enter.getDrawX();
        int top = keys.getTop() + keys.getPaddingTop() + enter.getY();
        int w = enter.getDrawWidth(), h = enter.getHeight();
        int pill = drawn.getPixel(left + w / 30 + 2, top + h / 2);
        double most = 1;
        for (int y = top + h / 4; y < top + h * 3 / 4; y++) {
            for (int x = left + w / 10; x < left + w * 9 / 10; x++) {
                most = Math.max(most, ColorUtils.calculateContrast(drawn.getPixel(x, y), pill));
            }
        }
        assertTrue("'" + enter.getLabel() + "' on " + Integer.toHexString(pill) + ": " + most, most >= 4.5);
    }
}
