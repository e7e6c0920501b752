/*
 * Translates TextStyleEntity objects to and from rows of the TEXT_STYLE table for greenDAO's
 * AbstractDao machinery. createTable and dropTable manage the schema. The two bindValues overloads
 * write every field into an insert or update statement, and the two readEntity overloads read a
 * cursor row back, either into a new entity or into an existing one. Absent wrapper fields become
 * SQL NULL, booleans are stored as 0 or 1, and dates as epoch milliseconds. attachEntity hands
 * each attached entity the DaoSession held here, and updateKeyAfterInsert copies the inserted row
 * id into the entity.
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
 * Maps TextStyleEntity entities to rows of TEXT_STYLE, keyed by the long ID column. A column's Property
 * ordinal n is its cursor offset n and its bind index n + 1.
 */
public class TextStyleDao extends AbstractDao<TextStyleEntity, Long> {

    /**
     * The same table name is written, quoted, inside createTable and dropTable, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "TEXT_STYLE";

    /**
     * Properties of entity TextStyleEntity.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 24 must match the column order in createTable, the bind indexes in both
         * bindValues overloads and the offsets in both readEntity overloads. Only id is flagged as
         * the primary key, and its primitive long type means an entity always carries some key
         * value.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property textSize = new Property(1, Integer.class, "textSize", false, "TEXT_SIZE");
        public final static Property textColor = new Property(2, String.class, "textColor", false, "TEXT_COLOR");
        public final static Property showStroke1 = new Property(3, boolean.class, "showStroke1", false, "SHOW_STROKE1");
        public final static Property showStroke2 = new Property(4, boolean.class, "showStroke2", false, "SHOW_STROKE2");
        public final static Property showStroke3 = new Property(5, boolean.class, "showStroke3", false, "SHOW_STROKE3");
        public final static Property sizeStroke1 = new Property(6, Integer.class, "sizeStroke1", false, "SIZE_STROKE1");
        public final static Property sizeStroke2 = new Property(7, Integer.class, "sizeStroke2", false, "SIZE_STROKE2");
        public final static Property sizeStroke3 = new Property(8, Integer.class, "sizeStroke3", false, "SIZE_STROKE3");
        public final static Property colorStroke1 = new Property(9, String.class, "colorStroke1", false, "COLOR_STROKE1");
        public final static Property colorStroke2 = new Property(10, String.class, "colorStroke2", false, "COLOR_STROKE2");
        public final static Property colorStroke3 = new Property(11, String.class, "colorStroke3", false, "COLOR_STROKE3");
        public final static Property showShadow = new Property(12, boolean.class, "showShadow", false, "SHOW_SHADOW");
        public final static Property dxShadow = new Property(13, Integer.class, "dxShadow", false, "DX_SHADOW");
        public final static Property dyShadow = new Property(14, Integer.class, "dyShadow", false, "DY_SHADOW");
        public final static Property colorShadow = new Property(15, String.class, "colorShadow", false, "COLOR_SHADOW");
        public final static Property radiusShadow = new Property(16, Integer.class, "radiusShadow", false, "RADIUS_SHADOW");
        public final static Property typeShadow = new Property(17, String.class, "typeShadow", false, "TYPE_SHADOW");
        /**
         * These three Date properties live in INTEGER columns as milliseconds since the epoch.
         */
        public final static Property createdAt = new Property(18, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property modifiedAt = new Property(19, Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property serverUpdatedAt = new Property(20, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(21, boolean.class, "isDeleted", false, "IS_DELETED");
        /**
         * Float properties map to REAL columns, and wrapper types such as Float allow the column
         * to hold NULL.
         */
        public final static Property spacingMultipler = new Property(22, Float.class, "spacingMultipler", false, "SPACING_MULTIPLER");
        public final static Property spacingAddition = new Property(23, Float.class, "spacingAddition", false, "SPACING_ADDITION");
        public final static Property fontId = new Property(24, Long.class, "fontId", false, "FONT_ID");
    }

    /**
     * Kept so that attachEntity can hand it to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    public TextStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid; that
        // is what lets updateKeyAfterInsert take the insert's row id as the ID. Only ID is NOT
        // NULL, and every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_STYLE\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TEXT_SIZE\" INTEGER," + // 1: textSize
                "\"TEXT_COLOR\" TEXT," + // 2: textColor
                "\"SHOW_STROKE1\" INTEGER," + // 3: showStroke1
                "\"SHOW_STROKE2\" INTEGER," + // 4: showStroke2
                "\"SHOW_STROKE3\" INTEGER," + // 5: showStroke3
                "\"SIZE_STROKE1\" INTEGER," + // 6: sizeStroke1
                "\"SIZE_STROKE2\" INTEGER," + // 7: sizeStroke2
                "\"SIZE_STROKE3\" INTEGER," + // 8: sizeStroke3
                "\"COLOR_STROKE1\" TEXT," + // 9: colorStroke1
                "\"COLOR_STROKE2\" TEXT," + // 10: colorStroke2
                "\"COLOR_STROKE3\" TEXT," + // 11: colorStroke3
                "\"SHOW_SHADOW\" INTEGER," + // 12: showShadow
                "\"DX_SHADOW\" INTEGER," + // 13: dxShadow
                "\"DY_SHADOW\" INTEGER," + // 14: dyShadow
                "\"COLOR_SHADOW\" TEXT," + // 15: colorShadow
                "\"RADIUS_SHADOW\" INTEGER," + // 16: radiusShadow
                "\"TYPE_SHADOW\" TEXT," + // 17: typeShadow
                "\"CREATED_AT\" INTEGER," + // 18: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 19: modifiedAt
                "\"SERVER_UPDATED_AT\" INTEGER," + // 20: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 21: isDeleted
                "\"SPACING_MULTIPLER\" REAL," + // 22: spacingMultipler
                "\"SPACING_ADDITION\" REAL," + // 23: spacingAddition
                "\"FONT_ID\" INTEGER);"); // 24: fontId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextStyleEntity entity) {
        // Clearing first matters because a null field skips its bind. Without this step, a reused
        // statement would write the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
        // Index 1 is ID, and the primitive id is bound unconditionally, so even 0 is written as a
        // real key.
        stmt.bindLong(1, entity.getTextStyleId());
 
        // Every nullable field follows this pattern: bind when present, otherwise leave the index
        // unbound so it stays NULL after clearBindings.
        Integer textSize = entity.getFontSize();
        if (textSize != null) {
            stmt.bindLong(2, textSize);
        }
 
        String textColor = entity.getFontColor();
        if (textColor != null) {
            stmt.bindString(3, textColor);
        }
        // Booleans are written as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(4, entity.isShowStroke1() ? 1L: 0L);
        stmt.bindLong(5, entity.isShowStroke2() ? 1L: 0L);
        stmt.bindLong(6, entity.isShowStroke3() ? 1L: 0L);
 
        Integer sizeStroke1 = entity.getStroke1Width();
        if (sizeStroke1 != null) {
            stmt.bindLong(7, sizeStroke1);
        }
 
        Integer sizeStroke2 = entity.getStroke2Width();
        if (sizeStroke2 != null) {
            stmt.bindLong(8, sizeStroke2);
        }
 
        Integer sizeStroke3 = entity.getStroke3Width();
        if (sizeStroke3 != null) {
            stmt.bindLong(9, sizeStroke3);
        }
 
        String colorStroke1 = entity.getStroke1Color();
        if (colorStroke1 != null) {
            stmt.bindString(10, colorStroke1);
        }
 
        String colorStroke2 = entity.getStroke2Color();
        if (colorStroke2 != null) {
            stmt.bindString(11, colorStroke2);
        }
 
        String colorStroke3 = entity.getStroke3Color();
        if (colorStroke3 != null) {
            stmt.bindString(12, colorStroke3);
        }
        // SHOW_SHADOW sits at index 13 because its ordinal is 12.
        stmt.bindLong(13, entity.isShowShadow() ? 1L: 0L);
 
        Integer dxShadow = entity.getShadowX();
        if (dxShadow != null) {
            stmt.bindLong(14, dxShadow);
        }
 
        Integer dyShadow = entity.getShadowY();
        if (dyShadow != null) {
            stmt.bindLong(15, dyShadow);
        }
 
        String colorShadow = entity.getShadowColor();
        if (colorShadow != null) {
            stmt.bindString(16, colorShadow);
        }
 
        Integer radiusShadow = entity.getShadowRadius();
        if (radiusShadow != null) {
            stmt.bindLong(17, radiusShadow);
        }
 
        String typeShadow = entity.getShadowType();
        if (typeShadow != null) {
            stmt.bindString(18, typeShadow);
        }
 
        // CREATED_AT is filled from getLastUsedAt, MODIFIED_AT from getSyncedAt and
        // SERVER_UPDATED_AT from getUpdatedAt. getTime gives epoch milliseconds, so a Date 1500 ms
        // after the epoch is stored as 1500.
        java.util.Date createdAt = entity.getLastUsedAt();
        if (createdAt != null) {
            stmt.bindLong(19, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getSyncedAt();
        if (modifiedAt != null) {
            stmt.bindLong(20, modifiedAt.getTime());
        }
 
        java.util.Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(21, serverUpdatedAt.getTime());
        }
        stmt.bindLong(22, entity.isDeleted() ? 1L: 0L);
 
        Float spacingMultipler = entity.getSpacingMultiplier();
        if (spacingMultipler != null) {
            // The Float widens to double for the REAL column, and readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(23, spacingMultipler);
        }
 
        Float spacingAddition = entity.getSpacingAdd();
        if (spacingAddition != null) {
            stmt.bindDouble(24, spacingAddition);
        }
 
        // FONT_ID is the 25th and last column, so it takes bind index 25 for ordinal 24.
        Long fontId = entity.getTextStyleFont();
        if (fontId != null) {
            stmt.bindLong(25, fontId);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, but written through greenDAO's
     * DatabaseStatement wrapper. Any change to index order or null handling has to be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TextStyleEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTextStyleId());
 
        Integer textSize = entity.getFontSize();
        if (textSize != null) {
            stmt.bindLong(2, textSize);
        }
 
        String textColor = entity.getFontColor();
        if (textColor != null) {
            stmt.bindString(3, textColor);
        }
        stmt.bindLong(4, entity.isShowStroke1() ? 1L: 0L);
        stmt.bindLong(5, entity.isShowStroke2() ? 1L: 0L);
        stmt.bindLong(6, entity.isShowStroke3() ? 1L: 0L);
 
        Integer sizeStroke1 = entity.getStroke1Width();
        if (sizeStroke1 != null) {
            stmt.bindLong(7, sizeStroke1);
        }
 
        Integer sizeStroke2 = entity.getStroke2Width();
        if (sizeStroke2 != null) {
            stmt.bindLong(8, sizeStroke2);
        }
 
        Integer sizeStroke3 = entity.getStroke3Width();
        if (sizeStroke3 != null) {
            stmt.bindLong(9, sizeStroke3);
        }
 
        String colorStroke1 = entity.getStroke1Color();
        if (colorStroke1 != null) {
            stmt.bindString(10, colorStroke1);
        }
 
        String colorStroke2 = entity.getStroke2Color();
        if (colorStroke2 != null) {
            stmt.bindString(11, colorStroke2);
        }
 
        String colorStroke3 = entity.getStroke3Color();
        if (colorStroke3 != null) {
            stmt.bindString(12, colorStroke3);
        }
        stmt.bindLong(13, entity.isShowShadow() ? 1L: 0L);
 
        Integer dxShadow = entity.getShadowX();
        if (dxShadow != null) {
            stmt.bindLong(14, dxShadow);
        }
 
        Integer dyShadow = entity.getShadowY();
        if (dyShadow != null) {
            stmt.bindLong(15, dyShadow);
        }
 
        String colorShadow = entity.getShadowColor();
        if (colorShadow != null) {
            stmt.bindString(16, colorShadow);
        }
 
        Integer radiusShadow = entity.getShadowRadius();
        if (radiusShadow != null) {
            stmt.bindLong(17, radiusShadow);
        }
 
        String typeShadow = entity.getShadowType();
        if (typeShadow != null) {
            stmt.bindString(18, typeShadow);
        }
 
        java.util.Date createdAt = entity.getLastUsedAt();
        if (createdAt != null) {
            stmt.bindLong(19, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getSyncedAt();
        if (modifiedAt != null) {
            stmt.bindLong(20, modifiedAt.getTime());
        }
 
        java.util.Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(21, serverUpdatedAt.getTime());
        }
        stmt.bindLong(22, entity.isDeleted() ? 1L: 0L);
 
        Float spacingMultipler = entity.getSpacingMultiplier();
        if (spacingMultipler != null) {
            stmt.bindDouble(23, spacingMultipler);
        }
 
        Float spacingAddition = entity.getSpacingAdd();
        if (spacingAddition != null) {
            stmt.bindDouble(24, spacingAddition);
        }
 
        Long fontId = entity.getTextStyleFont();
        if (fontId != null) {
            stmt.bindLong(25, fontId);
        }
    }

    @Override
    protected final void attachEntity(TextStyleEntity entity) {
        // The base class attaches the entity first, and then the entity receives this DAO's
        // session.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the ID column, the first of this entity's columns, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TextStyleEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 5,
        // textColor comes from cursor column 7. Each nullable column is checked with isNull before
        // reading, so a stored NULL becomes null instead of a number or string.
        TextStyleEntity entity = new TextStyleEntity(
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // textSize
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // textColor
            cursor.getShort(offset + 3) != 0, // showStroke1
            cursor.getShort(offset + 4) != 0, // showStroke2
            cursor.getShort(offset + 5) != 0, // showStroke3
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sizeStroke1
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sizeStroke2
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sizeStroke3
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // colorStroke1
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // colorStroke2
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // colorStroke3
            cursor.getShort(offset + 12) != 0, // showShadow
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // dxShadow
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // dyShadow
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // colorShadow
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // radiusShadow
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // typeShadow
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // createdAt
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // modifiedAt
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // serverUpdatedAt
            cursor.getShort(offset + 21) != 0, // isDeleted
            cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // spacingMultipler
            cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // spacingAddition
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24) // fontId
        );
        // The constructor takes the values in ordinal order, so its parameter order must match the
        // Properties ordinals.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TextStyleEntity entity, int offset) {
        // Refills an existing entity from the same offsets the constructor path uses, overwriting
        // every field including the key.
        entity.setTextStyleId(cursor.getLong(offset + 0));
        entity.setFontSize(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFontColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShowStroke1(cursor.getShort(offset + 3) != 0);
        entity.setShowStroke2(cursor.getShort(offset + 4) != 0);
        entity.setShowStroke3(cursor.getShort(offset + 5) != 0);
        entity.setStroke1Width(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStroke2Width(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStroke3Width(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setStroke1Color(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStroke2Color(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStroke3Color(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShowShadow(cursor.getShort(offset + 12) != 0);
        entity.setShadowX(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setShadowY(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setShadowColor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShadowRadius(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setShadowType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastUsedAt(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setSyncedAt(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setUpdatedAt(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        // A nonzero IS_DELETED marks the entity as deleted; 0 clears the flag.
        entity.setDeleted(cursor.getShort(offset + 21) != 0);
        entity.setSpacingMultiplier(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setSpacingAdd(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setTextStyleFont(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TextStyleEntity entity, long rowId) {
        // Because ID aliases the SQLite rowid, the row id returned by the insert is the ID, and it
        // is written back into the entity before being returned.
        entity.setTextStyleId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TextStyleEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getTextStyleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextStyleEntity entity) {
        // Calling this always throws. Since the id is a primitive long, there is no null state to
        // test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Every TextStyleEntity row has a key, the ID column.
        return true;
    }
    
}
