/*
 * Maps AccessoryEntity objects to rows of the ACCESSORY table for greenDAO. createTable and
 * dropTable issue the table's DDL, the two bindValues overloads copy an entity's five fields into
 * a prepared statement, and readKey and the two readEntity methods turn a cursor row back into a
 * key or an entity. The column order is shared by Properties, the CREATE statement, the bind
 * indexes and the cursor offsets, so all four must change together. ID is the key, and
 * updateKeyAfterInsert writes the row ID back into the entity after an insert.
 */
package com.quadarix.bobbleapp.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "ACCESSORY".
*/
public class AccessoryDao extends AbstractDao<AccessoryEntity, Long> {

    public static final String TABLENAME = "ACCESSORY";

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity AccessoryEntity, one per column.
    */
    public static class Properties {
        /**
         * The first argument is the 0-based ordinal that matches the cursor offset in readEntity,
         * and the bind index is one higher. For example, images (ordinal 2) binds at index 3 and
         * is read at offset + 2. Only id is marked as the primary key.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property gender = new Property(1, String.class, "gender", false, "GENDER");
        public final static Property images = new Property(2, String.class, "images", false, "IMAGES");
        public final static Property info = new Property(3, String.class, "info", false, "INFO");
        public final static Property type = new Property(4, String.class, "type", false, "TYPE");
    }


    public AccessoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call
        // leaves an existing table untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite treats an INTEGER PRIMARY KEY as the row ID. The four TEXT columns accept NULL,
        // which the null-checked binds below rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCESSORY\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"GENDER\" TEXT," + // 1: gender
                "\"IMAGES\" TEXT," + // 2: images
                "\"INFO\" TEXT," + // 3: info
                "\"TYPE\" TEXT);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCESSORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccessoryEntity entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is then stored
        // as NULL, rather than keeping the previous entity's value on a reused statement.
        stmt.clearBindings();
 
        // The id is always bound, so an insert uses the entity's own value as the row ID instead
        // of letting SQLite choose one.
        stmt.bindLong(1, entity.getAccessoryId());
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(2, gender);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(3, images);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccessoryEntity entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's Database wrapper. Keep
        // the two in step.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getAccessoryId());
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(2, gender);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(3, images);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AccessoryEntity readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields. id is read as a primitive long, matching its NOT
        // NULL column.
        AccessoryEntity entity = new AccessoryEntity(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gender
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // images
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // info
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AccessoryEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor path above.
        entity.setAccessoryId(cursor.getLong(offset + 0));
        entity.setGender(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImages(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AccessoryEntity entity, long rowId) {
        // Copies the row ID into the entity so it carries its key after insert. The same value is
        // returned as the key.
        entity.setAccessoryId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AccessoryEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getAccessoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccessoryEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
