/*
 * Returns the sync-updated DAO, or null when the shared database session has not been created;
 * unlike similar lookups, it does not check the app context.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.SyncUpdatedDao;

public class SyncUpdatedRepository {

    public static SyncUpdatedDao getSyncUpdatedDao(){
        SyncUpdatedDao syncUpdatedDao = null;
        if(BobbleApp.getInstance().getDatabase()!=null)
            syncUpdatedDao = BobbleApp.getInstance().getDatabase().getSyncUpdatedDao();
        return syncUpdatedDao;
    }
}
