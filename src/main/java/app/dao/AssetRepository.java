package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.WigV2Dao;
import com.quadarix.bobbleapp.database.WigV2;


/**
 * Stored wigs of the WIG_V2 table.
 */
public class AssetRepository {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static WigV2Dao getWigDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getWigV2Dao();
    }

    public static WigV2 findWig(long wigId) {
        WigV2Dao dao = getWigDao();
        if (dao != null)
            return dao.load(wigId);
        return null;
    }

    public static void saveWig(WigV2 wig) {
        WigV2Dao dao = getWigDao();
        if (dao != null)
            dao.insertOrReplace(wig);
    }
}
