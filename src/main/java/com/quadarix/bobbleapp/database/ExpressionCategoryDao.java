/*
 * Maps ExpressionCategory objects to rows of the EXPRESSION_CATEGORY table for greenDAO, with
 * static helpers to create, drop and migrate the table. The bindValues overloads bind an entity's
 * eight values at the property ordinal plus one. The readEntity methods read them back from cursor
 * column offset plus ordinal, so Properties, the CREATE TABLE order and these methods share one
 * layout. The long ID column is both primary key and SQLite row id, and dates are kept as epoch
 * milliseconds.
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

/**
 * DAO for table "EXPRESSION_CATEGORY".
 */
public class ExpressionCategoryDao extends AbstractDao<ExpressionCategory, Long> {

    public static final String TABLENAME = "EXPRESSION_CATEGORY";

    /**
     * Properties of entity ExpressionCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; the ordinals follow the createTable column
         * order.
         */
        public final static Property categoryId = new Property(0, long.class, "id", true, "ID");
        public final static Property categoryName = new Property(1, String.class, "name", false, "NAME");
        public final static Property categoryPriority = new Property(2, int.class, "priority", false, "PRIORITY");
        public final static Property categoryImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImagePath = new Property(4, String.class, "localImage", false, "LOCAL_IMAGE");
        /**
         * A Date property stored in an INTEGER column as milliseconds.
         */
        public final static Property serverUpdatedTime = new Property(5, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(6, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property downloadImage = new Property(7, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
    }


    public ExpressionCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXPRESSION_CATEGORY\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 2: priority
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 4: localImage
                "\"SERVER_UPDATED_AT\" INTEGER," + // 5: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 6: isDeleted
        "\"DOWNLOAD_IMAGE\" INTEGER);"); // 7: downloadImage
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPRESSION_CATEGORY\"";
        db.execSQL(sql);
    }


    /**
     * Adds the DOWNLOAD_IMAGE column.
     */
    public static void addDownloadImageColumn(Database db) {
        // There is no try block here, so an SQL error, such as the column already existing,
        // reaches the caller; rows that existed before get 0, which reads back as false.
        db.execSQL("ALTER TABLE '" + ExpressionCategoryDao.TABLENAME + "' ADD 'DOWNLOAD_IMAGE' INTEGER DEFAULT 0");
    }
    public static void resetDownloadImage(Database db) {
        // Clears the flag on every row, since there is no WHERE clause; readEntity then yields
        // false for the last boolean of every category.
        db.execSQL("UPDATE '" + ExpressionCategoryDao.TABLENAME + "' SET DOWNLOAD_IMAGE=0");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionCategory entity) {
        stmt.clearBindings();

        // getName() is bound with no null check, matching the NOT NULL NAME column; a null name is
        // rejected when bound rather than stored.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getSortOrder());

        String imageUrl = entity.getIconUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String localImage = entity.getDescription();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }

        // Stored as Date.getTime() milliseconds; a Date of 1000 ms after the epoch is bound as
        // 1000, and a null Date leaves the cleared parameter NULL.
        Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        // isVisible() fills IS_DELETED and isPremium() fills DOWNLOAD_IMAGE, each as 1 or 0.
        stmt.bindLong(7, entity.isVisible() ? 1L : 0L);
        stmt.bindLong(8, entity.isPremium() ? 1L : 0L);
    }

    /**
     * Mirrors the DatabaseStatement overload; both must keep the same indexes, conversions and
     * null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionCategory entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getSortOrder());

        String imageUrl = entity.getIconUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String localImage = entity.getDescription();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }

        Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        stmt.bindLong(7, entity.isVisible() ? 1L : 0L);
        stmt.bindLong(8, entity.isPremium() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ExpressionCategory readEntity(Cursor cursor, int offset) {
        // NAME is read with no isNull check because the column is NOT NULL. SERVER_UPDATED_AT
        // becomes a Date only when it is not NULL, so a stored 1000 comes back as new Date(1000).
        ExpressionCategory entity = new ExpressionCategory( //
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

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ExpressionCategory entity, int offset) {
        // Refills an existing entity in place with the same offsets and conversions as the
        // constructing readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setSortOrder(cursor.getInt(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setVisible(cursor.getShort(offset + 6) != 0);
        entity.setPremium(cursor.getShort(offset + 7) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ExpressionCategory entity, long rowId) {
        // With ID as INTEGER PRIMARY KEY the row id is the key, so it is copied into the entity
        // and returned.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ExpressionCategory entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressionCategory entity) {
        // Any call throws UnsupportedOperationException, so callers cannot use hasKey on these
        // entities.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update() on these entities.
        return true;
    }

}
