/*
 * Maps TemplateThemeEntity objects to and from rows of TEMPLATE_THEME through greenDAO's
 * AbstractDao, keyed by a primitive long ID that the entity always supplies. As in TemplateDao,
 * the Properties ordinals, the createTable column order, the bind slots (ordinal + 1) and the
 * cursor offsets (ordinal) must change together. Some columns hold entity fields with other names,
 * on both write and read: LOCAL_IMAGE holds previewUrl, SERVER_UPDATED_AT holds updatedAt and
 * DOWNLOAD_IMAGE holds imageModified.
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
 * DAO for table "TEMPLATE_THEME".
*/
public class TemplateThemeDao extends AbstractDao<TemplateThemeEntity, Long> {

    public static final String TABLENAME = "TEMPLATE_THEME";

    /**
     * Properties of entity TemplateThemeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a primitive long and its column has no AUTOINCREMENT, so the key always comes from
         * the entity, never from SQLite.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property priority = new Property(2, int.class, "priority", false, "PRIORITY");
        public final static Property imageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(4, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property serverUpdatedAt = new Property(5, java.util.Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(6, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property downloadImage = new Property(7, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
    }

    public TemplateThemeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is an INTEGER PRIMARY KEY, so SQLite uses it as the row id. NAME and PRIORITY are the
        // only other NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_THEME\" (" + //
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_THEME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateThemeEntity entity) {
        // Slot 1 always gets the entity's id, since a primitive cannot be null; clearing still
        // matters for the nullable slots 4 to 6.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        // The entity's previewUrl is written to LOCAL_IMAGE, and readEntity reads offset 4 back
        // into previewUrl, so the pair stays consistent despite the names.
        String localImage = entity.getPreviewUrl();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
 
        java.util.Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        stmt.bindLong(7, entity.isDeleted() ? 1L: 0L);
        // isImageModified is stored in the DOWNLOAD_IMAGE column as 1 or 0.
        stmt.bindLong(8, entity.isImageModified() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateThemeEntity entity) {
        // Same binding for a raw SQLiteStatement; keep it identical to the DatabaseStatement
        // overload.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getPriority());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String localImage = entity.getPreviewUrl();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
 
        java.util.Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(6, serverUpdatedAt.getTime());
        }
        stmt.bindLong(7, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(8, entity.isImageModified() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Read without an isNull check because the ID column is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemplateThemeEntity readEntity(Cursor cursor, int offset) {
        // Reads eight columns from offset in Properties order. Only imageUrl, previewUrl and
        // updatedAt are null-checked, and the two flags are non-zero tests.
        TemplateThemeEntity entity = new TemplateThemeEntity( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // priority
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // previewUrl
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // updatedAt
            cursor.getShort(offset + 6) != 0, // isDeleted
            cursor.getShort(offset + 7) != 0 // isImageModified
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateThemeEntity entity, int offset) {
        // Overwrites an existing instance in place with the same offsets as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setPriority(cursor.getInt(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setDeleted(cursor.getShort(offset + 6) != 0);
        entity.setImageModified(cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TemplateThemeEntity entity, long rowId) {
        // The id is bound explicitly and ID is an INTEGER PRIMARY KEY, so rowId equals the bound
        // id. For example, inserting id 42 returns 42, and setId leaves it unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TemplateThemeEntity entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateThemeEntity entity) {
        // Throws for every entity: a primitive long id has no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public static void addDownloadImageColumn(Database db) {
        // DEFAULT 0 makes existing themes read isImageModified as false. Nothing guards this call,
        // so it throws if the column is already there.
        db.execSQL("ALTER TABLE 'TEMPLATE_THEME' ADD 'DOWNLOAD_IMAGE' INTEGER DEFAULT 0");
    }

    public static void resetDownloadImage(Database db) {
        // Sets DOWNLOAD_IMAGE to 0 on every row, which makes isImageModified false for all themes.
        db.execSQL("UPDATE 'TEMPLATE_THEME' SET DOWNLOAD_IMAGE=0");
    }

}
