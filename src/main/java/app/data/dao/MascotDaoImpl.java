/*
 * Stores and loads mascot rows in the MascotEntity table: category, chin point, character image
 * link and local path, gender, size and name. The constructor builds two adapters over the same
 * database handle. The insert-or-replace adapter is used by insertMascot inside a transaction
 * wrapped in a lazy Completable. The update adapter rewrites every column of the row whose id
 * matches the entity. findById runs a blocking select by id on the caller's thread and maps the
 * first row back to an entity.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Completable;

import app.model.MascotEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MascotDaoImpl implements MascotDao {
  /**
   * Handle shared by both adapters, the transaction calls and the query.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert-or-replace statement with ten placeholders.
   */
  private final EntityInsertionAdapter<MascotEntity> __insertionAdapterOfMascotEntity;

  /**
   * Holds the compiled UPDATE statement. Its bind fills the ten SET values and then the WHERE id,
   * eleven placeholders in all.
   */
  private final EntityDeletionOrUpdateAdapter<MascotEntity> __updateAdapterOfMascotEntity;

  public MascotDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMascotEntity = new EntityInsertionAdapter<MascotEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order must match bind indices 1 to 10. A row clashing on a key or unique
        // constraint is replaced.
        return "INSERT OR REPLACE INTO `MascotEntity` (`id`,`categoryId`,`chinX`,`chinY`,`characterUrl`,`characterUrlLocalPath`,`gender`,`height`,`width`,`name`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MascotEntity value) {
        // id, categoryId, the chin point, height and width come from primitive getters and are
        // always bound. Only the four text fields need a NULL branch.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        stmt.bindDouble(3, value.getChinX());
        stmt.bindDouble(4, value.getChinY());
        if (value.getCharacterUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCharacterUrl());
        }
        if (value.getCharacterUrlLocalPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCharacterUrlLocalPath());
        }
        if (value.getGender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGender());
        }
        stmt.bindDouble(8, value.getHeight());
        stmt.bindDouble(9, value.getWidth());
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
      }
    };
    this.__updateAdapterOfMascotEntity = new EntityDeletionOrUpdateAdapter<MascotEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement and raises an error on a constraint clash instead of
        // replacing a row. An entity whose id matches no row changes nothing.
        return "UPDATE OR ABORT `MascotEntity` SET `id` = ?,`categoryId` = ?,`chinX` = ?,`chinY` = ?,`characterUrl` = ?,`characterUrlLocalPath` = ?,`gender` = ?,`height` = ?,`width` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MascotEntity value) {
        // Indices 1 to 10 repeat the insert binding, so both statements store the same values for
        // the same entity.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCategoryId());
        stmt.bindDouble(3, value.getChinX());
        stmt.bindDouble(4, value.getChinY());
        if (value.getCharacterUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCharacterUrl());
        }
        if (value.getCharacterUrlLocalPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCharacterUrlLocalPath());
        }
        if (value.getGender() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGender());
        }
        stmt.bindDouble(8, value.getHeight());
        stmt.bindDouble(9, value.getWidth());
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        // The 11th placeholder is the WHERE key, and SET id takes the same value, so the row keeps
        // its id. For example, an entity with id 7 updates only the row with id 7 and writes 7
        // back into it.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  @Override
  public Completable insertMascot(final MascotEntity mascot) {
    // The work is deferred until subscription, runs on the subscribing thread and reports failures
    // through onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMascotEntity.insert(mascot);
          // Set only after a successful insert; a throw skips it, and endTransaction in finally
          // rolls back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public MascotEntity findById(final long id) {
    // Borrows a pooled statement for one argument with 1-based indices. It is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MascotEntity WHERE id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's check that this blocking query is not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is uncopied and has no cancellation signal; the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The ten column positions are resolved by name up front. A missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfChinX = CursorUtil.getColumnIndexOrThrow(_cursor, "chinX");
      final int _cursorIndexOfChinY = CursorUtil.getColumnIndexOrThrow(_cursor, "chinY");
      final int _cursorIndexOfCharacterUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "characterUrl");
      final int _cursorIndexOfCharacterUrlLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "characterUrlLocalPath");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final MascotEntity _result;
      // A missing id yields null; only the first row is mapped.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        // Primitive columns are read without an isNull check, so these fields always get a number.
        // Only the text columns map SQL NULL back to null.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        final float _tmpChinX;
        // The chin point, height and width were written with bindDouble from floats. They come
        // back through getFloat, so the float value round-trips.
        _tmpChinX = _cursor.getFloat(_cursorIndexOfChinX);
        final float _tmpChinY;
        _tmpChinY = _cursor.getFloat(_cursorIndexOfChinY);
        final String _tmpCharacterUrl;
        if (_cursor.isNull(_cursorIndexOfCharacterUrl)) {
          _tmpCharacterUrl = null;
        } else {
          _tmpCharacterUrl = _cursor.getString(_cursorIndexOfCharacterUrl);
        }
        final String _tmpCharacterUrlLocalPath;
        if (_cursor.isNull(_cursorIndexOfCharacterUrlLocalPath)) {
          _tmpCharacterUrlLocalPath = null;
        } else {
          _tmpCharacterUrlLocalPath = _cursor.getString(_cursorIndexOfCharacterUrlLocalPath);
        }
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // Arguments follow the column order of the insert statement.
        _result = new MascotEntity(_tmpId,_tmpCategoryId,_tmpChinX,_tmpChinY,_tmpCharacterUrl,_tmpCharacterUrlLocalPath,_tmpGender,_tmpHeight,_tmpWidth,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cursor and statement are freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters are needed, because all ten fields map directly to integer,
   * real or text columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
