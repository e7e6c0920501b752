/*
 * Maps TaskRecord objects to rows of the BACKGROUND_CATEGORY table for greenDAO, with two static
 * helpers that add and reset the DOWNLOAD_IMAGE column. Columns and TaskRecord accessors pair up
 * by position: getUrl with IMAGE_URL, getPath with LOCAL_IMAGE, getScheduledAt with
 * SERVER_UPDATED_AT, isEnabled with IS_DELETED, and isActive with DOWNLOAD_IMAGE. Dates are stored
 * as epoch milliseconds and booleans as 1 or 0, then read back as a Date and a non-zero test.
 * Properties, the CREATE statement, the bind indexes and the cursor offsets share one column
 * order.
 */
package com.quadarix.bobbleapp.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/** 
 * DAO for table "BACKGROUND_CATEGORY".
*/
public class BackgroundCategoryDao extends AbstractDao<TaskRecord, Long> {

    public static final String TABLENAME = "BACKGROUND_CATEGORY";

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity TaskRecord, one per column.
    */
    public static class Properties {
        /**
         * Ordinals are 0-based cursor offsets and bind indexes are one higher. For example,
         * serverUpdatedAt (ordinal 5) binds at index 6.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property priority = new Property(2, int.class, "priority", false, "PRIORITY");
        public final static Property imageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(4, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property serverUpdatedAt = new Property(5, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(6, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property downloadImage = new Property(7, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
    }


    public BackgroundCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME and PRIORITY are NOT NULL, matching the unconditional binds below. The two boolean
        // columns declare no default in this statement.
        db.execSQL("CREATE TABLE " + constraint + "\"BACKGROUND_CATEGORY\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 2: priority
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 4: localImage
                "\"SERVER_UPDATED_AT\" INTEGER," + // 5: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 6: isDeleted
                "\"DOWNLOAD_IMAGE\" INTEGER);"); // 7: downloadImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BACKGROUND_CATEGORY'";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskRecord entity) {
        // Clearing first resets all eight parameters to NULL, so a null URL, path or date that is
        // skipped below is stored as NULL.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        // Android's bindString rejects null, so name must be set before an insert or update, in
        // line with the NOT NULL column.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());
 
        String imageUrl = entity.getUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String localImage = entity.getPath();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
 
        // The date is stored as getTime() milliseconds, so a Date of 1500 ms after the epoch
        // becomes 1500. A null date leaves the column NULL.
        java.util.Date serverUpdatedAt = entity.getScheduledAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        // Booleans become 1L or 0L. isEnabled fills IS_DELETED and isActive fills DOWNLOAD_IMAGE.
        stmt.bindLong(7, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(8, entity.isActive() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskRecord entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's Database wrapper. Keep
        // the two in step.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());
 
        String imageUrl = entity.getUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String localImage = entity.getPath();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
 
        java.util.Date serverUpdatedAt = entity.getScheduledAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        stmt.bindLong(7, entity.isEnabled() ? 1L: 0L);
        stmt.bindLong(8, entity.isActive() ? 1L: 0L);
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TaskRecord readEntity(Cursor cursor, int offset) {
        // name and priority are read without null checks, relying on their NOT NULL columns. A
        // stored SERVER_UPDATED_AT of 1500 comes back as new Date(1500), and a NULL comes back as
        // null.
        TaskRecord entity = new TaskRecord(
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // priority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localImage
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // serverUpdatedAt
            cursor.getShort(offset + 6) != 0, // isDeleted
            cursor.getShort(offset + 7) != 0 // downloadImage
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TaskRecord entity, int offset) {
        // Overwrites every field of an existing TaskRecord in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScheduledAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setEnabled(cursor.getShort(offset + 6) != 0);
        entity.setActive(cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TaskRecord entity, long rowId) {
        // Copies the row ID into the entity so it carries its key after insert, and returns the
        // same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TaskRecord entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskRecord entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }


    public static void addDownloadImageColumn(Database db) {
        // Adds DOWNLOAD_IMAGE with DEFAULT 0, so rows already present read back as false. SQLite
        // raises a duplicate-column error if the column already exists.
        String sql = "ALTER TABLE 'BACKGROUND_CATEGORY' ADD "+"'DOWNLOAD_IMAGE' INTEGER DEFAULT 0";
        db.execSQL(sql);
    }

    public static void clearDownloadImage(Database db) {
        // Sets DOWNLOAD_IMAGE to 0 on every row, which readEntity passes to setActive as false.
        String sql =  "UPDATE 'BACKGROUND_CATEGORY' SET DOWNLOAD_IMAGE=0";
        db.execSQL(sql);
    }


}
