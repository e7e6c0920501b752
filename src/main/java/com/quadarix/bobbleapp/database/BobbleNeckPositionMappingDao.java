/*
 * Stores TimedPosition entities in the BOBBLE_NECK_POSITION_MAPPING table through greenDAO's
 * AbstractDao, which calls bindValues to write a row and readKey or readEntity to read one. The
 * key column _id is nullable. An entity whose refId is null is inserted with no key, SQLite
 * assigns the row id, and updateKeyAfterInsert writes it back into refId. The accessors map onto
 * the columns by position: refId to _id, timeMs to FACE_ID, groupId to WIG_ID, and posX and posY
 * to the two REAL columns.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BobbleNeckPositionMappingDao extends AbstractDao<TimedPosition, Long> {

    public static final String TABLENAME = "BOBBLE_NECK_POSITION_MAPPING";

    public static class Properties{
        /**
         * Long rather than long lets the key be null before the first insert.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property faceId = new Property(1, long.class, "faceId", false, "FACE_ID");
        public final static Property wigId = new Property(2, Long.class, "wigId", false, "WIG_ID");
        public final static Property faceOverNeckX = new Property(3, float.class, "faceOverNeckX", false, "FACE_OVER_NECK_X");
        public final static Property faceOverNeckY = new Property(4, float.class, "faceOverNeckY", false, "FACE_OVER_NECK_Y");
    }

    public BobbleNeckPositionMappingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY without NOT NULL, so binding NULL on insert makes SQLite
        // generate the id.
        db.execSQL("CREATE TABLE " + constraint + "\"BOBBLE_NECK_POSITION_MAPPING\" (" + // NOSONAR
                "\"_id\" INTEGER PRIMARY KEY ," + // NOSONAR
                "\"FACE_ID\" INTEGER NOT NULL ," + // NOSONAR
                "\"WIG_ID\" INTEGER," + // NOSONAR
                "\"FACE_OVER_NECK_X\" REAL NOT NULL ," + // NOSONAR
                "\"FACE_OVER_NECK_Y\" REAL NOT NULL );"); // NOSONAR
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOBBLE_NECK_POSITION_MAPPING\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets all five indexes to NULL, so an unset refId or groupId is stored as
     * NULL rather than a value left from the previous entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimedPosition entity) {
        stmt.clearBindings();

        Long refId = entity.getRefId();
        if (refId != null) {
            stmt.bindLong(1, refId);
        }
        stmt.bindLong(2, entity.getTimeMs());

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
        // Floats are widened to double for binding and narrowed back by getFloat on read.
        stmt.bindDouble(4, entity.getPosX());
        stmt.bindDouble(5, entity.getPosY());
    }

    /**
     * Must match the SQLiteStatement overload index for index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimedPosition entity) {
        stmt.clearBindings();

        Long refId = entity.getRefId();
        if (refId != null) {
            stmt.bindLong(1, refId);
        }
        stmt.bindLong(2, entity.getTimeMs());

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
        stmt.bindDouble(4, entity.getPosX());
        stmt.bindDouble(5, entity.getPosY());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull because the key type is a nullable Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TimedPosition readEntity(Cursor cursor, int offset) {
        // Builds the entity in createTable column order, keeping NULL _id and WIG_ID as null.
        TimedPosition entity = new TimedPosition(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.getFloat(offset + 3),
                cursor.getFloat(offset + 4)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TimedPosition entity, int offset) {
        entity.setRefId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeMs(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPosX(cursor.getFloat(offset + 3));
        entity.setPosY(cursor.getFloat(offset + 4));
    }

    /**
     * Stores the generated row id into refId; for example, the first insert into an empty table
     * with a null refId gets 1 and returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(TimedPosition entity, long rowId) {
        entity.setRefId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TimedPosition entity) {
        if(entity != null) {
            return entity.getRefId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether refId is set, the one key state this entity can lack.
     */
    @Override
    public boolean hasKey(TimedPosition entity) {
        return entity.getRefId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
