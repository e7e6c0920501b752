package com.quadarix.bobblesdk.poptext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static testing.MainLooper.waitFor;

import android.widget.ImageView;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobblesdk.poptext.listeners.PopTextActionHandler;
import com.quadarix.bobblesdk.poptext.storage.pref.PopTextPreference;
import com.quadarix.bobblesdk.poptext.utils.PopTextData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pop text on the keyboard's strip: each field the keyboard opens on gets one of the downloaded styles, and the typed text shows in it. */
@RunWith(RobolectricTestRunner.class)
public class PopTextOnTheStripTest {

    @Test
    public void theTypedTextShowsInTheFieldsStyleUntilTheKeyboardLeavesIt() throws Exception {
        // the styles as the style download leaves them; the font is the one the app ships (assets/fonts/obelix.ttf)
        PopTextPreference.INSTANCE.setCloudPopTextValue(PopTextPreference.INSTANCE.getPref(),
                "{\"keyboardPopTextStyles\":[{\"id\":5,\"keywords\":[],\"enableWatermark\":false,"
                        + "\"font\":{\"color\":\"#FFCC00\",\"url\":\"https://fonts.example/obelix.ttf\"}}]}");
        PopTextData.INSTANCE.updateCloudData();
        // the user agreed to the keyboard's consent
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        assertEquals(5, PopTextActionHandler.INSTANCE.getCurrentSelectedPopTextStyle().getStyleId());
        // the system shows the keyboard's window (Robolectric can't attach its token's display area)
        KeyboardOnEditor.showTheWindow(keyboard.ime);
        KeyboardOnEditor.type("hello");
        ImageView pop = keyboard.inputView.findViewById(R.id.iv_popText);
        waitFor(() -> pop.getDrawable() != null);
        keyboard.ime.onFinishInputView(true);
        assertNull(PopTextActionHandler.INSTANCE.getCurrentSelectedPopTextStyle());
    }
}
