/*
 * Stores recently used stickers in a Room table and streams the latest 40 of them back as a Flow.
 * The constructor builds two statement adapters over one shared database: an insert-or-replace
 * adapter that flattens a sticker, its two tracker lists and its optional event params into
 * fifteen columns, and a delete adapter keyed on localId. insert and delete run those adapters
 * inside a transaction as suspending calls through CoroutinesRoom.execute. getRecentStickers
 * re-runs its query whenever the table changes and rebuilds each model from the cursor, using the
 * same tracker converter in the reverse direction.
 */
package com.quadarix.bobblesdk.content.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadarix.bobblesdk.content.model.db.ContentEventParams;
import com.quadarix.bobblesdk.content.model.db.RecentStickersModel;
import com.quadarix.bobblesdk.core.room.ImpressionTrackerConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class RecentStickersDaoImpl implements RecentStickersDao {

  /**
   * Database shared by both adapters and all three DAO methods; transactions and change
   * notifications for the table go through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentStickersModel> __insertionAdapterOfRecentStickersModel;

  private final EntityDeletionOrUpdateAdapter<RecentStickersModel> __deletionAdapterOfRecentStickersModel;

  /**
   * One converter instance serves both directions: bind turns tracker lists into strings and the
   * query turns the strings back, so the two must stay compatible.
   */
  private final ImpressionTrackerConverter impressionTrackerConverter = new ImpressionTrackerConverter();

  public RecentStickersDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentStickersModel = new EntityInsertionAdapter<RecentStickersModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound localId of 0 into NULL, so a model still holding 0 does not write 0
        // into that column, while any non-zero id is kept. OR REPLACE means a conflicting row is
        // overwritten instead of failing the insert.
        return "INSERT OR REPLACE INTO `RecentStickersModel` (`stickerId`,`localPath`,`stickerCacheKey`,`localId`,`timestamp`,`impressionTrackers`,`shareTrackers`,`headId`,`headSource`,`headRelation`,`headGender`,`headType`,`isTranslated`,`translationLocale`,`otfText`) VALUES (?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentStickersModel value) {
        // Bind indexes follow the column list in createQuery exactly: 1 is stickerId through 15 is
        // otfText, so adding or reordering a column means renumbering every bind below.
        stmt.bindLong(1, value.getStickerId());
        if (value.getLocalPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLocalPath());
        }
        if (value.getStickerCacheKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStickerCacheKey());
        }
        stmt.bindLong(4, value.getLocalId());
        stmt.bindLong(5, value.getTimestamp());
        // Tracker lists are stored as one string column each; a null conversion result is written
        // as SQL NULL rather than as text.
        final String _tmp = impressionTrackerConverter.impressionTrackerToString(value.getImpressionTrackers());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1 = impressionTrackerConverter.impressionTrackerToString(value.getShareTrackers());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // Event params are not a separate table but are embedded as columns 8 to 15; when the
        // model has none, all eight are written as NULL, which the read path depends on.
        final ContentEventParams _tmpContentEventParams = value.getContentEventParams();
        if (_tmpContentEventParams != null) {
          if (_tmpContentEventParams.getHeadId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpContentEventParams.getHeadId());
          }
          if (_tmpContentEventParams.getHeadSource() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpContentEventParams.getHeadSource());
          }
          if (_tmpContentEventParams.getHeadRelation() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpContentEventParams.getHeadRelation());
          }
          if (_tmpContentEventParams.getHeadGender() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpContentEventParams.getHeadGender());
          }
          if (_tmpContentEventParams.getHeadType() == null) {
            stmt.bindNull(12);
          } else {
            // headType is a nullable Integer, so it gets its own null check and is stored as an
            // integer column rather than text.
            stmt.bindLong(12, _tmpContentEventParams.getHeadType());
          }
          // The boolean is stored as 1 or 0, so whenever params are present column 13 is never
          // NULL.
          final int _tmp_2 = _tmpContentEventParams.isTranslated() ? 1 : 0;
          stmt.bindLong(13, _tmp_2);
          if (_tmpContentEventParams.getTranslationLocale() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpContentEventParams.getTranslationLocale());
          }
          if (_tmpContentEventParams.getOtfText() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpContentEventParams.getOtfText());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          // isTranslated is NULL only in this branch. For example, params with every string null
          // and isTranslated false still store 0 here, so the query sees one non-NULL column and
          // rebuilds a non-null, empty params object instead of null.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
        }
      }
    };
    this.__deletionAdapterOfRecentStickersModel = new EntityDeletionOrUpdateAdapter<RecentStickersModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on localId alone; every other field of the passed model is ignored when
        // deleting.
        return "DELETE FROM `RecentStickersModel` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentStickersModel value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
  }

  @Override
  public Object insert(final RecentStickersModel recentStickersModel,
      Continuation<? super Long> $completion) {
    // The second argument asks Room to run the callable in a transaction context, and the callable
    // also opens its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The row id from the insert becomes the Long delivered to the suspended caller.
          final long _result = __insertionAdapterOfRecentStickersModel.insertAndReturnId(recentStickersModel);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs in finally; if the insert threw before setTransactionSuccessful,
          // the transaction is rolled back rather than committed.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final RecentStickersModel recentStickersModel,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the model's localId and runs the delete; a localId that matches no row
          // just deletes nothing.
          __deletionAdapterOfRecentStickersModel.handle(recentStickersModel);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<RecentStickersModel>> getRecentStickers() {
    // Newest timestamps come first and at most 40 rows are returned; older rows stay in the table
    // but are never emitted.
    final String _sql = "SELECT * FROM RecentStickersModel ORDER BY timestamp DESC LIMIT 40";
    // The query has no bind arguments; the statement is acquired once and reused by every re-run
    // of the callable below until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read is not wrapped in a transaction. The table name array is what Room
    // watches, so each insert or delete through this DAO makes the flow re-run the callable and
    // emit a fresh list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"RecentStickersModel"}, new Callable<List<RecentStickersModel>>() {
      @Override
      public List<RecentStickersModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the column order of SELECT * does not matter;
          // a column missing from the table makes this throw instead of reading the wrong data.
          final int _cursorIndexOfStickerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerId");
          final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "localPath");
          final int _cursorIndexOfStickerCacheKey = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerCacheKey");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfImpressionTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "impressionTrackers");
          final int _cursorIndexOfShareTrackers = CursorUtil.getColumnIndexOrThrow(_cursor, "shareTrackers");
          final int _cursorIndexOfHeadId = CursorUtil.getColumnIndexOrThrow(_cursor, "headId");
          final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
          final int _cursorIndexOfHeadRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "headRelation");
          final int _cursorIndexOfHeadGender = CursorUtil.getColumnIndexOrThrow(_cursor, "headGender");
          final int _cursorIndexOfHeadType = CursorUtil.getColumnIndexOrThrow(_cursor, "headType");
          final int _cursorIndexOfIsTranslated = CursorUtil.getColumnIndexOrThrow(_cursor, "isTranslated");
          final int _cursorIndexOfTranslationLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "translationLocale");
          final int _cursorIndexOfOtfText = CursorUtil.getColumnIndexOrThrow(_cursor, "otfText");
          // The list is presized to the cursor's row count, which is at most 40 because of the
          // LIMIT.
          final List<RecentStickersModel> _result = new ArrayList<RecentStickersModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentStickersModel _item;
            final int _tmpStickerId;
            _tmpStickerId = _cursor.getInt(_cursorIndexOfStickerId);
            final String _tmpLocalPath;
            if (_cursor.isNull(_cursorIndexOfLocalPath)) {
              _tmpLocalPath = null;
            } else {
              _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
            }
            final String _tmpStickerCacheKey;
            if (_cursor.isNull(_cursorIndexOfStickerCacheKey)) {
              _tmpStickerCacheKey = null;
            } else {
              _tmpStickerCacheKey = _cursor.getString(_cursorIndexOfStickerCacheKey);
            }
            final ContentEventParams _tmpContentEventParams;
            // Params come back as null only when all eight embedded columns are NULL, which
            // matches what bind writes for a model without params.
            if (_cursor.isNull(_cursorIndexOfHeadId) && _cursor.isNull(_cursorIndexOfHeadSource) && _cursor.isNull(_cursorIndexOfHeadRelation) && _cursor.isNull(_cursorIndexOfHeadGender) && _cursor.isNull(_cursorIndexOfHeadType) && _cursor.isNull(_cursorIndexOfIsTranslated) && _cursor.isNull(_cursorIndexOfTranslationLocale) && _cursor.isNull(_cursorIndexOfOtfText)) {
              _tmpContentEventParams = null;
            } else {
              _tmpContentEventParams = new ContentEventParams();
              final String _tmpHeadId;
              if (_cursor.isNull(_cursorIndexOfHeadId)) {
                _tmpHeadId = null;
              } else {
                _tmpHeadId = _cursor.getString(_cursorIndexOfHeadId);
              }
              _tmpContentEventParams.setHeadId(_tmpHeadId);
              final String _tmpHeadSource;
              if (_cursor.isNull(_cursorIndexOfHeadSource)) {
                _tmpHeadSource = null;
              } else {
                _tmpHeadSource = _cursor.getString(_cursorIndexOfHeadSource);
              }
              _tmpContentEventParams.setHeadSource(_tmpHeadSource);
              final String _tmpHeadRelation;
              if (_cursor.isNull(_cursorIndexOfHeadRelation)) {
                _tmpHeadRelation = null;
              } else {
                _tmpHeadRelation = _cursor.getString(_cursorIndexOfHeadRelation);
              }
              _tmpContentEventParams.setHeadRelation(_tmpHeadRelation);
              final String _tmpHeadGender;
              if (_cursor.isNull(_cursorIndexOfHeadGender)) {
                _tmpHeadGender = null;
              } else {
                _tmpHeadGender = _cursor.getString(_cursorIndexOfHeadGender);
              }
              _tmpContentEventParams.setHeadGender(_tmpHeadGender);
              final Integer _tmpHeadType;
              if (_cursor.isNull(_cursorIndexOfHeadType)) {
                _tmpHeadType = null;
              } else {
                _tmpHeadType = _cursor.getInt(_cursorIndexOfHeadType);
              }
              _tmpContentEventParams.setHeadType(_tmpHeadType);
              final boolean _tmpIsTranslated;
              final int _tmp;
              // Any non-zero stored value reads as true; bind only ever writes 1 or 0 here.
              _tmp = _cursor.getInt(_cursorIndexOfIsTranslated);
              _tmpIsTranslated = _tmp != 0;
              _tmpContentEventParams.setTranslated(_tmpIsTranslated);
              final String _tmpTranslationLocale;
              if (_cursor.isNull(_cursorIndexOfTranslationLocale)) {
                _tmpTranslationLocale = null;
              } else {
                _tmpTranslationLocale = _cursor.getString(_cursorIndexOfTranslationLocale);
              }
              _tmpContentEventParams.setTranslationLocale(_tmpTranslationLocale);
              final String _tmpOtfText;
              if (_cursor.isNull(_cursorIndexOfOtfText)) {
                _tmpOtfText = null;
              } else {
                _tmpOtfText = _cursor.getString(_cursorIndexOfOtfText);
              }
              _tmpContentEventParams.setOtfText(_tmpOtfText);
            }
            // The constructor takes only stickerId, localPath, params and cacheKey; localId,
            // timestamp and both tracker lists are filled in afterwards through setters.
            _item = new RecentStickersModel(_tmpStickerId,_tmpLocalPath,_tmpContentEventParams,_tmpStickerCacheKey);
            final int _tmpLocalId;
            _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
            _item.setLocalId(_tmpLocalId);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfImpressionTrackers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfImpressionTrackers);
            }
            // The stored string, or null for a NULL column, goes back through the converter to
            // rebuild the tracker list that bind serialized.
            _item.setImpressionTrackers(impressionTrackerConverter.stringToImpressionTracker(_tmp_1));
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfShareTrackers)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfShareTrackers);
            }
            _item.setShareTrackers(impressionTrackerConverter.stringToImpressionTracker(_tmp_2));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so a failing column lookup or conversion does not
          // leave it open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement acquired in getRecentStickers is returned only when this callable
        // is finalized, not after each query run.
        _statement.release();
      }
    });
  }

  /**
   * Room needs no database-level type converters for this DAO, since the tracker converter is
   * created directly as a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
