/*
 * Persists ThemePrompts records in the theme_prompts table: it inserts one or many, deletes one by
 * id, deletes every row whose shown count has reached its maximum, and reads all rows back.
 * Inserts and reads use mirrored mappings. The text and ctaText maps and the impression trackers
 * pass through the shared converter, and the nested LocalConfig is flattened into the countShown
 * and lastShownKeyboardCount columns. The single insert and delete return RxJava Completables that
 * do nothing until subscribed, while insertAll, deleteExhausted and getAll run at once on the
 * calling thread. Every write runs in its own transaction and commits only if it completes without
 * throwing.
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

import app.keyboard.TypeConverters;

import com.quadarix.bobbleapp.model.ThemePrompts;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;


public final class ThemePromptsDaoImpl implements ThemePromptsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ThemePrompts> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ThemePrompts> deleteAdapter;

  /**
   * Serializes text, ctaText and impressionTrackers on insert and parses them back in getAll, so
   * data survives a round trip only while both directions agree.
   */
  private final TypeConverters converter = new TypeConverters();

  /**
   * Compiled once and reused; each use must pair acquire with release.
   */
  private final SharedSQLiteStatement deleteExhaustedStatement;

  public ThemePromptsDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ThemePrompts>(__db) {
      // OR REPLACE with the id bound as given and no nullif, so 0 is a real key here. Inserting a
      // prompt whose id is already stored overwrites the whole row, including its shown counters.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `theme_prompts` (`id`,`type`,`brandCampaignId`,`maxCount`,`minKBSessionCount`,`repeatKBSessionCount`,`textMaxLines`,`logoURL`,`backgroundColor`,`textColor`,`text`,`ctaTextColor`,`ctaBackgroundColor`,`ctaText`,`impressionTrackers`,`countShown`,`lastShownKeyboardCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ThemePrompts value) {
        statement.bindLong(1, value.getId());
        if (value.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getType());
        }
        statement.bindLong(3, value.getBrandCampaignId());
        statement.bindLong(4, value.getMaxCount());
        statement.bindLong(5, value.getMinKBSessionCount());
        statement.bindLong(6, value.getRepeatKBSessionCount());
        statement.bindLong(7, value.getTextMaxLines());
        if (value.getLogoURL() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getLogoURL());
        }
        if (value.getBackgroundColor() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getBackgroundColor());
        }
        if (value.getTextColor() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getTextColor());
        }
        // Each text map is stored as one string from the converter, and a null result becomes SQL
        // NULL.
        final String _tmp = converter.stringMapToJson(value.getText());
        if (_tmp == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp);
        }
        if (value.getCtaTextColor() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getCtaTextColor());
        }
        if (value.getCtaBackgroundColor() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getCtaBackgroundColor());
        }
        final String _tmp_1 = converter.stringMapToJson(value.getCtaText());
        if (_tmp_1 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_1);
        }
        // Trackers use their own converter pair, and parseImpressionTrackers reads them back in
        // getAll.
        final String _tmp_2 = converter.impressionTrackersToJson(value.getImpressionTrackers());
        if (_tmp_2 == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, _tmp_2);
        }
        // LocalConfig has no table of its own, and a null config writes NULL to both of its
        // columns. Replacing a row with a prompt that has no LocalConfig therefore clears its
        // stored countShown, and deleteExhausted then leaves that row alone.
        final ThemePrompts.LocalConfig _tmpLocalConfig = value.getLocalConfig();
        if (_tmpLocalConfig != null) {
          statement.bindLong(16, _tmpLocalConfig.getCountShown());
          statement.bindLong(17, _tmpLocalConfig.getLastShownKeyboardCount());
        } else {
          statement.bindNull(16);
          statement.bindNull(17);
        }
      }
    };
    // Removes by id only. The other fields of the passed prompt are ignored, and an id with no row
    // deletes nothing and raises no error.
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ThemePrompts>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `theme_prompts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ThemePrompts value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.deleteExhaustedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes prompts shown at least as often as allowed: with maxCount 3, a countShown of 3
        // or 4 is deleted and a countShown of 2 is kept. A NULL countShown makes the comparison
        // NULL, so such rows are never removed here.
        final String _query = "DELETE from theme_prompts WHERE countShown >= maxCount";
        return _query;
      }
    };
  }

  @Override
  public Completable insertCompletable(final ThemePrompts themePromptsEntities) {
    // Nothing touches the database when this method returns. The transaction runs on each
    // subscription, on whatever thread subscribes, and any exception it throws reaches the
    // subscriber as an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapter.insert(themePromptsEntities);
          db.setTransactionSuccessful();
          // Completable ignores the value the callable returns, so null only signals completion.
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteCompletable(final ThemePrompts themePromptsEntities) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          // The deleted-row count is discarded, so deleting an absent id still completes normally.
          deleteAdapter.handle(themePromptsEntities);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public void insertAll(final List<ThemePrompts> themePromptsEntities) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // All rows are written in one transaction. If one fails, the exception skips
      // setTransactionSuccessful and endTransaction rolls back the rows already inserted; an empty
      // list commits nothing.
      insertionAdapter.insert(themePromptsEntities);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteExhausted() {
    db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and given back in finally after the
    // transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteExhaustedStatement.acquire();
    db.beginTransaction();
    try {
      // The number of removed rows is not reported to the caller.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteExhaustedStatement.release(_stmt);
    }
  }

  @Override
  public List<ThemePrompts> getAll() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    final String _sql = "SELECT * FROM theme_prompts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query, not once per row, and a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfBrandCampaignId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandCampaignId");
      final int _cursorIndexOfMaxCount = CursorUtil.getColumnIndexOrThrow(_cursor, "maxCount");
      final int _cursorIndexOfMinKBSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "minKBSessionCount");
      final int _cursorIndexOfRepeatKBSessionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatKBSessionCount");
      final int _cursorIndexOfTextMaxLines = CursorUtil.getColumnIndexOrThrow(_cursor, "textMaxLines");
      final int _cursorIndexOfLogoURL = CursorUtil.getColumnIndexOrThrow(_cursor, "logoURL");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfCtaTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ctaTextColor");
      final int _cursorIndexOfCtaBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "ctaBackgroundColor");
      final int _cursorIndexOfCtaText = CursorUtil.getColumnIndexOrThrow(_cursor, "ctaText");
      final int _cursorIndexOfImpressionTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "impressionTrackers");
      final int _cursorIndexOfCountShown = CursorUtil.getColumnIndexOrThrow(_cursor, "countShown");
      final int _cursorIndexOfLastShownKeyboardCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastShownKeyboardCount");
      final List<ThemePrompts> _result = new ArrayList<ThemePrompts>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ThemePrompts _item;
        // The embedded local config is absent only when both of its columns are NULL
        final ThemePrompts.LocalConfig _tmpLocalConfig;
        // A row written with a null LocalConfig has both columns NULL, so it reads back with a
        // null config, which matches the insert binding.
        if (_cursor.isNull(_cursorIndexOfCountShown) && _cursor.isNull(_cursorIndexOfLastShownKeyboardCount)) {
          _tmpLocalConfig = null;
        } else {
          _tmpLocalConfig = new ThemePrompts.LocalConfig();
          final int _tmpCountShown;
          _tmpCountShown = _cursor.getInt(_cursorIndexOfCountShown);
          _tmpLocalConfig.setCountShown(_tmpCountShown);
          final long _tmpLastShownKeyboardCount;
          _tmpLastShownKeyboardCount = _cursor.getLong(_cursorIndexOfLastShownKeyboardCount);
          _tmpLocalConfig.setLastShownKeyboardCount(_tmpLastShownKeyboardCount);
        }
        // Built with the no-argument constructor, so every column, including the flattened config,
        // is applied through setters.
        _item = new ThemePrompts();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final int _tmpBrandCampaignId;
        _tmpBrandCampaignId = _cursor.getInt(_cursorIndexOfBrandCampaignId);
        _item.setBrandCampaignId(_tmpBrandCampaignId);
        final int _tmpMaxCount;
        _tmpMaxCount = _cursor.getInt(_cursorIndexOfMaxCount);
        _item.setMaxCount(_tmpMaxCount);
        final int _tmpMinKBSessionCount;
        _tmpMinKBSessionCount = _cursor.getInt(_cursorIndexOfMinKBSessionCount);
        _item.setMinKBSessionCount(_tmpMinKBSessionCount);
        final int _tmpRepeatKBSessionCount;
        _tmpRepeatKBSessionCount = _cursor.getInt(_cursorIndexOfRepeatKBSessionCount);
        _item.setRepeatKBSessionCount(_tmpRepeatKBSessionCount);
        final int _tmpTextMaxLines;
        _tmpTextMaxLines = _cursor.getInt(_cursorIndexOfTextMaxLines);
        _item.setTextMaxLines(_tmpTextMaxLines);
        final String _tmpLogoURL;
        if (_cursor.isNull(_cursorIndexOfLogoURL)) {
          _tmpLogoURL = null;
        } else {
          _tmpLogoURL = _cursor.getString(_cursorIndexOfLogoURL);
        }
        _item.setLogoURL(_tmpLogoURL);
        final String _tmpBackgroundColor;
        if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
          _tmpBackgroundColor = null;
        } else {
          _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
        }
        _item.setBackgroundColor(_tmpBackgroundColor);
        final String _tmpTextColor;
        if (_cursor.isNull(_cursorIndexOfTextColor)) {
          _tmpTextColor = null;
        } else {
          _tmpTextColor = _cursor.getString(_cursorIndexOfTextColor);
        }
        _item.setTextColor(_tmpTextColor);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfText);
        }
        // parseStringMap undoes the stringMapToJson done on insert; a NULL column reaches it as
        // null.
        _item.setText(converter.parseStringMap(_tmp));
        final String _tmpCtaTextColor;
        if (_cursor.isNull(_cursorIndexOfCtaTextColor)) {
          _tmpCtaTextColor = null;
        } else {
          _tmpCtaTextColor = _cursor.getString(_cursorIndexOfCtaTextColor);
        }
        _item.setCtaTextColor(_tmpCtaTextColor);
        final String _tmpCtaBackgroundColor;
        if (_cursor.isNull(_cursorIndexOfCtaBackgroundColor)) {
          _tmpCtaBackgroundColor = null;
        } else {
          _tmpCtaBackgroundColor = _cursor.getString(_cursorIndexOfCtaBackgroundColor);
        }
        _item.setCtaBackgroundColor(_tmpCtaBackgroundColor);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCtaText)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCtaText);
        }
        _item.setCtaText(converter.parseStringMap(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfImpressionTrackers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfImpressionTrackers);
        }
        // The trackers column goes through the same NULL-to-null step before
        // parseImpressionTrackers rebuilds it.
        _item.setImpressionTrackers(converter.parseImpressionTrackers(_tmp_2));
        // Set last, after the other columns; it is null when both counter columns were NULL.
        _item.setLocalConfig(_tmpLocalConfig);
        _result.add(_item);
      }
      // An empty table gives an empty list, never null.
      return _result;
    } finally {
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
