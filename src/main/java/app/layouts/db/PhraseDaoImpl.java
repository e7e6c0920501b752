/*
 * Stores PhraseModel rows and looks them up by phrase, by id or all at once. Each of the three
 * write methods runs one adapter inside its own transaction. Inserts replace any row with the same
 * id, while deletes and updates match on id alone and report how many rows they touched. The three
 * reads share one row mapping that turns NULL phrase and timestamp columns into nulls and the
 * isDefault integer into a boolean. getByPhrase and getAll order by timestamp, newest first.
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

import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class PhraseDaoImpl implements PhraseDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<PhraseModel> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<PhraseModel> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<PhraseModel> updateAdapter;

  public PhraseDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PhraseModel>(__db) {
      // OR REPLACE means that when a row with this id already exists, SQLite deletes it and
      // inserts this one, so every column takes the new values.
      @Override
      public String createQuery() {
        // An id of 0 is stored as NULL so SQLite assigns a new row id
        return "INSERT OR REPLACE INTO `PhraseModel` (`phrase`,`id`,`temp`,`timestamp`,`isDefault`) VALUES (?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PhraseModel value) {
        if (value.getPhrase() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPhrase());
        }
        // Any nonzero id is written as given and so overwrites the row that already has that id.
        statement.bindLong(2, value.getId());
        statement.bindLong(3, value.getTemp());
        if (value.getTimestamp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getTimestamp());
        }
        // SQLite has no boolean type, so isDefault is stored as 1 or 0.
        final int _tmp = value.isDefault() ? 1 : 0;
        statement.bindLong(5, _tmp);
      }
    };
    // Matches on id alone; the other fields of the passed model play no part in which row is
    // removed.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PhraseModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PhraseModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PhraseModel value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PhraseModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement, and the method's
        // transaction is then rolled back as well.
        return "UPDATE OR ABORT `PhraseModel` SET `phrase` = ?,`id` = ?,`temp` = ?,`timestamp` = ?,`isDefault` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PhraseModel value) {
        if (value.getPhrase() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getPhrase());
        }
        statement.bindLong(2, value.getId());
        statement.bindLong(3, value.getTemp());
        if (value.getTimestamp() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getTimestamp());
        }
        final int _tmp = value.isDefault() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // Bound from the same getId as parameter 2, so the SET and WHERE ids are always equal and
        // an update never changes a row's id.
        statement.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public Long insert(final PhraseModel phraseModel) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the row id of the stored row, which for an id of 0 is the one SQLite has just
      // assigned; the passed model itself is not given this id.
      long _result = insertionAdapter.insertAndReturnId(phraseModel);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int delete(final PhraseModel phraseModel) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows removed: 1 when a row had that id, and 0 when none did,
      // which is not an error.
      _total += deleteAdapter.handle(phraseModel);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public PhraseModel getByPhrase(final String query) {
    // Only the first row is read, so among rows with the same phrase the newest timestamp wins.
    // SQLite sorts NULL lowest, so under DESC a row with a NULL timestamp comes last and is chosen
    // only when no dated row matches.
    final String _sql = "Select * from PhraseModel WHERE phrase= ?  ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query binds NULL, and phrase = NULL is never true, so the method then always returns
    // null.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPhrase = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final PhraseModel _result;
      // No matching row gives null rather than an exception, so callers must check the result.
      if(_cursor.moveToFirst()) {
        final String _tmpPhrase;
        if (_cursor.isNull(_cursorIndexOfPhrase)) {
          _tmpPhrase = null;
        } else {
          _tmpPhrase = _cursor.getString(_cursorIndexOfPhrase);
        }
        _result = new PhraseModel(_tmpPhrase);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        _result.setTemp(_tmpTemp);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final boolean _tmpIsDefault;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
        // Any nonzero stored value reads back as true: a stored 2 becomes true, and only 0 becomes
        // false.
        _tmpIsDefault = _tmp != 0;
        _result.setDefault(_tmpIsDefault);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PhraseModel getById(final long id) {
    // Unlike the other reads there is no ORDER BY, and only the first matching row is mapped.
    final String _sql = "Select * from PhraseModel where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPhrase = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      final PhraseModel _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPhrase;
        if (_cursor.isNull(_cursorIndexOfPhrase)) {
          _tmpPhrase = null;
        } else {
          _tmpPhrase = _cursor.getString(_cursorIndexOfPhrase);
        }
        _result = new PhraseModel(_tmpPhrase);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        _result.setTemp(_tmpTemp);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _result.setTimestamp(_tmpTimestamp);
        final boolean _tmpIsDefault;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp != 0;
        _result.setDefault(_tmpIsDefault);
      } else {
        // An id with no matching row returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PhraseModel> getAll() {
    // Newest first; rows with a NULL timestamp come after all dated rows.
    final String _sql = "Select * from PhraseModel ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPhrase = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "isDefault");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<PhraseModel> _result = new ArrayList<PhraseModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PhraseModel _item;
        final String _tmpPhrase;
        if (_cursor.isNull(_cursorIndexOfPhrase)) {
          _tmpPhrase = null;
        } else {
          _tmpPhrase = _cursor.getString(_cursorIndexOfPhrase);
        }
        _item = new PhraseModel(_tmpPhrase);
        final Long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTemp;
        _tmpTemp = _cursor.getInt(_cursorIndexOfTemp);
        _item.setTemp(_tmpTemp);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final boolean _tmpIsDefault;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
        _tmpIsDefault = _tmp != 0;
        _item.setDefault(_tmpIsDefault);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(final PhraseModel phraseModel) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // Returns 1 when a row with the model's id was rewritten and 0 when none exists; an update
      // never inserts a missing row.
      _total += updateAdapter.handle(phraseModel);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns an empty, immutable list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
