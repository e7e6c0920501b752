/*
 * Maps CharacterCategoryEntity objects to rows of the CHARACTER_CATEGORY table through greenDAO's
 * AbstractDao. The bindValues overloads write an entity's fields into statement slots 1–9, and the
 * two readEntity methods read the same nine columns back from a cursor, either into a new entity
 * or into an existing one. Slot numbers, cursor offsets, the Properties ordinals and the column
 * order in createTable all follow one order, so the four must change together. The static helpers
 * create, drop or migrate the table and are called with a Database, not through a DAO instance.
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

/**
 * Keyed by a Long that mirrors the entity's primitive id, so an entity always carries a key value.
 */
public class CharacterCategoryDao extends AbstractDao<CharacterCategoryEntity, Long> {

    public static final String TABLENAME = "CHARACTER_CATEGORY";

    public CharacterCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Migration step: SQLite gives the new column to existing rows as NULL because no default is
     * set, and it fails if the column already exists, so this must run at most once per database.
     */
    public static void addDownloadImage(Database db) {
        db.execSQL("ALTER TABLE 'CHARACTER_CATEGORY' ADD 'DOWNLOAD_IMAGE' INTEGER");
    }

    /**
     * Writes 0 into DOWNLOAD_IMAGE on every row, which also replaces the NULLs left by
     * addDownloadImage.
     */
    public static void resetDownloadImage(Database db) {
        db.execSQL("UPDATE 'CHARACTER_CATEGORY' SET DOWNLOAD_IMAGE=0");
    }

    /**
     * Properties of entity CharacterCategoryEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It equals the column's position in createTable and
         * its cursor offset in readEntity, and it is one less than its bind slot.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Priority = new Property(2, int.class, "priority", false, "PRIORITY");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property LocalImage = new Property(4, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property IsTeamGenerated = new Property(5, boolean.class, "isTeamGenerated", false, "IS_TEAM_GENERATED");
        public final static Property ServerUpdatedAt = new Property(6, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property DownloadImage = new Property(8, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CharacterCategoryEntity entity) {
        // Clearing first matters because greenDAO reuses statements: slots skipped below for null
        // values then bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // NAME is declared NOT NULL and is bound without a null check, so getName() must be
        // non-null.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        // The value of getKey() is stored in the LOCAL_IMAGE column, slot 5, and is left NULL when
        // absent.
        String localImage = entity.getKey();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
        // isPaid() is stored in IS_TEAM_GENERATED as 1 or 0.
        stmt.bindLong(6, entity.isPaid() ? 1 : 0);

        Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            // Dates are stored as epoch milliseconds; readEntity turns the number back into a
            // Date, so a Date of 1500 ms is stored as 1500.
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }
        stmt.bindLong(8, entity.isDeleted() ? 1 : 0);
        // isImageModified() is stored in DOWNLOAD_IMAGE as 1 or 0.
        stmt.bindLong(9, entity.isImageModified() ? 1 : 0);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CharacterCategoryEntity entity) {
        // Same bindings as the SQLiteStatement overload, but for greenDAO's Database abstraction;
        // the two must stay identical or rows would differ depending on which path wrote them.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }

        String localImage = entity.getKey();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
        stmt.bindLong(6, entity.isPaid() ? 1 : 0);

        Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(7, serverUpdatedAt.getTime());
        }
        stmt.bindLong(8, entity.isDeleted() ? 1 : 0);
        stmt.bindLong(9, entity.isImageModified() ? 1 : 0);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row (non-zero when columns of
        // other tables come first); the key is its first column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CharacterCategoryEntity readEntity(Cursor cursor, int offset) {
        // Arguments are read in column order; the nullable text and date columns are checked with
        // isNull first, and 1/0 integer flags become booleans by comparing with zero.
        CharacterCategoryEntity entity = new CharacterCategoryEntity(
                cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2), // priority
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localImage
                cursor.getShort(offset + 5) != 0, // isTeamGenerated
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // serverUpdatedAt
                cursor.getShort(offset + 7) != 0, // isDeleted
                cursor.getShort(offset + 8) != 0 // downloadImage

        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CharacterCategoryEntity entity, int offset) {
        // Refreshes an existing instance in place, applying the same column-to-field mapping as
        // the constructor path through setters.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPaid(cursor.getShort(offset + 5) != 0);
        entity.setUpdatedAt(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        entity.setImageModified(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CharacterCategoryEntity entity, long rowId) {
        // With ID declared INTEGER PRIMARY KEY, SQLite's rowid is the ID, so the inserted row id
        // becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CharacterCategoryEntity entity) {
        // Returns null for a null entity; otherwise the primitive id is boxed.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CharacterCategoryEntity entity) {
        // Throws for every entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHARACTER_CATEGORY\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"PRIORITY\" INTEGER NOT NULL ," + // 2: priority
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 4: localImage
                "\"IS_TEAM_GENERATED\" INTEGER," + // 5: isTeamGenerated
                "\"SERVER_UPDATED_AT\" INTEGER," + // 6: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 7: isDeleted
                "\"DOWNLOAD_IMAGE\" INTEGER);"); // 8: downloadImage
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARACTER_CATEGORY\"";
        db.execSQL(sql);
    }

}
