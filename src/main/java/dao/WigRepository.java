package dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.Wig2;
import com.quadarix.bobbleapp.database.WigDao;

/**
 * Stored wigs of the first wig table (WigDao), which the migration of seeded stickers fills.
 */
public class WigRepository {

    public static void saveWig(Wig2 wig) {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session != null)
            session.getWigDao().insertOrReplace(wig);
    }
}
