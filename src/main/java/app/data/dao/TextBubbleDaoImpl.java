/*
 * Stores text bubbles in the TextBubbleEntity table and looks one up by id. The constructor
 * prepares one insert-or-replace adapter. insertTextBubble runs that adapter inside a transaction
 * only when its Completable is subscribed. getTextBubbleById queries at once and builds the entity
 * through its seven-argument constructor.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.TextBubbleEntity;
import io.reactivex.Completable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TextBubbleDaoImpl implements TextBubbleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TextBubbleEntity> __insertionAdapterOfTextBubbleEntity;

  public TextBubbleDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTextBubbleEntity = new EntityInsertionAdapter<TextBubbleEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of these seven columns fixes the placeholder positions used by bind: storyId,
        // id, text, angle, width, x, y. storyId is a primitive; every other field may bind NULL.
        return "INSERT OR REPLACE INTO `TextBubbleEntity` (`storyId`,`id`,`text`,`angle`,`width`,`x`,`y`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextBubbleEntity value) {
        stmt.bindLong(1, value.getStoryId());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        if (value.getAngle() == null) {
          stmt.bindNull(4);
        } else {
          // Float values are widened to double for REAL storage and narrowed back by getFloat on
          // read, which restores them exactly: 0.1f is stored as 0.10000000149011612 and read back
          // as 0.1f.
          stmt.bindDouble(4, value.getAngle());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getWidth());
        }
        if (value.getX() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getX());
        }
        if (value.getY() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getY());
        }
      }
    };
  }

  // Deferred until subscription. If the insert throws, setTransactionSuccessful is skipped and
  // endTransaction rolls back.
  @Override
  public Completable insertTextBubble(final TextBubbleEntity textBubble) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTextBubbleEntity.insert(textBubble);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Binds id to the single placeholder and maps only the first matching row. A row whose id column
  // is NULL never satisfies id=?, so it is unreachable through this method.
  @Override
  public TextBubbleEntity getTextBubbleById(final long id) {
    final String _sql = "SELECT * FROM TextBubbleEntity WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "storyId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfAngle = CursorUtil.getColumnIndexOrThrow(_cursor, "angle");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final TextBubbleEntity _result;
      // moveToFirst is false when no row matches, and the method then returns null instead of
      // throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpStoryId;
        _tmpStoryId = _cursor.getLong(_cursorIndexOfStoryId);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final Float _tmpAngle;
        if (_cursor.isNull(_cursorIndexOfAngle)) {
          _tmpAngle = null;
        } else {
          _tmpAngle = _cursor.getFloat(_cursorIndexOfAngle);
        }
        final Float _tmpWidth;
        if (_cursor.isNull(_cursorIndexOfWidth)) {
          _tmpWidth = null;
        } else {
          _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        }
        final Float _tmpX;
        if (_cursor.isNull(_cursorIndexOfX)) {
          _tmpX = null;
        } else {
          _tmpX = _cursor.getFloat(_cursorIndexOfX);
        }
        final Float _tmpY;
        if (_cursor.isNull(_cursorIndexOfY)) {
          _tmpY = null;
        } else {
          _tmpY = _cursor.getFloat(_cursorIndexOfY);
        }
        _result = new TextBubbleEntity(_tmpStoryId,_tmpId,_tmpText,_tmpAngle,_tmpWidth,_tmpX,_tmpY);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no custom type converters are needed for these columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
