package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.CampaignDao;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.ItemDetails;

/**
 * Access to the campaigns stored in the greenDAO database.
 */
public class DatabaseHolder {

    /**
     * True once the database session is open.
     */
    public static boolean isReady() {
        return BobbleApp.getInstance().getDatabase() != null;
    }

    /**
     * Null when the database session is unavailable.
     */
    public static CampaignDao getCampaignDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getCampaignDao();
    }

    public static void saveCampaign(ItemDetails campaign) {
        CampaignDao dao = getCampaignDao();
        if (dao != null)
            dao.insertOrReplace(campaign);
    }
}
