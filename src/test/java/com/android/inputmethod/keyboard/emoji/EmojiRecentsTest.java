package com.android.inputmethod.keyboard.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.topbar.TopBarTest;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Recent emojis: an emoji typed from the emoji panel is on the panel's recents page when it opens next. The panel
 * offers only emojis that the fonts can draw, so this draws with Robolectric's native graphics and its emoji font.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiRecentsTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void anEmojiTypedFromThePanelIsOnItsRecentsPageNextTime() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        TopBarTest.showWindow(keyboard);
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(true);
        keyboard.ime.toggleEmojis();
        KeyboardOnEditor.idle();
        ViewPager pager = keyboard.inputView.findViewById(R.id.emojiViewPager);
        assertEquals(1, pager.getCurrentItem()); // nothing used yet: the first category
        tap(texts(pager, "\uD83D\uDE02").get(0));
        assertEquals("\uD83D\uDE02", keyboard.text());

        keyboard.ime.toggleEmojis(); // back to the keys, and the panel again
        keyboard.ime.toggleEmojis();
        KeyboardOnEditor.idle();
        pager = keyboard.inputView.findViewById(R.id.emojiViewPager);
        assertEquals(0, pager.getCurrentItem());
        View recents = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.empty_recent_emoji_text) != null) recents = pager.getChildAt(i);
        }
        assertFalse(texts(recents, "\uD83D\uDE02").isEmpty());
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        KeyboardOnEditor.idle();
    }

    private static List<View> texts(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return found;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(texts(((ViewGroup) root).getChildAt(i), text));
        }
        return found;
    }
}
