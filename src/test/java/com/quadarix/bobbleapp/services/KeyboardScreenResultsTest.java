package com.quadarix.bobbleapp.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.activities.others.DummyPermissionsActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens opened from the keyboard hand their results back as they close: the keyboard sends the invite and link, opens the mic. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardScreenResultsTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static Intent back(Application app) {
        return new Intent("com.quadarix.bobbleapp.Action.openKeyboard").setPackage(app.getPackageName());
    }

    @Test
    public void theInviteAndTheSharedCampaignLinkGoIntoTheFieldAndTheMicAsksForItsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        app.sendBroadcast(back(app).putExtra("tell_a_friend", "Type with me! "));
        app.sendBroadcast(back(app).putExtra("url_to_share", "https://campaign.test/a").putExtra("isShared", true));
        app.sendBroadcast(back(app).putExtra("url_to_share", "https://campaign.test/not-shared"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Type with me! https://campaign.test/a",
                keyboard.ime.getCurrentInputConnection().getTextBeforeCursor(100, 0).toString());

        app.sendBroadcast(back(app).putExtra("load_mic_view", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DummyPermissionsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
