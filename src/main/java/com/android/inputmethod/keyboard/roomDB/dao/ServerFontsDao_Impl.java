/*
 * Implements ServerFontsDao on a RoomDatabase by running SQL against the ServerFontsModel table.
 * Inserts, updates and deletes each run inside a transaction on __db. The column-wide updates and
 * the delete reuse statements compiled once in the constructor, acquired and released around each
 * call. Reads build a RoomSQLiteQuery, map each cursor row to a value or a ServerFontsModel, and
 * then close the cursor and release the query. Two name queries return only visible fonts whose
 * mappings do not contain the text "null", listing new fonts first and ordering the rest by time
 * or by id.
 */
package com.android.inputmethod.keyboard.roomDB.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.inputmethod.keyboard.fonts.ServerFontsModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ServerFontsDao_Impl implements ServerFontsDao {
  /**
   * Every method reads and writes through this database and uses its transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServerFontsModel> __insertionAdapterOfServerFontsModel;

  private final EntityDeletionOrUpdateAdapter<ServerFontsModel> __updateAdapterOfServerFontsModel;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFontsVisibility;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFontsVisibilityById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

  public ServerFontsDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServerFontsModel = new EntityInsertionAdapter<ServerFontsModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. For example,
        // an entity with id 0 adds a new row, while one with id 7 replaces row 7 because of OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `ServerFontsModel` (`id`,`font_id`,`name`,`supportedLanguageCodes`,`characterMappings`,`timeStamp`,`isNew`,`isShown`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ServerFontsModel entity) {
        // Bind positions 1 to 8 must follow the column order listed in createQuery.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.font_id);
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.supportedLanguageCodes == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.supportedLanguageCodes);
        }
        if (entity.characterMappings == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.characterMappings);
        }
        // timeStamp is a nullable boxed value, so a missing time is stored as NULL rather than 0.
        if (entity.timeStamp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.timeStamp);
        }
        // Booleans are stored as 1 for true and 0 for false, which the isShown = 1 filters in the
        // name queries rely on.
        final int _tmp = entity.isNew ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isShown ? 1 : 0;
        statement.bindLong(8, _tmp_1);
      }
    };
    this.__updateAdapterOfServerFontsModel = new EntityDeletionOrUpdateAdapter<ServerFontsModel>(__db) {
      @Override
      public String createQuery() {
        // The ninth parameter is the id that picks the row. The same id is also written back as
        // the first SET value, so the row keeps its id.
        return "UPDATE OR REPLACE `ServerFontsModel` SET `id` = ?,`font_id` = ?,`name` = ?,`supportedLanguageCodes` = ?,`characterMappings` = ?,`timeStamp` = ?,`isNew` = ?,`isShown` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ServerFontsModel entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.font_id);
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.supportedLanguageCodes == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.supportedLanguageCodes);
        }
        if (entity.characterMappings == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.characterMappings);
        }
        if (entity.timeStamp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.timeStamp);
        }
        final int _tmp = entity.isNew ? 1 : 0;
        statement.bindLong(7, _tmp);
        final int _tmp_1 = entity.isShown ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // Binds the entity's id again for the WHERE clause.
        statement.bindLong(9, entity.id);
      }
    };
    this.__preparedStmtOfUpdateFontsVisibility = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this sets isShown on every row in the table.
        final String _query = "Update ServerFontsModel SET  isShown= ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFontsVisibilityById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update ServerFontsModel SET  isShown= ? where font_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null name binds NULL, and in SQL the test name = NULL matches no row, so nothing is
        // deleted.
        final String _query = "DELETE from ServerFontsModel where name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFont(final ServerFontsModel serverFontsModel) {
    // Room's check that the call is not made inside a suspending transaction; it comes before any
    // database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerFontsModel.insert(serverFontsModel);
      // Reached only when the insert did not throw. endTransaction in the finally block then
      // commits; without this call it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ServerFontsModel serverFontsModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfServerFontsModel.handle(serverFontsModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFontsVisibility(final boolean flag) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound only after acquire and is returned by release in the finally
    // block, after the transaction ends, so it can be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFontsVisibility.acquire();
    int _argIndex = 1;
    final int _tmp = flag ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFontsVisibility.release(_stmt);
    }
  }

  @Override
  public void updateFontsVisibilityById(final boolean flag, final int font_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFontsVisibilityById.acquire();
    int _argIndex = 1;
    final int _tmp = flag ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // The font id goes to the second placeholder; the flag, bound first as 1 or 0, goes to the
    // first.
    _stmt.bindLong(_argIndex, font_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFontsVisibilityById.release(_stmt);
    }
  }

  @Override
  public void deleteByName(final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByName.release(_stmt);
    }
  }

  @Override
  public int getValueExists(final int font_id) {
    // Returns the id of the first row SQLite yields for that font_id, or 0 when no row has it. No
    // ORDER BY is given, so which row comes first among duplicates is not fixed.
    final String _sql = "Select id from ServerFontsModel where font_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, font_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getFontsNameByIdOrder() {
    // A NULL characterMappings also fails NOT LIKE, so such rows are left out. Rows with isNew
    // come first, then newer timeStamp first. For example, A (new, time 5), B (old, time 9) and C
    // (new, time 8) come out as C, A, B.
    final String _sql = "Select name from ServerFontsModel where (characterMappings not like '%null%' AND isShown = 1) order by (case when isNew then 1 else 2 end),  timeStamp desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from the row count. A row with a NULL name adds a null element instead
      // of being skipped.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getFontsNameByServerOrder() {
    // Same filter and new-first grouping as getFontsNameByIdOrder, but inside each group rows
    // follow ascending id instead of time.
    final String _sql = "Select name from ServerFontsModel where (characterMappings not like '%null%' AND isShown = 1) order by (case when isNew then 1 else 2 end),id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean getValueExistsById(final int font_id) {
    // EXISTS always yields one row holding 1 or 0, so the result is true exactly when some row has
    // that font_id, whatever its mappings hold.
    final String _sql = "Select exists(Select characterMappings from ServerFontsModel where font_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, font_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getCharacterMappingFromName(final String name) {
    // Gives the mappings of the first row with that name. It returns null both when no row matches
    // and when the stored value is NULL.
    final String _sql = "Select characterMappings from ServerFontsModel where name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public List<ServerFontsModel> getFontList() {
    // SQLite matches column names regardless of case, so timestamp finds the timeStamp column. In
    // descending order, rows with a NULL time come last.
    final String _sql = "Select * from ServerFontsModel ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFontId = CursorUtil.getColumnIndexOrThrow(_cursor, "font_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSupportedLanguageCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedLanguageCodes");
      final int _cursorIndexOfCharacterMappings = CursorUtil.getColumnIndexOrThrow(_cursor, "characterMappings");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
      final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "isShown");
      final List<ServerFontsModel> _result = new ArrayList<ServerFontsModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ServerFontsModel _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSupportedLanguageCodes;
        if (_cursor.isNull(_cursorIndexOfSupportedLanguageCodes)) {
          _tmpSupportedLanguageCodes = null;
        } else {
          _tmpSupportedLanguageCodes = _cursor.getString(_cursorIndexOfSupportedLanguageCodes);
        }
        final String _tmpCharacterMappings;
        if (_cursor.isNull(_cursorIndexOfCharacterMappings)) {
          _tmpCharacterMappings = null;
        } else {
          _tmpCharacterMappings = _cursor.getString(_cursorIndexOfCharacterMappings);
        }
        // The constructor takes only id, name, language codes and mappings. font_id, timeStamp,
        // isNew and isShown are set on the object afterwards.
        _item = new ServerFontsModel(_tmpId,_tmpName,_tmpSupportedLanguageCodes,_tmpCharacterMappings);
        _item.font_id = _cursor.getInt(_cursorIndexOfFontId);
        if (_cursor.isNull(_cursorIndexOfTimeStamp)) {
          _item.timeStamp = null;
        } else {
          _item.timeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        }
        final int _tmpIsNew;
        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
        _item.isNew = _tmpIsNew != 0;
        final int _tmpIsShown;
        _tmpIsShown = _cursor.getInt(_cursorIndexOfIsShown);
        _item.isShown = _tmpIsShown != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO uses no type converters, so the list is always empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
