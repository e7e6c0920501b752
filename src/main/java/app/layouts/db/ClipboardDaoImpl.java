/*
 * Implements ClipboardDao on top of a RoomDatabase for the ClipboardModel table, whose columns are
 * clipboard, isMarked, id, timestamp and temp. The constructor prepares entity adapters for
 * insert-or-replace, insert-or-ignore, delete by id and update by id, plus one shared delete
 * statement for pruning by age. Write methods run their adapter or statement inside a transaction
 * that commits only if no exception escapes. Read methods bind arguments into a pooled
 * RoomSQLiteQuery, run it through DBUtil.query and map each row back to a ClipboardModel by column
 * name. Every database method first calls assertNotSuspendingTransaction.
 */
package app.layouts.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.android.inputmethod.keyboard.clipboard.model.ClipboardModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class ClipboardDaoImpl implements ClipboardDao {
  /**
   * Database that all adapters and queries run against; its transaction calls frame each write.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertItem. Under OR REPLACE, a row that clashes on a unique key is deleted before the
   * new row goes in.
   */
  private final EntityInsertionAdapter<ClipboardModel> __insertAdapterOfClipboardModel;

  /**
   * Binds the same way as the replace adapter, but under OR IGNORE a clashing row is kept and the
   * new one is skipped.
   */
  private final EntityInsertionAdapter<ClipboardModel> __insertIgnoreAdapterOfClipboardModel;

  /**
   * Matches rows by id alone, so deleteItem needs only the model's id to be set.
   */
  private final EntityDeletionOrUpdateAdapter<ClipboardModel> __deleteAdapterOfClipboardModel;

  /**
   * Rewrites every column of the row whose id equals the model's id.
   */
  private final EntityDeletionOrUpdateAdapter<ClipboardModel> __updateAdapterOfClipboardModel;

  /**
   * Shared, reusable statement for deleteOlderThan; it must be acquired before use and released
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldUnmarkedStatement;

  public ClipboardDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfClipboardModel = new EntityInsertionAdapter<ClipboardModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a model whose id was never set is inserted
        // without an explicit id, while an id such as 5 is written as 5.
        return "INSERT OR REPLACE INTO `ClipboardModel` (`clipboard`,`isMarked`,`id`,`timestamp`,`temp`) VALUES (?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ClipboardModel entity) {
        // A null text is bound as SQL NULL explicitly instead of being handed to bindString.
        if (entity.getClipboard() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getClipboard());
        }
        // Booleans are stored as 1 or 0; the readers below turn any non-zero value back into true.
        final int _tmp = entity.isMarked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getId());
        statement.bindLong(4, entity.getTimestamp());
        statement.bindLong(5, entity.getTemp());
      }
    };
    this.__insertIgnoreAdapterOfClipboardModel = new EntityInsertionAdapter<ClipboardModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ClipboardModel` (`clipboard`,`isMarked`,`id`,`timestamp`,`temp`) VALUES (?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ClipboardModel entity) {
        if (entity.getClipboard() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getClipboard());
        }
        final int _tmp = entity.isMarked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getId());
        statement.bindLong(4, entity.getTimestamp());
        statement.bindLong(5, entity.getTemp());
      }
    };
    this.__deleteAdapterOfClipboardModel = new EntityDeletionOrUpdateAdapter<ClipboardModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ClipboardModel` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ClipboardModel entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfClipboardModel = new EntityDeletionOrUpdateAdapter<ClipboardModel>(__db) {
      @Override
      public String createQuery() {
        // Parameter 6 is the WHERE id and is bound from the same getter as parameter 3, so the id
        // column keeps its value. OR ABORT stops the statement on a constraint clash.
        return "UPDATE OR ABORT `ClipboardModel` SET `clipboard` = ?,`isMarked` = ?,`id` = ?,`timestamp` = ?,`temp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ClipboardModel entity) {
        if (entity.getClipboard() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getClipboard());
        }
        final int _tmp = entity.isMarked() ? 1 : 0;
        statement.bindLong(2, _tmp);
        statement.bindLong(3, entity.getId());
        statement.bindLong(4, entity.getTimestamp());
        statement.bindLong(5, entity.getTemp());
        statement.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteOldUnmarkedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows whose age, current time minus timestamp, is strictly above the limit and
        // whose isMarked equals the third argument. With 10000 and 3600, rows with a timestamp
        // below 6400 go, and a row at exactly 6400 stays.
        final String _query = "Delete  from ClipboardModel where ?-timestamp > ? AND isMarked =?";
        return _query;
      }
    };
  }

  @Override
  public Long insertItem(final ClipboardModel item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // insertAndReturnId gives back the row id that SQLite reports for the insert, boxed as Long.
      final Long _result = __insertAdapterOfClipboardModel.insertAndReturnId(item);
      // The transaction commits only because this runs before endTransaction. If the insert
      // throws, the flag is never set, and endTransaction in the finally block rolls back.
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int deleteItem(final ClipboardModel item) {
    this.__db.assertNotSuspendingTransaction();
    int _total = 0;
    this.__db.beginTransaction();
    try {
      // handle returns how many rows the statement changed, so 0 means no row had this id.
      _total +=__deleteAdapterOfClipboardModel.handle(item);
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int updateItem(final ClipboardModel item) {
    this.__db.assertNotSuspendingTransaction();
    int _total = 0;
    this.__db.beginTransaction();
    try {
      // Returns 0 when no row has the model's id; nothing is inserted in that case.
      _total +=__updateAdapterOfClipboardModel.handle(item);
      this.__db.setTransactionSuccessful();
      return _total;
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public int deleteOlderThan(final Long currentTime, final Long olderThan,
      final Boolean isMarked) {
    this.__db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement. The finally block releases it after the
    // transaction ends, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldUnmarkedStatement.acquire();
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. That makes the arithmetic or the isMarked comparison
    // NULL for every row, so nothing is deleted and 0 is returned.
    if (currentTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, currentTime);
    }
    _argIndex = 2;
    if (olderThan == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, olderThan);
    }
    _argIndex = 3;
    final Integer _tmp;
    if (isMarked == null) {
      _tmp = null;
    } else {
      // The Boolean is mapped to the same 1 or 0 that the insert adapters store, while null stays
      // distinct and is bound as NULL.
      _tmp = isMarked ? 1 : 0;
    }
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    // Binding happens before the transaction starts; only the execution itself is inside it.
    this.__db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.__db.endTransaction();
      __preparedStmtOfDeleteOldUnmarkedStatement.release(_stmt);
    }
  }

  @Override
  public ClipboardModel getLatestByClipboard(final String clipboard) {
    // Rows are sorted by id descending and only the first is read, so the match with the highest
    // id wins. A null argument binds NULL, which equals nothing, and yields null.
    final String _sql = "Select * from ClipboardModel Where clipboard = ?  ORDER BY id DESC";
    // The pooled query is sized for one argument and is released in the finally block together
    // with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clipboard == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clipboard);
    }
    this.__db.assertNotSuspendingTransaction();
    RoomDatabase __db = this.__db;
    // Runs the query with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once; getColumnIndexOrThrow fails here if the table
      // lacks a column.
      final int _cursorIndexOfClipboard = CursorUtil.getColumnIndexOrThrow(_cursor, "clipboard");
      final int _cursorIndexOfIsMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarked");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final ClipboardModel _result;
      // An empty result leaves moveToFirst false, and the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpClipboard;
        if (_cursor.isNull(_cursorIndexOfClipboard)) {
          _tmpClipboard = null;
        } else {
          _tmpClipboard = _cursor.getString(_cursorIndexOfClipboard);
        }
        final boolean _tmpIsMarked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMarked);
        _tmpIsMarked = _tmp != 0;
        // The constructor takes only the text and the mark flag; id, timestamp and temp are filled
        // in through setters afterwards.
        _result = new ClipboardModel(_tmpClipboard, _tmpIsMarked);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        _result.setTemp(_tmpTemp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClipboardModel> getAll() {
    // There is no ORDER BY, so callers must not rely on the order of the returned list.
    final String _sql = "Select * from ClipboardModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClipboard = CursorUtil.getColumnIndexOrThrow(_cursor, "clipboard");
      final int _cursorIndexOfIsMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarked");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      // Pre-sized to the row count; an empty table gives an empty list, never null.
      final List<ClipboardModel> _result = new ArrayList<ClipboardModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClipboardModel _item;
        final String _tmpClipboard;
        if (_cursor.isNull(_cursorIndexOfClipboard)) {
          _tmpClipboard = null;
        } else {
          _tmpClipboard = _cursor.getString(_cursorIndexOfClipboard);
        }
        final boolean _tmpIsMarked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMarked);
        _tmpIsMarked = _tmp != 0;
        _item = new ClipboardModel(_tmpClipboard, _tmpIsMarked);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        _item.setTemp(_tmpTemp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClipboardModel> getByMarked(final boolean isMarked) {
    // Newest timestamp first; the boolean argument is bound as 1 or 0 to match the stored form.
    final String _sql = "Select * from ClipboardModel where isMarked = ? Order by timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isMarked ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClipboard = CursorUtil.getColumnIndexOrThrow(_cursor, "clipboard");
      final int _cursorIndexOfIsMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarked");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final List<ClipboardModel> _result = new ArrayList<ClipboardModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClipboardModel _item;
        final String _tmpClipboard;
        if (_cursor.isNull(_cursorIndexOfClipboard)) {
          _tmpClipboard = null;
        } else {
          _tmpClipboard = _cursor.getString(_cursorIndexOfClipboard);
        }
        final boolean _tmpIsMarked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMarked);
        _tmpIsMarked = _tmp_1 != 0;
        _item = new ClipboardModel(_tmpClipboard, _tmpIsMarked);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        _item.setTemp(_tmpTemp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ClipboardModel> getByMarkedOrderById(final boolean isMarked) {
    // Same filter as getByMarked, but sorted by id descending instead of by timestamp.
    final String _sql = "Select * from ClipboardModel where isMarked = ? Order by id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isMarked ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClipboard = CursorUtil.getColumnIndexOrThrow(_cursor, "clipboard");
      final int _cursorIndexOfIsMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarked");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final List<ClipboardModel> _result = new ArrayList<ClipboardModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ClipboardModel _item;
        final String _tmpClipboard;
        if (_cursor.isNull(_cursorIndexOfClipboard)) {
          _tmpClipboard = null;
        } else {
          _tmpClipboard = _cursor.getString(_cursorIndexOfClipboard);
        }
        final boolean _tmpIsMarked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMarked);
        _tmpIsMarked = _tmp_1 != 0;
        _item = new ClipboardModel(_tmpClipboard, _tmpIsMarked);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        _item.setTemp(_tmpTemp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column above is read and bound directly as a String, int or long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
