package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.MessageRecord;

import app.util.ProfileKeys;

/**
 * User profiles (USER_PROFILE table of the greenDAO database), keyed by cloud account id. The
 * profile made on this device before sign-in is kept under ProfileKeys.maxLongMinusOne.
 */
public class UserProfileDao {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static com.quadarix.bobbleapp.database.UserProfileDao getDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getUserProfileDao();
    }

    public static MessageRecord getProfile(long cloudAccountId) {
        com.quadarix.bobbleapp.database.UserProfileDao dao = getDao();
        if (dao != null)
            return dao.load(cloudAccountId);
        return null;
    }

    public static MessageRecord getById(long cloudAccountId) {
        return getProfile(cloudAccountId);
    }

    public static MessageRecord findById(long cloudAccountId) {
        return getProfile(cloudAccountId);
    }

    public static MessageRecord getProfileById(long cloudAccountId) {
        return getProfile(cloudAccountId);
    }

    public static MessageRecord getUserProfile(long cloudAccountId) {
        return getProfile(cloudAccountId);
    }

    /**
     * The signed-in account's profile, else the one made on this device.
     */
    public static MessageRecord getUserProfile() {
        MessageRecord profile = getProfile(BobbleApp.getInstance().getPrefs().getCloudAccountId().get());
        if (profile == null)
            profile = getProfile(ProfileKeys.maxLongMinusOne);
        return profile;
    }

    public static void save(MessageRecord profile) {
        com.quadarix.bobbleapp.database.UserProfileDao dao = getDao();
        if (dao != null)
            dao.insertOrReplace(profile);
    }

    public static void saveProfile(MessageRecord profile) {
        save(profile);
    }

    public static void update(MessageRecord profile) {
        save(profile);
    }
}
