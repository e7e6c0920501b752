package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.ConnectionCharacterSuggestionDao;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Head suggestions from the user's connections, the TagItem rows of ConnectionCharacterSuggestionDao.
 * A row's flags live in the TagItem fields that the DAO binds to them: free is isCrossed (the
 * card was dismissed), hidden is isDownloading and featured is isDownloaded (the head was added).
 * Every method does nothing, or returns an empty list, when the database session is unavailable.
 */
public class ConnectionRepository {

    private static ConnectionCharacterSuggestionDao getDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        return session == null ? null : session.getConnectionCharacterSuggestionDao();
    }

    /**
     * Stores a suggestion the server sent. One stored before keeps its dismissed and added flags,
     * so a fetch never brings back a card the user closed or a head already added.
     */
    public static synchronized void save(TagItem item) {
        ConnectionCharacterSuggestionDao dao = getDao();
        if (dao == null) return;
        TagItem stored = dao.load(item.getId());
        if (stored != null) {
            item.setFree(stored.isFree());
            item.setFeatured(stored.isFeatured());
        }
        dao.insertOrReplace(item);
    }

    /**
     * Drops the stored suggestions whose ids are not in ids, the ones the latest fetch saved.
     */
    public static synchronized void saveAll(List<Long> ids) {
        ConnectionCharacterSuggestionDao dao = getDao();
        if (dao == null) return;
        for (TagItem item : dao.loadAll()) {
            if (!ids.contains(item.getId())) {
                dao.delete(item);
            }
        }
    }

    public static synchronized void clear() {
        ConnectionCharacterSuggestionDao dao = getDao();
        if (dao != null) dao.deleteAll();
    }

    /**
     * The suggestions neither dismissed nor added, newest first.
     */
    public static synchronized List<TagItem> getHeadSuggestions() {
        ConnectionCharacterSuggestionDao dao = getDao();
        if (dao == null) return new ArrayList<>();
        return dao.queryBuilder()
                .where(ConnectionCharacterSuggestionDao.Properties.isCrossed.eq(false))
                .where(ConnectionCharacterSuggestionDao.Properties.isDownloaded.eq(false))
                .orderDesc(ConnectionCharacterSuggestionDao.Properties.localCreatedAt)
                .list();
    }

    public static void markDismissed(TagItem item) {
        item.setFree(true);
        update(item);
    }

    public static void markDownloading(TagItem item) {
        item.setHidden(true);
        update(item);
    }

    public static void markDownloadFailed(TagItem item) {
        item.setHidden(false);
        update(item);
    }

    public static void markAdded(TagItem item) {
        item.setHidden(false);
        item.setFeatured(true);
        update(item);
    }

    private static synchronized void update(TagItem item) {
        ConnectionCharacterSuggestionDao dao = getDao();
        if (dao != null) dao.insertOrReplace(item);
    }
}
