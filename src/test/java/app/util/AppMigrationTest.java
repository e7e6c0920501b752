package app.util;

import static org.junit.Assert.assertTrue;

import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.StickerItem;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import data.layouts.LayoutRepository;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moving the keyboard languages of an older version onto their layouts. */
@RunWith(RobolectricTestRunner.class)
public class AppMigrationTest {

    @Test
    public void aStoredLanguagesLayoutIsKeptAsDownloaded() {
        StickerItem language = new StickerItem();
        language.setSortOrder(901);
        language.setName("Konkani");
        language.setPriority(3);
        BobbleApp.getInstance().getDatabase().getBrireRaLanguageDao().insert(language);
        // a layout of that language, not yet marked downloaded, made like a seeded one
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        LayoutsModel layout = new LayoutsModel(LayoutRepository.getInstance().getLayout(135));
        layout.setId(9001);
        layout.setLanguageId(901);
        layout.setDownloaded(false);
        BobbleRoomDB.Companion.getInstance().getLayoutsDao().insertLayout(layout);

        AppMigration.mergeDictionaries();

        LayoutsModel migrated = LayoutRepository.getInstance().getLayout(9001);
        assertTrue(migrated != null && migrated.isDownloaded());
    }
}
