/*
 * Hands out the log events DAO from the shared session. Any exception while reaching the session,
 * including a missing database, is logged and turns into a null result.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.LogEventsDao;

import app.util.AppUtils2;

public class LogEventsRepository {
    public static LogEventsDao getLogEventsDao() {
        LogEventsDao logEventsDao = null;
        try {
            logEventsDao = BobbleApp.getInstance().getDatabase().getLogEventsDao();
        } catch (Exception e) {
            AppUtils2.logError("LogEventsRepository", e);
        }
        return logEventsDao;
    }
}
