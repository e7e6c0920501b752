package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import androidx.appcompat.widget.SwitchCompat;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.KeyboardSettingsActivity;
import java.util.HashSet;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

/** The top keys and vibration settings of the keyboard settings screen, as the keyboard shown next follows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class KeyboardSettingsReachTheKeysTest {

    private KeyboardOnEditor mKeyboard;
    private Activity mSettings;

    @Before
    public void startKeyboardAndSettings() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        mKeyboard = new KeyboardOnEditor();
        mSettings = Robolectric.buildActivity(KeyboardSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** The texts the key view draws: the labels, and the top keys' hints. */
    private static Set<String> drawnTexts() {
        MainKeyboardView keys = KeyboardSwitcher.getInstance().getMainKeyboardView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888));
        keys.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        return texts;
    }

    @Test
    public void topKeysSwitchedOffLeaveTheNextKeyboardWithoutHints() {
        // in a chat app on a set-up phone the emoji row shows, and the top keys carry the digits
        android.provider.Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        mKeyboard.editorInfo.packageName = "com.whatsapp";
        mKeyboard.reopen();
        KeyboardOnEditor.idle();
        String hint = KeyboardSwitcher.getInstance().getMainKeyboardView().getKeyboard().getKey('q').getHintLabel();
        assertEquals("1", hint);
        assertTrue(drawnTexts().contains(hint));

        ((SwitchCompat) KeyboardSettingsFromKeyboardTest.row(mSettings, R.string.topkeys).findViewById(R.id.switchButton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mKeyboard.reopen();
        KeyboardOnEditor.idle();

        Set<String> texts = drawnTexts();
        assertTrue(texts.contains("q"));
        assertFalse(texts.contains(hint));
    }

    @Test
    public void aKeyTouchVibratesOnlyWhileVibrationIsOn() {
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        KeyboardSettingsFromKeyboardTest.pick(mSettings, R.string.vibration, R.string.off);
        mKeyboard.reopen();
        KeyboardOnEditor.touch('q');
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        KeyboardSettingsFromKeyboardTest.pick(mSettings, R.string.vibration, R.string.default_vibration);
        mKeyboard.reopen();
        KeyboardOnEditor.touch('w');
        assertTrue(shadowOf(vibrator).getMilliseconds() > 0);
    }
}
