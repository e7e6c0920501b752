/*
 * Stores and reads head records in two SQLite tables through Room: head_character holds one row
 * per head, and head_data holds rows tied to a head by headCharacterId and told apart by
 * bobbleType. Writes go through insertion, deletion and update adapters or reusable shared
 * statements, and each runs inside its own transaction. Reads that return CombinedHeadModel work
 * in two steps. A query on head_character collects the head ids, then __fetchRelationshipHeadData
 * loads the matching head_data rows with IN queries of at most 999 keys, and each head row is
 * paired with its list. The Single, Observable and Completable methods run their SQL only when
 * subscribed; the other methods run on the calling thread.
 */
package com.quadarix.bobblesdk.headcreation.database;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadarix.bobblesdk.core.model.HeadSource;
import com.quadarix.bobblesdk.headcreation.model.db.CombinedHeadModel;
import com.quadarix.bobblesdk.headcreation.model.db.HeadCharacter;
import com.quadarix.bobblesdk.headcreation.model.db.HeadData;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class HeadDaoImpl extends HeadDao {
  /**
   * Converts HeadSource and sync-status values to the text stored in the headSource and syncStatus
   * columns, and converts that text back. The insert, update and read paths all share this one
   * instance, so the text written on insert is parsed by the same converter on read.
   */
  private final HeadEnumConverter __headEnumConverter = new HeadEnumConverter();

  /**
   * Every adapter and shared statement below is bound to this database. It also opens and closes
   * the transactions that wrap each write and several of the reads.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a full head_character row. Its id placeholder passes through nullif, so an id of 0 is
   * not stored as 0.
   */
  private final EntityInsertionAdapter<HeadCharacter> __insertionAdapterOfHeadCharacter;

  /**
   * Inserts head_data rows. That table has no id column of its own, so rows are later found by the
   * pair headCharacterId plus bobbleType.
   */
  private final EntityInsertionAdapter<HeadData> __insertionAdapterOfHeadData;

  /**
   * Deletes the head_data rows that match the entity's headCharacterId and bobbleType; the
   * entity's other fields play no part.
   */
  private final EntityDeletionOrUpdateAdapter<HeadData> __deletionAdapterOfHeadData;

  /**
   * Deletes a head_character row matched by id alone.
   */
  private final EntityDeletionOrUpdateAdapter<HeadCharacter> __deletionAdapterOfHeadCharacter;

  /**
   * Rewrites every head_character column of the row whose id matches the entity.
   */
  private final EntityDeletionOrUpdateAdapter<HeadCharacter> __updateAdapterOfHeadCharacter;

  /**
   * Rewrites every head_data column of the rows that match the entity's headCharacterId and
   * bobbleType pair.
   */
  private final EntityDeletionOrUpdateAdapter<HeadData> __updateAdapterOfHeadData;

  /**
   * Deletes head_data rows for a given head id and bobble type, bound from plain values instead of
   * from an entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteData;

  /**
   * Renames a head and, in the same statement, sets its syncStatus to 'PARTIALLY_SYNCED'. Used by
   * updateHeadCharacterName.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Changes a head's relation and, like the rename, marks the row 'PARTIALLY_SYNCED'. Used by
   * updateHeadRelation.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRelation;

  /**
   * Replaces rawImagePath only. Unlike the name and relation updates, it leaves syncStatus as it
   * was. Used by updateHeadThumbnail.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRawImagePath;

  /**
   * Marks one head 'SYNCED' and stores its shareUrl and serverId. Used by updateHeadAttributes.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  /**
   * Sets syncStatus on every head_character row; the statement has no WHERE clause and takes no
   * parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkNotSynced;

  /**
   * Sets hasServerHead to 1 and clears serverId for one head. Used by markHasServerHead.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkHasServerHead;

  /**
   * Builds each adapter and shared statement once. Each holds its SQL text, and the statement is
   * reused across calls, so these objects live as long as the DAO.
   */
  public HeadDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeadCharacter = new EntityInsertionAdapter<HeadCharacter>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash fail the statement and throw. nullif(?, 0)
        // turns an id of 0 into NULL, so a new entity whose id is still 0 is stored without an
        // explicit key value, and insertAndReturnId reports the rowid the row actually received. A
        // nonzero id is inserted as given.
        return "INSERT OR ABORT INTO `head_character` (`rawImagePath`,`id`,`serverId`,`shareUrl`,`relation`,`gender`,`name`,`ageGroup`,`headSource`,`creationTimestamp`,`syncStatus`,`hasServerHead`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HeadCharacter entity) {
        // Placeholder positions follow the column list in createQuery: 1 is rawImagePath, 2 is id,
        // 3 is serverId, and so on up to 12, hasServerHead. Each nullable string binds NULL when
        // absent, because bindString on the statement does not accept null.
        if (entity.getRawImagePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRawImagePath());
        }
        statement.bindLong(2, entity.getId());
        if (entity.getServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getServerId());
        }
        if (entity.getShareUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShareUrl());
        }
        if (entity.getRelation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRelation());
        }
        if (entity.getGender() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGender());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getAgeGroup() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAgeGroup());
        }
        // The enum is stored as the converter's string. If the converter returns null, NULL is
        // bound instead.
        final String _tmp = __headEnumConverter.fromHeadSource(entity.getHeadSource());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        statement.bindLong(10, entity.getCreationTimestamp());
        final String _tmp_1 = __headEnumConverter.fromSyncStatus(entity.getSyncStatus());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_1);
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers turn any
        // nonzero value back into true.
        final int _tmp_2 = entity.getHasServerHead() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
      }
    };
    this.__insertionAdapterOfHeadData = new EntityInsertionAdapter<HeadData>(__db) {
      @Override
      public String createQuery() {
        // There is no id column here. head_data rows are identified by headCharacterId together
        // with bobbleType, which the update and delete adapters use as their WHERE key.
        return "INSERT OR ABORT INTO `head_data` (`serverId`,`facePointMap`,`headPath`,`height`,`width`,`bobbleType`,`headCharacterId`,`faceTone`,`creationTimestamp`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HeadData entity) {
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getServerId());
        }
        if (entity.getFacePointMap() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFacePointMap());
        }
        if (entity.getHeadPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHeadPath());
        }
        // Height, width, bobble type and the owning head id are primitives, so they are always
        // bound as numbers and never as NULL.
        statement.bindLong(4, entity.getHeight());
        statement.bindLong(5, entity.getWidth());
        statement.bindLong(6, entity.getBobbleType());
        // headCharacterId links this row to a head_character id. It is bound exactly as the entity
        // holds it, so the caller must set it before inserting.
        statement.bindLong(7, entity.getHeadCharacterId());
        if (entity.getFaceTone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFaceTone());
        }
        statement.bindLong(9, entity.getCreationTimestamp());
      }
    };
    this.__deletionAdapterOfHeadData = new EntityDeletionOrUpdateAdapter<HeadData>(__db) {
      @Override
      public String createQuery() {
        // Every row with this head id and bobble type is deleted, so if the pair occurs more than
        // once, all of those rows go together.
        return "DELETE FROM `head_data` WHERE `headCharacterId` = ? AND `bobbleType` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HeadData entity) {
        // Only the two key fields of the entity are read.
        statement.bindLong(1, entity.getHeadCharacterId());
        statement.bindLong(2, entity.getBobbleType());
      }
    };
    this.__deletionAdapterOfHeadCharacter = new EntityDeletionOrUpdateAdapter<HeadCharacter>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `head_character` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HeadCharacter entity) {
        // Only the entity's id is read; its other fields may differ from the stored row.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfHeadCharacter = new EntityDeletionOrUpdateAdapter<HeadCharacter>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR IGNORE means that if the new values break a constraint, the change is skipped
        // instead of throwing, so updateHeadCharacter can return normally having changed nothing.
        // The id is both set, at position 2, and matched, at position 13, from the same field.
        return "UPDATE OR IGNORE `head_character` SET `rawImagePath` = ?,`id` = ?,`serverId` = ?,`shareUrl` = ?,`relation` = ?,`gender` = ?,`name` = ?,`ageGroup` = ?,`headSource` = ?,`creationTimestamp` = ?,`syncStatus` = ?,`hasServerHead` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HeadCharacter entity) {
        if (entity.getRawImagePath() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRawImagePath());
        }
        statement.bindLong(2, entity.getId());
        if (entity.getServerId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getServerId());
        }
        if (entity.getShareUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShareUrl());
        }
        if (entity.getRelation() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRelation());
        }
        if (entity.getGender() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGender());
        }
        if (entity.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getName());
        }
        if (entity.getAgeGroup() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getAgeGroup());
        }
        final String _tmp = __headEnumConverter.fromHeadSource(entity.getHeadSource());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
        statement.bindLong(10, entity.getCreationTimestamp());
        final String _tmp_1 = __headEnumConverter.fromSyncStatus(entity.getSyncStatus());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, _tmp_1);
        }
        final int _tmp_2 = entity.getHasServerHead() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        // Position 13 is the WHERE id. It reuses the entity's id, so the id column itself is
        // rewritten to the value it already had.
        statement.bindLong(13, entity.getId());
      }
    };
    this.__updateAdapterOfHeadData = new EntityDeletionOrUpdateAdapter<HeadData>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT, unlike the head_character update, throws on a constraint clash.
        // headCharacterId and bobbleType appear in both SET and WHERE and are bound from the same
        // entity, so this update cannot move a row to another head or bobble type.
        return "UPDATE OR ABORT `head_data` SET `serverId` = ?,`facePointMap` = ?,`headPath` = ?,`height` = ?,`width` = ?,`bobbleType` = ?,`headCharacterId` = ?,`faceTone` = ?,`creationTimestamp` = ? WHERE `headCharacterId` = ? AND `bobbleType` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final HeadData entity) {
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getServerId());
        }
        if (entity.getFacePointMap() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFacePointMap());
        }
        if (entity.getHeadPath() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHeadPath());
        }
        statement.bindLong(4, entity.getHeight());
        statement.bindLong(5, entity.getWidth());
        statement.bindLong(6, entity.getBobbleType());
        statement.bindLong(7, entity.getHeadCharacterId());
        if (entity.getFaceTone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFaceTone());
        }
        statement.bindLong(9, entity.getCreationTimestamp());
        // Positions 10 and 11 fill the WHERE clause; they repeat the values at positions 7 and 6.
        statement.bindLong(10, entity.getHeadCharacterId());
        statement.bindLong(11, entity.getBobbleType());
      }
    };
    this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Position 1 is the head id and position 2 is the bobble type.
        final String _query = "DELETE FROM head_data WHERE headCharacterId = ? AND bobbleType=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status text is written as a literal here rather than through the converter. Reading
        // it back relies on the converter's toSyncStatus accepting this exact text.
        final String _query = "UPDATE head_character SET name = ?, syncStatus='PARTIALLY_SYNCED' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRelation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same pattern as the rename: the relation change and the 'PARTIALLY_SYNCED' mark happen
        // in one statement, so neither can be applied without the other.
        final String _query = "UPDATE head_character SET relation = ?, syncStatus='PARTIALLY_SYNCED' WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRawImagePath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE head_character SET rawImagePath = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is shareUrl and parameter 2 is serverId, which is the reverse of
        // updateHeadAttributes' argument order. That method binds them in this SQL order.
        final String _query = "UPDATE head_character SET syncStatus = 'SYNCED', shareUrl=?, serverId=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkNotSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // For example, with three heads stored, all three become 'NOT_SYNCED', whatever their
        // earlier state was.
        final String _query = "UPDATE head_character SET syncStatus = 'NOT_SYNCED'";
        return _query;
      }
    };
    this.__preparedStmtOfMarkHasServerHead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag and erases serverId in one statement, so a later read sees hasServerHead
        // true together with a NULL serverId.
        final String _query = "UPDATE head_character SET hasServerHead = 1, serverId = NULL WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Fills each list in _map with the head_data rows whose headCharacterId equals that list's key.
   * The lists are filled in place and nothing is returned, so callers read the results from their
   * own map afterwards. An empty map returns at once without querying.
   */
  private void __fetchRelationshipHeadData(final LongSparseArray<ArrayList<HeadData>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // SQLite accepts at most 999 bind arguments, so large key sets are fetched in chunks
    if (_map.size() > 999) {
      // Chunk example: 2500 keys give three calls, with 999, 999 and 502 keys. The chunk map holds
      // the same list objects as _map, so rows added through a chunk land in the caller's lists.
      LongSparseArray<ArrayList<HeadData>> _tmpInnerMap = new LongSparseArray<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Each chunk is sent as soon as it holds 999 entries, and a fresh, empty chunk is started
        // for the keys that follow.
        if (_tmpIndex == 999) {
          __fetchRelationshipHeadData(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk. When the size is an exact multiple of 999 this is skipped,
      // because the counter was just reset to 0.
      if (_tmpIndex > 0) {
        __fetchRelationshipHeadData(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are listed in a fixed order, so the cursor indexes below can be hard-coded as 0
    // to 8 instead of looked up by name.
    _stringBuilder.append("SELECT `serverId`,`facePointMap`,`headPath`,`height`,`width`,`bobbleType`,`headCharacterId`,`faceTone`,`creationTimestamp` FROM `head_data` WHERE `headCharacterId` IN (");
    final int _inputSize = _map.size();
    // Adds one placeholder per key, separated by commas. With three keys the query ends in IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's own order starting at position 1. LongSparseArray keeps its keys
    // sorted, so keys inserted as 7, 3, 12 are bound as 3, 7, 12. The order does not change which
    // rows match.
    for (int _item = 0; _item < _map.size(); _item++) {
      final long _item_1 = _map.keyAt(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // This lookup does not throw. If the column is missing it returns -1, and the method returns
      // with every list still empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "headCharacterId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfServerId = 0;
      final int _cursorIndexOfFacePointMap = 1;
      final int _cursorIndexOfHeadPath = 2;
      final int _cursorIndexOfHeight = 3;
      final int _cursorIndexOfWidth = 4;
      final int _cursorIndexOfBobbleType = 5;
      final int _cursorIndexOfHeadCharacterId = 6;
      final int _cursorIndexOfFaceTone = 7;
      final int _cursorIndexOfCreationTimestamp = 8;
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        // A row whose key has no list in this map is skipped, which avoids a null dereference.
        final ArrayList<HeadData> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final HeadData _item_2;
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          final String _tmpFacePointMap;
          if (_cursor.isNull(_cursorIndexOfFacePointMap)) {
            _tmpFacePointMap = null;
          } else {
            _tmpFacePointMap = _cursor.getString(_cursorIndexOfFacePointMap);
          }
          final String _tmpHeadPath;
          if (_cursor.isNull(_cursorIndexOfHeadPath)) {
            _tmpHeadPath = null;
          } else {
            _tmpHeadPath = _cursor.getString(_cursorIndexOfHeadPath);
          }
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final int _tmpWidth;
          _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
          final int _tmpBobbleType;
          _tmpBobbleType = _cursor.getInt(_cursorIndexOfBobbleType);
          // HeadData is built from its first six columns through the constructor. headCharacterId,
          // faceTone and creationTimestamp are set afterwards through setters.
          _item_2 = new HeadData(_tmpServerId,_tmpFacePointMap,_tmpHeadPath,_tmpHeight,_tmpWidth,_tmpBobbleType);
          final long _tmpHeadCharacterId;
          _tmpHeadCharacterId = _cursor.getLong(_cursorIndexOfHeadCharacterId);
          _item_2.setHeadCharacterId(_tmpHeadCharacterId);
          final String _tmpFaceTone;
          if (_cursor.isNull(_cursorIndexOfFaceTone)) {
            _tmpFaceTone = null;
          } else {
            _tmpFaceTone = _cursor.getString(_cursorIndexOfFaceTone);
          }
          _item_2.setFaceTone(_tmpFaceTone);
          final long _tmpCreationTimestamp;
          _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
          _item_2.setCreationTimestamp(_tmpCreationTimestamp);
          _tmpRelation.add(_item_2);
        }
      }
    } finally {
      // The cursor is closed in finally, so it is released even if reading a row throws.
      _cursor.close();
    }
  }

  /**
   * Inserts a head and returns the rowid of the new row. The method does not write that id back
   * into the entity, so callers who need the new id, for example to link head_data rows, must take
   * it from the return value.
   */
  @Override
  public long insertHeadCharacter(final HeadCharacter headCharacter) {
    // Room's check that this blocking call is not being made from inside a suspending transaction;
    // it throws if it is.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end in finally. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the work back. The other write methods follow the same
    // pattern.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHeadCharacter.insertAndReturnId(headCharacter);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns nothing, because head_data has no id to report. An INSERT OR ABORT failure throws out
   * of this method after the rollback.
   */
  @Override
  public void insertHeadData(final HeadData headData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHeadData.insert(headData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes shareUrl and serverId and marks the head 'SYNCED'. A null argument binds NULL and
   * clears the stored value. An id with no matching row updates nothing and raises no error,
   * because the count from executeUpdateDelete is discarded.
   */
  @Override
  public void updateHeadAttributes(final long headCharacterId, final String serverId,
      final String shareUrl) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It is released in
    // finally after the transaction ends, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
    int _argIndex = 1;
    if (shareUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shareUrl);
    }
    // The index is set to the statement's own placeholder order, not to the order of the method's
    // parameters.
    _argIndex = 2;
    if (serverId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, serverId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, headCharacterId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSynced.release(_stmt);
    }
  }

  /**
   * Deletes the head_character row chosen by the entity's id. The statement touches no other
   * table.
   */
  @Override
  public void deleteHeadCharacter(final HeadCharacter headCharacter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHeadCharacter.handle(headCharacter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Follows the same acquire, bind, transaction and release order as updateHeadAttributes, with
   * the head id as the only argument.
   */
  @Override
  public void markHasServerHead(final long headCharacterId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkHasServerHead.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, headCharacterId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkHasServerHead.release(_stmt);
    }
  }

  /**
   * Removes rows by the entity's headCharacterId and bobbleType, so the entity's other fields do
   * not need to match the stored row.
   */
  @Override
  public void deleteHeadData(final HeadData headData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHeadData.handle(headData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces rawImagePath; a null path binds NULL. syncStatus stays as it was, unlike after the
   * name and relation updates.
   */
  @Override
  public void updateHeadThumbnail(final long headCharacterId, final String rawImagePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRawImagePath.acquire();
    int _argIndex = 1;
    if (rawImagePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, rawImagePath);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, headCharacterId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRawImagePath.release(_stmt);
    }
  }

  /**
   * Because the update uses OR IGNORE, a constraint clash leaves the row unchanged and this method
   * still returns normally.
   */
  @Override
  public void updateHeadCharacter(final HeadCharacter headCharacter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHeadCharacter.handle(headCharacter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Matches rows on headCharacterId and bobbleType. A data object whose pair has no stored row
   * changes nothing and raises no error.
   */
  @Override
  public void updateHeadData(final HeadData headData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHeadData.handle(headData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the heads of one gender, newest creationTimestamp first, each paired with its
   * head_data list. A null gender binds NULL, and gender = NULL is never true in SQL, so the
   * result is then empty. The head query and the relation query run outside any transaction.
   */
  @Override
  protected List<CombinedHeadModel> queryHeadsByGender(final String gender) {
    final String _sql = "SELECT * FROM head_character WHERE head_character.gender = ? ORDER BY creationTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gender == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gender);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfRawImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawImagePath");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfHasServerHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerHead");
      // First pass over the head rows: one empty list per head id. Keying by id means a repeated
      // id would share one list.
      final LongSparseArray<ArrayList<HeadData>> _collectionHeadData = new LongSparseArray<ArrayList<HeadData>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
        ArrayList<HeadData> _tmpRelation = _collectionHeadData.get(_tmpKey);
        if (_tmpRelation == null) {
          _tmpRelation = new ArrayList<HeadData>();
          _collectionHeadData.put(_tmpKey, _tmpRelation);
        }
      }
      // Rewinds the cursor so the second pass starts again at the first row. The relation fetch
      // uses its own cursor and does not move this one.
      _cursor.moveToPosition(-1);
      // Fills the lists in place with one IN query, or with several once there are more than 999
      // heads. For 3 heads this is one extra query, not 3.
      __fetchRelationshipHeadData(_collectionHeadData);
      // The capacity is the row count, because exactly one model is added per head row.
      final List<CombinedHeadModel> _result = new ArrayList<CombinedHeadModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeadCharacter _tmpHead;
        final String _tmpRawImagePath;
        // The head is left null only when every column in the row is NULL; any non-null column
        // produces a HeadCharacter.
        if (_cursor.isNull(_cursorIndexOfRawImagePath) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfShareUrl) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAgeGroup) && _cursor.isNull(_cursorIndexOfHeadSource) && _cursor.isNull(_cursorIndexOfCreationTimestamp) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfHasServerHead)) {
          _tmpHead = null;
        } else {
          if (_cursor.isNull(_cursorIndexOfRawImagePath)) {
            _tmpRawImagePath = null;
          } else {
            _tmpRawImagePath = _cursor.getString(_cursorIndexOfRawImagePath);
          }
          // HeadCharacter takes rawImagePath in its constructor; the other fields are applied
          // through setters in column order.
          _tmpHead = new HeadCharacter(_tmpRawImagePath);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpHead.setId(_tmpId);
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpHead.setServerId(_tmpServerId);
          final String _tmpShareUrl;
          if (_cursor.isNull(_cursorIndexOfShareUrl)) {
            _tmpShareUrl = null;
          } else {
            _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
          }
          _tmpHead.setShareUrl(_tmpShareUrl);
          final String _tmpRelation_1;
          if (_cursor.isNull(_cursorIndexOfRelation)) {
            _tmpRelation_1 = null;
          } else {
            _tmpRelation_1 = _cursor.getString(_cursorIndexOfRelation);
          }
          _tmpHead.setRelation(_tmpRelation_1);
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          _tmpHead.setGender(_tmpGender);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpHead.setName(_tmpName);
          final String _tmpAgeGroup;
          if (_cursor.isNull(_cursorIndexOfAgeGroup)) {
            _tmpAgeGroup = null;
          } else {
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
          }
          _tmpHead.setAgeGroup(_tmpAgeGroup);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfHeadSource)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfHeadSource);
          }
          final HeadSource _tmpHeadSource;
          // A NULL headSource column reaches the converter as null, and the converter decides the
          // value that results.
          _tmpHeadSource = __headEnumConverter.toHeadSource(_tmp);
          _tmpHead.setHeadSource(_tmpHeadSource);
          final long _tmpCreationTimestamp;
          _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
          _tmpHead.setCreationTimestamp(_tmpCreationTimestamp);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
          }
          _tmpHead.setSyncStatus(__headEnumConverter.toSyncStatus(_tmp_1));
          final boolean _tmpHasServerHead;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasServerHead);
          // Any nonzero stored value reads as true, so both 1 and 2 give true.
          _tmpHasServerHead = _tmp_2 != 0;
          _tmpHead.setHasServerHead(_tmpHasServerHead);
        }
        // Looks the list up again by id. The first pass added every id, so the empty-list fallback
        // only guards against a miss.
        ArrayList<HeadData> _tmpCollectionHeadDataList = _collectionHeadData.get(_cursor.getLong(_cursorIndexOfId));
        if (_tmpCollectionHeadDataList == null) {
          _tmpCollectionHeadDataList = new ArrayList<HeadData>();
        }
        final CombinedHeadModel _item = new CombinedHeadModel(_tmpHead,_tmpCollectionHeadDataList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query in finally. The query must not be used
      // after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the head with this id and its head_data, or null when no row matches. The head query
   * and the relation query run inside one transaction, so both read the same state of the
   * database.
   */
  @Override
  protected CombinedHeadModel queryHeadById(final long id) {
    final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM head_character WHERE id = ?", 1);
    int _argIndex = 1;
    _sql.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final CombinedHeadModel _result;
      final Cursor _cursor = DBUtil.query(__db, _sql, true, null);
      try {
        final int _cursorIndexOfRawImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawImagePath");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
        final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
        final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
        final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
        final int _cursorIndexOfHasServerHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerHead");
        final LongSparseArray<ArrayList<HeadData>> _collectionHeadData = new LongSparseArray<ArrayList<HeadData>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<HeadData> _tmpRelation = _collectionHeadData.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<HeadData>();
            _collectionHeadData.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds before the relation fetch so the moveToFirst below reads the head row again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipHeadData(_collectionHeadData);
        // Only the first row is used; any further row would be ignored.
        if (_cursor.moveToFirst()) {
          final HeadCharacter _tmpHead;
          final String _tmpRawImagePath;
          if (_cursor.isNull(_cursorIndexOfRawImagePath) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfShareUrl) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAgeGroup) && _cursor.isNull(_cursorIndexOfHeadSource) && _cursor.isNull(_cursorIndexOfCreationTimestamp) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfHasServerHead)) {
            _tmpHead = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfRawImagePath)) {
              _tmpRawImagePath = null;
            } else {
              _tmpRawImagePath = _cursor.getString(_cursorIndexOfRawImagePath);
            }
            _tmpHead = new HeadCharacter(_tmpRawImagePath);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmpHead.setId(_tmpId);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            _tmpHead.setServerId(_tmpServerId);
            final String _tmpShareUrl;
            if (_cursor.isNull(_cursorIndexOfShareUrl)) {
              _tmpShareUrl = null;
            } else {
              _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            }
            _tmpHead.setShareUrl(_tmpShareUrl);
            final String _tmpRelation_1;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation_1 = null;
            } else {
              _tmpRelation_1 = _cursor.getString(_cursorIndexOfRelation);
            }
            _tmpHead.setRelation(_tmpRelation_1);
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            _tmpHead.setGender(_tmpGender);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpHead.setName(_tmpName);
            final String _tmpAgeGroup;
            if (_cursor.isNull(_cursorIndexOfAgeGroup)) {
              _tmpAgeGroup = null;
            } else {
              _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            }
            _tmpHead.setAgeGroup(_tmpAgeGroup);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfHeadSource)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfHeadSource);
            }
            final HeadSource _tmpHeadSource;
            _tmpHeadSource = __headEnumConverter.toHeadSource(_tmp);
            _tmpHead.setHeadSource(_tmpHeadSource);
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            _tmpHead.setCreationTimestamp(_tmpCreationTimestamp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            _tmpHead.setSyncStatus(__headEnumConverter.toSyncStatus(_tmp_1));
            final boolean _tmpHasServerHead;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasServerHead);
            _tmpHasServerHead = _tmp_2 != 0;
            _tmpHead.setHasServerHead(_tmpHasServerHead);
          }
          ArrayList<HeadData> _tmpCollectionHeadDataList = _collectionHeadData.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpCollectionHeadDataList == null) {
            _tmpCollectionHeadDataList = new ArrayList<HeadData>();
          }
          _result = new CombinedHeadModel(_tmpHead,_tmpCollectionHeadDataList);
        } else {
          // No match gives null instead of an exception; the Single version below raises an error
          // in this case.
          _result = null;
        }
        // Marks the read transaction successful; since only reads were done, ending it changes
        // nothing in the database.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _sql.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the id at once but runs the query only when the Single is subscribed, and again on every
   * new subscription. A missing head makes the Single fail with EmptyResultSetException instead of
   * emitting null.
   */
  @Override
  protected Single<CombinedHeadModel> queryHeadByIdSingle(final long id) {
    final String _sql = "SELECT * FROM head_character WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The callable opens its own transaction around the head and relation queries, as
    // queryHeadById does.
    return RxRoom.createSingle(new Callable<CombinedHeadModel>() {
      @Override
      public CombinedHeadModel call() throws Exception {
        __db.beginTransaction();
        try {
          final CombinedHeadModel _result;
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfRawImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawImagePath");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
            final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
            final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
            final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfHasServerHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerHead");
            final LongSparseArray<ArrayList<HeadData>> _collectionHeadData = new LongSparseArray<ArrayList<HeadData>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<HeadData> _tmpRelation = _collectionHeadData.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<HeadData>();
                _collectionHeadData.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipHeadData(_collectionHeadData);
            if (_cursor.moveToFirst()) {
              final HeadCharacter _tmpHead;
              final String _tmpRawImagePath;
              if (_cursor.isNull(_cursorIndexOfRawImagePath) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfShareUrl) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAgeGroup) && _cursor.isNull(_cursorIndexOfHeadSource) && _cursor.isNull(_cursorIndexOfCreationTimestamp) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfHasServerHead)) {
                _tmpHead = null;
              } else {
                if (_cursor.isNull(_cursorIndexOfRawImagePath)) {
                  _tmpRawImagePath = null;
                } else {
                  _tmpRawImagePath = _cursor.getString(_cursorIndexOfRawImagePath);
                }
                _tmpHead = new HeadCharacter(_tmpRawImagePath);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpHead.setId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                  _tmpServerId = null;
                } else {
                  _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _tmpHead.setServerId(_tmpServerId);
                final String _tmpShareUrl;
                if (_cursor.isNull(_cursorIndexOfShareUrl)) {
                  _tmpShareUrl = null;
                } else {
                  _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                }
                _tmpHead.setShareUrl(_tmpShareUrl);
                final String _tmpRelation_1;
                if (_cursor.isNull(_cursorIndexOfRelation)) {
                  _tmpRelation_1 = null;
                } else {
                  _tmpRelation_1 = _cursor.getString(_cursorIndexOfRelation);
                }
                _tmpHead.setRelation(_tmpRelation_1);
                final String _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                  _tmpGender = null;
                } else {
                  _tmpGender = _cursor.getString(_cursorIndexOfGender);
                }
                _tmpHead.setGender(_tmpGender);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpHead.setName(_tmpName);
                final String _tmpAgeGroup;
                if (_cursor.isNull(_cursorIndexOfAgeGroup)) {
                  _tmpAgeGroup = null;
                } else {
                  _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
                }
                _tmpHead.setAgeGroup(_tmpAgeGroup);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfHeadSource)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfHeadSource);
                }
                final HeadSource _tmpHeadSource;
                _tmpHeadSource = __headEnumConverter.toHeadSource(_tmp);
                _tmpHead.setHeadSource(_tmpHeadSource);
                final long _tmpCreationTimestamp;
                _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
                _tmpHead.setCreationTimestamp(_tmpCreationTimestamp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
                }
                _tmpHead.setSyncStatus(__headEnumConverter.toSyncStatus(_tmp_1));
                final boolean _tmpHasServerHead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasServerHead);
                _tmpHasServerHead = _tmp_2 != 0;
                _tmpHead.setHasServerHead(_tmpHasServerHead);
              }
              ArrayList<HeadData> _tmpCollectionHeadDataList = _collectionHeadData.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpCollectionHeadDataList == null) {
                _tmpCollectionHeadDataList = new ArrayList<HeadData>();
              }
              _result = new CombinedHeadModel(_tmpHead,_tmpCollectionHeadDataList);
            } else {
              _result = null;
            }
            // A Single cannot emit null, so an empty result becomes an error that carries the SQL
            // text.
            if(_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Every run of this callable shares the pooled statement, so it is released only when the
      // callable object is finalized rather than after each call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads only the head_character row, without head_data, and returns null if none matches. There
   * is no relation fetch, no transaction and no all-NULL check, so a found row always yields a
   * HeadCharacter.
   */
  @Override
  public HeadCharacter getHeadCharacterById(final long id) {
    final String _sql = "SELECT * FROM head_character where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRawImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawImagePath");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfHasServerHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerHead");
      final HeadCharacter _result;
      if (_cursor.moveToFirst()) {
        final String _tmpRawImagePath;
        if (_cursor.isNull(_cursorIndexOfRawImagePath)) {
          _tmpRawImagePath = null;
        } else {
          _tmpRawImagePath = _cursor.getString(_cursorIndexOfRawImagePath);
        }
        // The object is built directly as the result, in the same field order as the combined
        // readers use.
        _result = new HeadCharacter(_tmpRawImagePath);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _result.setServerId(_tmpServerId);
        final String _tmpShareUrl;
        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
          _tmpShareUrl = null;
        } else {
          _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        }
        _result.setShareUrl(_tmpShareUrl);
        final String _tmpRelation;
        if (_cursor.isNull(_cursorIndexOfRelation)) {
          _tmpRelation = null;
        } else {
          _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
        }
        _result.setRelation(_tmpRelation);
        final String _tmpGender;
        if (_cursor.isNull(_cursorIndexOfGender)) {
          _tmpGender = null;
        } else {
          _tmpGender = _cursor.getString(_cursorIndexOfGender);
        }
        _result.setGender(_tmpGender);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAgeGroup;
        if (_cursor.isNull(_cursorIndexOfAgeGroup)) {
          _tmpAgeGroup = null;
        } else {
          _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
        }
        _result.setAgeGroup(_tmpAgeGroup);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfHeadSource)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfHeadSource);
        }
        final HeadSource _tmpHeadSource;
        _tmpHeadSource = __headEnumConverter.toHeadSource(_tmp);
        _result.setHeadSource(_tmpHeadSource);
        final long _tmpCreationTimestamp;
        _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        _result.setCreationTimestamp(_tmpCreationTimestamp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
        }
        _result.setSyncStatus(__headEnumConverter.toSyncStatus(_tmp_1));
        final boolean _tmpHasServerHead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfHasServerHead);
        _tmpHasServerHead = _tmp_2 != 0;
        _result.setHasServerHead(_tmpHasServerHead);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the heads that match any enabled category, with their head_data, and emits again after
   * changes to either table. Example: (true, false, false) returns rows whose relation is 'me',
   * and all three false returns an empty list. The query has no ORDER BY, so the emitted order is
   * whatever SQLite returns.
   */
  @Override
  protected Observable<List<CombinedHeadModel>> queryHeadsByCategories(final boolean isRelatedToMe,
      final boolean isRelatedToOthers, final boolean isMascot) {
    // The third clause selects mascot heads, and the second selects non-mascot heads whose
    // relation is not 'me'. COALESCE lets a NULL relation count as "not me" in the second clause.
    // A false flag makes its clause 0, so it adds nothing.
    final String _sql = "SELECT * FROM head_character WHERE (CASE WHEN ? THEN relation = 'me' ELSE 0 END) OR (CASE WHEN ? THEN COALESCE(relation, 'unknown')  != 'me' AND headSource != 'MASCOT' ELSE 0 END) OR (CASE WHEN ? THEN headSource = 'MASCOT' ELSE 0 END)";
    // A head can match more than one clause: a mascot whose relation is 'me' is returned by the
    // first flag even when isMascot is false. A row with a NULL headSource fails headSource !=
    // 'MASCOT', so the second clause never picks it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Each flag binds as 1 or 0, which the CASE WHEN reads as true or false. The three positions
    // follow the order of the three clauses.
    final int _tmp = isRelatedToMe ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    final int _tmp_1 = isRelatedToOthers ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    _argIndex = 3;
    final int _tmp_2 = isMascot ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_2);
    // The table names tell Room's invalidation tracking what to watch: a write to head_data or
    // head_character makes the callable run again and emit a fresh list. The true argument selects
    // Room's transaction executor for the query.
    return RxRoom.createObservable(__db, true, new String[]{"head_data",
      "head_character"}, new Callable<List<CombinedHeadModel>>() {
      @Override
      public List<CombinedHeadModel> call() throws Exception {
        __db.beginTransaction();
        try {
          final List<CombinedHeadModel> _result;
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfRawImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawImagePath");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
            final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
            final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
            final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
            final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
            final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfHasServerHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerHead");
            final LongSparseArray<ArrayList<HeadData>> _collectionHeadData = new LongSparseArray<ArrayList<HeadData>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<HeadData> _tmpRelation = _collectionHeadData.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<HeadData>();
                _collectionHeadData.put(_tmpKey, _tmpRelation);
              }
            }
            // Rewinds before the relation fetch, so the building loop below starts again at the
            // first head row.
            _cursor.moveToPosition(-1);
            __fetchRelationshipHeadData(_collectionHeadData);
            _result = new ArrayList<CombinedHeadModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final HeadCharacter _tmpHead;
              final String _tmpRawImagePath;
              if (_cursor.isNull(_cursorIndexOfRawImagePath) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfShareUrl) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAgeGroup) && _cursor.isNull(_cursorIndexOfHeadSource) && _cursor.isNull(_cursorIndexOfCreationTimestamp) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfHasServerHead)) {
                _tmpHead = null;
              } else {
                if (_cursor.isNull(_cursorIndexOfRawImagePath)) {
                  _tmpRawImagePath = null;
                } else {
                  _tmpRawImagePath = _cursor.getString(_cursorIndexOfRawImagePath);
                }
                _tmpHead = new HeadCharacter(_tmpRawImagePath);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _tmpHead.setId(_tmpId);
                final String _tmpServerId;
                if (_cursor.isNull(_cursorIndexOfServerId)) {
                  _tmpServerId = null;
                } else {
                  _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
                }
                _tmpHead.setServerId(_tmpServerId);
                final String _tmpShareUrl;
                if (_cursor.isNull(_cursorIndexOfShareUrl)) {
                  _tmpShareUrl = null;
                } else {
                  _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                }
                _tmpHead.setShareUrl(_tmpShareUrl);
                final String _tmpRelation_1;
                if (_cursor.isNull(_cursorIndexOfRelation)) {
                  _tmpRelation_1 = null;
                } else {
                  _tmpRelation_1 = _cursor.getString(_cursorIndexOfRelation);
                }
                _tmpHead.setRelation(_tmpRelation_1);
                final String _tmpGender;
                if (_cursor.isNull(_cursorIndexOfGender)) {
                  _tmpGender = null;
                } else {
                  _tmpGender = _cursor.getString(_cursorIndexOfGender);
                }
                _tmpHead.setGender(_tmpGender);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null;
                } else {
                  _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _tmpHead.setName(_tmpName);
                final String _tmpAgeGroup;
                if (_cursor.isNull(_cursorIndexOfAgeGroup)) {
                  _tmpAgeGroup = null;
                } else {
                  _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
                }
                _tmpHead.setAgeGroup(_tmpAgeGroup);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfHeadSource)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getString(_cursorIndexOfHeadSource);
                }
                final HeadSource _tmpHeadSource;
                _tmpHeadSource = __headEnumConverter.toHeadSource(_tmp);
                _tmpHead.setHeadSource(_tmpHeadSource);
                final long _tmpCreationTimestamp;
                _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
                _tmpHead.setCreationTimestamp(_tmpCreationTimestamp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
                }
                _tmpHead.setSyncStatus(__headEnumConverter.toSyncStatus(_tmp_1));
                final boolean _tmpHasServerHead;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfHasServerHead);
                _tmpHasServerHead = _tmp_2 != 0;
                _tmpHead.setHasServerHead(_tmpHasServerHead);
              }
              ArrayList<HeadData> _tmpCollectionHeadDataList = _collectionHeadData.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpCollectionHeadDataList == null) {
                _tmpCollectionHeadDataList = new ArrayList<HeadData>();
              }
              final CombinedHeadModel _item = new CombinedHeadModel(_tmpHead,_tmpCollectionHeadDataList);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // As in the Single, the pooled statement is reused by every rerun of the Observable, so it
      // is released only at finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the heads with the given source, newest first, with their head_data, inside one
   * transaction. The argument is converted by the same converter used on insert, so the bound text
   * matches what was stored. If the converter maps the argument to null, NULL is bound and no row
   * matches.
   */
  @Override
  protected List<CombinedHeadModel> queryHeadsBySource(final HeadSource headSource) {
    final String _sql = "SELECT * FROM head_character WHERE headSource = ? ORDER BY creationTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = __headEnumConverter.fromHeadSource(headSource);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<CombinedHeadModel> _result;
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfRawImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawImagePath");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
        final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
        final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
        final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
        final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
        final int _cursorIndexOfHasServerHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerHead");
        final LongSparseArray<ArrayList<HeadData>> _collectionHeadData = new LongSparseArray<ArrayList<HeadData>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<HeadData> _tmpRelation = _collectionHeadData.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<HeadData>();
            _collectionHeadData.put(_tmpKey, _tmpRelation);
          }
        }
        _cursor.moveToPosition(-1);
        // One relation query covers all heads of this source, chunked past 999, before any model
        // is built.
        __fetchRelationshipHeadData(_collectionHeadData);
        _result = new ArrayList<CombinedHeadModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final HeadCharacter _tmpHead;
          final String _tmpRawImagePath;
          if (_cursor.isNull(_cursorIndexOfRawImagePath) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfShareUrl) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAgeGroup) && _cursor.isNull(_cursorIndexOfHeadSource) && _cursor.isNull(_cursorIndexOfCreationTimestamp) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfHasServerHead)) {
            _tmpHead = null;
          } else {
            if (_cursor.isNull(_cursorIndexOfRawImagePath)) {
              _tmpRawImagePath = null;
            } else {
              _tmpRawImagePath = _cursor.getString(_cursorIndexOfRawImagePath);
            }
            _tmpHead = new HeadCharacter(_tmpRawImagePath);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _tmpHead.setId(_tmpId);
            final String _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
            }
            _tmpHead.setServerId(_tmpServerId);
            final String _tmpShareUrl;
            if (_cursor.isNull(_cursorIndexOfShareUrl)) {
              _tmpShareUrl = null;
            } else {
              _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
            }
            _tmpHead.setShareUrl(_tmpShareUrl);
            final String _tmpRelation_1;
            if (_cursor.isNull(_cursorIndexOfRelation)) {
              _tmpRelation_1 = null;
            } else {
              _tmpRelation_1 = _cursor.getString(_cursorIndexOfRelation);
            }
            _tmpHead.setRelation(_tmpRelation_1);
            final String _tmpGender;
            if (_cursor.isNull(_cursorIndexOfGender)) {
              _tmpGender = null;
            } else {
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
            }
            _tmpHead.setGender(_tmpGender);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _tmpHead.setName(_tmpName);
            final String _tmpAgeGroup;
            if (_cursor.isNull(_cursorIndexOfAgeGroup)) {
              _tmpAgeGroup = null;
            } else {
              _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
            }
            _tmpHead.setAgeGroup(_tmpAgeGroup);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHeadSource)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfHeadSource);
            }
            final HeadSource _tmpHeadSource;
            _tmpHeadSource = __headEnumConverter.toHeadSource(_tmp_1);
            _tmpHead.setHeadSource(_tmpHeadSource);
            final long _tmpCreationTimestamp;
            _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
            _tmpHead.setCreationTimestamp(_tmpCreationTimestamp);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSyncStatus);
            }
            _tmpHead.setSyncStatus(__headEnumConverter.toSyncStatus(_tmp_2));
            final boolean _tmpHasServerHead;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasServerHead);
            _tmpHasServerHead = _tmp_3 != 0;
            _tmpHead.setHasServerHead(_tmpHasServerHead);
          }
          ArrayList<HeadData> _tmpCollectionHeadDataList = _collectionHeadData.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpCollectionHeadDataList == null) {
            _tmpCollectionHeadDataList = new ArrayList<HeadData>();
          }
          final CombinedHeadModel _item = new CombinedHeadModel(_tmpHead,_tmpCollectionHeadDataList);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the head_data rows whose headPath starts with http, which covers https too. SQLite's
   * LIKE ignores ASCII case by default, so HTTP also matches, while a NULL headPath never matches.
   * No head_character data is attached to the result.
   */
  @Override
  public List<HeadData> getRemoteHeadData() {
    final String _sql = "SELECT * FROM head_data WHERE headPath LIKE 'http%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFacePointMap = CursorUtil.getColumnIndexOrThrow(_cursor, "facePointMap");
      final int _cursorIndexOfHeadPath = CursorUtil.getColumnIndexOrThrow(_cursor, "headPath");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfBobbleType = CursorUtil.getColumnIndexOrThrow(_cursor, "bobbleType");
      final int _cursorIndexOfHeadCharacterId = CursorUtil.getColumnIndexOrThrow(_cursor, "headCharacterId");
      final int _cursorIndexOfFaceTone = CursorUtil.getColumnIndexOrThrow(_cursor, "faceTone");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      // The list is sized to the row count, one HeadData per row.
      final List<HeadData> _result = new ArrayList<HeadData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HeadData _item;
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpFacePointMap;
        if (_cursor.isNull(_cursorIndexOfFacePointMap)) {
          _tmpFacePointMap = null;
        } else {
          _tmpFacePointMap = _cursor.getString(_cursorIndexOfFacePointMap);
        }
        final String _tmpHeadPath;
        if (_cursor.isNull(_cursorIndexOfHeadPath)) {
          _tmpHeadPath = null;
        } else {
          _tmpHeadPath = _cursor.getString(_cursorIndexOfHeadPath);
        }
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpBobbleType;
        _tmpBobbleType = _cursor.getInt(_cursorIndexOfBobbleType);
        _item = new HeadData(_tmpServerId,_tmpFacePointMap,_tmpHeadPath,_tmpHeight,_tmpWidth,_tmpBobbleType);
        final long _tmpHeadCharacterId;
        _tmpHeadCharacterId = _cursor.getLong(_cursorIndexOfHeadCharacterId);
        _item.setHeadCharacterId(_tmpHeadCharacterId);
        final String _tmpFaceTone;
        if (_cursor.isNull(_cursorIndexOfFaceTone)) {
          _tmpFaceTone = null;
        } else {
          _tmpFaceTone = _cursor.getString(_cursorIndexOfFaceTone);
        }
        _item.setFaceTone(_tmpFaceTone);
        final long _tmpCreationTimestamp;
        _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
        _item.setCreationTimestamp(_tmpCreationTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns non-mascot heads whose syncStatus is not 'SYNCED', each with its head_data. A row with
   * a NULL syncStatus or NULL headSource fails the != tests and is left out. The query has no
   * ORDER BY and runs outside a transaction.
   */
  @Override
  public List<CombinedHeadModel> getUnsyncedHeads() {
    final String _sql = "SELECT * FROM head_character WHERE syncStatus != 'SYNCED' AND headSource != 'MASCOT'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfRawImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rawImagePath");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAgeGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "ageGroup");
      final int _cursorIndexOfHeadSource = CursorUtil.getColumnIndexOrThrow(_cursor, "headSource");
      final int _cursorIndexOfCreationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTimestamp");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfHasServerHead = CursorUtil.getColumnIndexOrThrow(_cursor, "hasServerHead");
      final LongSparseArray<ArrayList<HeadData>> _collectionHeadData = new LongSparseArray<ArrayList<HeadData>>();
      while (_cursor.moveToNext()) {
        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
        ArrayList<HeadData> _tmpRelation = _collectionHeadData.get(_tmpKey);
        if (_tmpRelation == null) {
          _tmpRelation = new ArrayList<HeadData>();
          _collectionHeadData.put(_tmpKey, _tmpRelation);
        }
      }
      _cursor.moveToPosition(-1);
      // The same two-pass pairing as the other combined readers: collect the ids, fetch the data
      // for all of them, then build the models.
      __fetchRelationshipHeadData(_collectionHeadData);
      final List<CombinedHeadModel> _result = new ArrayList<CombinedHeadModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HeadCharacter _tmpHead;
        final String _tmpRawImagePath;
        if (_cursor.isNull(_cursorIndexOfRawImagePath) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfServerId) && _cursor.isNull(_cursorIndexOfShareUrl) && _cursor.isNull(_cursorIndexOfRelation) && _cursor.isNull(_cursorIndexOfGender) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfAgeGroup) && _cursor.isNull(_cursorIndexOfHeadSource) && _cursor.isNull(_cursorIndexOfCreationTimestamp) && _cursor.isNull(_cursorIndexOfSyncStatus) && _cursor.isNull(_cursorIndexOfHasServerHead)) {
          _tmpHead = null;
        } else {
          if (_cursor.isNull(_cursorIndexOfRawImagePath)) {
            _tmpRawImagePath = null;
          } else {
            _tmpRawImagePath = _cursor.getString(_cursorIndexOfRawImagePath);
          }
          _tmpHead = new HeadCharacter(_tmpRawImagePath);
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpHead.setId(_tmpId);
          final String _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfServerId)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
          }
          _tmpHead.setServerId(_tmpServerId);
          final String _tmpShareUrl;
          if (_cursor.isNull(_cursorIndexOfShareUrl)) {
            _tmpShareUrl = null;
          } else {
            _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
          }
          _tmpHead.setShareUrl(_tmpShareUrl);
          final String _tmpRelation_1;
          if (_cursor.isNull(_cursorIndexOfRelation)) {
            _tmpRelation_1 = null;
          } else {
            _tmpRelation_1 = _cursor.getString(_cursorIndexOfRelation);
          }
          _tmpHead.setRelation(_tmpRelation_1);
          final String _tmpGender;
          if (_cursor.isNull(_cursorIndexOfGender)) {
            _tmpGender = null;
          } else {
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
          }
          _tmpHead.setGender(_tmpGender);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpHead.setName(_tmpName);
          final String _tmpAgeGroup;
          if (_cursor.isNull(_cursorIndexOfAgeGroup)) {
            _tmpAgeGroup = null;
          } else {
            _tmpAgeGroup = _cursor.getString(_cursorIndexOfAgeGroup);
          }
          _tmpHead.setAgeGroup(_tmpAgeGroup);
          final String _tmp;
          if (_cursor.isNull(_cursorIndexOfHeadSource)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getString(_cursorIndexOfHeadSource);
          }
          final HeadSource _tmpHeadSource;
          _tmpHeadSource = __headEnumConverter.toHeadSource(_tmp);
          _tmpHead.setHeadSource(_tmpHeadSource);
          final long _tmpCreationTimestamp;
          _tmpCreationTimestamp = _cursor.getLong(_cursorIndexOfCreationTimestamp);
          _tmpHead.setCreationTimestamp(_tmpCreationTimestamp);
          final String _tmp_1;
          if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getString(_cursorIndexOfSyncStatus);
          }
          _tmpHead.setSyncStatus(__headEnumConverter.toSyncStatus(_tmp_1));
          final boolean _tmpHasServerHead;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfHasServerHead);
          _tmpHasServerHead = _tmp_2 != 0;
          _tmpHead.setHasServerHead(_tmpHasServerHead);
        }
        ArrayList<HeadData> _tmpCollectionHeadDataList = _collectionHeadData.get(_cursor.getLong(_cursorIndexOfId));
        if (_tmpCollectionHeadDataList == null) {
          _tmpCollectionHeadDataList = new ArrayList<HeadData>();
        }
        final CombinedHeadModel _item = new CombinedHeadModel(_tmpHead,_tmpCollectionHeadDataList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Wraps the superclass method in one transaction and returns whatever id it returns. If the
   * method throws, the success mark is skipped, and everything it wrote through this database
   * during the call is rolled back. beginTransaction calls nested inside it, such as those of the
   * write methods here, become part of this outer transaction.
   */
  @Override
  public long saveHeadModel(final CombinedHeadModel headModel) {
    __db.beginTransaction();
    try {
      final long _result = super.saveHeadModel(headModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping as saveHeadModel: the superclass call, with its head and initial data, either
   * commits as a whole or is rolled back when it throws.
   */
  @Override
  public long saveHeadCharacter(final HeadCharacter headCharacter,
      final HeadData initialHeadData) {
    __db.beginTransaction();
    try {
      final long _result = super.saveHeadCharacter(headCharacter, initialHeadData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports that this DAO needs no type converters supplied from outside; HeadEnumConverter is
   * created directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Nothing runs until the Completable is subscribed, and each subscriber runs the statement
   * again. Completable.fromCallable runs on the subscribing thread unless a scheduler is applied.
   * The Void callable returns null, which the Completable ignores.
   */
  @Override
  public Completable markAllHeadsNotSynced() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is acquired inside the callable, so each run takes and releases its own
        // use of the shared statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkNotSynced.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfMarkNotSynced.release(_stmt);
        }
      }
    });
  }

  /**
   * Deferred like markAllHeadsNotSynced, with the arguments captured by the callable. A null
   * newName clears the name. Because the row is also marked 'PARTIALLY_SYNCED', renaming a
   * non-mascot head that was 'SYNCED' makes it appear in getUnsyncedHeads again.
   */
  @Override
  public Completable updateHeadCharacterName(final long headCharacterId, final String newName) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        if (newName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newName);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, headCharacterId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    });
  }

  /**
   * Deferred and marked 'PARTIALLY_SYNCED' like the rename. Setting the relation to or from 'me'
   * also moves the head between the first two categories of queryHeadsByCategories, and observers
   * of that query receive a new list.
   */
  @Override
  public Completable updateHeadRelation(final long headCharacterId, final String newRelation) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRelation.acquire();
        int _argIndex = 1;
        if (newRelation == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, newRelation);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, headCharacterId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateRelation.release(_stmt);
        }
      }
    });
  }
}
