package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.DaoSession;

/**
 * Stores head accessories in the greenDAO database.
 */
public class AccessoryDao {

    /**
     * No-op when the database session is unavailable.
     */
    public static void save(AccessoryEntity accessory) {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session != null)
            session.getAccessoryDao().insertOrReplace(accessory);
    }

    /**
     * Null when it is not stored or the database session is unavailable.
     */
    public static AccessoryEntity findById(long accessoryId) {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session != null)
            return session.getAccessoryDao().load(accessoryId);
        return null;
    }
}
