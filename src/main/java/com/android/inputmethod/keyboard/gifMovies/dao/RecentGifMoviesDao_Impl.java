/*
 * Keeps recently used GIF entries in the RecentGifMoviesModel table and reads back the newest
 * ones. The constructor prepares an insert-or-replace adapter and a shared UPDATE statement that
 * sets one row's timestamp by id. Each write runs inside its own transaction. The two reads filter
 * on gifPackId and either a given provider or a null provider, sort by timestamp newest first and
 * cap at 20 rows. Each row maps through the model constructor, and gifPackId and timestamp are
 * then set on the object because the constructor does not take them.
 */
package com.android.inputmethod.keyboard.gifMovies.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.android.inputmethod.keyboard.gifMovies.data.models.RecentGifMoviesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class RecentGifMoviesDao_Impl implements RecentGifMoviesDao {
    private final RoomDatabase __db;

    /**
     * Reused by every insertGif call.
     */
    private final EntityInsertionAdapter<RecentGifMoviesModel> __insertionAdapterOfRecentGifMoviesModel;

    /**
     * One compiled UPDATE shared across calls; each use pairs acquire() with release() so the next
     * call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateTimeStamp;

    public RecentGifMoviesDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentGifMoviesModel = new EntityInsertionAdapter<RecentGifMoviesModel>(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders in column order; OR REPLACE overwrites a clashing row, so
                // inserting the same entry again replaces its url, size, provider and timestamp.
                return "INSERT OR REPLACE INTO `RecentGifMoviesModel` (`id`,`gifUrl`,`gifPackId`,`provider`,`height`,`width`,`timestamp`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RecentGifMoviesModel value) {
                // Nullable fields are bound as SQL NULL rather than skipped, which keeps positions
                // 1 to 7 lined up with the column list.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.id);
                }
                if (value.getGifUrl() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGifUrl());
                }
                if (value.getGifPackId() == null) {
                    stmt.bindNull(3);
                } else {
                    // gifPackId, height and width are boxed Integers, unboxed and widened to long
                    // by bindLong.
                    stmt.bindLong(3, value.getGifPackId());
                }
                if (value.getProvider() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getProvider());
                }
                if (value.getHeight() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getHeight());
                }
                if (value.getWidth() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, value.getWidth());
                }
                // timestamp is a primitive long, so it never needs a null branch.
                stmt.bindLong(7, value.timestamp);
            }
        };
        this.__preparedStmtOfUpdateTimeStamp = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Position 1 is the new timestamp and position 2 the id, matching the bind order
                // in updateTimeStamp.
                final String _query = "UPDATE RecentGifMoviesModel set timestamp=? where id=?";
                return _query;
            }
        };
    }

    @Override
    public List<RecentGifMoviesModel> getRecentGif(int type, String provider) {
        // type is matched against gifPackId; with 25 matching rows, DESC plus LIMIT 20 returns the
        // 20 with the highest timestamps, newest first.
        final String _sql = "SELECT * FROM RecentGifMoviesModel Where gifPackId = ? AND provider = ? ORDER BY timestamp DESC LIMIT 20";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, type);
        _argIndex = 2;
        // A null provider binds NULL, and provider = NULL matches no row in SQL, so rows stored
        // without a provider come only from getRecentGifWithoutProvider.
        if (provider == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, provider);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once; a missing column throws before any row is
            // read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGifUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "gifUrl");
            final int _cursorIndexOfGifPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "gifPackId");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final List<RecentGifMoviesModel> _result = new ArrayList<RecentGifMoviesModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                // Checking isNull first keeps SQL NULL as a Java null; for the Integer columns
                // this avoids the 0 that getInt returns for NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpGifUrl;
                if (_cursor.isNull(_cursorIndexOfGifUrl)) {
                    _tmpGifUrl = null;
                } else {
                    _tmpGifUrl = _cursor.getString(_cursorIndexOfGifUrl);
                }
                final String _tmpProvider;
                if (_cursor.isNull(_cursorIndexOfProvider)) {
                    _tmpProvider = null;
                } else {
                    _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                }
                final Integer _tmpHeight;
                if (_cursor.isNull(_cursorIndexOfHeight)) {
                    _tmpHeight = null;
                } else {
                    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                }
                final Integer _tmpWidth;
                if (_cursor.isNull(_cursorIndexOfWidth)) {
                    _tmpWidth = null;
                } else {
                    _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                }
                // Constructor order is id, url, height, width, provider, which differs from the
                // column order, so changing it means changing this call.
                final RecentGifMoviesModel _item = new RecentGifMoviesModel(_tmpId, _tmpGifUrl, _tmpHeight, _tmpWidth, _tmpProvider);
                final Integer _tmpGifPackId;
                if (_cursor.isNull(_cursorIndexOfGifPackId)) {
                    _tmpGifPackId = null;
                } else {
                    _tmpGifPackId = _cursor.getInt(_cursorIndexOfGifPackId);
                }
                // gifPackId is not a constructor argument and is set afterwards; it can be null.
                _item.setGifPackId(_tmpGifPackId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                // timestamp is read without a null check because the insert always binds a value.
                _item.timestamp = _tmpTimestamp;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RecentGifMoviesModel> getRecentGifWithoutProvider(int type) {
        // IS NULL is used because = NULL never matches; only this query returns rows stored with
        // no provider.
        final String _sql = "SELECT * FROM RecentGifMoviesModel Where gifPackId = ? AND provider IS NULL ORDER BY timestamp DESC LIMIT 20";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single argument fills gifPackId; the provider condition needs no binding.
        _statement.bindLong(_argIndex, type);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfGifUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "gifUrl");
            final int _cursorIndexOfGifPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "gifPackId");
            final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
            final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final List<RecentGifMoviesModel> _result = new ArrayList<RecentGifMoviesModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                final String _tmpGifUrl;
                if (_cursor.isNull(_cursorIndexOfGifUrl)) {
                    _tmpGifUrl = null;
                } else {
                    _tmpGifUrl = _cursor.getString(_cursorIndexOfGifUrl);
                }
                final String _tmpProvider;
                if (_cursor.isNull(_cursorIndexOfProvider)) {
                    _tmpProvider = null;
                } else {
                    _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                }
                final Integer _tmpHeight;
                if (_cursor.isNull(_cursorIndexOfHeight)) {
                    _tmpHeight = null;
                } else {
                    _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                }
                final Integer _tmpWidth;
                if (_cursor.isNull(_cursorIndexOfWidth)) {
                    _tmpWidth = null;
                } else {
                    _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                }
                // Same mapping as getRecentGif: constructor first, then gifPackId and timestamp
                // assigned.
                final RecentGifMoviesModel _item = new RecentGifMoviesModel(_tmpId, _tmpGifUrl, _tmpHeight, _tmpWidth, _tmpProvider);
                final Integer _tmpGifPackId;
                if (_cursor.isNull(_cursorIndexOfGifPackId)) {
                    _tmpGifPackId = null;
                } else {
                    _tmpGifPackId = _cursor.getInt(_cursorIndexOfGifPackId);
                }
                _item.setGifPackId(_tmpGifPackId);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.timestamp = _tmpTimestamp;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long insertGif(RecentGifMoviesModel gifMovieModel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the written row, autoboxed to Long; the transaction
            // makes the single write commit or roll back as a unit.
            long _result = __insertionAdapterOfRecentGifMoviesModel.insertAndReturnId(gifMovieModel);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateTimeStamp(String id, long newTimestamp) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared statement from the pool; binding happens before the transaction begins.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeStamp.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newTimestamp);
        _argIndex = 2;
        // A null id binds NULL, and id = NULL matches nothing, so the update changes no rows and
        // returns 0.
        if (id == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
            // The count of rows whose id matched; 0 means no stored entry has that id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Runs after endTransaction in finally, so the statement returns to the pool even when
            // the update throws.
            __preparedStmtOfUpdateTimeStamp.release(_stmt);
        }
    }

    /**
     * No type converters are needed because every column maps to a String, Integer or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
