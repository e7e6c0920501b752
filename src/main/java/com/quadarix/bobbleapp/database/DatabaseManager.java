/*
 * Keeps the app's single greenDAO session. openDatabase gets a writable database from the shared
 * helper, builds a fresh session over it, then runs pending migration tasks. getDaoSession returns
 * that session, first asking the application to reset the database when none exists. The holder
 * class creates the manager lazily on the first getInstance call.
 */
package com.quadarix.bobbleapp.database;

import com.quadarix.bobbleapp.BobbleApp;

import errors.ReportedException;
import org.greenrobot.greendao.database.Database;
import app.util.AppMigration;
import app.util.AppUtils2;

public class DatabaseManager {

    /**
     * Static, so every caller shares it; each openDatabase call replaces it with a new session.
     */
    private static DaoSession daoSession;

    private static class InstanceHolder {
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public DaoSession getDaoSession() {
        if(daoSession == null) {
            // Returns whatever daoSession holds after the reset call, so a reset that never
            // reaches openDatabase leaves the result null.
            BobbleApp.getInstance().resetDatabase();
        }
        return daoSession;
    }

    public void openDatabase(String dbName) {
        Database db = BobbleDbHelper.getInstance(BobbleApp.getInstance().getAppContext(), dbName).getWritableDb();
        if (db == null){
            AppUtils2.logError("BobbleDaoDatabase", new ReportedException("Bobble db is null while fetching helper.getWritableDb()"));
        }
        daoSession = new DaoMaster(db).newSession();
        // Runs after daoSession is assigned, so code reached from here that calls getDaoSession
        // gets the new session and does not trigger another reset.
        AppMigration.runPendingTasks(BobbleApp.getInstance().getAppContext());
    }

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Function to initialize the database */
    public void openDefaultDatabase() {
        // The helper keeps the name from its first creation, so this file name only takes effect
        // if no helper exists yet.
        openDatabase("BobbleDb.db");
    }

}
