package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationDao;
import com.quadarix.bobbleapp.database.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stored GIF animations of the greenDAO database, read with a caller's WHERE clause.
 */
public class AnimationDao {

    private static AnimationDao instance;

    private AnimationDao() {
    }

    public static synchronized AnimationDao getInstance() {
        if (instance == null) {
            instance = new AnimationDao();
        }
        return instance;
    }

    /** A query builder over the stored animations. */
    public QueryBuilder<BobbleAnimation> queryBuilder() {
        return BobbleApp.getInstance().getDatabase().getBobbleAnimationDao().queryBuilder();
    }

    public static BobbleAnimationDao getDao() {
        return BobbleApp.getInstance().getDatabase().getBobbleAnimationDao();
    }

    /** Stores the animation, replacing a stored one with the same id. */
    public static void save(BobbleAnimation animation) {
        getDao().insertOrReplace(animation);
    }

    public static void update(BobbleAnimation animation) {
        getDao().update(animation);
    }

    public static List<BobbleAnimation> getAllAnimations() {
        return getDao().loadAll();
    }

    /** The stored animation with this id, or null. */
    public static BobbleAnimation findById(long bobbleAnimationId) {
        return BobbleApp.getInstance().getDatabase().getBobbleAnimationDao().load(bobbleAnimationId);
    }

    /** Whether the pack has any stored animation that is not deleted. */
    public boolean isAvailable(long packId) {
        return queryBuilder().where(BobbleAnimationDao.Properties.bobbleAnimationPackId.eq(packId),
                BobbleAnimationDao.Properties.isDeleted.eq(false)).count() > 0;
    }

    /**
     * The animations matching where (with its ? bound to args in order), at most limit of them.
     * Empty when the database session is unavailable.
     */
    public List<BobbleAnimation> queryAnimations(String where, int limit, String... args) {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null) {
            return new ArrayList<>();
        }
        BobbleAnimationDao dao = session.getBobbleAnimationDao();
        List<String> selection = new ArrayList<>(Arrays.asList(args));
        selection.add(String.valueOf(limit));
        return dao.queryRaw(where + " LIMIT ?", selection.toArray(new String[0]));
    }
}
