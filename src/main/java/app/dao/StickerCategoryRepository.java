/*
 * Manages sticker pack rows through the shared session, and every method tolerates a missing
 * session. Reads then yield null or an empty list, and writes do nothing. The class is marked
 * deprecated.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.StickerCategoryDao;
import com.quadarix.bobbleapp.database.StickerPack;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StickerCategoryRepository {
    /**
     * Loads the row first, so deleting an unknown id does nothing instead of passing null to the
     * DAO.
     */
    public static void deleteCategory(long categoryId) {
        StickerPack category = findCategory(categoryId);
        StickerCategoryDao dao = getCategoryDao();
        if(dao!=null && category!=null)
            dao.delete(category);
    }

    public static List<StickerPack> getAllCategories(){
        StickerCategoryDao dao = getCategoryDao();
        if(dao!=null){
            return dao.loadAll();
        }
        // Returned when the session is missing, so callers never receive null from this method.
        return new ArrayList<>();
    }

    public static StickerCategoryDao getCategoryDao(){
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if(session==null)
            return null;
        return session.getStickerCategoryDao();
    }

    public static StickerPack findCategory(long categoryId) {
        StickerCategoryDao dao = getCategoryDao();
        if(dao!=null)
            return dao.load(categoryId);
        return null;
    }

    public static void saveCategory(StickerPack category) {
        StickerCategoryDao dao = getCategoryDao();
        if(dao!=null)
            dao.insertOrReplace(category);
    }

}
