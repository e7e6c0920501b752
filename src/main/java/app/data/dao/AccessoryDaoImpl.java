/*
 * Stores and loads accessory rows in the AccessoryEntity table through a Room database. The
 * constructor builds one insertion adapter that maps the nine entity fields onto the nine
 * placeholders of an insert-or-replace statement. insertAccessory runs that adapter inside a
 * transaction wrapped in a lazy Completable. findById runs a blocking select by id on the caller's
 * thread and maps the first matching row back into an entity. Both paths use the one database
 * handle passed to the constructor.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Completable;

import app.model.AccessoryEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AccessoryDaoImpl implements AccessoryDao {
  /**
   * Database handle shared by the insertion adapter, the transaction calls and the query, so every
   * statement here runs against the same database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert statement for reuse; the bind method below supplies each
   * placeholder's value for a given entity.
   */
  private final EntityInsertionAdapter<AccessoryEntity> __insertionAdapterOfAccessoryEntity;

  public AccessoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccessoryEntity = new EntityInsertionAdapter<AccessoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order must match the bind indices 1 to 9 below. A row that clashes on a key
        // or unique constraint is deleted and replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `AccessoryEntity` (`id`,`disableFaceComponents`,`gender`,`images`,`info`,`name`,`previewImageURL`,`previewImageLocalPath`,`type`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccessoryEntity value) {
        // id comes from a primitive getter, so it is always bound. The other eight columns bind
        // NULL when their getter returns null, so a missing value becomes SQL NULL and is never
        // handed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getDisableFaceComponents() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisableFaceComponents());
        }
        if (value.getGender() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGender());
        }
        if (value.getImages() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImages());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInfo());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getPreviewImageURL() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPreviewImageURL());
        }
        if (value.getPreviewImageLocalPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPreviewImageLocalPath());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
      }
    };
  }

  @Override
  public Completable insertAccessory(final AccessoryEntity entity) {
    // Nothing runs until the Completable is subscribed, and the insert then runs on the
    // subscribing thread. An exception thrown by the insert reaches the subscriber as onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAccessoryEntity.insert(entity);
          // Success is marked only after insert returns. If insert throws, this line is skipped
          // and endTransaction in the finally block rolls the insert back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public AccessoryEntity findById(final long id) {
    // Borrows a pooled statement sized for one argument. It must be released in finally and not
    // used afterwards, and its argument indices start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AccessoryEntity where id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's check that this blocking query is not being run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // false asks for no copy of the cursor and null supplies no cancellation signal, so this
    // method holds a live cursor that it must close itself.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any value is read. A column missing
      // from the result throws here instead of the wrong field being read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDisableFaceComponents = CursorUtil.getColumnIndexOrThrow(_cursor, "disableFaceComponents");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPreviewImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageURL");
      final int _cursorIndexOfPreviewImageLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "previewImageLocalPath");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final AccessoryEntity _result;
      // Only the first row is read. An id with no matching row gives null rather than an
      // exception, so callers must check the result.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        // id is read straight into a primitive with no isNull check. The text columns below are
        // checked first, so SQL NULL comes back as null for them.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpDisableFaceComponents;
        if (_cursor.isNull(_cursorIndexOfDisableFaceComponents)) {
          _tmpDisableFaceComponents = null;
        } else {
          _tmpDisableFaceComponents = _cursor.getString(_cursorIndexOfDisableFaceComponents);
        }
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        final String _tmpImages;
        if (_cursor.isNull(_cursorIndexOfImages)) {
          _tmpImages = null;
        } else {
          _tmpImages = _cursor.getString(_cursorIndexOfImages);
        }
        final String _tmpInfo;
        if (_cursor.isNull(_cursorIndexOfInfo)) {
          _tmpInfo = null;
        } else {
          _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpPreviewImageURL;
        if (_cursor.isNull(_cursorIndexOfPreviewImageURL)) {
          _tmpPreviewImageURL = null;
        } else {
          _tmpPreviewImageURL = _cursor.getString(_cursorIndexOfPreviewImageURL);
        }
        final String _tmpPreviewImageLocalPath;
        if (_cursor.isNull(_cursorIndexOfPreviewImageLocalPath)) {
          _tmpPreviewImageLocalPath = null;
        } else {
          _tmpPreviewImageLocalPath = _cursor.getString(_cursorIndexOfPreviewImageLocalPath);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result = new AccessoryEntity(_tmpId,_tmpDisableFaceComponents,_tmpGender,_tmpImages,_tmpInfo,_tmpName,_tmpPreviewImageURL,_tmpPreviewImageLocalPath,_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement returned in finally, so both are freed even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converter classes are needed, because every field maps directly to an
   * integer or text column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
