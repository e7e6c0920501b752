/*
 * Reads and writes key-value preference rows through the shared session. It returns null or does
 * nothing when the app context or the database is unavailable.
 */
package app.dao;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Preferences;
import com.quadarix.bobbleapp.database.PreferencesDao;

import app.util.ConditionUtils;

public class PreferencesRepository {

    public static PreferencesDao getPreferencesDao() {
        if (BobbleApp.
                getInstance().getAppContext() != null &&
                BobbleApp.getInstance().getDatabase() != null) {
            return BobbleApp.getInstance().getDatabase().getPreferencesDao();
        }
        return null;
    }

    /**
     * The context argument is not used. The key is the primary key passed to load, and
     * getPreferencesDao is called twice, once to check and once to read.
     */
    public static Preferences getPreference(Context context, String key) {
        return ConditionUtils.
                isNotNull(getPreferencesDao()) ?
                getPreferencesDao().
                        load(key) : null;
    }

    public static void savePreference(Preferences preference) {
        if (ConditionUtils.
                isNotNull(getPreferencesDao())) {
            // insertOrReplace overwrites any stored value for the same key.
            getPreferencesDao().insertOrReplace(preference);
        }
    }

}
