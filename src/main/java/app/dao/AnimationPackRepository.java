package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.database.BobbleAnimationPackDao;
import com.quadarix.bobbleapp.database.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored GIF animation packs of the greenDAO database.
 */
public class AnimationPackRepository {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static BobbleAnimationPackDao getDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getBobbleAnimationPackDao();
    }

    public static BobbleAnimationPack findPack(long packId) {
        BobbleAnimationPackDao dao = getDao();
        if (dao != null)
            return dao.load(packId);
        return null;
    }

    public static List<BobbleAnimationPack> getAllAnimationPacks() {
        BobbleAnimationPackDao dao = getDao();
        if (dao != null)
            return dao.loadAll();
        return new ArrayList<>();
    }

    public static void savePack(BobbleAnimationPack pack) {
        BobbleAnimationPackDao dao = getDao();
        if (dao != null)
            dao.insertOrReplace(pack);
    }

    public static void update(BobbleAnimationPack pack) {
        BobbleAnimationPackDao dao = getDao();
        if (dao != null)
            dao.update(pack);
    }

    public static void deleteById(long packId) {
        BobbleAnimationPackDao dao = getDao();
        if (dao != null)
            dao.deleteByKey(packId);
    }

    /**
     * Packs cannot be seeded while there is no database to store them in.
     */
    public static boolean isSeedingBlocked() {
        return getDao() == null;
    }
}
