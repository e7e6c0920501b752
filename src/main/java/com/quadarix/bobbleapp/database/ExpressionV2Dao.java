/*
 * Maps ExpressionEntity objects to rows of the EXPRESSION_V2 table for greenDAO and back. Each
 * Properties ordinal is the column's position in createTable, its cursor index after offset in
 * readEntity, and one less than its bind index in bindValues. Besides the id, only name and
 * category are required columns; info, the two timestamps and additionalExpressionInfo may be
 * null. Unlike ExpressionDao, this DAO keeps no session and attaches nothing to entities. A static
 * helper adds the ADDITIONAL_EXPRESSION_INFO column to a table that lacks it.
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
 * DAO for table "EXPRESSION_V2".
*/
public class ExpressionV2Dao extends AbstractDao<ExpressionEntity, Long> {

    /**
     * Table name, quoted literally again in createTable, dropTable and
     * addAdditionalExpressionInfoColumn.
     */
    public static final String TABLENAME = "EXPRESSION_V2";

    /**
     * Properties of entity ExpressionEntity, mapping property names to column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the column order and Id is the only primary-key property. So
         * AdditionalExpressionInfo, ordinal 6, is read at offset + 6 and bound as parameter 7.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property Info = new Property(3, String.class, "info", false, "INFO");
        /**
         * UpdatedAt and CreatedAt are stored in INTEGER columns as epoch milliseconds.
         */
        public final static Property UpdatedAt = new Property(4, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property CreatedAt = new Property(5, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property AdditionalExpressionInfo = new Property(6, String.class, "additionalExpressionInfo", false, "ADDITIONAL_EXPRESSION_INFO");
    }


    /**
     * The session goes only to the base class; entities of this table get no session reference.
     */
    public ExpressionV2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // NAME and CATEGORY are NOT NULL, so bindValues binds them unconditionally; the remaining
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPRESSION_V2\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"CATEGORY\" TEXT NOT NULL ," + // 2: category
                "\"INFO\" TEXT," + // 3: info
                "\"UPDATED_AT\" INTEGER," + // 4: updatedAt
                "\"CREATED_AT\" INTEGER," + // 5: createdAt
                "\"ADDITIONAL_EXPRESSION_INFO\" TEXT);"); // 6: additionalExpressionInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPRESSION_V2\"";
        db.execSQL(sql);
    }

    /**
     * Fills the statement from entity, with parameter n taking the property of ordinal n - 1. name
     * and category must be non-null.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpressionEntity entity) {
        // Clearing first turns every field skipped below for being null into NULL, instead of a
        // value left over from an earlier entity bound to the same statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getCategory());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            // A timestamp whose getTime() is 2000 is stored as 2000 and read back by readEntity as
            // new Date(2000).
            stmt.bindLong(5, updatedAt.getTime());
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(6, createdAt.getTime());
        }
 
        String additionalExpressionInfo = entity.getAdditionalExpressionInfo();
        if (additionalExpressionInfo != null) {
            stmt.bindString(7, additionalExpressionInfo);
        }
    }

    /**
     * Must bind exactly as the SQLiteStatement overload above, so both change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpressionEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getCategory());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }
 
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(5, updatedAt.getTime());
        }
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(6, createdAt.getTime());
        }
 
        String additionalExpressionInfo = entity.getAdditionalExpressionInfo();
        if (additionalExpressionInfo != null) {
            stmt.bindString(7, additionalExpressionInfo);
        }
    }

    /**
     * ID is the first column of this entity's block, which starts at offset in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Creates an entity from columns offset through offset + 6. info, both dates and
     * additionalExpressionInfo become null when their column is NULL, while name and category are
     * read directly.
     */
    @Override
    public ExpressionEntity readEntity(Cursor cursor, int offset) {
        ExpressionEntity entity = new ExpressionEntity( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // info
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // updatedAt
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createdAt
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // additionalExpressionInfo
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same column positions as the two-argument
     * readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, ExpressionEntity entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setCategory(cursor.getString(offset + 2));
        entity.setInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdatedAt(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setCreatedAt(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setAdditionalExpressionInfo(cursor.getString(offset + 6));
     }
    
    /**
     * rowId from the insert is the INTEGER PRIMARY KEY value, written into the entity and returned
     * as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExpressionEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * The id is a primitive long, so this returns null only for a null entity.
     */
    @Override
    public Long getKey(ExpressionEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExpressionEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets the base class set fields on existing entities, as updateKeyAfterInsert
     * and the refreshing readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Adds the ADDITIONAL_EXPRESSION_INFO column to a table that lacks it. Until a value is
     * written, every existing row reads it as null.
     */
    public static void addAdditionalExpressionInfoColumn(Database db){
        // Any failure, for example the column already existing because createTable includes it, is
        // printed and swallowed, so the call returns normally either way.
        try {
            db.execSQL("ALTER TABLE 'EXPRESSION_V2' ADD 'ADDITIONAL_EXPRESSION_INFO' TEXT");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
