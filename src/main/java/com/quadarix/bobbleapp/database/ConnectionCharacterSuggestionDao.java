/*
 * Maps TagItem objects to rows of the CONNECTION_CHARACTER_SUGGESTIONS table for greenDAO. The
 * static helpers create, drop and extend the table, the bindValues overloads write an entity's
 * twelve values into a statement, and the readEntity methods rebuild or refill an entity from a
 * cursor row. Every member shares one column layout: a Properties ordinal n is read at cursor
 * column offset+n and bound at index n+1. The Properties list, the CREATE TABLE order, both
 * bindValues and both readEntity methods must therefore change together. The key is the long sync
 * server id, which SQLite uses as the row id.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONNECTION_CHARACTER_SUGGESTIONS".
 */
public class ConnectionCharacterSuggestionDao extends AbstractDao<TagItem, Long> {

    /**
     * Table name used by the ALTER helpers below; the CREATE and DROP statements spell the name
     * out themselves, so a rename has to touch both places.
     */
    public static final String TABLENAME = "CONNECTION_CHARACTER_SUGGESTIONS";

    /**
     * Properties of the entity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 carries the primary-key flag; greenDAO uses these ordinals and column names in
         * queries, and each ordinal must match the column's position in createTable.
         */
        public final static Property syncServerId = new Property(0, long.class, "connectionCharacterSyncServerId", true, "CONNECTION_CHARACTER_SYNC_SERVER_ID");
        public final static Property characterName = new Property(1, String.class, "connectionCharacterName", false, "CONNECTION_CHARACTER_NAME");
        public final static Property characterGender = new Property(2, String.class, "connectionCharacterGender", false, "CONNECTION_CHARACTER_GENDER");
        public final static Property previewImageUrl = new Property(3, String.class, "connectionCharacterPreviewImageURL", false, "CONNECTION_CHARACTER_PREVIEW_IMAGE_URL");
        public final static Property connectionSource = new Property(4, String.class, "connectionSource", false, "CONNECTION_SOURCE");
        /**
         * Boolean properties live in INTEGER columns as 0 or 1, which is how bindValues writes
         * them and readEntity decodes them.
         */
        public final static Property isCrossed = new Property(5, boolean.class, "isCrossed", false, "IS_CROSSED");
        public final static Property isDownloading = new Property(6, boolean.class, "isDownloading", false, "IS_DOWNLOADING");
        public final static Property isDownloaded = new Property(7, boolean.class, "isDownloaded", false, "IS_DOWNLOADED");
        public final static Property headRelation = new Property(8, String.class, "headRelation", false, "HEAD_RELATION");
        public final static Property localCreatedAt = new Property(9, long.class, "localCreatedAt", false, "LOCAL_CREATED_AT");
        public final static Property buttonText = new Property(10, String.class, "buttonText", false, "BUTTON_TEXT");
        public final static Property titleText = new Property(11, String.class, "titleText", false, "TITLE_TEXT");
    }

    public ConnectionCharacterSuggestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONNECTION_CHARACTER_SUGGESTIONS\" (" + //
                "\"CONNECTION_CHARACTER_SYNC_SERVER_ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: connectionCharacterSyncServerId
                "\"CONNECTION_CHARACTER_NAME\" TEXT," + // 1: connectionCharacterName
                "\"CONNECTION_CHARACTER_GENDER\" TEXT," + // 2: connectionCharacterGender
                "\"CONNECTION_CHARACTER_PREVIEW_IMAGE_URL\" TEXT," + // 3: connectionCharacterPreviewImageURL
                "\"CONNECTION_SOURCE\" TEXT," + // 4: connectionSource
                "\"IS_CROSSED\" INTEGER NOT NULL DEFAULT 0," + // 5: isCrossed
                "\"IS_DOWNLOADING\" INTEGER NOT NULL DEFAULT 0," + // 6: isDownloading
                "\"IS_DOWNLOADED\" INTEGER NOT NULL DEFAULT 0," + // 7: isDownloaded
                "\"HEAD_RELATION\" TEXT," + // 8: headRelation
                "\"LOCAL_CREATED_AT\" INTEGER NOT NULL," + // 9: localCreatedAt
                "\"BUTTON_TEXT\" TEXT," + // 10: buttonText
                "\"TITLE_TEXT\" TEXT);"); // 11: titleText
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONNECTION_CHARACTER_SUGGESTIONS\"";
        db.execSQL(sql);
    }

    /**
     * Adds the LOCAL_CREATED_AT column; failures are only logged.
     */
    public static void addLocalCreatedAtColumn(Database db) {
        try {

            // Rows that existed before the ALTER get 0 from the DEFAULT, so readEntity returns a
            // localCreatedAt of 0 for them.
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD 'LOCAL_CREATED_AT' INTEGER DEFAULT 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addButtonAndTitleColumns(Database db) {
        // Both ALTERs share one try, so if the first throws (SQLite rejects a duplicate column
        // name) the second is not run and the error is only printed; older rows get NULL in both
        // new columns, which readEntity turns into null strings.
        try {

            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD 'BUTTON_TEXT' TEXT");
            db.execSQL("ALTER TABLE '" + TABLENAME + "' ADD 'TITLE_TEXT' TEXT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagItem entity) {
        // The statement is reused across entities, so clearing first matters: a null string below
        // is simply not bound, and clearing leaves that parameter NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        // The bind index is the property ordinal plus one; for example headRelation, ordinal 8,
        // binds at 9.
        stmt.bindLong(1, entity.getId());

        String connectionCharacterName = entity.getTitle();
        if (connectionCharacterName != null) {
            stmt.bindString(2, connectionCharacterName);
        }

        String connectionCharacterGender = entity.getSubtitle();
        if (connectionCharacterGender != null) {
            stmt.bindString(3, connectionCharacterGender);
        }

        String connectionCharacterPreviewImageURL = entity.getIconUrl();
        if (connectionCharacterPreviewImageURL != null) {
            stmt.bindString(4, connectionCharacterPreviewImageURL);
        }

        String connectionSource = entity.getDescription();
        if (connectionSource != null) {
            stmt.bindString(5, connectionSource);
        }
        // Booleans go in as 1 or 0 to fit the NOT NULL DEFAULT 0 columns; readEntity reads them
        // back with getShort != 0.
        stmt.bindLong(6, entity.isFree() ? 1L : 0L);
        stmt.bindLong(7, entity.isHidden() ? 1L : 0L);
        stmt.bindLong(8, entity.isFeatured() ? 1L : 0L);

        String headRelation = entity.getCode();
        if (headRelation != null) {
            stmt.bindString(9, headRelation);
        }
        // LOCAL_CREATED_AT is NOT NULL, so getTimestamp() is bound without a null check.
        stmt.bindLong(10, entity.getTimestamp());

        String buttonText = entity.getLabel();
        if (buttonText != null) {
            stmt.bindString(11, buttonText);
        }

        String titleText = entity.getToken();
        if (titleText != null) {
            stmt.bindString(12, titleText);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload value for value; any change to the indexes or null
     * checks in one needs the same change in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TagItem entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String connectionCharacterName = entity.getTitle();
        if (connectionCharacterName != null) {
            stmt.bindString(2, connectionCharacterName);
        }

        String connectionCharacterGender = entity.getSubtitle();
        if (connectionCharacterGender != null) {
            stmt.bindString(3, connectionCharacterGender);
        }

        String connectionCharacterPreviewImageURL = entity.getIconUrl();
        if (connectionCharacterPreviewImageURL != null) {
            stmt.bindString(4, connectionCharacterPreviewImageURL);
        }

        String connectionSource = entity.getDescription();
        if (connectionSource != null) {
            stmt.bindString(5, connectionSource);
        }
        stmt.bindLong(6, entity.isFree() ? 1L : 0L);
        stmt.bindLong(7, entity.isHidden() ? 1L : 0L);
        stmt.bindLong(8, entity.isFeatured() ? 1L : 0L);

        String headRelation = entity.getCode();
        if (headRelation != null) {
            stmt.bindString(9, headRelation);
        }
        stmt.bindLong(10, entity.getTimestamp());

        String buttonText = entity.getLabel();
        if (buttonText != null) {
            stmt.bindString(11, buttonText);
        }

        String titleText = entity.getToken();
        if (titleText != null) {
            stmt.bindString(12, titleText);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this table's columns, found at the given offset.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TagItem readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, so the same code works when
        // they follow other columns; text columns are tested with isNull so SQL NULL becomes a
        // Java null rather than a string.
        TagItem entity = new TagItem( //
                cursor.getLong(offset + 0), // connectionCharacterSyncServerId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // connectionCharacterName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // connectionCharacterGender
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // connectionCharacterPreviewImageURL
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // connectionSource
                cursor.getShort(offset + 5) != 0, // isCrossed
                cursor.getShort(offset + 6) != 0, // isDownloading
                cursor.getShort(offset + 7) != 0, // isDownloaded
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // headRelation
                cursor.getLong(offset + 9), // localCreatedAt
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // buttonText
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // titleText
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TagItem entity, int offset) {
        // Overwrites every field of an existing TagItem in place, using the same offsets and null
        // handling as the constructing readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSubtitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFree(cursor.getShort(offset + 5) != 0);
        entity.setHidden(cursor.getShort(offset + 6) != 0);
        entity.setFeatured(cursor.getShort(offset + 7) != 0);
        entity.setCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.getLong(offset + 9));
        entity.setLabel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setToken(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(TagItem entity, long rowId) {
        // The key column is INTEGER PRIMARY KEY, so SQLite's row id is the key itself; the
        // inserted row id is written back into the entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(TagItem entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagItem entity) {
        // Any call throws UnsupportedOperationException, so callers cannot use hasKey to tell new
        // entities from stored ones.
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
