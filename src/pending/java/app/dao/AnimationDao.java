package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationDao;
import com.quadarix.bobbleapp.database.DaoSession;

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
