/*
 * Maps Cloth objects to rows of the CLOTH table through greenDAO's AbstractDao, handling eleven
 * columns that include three nullable id references. The bindValues overloads write slots 1–11
 * from Cloth getters, and readEntity reads the same columns back into a new Cloth or an existing
 * one. Slot numbers, cursor offsets, the Properties ordinals and createTable columns follow one
 * order and must change together. The DAO keeps its DaoSession and hands it to each entity
 * greenDAO attaches, and static helpers create, drop or migrate the table.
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

public class ClothDao extends AbstractDao<Cloth, Long> {

    public static final String TABLENAME = "CLOTH";
    /**
     * Kept here because the superclass constructor is given the session, but attachEntity needs it
     * to pass to each Cloth.
     */
    private DaoSession daoSession;

    public ClothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Existing rows get NULL in the new column because no default is given, and SQLite fails if
     * the column is already there; resetDownloadImage can then set every row to 0.
     */
    public static void addDownloadImage(Database db) {
        db.execSQL("ALTER TABLE 'CLOTH' ADD 'DOWNLOAD_IMAGE' INTEGER");
    }

    public static void resetDownloadImage(Database db) {
        // Writes 0 to DOWNLOAD_IMAGE on every CLOTH row, replacing NULLs too.
        db.execSQL("UPDATE 'CLOTH' SET DOWNLOAD_IMAGE=0");
    }

    /**
     * Properties of entity Cloth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal equals the column's position in createTable and its cursor offset, one less
         * than its bind slot.
         */
        public final static Property id = new Property(0, long.class, "id", true,
                "ID");
        public final static Property name = new Property(1, String.class,
                "name", false, "NAME");
        public final static Property priority = new Property(2, Integer.TYPE,
                "priority", false, "PRIORITY");
        public final static Property imageUrl = new Property(3, String.class,
                "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(4, String.class,
                "localImage", false, "LOCAL_IMAGE");
        public final static Property serverUpdatedAt = new Property(5,
                java.util.Date.class, "serverUpdatedAt", false,
                "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(6,
                boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property downloadImage = new Property(7, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        /**
         * The three references are declared with Long.class because the Cloth fields are nullable,
         * unlike the primitive id and priority.
         */
        public final static Property clothCategoryId = new Property(8,
                Long.class, "clothCategoryId", false, "CLOTH_CATEGORY_ID");
        public final static Property bodyId = new Property(9,
                Long.class, "bodyId", false, "BODY_ID");
        public final static Property backgroundId = new Property(10,
                Long.class, "backgroundId", false, "BACKGROUND_ID");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Cloth entity) {
        // The superclass attaches first, then the Cloth receives this DAO's session and, through
        // attach, its ClothDao.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Cloth entity) {
        // Clearing first means slots skipped below for null values bind as NULL instead of reusing
        // values from a previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // NAME is NOT NULL and is bound without a check, so getName() must be non-null.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }

        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            // Stored as epoch milliseconds; a Date of 2000 ms is bound as 2000 and read back as
            // new Date(2000).
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        // Booleans are stored as 1 or 0 and read back by comparing with zero.
        stmt.bindLong(7, entity.isDeleted() ? 1 : 0);
        stmt.bindLong(8, entity.isDownloadImage() ? 1 : 0);

        // Each reference is bound only when non-null, so a null Long stays SQL NULL and readEntity
        // returns it as null, not 0.
        Long clothCategoryId = entity.getClothCategoryId();
        if (clothCategoryId != null) {
            stmt.bindLong(9, clothCategoryId);
        }

        Long bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindLong(10, bodyId);
        }

        Long backgroundId = entity.getBackgroundId();
        if (backgroundId != null) {
            stmt.bindLong(11, backgroundId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Cloth entity) {
        // Must mirror the SQLiteStatement overload slot for slot, since greenDAO may use either
        // statement type.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }

        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        stmt.bindLong(7, entity.isDeleted() ? 1 : 0);
        stmt.bindLong(8, entity.isDownloadImage() ? 1 : 0);

        Long clothCategoryId = entity.getClothCategoryId();
        if (clothCategoryId != null) {
            stmt.bindLong(9, clothCategoryId);
        }

        Long bodyId = entity.getBodyId();
        if (bodyId != null) {
            stmt.bindLong(10, bodyId);
        }

        Long backgroundId = entity.getBackgroundId();
        if (backgroundId != null) {
            stmt.bindLong(11, backgroundId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where CLOTH's columns start in the cursor row; ID is the first of them.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Cloth readEntity(Cursor cursor, int offset) {
        // Column values are passed to the Cloth constructor in its parameter order; isNull checks
        // keep absent text, date and reference values as null instead of empty or zero.
        Cloth entity = new Cloth(
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2), // priority
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localImage
                cursor.isNull(offset + 5) ? null : new java.util.Date(cursor
                        .getLong(offset + 5)), // serverUpdatedAt
                cursor.getShort(offset + 6) != 0, // isDeleted
                cursor.getShort(offset + 7) != 0, // isDownloadImage
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // clothCategoryId
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // bodyId
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // backgroundId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Cloth entity, int offset) {
        // Refreshes an existing Cloth in place with the same mapping as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor
                .getString(offset + 3));
        entity.setLocalImage(cursor.isNull(offset + 4) ? null : cursor
                .getString(offset + 4));
        entity.setServerUpdatedAt(cursor.isNull(offset + 5) ? null
                : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDeleted(cursor.getShort(offset + 6) != 0);
        entity.setDownloadImage(cursor.getShort(offset + 7) != 0);
        entity.setClothCategoryId(cursor.isNull(offset + 8) ? null : cursor
                .getLong(offset + 8));
        entity.setBodyId(cursor.isNull(offset + 9) ? null : cursor
                .getLong(offset + 9));
        entity.setBackgroundId(cursor.isNull(offset + 10) ? null : cursor
                .getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Cloth entity, long rowId) {
        // ID is INTEGER PRIMARY KEY, so the SQLite rowid returned by the insert is the new id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Cloth entity) {
        // Returns null for a null entity; otherwise the boxed primitive id.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Cloth entity) {
        // Throws for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true creation is skipped for an existing table; with false execSQL
        // fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLOTH\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 2: priority
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 4: localImage
                "\"SERVER_UPDATED_AT\" INTEGER," + // 5: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 6: isDeleted
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 7: downloadImage
                "\"CLOTH_CATEGORY_ID\" INTEGER," + // 8: clothCategoryId
                "\"BODY_ID\" INTEGER," + // 9: bodyId
                "\"BACKGROUND_ID\" INTEGER);"); // 10: backgroundId
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
                + "\"CLOTH\"";
        db.execSQL(sql);
    }

}
