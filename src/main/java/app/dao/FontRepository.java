/*
 * Reads and writes font entities through the shared database session, refreshing the update
 * timestamp on every save.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.Font2;
import com.quadarix.bobbleapp.database.FontDao;

import java.util.Date;
import java.util.List;

public class FontRepository {

    public static FontDao getFontDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        return session != null ? session.getFontDao() : null;
    }

    /**
     * Needs an existing database session, since getFontDao can return null and its result is used
     * directly here; insertOrReplace overwrites a stored font with the same key.
     */
    public static void saveFont(Font2 font) {
        font.setUpdatedAt(new Date());
        getFontDao().insertOrReplace(font);
    }

    public static List<Font2> getAllFonts() {
        return getFontDao().loadAll();
    }

    public static Font2 findFont(long fontId) {
        return getFontDao().load(fontId);
    }
}
