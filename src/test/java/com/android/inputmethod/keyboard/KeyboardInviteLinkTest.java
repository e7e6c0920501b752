package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertTrue;

import app.errors.MarathiKeyboardApi;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import com.quadarix.bobbleapp.BobbleApp;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The keyboard's invite (what a tap on its ad placeholder types) ends with the app's link from the served config. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardInviteLinkTest {

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theInviteEndsWithTheServedLink() throws Exception {
        stubserver.ApiServer server = stubserver.ApiServer.start(0, new File("stubs/server/data"), new File("target/test-server"));
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
        try {
            MarathiKeyboardApi.getUserConfig(RuntimeEnvironment.getApplication(), false, true);
            MainLooper.waitFor(() -> !BobbleApp.getInstance().getPrefs().appTitle().get().isEmpty());
        } finally {
            server.stop();
            System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
        }
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        KeyboardSwitcher.getInstance().inviteFriend();
        KeyboardOnEditor.idle();
        assertTrue(keyboard.text(), keyboard.text().endsWith(" from https://share.example/app"));
    }
}
