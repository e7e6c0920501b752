/*
 * Maps Expression objects to rows of the EXPRESSION table for greenDAO and back. Each Properties
 * ordinal serves as three indexes: the column's position in createTable, its cursor index after
 * offset, and one less than its bind parameter index. bindValues, both readEntity methods and
 * readKey all rely on that shared order, so a column cannot be moved in one place alone. Writes go
 * through bindValues and reads through readEntity, and after an insert updateKeyAfterInsert copies
 * the new row id back into the entity. Static helpers create, drop and alter the table without
 * needing a DAO instance.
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
 * DAO for table "EXPRESSION".
*/
public class ExpressionDao extends AbstractDao<Expression, Long> {

    /**
     * Table name, matching the name quoted literally in createTable, dropTable and the two static
     * SQL helpers.
     */
    public static final String TABLENAME = "EXPRESSION";

    /**
     * Properties of entity Expression, mapping property names to column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as the primary key. Each ordinal is the column's
         * position, so ExpressionCategoryId, ordinal 15, is read at cursor index offset + 15 and
         * bound as parameter 16.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property Priority = new Property(3, int.class, "priority", false, "PRIORITY");
        public final static Property LeftEyeImageUrl = new Property(4, String.class, "leftEyeImageUrl", false, "LEFT_EYE_IMAGE_URL");
        public final static Property LocalLeftEyeImage = new Property(5, String.class, "localLeftEyeImage", false, "LOCAL_LEFT_EYE_IMAGE");
        public final static Property RightEyeImageUrl = new Property(6, String.class, "rightEyeImageUrl", false, "RIGHT_EYE_IMAGE_URL");
        public final static Property LocalRightEyeImage = new Property(7, String.class, "localRightEyeImage", false, "LOCAL_RIGHT_EYE_IMAGE");
        public final static Property MouthImageUrl = new Property(8, String.class, "mouthImageUrl", false, "MOUTH_IMAGE_URL");
        public final static Property LocalMouthImage = new Property(9, String.class, "localMouthImage", false, "LOCAL_MOUTH_IMAGE");
        public final static Property PreviewImageUrl = new Property(10, String.class, "previewImageUrl", false, "PREVIEW_IMAGE_URL");
        public final static Property LocalPreviewImage = new Property(11, String.class, "localPreviewImage", false, "LOCAL_PREVIEW_IMAGE");
        /**
         * ServerUpdatedAt is stored in an INTEGER column as epoch milliseconds.
         */
        public final static Property ServerUpdatedAt = new Property(12, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        /**
         * IsDeleted and DownloadImage are stored as 1 or 0 and read back as true for any nonzero
         * value.
         */
        public final static Property IsDeleted = new Property(13, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property DownloadImage = new Property(14, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static Property ExpressionCategoryId = new Property(15, Long.class, "expressionCategoryId", false, "EXPRESSION_CATEGORY_ID");
    }

    /**
     * Session passed to the constructor, kept only so attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;


    public ExpressionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on a database that already has the
        // table, instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order. NAME, GENDER and PRIORITY are NOT NULL and the rest
        // accept NULL, which is why only those three, with the id, are bound and read without null
        // checks.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPRESSION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"GENDER\" TEXT NOT NULL ," + // 2: gender
                "\"PRIORITY\" INTEGER NOT NULL ," + // 3: priority
                "\"LEFT_EYE_IMAGE_URL\" TEXT," + // 4: leftEyeImageUrl
                "\"LOCAL_LEFT_EYE_IMAGE\" TEXT," + // 5: localLeftEyeImage
                "\"RIGHT_EYE_IMAGE_URL\" TEXT," + // 6: rightEyeImageUrl
                "\"LOCAL_RIGHT_EYE_IMAGE\" TEXT," + // 7: localRightEyeImage
                "\"MOUTH_IMAGE_URL\" TEXT," + // 8: mouthImageUrl
                "\"LOCAL_MOUTH_IMAGE\" TEXT," + // 9: localMouthImage
                "\"PREVIEW_IMAGE_URL\" TEXT," + // 10: previewImageUrl
                "\"LOCAL_PREVIEW_IMAGE\" TEXT," + // 11: localPreviewImage
                "\"SERVER_UPDATED_AT\" INTEGER," + // 12: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 13: isDeleted
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 14: downloadImage
                "\"EXPRESSION_CATEGORY_ID\" INTEGER);"); // 15: expressionCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPRESSION\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement from entity, with parameter n holding the property
     * whose ordinal is n - 1. name and gender must be non-null, since they are bound with no null
     * branch into NOT NULL columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Expression entity) {
        // Resets every parameter to NULL first, so a field skipped below because it is null is
        // written as NULL rather than a value left from an earlier entity bound to the same
        // statement.
        stmt.clearBindings();
        // The primitive id is always bound, so rows are written with the entity's own id value.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getGender());
        stmt.bindLong(4, entity.getPriority());

        String leftEyeImageUrl = entity.getLeftEyeImageUrl();
        if (leftEyeImageUrl != null) {
            stmt.bindString(5, leftEyeImageUrl);
        }

        String localLeftEyeImage = entity.getLocalLeftEyeImage();
        if (localLeftEyeImage != null) {
            stmt.bindString(6, localLeftEyeImage);
        }

        String rightEyeImageUrl = entity.getRightEyeImageUrl();
        if (rightEyeImageUrl != null) {
            stmt.bindString(7, rightEyeImageUrl);
        }

        String localRightEyeImage = entity.getLocalRightEyeImage();
        if (localRightEyeImage != null) {
            stmt.bindString(8, localRightEyeImage);
        }

        String mouthImageUrl = entity.getMouthImageUrl();
        if (mouthImageUrl != null) {
            stmt.bindString(9, mouthImageUrl);
        }

        String localMouthImage = entity.getLocalMouthImage();
        if (localMouthImage != null) {
            stmt.bindString(10, localMouthImage);
        }

        String previewImageUrl = entity.getPreviewImageUrl();
        if (previewImageUrl != null) {
            stmt.bindString(11, previewImageUrl);
        }

        String localPreviewImage = entity.getLocalPreviewImage();
        if (localPreviewImage != null) {
            stmt.bindString(12, localPreviewImage);
        }

        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            // Dates are stored as epoch milliseconds: a Date whose getTime() is 1500 is written as
            // 1500 and read back by readEntity as new Date(1500).
            stmt.bindLong(13, serverUpdatedAt.getTime());
        }
        // Booleans become 1L or 0L, and readEntity treats any nonzero value as true.
        stmt.bindLong(14, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(15, entity.getDownloadImage() ? 1L: 0L);

        Long expressionCategoryId = entity.getExpressionCategoryId();
        if (expressionCategoryId != null) {
            // bindLong takes a primitive long, so the Long is unboxed here, only after the null
            // check.
            stmt.bindLong(16, expressionCategoryId);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, for greenDAO's Database statement wrapper;
     * any column change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Expression entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getGender());
        stmt.bindLong(4, entity.getPriority());
 
        String leftEyeImageUrl = entity.getLeftEyeImageUrl();
        if (leftEyeImageUrl != null) {
            stmt.bindString(5, leftEyeImageUrl);
        }
 
        String localLeftEyeImage = entity.getLocalLeftEyeImage();
        if (localLeftEyeImage != null) {
            stmt.bindString(6, localLeftEyeImage);
        }
 
        String rightEyeImageUrl = entity.getRightEyeImageUrl();
        if (rightEyeImageUrl != null) {
            stmt.bindString(7, rightEyeImageUrl);
        }
 
        String localRightEyeImage = entity.getLocalRightEyeImage();
        if (localRightEyeImage != null) {
            stmt.bindString(8, localRightEyeImage);
        }
 
        String mouthImageUrl = entity.getMouthImageUrl();
        if (mouthImageUrl != null) {
            stmt.bindString(9, mouthImageUrl);
        }
 
        String localMouthImage = entity.getLocalMouthImage();
        if (localMouthImage != null) {
            stmt.bindString(10, localMouthImage);
        }
 
        String previewImageUrl = entity.getPreviewImageUrl();
        if (previewImageUrl != null) {
            stmt.bindString(11, previewImageUrl);
        }
 
        String localPreviewImage = entity.getLocalPreviewImage();
        if (localPreviewImage != null) {
            stmt.bindString(12, localPreviewImage);
        }
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(13, serverUpdatedAt.getTime());
        }
        stmt.bindLong(14, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(15, entity.getDownloadImage() ? 1L: 0L);
 
        Long expressionCategoryId = entity.getExpressionCategoryId();
        if (expressionCategoryId != null) {
            stmt.bindLong(16, expressionCategoryId);
        }
    }

    /**
     * Calls the base hook first, then gives the entity the session this DAO was built with.
     */
    @Override
    protected final void attachEntity(Expression entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * Reads the ID column, the first of this entity's columns; offset is where those columns begin
     * in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Expression from cursor columns offset through offset + 15, in
     * constructor-argument order. Columns tested with isNull become null fields; name and gender
     * are read as given, priority as an int, and the two flags through getShort compared with 0.
     */
    @Override
    public Expression readEntity(Cursor cursor, int offset) {
        Expression entity = new Expression( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // gender
            cursor.getInt(offset + 3), // priority
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // leftEyeImageUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // localLeftEyeImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // rightEyeImageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localRightEyeImage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mouthImageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localMouthImage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // previewImageUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localPreviewImage
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // serverUpdatedAt
            cursor.getShort(offset + 13) != 0, // isDeleted
            cursor.getShort(offset + 14) != 0, // downloadImage
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // expressionCategoryId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the same column positions as the
     * two-argument readEntity, so the two must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, Expression entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setGender(cursor.getString(offset + 2));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setLeftEyeImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalLeftEyeImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRightEyeImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocalRightEyeImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMouthImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalMouthImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPreviewImageUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalPreviewImage(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setServerUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setIsDeleted(cursor.getShort(offset + 13) != 0);
        entity.setDownloadImage(cursor.getShort(offset + 14) != 0);
        entity.setExpressionCategoryId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /**
     * rowId comes from the SQLite insert. Because ID is declared INTEGER PRIMARY KEY, rowId is the
     * row's ID value, and it is copied into the entity and returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Expression entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Boxes the primitive id, so the result is null only when entity itself is null.
     */
    @Override
    public Long getKey(Expression entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Expression entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells the base class that entity fields can be set in place, which
     * updateKeyAfterInsert and the three-argument readEntity both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Sets DOWNLOAD_IMAGE to 0 on every row, since there is no WHERE clause, so afterwards
     * readEntity returns downloadImage false for all expressions.
     */
    public static void resetDownloadImage(Database db) {
        db.execSQL("UPDATE 'EXPRESSION' SET DOWNLOAD_IMAGE=0");
    }

    /**
     * Adds the DOWNLOAD_IMAGE column to a table that lacks it, and DEFAULT 0 makes existing rows
     * read as false. It must run only when the column is absent, because SQLite rejects a
     * duplicate column and the exception reaches the caller.
     */
    public static void addDownloadImageColumn(Database db) {
        db.execSQL("ALTER TABLE 'EXPRESSION' ADD 'DOWNLOAD_IMAGE' INTEGER DEFAULT 0");
    }
}
