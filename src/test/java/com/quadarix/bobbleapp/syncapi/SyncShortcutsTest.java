package com.quadarix.bobbleapp.syncapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.LocalApi;

/** A signed-in user's keyboard shortcuts synced with the app's server: the server's come down, the keyboard's go up. */
@RunWith(RobolectricTestRunner.class)
public class SyncShortcutsTest {

    private LocalApi api;
    private final List<String> mUploads = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        api = LocalApi.start((path, query) -> "{}");
        api.answerRequest("/v4/users/keyboardShortcuts", exchange -> {
            if (exchange.getRequestMethod().equals("GET")) {
                assertEquals("Bearer token-1", exchange.getRequestHeaders().getFirst("Authorization"));
                return "{\"shortcuts\":[{\"text\":\" on my way \",\"usedAt\":1700000000}]}";
            }
            mUploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            return "{}";
        });
    }

    @After
    public void stopServer() {
        api.stop();
    }

    @Test
    public void theServersShortcutsJoinTheKeyboardsPhrasesAndTheKeyboardsAreSentUp() {
        BobbleApp.getInstance().getPrefs().getAccessToken().put("token-1");
        BobbleRoomDB.Companion.getInstance().getPhraseDao().insert(new PhraseModel("see you at 5", 0, 1600000000L));

        SyncShortcuts.performSync();

        List<String> phrases = new ArrayList<>();
        for (PhraseModel phrase : BobbleRoomDB.Companion.getInstance().getPhraseDao().getAll()) {
            phrases.add(phrase.getPhrase());
        }
        assertTrue(phrases.toString(), phrases.contains("on my way") && phrases.contains("see you at 5"));
        assertTrue(BobbleApp.getInstance().getPrefs().getShortcutsFetchedFromServer().get());
        assertTrue(BobbleApp.getInstance().getPrefs().getShortcutsSentToServer().get());
        assertTrue(mUploads.toString(), !mUploads.isEmpty() && mUploads.get(0).contains("see you at 5"));
    }
}
