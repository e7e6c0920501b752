/*
 * Looks up face tone rows through the app-wide greenDAO session. It returns null when the
 * application context or the database is not available, so callers must null-check the result.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.FaceTone;
import com.quadarix.bobbleapp.database.FaceToneDao;

import org.greenrobot.greendao.AbstractDao;

public class FaceToneRepository {

    public static FaceToneDao getFaceToneDao() {
        if (BobbleApp.getInstance().getAppContext() != null && BobbleApp.getInstance().getDatabase() != null) {
            return BobbleApp.getInstance().getDatabase().getFaceToneDao();
        }
        return null;
    }

    public static FaceTone findFaceTone(long faceToneId) {
        AbstractDao faceToneDao = getFaceToneDao();
        FaceTone faceTone = null;
        if (faceToneDao != null) {
            // The id is boxed because greenDAO keys are Long objects; an id with no matching row
            // also yields null.
            faceTone = (FaceTone) faceToneDao.load(Long.valueOf(faceToneId));
        }
        return faceTone;
    }
}
