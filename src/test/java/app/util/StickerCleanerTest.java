package app.util;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.dao.StickerBackgroundRepository;
import app.dao.StickerRepository;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.SyncRecord;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up cleanup of deleted stickers keeps the files that live stickers still use. */
@RunWith(RobolectricTestRunner.class)
public class StickerCleanerTest {

    @Test
    public void aDeletedStickersCleanupKeepsTheBackgroundItSharesWithALiveFlySticker() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "background_7.png");
        assertTrue(picture.createNewFile());
        SyncRecord background = new SyncRecord();
        background.setRecordId(7L);
        background.setKey(picture.getAbsolutePath());
        StickerBackgroundRepository.saveBackground(background);
        StickerRepository.saveSticker(sticker("use_for_fly", false));
        StickerRepository.saveSticker(sticker("normal", true));

        StickerCleaner.cleanUnusedStickers(app);

        assertTrue(picture.exists());
    }

    private static Sticker sticker(String type, boolean deleted) {
        Sticker sticker = new Sticker();
        sticker.setType(type);
        sticker.setCategoryId(1L);
        sticker.setBackgroundId(7L);
        sticker.setReady(true);
        sticker.setDeleted(deleted);
        return sticker;
    }
}
