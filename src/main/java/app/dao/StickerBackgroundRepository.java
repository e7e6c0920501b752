/*
 * Saves and loads sticker background records by id through the shared session, stamping updatedAt
 * on each save.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.StickerBackgroundDao;
import com.quadarix.bobbleapp.database.SyncRecord;

import java.util.Date;

public class StickerBackgroundRepository {


    public static void saveBackground(SyncRecord background) {
        background.setUpdatedAt(new Date());
        getBackgroundDao().insertOrReplace(background);
    }

    /**
     * Uses the session without a null check, so every method here needs an initialized database.
     */
    public static StickerBackgroundDao getBackgroundDao(){
        return  BobbleApp.getInstance().getDatabase().getStickerBackgroundDao();
    }

    public static SyncRecord findBackground(long backgroundId) {
        return getBackgroundDao().load(backgroundId);
    }

}
