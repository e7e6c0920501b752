/*
 * Maps TextStyle objects to and from the 25-column TEXT_STYLE table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based bind indexes
 * in both bindValues overloads and the cursor offsets in both readEntity forms all follow one
 * order, so adding or moving a column means changing every one of them together. On write,
 * bindValues clears the statement and binds each non-null field; on read, readEntity turns SQL
 * NULL back into Java null, nonzero flag values into true and epoch-millisecond longs into Date.
 * Each entity the base class attaches receives the AppDatabase given to the constructor, and an
 * insert writes its new row id back into the entity's id.
 */
package marathi.keyboard.marathi.stickers.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "TEXT_STYLE".
 */
public class TextStyleDao extends AbstractDao<TextStyle, Long> {

    /**
     * Table name constant; createTable and dropTable spell the quoted name out themselves, so the
     * three must agree.
     */
    public static final String TABLENAME = "TEXT_STYLE";
    /**
     * The AppDatabase from the constructor, kept only so attachEntity can hand it to each entity
     * this DAO attaches.
     */
    private AppDatabase database;

    /**
     * Properties of entity TextStyle, one per column.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true); each Property's ordinal equals its
         * cursor offset in readEntity and is one less than its bind index, e.g. Id reads at
         * offset+0 and binds at 1, FontId reads at offset+24 and binds at 25.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property TextSize = new Property(1, Integer.class, "textSize", false, "TEXT_SIZE");
        public final static Property TextColor = new Property(2, String.class, "textColor", false, "TEXT_COLOR");
        /**
         * The three show-stroke flags, showShadow and isDeleted are primitive booleans, written as
         * INTEGER 1 or 0 and never left NULL on write.
         */
        public final static Property ShowStroke1 = new Property(3, boolean.class, "showStroke1", false, "SHOW_STROKE1");
        public final static Property ShowStroke2 = new Property(4, boolean.class, "showStroke2", false, "SHOW_STROKE2");
        public final static Property ShowStroke3 = new Property(5, boolean.class, "showStroke3", false, "SHOW_STROKE3");
        public final static Property SizeStroke1 = new Property(6, Integer.class, "sizeStroke1", false, "SIZE_STROKE1");
        public final static Property SizeStroke2 = new Property(7, Integer.class, "sizeStroke2", false, "SIZE_STROKE2");
        public final static Property SizeStroke3 = new Property(8, Integer.class, "sizeStroke3", false, "SIZE_STROKE3");
        public final static Property ColorStroke1 = new Property(9, String.class, "colorStroke1", false, "COLOR_STROKE1");
        public final static Property ColorStroke2 = new Property(10, String.class, "colorStroke2", false, "COLOR_STROKE2");
        public final static Property ColorStroke3 = new Property(11, String.class, "colorStroke3", false, "COLOR_STROKE3");
        public final static Property ShowShadow = new Property(12, boolean.class, "showShadow", false, "SHOW_SHADOW");
        public final static Property DxShadow = new Property(13, Integer.class, "dxShadow", false, "DX_SHADOW");
        public final static Property DyShadow = new Property(14, Integer.class, "dyShadow", false, "DY_SHADOW");
        public final static Property ColorShadow = new Property(15, String.class, "colorShadow", false, "COLOR_SHADOW");
        public final static Property RadiusShadow = new Property(16, Integer.class, "radiusShadow", false, "RADIUS_SHADOW");
        public final static Property TypeShadow = new Property(17, String.class, "typeShadow", false, "TYPE_SHADOW");
        /**
         * Date properties are stored as epoch milliseconds in INTEGER columns.
         */
        public final static Property CreatedAt = new Property(18, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property ModifiedAt = new Property(19, Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property ServerUpdatedAt = new Property(20, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property IsDeleted = new Property(21, boolean.class, "isDeleted", false, "IS_DELETED");
        /**
         * Float properties go to REAL columns; they are bound as double and read back with
         * getFloat.
         */
        public final static Property SpacingMultipler = new Property(22, Float.class, "spacingMultipler", false, "SPACING_MULTIPLER");
        public final static Property SpacingAddition = new Property(23, Float.class, "spacingAddition", false, "SPACING_ADDITION");
        /**
         * FontId is a nullable Long kept in a plain INTEGER column; the DDL declares no
         * foreign-key clause for it.
         */
        public final static Property FontId = new Property(24, Long.class, "fontId", false, "FONT_ID");
    }


    /**
     * config carries the table metadata to AbstractDao; database is also kept for attachEntity.
     */
    public TextStyleDao(DaoConfig config, AppDatabase database) {
        super(config, database);
        this.database = database;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TEXT_STYLE"
        // (...), so running it on an existing table does nothing; with false SQLite raises an
        // error if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so the row id returned by
        // an insert is the key that updateKeyAfterInsert writes back. Only ID is NOT NULL; every
        // other column accepts NULL.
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

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error; with true it is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextStyle entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below for being null
        // cannot keep the value bound for the previous entity on a reused statement.
        stmt.clearBindings();
        // The id is bound unconditionally because Id is declared as long.class; parameter indexes
        // are 1-based and follow the createTable column order.
        stmt.bindLong(1, entity.getId());

        // Nullable wrapper fields follow one pattern: read once, bind only if non-null, otherwise
        // leave the parameter NULL from clearBindings. Example: a style with textSize 18 and
        // textColor null binds 18 at index 2 and leaves index 3 NULL.
        Integer textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindLong(2, textSize);
        }

        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(3, textColor);
        }
        // Flags are written as 1 or 0, matching readEntity's getShort(...) != 0 test on the way
        // back.
        stmt.bindLong(4, entity.isShowStroke1() ? 1L : 0L);
        stmt.bindLong(5, entity.isShowStroke2() ? 1L : 0L);
        stmt.bindLong(6, entity.isShowStroke3() ? 1L : 0L);

        Integer sizeStroke1 = entity.getSizeStroke1();
        if (sizeStroke1 != null) {
            stmt.bindLong(7, sizeStroke1);
        }

        Integer sizeStroke2 = entity.getSizeStroke2();
        if (sizeStroke2 != null) {
            stmt.bindLong(8, sizeStroke2);
        }

        Integer sizeStroke3 = entity.getSizeStroke3();
        if (sizeStroke3 != null) {
            stmt.bindLong(9, sizeStroke3);
        }

        String colorStroke1 = entity.getColorStroke1();
        if (colorStroke1 != null) {
            stmt.bindString(10, colorStroke1);
        }

        String colorStroke2 = entity.getColorStroke2();
        if (colorStroke2 != null) {
            stmt.bindString(11, colorStroke2);
        }

        String colorStroke3 = entity.getColorStroke3();
        if (colorStroke3 != null) {
            stmt.bindString(12, colorStroke3);
        }
        // showShadow sits at index 13 between the stroke colors and the shadow offsets, following
        // column 12 in the DDL.
        stmt.bindLong(13, entity.isShowShadow() ? 1L : 0L);

        Integer dxShadow = entity.getDxShadow();
        if (dxShadow != null) {
            stmt.bindLong(14, dxShadow);
        }

        Integer dyShadow = entity.getDyShadow();
        if (dyShadow != null) {
            stmt.bindLong(15, dyShadow);
        }

        String colorShadow = entity.getColorShadow();
        if (colorShadow != null) {
            stmt.bindString(16, colorShadow);
        }

        Integer radiusShadow = entity.getRadiusShadow();
        if (radiusShadow != null) {
            stmt.bindLong(17, radiusShadow);
        }

        String typeShadow = entity.getTypeShadow();
        if (typeShadow != null) {
            stmt.bindString(18, typeShadow);
        }

        // Dates are stored as getTime(), milliseconds since the epoch; a Date 2500 ms after the
        // epoch is written as 2500 and read back as new Date(2500).
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(19, createdAt.getTime());
        }

        Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(20, modifiedAt.getTime());
        }

        Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(21, serverUpdatedAt.getTime());
        }
        // isDeleted is written as 1 or 0 like the other flags, so the column holds no NULL for
        // rows written here.
        stmt.bindLong(22, entity.isDeleted() ? 1L : 0L);

        // The Float is widened to double for bindDouble; the REAL column holds it and readEntity
        // narrows it again with getFloat.
        Float spacingMultipler = entity.getSpacingMultipler();
        if (spacingMultipler != null) {
            stmt.bindDouble(23, spacingMultipler);
        }

        Float spacingAddition = entity.getSpacingAddition();
        if (spacingAddition != null) {
            stmt.bindDouble(24, spacingAddition);
        }

        // fontId is the last parameter, 25, matching column 24 FONT_ID.
        Long fontId = entity.getFontId();
        if (fontId != null) {
            stmt.bindLong(25, fontId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextStyle entity) {
        // Same mapping as the DatabaseStatement overload, for the android SQLiteStatement path;
        // both overloads must be changed together or rows written through the two paths would
        // differ.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        Integer textSize = entity.getTextSize();
        if (textSize != null) {
            stmt.bindLong(2, textSize);
        }

        String textColor = entity.getTextColor();
        if (textColor != null) {
            stmt.bindString(3, textColor);
        }
        stmt.bindLong(4, entity.isShowStroke1() ? 1L : 0L);
        stmt.bindLong(5, entity.isShowStroke2() ? 1L : 0L);
        stmt.bindLong(6, entity.isShowStroke3() ? 1L : 0L);

        Integer sizeStroke1 = entity.getSizeStroke1();
        if (sizeStroke1 != null) {
            stmt.bindLong(7, sizeStroke1);
        }

        Integer sizeStroke2 = entity.getSizeStroke2();
        if (sizeStroke2 != null) {
            stmt.bindLong(8, sizeStroke2);
        }

        Integer sizeStroke3 = entity.getSizeStroke3();
        if (sizeStroke3 != null) {
            stmt.bindLong(9, sizeStroke3);
        }

        String colorStroke1 = entity.getColorStroke1();
        if (colorStroke1 != null) {
            stmt.bindString(10, colorStroke1);
        }

        String colorStroke2 = entity.getColorStroke2();
        if (colorStroke2 != null) {
            stmt.bindString(11, colorStroke2);
        }

        String colorStroke3 = entity.getColorStroke3();
        if (colorStroke3 != null) {
            stmt.bindString(12, colorStroke3);
        }
        stmt.bindLong(13, entity.isShowShadow() ? 1L : 0L);

        Integer dxShadow = entity.getDxShadow();
        if (dxShadow != null) {
            stmt.bindLong(14, dxShadow);
        }

        Integer dyShadow = entity.getDyShadow();
        if (dyShadow != null) {
            stmt.bindLong(15, dyShadow);
        }

        String colorShadow = entity.getColorShadow();
        if (colorShadow != null) {
            stmt.bindString(16, colorShadow);
        }

        Integer radiusShadow = entity.getRadiusShadow();
        if (radiusShadow != null) {
            stmt.bindLong(17, radiusShadow);
        }

        String typeShadow = entity.getTypeShadow();
        if (typeShadow != null) {
            stmt.bindString(18, typeShadow);
        }

        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(19, createdAt.getTime());
        }

        Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(20, modifiedAt.getTime());
        }

        Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(21, serverUpdatedAt.getTime());
        }
        stmt.bindLong(22, entity.isDeleted() ? 1L : 0L);

        Float spacingMultipler = entity.getSpacingMultipler();
        if (spacingMultipler != null) {
            stmt.bindDouble(23, spacingMultipler);
        }

        Float spacingAddition = entity.getSpacingAddition();
        if (spacingAddition != null) {
            stmt.bindDouble(24, spacingAddition);
        }

        Long fontId = entity.getFontId();
        if (fontId != null) {
            stmt.bindLong(25, fontId);
        }
    }

    @Override
    protected final void attachEntity(TextStyle entity) {
        // The base class attaches the entity first, then the entity receives the AppDatabase
        // reference held by this DAO.
        super.attachEntity(entity);
        // Every entity attached by this DAO shares the same AppDatabase instance.
        entity.setDatabase(database);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first TEXT_STYLE column at the given offset; offset lets this read a row
        // whose columns do not start at column 0, e.g. offset 5 reads ID from column 5.
        return cursor.getLong(offset + 0);
    }

    @Override
    public TextStyle readEntity(Cursor cursor, int offset) {
        // Builds a new TextStyle through its all-fields constructor in Property order; each
        // nullable column is checked with isNull so SQL NULL becomes Java null rather than 0. With
        // offset 5, FONT_ID is read from column 29.
        TextStyle entity = new TextStyle(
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
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextStyle entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        // Same null checks as the constructor form, so a row with NULL TEXT_SIZE sets textSize to
        // null rather than keeping the entity's earlier value.
        entity.setTextSize(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTextColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any nonzero stored value reads back as true, e.g. 1 gives true and 0 gives false.
        entity.setShowStroke1(cursor.getShort(offset + 3) != 0);
        entity.setShowStroke2(cursor.getShort(offset + 4) != 0);
        entity.setShowStroke3(cursor.getShort(offset + 5) != 0);
        entity.setSizeStroke1(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSizeStroke2(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSizeStroke3(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setColorStroke1(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColorStroke2(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setColorStroke3(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShowShadow(cursor.getShort(offset + 12) != 0);
        entity.setDxShadow(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setDyShadow(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setColorShadow(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRadiusShadow(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setTypeShadow(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Date columns are rebuilt from epoch milliseconds, as in the constructor form.
        entity.setCreatedAt(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setModifiedAt(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setServerUpdatedAt(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setDeleted(cursor.getShort(offset + 21) != 0);
        // REAL columns are read back as float, undoing the widening done by bindDouble.
        entity.setSpacingMultipler(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setSpacingAddition(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setFontId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextStyle entity, long rowId) {
        // Because ID aliases the rowid, the insert's row id is the key itself; it is written into
        // the entity and returned as the Long key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextStyle entity) {
        // Returns null for a null entity instead of throwing; for a non-null entity the id is
        // boxed into a Long.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextStyle entity) {
        // Every call throws UnsupportedOperationException, whatever the entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write back into the entity, such as the id set after
        // insert through updateKeyAfterInsert.
        return true;
    }

}
