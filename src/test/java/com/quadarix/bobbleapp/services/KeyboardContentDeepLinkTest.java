package com.quadarix.bobbleapp.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import app.language.KeyboardOnEditor;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.enums.KeyboardDeepLink;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.MainLooper;

/** A content screen opened from the sticker or GIF panel hands the keyboard back its panel, on the field it was opened from. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardContentDeepLinkTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static ViewGroup panel() {
        return KeyboardSwitcher.getInstance().getMainKeyboardView().getRootView().findViewById(R.id.custom_view_container);
    }

    private static boolean showsTheGifPanel() {
        ViewGroup panel = panel();
        return panel.getVisibility() == View.VISIBLE && panel.getChildCount() > 0
                && panel.getChildAt(0) instanceof GifAndStickerContainer;
    }

    @Test
    public void aContentScreenOpenedForTheGifPanelReopensTheKeyboardOnIt() throws Exception {
        BobbleApp.getInstance().getPrefs().getPrivacyPolicyConsent().put(true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        Intent screen = new Intent();
        BobbleCoreSDK.modifyActivityIntentForKeyboard(screen, KeyboardDeepLink.GIFS);
        BobbleCoreSDK.sendOpenKeyboardIntent(screen);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsTheGifPanel());
        keyboard.reopen();
        MainLooper.waitFor(KeyboardContentDeepLinkTest::showsTheGifPanel, Duration.ofMillis(100));
        assertTrue(showsTheGifPanel());
    }
}
