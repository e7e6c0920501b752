/*
 * Stores mood entries in mood_table and reads them back by time range, on top of a Room database.
 * insert writes one MoodData inside its own transaction through an insertion adapter that binds
 * count, the type turned into a string, id and timestamp. getBetween binds two dates through the
 * same converter and rebuilds MoodData objects from the rows it gets back.
 */
package app.layouts.db;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app.keyboard.TypeConverters;

import com.quadarix.bobbleapp.roomDB.model.MoodData;
import com.quadarix.bobbleapp.roomDB.model.MoodType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;


public final class MoodDaoImpl implements MoodDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<MoodData> insertionAdapter;

  /**
   * Shared by both directions: moodToString on insert and stringToMood on read, so a stored type
   * comes back as the same mood only while the two stay inverse.
   */
  private final TypeConverters converter = new TypeConverters();

  private final SharedSQLiteStatement deleteAllStatement;

  public MoodDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<MoodData>(__db) {
      // OR IGNORE skips a row whose id already exists without any error, so insert returns
      // normally and the stored row keeps its old count, type and timestamp.
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so SQLite assigns a new row id
        return "INSERT OR IGNORE INTO `mood_table` (`count`,`type`,`id`,`timestamp`) VALUES (?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MoodData value) {
        statement.bindLong(1, value.getCount());
        // A null from the converter is stored as SQL NULL instead of failing the insert.
        final String _tmp = converter.moodToString(value.getType());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, value.getId());
        statement.bindLong(4, value.getTimestamp());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mood_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MoodData mood) {
    // Fails fast when called from inside a suspending Room transaction, because this blocking
    // transaction must not run there.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(mood);
      // Reached only if the insert did not throw; without it, endTransaction in the finally block
      // rolls the insert back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<MoodData> getBetween(final Date start, final Date end) {
    // BETWEEN includes both ends, so a row whose timestamp equals the converted start or end value
    // is returned.
    final String _sql = "SELECT * FROM mood_table WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp = converter.dateToLong(start);
    // A bound that converts to null is bound as NULL, and a comparison with NULL is never true, so
    // the query then returns an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = converter.dateToLong(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final List<MoodData> _result = new ArrayList<MoodData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MoodData _item;
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final MoodType _tmpType_1;
        _tmpType_1 = converter.stringToMood(_tmpType);
        // The constructor takes only count and type; id and timestamp are set afterwards from
        // their own columns.
        _item = new MoodData(_tmpCount,_tmpType_1);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping a row throws, so the cursor is closed and the pooled query is
      // handed back every time.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty, immutable list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
