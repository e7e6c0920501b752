/*
 * Stores BuggyLocalModel rows (id, gifText, timeStamp) in the BuggyLocalModel table through Room.
 * The constructor builds two adapters: one does insert-or-replace and the other deletes by id.
 * Each batch write runs in a single transaction. The two reads return every row ordered by id, or
 * the rows matching a gifText ordered by timeStamp. Both reads map cursor rows through the
 * (gifText, id) constructor, then set timeStamp, and close the cursor and release the pooled query
 * in a finally block.
 */
package com.android.inputmethod.keyboard.gifMovies.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.android.inputmethod.keyboard.gifMovies.data.models.BuggyLocalModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class MovieGifDao_Impl implements MovieGifDao {
    /**
     * Every method first asserts it is not inside a suspending transaction, then works on this
     * database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<BuggyLocalModel> __insertionAdapterOfBuggyLocalModel;

    private final EntityDeletionOrUpdateAdapter<BuggyLocalModel> __deletionAdapterOfBuggyLocalModel;

    public MovieGifDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBuggyLocalModel = new EntityInsertionAdapter<BuggyLocalModel>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row whose id already exists instead of failing;
                // placeholders 1 to 3 are filled by bind below in id, gifText, timeStamp order.
                return "INSERT OR REPLACE INTO `BuggyLocalModel` (`id`,`gifText`,`timeStamp`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BuggyLocalModel value) {
                stmt.bindLong(1, value.id);
                // A null gifText is stored as SQL NULL.
                if (value.gifText == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.gifText);
                }
                stmt.bindLong(3, value.timeStamp);
            }
        };
        this.__deletionAdapterOfBuggyLocalModel = new EntityDeletionOrUpdateAdapter<BuggyLocalModel>(__db) {
            @Override
            public String createQuery() {
                // Only id is bound, so other fields of the passed model have no effect on which
                // row goes.
                return "DELETE FROM `BuggyLocalModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BuggyLocalModel value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    @Override
    public void delete(List<? extends BuggyLocalModel> buggyList) {
        __db.assertNotSuspendingTransaction();
        // The whole batch shares one transaction: if any delete throws, endTransaction runs
        // without setTransactionSuccessful and every delete in the batch is rolled back.
        __db.beginTransaction();
        try {
            // Binds and executes the delete once per list element.
            __deletionAdapterOfBuggyLocalModel.handleMultiple(buggyList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<BuggyLocalModel> getDefaultDownloadedGifMovies() {
        // Ascending id order, the order of the server's category list.
        final String _sql = "SELECT * from BuggyLocalModel ORDER BY id";
        // No arguments; the statement comes from Room's pool and goes back through release() in
        // the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by column name once, before the loop; getColumnIndexOrThrow
            // throws if a column is absent.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGifText = CursorUtil.getColumnIndexOrThrow(_cursor, "gifText");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            // Sized to the row count so the list does not grow while filling.
            final List<BuggyLocalModel> _result = new ArrayList<BuggyLocalModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpGifText;
                if (_cursor.isNull(_cursorIndexOfGifText)) {
                    _tmpGifText = null;
                } else {
                    _tmpGifText = _cursor.getString(_cursorIndexOfGifText);
                }
                // The constructor takes gifText and id only, so timeStamp is set on the object
                // afterwards.
                final BuggyLocalModel _item = new BuggyLocalModel(_tmpGifText, _tmpId);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.timeStamp = _tmpTimeStamp;
                _result.add(_item);
            }
            // An empty table yields an empty list, not null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BuggyLocalModel> getSearchedMoviesGifs(String gifText) {
        // With a null argument, gifText = NULL is never true in SQL, so a null search returns an
        // empty list rather than rows stored with a null gifText.
        final String _sql = "SELECT * FROM BuggyLocalModel WHERE gifText = ? ORDER BY timeStamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (gifText == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, gifText);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGifText = CursorUtil.getColumnIndexOrThrow(_cursor, "gifText");
            final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
            final List<BuggyLocalModel> _result = new ArrayList<BuggyLocalModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpGifText;
                if (_cursor.isNull(_cursorIndexOfGifText)) {
                    _tmpGifText = null;
                } else {
                    _tmpGifText = _cursor.getString(_cursorIndexOfGifText);
                }
                // Same mapping as the unfiltered read: constructor with gifText and id, then
                // timeStamp assigned.
                final BuggyLocalModel _item = new BuggyLocalModel(_tmpGifText, _tmpId);
                final long _tmpTimeStamp;
                _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
                _item.timeStamp = _tmpTimeStamp;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long[] insert(List<? extends BuggyLocalModel> buggyList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns one boxed row id per input element, in input order; all rows commit together
            // or none do.
            Long[] _result = __insertionAdapterOfBuggyLocalModel.insertAndReturnIdsArrayBox(buggyList);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * No type converters are needed because every column maps to an int, long or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
