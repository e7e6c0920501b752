/*
 * Persists story-of-the-day rows in the storyOfTheDay table and reads them back as StoryEntity
 * objects. The constructor builds five reusable statements once. Two adapters, insert-or-replace
 * and update-by-id, bind the same 34 entity fields in the same column order. Three shared
 * statements delete every row or rewrite a substring inside one of the two local path columns.
 * insertStories and updateStories return Completables that touch the database only when
 * subscribed, while deleteAll, the two path rewrites and getAll run at once on the calling thread.
 * Each write runs inside its own transaction, so an exception midway leaves the table as it was.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.StoryEntity;
import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements StoryOfTheDayDao against the RoomDatabase passed to the constructor; every field is
 * final and is set only there.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StoryOfTheDayDaoImpl implements StoryOfTheDayDao {
  // Database that every statement runs on; it also supplies the begin, mark-successful and end
  // calls that each write wraps itself in.
  private final RoomDatabase __db;

  // Writes whole entities with INSERT OR REPLACE, so a row that collides with an existing row on a
  // unique constraint replaces it instead of failing.
  private final EntityInsertionAdapter<StoryEntity> __insertionAdapterOfStoryEntity;

  // Updates whole entities matched by id; the OR ABORT clause makes a constraint violation abort
  // the statement, and the surrounding transaction then rolls back.
  private final EntityDeletionOrUpdateAdapter<StoryEntity> __updateAdapterOfStoryEntity;

  // One compiled DELETE reused across calls through acquire and release instead of being
  // recompiled each time.
  private final SharedSQLiteStatement __deleteAllStatement;

  // Reused statement behind replaceStoryLocalPath; its two placeholders are rebound on every call.
  private final SharedSQLiteStatement __replaceStoryLocalPathStatement;

  // Reused statement behind replaceThumbnailPath, with the same two-placeholder layout as the
  // story path statement.
  private final SharedSQLiteStatement __replaceThumbnailPathStatement;

  public StoryOfTheDayDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStoryEntity = new EntityInsertionAdapter<StoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of these 34 column names fixes the placeholder positions that bind fills: 1 is
        // id, 11 is isHeadSupported, 24 is isShown, 34 is isAd. Adding or reordering a column
        // means changing this string, bind, the update adapter and getAll together.
        return "INSERT OR REPLACE INTO `storyOfTheDay` (`id`,`serverId`,`title`,`type`,`storyUrl`,`storyLocalPath`,`rawResourceURL`,`rawResourceLocalPath`,`shareText`,`shareCTAText`,`isHeadSupported`,`thumbnail`,`thumbnailLocalPath`,`duration`,`ctaActionType`,`gifPackId`,`stickerPackId`,`themeCategoryId`,`ctaUrl`,`actorIds`,`bubbleTextIds`,`notificationTitle`,`notificationMessage`,`isShown`,`watermarkUrl`,`watermarkPositionX`,`watermarkPositionY`,`watermarkHeight`,`watermarkWidth`,`isWatermarkEnable`,`displayInterval`,`numShares`,`forceEnableStoryOfTheDayNotification`,`isAd`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryEntity value) {
        // id and serverId are primitives and are bound directly. Every nullable field below is
        // checked first, so that a null goes to bindNull rather than into bindString or bindLong.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getStoryUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStoryUrl());
        }
        if (value.getStoryLocalPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStoryLocalPath());
        }
        if (value.getRawResourceURL() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRawResourceURL());
        }
        if (value.getRawResourceLocalPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRawResourceLocalPath());
        }
        if (value.getShareText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShareText());
        }
        if (value.getShareCTAText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShareCTAText());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. isHeadSupported is a primitive, so this column never
        // receives NULL.
        _tmp = value.isHeadSupported() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getThumbnail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnail());
        }
        if (value.getThumbnailLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThumbnailLocalPath());
        }
        // duration and the three pack or category ids below are boxed Longs. The null check keeps
        // auto-unboxing into bindLong from throwing a NullPointerException.
        if (value.getDuration() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDuration());
        }
        if (value.getCtaActionType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCtaActionType());
        }
        if (value.getGifPackId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getGifPackId());
        }
        if (value.getStickerPackId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getStickerPackId());
        }
        if (value.getThemeCategoryId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getThemeCategoryId());
        }
        if (value.getCtaUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCtaUrl());
        }
        if (value.getActorIds() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getActorIds());
        }
        if (value.getBubbleTextIds() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBubbleTextIds());
        }
        if (value.getNotificationTitle() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNotificationTitle());
        }
        if (value.getNotificationMessage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNotificationMessage());
        }
        final int _tmp_1;
        _tmp_1 = value.isShown() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
        if (value.getWatermarkUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getWatermarkUrl());
        }
        // Watermark position and size are boxed and bound as REAL through bindDouble, or as NULL
        // when absent.
        if (value.getWatermarkPositionX() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getWatermarkPositionX());
        }
        if (value.getWatermarkPositionY() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getWatermarkPositionY());
        }
        if (value.getWatermarkHeight() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getWatermarkHeight());
        }
        if (value.getWatermarkWidth() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getWatermarkWidth());
        }
        // isWatermarkEnable is tri-state: null binds NULL, true binds 1 and false binds 0. A
        // missing flag therefore stays distinguishable from false when getAll reads it back.
        final Integer _tmp_2;
        if (value.isWatermarkEnable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isWatermarkEnable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp_2);
        }
        if (value.getDisplayInterval() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getDisplayInterval());
        }
        if (value.getNumShares() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getNumShares());
        }
        final int _tmp_3;
        // forceEnableStoryOfTheDayNotification is a primitive boolean, so it is always bound as 1
        // or 0.
        _tmp_3 = value.getForceEnableStoryOfTheDayNotification() ? 1 : 0;
        stmt.bindLong(33, _tmp_3);
        final int _tmp_4;
        // Column 34 is named isAd but receives the entity's isFetched flag; getAll reads that
        // column back into setFetched, so a write and a read round-trip the same value.
        _tmp_4 = value.isFetched() ? 1 : 0;
        stmt.bindLong(34, _tmp_4);
      }
    };
    // Same 34 bindings as the insert adapter, in the same order, plus the entity's id once more at
    // position 35 for the WHERE clause.
    this.__updateAdapterOfStoryEntity = new EntityDeletionOrUpdateAdapter<StoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the entity's id. Because id is also in the SET list, it is rewritten
        // with the value it already has.
        return "UPDATE OR ABORT `storyOfTheDay` SET `id` = ?,`serverId` = ?,`title` = ?,`type` = ?,`storyUrl` = ?,`storyLocalPath` = ?,`rawResourceURL` = ?,`rawResourceLocalPath` = ?,`shareText` = ?,`shareCTAText` = ?,`isHeadSupported` = ?,`thumbnail` = ?,`thumbnailLocalPath` = ?,`duration` = ?,`ctaActionType` = ?,`gifPackId` = ?,`stickerPackId` = ?,`themeCategoryId` = ?,`ctaUrl` = ?,`actorIds` = ?,`bubbleTextIds` = ?,`notificationTitle` = ?,`notificationMessage` = ?,`isShown` = ?,`watermarkUrl` = ?,`watermarkPositionX` = ?,`watermarkPositionY` = ?,`watermarkHeight` = ?,`watermarkWidth` = ?,`isWatermarkEnable` = ?,`displayInterval` = ?,`numShares` = ?,`forceEnableStoryOfTheDayNotification` = ?,`isAd` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StoryEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServerId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getStoryUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStoryUrl());
        }
        if (value.getStoryLocalPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStoryLocalPath());
        }
        if (value.getRawResourceURL() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRawResourceURL());
        }
        if (value.getRawResourceLocalPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRawResourceLocalPath());
        }
        if (value.getShareText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShareText());
        }
        if (value.getShareCTAText() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getShareCTAText());
        }
        final int _tmp;
        _tmp = value.isHeadSupported() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getThumbnail() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getThumbnail());
        }
        if (value.getThumbnailLocalPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getThumbnailLocalPath());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDuration());
        }
        if (value.getCtaActionType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCtaActionType());
        }
        if (value.getGifPackId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getGifPackId());
        }
        if (value.getStickerPackId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getStickerPackId());
        }
        if (value.getThemeCategoryId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getThemeCategoryId());
        }
        if (value.getCtaUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCtaUrl());
        }
        if (value.getActorIds() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getActorIds());
        }
        if (value.getBubbleTextIds() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBubbleTextIds());
        }
        if (value.getNotificationTitle() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNotificationTitle());
        }
        if (value.getNotificationMessage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getNotificationMessage());
        }
        final int _tmp_1;
        _tmp_1 = value.isShown() ? 1 : 0;
        stmt.bindLong(24, _tmp_1);
        if (value.getWatermarkUrl() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getWatermarkUrl());
        }
        if (value.getWatermarkPositionX() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getWatermarkPositionX());
        }
        if (value.getWatermarkPositionY() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getWatermarkPositionY());
        }
        if (value.getWatermarkHeight() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getWatermarkHeight());
        }
        if (value.getWatermarkWidth() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getWatermarkWidth());
        }
        final Integer _tmp_2;
        if (value.isWatermarkEnable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isWatermarkEnable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, _tmp_2);
        }
        if (value.getDisplayInterval() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getDisplayInterval());
        }
        if (value.getNumShares() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.getNumShares());
        }
        final int _tmp_3;
        _tmp_3 = value.getForceEnableStoryOfTheDayNotification() ? 1 : 0;
        stmt.bindLong(33, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isFetched() ? 1 : 0;
        stmt.bindLong(34, _tmp_4);
        // Position 35 feeds WHERE `id` = ?, so each entity updates only the row whose id equals
        // its own.
        stmt.bindLong(35, value.getId());
      }
    };
    this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM storyOfTheDay";
        return _query;
      }
    };
    this.__replaceStoryLocalPathStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies SQL REPLACE to storyLocalPath in every row, swapping each occurrence of the
        // first argument for the second. For example, /a/old/x.mp4 with arguments /a/old and
        // /b/new becomes /b/new/x.mp4. A row whose path does not contain the first argument keeps
        // its value.
        final String _query = "UPDATE storyOfTheDay SET storyLocalPath = `REPLACE`(storyLocalPath, ? , ?)";
        return _query;
      }
    };
    this.__replaceThumbnailPathStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same substring rewrite as the story path statement, applied to thumbnailLocalPath in
        // every row.
        final String _query = "UPDATE storyOfTheDay SET thumbnailLocalPath = `REPLACE`(thumbnailLocalPath, ? , ?)";
        return _query;
      }
    };
  }

  // Nothing touches the database until the Completable is subscribed. Then all given entities are
  // inserted in one transaction, so either all of them land or, on an exception, none do. An empty
  // argument array commits an empty transaction.
  @Override
  public Completable insertStories(final StoryEntity... storyEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfStoryEntity.insert(storyEntity);
          // Marks the transaction for commit. If insert throws, this line is skipped and
          // endTransaction rolls back every row inserted so far.
          __db.setTransactionSuccessful();
          // Callable<Void> must return something; null just lets fromCallable signal completion.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deferred like insertStories; it updates each entity by id inside one transaction. An entity
  // whose id matches no row changes nothing and raises no error, because the affected-row count
  // from handleMultiple is discarded.
  @Override
  public Completable updateStories(final StoryEntity... storyEntity) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfStoryEntity.handleMultiple(storyEntity);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Runs at once on the calling thread, unlike the Completable methods. The shared statement is
  // acquired before the transaction begins and released in finally after it ends, so a failing
  // delete still returns the statement for reuse.
  @Override
  public void deleteAll() {
    // Room check that rejects this blocking call when the database is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllStatement.release(_stmt);
    }
  }

  // Binds oldValue to position 1 and newValue to position 2 of the REPLACE call, then runs it over
  // the whole table in one transaction. A null argument is bound as SQL NULL rather than passed to
  // bindString.
  @Override
  public void replaceStoryLocalPath(String oldValue, String newValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __replaceStoryLocalPathStatement.acquire();
    if (oldValue == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, oldValue);
    }
    if (newValue == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, newValue);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __replaceStoryLocalPathStatement.release(_stmt);
    }
  }

  // Same flow as replaceStoryLocalPath, but the substring rewrite targets thumbnailLocalPath. The
  // statement is released after endTransaction even if the update throws.
  @Override
  public void replaceThumbnailPath(String oldValue, String newValue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __replaceThumbnailPathStatement.acquire();
    if (oldValue == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, oldValue);
    }
    if (newValue == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, newValue);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __replaceThumbnailPathStatement.release(_stmt);
    }
  }

  // Reads every row at once on the calling thread and maps each row to a new StoryEntity through
  // its setters. An empty table yields an empty list, not null.
  @Override
  public List<StoryEntity> getAll() {
    final String _sql = "SELECT * FROM storyOfTheDay";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow fails
      // fast if an expected column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfStoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "storyUrl");
      final int _cursorIndexOfStoryLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "storyLocalPath");
      final int _cursorIndexOfRawResourceURL = CursorUtil.getColumnIndexOrThrow(_cursor, "rawResourceURL");
      final int _cursorIndexOfRawResourceLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawResourceLocalPath");
      final int _cursorIndexOfShareText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareText");
      final int _cursorIndexOfShareCTAText = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCTAText");
      final int _cursorIndexOfIsHeadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeadSupported");
      final int _cursorIndexOfThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfThumbnailLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailLocalPath");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCtaActionType = CursorUtil.getColumnIndexOrThrow(_cursor, "ctaActionType");
      final int _cursorIndexOfGifPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "gifPackId");
      final int _cursorIndexOfStickerPackId = CursorUtil.getColumnIndexOrThrow(_cursor, "stickerPackId");
      final int _cursorIndexOfThemeCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeCategoryId");
      final int _cursorIndexOfCtaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "ctaUrl");
      final int _cursorIndexOfActorIds = CursorUtil.getColumnIndexOrThrow(_cursor, "actorIds");
      final int _cursorIndexOfBubbleTextIds = CursorUtil.getColumnIndexOrThrow(_cursor, "bubbleTextIds");
      final int _cursorIndexOfNotificationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTitle");
      final int _cursorIndexOfNotificationMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationMessage");
      final int _cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(_cursor, "isShown");
      final int _cursorIndexOfWatermarkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkUrl");
      final int _cursorIndexOfWatermarkPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkPositionX");
      final int _cursorIndexOfWatermarkPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkPositionY");
      final int _cursorIndexOfWatermarkHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkHeight");
      final int _cursorIndexOfWatermarkWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "watermarkWidth");
      final int _cursorIndexOfIsWatermarkEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatermarkEnable");
      final int _cursorIndexOfDisplayInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "displayInterval");
      final int _cursorIndexOfNumShares = CursorUtil.getColumnIndexOrThrow(_cursor, "numShares");
      final int _cursorIndexOfForceEnableStoryOfTheDayNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "forceEnableStoryOfTheDayNotification");
      final int _cursorIndexOfIsFetched = CursorUtil.getColumnIndexOrThrow(_cursor, "isAd");
      // The list is sized to the row count up front. moveToNext starts before the first row, so
      // the loop visits each row exactly once.
      final List<StoryEntity> _result = new ArrayList<StoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final StoryEntity _item;
        _item = new StoryEntity();
        final int _tmpId;
        // id is read as an int and serverId as a long, without null checks, matching their
        // primitive bindings on write.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpServerId;
        _tmpServerId = _cursor.getLong(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        final String _tmpTitle;
        // Each nullable column is tested with isNull first, so SQL NULL becomes Java null instead
        // of a default such as 0 or an empty value.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmpStoryUrl;
        if (_cursor.isNull(_cursorIndexOfStoryUrl)) {
          _tmpStoryUrl = null;
        } else {
          _tmpStoryUrl = _cursor.getString(_cursorIndexOfStoryUrl);
        }
        _item.setStoryUrl(_tmpStoryUrl);
        final String _tmpStoryLocalPath;
        if (_cursor.isNull(_cursorIndexOfStoryLocalPath)) {
          _tmpStoryLocalPath = null;
        } else {
          _tmpStoryLocalPath = _cursor.getString(_cursorIndexOfStoryLocalPath);
        }
        _item.setStoryLocalPath(_tmpStoryLocalPath);
        final String _tmpRawResourceURL;
        if (_cursor.isNull(_cursorIndexOfRawResourceURL)) {
          _tmpRawResourceURL = null;
        } else {
          _tmpRawResourceURL = _cursor.getString(_cursorIndexOfRawResourceURL);
        }
        _item.setRawResourceURL(_tmpRawResourceURL);
        final String _tmpRawResourceLocalPath;
        if (_cursor.isNull(_cursorIndexOfRawResourceLocalPath)) {
          _tmpRawResourceLocalPath = null;
        } else {
          _tmpRawResourceLocalPath = _cursor.getString(_cursorIndexOfRawResourceLocalPath);
        }
        _item.setRawResourceLocalPath(_tmpRawResourceLocalPath);
        final String _tmpShareText;
        if (_cursor.isNull(_cursorIndexOfShareText)) {
          _tmpShareText = null;
        } else {
          _tmpShareText = _cursor.getString(_cursorIndexOfShareText);
        }
        _item.setShareText(_tmpShareText);
        final String _tmpShareCTAText;
        if (_cursor.isNull(_cursorIndexOfShareCTAText)) {
          _tmpShareCTAText = null;
        } else {
          _tmpShareCTAText = _cursor.getString(_cursorIndexOfShareCTAText);
        }
        _item.setShareCTAText(_tmpShareCTAText);
        final boolean _tmpIsHeadSupported;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsHeadSupported);
        // Any non-zero integer reads as true, for example 1 gives true and 0 gives false.
        _tmpIsHeadSupported = _tmp != 0;
        _item.setHeadSupported(_tmpIsHeadSupported);
        final String _tmpThumbnail;
        if (_cursor.isNull(_cursorIndexOfThumbnail)) {
          _tmpThumbnail = null;
        } else {
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        }
        _item.setThumbnail(_tmpThumbnail);
        final String _tmpThumbnailLocalPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailLocalPath)) {
          _tmpThumbnailLocalPath = null;
        } else {
          _tmpThumbnailLocalPath = _cursor.getString(_cursorIndexOfThumbnailLocalPath);
        }
        _item.setThumbnailLocalPath(_tmpThumbnailLocalPath);
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        _item.setDuration(_tmpDuration);
        final String _tmpCtaActionType;
        if (_cursor.isNull(_cursorIndexOfCtaActionType)) {
          _tmpCtaActionType = null;
        } else {
          _tmpCtaActionType = _cursor.getString(_cursorIndexOfCtaActionType);
        }
        _item.setCtaActionType(_tmpCtaActionType);
        final Long _tmpGifPackId;
        if (_cursor.isNull(_cursorIndexOfGifPackId)) {
          _tmpGifPackId = null;
        } else {
          _tmpGifPackId = _cursor.getLong(_cursorIndexOfGifPackId);
        }
        _item.setGifPackId(_tmpGifPackId);
        final Long _tmpStickerPackId;
        if (_cursor.isNull(_cursorIndexOfStickerPackId)) {
          _tmpStickerPackId = null;
        } else {
          _tmpStickerPackId = _cursor.getLong(_cursorIndexOfStickerPackId);
        }
        _item.setStickerPackId(_tmpStickerPackId);
        final Long _tmpThemeCategoryId;
        if (_cursor.isNull(_cursorIndexOfThemeCategoryId)) {
          _tmpThemeCategoryId = null;
        } else {
          _tmpThemeCategoryId = _cursor.getLong(_cursorIndexOfThemeCategoryId);
        }
        _item.setThemeCategoryId(_tmpThemeCategoryId);
        final String _tmpCtaUrl;
        if (_cursor.isNull(_cursorIndexOfCtaUrl)) {
          _tmpCtaUrl = null;
        } else {
          _tmpCtaUrl = _cursor.getString(_cursorIndexOfCtaUrl);
        }
        _item.setCtaUrl(_tmpCtaUrl);
        final String _tmpActorIds;
        if (_cursor.isNull(_cursorIndexOfActorIds)) {
          _tmpActorIds = null;
        } else {
          _tmpActorIds = _cursor.getString(_cursorIndexOfActorIds);
        }
        _item.setActorIds(_tmpActorIds);
        final String _tmpBubbleTextIds;
        if (_cursor.isNull(_cursorIndexOfBubbleTextIds)) {
          _tmpBubbleTextIds = null;
        } else {
          _tmpBubbleTextIds = _cursor.getString(_cursorIndexOfBubbleTextIds);
        }
        _item.setBubbleTextIds(_tmpBubbleTextIds);
        final String _tmpNotificationTitle;
        if (_cursor.isNull(_cursorIndexOfNotificationTitle)) {
          _tmpNotificationTitle = null;
        } else {
          _tmpNotificationTitle = _cursor.getString(_cursorIndexOfNotificationTitle);
        }
        _item.setNotificationTitle(_tmpNotificationTitle);
        final String _tmpNotificationMessage;
        if (_cursor.isNull(_cursorIndexOfNotificationMessage)) {
          _tmpNotificationMessage = null;
        } else {
          _tmpNotificationMessage = _cursor.getString(_cursorIndexOfNotificationMessage);
        }
        _item.setNotificationMessage(_tmpNotificationMessage);
        final boolean _tmpIsShown;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsShown);
        _tmpIsShown = _tmp_1 != 0;
        _item.setShown(_tmpIsShown);
        final String _tmpWatermarkUrl;
        if (_cursor.isNull(_cursorIndexOfWatermarkUrl)) {
          _tmpWatermarkUrl = null;
        } else {
          _tmpWatermarkUrl = _cursor.getString(_cursorIndexOfWatermarkUrl);
        }
        _item.setWatermarkUrl(_tmpWatermarkUrl);
        final Double _tmpWatermarkPositionX;
        if (_cursor.isNull(_cursorIndexOfWatermarkPositionX)) {
          _tmpWatermarkPositionX = null;
        } else {
          _tmpWatermarkPositionX = _cursor.getDouble(_cursorIndexOfWatermarkPositionX);
        }
        _item.setWatermarkPositionX(_tmpWatermarkPositionX);
        final Double _tmpWatermarkPositionY;
        if (_cursor.isNull(_cursorIndexOfWatermarkPositionY)) {
          _tmpWatermarkPositionY = null;
        } else {
          _tmpWatermarkPositionY = _cursor.getDouble(_cursorIndexOfWatermarkPositionY);
        }
        _item.setWatermarkPositionY(_tmpWatermarkPositionY);
        final Double _tmpWatermarkHeight;
        if (_cursor.isNull(_cursorIndexOfWatermarkHeight)) {
          _tmpWatermarkHeight = null;
        } else {
          _tmpWatermarkHeight = _cursor.getDouble(_cursorIndexOfWatermarkHeight);
        }
        _item.setWatermarkHeight(_tmpWatermarkHeight);
        final Double _tmpWatermarkWidth;
        if (_cursor.isNull(_cursorIndexOfWatermarkWidth)) {
          _tmpWatermarkWidth = null;
        } else {
          _tmpWatermarkWidth = _cursor.getDouble(_cursorIndexOfWatermarkWidth);
        }
        _item.setWatermarkWidth(_tmpWatermarkWidth);
        final Boolean _tmpIsWatermarkEnable;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsWatermarkEnable)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsWatermarkEnable);
        }
        // Restores the tri-state watermark flag: NULL gives null, 0 gives false and any other
        // integer gives true.
        if (_tmp_2 == null) {
          _tmpIsWatermarkEnable = null;
        } else {
          _tmpIsWatermarkEnable = _tmp_2 != 0;
        }
        _item.setWatermarkEnable(_tmpIsWatermarkEnable);
        final Integer _tmpDisplayInterval;
        if (_cursor.isNull(_cursorIndexOfDisplayInterval)) {
          _tmpDisplayInterval = null;
        } else {
          _tmpDisplayInterval = _cursor.getInt(_cursorIndexOfDisplayInterval);
        }
        _item.setDisplayInterval(_tmpDisplayInterval);
        final Integer _tmpNumShares;
        if (_cursor.isNull(_cursorIndexOfNumShares)) {
          _tmpNumShares = null;
        } else {
          _tmpNumShares = _cursor.getInt(_cursorIndexOfNumShares);
        }
        _item.setNumShares(_tmpNumShares);
        final boolean _tmpForceEnableStoryOfTheDayNotification;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceEnableStoryOfTheDayNotification);
        _tmpForceEnableStoryOfTheDayNotification = _tmp_3 != 0;
        _item.setForceEnableStoryOfTheDayNotification(_tmpForceEnableStoryOfTheDayNotification);
        final boolean _tmpIsFetched;
        final int _tmp_4;
        // Reads the isAd column into the entity's fetched flag, mirroring position 34 in the
        // insert and update bindings.
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsFetched);
        _tmpIsFetched = _tmp_4 != 0;
        _item.setFetched(_tmpIsFetched);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no custom type converters are needed, since every field maps to a built-in SQLite
  // type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
