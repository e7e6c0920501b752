/*
 * Stores and reads SelteDorModel rows through a Room database handle. addModel inserts a row,
 * replacing any row with the same id. replacePaths rewrites a substring inside the path of every
 * row. getModels returns all rows, newest timeStamp first. The insert and update statements are
 * built once in the constructor and reused on every call, and each write runs inside a transaction
 * that is begun only after assertNotSuspendingTransaction passes. The read runs without a
 * transaction and releases its cursor and query in a finally block.
 */
package app.seltedor;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirera.seltedor.SelteDorModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style data access for SelteDorModel rows. Every write runs in its own transaction.
 */
public final class SelteDorDao implements SelteDorRepository {
    /**
     * The database handle that every statement, transaction and query in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused for each insert; it supplies the SQL text and binds one model's fields
     * into it.
     */
    private final EntityInsertionAdapter<SelteDorModel> __insertionAdapterOfSelteDorModel;

    /**
     * The single prepared UPDATE; each call must acquire it before binding and release it
     * afterwards so it can be reused.
     */
    private final SharedSQLiteStatement __preparedStmtOfReplacePath;

    public SelteDorDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSelteDorModel = new EntityInsertionAdapter<SelteDorModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite assigns a fresh rowid;
                // for example, id 0 creates a new row, while id 5 replaces the existing row 5
                // because of OR REPLACE.
                return "INSERT OR REPLACE INTO `SelteDorModel` (`id`,`path`,`filterName`,`mode`,`timeStamp`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SelteDorModel value) {
                // Bind positions 1 to 5 follow the column order of the INSERT; a null String is
                // bound as SQL NULL instead of being passed to bindString.
                statement.bindLong(1, value.id);
                if (value.path == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.path);
                }
                if (value.filterName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.filterName);
                }
                if (value.mode == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.mode);
                }
                statement.bindLong(5, value.timeStamp);
            }
        };
        this.__preparedStmtOfReplacePath = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row is rewritten; for example, with ? = "/a"
                // and ? = "/b", the path "/a/x.gif" becomes "/b/x.gif", and paths without "/a"
                // stay the same.
                return "UPDATE SelteDorModel SET path = `REPLACE`(path, ? , ?)";
            }
        };
    }

    @Override
    public void addModel(final SelteDorModel model) {
        // Blocking transactions are not allowed while a suspending transaction is open, so the
        // check runs before anything else.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSelteDorModel.insert(model);
            // Without this mark, endTransaction rolls the insert back, which is what happens when
            // insert throws.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void replacePaths(final String oldPath, final String newPath) {
        __db.assertNotSuspendingTransaction();
        // Both arguments are bound before the transaction starts; the statement is returned in the
        // finally block even when the update fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfReplacePath.acquire();
        int _argIndex = 1;
        if (oldPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, oldPath);
        }
        _argIndex = 2;
        if (newPath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newPath);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs after endTransaction so the shared statement is handed back only once the
            // statement is no longer in use.
            __preparedStmtOfReplacePath.release(_stmt);
        }
    }

    @Override
    public List<SelteDorModel> getModels() {
        final String _sql = "SELECT * FROM SelteDorModel ORDER BY timeStamp DESC";
        // Zero bind arguments; the statement is returned to Room's pool in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false argument asks DBUtil not to copy the cursor, so rows are read straight from
        // the database cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column index is looked up once before the loop, and the lookup throws if the
            // column is missing from the result.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfFilterName = CursorUtil.getColumnIndexOrThrow(_cursor, "filterName");
            final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            // Sized from the row count, so the list does not need to grow while rows are added.
            final List<SelteDorModel> _result = new ArrayList<SelteDorModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                final String _tmpFilterName;
                if (_cursor.isNull(_cursorIndexOfFilterName)) {
                    _tmpFilterName = null;
                } else {
                    _tmpFilterName = _cursor.getString(_cursorIndexOfFilterName);
                }
                final String _tmpMode;
                if (_cursor.isNull(_cursorIndexOfMode)) {
                    _tmpMode = null;
                } else {
                    _tmpMode = _cursor.getString(_cursorIndexOfMode);
                }
                // The constructor takes only path, filterName and mode, so id and timeStamp are
                // assigned from the row afterwards.
                final SelteDorModel _item = new SelteDorModel(_tmpPath, _tmpFilterName, _tmpMode);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on both the normal and the exception path, so the cursor is closed and the
            // query is returned to its pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * This DAO uses no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

}
