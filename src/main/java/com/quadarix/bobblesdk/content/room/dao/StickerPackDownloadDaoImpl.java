/*
 * Stores and reads sticker pack rows in the StickerPackDownloadModel table of a Room database for
 * StickerPackDao. The constructor builds every insert, delete and update statement once against
 * the given database, and the methods reuse them. Blocking methods run on the caller's thread
 * inside a begin/end transaction pair. Methods taking a Continuation hand a Callable to
 * CoroutinesRoom and suspend until it finishes. Reads look up each column by name and rebuild one
 * StickerPackModel per cursor row, turning stored 0/1 integers back into booleans, and pooled
 * queries and shared statements acquired here are released in finally blocks so later calls can
 * reuse them.
 */
package com.quadarix.bobblesdk.content.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.quadarix.bobblesdk.content.model.db.StickerPackModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class StickerPackDownloadDaoImpl implements StickerPackDao {
    /**
     * Database behind every adapter and statement below; all transactions and queries in this
     * class are opened on it, so they share its connection and transaction state.
     */
    private final RoomDatabase __db;

    /**
     * Upsert adapter using INSERT OR REPLACE: a row that conflicts with a stored key replaces the
     * stored row in all fourteen columns. Used by insert and updateAll.
     */
    private final EntityInsertionAdapter<StickerPackModel> __insertionAdapterOfStickerPackDownloadModel;

    /**
     * Insert-if-absent adapter using INSERT OR IGNORE: a row that conflicts with a stored key is
     * dropped without error and the stored row is kept. Used by update and insertAll.
     */
    private final EntityInsertionAdapter<StickerPackModel> __insertionAdapterOfStickerPackDownloadModel_1;

    /**
     * Deletes by the ids column alone; no other field of the passed model is read. Used by delete.
     */
    private final EntityDeletionOrUpdateAdapter<StickerPackModel> __deletionAdapterOfStickerPackDownloadModel;

    /**
     * Shared statement that sets isDeletedByUser to 1 for one id; used by getVisitedCount, not by
     * any method that touches isVisited.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkAllVisited;

    /**
     * Shared statement that writes the isVisited flag for one id; used by updateVisited.
     */
    private final SharedSQLiteStatement __preparedStmtOfOnStickersPlayed;

    /**
     * Shared statement that writes timeStampVisited for one id; used by updateTimestamp.
     */
    private final SharedSQLiteStatement __preparedStmtOfOnStickerPackVisited;

    /**
     * All six adapters and statements are handed the same __db, so whatever SQL they run joins the
     * transactions the methods below open on it.
     */
    public StickerPackDownloadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStickerPackDownloadModel = new EntityInsertionAdapter<StickerPackModel>(__db) {
            @Override
            public String createQuery() {
                // Fourteen placeholders in column order; bind below must fill positions 1 to 14 in
                // exactly this order, so adding or reordering a column means changing the list,
                // the bind calls and the read code together.
                return "INSERT OR REPLACE INTO `StickerPackDownloadModel` (`ids`,`iconUri`,`name`,`description`,`bannerUrl`,`isAutoDownloaded`,`isVisited`,`timeStampVisited`,`timestamp`,`isHeadSupported`,`requireUserHead`,`allowUserDelete`,`isDeletedByUser`,`sku`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The nullable fields (ids, the four text fields and sku) get bindNull when absent,
            // the six booleans are stored as 1 or 0, and the two timestamps go in as raw longs.
            // For example isVisited true and isDeletedByUser false bind position 7 to 1 and
            // position 13 to 0.
            @Override
            public void bind(SupportSQLiteStatement stmt, StickerPackModel value) {
                if (value.getIds() == null) {
                    stmt.bindNull(1);
                } else {
                    // getIds is an Integer here, so after the null check it is unboxed and widened
                    // to a long for binding.
                    stmt.bindLong(1, value.getIds());
                }
                if (value.getIconUri() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIconUri());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getBannerUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBannerUrl());
                }
                stmt.bindLong(6, (long) (value.isAutoDownloaded() ? 1 : 0));
                stmt.bindLong(7, (long) (value.isVisited() ? 1 : 0));
                stmt.bindLong(8, value.getTimeStampVisited());
                stmt.bindLong(9, value.getTimestamp());
                stmt.bindLong(10, (long) (value.isHeadSupported() ? 1 : 0));
                stmt.bindLong(11, (long) (value.isRequireUserHead() ? 1 : 0));
                stmt.bindLong(12, (long) (value.isAllowUserDelete() ? 1 : 0));
                stmt.bindLong(13, (long) (value.isDeletedByUser() ? 1 : 0));
                if (value.getSku() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSku());
                }
            }
        };
        // Same column list and binding as the adapter above; only the conflict clause in the SQL
        // differs.
        this.__insertionAdapterOfStickerPackDownloadModel_1 = new EntityInsertionAdapter<StickerPackModel>(__db) {
            @Override
            public String createQuery() {
                // With OR IGNORE, passing a pack whose key is already stored leaves that row,
                // including its visit and deletion flags, exactly as it was.
                return "INSERT OR IGNORE INTO `StickerPackDownloadModel` (`ids`,`iconUri`,`name`,`description`,`bannerUrl`,`isAutoDownloaded`,`isVisited`,`timeStampVisited`,`timestamp`,`isHeadSupported`,`requireUserHead`,`allowUserDelete`,`isDeletedByUser`,`sku`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StickerPackModel value) {
                if (value.getIds() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getIds());
                }
                if (value.getIconUri() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIconUri());
                }
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getBannerUrl() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBannerUrl());
                }
                stmt.bindLong(6, (long) (value.isAutoDownloaded() ? 1 : 0));
                stmt.bindLong(7, (long) (value.isVisited() ? 1 : 0));
                stmt.bindLong(8, value.getTimeStampVisited());
                stmt.bindLong(9, value.getTimestamp());
                stmt.bindLong(10, (long) (value.isHeadSupported() ? 1 : 0));
                stmt.bindLong(11, (long) (value.isRequireUserHead() ? 1 : 0));
                stmt.bindLong(12, (long) (value.isAllowUserDelete() ? 1 : 0));
                stmt.bindLong(13, (long) (value.isDeletedByUser() ? 1 : 0));
                if (value.getSku() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getSku());
                }
            }
        };
        this.__deletionAdapterOfStickerPackDownloadModel = new EntityDeletionOrUpdateAdapter<StickerPackModel>(__db) {
            @Override
            public String createQuery() {
                // When ids is null the clause becomes ids = NULL, which is never true in SQL, so
                // such a model deletes nothing and adds 0 to the count.
                return "DELETE FROM `StickerPackDownloadModel` WHERE `ids` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StickerPackModel value) {
                if (value.getIds() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getIds());
                }
            }
        };
        this.__preparedStmtOfMarkAllVisited = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Writes isDeletedByUser = 1, not isVisited, for the row whose ids matches the one
                // bound argument; other rows are untouched.
                return "UPDATE StickerPackDownloadModel SET isDeletedByUser = 1 WHERE ids = ?";
            }
        };
        this.__preparedStmtOfOnStickersPlayed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Position 1 takes the flag as 1 or 0, position 2 the pack id.
                return "UPDATE StickerPackDownloadModel SET isVisited = ? WHERE ids = ?";
            }
        };
        this.__preparedStmtOfOnStickerPackVisited = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Position 1 takes the new visit time, position 2 the pack id; rows with other ids
                // keep their values.
                return "UPDATE StickerPackDownloadModel SET timeStampVisited = ? WHERE ids = ?";
            }
        };
    }

    @Override
    public void insert(StickerPackModel downloadModel) {
        // Fails fast when called from inside a suspending Room transaction, where this blocking
        // call would compete for the connection that transaction holds.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Upsert: a stored row with a conflicting key is replaced by this model.
            this.__insertionAdapterOfStickerPackDownloadModel.insert(downloadModel);
            // Marked successful only after the insert returns; if it throws, endTransaction in the
            // finally block rolls the write back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object getAllStickerPacks(Continuation<? super List<StickerPackModel>> $completion) {
        // Returns only auto-downloaded packs, oldest timestamp first; isDeletedByUser is not
        // filtered, so packs the user deleted are still listed.
        String _sql = "SELECT * from StickerPackDownloadModel where isAutoDownloaded = 1 ORDER BY timestamp";
        // Pooled query with zero bind arguments; it is returned to the pool in the finally block
        // of the Callable.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Lets Room cancel the running query when the awaiting coroutine is cancelled.
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means no transaction wraps this read; CoroutinesRoom runs the Callable off the
        // caller's thread and resumes $completion with the list or the thrown exception.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<StickerPackModel>>() {
            @Override
            public List<StickerPackModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(StickerPackDownloadDaoImpl.this.__db, _statement, false, null);
                try {
                    // Column indexes are resolved once by name before the loop; a missing column
                    // throws here instead of reading the wrong field.
                    int _cursorIndexOfIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ids");
                    int _cursorIndexOfIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUri");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerUrl");
                    int _cursorIndexOfIsAutoDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoDownloaded");
                    int _cursorIndexOfIsVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisited");
                    int _cursorIndexOfTimeStampVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStampVisited");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfIsHeadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeadSupported");
                    int _cursorIndexOfRequireUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "requireUserHead");
                    int _cursorIndexOfAllowUserDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "allowUserDelete");
                    int _cursorIndexOfIsDeletedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletedByUser");
                    int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    List<StickerPackModel> _result = new ArrayList<StickerPackModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        StickerPackModel _item;
                        Integer _tmpIds;
                        // A NULL ids value stays a null Integer rather than turning into 0.
                        if (_cursor.isNull(_cursorIndexOfIds)) {
                            _tmpIds = null;
                        } else {
                            _tmpIds = Integer.valueOf(_cursor.getInt(_cursorIndexOfIds));
                        }
                        String _tmpIconUri = _cursor.isNull(_cursorIndexOfIconUri) ? null : _cursor.getString(_cursorIndexOfIconUri);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                        String _tmpBannerUrl = _cursor.isNull(_cursorIndexOfBannerUrl) ? null : _cursor.getString(_cursorIndexOfBannerUrl);
                        // Any non-zero stored value reads as true, so 1 or 2 give true and only 0
                        // gives false.
                        boolean _tmpIsAutoDownloaded = (_cursor.getInt(_cursorIndexOfIsAutoDownloaded) != 0);
                        boolean _tmpIsVisited = (_cursor.getInt(_cursorIndexOfIsVisited) != 0);
                        long _tmpTimeStampVisited = _cursor.getLong(_cursorIndexOfTimeStampVisited);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        boolean _tmpIsHeadSupported = (_cursor.getInt(_cursorIndexOfIsHeadSupported) != 0);
                        boolean _tmpRequireUserHead = (_cursor.getInt(_cursorIndexOfRequireUserHead) != 0);
                        boolean _tmpAllowUserDelete = (_cursor.getInt(_cursorIndexOfAllowUserDelete) != 0);
                        boolean _tmpIsDeletedByUser = (_cursor.getInt(_cursorIndexOfIsDeletedByUser) != 0);
                        String _tmpSku = _cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku);
                        // Argument order must match the column order used by the adapters and the
                        // model's constructor.
                        _item = new StickerPackModel(_tmpIds, _tmpIconUri, _tmpName, _tmpDescription, _tmpBannerUrl, _tmpIsAutoDownloaded, _tmpIsVisited, _tmpTimeStampVisited, _tmpTimestamp, _tmpIsHeadSupported, _tmpRequireUserHead, _tmpAllowUserDelete, _tmpIsDeletedByUser, _tmpSku);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Cursor closed and query returned to the pool even when mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public int delete(List<StickerPackModel> downloadedPacks) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the delete once per model and sums the changed rows, so three
            // models of which one has no stored row return 2; the + 0 leaves the sum as it is. All
            // deletes share one transaction, so an exception undoes every one.
            int _total = this.__deletionAdapterOfStickerPackDownloadModel.handleMultiple(downloadedPacks) + 0;
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object getStickerPackList(Continuation<? super List<StickerPackModel>> $completion) {
        // Hides packs the user deleted and lists auto-downloaded packs first, each group oldest
        // first. Example: A (auto 0, ts 5), B (auto 1, ts 9), C (auto 1, ts 3) come back as C, B,
        // A.
        String _sql = "SELECT * FROM StickerPackDownloadModel WHERE isDeletedByUser = 0 ORDER BY isAutoDownloaded DESC, timestamp ASC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // Execution, mapping and cleanup below follow getAllStickerPacks step for step; only the
        // SQL differs.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<StickerPackModel>>() {
            @Override
            public List<StickerPackModel> call() throws Exception {
                Cursor _cursor = DBUtil.query(StickerPackDownloadDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ids");
                    int _cursorIndexOfIconUri = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUri");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfBannerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerUrl");
                    int _cursorIndexOfIsAutoDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoDownloaded");
                    int _cursorIndexOfIsVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisited");
                    int _cursorIndexOfTimeStampVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStampVisited");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    int _cursorIndexOfIsHeadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeadSupported");
                    int _cursorIndexOfRequireUserHead = CursorUtil.getColumnIndexOrThrow(_cursor, "requireUserHead");
                    int _cursorIndexOfAllowUserDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "allowUserDelete");
                    int _cursorIndexOfIsDeletedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeletedByUser");
                    int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
                    // An empty result, for example when every pack is marked deleted, gives an
                    // empty list.
                    List<StickerPackModel> _result = new ArrayList<StickerPackModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        StickerPackModel _item;
                        Integer _tmpIds;
                        if (_cursor.isNull(_cursorIndexOfIds)) {
                            _tmpIds = null;
                        } else {
                            _tmpIds = Integer.valueOf(_cursor.getInt(_cursorIndexOfIds));
                        }
                        String _tmpIconUri = _cursor.isNull(_cursorIndexOfIconUri) ? null : _cursor.getString(_cursorIndexOfIconUri);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
                        String _tmpBannerUrl = _cursor.isNull(_cursorIndexOfBannerUrl) ? null : _cursor.getString(_cursorIndexOfBannerUrl);
                        boolean _tmpIsAutoDownloaded = (_cursor.getInt(_cursorIndexOfIsAutoDownloaded) != 0);
                        boolean _tmpIsVisited = (_cursor.getInt(_cursorIndexOfIsVisited) != 0);
                        long _tmpTimeStampVisited = _cursor.getLong(_cursorIndexOfTimeStampVisited);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        boolean _tmpIsHeadSupported = (_cursor.getInt(_cursorIndexOfIsHeadSupported) != 0);
                        boolean _tmpRequireUserHead = (_cursor.getInt(_cursorIndexOfRequireUserHead) != 0);
                        boolean _tmpAllowUserDelete = (_cursor.getInt(_cursorIndexOfAllowUserDelete) != 0);
                        boolean _tmpIsDeletedByUser = (_cursor.getInt(_cursorIndexOfIsDeletedByUser) != 0);
                        String _tmpSku = _cursor.isNull(_cursorIndexOfSku) ? null : _cursor.getString(_cursorIndexOfSku);
                        _item = new StickerPackModel(_tmpIds, _tmpIconUri, _tmpName, _tmpDescription, _tmpBannerUrl, _tmpIsAutoDownloaded, _tmpIsVisited, _tmpTimeStampVisited, _tmpTimestamp, _tmpIsHeadSupported, _tmpRequireUserHead, _tmpAllowUserDelete, _tmpIsDeletedByUser, _tmpSku);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public void updateTimestamp(int id, long timestamp) {
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement, or a fresh one if another call is holding it, so
        // concurrent calls do not overwrite each other's bindings.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfOnStickerPackVisited.acquire();
        // Bindings are set before the transaction opens; an id with no row updates nothing and
        // raises no error.
        _stmt.bindLong(1, timestamp);
        _stmt.bindLong(2, id);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Released only after the transaction has ended, so the statement is not reused while
            // this update is still pending.
            this.__preparedStmtOfOnStickerPackVisited.release(_stmt);
        }
    }

    @Override
    public void update(StickerPackModel downloadedPack) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // INSERT OR IGNORE: a pack whose key is already stored is not changed here; only a
            // pack not yet stored gets added.
            this.__insertionAdapterOfStickerPackDownloadModel_1.insert(downloadedPack);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Returns whether a pack with the given id exists in the table.
    @Override
    public boolean isVisited(int id) {
        // EXISTS returns exactly one row holding 1 or 0, so a stored id 7 yields 1 and the method
        // returns true.
        String _sql = "SELECT EXISTS(SELECT * FROM StickerPackDownloadModel WHERE ids = ?)";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        // Runs synchronously on the calling thread with no transaction around the read.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            boolean _result = false;
            // If no row came back at all, the result stays false.
            if (_cursor.moveToFirst()) {
                boolean _tmp;
                int _tmp_1 = _cursor.getInt(0);
                if (_tmp_1 != 0) {
                    _tmp = true;
                } else {
                    _tmp = false;
                }
                _result = _tmp;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateAll(List<StickerPackModel> downloadedPacks) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list is written in one transaction; each model replaces any conflicting
            // stored row, and an exception part way rolls back all of them.
            this.__insertionAdapterOfStickerPackDownloadModel.insert(downloadedPacks);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public Object getCount(Continuation<? super Integer> $completion) {
        // Counts rows whose isVisited is 0, including packs marked as deleted by the user, since
        // that flag is not filtered.
        String _sql = "SELECT COUNT(*) FROM StickerPackDownloadModel WHERE isVisited = 0";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(StickerPackDownloadDaoImpl.this.__db, _statement, false, null);
                try {
                    // Boxed, so a missing row or NULL value resumes the coroutine with null rather
                    // than 0.
                    Integer _result = null;
                    if (_cursor.moveToFirst()) {
                        boolean _tmpIsNull = _cursor.isNull(0);
                        if (!_tmpIsNull) {
                            _result = Integer.valueOf(_cursor.getInt(0));
                        }
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object updateVisited(final int id, final boolean visited, Continuation<? super Unit> $completion) {
        // true selects Room's transaction dispatcher, so this write runs off the caller's thread;
        // the transaction itself is opened inside the Callable.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired inside the Callable so binding, execution and release all happen on the
                // worker thread that runs it.
                SupportSQLiteStatement _stmt = StickerPackDownloadDaoImpl.this.__preparedStmtOfOnStickersPlayed.acquire();
                // true is stored as 1 and false as 0, matching how the read methods decode
                // isVisited.
                _stmt.bindLong(1, (long) (visited ? 1 : 0));
                _stmt.bindLong(2, id);
                StickerPackDownloadDaoImpl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    StickerPackDownloadDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    StickerPackDownloadDaoImpl.this.__db.endTransaction();
                    StickerPackDownloadDaoImpl.this.__preparedStmtOfOnStickersPlayed.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object insertAll(final List<StickerPackModel> downloadedPacks, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                StickerPackDownloadDaoImpl.this.__db.beginTransaction();
                try {
                    // Uses the ignore adapter: stored packs keep their current values and only
                    // packs with new keys are added, all in one transaction.
                    StickerPackDownloadDaoImpl.this.__insertionAdapterOfStickerPackDownloadModel_1.insert(downloadedPacks);
                    StickerPackDownloadDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    StickerPackDownloadDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    // Marks the pack as deleted by the user and yields the number of updated rows.
    @Override
    public Object getVisitedCount(final int stickerPackId, Continuation<? super Integer> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Binds only the pack id; the statement's SQL supplies the value 1 for
                // isDeletedByUser.
                SupportSQLiteStatement _stmt = StickerPackDownloadDaoImpl.this.__preparedStmtOfMarkAllVisited.acquire();
                _stmt.bindLong(1, stickerPackId);
                StickerPackDownloadDaoImpl.this.__db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of changed rows, so a stored pack
                    // gives 1 and an unknown id gives 0; the int is boxed for the coroutine
                    // result.
                    Integer _result = _stmt.executeUpdateDelete();
                    StickerPackDownloadDaoImpl.this.__db.setTransactionSuccessful();
                    return _result;
                } finally {
                    StickerPackDownloadDaoImpl.this.__db.endTransaction();
                    // Returned after endTransaction so another caller can reuse the compiled
                    // statement.
                    StickerPackDownloadDaoImpl.this.__preparedStmtOfMarkAllVisited.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Empty because every column maps straight to a long, int or string binding with no type
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
