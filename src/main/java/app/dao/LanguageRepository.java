package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BrireRaLanguageDao;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboard languages stored in the greenDAO database before layouts moved to the Room table.
 */
public class LanguageRepository {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static BrireRaLanguageDao getLanguageDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getBrireRaLanguageDao();
    }

    public static List<StickerItem> getAllLanguages() {
        BrireRaLanguageDao dao = getLanguageDao();
        if (dao != null)
            return dao.loadAll();
        return new ArrayList<>();
    }

    public static StickerItem findLanguage(int languageId) {
        BrireRaLanguageDao dao = getLanguageDao();
        if (dao != null)
            return dao.load((long) languageId);
        return null;
    }

    public static StickerItem getLanguage(int languageId) {
        return findLanguage(languageId);
    }

    public static void clearAll() {
        BrireRaLanguageDao dao = getLanguageDao();
        if (dao != null)
            dao.deleteAll();
    }
}
