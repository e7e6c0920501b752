package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.keyboard.fonts.FontsMapper;
import com.android.inputmethod.keyboard.fonts.ServerFontsModel;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testing.MainLooper;

/** The fonts screen the keyboard opens: a picked font becomes the keyboard's, "Tell a friend" hands an invite back to it. */
@RunWith(RobolectricTestRunner.class)
public class FontsActivityTest {

    private ActivityController<FontsActivity> mController;

    @Before
    public void openFromTheKeyboard() throws Exception {
        BobbleRoomDB.Companion.getInstance().getServerFontsDao().insertFont(
                new ServerFontsModel(7, "Circled", "mr", "{\"a\":\"\u24d0\",\"b\":\"\u24d1\"}"));
        FontsMapper.getInstance().setFontNameIdMapping();
        new KeyboardOnEditor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontsActivity.class).putExtra("field_id", 3);
        mController = Robolectric.buildActivity(FontsActivity.class, intent).setup();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private View row(String fontName) throws InterruptedException {
        RecyclerView list = mController.get().findViewById(R.id.fontRecyclerView);
        View[] row = {null};
        MainLooper.waitFor(() -> {
            for (int p = 0; p < list.getChildCount(); p++) {
                TextView name = list.getChildAt(p).findViewById(R.id.fontName);
                if (name != null && fontName.contentEquals(name.getText())) row[0] = list.getChildAt(p);
            }
            return row[0] != null;
        }, Duration.ofMillis(200));
        return row[0];
    }

    private Intent backToTheKeyboard() {
        assertTrue(mController.get().isFinishing());
        mController.pause().stop().destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent back = sent.get(sent.size() - 1);
        assertEquals("com.quadarix.bobbleapp.Action.openKeyboard", back.getAction());
        assertEquals(3, back.getIntExtra("field_id", -1));
        return back;
    }

    @Test
    public void aPickedFontStylesWhatTheKeyboardTypes() throws Exception {
        View circled = row("Circled");
        assertNotNull(circled);
        circled.performClick();
        assertEquals("Circled", BobbleApp.getInstance().getPrefs().currentFont().get());
        assertEquals("\u24d0\u24d1", FontsMapper.getInstance().getNameWithFont("ab", "mr"));
        assertTrue(backToTheKeyboard().getBooleanExtra("bobble_font_changed", false));
    }

    @Test
    public void tellAFriendHandsTheKeyboardAnInviteToSend() throws Exception {
        assertNotNull(row("Circled"));
        RecyclerView list = mController.get().findViewById(R.id.fontRecyclerView);
        View tell = null;
        for (int p = 0; p < list.getChildCount(); p++) {
            View button = list.getChildAt(p).findViewById(R.id.tellAFriend);
            if (button != null && button.getVisibility() == View.VISIBLE) tell = button;
        }
        assertNotNull(tell);
        tell.performClick();
        String invite = backToTheKeyboard().getStringExtra("tell_a_friend");
        assertTrue(invite, invite.startsWith("I type in Marathi with Marathi Keyboard \ud83d\ude01"));
    }
}
