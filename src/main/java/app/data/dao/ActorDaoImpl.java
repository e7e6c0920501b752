/*
 * Persists and reads actor rows in the ActorEntity table: seventeen columns holding the character
 * link, accessory list, colours, sizes, wig, gender and head placement. The constructor builds an
 * insertion adapter whose bind maps each nullable getter onto one placeholder, turning null into
 * SQL NULL and the isPrimary flag into 1 or 0. insertActor runs that adapter inside a transaction
 * wrapped in a lazy Completable. findById runs a blocking select by id on the calling thread and
 * rebuilds an entity from the first row, undoing the same conversions so stored values come back
 * as the same Java values.
 */
package app.data.dao;

import androidx.room.util.CursorUtil;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Completable;

import app.model.ActorEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ActorDaoImpl implements ActorDao {
  /**
   * Shared handle used by the insertion adapter, the transaction calls and the query.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert statement; bind below fills its seventeen placeholders from one
   * entity.
   */
  private final EntityInsertionAdapter<ActorEntity> __insertionAdapterOfActorEntity;

  public ActorDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActorEntity = new EntityInsertionAdapter<ActorEntity>(__db) {
      @Override
      public String createQuery() {
        // There are seventeen columns and seventeen placeholders, and bind uses the same order.
        // Adding a column therefore means changing the column list, the count of ? and the bind
        // indices together. A row that conflicts on a key or unique constraint is replaced.
        return "INSERT OR REPLACE INTO `ActorEntity` (`id`,`characterId`,`accessoryIds`,`isPrimary`,`expressionId`,`headType`,`highlightColor`,`mainColor`,`originalHeight`,`originalWidth`,`shadeColor`,`wigId`,`gender`,`headAngle`,`headHeight`,`headX`,`headY`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActorEntity value) {
        // Every field here, id included, is a boxed value, so each one is null-checked. A null id
        // is written as SQL NULL, not as 0.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCharacterId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCharacterId());
        }
        if (value.getAccessoryIds() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccessoryIds());
        }
        // The nullable Boolean first becomes a nullable Integer: true becomes 1, false becomes 0,
        // and null stays null and binds NULL. This keeps all three states through storage.
        final Integer _tmp;
        if (value.isPrimary() == null) {
          _tmp = null;
        } else {
          _tmp = value.isPrimary() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getExpressionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getExpressionId());
        }
        // Integer and Long fields, such as headType and the original size, are widened to long for
        // bindLong.
        if (value.getHeadType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getHeadType());
        }
        if (value.getHighlightColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHighlightColor());
        }
        if (value.getMainColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMainColor());
        }
        if (value.getOriginalHeight() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getOriginalHeight());
        }
        if (value.getOriginalWidth() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getOriginalWidth());
        }
        if (value.getShadeColor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getShadeColor());
        }
        if (value.getWigId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getWigId());
        }
        if (value.getGender() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGender());
        }
        if (value.getHeadAngle() == null) {
          stmt.bindNull(14);
        } else {
          // Float getters are widened to double for bindDouble. findById reads them back with
          // getFloat, so a value such as 0.1f returns as the same float.
          stmt.bindDouble(14, value.getHeadAngle());
        }
        if (value.getHeadHeight() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getHeadHeight());
        }
        if (value.getHeadX() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getHeadX());
        }
        if (value.getHeadY() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getHeadY());
        }
      }
    };
  }

  @Override
  public Completable insertActor(final ActorEntity actor) {
    // The work is deferred: the transaction starts only on subscription, on the subscribing
    // thread, and any error reaches onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfActorEntity.insert(actor);
          // Success is set only after insert returns. A throw leaves it unset, so endTransaction
          // in finally rolls the insert back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public ActorEntity findById(final long id) {
    // Borrows a pooled statement for one argument. It is released in finally, after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ActorEntity WHERE id=?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's check that this blocking query is not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied and has no cancellation signal; the finally block below closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All seventeen column positions are resolved by name before any row is read. A missing
      // column throws instead of shifting the values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "characterId");
      final int _cursorIndexOfAccessoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "accessoryIds");
      final int _cursorIndexOfIsPrimary = CursorUtil.getColumnIndexOrThrow(_cursor, "isPrimary");
      final int _cursorIndexOfExpressionId = CursorUtil.getColumnIndexOrThrow(_cursor, "expressionId");
      final int _cursorIndexOfHeadType = CursorUtil.getColumnIndexOrThrow(_cursor, "headType");
      final int _cursorIndexOfHighlightColor = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightColor");
      final int _cursorIndexOfMainColor = CursorUtil.getColumnIndexOrThrow(_cursor, "mainColor");
      final int _cursorIndexOfOriginalHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "originalHeight");
      final int _cursorIndexOfOriginalWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "originalWidth");
      final int _cursorIndexOfShadeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "shadeColor");
      final int _cursorIndexOfWigId = CursorUtil.getColumnIndexOrThrow(_cursor, "wigId");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfHeadAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "headAngle");
      final int _cursorIndexOfHeadHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "headHeight");
      final int _cursorIndexOfHeadX = CursorUtil.getColumnIndexOrThrow(_cursor, "headX");
      final int _cursorIndexOfHeadY = CursorUtil.getColumnIndexOrThrow(_cursor, "headY");
      final ActorEntity _result;
      // When no row matches, the method returns null. When several rows match, only the first is
      // used.
      if(_cursor.moveToFirst()) {
        final Long _tmpId;
        // Each column is checked with isNull before it is read, because the primitive getters
        // cannot return null. This check is what lets SQL NULL map back to a null field.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final Long _tmpCharacterId;
        if (_cursor.isNull(_cursorIndexOfCharacterId)) {
          _tmpCharacterId = null;
        } else {
          _tmpCharacterId = _cursor.getLong(_cursorIndexOfCharacterId);
        }
        final String _tmpAccessoryIds;
        if (_cursor.isNull(_cursorIndexOfAccessoryIds)) {
          _tmpAccessoryIds = null;
        } else {
          _tmpAccessoryIds = _cursor.getString(_cursorIndexOfAccessoryIds);
        }
        final Boolean _tmpIsPrimary;
        final Integer _tmp;
        // Reverses the bind step. NULL gives null, and any non-zero integer counts as true, so a
        // stored 1 or 2 gives true and 0 gives false.
        if (_cursor.isNull(_cursorIndexOfIsPrimary)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsPrimary);
        }
        if (_tmp == null) {
          _tmpIsPrimary = null;
        } else {
          _tmpIsPrimary = _tmp != 0;
        }
        final Long _tmpExpressionId;
        if (_cursor.isNull(_cursorIndexOfExpressionId)) {
          _tmpExpressionId = null;
        } else {
          _tmpExpressionId = _cursor.getLong(_cursorIndexOfExpressionId);
        }
        // headType, originalHeight and originalWidth were bound with bindLong from Integer values.
        // Those values fit in an int, so getInt returns them unchanged.
        final Integer _tmpHeadType;
        if (_cursor.isNull(_cursorIndexOfHeadType)) {
          _tmpHeadType = null;
        } else {
          _tmpHeadType = _cursor.getInt(_cursorIndexOfHeadType);
        }
        final String _tmpHighlightColor;
        if (_cursor.isNull(_cursorIndexOfHighlightColor)) {
          _tmpHighlightColor = null;
        } else {
          _tmpHighlightColor = _cursor.getString(_cursorIndexOfHighlightColor);
        }
        final String _tmpMainColor;
        if (_cursor.isNull(_cursorIndexOfMainColor)) {
          _tmpMainColor = null;
        } else {
          _tmpMainColor = _cursor.getString(_cursorIndexOfMainColor);
        }
        final Integer _tmpOriginalHeight;
        if (_cursor.isNull(_cursorIndexOfOriginalHeight)) {
          _tmpOriginalHeight = null;
        } else {
          _tmpOriginalHeight = _cursor.getInt(_cursorIndexOfOriginalHeight);
        }
        final Integer _tmpOriginalWidth;
        if (_cursor.isNull(_cursorIndexOfOriginalWidth)) {
          _tmpOriginalWidth = null;
        } else {
          _tmpOriginalWidth = _cursor.getInt(_cursorIndexOfOriginalWidth);
        }
        final String _tmpShadeColor;
        if (_cursor.isNull(_cursorIndexOfShadeColor)) {
          _tmpShadeColor = null;
        } else {
          _tmpShadeColor = _cursor.getString(_cursorIndexOfShadeColor);
        }
        final Long _tmpWigId;
        if (_cursor.isNull(_cursorIndexOfWigId)) {
          _tmpWigId = null;
        } else {
          _tmpWigId = _cursor.getLong(_cursorIndexOfWigId);
        }
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        // Head angle, height and position were written as doubles widened from floats. They are
        // narrowed back to Float here.
        final Float _tmpHeadAngle;
        if (_cursor.isNull(_cursorIndexOfHeadAngle)) {
          _tmpHeadAngle = null;
        } else {
          _tmpHeadAngle = _cursor.getFloat(_cursorIndexOfHeadAngle);
        }
        final Float _tmpHeadHeight;
        if (_cursor.isNull(_cursorIndexOfHeadHeight)) {
          _tmpHeadHeight = null;
        } else {
          _tmpHeadHeight = _cursor.getFloat(_cursorIndexOfHeadHeight);
        }
        final Float _tmpHeadX;
        if (_cursor.isNull(_cursorIndexOfHeadX)) {
          _tmpHeadX = null;
        } else {
          _tmpHeadX = _cursor.getFloat(_cursorIndexOfHeadX);
        }
        final Float _tmpHeadY;
        if (_cursor.isNull(_cursorIndexOfHeadY)) {
          _tmpHeadY = null;
        } else {
          _tmpHeadY = _cursor.getFloat(_cursorIndexOfHeadY);
        }
        // The constructor arguments follow the same column order as the insert statement.
        _result = new ActorEntity(_tmpId,_tmpCharacterId,_tmpAccessoryIds,_tmpIsPrimary,_tmpExpressionId,_tmpHeadType,_tmpHighlightColor,_tmpMainColor,_tmpOriginalHeight,_tmpOriginalWidth,_tmpShadeColor,_tmpWigId,_tmpGender,_tmpHeadAngle,_tmpHeadHeight,_tmpHeadX,_tmpHeadY);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled statement are freed even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters are needed. The Boolean is turned into an integer inline, and
   * every other field maps directly to an integer, real or text column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
