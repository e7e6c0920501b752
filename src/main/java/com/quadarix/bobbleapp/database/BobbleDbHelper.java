/*
 * Provides one shared greenDAO open helper for the app's SQLite database and holds write-ahead
 * logging off; upgrade handling and database wrapping are passed straight to the parent class.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class BobbleDbHelper extends DaoMaster.DevOpenHelper {

    /**
     * Created on the first getInstance call and reused for the rest of the process.
     */
    private static BobbleDbHelper instance;

    public static BobbleDbHelper getInstance(Context context, String databaseName) {
        // Only the first call's context and name take effect: a later call with another database
        // name still returns the helper for the first database.
        if (instance == null) {
            instance = new BobbleDbHelper(context, databaseName);
        }
        return instance;
    }

    private BobbleDbHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    protected Database wrap(SQLiteDatabase sqLiteDatabase) {
        return super.wrap(sqLiteDatabase);
    }

    // Write-ahead logging is always kept off, whatever the caller asks for
    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        super.setWriteAheadLoggingEnabled(false);
    }
}
