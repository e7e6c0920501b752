package com.quadarix.bobbleapp.typingprompt;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadarix.bobbleapp.model.ImpressionTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.keyboard.TypeConverters;
import io.reactivex.Completable;

/**
 * Room implementation of TypingPromptDao over the TABLE_TYPING_PROMPT_MESSAGE table. The two
 * tracker lists are stored as JSON text through TypeConverters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TypingPromptDao_Impl implements TypingPromptDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TypingPromptMessageEntity> __insertionAdapterOfTypingPromptMessageEntity;

  private final TypeConverters __typeConverters = new TypeConverters();

  private final SharedSQLiteStatement __preparedStmtOfClearData;

  public TypingPromptDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTypingPromptMessageEntity = new EntityInsertionAdapter<TypingPromptMessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TABLE_TYPING_PROMPT_MESSAGE` (`id`,`promptId`,`type`,`bannerImageURL`,`clickURL`,`actionType`,`backgroundColor`,`text`,`textColor`,`impressionTrackers`,`clickTrackers`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TypingPromptMessageEntity value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getPromptId());
        bindNullable(stmt, 3, value.getType());
        bindNullable(stmt, 4, value.getBannerImageURL());
        bindNullable(stmt, 5, value.getClickURL());
        bindNullable(stmt, 6, value.getActionType());
        bindNullable(stmt, 7, value.getBackgroundColor());
        bindNullable(stmt, 8, value.getText());
        bindNullable(stmt, 9, value.getTextColor());
        bindNullable(stmt, 10, __typeConverters.impressionTrackersToJson(toMutable(value.getImpressionTrackers())));
        bindNullable(stmt, 11, __typeConverters.impressionTrackersToJson(toMutable(value.getClickTrackers())));
      }
    };
    this.__preparedStmtOfClearData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM TABLE_TYPING_PROMPT_MESSAGE";
      }
    };
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static List<ImpressionTracker> toMutable(List<ImpressionTracker> list) {
    return list == null ? null : new ArrayList<>(list);
  }

  @Override
  public void insertAll(final List<TypingPromptMessageEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTypingPromptMessageEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable insertOrUpdate(final TypingPromptMessageEntity typingPrompt) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTypingPromptMessageEntity.insert(typingPrompt);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void clearData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearData.release(_stmt);
    }
  }

  @Override
  public List<TypingPromptMessageEntity> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TABLE_TYPING_PROMPT_MESSAGE", 0);
    return query(_statement);
  }

  @Override
  public List<TypingPromptMessageEntity> getPromptsFromId(final String parentPromptId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TABLE_TYPING_PROMPT_MESSAGE WHERE promptId = ?", 1);
    _statement.bindString(1, parentPromptId);
    return query(_statement);
  }

  private List<TypingPromptMessageEntity> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPromptId = CursorUtil.getColumnIndexOrThrow(_cursor, "promptId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfBannerImageURL = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerImageURL");
      final int _cursorIndexOfClickURL = CursorUtil.getColumnIndexOrThrow(_cursor, "clickURL");
      final int _cursorIndexOfActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "actionType");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfImpressionTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "impressionTrackers");
      final int _cursorIndexOfClickTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTrackers");
      final List<TypingPromptMessageEntity> _result = new ArrayList<TypingPromptMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TypingPromptMessageEntity _item = new TypingPromptMessageEntity();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setPromptId(_cursor.getString(_cursorIndexOfPromptId));
        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
        _item.setBannerImageURL(_cursor.isNull(_cursorIndexOfBannerImageURL) ? null : _cursor.getString(_cursorIndexOfBannerImageURL));
        _item.setClickURL(_cursor.isNull(_cursorIndexOfClickURL) ? null : _cursor.getString(_cursorIndexOfClickURL));
        _item.setActionType(_cursor.isNull(_cursorIndexOfActionType) ? null : _cursor.getString(_cursorIndexOfActionType));
        _item.setBackgroundColor(_cursor.isNull(_cursorIndexOfBackgroundColor) ? null : _cursor.getString(_cursorIndexOfBackgroundColor));
        _item.setText(_cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText));
        _item.setTextColor(_cursor.isNull(_cursorIndexOfTextColor) ? null : _cursor.getString(_cursorIndexOfTextColor));
        _item.setImpressionTrackers(__typeConverters.parseImpressionTrackers(_cursor.isNull(_cursorIndexOfImpressionTrackers) ? null : _cursor.getString(_cursorIndexOfImpressionTrackers)));
        _item.setClickTrackers(__typeConverters.parseImpressionTrackers(_cursor.isNull(_cursorIndexOfClickTrackers) ? null : _cursor.getString(_cursorIndexOfClickTrackers)));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList();
  }
}
