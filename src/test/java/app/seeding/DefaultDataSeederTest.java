package app.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The languages and layouts of res/raw/seeded_language.json, stored in the layouts table. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDataSeederTest {

    @Test
    public void seededLanguagesLandInTheLayoutsTableOnceEachAndMacaronicStaysOutOfTheLanguageList() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        List<LayoutsModel> all = BobbleRoomDB.Companion.getInstance().getLayoutsDao().getAllLayouts();
        assertEquals(5, all.size());
        List<LayoutsModel> marathi = BobbleRoomDB.Companion.getInstance().getLayoutsDao().getLayoutsByLanguage(27);
        assertEquals(3, marathi.size());
        for (LayoutsModel layout : marathi) {
            assertEquals("mr", layout.getLanguageCode());
            assertTrue(Arrays.asList(105L, 106L, 107L).contains(layout.getId()));
        }
    }
}
