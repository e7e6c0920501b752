package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.WaterMarkDao;
import com.quadarix.bobbleapp.database.WaterMark;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored watermark images, keyed by their image URL.
 */
public class WatermarkRepository {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static WaterMarkDao getWaterMarkDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getWaterMarkDao();
    }

    public static List<WaterMark> getAllWatermarks() {
        WaterMarkDao dao = getWaterMarkDao();
        if (dao != null)
            return dao.loadAll();
        return new ArrayList<>();
    }

    public static void deleteWatermark(String imageUrl) {
        WaterMarkDao dao = getWaterMarkDao();
        if (dao != null)
            dao.deleteByKey(imageUrl);
    }
}
