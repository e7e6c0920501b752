/*
 * Saves and loads ThemeCacheEntry rows through the sticker text DAO, stamping modifiedDate with
 * the current time on each save; no method checks for a missing database.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.StickerTextDao;
import com.quadarix.bobbleapp.database.ThemeCacheEntry;

import java.util.Date;

public class StickerTextRepository {

    public static void saveStickerText(ThemeCacheEntry stickerText){
        stickerText.setModifiedDate(new Date());
        getStickerTextDao().insertOrReplace(stickerText);
    }

    public static StickerTextDao getStickerTextDao(){
        return BobbleApp.getInstance().getDatabase().getStickerTextDao();
    }

    public static ThemeCacheEntry findStickerText(long stickerTextId){
        // Loads by primary key and returns null when no row has that id.
        return getStickerTextDao().load(stickerTextId);
    }
}
