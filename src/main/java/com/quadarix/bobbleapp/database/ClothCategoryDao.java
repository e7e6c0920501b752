/*
 * Maps ItemMeta objects to rows of the CLOTH_CATEGORY table through greenDAO's AbstractDao. The
 * bindValues overloads write nine ItemMeta values into statement slots 1–9, and the readEntity
 * methods read the same columns back, either into a new ItemMeta or through ItemMeta setters. Each
 * accessor is paired with the column at the same position, for example getUrl with GENDER and
 * getCount with PRIORITY, so bind slots, cursor offsets, Properties ordinals and createTable
 * columns must change together. The static helpers create, drop or migrate the table.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

public class ClothCategoryDao extends AbstractDao<ItemMeta, Long> {

    public static final String TABLENAME = "CLOTH_CATEGORY";

    public ClothCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Because of DEFAULT 0, existing rows read 0 in the new column rather than NULL; SQLite
     * rejects the statement if the column already exists.
     */
    public static void addDownloadImage(Database db) {
        db.execSQL("ALTER TABLE 'CLOTH_CATEGORY' ADD 'DOWNLOAD_IMAGE' INTEGER DEFAULT 0");
    }

    /**
     * Sets DOWNLOAD_IMAGE to 0 on every row of the table.
     */
    public static void resetDownloadImage(Database db) {
        db.execSQL("UPDATE 'CLOTH_CATEGORY' SET DOWNLOAD_IMAGE=0");
    }

    /**
     * Properties of entity ItemMeta.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position in createTable and its cursor offset in readEntity,
         * one less than its bind slot.
         */
        public final static Property id = new Property(0, Long.TYPE, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property priority = new Property(3, int.class, "priority", false, "PRIORITY");
        public final static Property imageUrl = new Property(4, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(5, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property serverUpdatedAt = new Property(6, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property downloadImage = new Property(8, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemMeta entity) {
        // Clearing first makes slots skipped below for null values bind as NULL instead of keeping
        // values from a reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // NAME and GENDER are NOT NULL and bound without null checks, so getName() and getUrl()
        // must be non-null.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getUrl());
        // getCount() fills the PRIORITY column.
        stmt.bindLong(4, entity.getCount());

        // getPath() goes to IMAGE_URL and getHash() to LOCAL_IMAGE; each is left NULL when absent.
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(6, hash);
        }
        // getCreatedAt() is stored in SERVER_UPDATED_AT as epoch milliseconds, and readEntity
        // rebuilds a Date from that number.
        Date serverUpdatedAt = entity.getCreatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }
        // isEnabled() fills IS_DELETED and isVisible() fills DOWNLOAD_IMAGE, each as 1 or 0.
        stmt.bindLong(8, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(9, entity.isVisible() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemMeta entity) {
        // Must bind exactly as the SQLiteStatement overload does, so rows match whichever
        // statement type greenDAO uses.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getUrl());
        stmt.bindLong(4, entity.getCount());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(6, hash);
        }
        Date serverUpdatedAt = entity.getCreatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }
        stmt.bindLong(8, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(9, entity.isVisible() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, starting at offset in the cursor row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ItemMeta readEntity(Cursor cursor, int offset) {
        // Columns are read in order and passed by position to the ItemMeta constructor; nullable
        // columns are checked with isNull, and integer flags become booleans by comparing with
        // zero.
        ItemMeta entity = new ItemMeta(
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
    public void readEntity(Cursor cursor, ItemMeta entity, int offset) {
        // Refreshes an existing ItemMeta through setters, using the same pairing as bindValues:
        // GENDER goes to setUrl, PRIORITY to setCount, IMAGE_URL to setPath and LOCAL_IMAGE to
        // setHash.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUrl(cursor.getString(offset + 2));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setEnabled(cursor.getShort(offset + 7) != 0);
        entity.setVisible(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ItemMeta entity, long rowId) {
        // ID is INTEGER PRIMARY KEY, so SQLite's rowid is the ID and is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ItemMeta entity) {
        // Returns null for a null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemMeta entity) {
        // Throws for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes creation a no-op for an existing table; false makes execSQL fail
        // in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOTH_CATEGORY\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"GENDER\" TEXT NOT NULL ," + // 2: gender
                "\"PRIORITY\" INTEGER NOT NULL ," + // 3: priority
                "\"IMAGE_URL\" TEXT," + // 4: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 5: localImage
                "\"SERVER_UPDATED_AT\" INTEGER," + // 6: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 7: isDeleted
                "\"DOWNLOAD_IMAGE\" INTEGER);"); // 8: downloadImage
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes execSQL fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOTH_CATEGORY\"";
        db.execSQL(sql);
    }

}
