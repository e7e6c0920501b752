/*
 * Maps Background entities to rows of the BACKGROUND table for greenDAO. It keeps the DaoSession
 * so that each entity it attaches is linked back to that session. Writes go through the two
 * bindValues overloads, which bind ten parameters in column order. Reads go through readEntity,
 * which uses the ten-argument Background constructor or its setters at the same offsets. Dates are
 * kept as epoch milliseconds, booleans as 1 or 0, and BACKGROUND_CATEGORY_ID as a nullable
 * integer. Two static helpers add the DOWNLOAD_IMAGE column to an existing table and reset it.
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
 * DAO for table "BACKGROUND".
*/
public class BackgroundDao extends AbstractDao<Background, Long> {

    public static final String TABLENAME = "BACKGROUND";

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity Background, one per column.
    */
    public static class Properties {
        /**
         * Ordinals are 0-based cursor offsets and bind indexes are one higher. For example,
         * backgroundCategoryId (ordinal 9) binds at index 10.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property priority = new Property(3, int.class, "priority", false, "PRIORITY");
        public final static Property imageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(5, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property serverUpdatedAt = new Property(6, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property downloadImage = new Property(8, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static Property backgroundCategoryId = new Property(9, Long.class, "backgroundCategoryId", false, "BACKGROUND_CATEGORY_ID");
    }

    /**
     * Kept for attachEntity. The superclass constructor receives the same session.
     */
    private DaoSession daoSession;


    public BackgroundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME, GENDER and PRIORITY are NOT NULL and are bound unconditionally.
        // BACKGROUND_CATEGORY_ID is a plain nullable INTEGER with no foreign-key constraint
        // declared.
        db.execSQL("CREATE TABLE " + constraint + "\"BACKGROUND\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"GENDER\" TEXT NOT NULL ," + // 2: gender
                "\"PRIORITY\" INTEGER NOT NULL ," + // 3: priority
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 5: localImage
                "\"SERVER_UPDATED_AT\" INTEGER," + // 6: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 7: isDeleted
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 8: downloadImage
                "\"BACKGROUND_CATEGORY_ID\" INTEGER);"); // 9: backgroundCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BACKGROUND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Background entity) {
        // Clearing first resets all ten parameters to NULL, so every null field skipped below is
        // stored as NULL rather than a stale value.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        // Android's bindString rejects null, so name and gender must be set before an insert or
        // update.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getGender());
        stmt.bindLong(4, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(6, localImage);
        }
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            // The date is stored as getTime() milliseconds, so a Date of 1500 ms after the epoch
            // becomes 1500. A null date leaves the column NULL.
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }
        // Booleans become 1L or 0L, which readEntity turns back into true or false with a non-zero
        // test.
        stmt.bindLong(8, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(9, entity.isDownloadImage() ? 1L: 0L);
 
        // The category id is a boxed Long, so null leaves parameter 10 NULL. A value such as 7 is
        // unboxed and bound as 7.
        Long backgroundCategoryId = entity.getBackgroundCategoryId();
        if (backgroundCategoryId != null) {
            stmt.bindLong(10, backgroundCategoryId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Background entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's Database wrapper. Keep
        // the two in step.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getGender());
        stmt.bindLong(4, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(5, imageUrl);
        }
 
        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(6, localImage);
        }
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }
        stmt.bindLong(8, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(9, entity.isDownloadImage() ? 1L: 0L);
 
        Long backgroundCategoryId = entity.getBackgroundCategoryId();
        if (backgroundCategoryId != null) {
            stmt.bindLong(10, backgroundCategoryId);
        }
    }

    @Override
    protected final void attachEntity(Background entity) {
        // The superclass step runs first. Then the entity receives the stored session and, through
        // attach, that session's BackgroundDao.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Background readEntity(Cursor cursor, int offset) {
        // Arguments follow both the column order and the constructor's parameter order. The
        // category id is guarded by isNull, so a NULL column stays null instead of depending on
        // what getLong returns for NULL.
        Background entity = new Background(
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // gender
            cursor.getInt(offset + 3), // priority
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localImage
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // serverUpdatedAt
            cursor.getShort(offset + 7) != 0, // isDeleted
            cursor.getShort(offset + 8) != 0, // downloadImage
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // backgroundCategoryId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Background entity, int offset) {
        // Overwrites every field of an existing Background in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setGender(cursor.getString(offset + 2));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServerUpdatedAt(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        entity.setDownloadImage(cursor.getShort(offset + 8) != 0);
        entity.setBackgroundCategoryId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Background entity, long rowId) {
        // Copies the row ID into the entity so it carries its key after insert, and returns the
        // same value as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Background entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Background entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }


    public static void addDownloadImageColumn(Database db) {
        // Adds DOWNLOAD_IMAGE with no default, so existing rows hold NULL in it until
        // clearDownloadImage sets them to 0. SQLite raises a duplicate-column error if the column
        // already exists.
        String sql = "ALTER TABLE 'BACKGROUND' ADD "+"'DOWNLOAD_IMAGE' INTEGER";
        db.execSQL(sql);
    }

    public static void clearDownloadImage(Database db) {
        // Sets DOWNLOAD_IMAGE to 0 on every row, which readEntity maps to downloadImage false.
        String sql =  "UPDATE 'BACKGROUND' SET DOWNLOAD_IMAGE=0";
        db.execSQL(sql);
    }


}
