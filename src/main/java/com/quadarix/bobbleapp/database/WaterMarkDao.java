/*
 * Keeps a mapping from an image URL to a local path in a two-column table. The URL text is the
 * primary key, so each URL has at most one row. The bind methods write both columns, the
 * readEntity pair and readKey read them back with null checks, and key handling works from the URL
 * string rather than a row number.
 */
package com.quadarix.bobbleapp.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class WaterMarkDao extends AbstractDao<WaterMark, String> {

    public static final String TABLENAME = "WATER_MARK";

    public static class Properties {
        public final static Property imageUrl = new Property(0, String.class, "imageUrl", true, "IMAGE_URL");
        public final static Property localPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
    }

    public WaterMarkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key is not an alias for the SQLite rowid, which is why
        // updateKeyAfterInsert below ignores rowId.
        db.execSQL("CREATE TABLE " + constraint + "\"WATER_MARK\" (" +
                "\"IMAGE_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: imageUrl
                "\"LOCAL_PATH\" TEXT);"); // 1: localPath
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WATER_MARK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(final SQLiteStatement stmt, final WaterMark entity) {
        // Clearing first means a null field leaves its parameter NULL rather than reusing the last
        // entity's value.
        stmt.clearBindings();

        String imageUrl = entity.getImageUrl();
        // A null URL is left unbound, that is NULL, and the NOT NULL primary key column rejects
        // that row.
        if (imageUrl != null) {
            stmt.bindString(1, imageUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final WaterMark entity) {
        // Same binding for the DatabaseStatement wrapper. Keep both overloads in step.
        stmt.clearBindings();

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(1, imageUrl);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(2, localPath);
        }
    }

    @Override
    public String getKey(WaterMark entity) {
        // Returns null for a null entity, otherwise the URL, which may itself be null.
        if (entity != null) {
            return entity.getImageUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WaterMark entity) {
        // Unlike the long-keyed DAOs, this one can answer: an entity counts as keyed exactly when
        // its URL is non-null.
        return entity.getImageUrl() != null;
    }

    @Override
    public WaterMark readEntity(Cursor cursor, int offset) {
        // Both columns are read with isNull checks, so a NULL path comes back as null. With offset
        // 0, the URL is column 0 and the path is column 1.
        WaterMark entity = new WaterMark(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // imageUrl
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // localPath
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WaterMark entity, int offset) {
        entity.setImageUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Can return null if the cursor's key column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(WaterMark entity, long rowId) {
        // The insert's rowId does not identify the row here. The key is the URL the entity already
        // holds, so that is returned unchanged.
        return entity.getImageUrl();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
