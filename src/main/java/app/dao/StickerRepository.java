/*
 * Deletes, saves and finds sticker rows through the shared session. Only deleteSticker and
 * findStickerQuietly guard against a missing context or DAO and swallow failures. The other
 * methods use the session directly and let exceptions reach the caller.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import app.util.AppUtils2;
import app.util.ConditionUtils;

public class StickerRepository {
    private static final String TAG = "u";

    /**
     * Does nothing for a null sticker or a missing context; exceptions are printed rather than
     * logged through AppUtils2.
     */
    public static synchronized void deleteSticker(Sticker sticker) {
        try {
            if (ConditionUtils
                    .isNotNull(BobbleApp.getInstance().getAppContext()) && ConditionUtils.
                    isNotNull(sticker)) {
                getStickerDao().delete(sticker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up by serverId rather than the primary key. unique returns null when nothing matches;
     * any failure, including more than one match, is logged and yields null.
     */
    public static Sticker findStickerQuietly(long serverId) {
        Sticker sticker = null;

        try {
            if (ConditionUtils.isNotNull(BobbleApp.getInstance().getAppContext())) {
                AbstractDao dao = getStickerDao();
                if (ConditionUtils.isNotNull(dao)) {
                    sticker = (Sticker) dao.queryBuilder().
                            where(StickerDao.Properties.serverId.
                                            eq(Long.valueOf(serverId))).
                            unique();
                }
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }

        return sticker;
    }

    public static void saveSticker(Sticker sticker) {
        // Sets endDate to the current time on every save, before the insert-or-replace.
        sticker.setEndDate(new Date());
        getStickerDao().insertOrReplace(sticker);
    }

    public static Sticker findSticker(long stickerId) {
        return getStickerDao().load(stickerId);

    }

    public static StickerDao getStickerDao() {
        return BobbleApp.getInstance().getDatabase().getStickerDao();
    }

    public static List<Sticker> getAllStickers(){
        return getStickerDao().loadAll();
    }
}
