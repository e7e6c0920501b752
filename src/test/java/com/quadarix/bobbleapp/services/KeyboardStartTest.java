package com.quadarix.bobbleapp.services;

import static org.junit.Assert.assertEquals;
import static testing.MainLooper.waitFor;

import android.database.Cursor;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobblesdk.content.room.ContentRoomDB;
import com.quadarix.bobblesdk.poptext.model.PopTextModelItem;
import com.quadarix.bobblesdk.poptext.utils.PopTextData;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.LocalApi;

/** The keyboard opening on a chat's field starts the SDK's periodic downloads: the sticker packs and the pop-text styles. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardStartTest {

    private static LocalApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> {
            if (path.equals("/v4/stickerPacks/autoDownload")) {
                return "{\"stickerPacks\":[{\"id\":9001,\"name\":\"Holi\",\"description\":null,\"sku\":null}]}";
            }
            if (path.equals("/v4/keyboardPopTextStyles")) {
                return "{\"keyboardPopTextStyles\":[{\"id\":5,\"keywords\":[]}]}";
            }
            return "{}";
        });
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    private static String storedPackName(int id) {
        try (Cursor row = ContentRoomDB.Companion.getInstance().query(
                "SELECT name FROM StickerPackDownloadModel WHERE ids = ?", new Object[]{id})) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    private static boolean hasPopTextStyle(int id) {
        List<PopTextModelItem> styles = PopTextData.INSTANCE.getPopTextStyle("en");
        return styles != null && styles.stream().anyMatch(style -> style.getStyleId() == id);
    }

    @Test
    public void openingTheKeyboardDownloadsTheStickerPacksAndPopTextStyles() throws Exception {
        // the keyboard starts its work once the privacy policy is accepted
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        KeyboardOnEditor keyboard = new KeyboardOnEditor();
        keyboard.ime.onWindowShown();
        waitFor(() -> storedPackName(9001) != null && hasPopTextStyle(5));
        assertEquals("Holi", storedPackName(9001));
    }
}
