package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerDao;
import com.quadarix.bobbleapp.database.StickerPack;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sticker pack and its stickers stored in the app's database, read back by pack, and the pack removed. */
@RunWith(RobolectricTestRunner.class)
public class StickerRepositoryTest {

    @Test
    public void aPackAndItsStickersAreStoredReadByPackAndThePackDeleted() {
        StickerPack pack = new StickerPack();
        pack.setId(9001L);
        pack.setName("Diwali");
        StickerCategoryRepository.saveCategory(pack);
        Sticker sticker = new Sticker();
        sticker.setStickerId(501L);
        sticker.setCategoryId(9001L);
        sticker.setType("normal");
        StickerRepository.saveSticker(sticker);

        assertEquals("Diwali", StickerCategoryRepository.findCategory(9001L).getName());
        List<Sticker> inPack = StickerRepository.getStickerDao().queryBuilder()
                .where(StickerDao.Properties.stickerCategoryId.eq(9001L)).list();
        assertEquals(1, inPack.size());
        assertEquals(Long.valueOf(501L), inPack.get(0).getStickerId());
        assertEquals(inPack.get(0).getStickerId(), StickerRepository.findSticker(sticker.getLocalId()).getStickerId());

        StickerCategoryRepository.deleteCategory(9001L);
        assertNull(StickerCategoryRepository.findCategory(9001L));
    }
}
