package com.android.inputmethod.keyboard.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.SlidingDrawer;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.android.inputmethod.keyboard.ServedKeyboardTest;
import com.quadarix.bobbleapp.R;
import java.time.Duration;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;

/**
 * Content suggestions while typing in a chat: the drawer above the keys comes with the typed text, and
 * opened it asks the content server for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentSuggestionTest extends ServedKeyboardTest {

    @BeforeClass
    public static void serveContents() throws Exception {
        serve(Map.of("/v4/contents", "{\"contents\":[]}"));
    }

    @Test
    public void typedTextIsSearchedForContentInTheDrawerAboveTheKeys() throws Exception {
        startKeyboard("com.whatsapp");
        type("hi");
        idle(500);

        SlidingDrawer drawer = find(R.id.slidingDrawer);
        assertNotNull(drawer);
        drawer.getHandle().performClick(); // the user opens the drawer by its handle
        MainLooper.waitFor(() -> requested("/v4/contents?searchString=hi"), Duration.ofMillis(50));
        assertTrue(sRequests.toString(), requested("/v4/contents?searchString=hi"));
    }

    @Test
    public void theClosedDrawerLeavesTheKeysUnderItToTheFinger() {
        startKeyboard("com.whatsapp");
        type("h");
        idle(500);
        assertFalse(((SlidingDrawer) find(R.id.slidingDrawer)).isOpened());
        // a finger on the top edge of the q key, which the closed drawer spans
        MainKeyboardView keys = KeyboardSwitcher.getInstance().getMainKeyboardView();
        Key q = keys.getKeyboard().getKey('q');
        int[] at = new int[2];
        keys.getLocationInWindow(at);
        KeyboardOnEditor.tapInWindow(mIme, at[0] + keys.getPaddingLeft() + q.getX() + q.getWidth() / 2f, at[1] + keys.getPaddingTop() + q.getY() + 2);
        assertEquals("hq", mEditor.getText().toString());
    }
}
