/*
 * Maps Body entities to the BODY table through greenDAO's AbstractDao. bindValues writes the nine
 * fields into a statement, readKey and the two readEntity methods rebuild or refresh a Body from a
 * cursor, and updateKeyAfterInsert and getKey handle the ID key. Column order is the same across
 * Properties, createTable, the bind indexes and the cursor offsets, so ordinal n binds at index
 * n+1 and reads at offset+n. Static helpers create and drop the table, add DOWNLOAD_IMAGE to a
 * table that lacks it, and clear that flag on every row.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BodyDao extends AbstractDao<Body, Long> {

    public static final String TABLENAME = "BODY";

    /**
     * Properties of entity Body, mapping fields to column names.
     */
    public static class Properties {
        /**
         * Only id is the primary key; priority, isDeleted and downloadImage are primitives, so
         * they always get written.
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

    }

    public BodyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Adds DOWNLOAD_IMAGE column to an existing table
     * Existing rows get DOWNLOAD_IMAGE default value 0 (false)
     */
    public static void addDownloadImageColumn(Database db) {
        // This is not wrapped in try/catch, so a failure, such as the column already existing,
        // propagates to the caller.
        db.execSQL("ALTER TABLE 'BODY' ADD 'DOWNLOAD_IMAGE' INTEGER DEFAULT 0");
    }

    /**
     * Resets the DOWNLOAD_IMAGE column to 0 for all rows
     */
    public static void resetDownloadImage(Database db) {
        // There is no WHERE clause, so every row's flag becomes 0, and readEntity then returns
        // downloadImage false for each row until it is rewritten.
        db.execSQL("UPDATE 'BODY' SET DOWNLOAD_IMAGE=0");
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME, GENDER and PRIORITY are NOT NULL; IS_DELETED and DOWNLOAD_IMAGE are nullable, but
        // bindValues always writes 0 or 1 to them.
        db.execSQL("CREATE TABLE " + constraint + "\"BODY\" (" + // NOSONAR
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // NOSONAR
                "\"NAME\" TEXT NOT NULL ," + // NOSONAR
                "\"GENDER\" TEXT NOT NULL ," + // NOSONAR
                "\"PRIORITY\" INTEGER NOT NULL ," + // NOSONAR
                "\"IMAGE_URL\" TEXT," + // NOSONAR
                "\"LOCAL_IMAGE\" TEXT," + // NOSONAR
                "\"SERVER_UPDATED_AT\" INTEGER," + // NOSONAR
                "\"IS_DELETED\" INTEGER," + // NOSONAR
                "\"DOWNLOAD_IMAGE\" INTEGER);"); // NOSONAR
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BODY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Body entity) {
        // clearBindings leaves indexes 5 to 7 NULL whenever those fields are null, so no value
        // carries over from a previously bound entity.
        stmt.clearBindings();
        // The primitive id is always bound, so a Body still holding the default id of 0 is stored
        // under ID 0.
        stmt.bindLong(1, entity.getId());
        // Name and gender go to bindString with no null check, and SQLiteStatement.bindString
        // rejects null, so a Body needs a non-null name and gender before it is saved.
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

        Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            // Stored as epoch milliseconds; a Date of 86400000 ms is written as 86400000 and read
            // back as an equal Date.
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }

        // Both flags are written as 1 or 0, and the readers treat any nonzero value as true.
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);
        stmt.bindLong(9, entity.isDownloadImage() ? 1L: 0L);
    }

    /**
     * Mirrors the SQLiteStatement overload; the two must stay identical index for index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Body entity) {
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

        Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }

        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);
        stmt.bindLong(9, entity.isDownloadImage() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is NOT NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Body readEntity(Cursor cursor, int offset) {
        // Reads nine columns from offset in createTable order; name and gender skip isNull because
        // their columns are NOT NULL, while the nullable text and date columns map NULL to null.
        Body entity = new Body( //NOSONAR
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getString(offset + 2), // gender
                cursor.getInt(offset + 3), // priority
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageUrl
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localImage
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // serverUpdatedAt
                cursor.getShort(offset + 7) != 0, // isDeleted
                cursor.getShort(offset + 8) != 0 // downloadImage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Body entity, int offset) {
        // Refreshes every field of an existing Body from the row, in the same column order as the
        // constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setGender(cursor.getString(offset + 2));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServerUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setIsDeleted(cursor.getShort(offset + 7) != 0);
        entity.setDownloadImage(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Body entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so SQLite's row id equals it; the value is copied into the
        // entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Body entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Body entity) {
        // Any call throws UnsupportedOperationException; with a primitive id there is no null key
        // state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the AbstractDao base update existing Body rows.
        return true;
    }

}
