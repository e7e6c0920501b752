/*
 * Maps StickerCharacter objects to rows of the STICKER_CHARACTER SQLite table for greenDAO, and
 * back. It holds the DDL to create or drop the table, plus helpers that add newer columns to an
 * existing table. On write, the two bindValues variants copy entity fields into 1-based statement
 * parameters in the same order as the Properties ordinals. On read, the readEntity variants copy
 * cursor columns, counted from a 0-based offset, back into a new or existing entity. After an
 * insert, updateKeyAfterInsert writes the generated row id back into the entity, and attachEntity
 * gives it this DAO's session.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadarix.bobbleapp.BobbleApp;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "STICKER_CHARACTER".
*/
public class StickerCharacterDao extends AbstractDao<StickerCharacter, Long> {

    /**
     * Table name as used in the DDL below; createTable and dropTable write it as a quoted literal
     * rather than reading this constant.
     */
    public static final String TABLENAME = "STICKER_CHARACTER";

    /**
     * Properties of entity StickerCharacter.
     */
    public static class Properties {
        /**
         * Each Property is built from its ordinal, Java type, property name, primary-key flag and
         * column name. The ordinal is also the column's position in the DDL and its cursor offset
         * in readEntity, so all three lists must stay in the same order. Only id is marked as the
         * primary key, stored in "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * serverId is filled from getStickerCharacterId() on write and from
         * setStickerCharacterId() on read, not from accessors named after the property.
         */
        public final static Property serverId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property imageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(4, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property downloadImage = new Property(5, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static Property useForFly = new Property(6, boolean.class, "useForFly", false, "USE_FOR_FLY");
        public final static Property gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property faceX = new Property(8, float.class, "faceX", false, "FACE_X");
        public final static Property faceY = new Property(9, float.class, "faceY", false, "FACE_Y");
        public final static Property faceAngle = new Property(10, float.class, "faceAngle", false, "FACE_ANGLE");
        public final static Property textLeft = new Property(11, int.class, "textLeft", false, "TEXT_LEFT");
        public final static Property textTop = new Property(12, int.class, "textTop", false, "TEXT_TOP");
        public final static Property textRight = new Property(13, int.class, "textRight", false, "TEXT_RIGHT");
        public final static Property textBottom = new Property(14, int.class, "textBottom", false, "TEXT_BOTTOM");
        public final static Property textAngle = new Property(15, float.class, "textAngle", false, "TEXT_ANGLE");
        /**
         * The three Date properties are stored as INTEGER columns holding Date.getTime()
         * milliseconds.
         */
        public final static Property createdAt = new Property(16, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property modifiedAt = new Property(17, java.util.Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property serverUpdatedAt = new Property(18, java.util.Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property isDeleted = new Property(19, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property changeFaceColor = new Property(20, boolean.class, "changeFaceColor", false, "CHANGE_FACE_COLOR");
        public final static Property faceColor = new Property(21, String.class, "faceColor", false, "FACE_COLOR");
        public final static Property faceToneId = new Property(22, Long.class, "faceToneId", false, "FACE_TONE_ID");
        public final static Property faceHeight = new Property(23, Integer.class, "faceHeight", false, "FACE_HEIGHT");
        public final static Property expressionId = new Property(24, Long.class, "expressionId", false, "EXPRESSION_ID");
        public final static Property localMaskImage = new Property(25, String.class, "localMaskImage", false, "LOCAL_MASK_IMAGE");
        public final static Property localAlphaImage = new Property(26, String.class, "localAlphaImage", false, "LOCAL_ALPHA_IMAGE");
        public final static Property maskImageTemplateColors = new Property(27, String.class, "maskImageTemplateColors", false, "MASK_IMAGE_TEMPLATE_COLORS");
        public final static Property maskImageReplacementColors = new Property(28, String.class, "maskImageReplacementColors", false, "MASK_IMAGE_REPLACEMENT_COLORS");
    }

    /**
     * Kept so attachEntity can hand the same session to every entity this DAO loads or inserts.
     */
    private DaoSession daoSession;

    /**
     * The base class receives the config, which carries the table and column metadata; the session
     * is also stored locally for attachEntity.
     */
    public StickerCharacterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, SQLite skips creation if the table already exists, so repeated
        // calls are harmless. When it is false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME, GENDER and the face and text geometry columns are NOT NULL, which matches
        // bindValues binding them without a null check. _id uses AUTOINCREMENT, so a row inserted
        // with an unbound id gets a new id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_CHARACTER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 4: localImage
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 5: downloadImage
                "\"USE_FOR_FLY\" INTEGER," + // 6: useForFly
                "\"GENDER\" TEXT NOT NULL ," + // 7: gender
                "\"FACE_X\" REAL NOT NULL ," + // 8: faceX
                "\"FACE_Y\" REAL NOT NULL ," + // 9: faceY
                "\"FACE_ANGLE\" REAL NOT NULL ," + // 10: faceAngle
                "\"TEXT_LEFT\" INTEGER NOT NULL ," + // 11: textLeft
                "\"TEXT_TOP\" INTEGER NOT NULL ," + // 12: textTop
                "\"TEXT_RIGHT\" INTEGER NOT NULL ," + // 13: textRight
                "\"TEXT_BOTTOM\" INTEGER NOT NULL ," + // 14: textBottom
                "\"TEXT_ANGLE\" REAL NOT NULL ," + // 15: textAngle
                "\"CREATED_AT\" INTEGER," + // 16: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 17: modifiedAt
                "\"SERVER_UPDATED_AT\" INTEGER," + // 18: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 19: isDeleted
                "\"CHANGE_FACE_COLOR\" INTEGER," + // 20: changeFaceColor
                "\"FACE_COLOR\" TEXT," + // 21: faceColor
                "\"FACE_TONE_ID\" INTEGER," + // 22: faceToneId
                "\"FACE_HEIGHT\" INTEGER," + // 23: faceHeight
                "\"EXPRESSION_ID\" INTEGER," + // 24: expressionId
                "\"LOCAL_MASK_IMAGE\" INTEGER," + // 25: localMaskImage
                "\"LOCAL_ALPHA_IMAGE\" INTEGER," + // 26: localAlphaImage
                "\"MASK_IMAGE_TEMPLATE_COLORS\" TEXT," + // 27: maskImageTemplateColors
                "\"MASK_IMAGE_REPLACEMENT_COLORS\" TEXT);"); // 28: maskImageReplacementColors
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_CHARACTER\"";
        db.execSQL(sql);
    }

    /**
     * Adds the face-colour columns to a table created without them. DEFAULT 0 makes existing rows
     * read back with changeFaceColor false. SQLite rejects adding a column that already exists, so
     * each helper here should run only once per database.
     */
    public static void addChangeFaceColorColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'CHANGE_FACE_COLOR' INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'FACE_COLOR' TEXT");
    }

    /**
     * Adds FACE_TONE_ID and FACE_HEIGHT to an existing table; rows already present get NULL, which
     * readEntity turns into null Long and Integer values.
     */
    public static void addFaceToneColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'FACE_TONE_ID' INTEGER");
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'FACE_HEIGHT' INTEGER");
    }

    /**
     * Adds the four mask columns as TEXT to an existing table. Existing rows get NULL, which
     * readEntity passes on as null strings.
     */
    public static void addLocalMaskColumns(Database db) {
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'LOCAL_MASK_IMAGE' TEXT");
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'LOCAL_ALPHA_IMAGE' TEXT");
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'MASK_IMAGE_TEMPLATE_COLORS' TEXT");
        db.execSQL("ALTER TABLE 'STICKER_CHARACTER' ADD 'MASK_IMAGE_REPLACEMENT_COLORS' TEXT");
    }

    /**
     * Copies entity fields into an insert or update statement through greenDAO's Database
     * statement wrapper. Parameter index is ordinal plus one: maskImageReplacementColors has
     * ordinal 28 and is bound at 29. The SQLiteStatement overload below repeats this sequence, so
     * any change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerCharacter entity) {
        // Statements are reused across entities, and nullable fields below are skipped rather than
        // bound to NULL. Clearing first resets every parameter to NULL, so a null field cannot
        // inherit the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the AUTOINCREMENT key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getStickerCharacterId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // Name and gender are bound with no null check because their columns are NOT NULL;
        // Android's bindString does not accept a null value.
        stmt.bindString(3, entity.getName());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        // The localImage column is filled from getLabel(), and downloadImage from
        // isImageModified(). The read methods reverse this through setLabel and setImageModified.
        String localImage = entity.getLabel();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
        // Booleans are stored as 1 or 0, and the read methods turn them back into true for any
        // non-zero value.
        stmt.bindLong(6, entity.isImageModified() ? 1L: 0L);
        stmt.bindLong(7, entity.isUseForFly() ? 1L: 0L);
        stmt.bindString(8, entity.getGender());
        stmt.bindDouble(9, entity.getFaceX());
        stmt.bindDouble(10, entity.getFaceY());
        stmt.bindDouble(11, entity.getFaceAngle());
        stmt.bindLong(12, entity.getTextLeft());
        stmt.bindLong(13, entity.getTextTop());
        stmt.bindLong(14, entity.getTextRight());
        stmt.bindLong(15, entity.getTextBottom());
        stmt.bindDouble(16, entity.getTextAngle());
 
        // The createdAt, modifiedAt and serverUpdatedAt columns come from getExpiredAt(),
        // getRemovedAt() and getUpdatedAt(). A Date whose getTime() is 1500 is stored as the
        // integer 1500 and read back as new Date(1500).
        java.util.Date createdAt = entity.getExpiredAt();
        if (createdAt != null) {
            stmt.bindLong(17, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getRemovedAt();
        if (modifiedAt != null) {
            stmt.bindLong(18, modifiedAt.getTime());
        }
 
        java.util.Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(19, serverUpdatedAt.getTime());
        }
        // isDeleted and changeFaceColor are primitive booleans, so they are always bound, as 1 or
        // 0.
        stmt.bindLong(20, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(21, entity.getChangeFaceColor() ? 1L: 0L);
 
        String faceColor = entity.getFaceColor();
        if (faceColor != null) {
            stmt.bindString(22, faceColor);
        }
 
        Long faceToneId = entity.getFaceTone();
        if (faceToneId != null) {
            stmt.bindLong(23, faceToneId);
        }
 
        Integer faceHeight = entity.getFaceHeight();
        if (faceHeight != null) {
            stmt.bindLong(24, faceHeight);
        }
 
        Long expressionId = entity.getExpression();
        if (expressionId != null) {
            stmt.bindLong(25, expressionId);
        }
 
        String localMaskImage = entity.getTag();
        if (localMaskImage != null) {
            stmt.bindString(26, localMaskImage);
        }
 
        String localAlphaImage = entity.getExtra();
        if (localAlphaImage != null) {
            stmt.bindString(27, localAlphaImage);
        }
 
        // The template colours are turned into JSON text with the application's shared Gson
        // instance before binding. The read methods do not parse this text; they pass it back as a
        // string to setTemplateColorsJson.
        String maskImageTemplateColors = BobbleApp.getInstance().getGson().toJson(entity.getTemplateColors());
        if (maskImageTemplateColors != null) {
            stmt.bindString(28, maskImageTemplateColors);
        }
 
        // The replacement colours use the same Gson step; on read, setReplacementColorsJson
        // receives the stored text.
        String maskImageReplacementColors = BobbleApp.getInstance().getGson().toJson(entity.getReplacementColors());
        if (maskImageReplacementColors != null) {
            stmt.bindString(29, maskImageReplacementColors);
        }
    }

    /**
     * Same binding sequence as the overload above, for a raw Android SQLiteStatement. Parameter
     * indexes, getters and null checks must stay identical to the first overload, or the two write
     * paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerCharacter entity) {
        // Clearing is needed here for the same reason as above: nullable fields that are null are
        // skipped, not bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getStickerCharacterId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        stmt.bindString(3, entity.getName());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String localImage = entity.getLabel();
        if (localImage != null) {
            stmt.bindString(5, localImage);
        }
        stmt.bindLong(6, entity.isImageModified() ? 1L: 0L);
        stmt.bindLong(7, entity.isUseForFly() ? 1L: 0L);
        stmt.bindString(8, entity.getGender());
        stmt.bindDouble(9, entity.getFaceX());
        stmt.bindDouble(10, entity.getFaceY());
        stmt.bindDouble(11, entity.getFaceAngle());
        stmt.bindLong(12, entity.getTextLeft());
        stmt.bindLong(13, entity.getTextTop());
        stmt.bindLong(14, entity.getTextRight());
        stmt.bindLong(15, entity.getTextBottom());
        stmt.bindDouble(16, entity.getTextAngle());
 
        java.util.Date createdAt = entity.getExpiredAt();
        if (createdAt != null) {
            stmt.bindLong(17, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getRemovedAt();
        if (modifiedAt != null) {
            stmt.bindLong(18, modifiedAt.getTime());
        }
 
        java.util.Date serverUpdatedAt = entity.getUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(19, serverUpdatedAt.getTime());
        }
        stmt.bindLong(20, entity.isDeleted() ? 1L: 0L);
        stmt.bindLong(21, entity.getChangeFaceColor() ? 1L: 0L);
 
        String faceColor = entity.getFaceColor();
        if (faceColor != null) {
            stmt.bindString(22, faceColor);
        }
 
        Long faceToneId = entity.getFaceTone();
        if (faceToneId != null) {
            stmt.bindLong(23, faceToneId);
        }
 
        Integer faceHeight = entity.getFaceHeight();
        if (faceHeight != null) {
            stmt.bindLong(24, faceHeight);
        }
 
        Long expressionId = entity.getExpression();
        if (expressionId != null) {
            stmt.bindLong(25, expressionId);
        }
 
        String localMaskImage = entity.getTag();
        if (localMaskImage != null) {
            stmt.bindString(26, localMaskImage);
        }
 
        String localAlphaImage = entity.getExtra();
        if (localAlphaImage != null) {
            stmt.bindString(27, localAlphaImage);
        }
 
        String maskImageTemplateColors = BobbleApp.getInstance().getGson().toJson(entity.getTemplateColors());
        if (maskImageTemplateColors != null) {
            stmt.bindString(28, maskImageTemplateColors);
        }
 
        String maskImageReplacementColors = BobbleApp.getInstance().getGson().toJson(entity.getReplacementColors());
        if (maskImageReplacementColors != null) {
            stmt.bindString(29, maskImageReplacementColors);
        }
    }

    /**
     * After the base class's attach step, the entity is given this DAO's session. This happens for
     * entities this DAO loads or inserts.
     */
    @Override
    protected final void attachEntity(StickerCharacter entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * The key is the first column of the entity's block in the cursor, so offset lets the block
     * start partway through a wider row; a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor by passing every column to the constructor in ordinal
     * order, from offset + 0 up to offset + 28. Nullable columns are checked with isNull first, so
     * SQL NULL becomes Java null. NOT NULL and boolean columns are read directly.
     */
    @Override
    public StickerCharacter readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional, so their order must match the StickerCharacter
        // constructor signature as well as the column ordinals.
        StickerCharacter entity = new StickerCharacter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localImage
            cursor.getShort(offset + 5) != 0, // downloadImage
            cursor.getShort(offset + 6) != 0, // useForFly
            cursor.getString(offset + 7), // gender
            cursor.getFloat(offset + 8), // faceX
            cursor.getFloat(offset + 9), // faceY
            cursor.getFloat(offset + 10), // faceAngle
            cursor.getInt(offset + 11), // textLeft
            cursor.getInt(offset + 12), // textTop
            cursor.getInt(offset + 13), // textRight
            cursor.getInt(offset + 14), // textBottom
            cursor.getFloat(offset + 15), // textAngle
            cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createdAt
            cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // modifiedAt
            cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)), // serverUpdatedAt
            cursor.getShort(offset + 19) != 0, // isDeleted
            cursor.getShort(offset + 20) != 0, // changeFaceColor
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // faceColor
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // faceToneId
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // faceHeight
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // expressionId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // localMaskImage
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // localAlphaImage
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // maskImageTemplateColors
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // maskImageReplacementColors
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place from the same column layout as the constructor call,
     * using the setters that correspond to the getters used in bindValues.
     */
    @Override
    public void readEntity(Cursor cursor, StickerCharacter entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStickerCharacterId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageModified(cursor.getShort(offset + 5) != 0);
        entity.setUseForFly(cursor.getShort(offset + 6) != 0);
        entity.setGender(cursor.getString(offset + 7));
        entity.setFaceX(cursor.getFloat(offset + 8));
        entity.setFaceY(cursor.getFloat(offset + 9));
        entity.setFaceAngle(cursor.getFloat(offset + 10));
        entity.setTextLeft(cursor.getInt(offset + 11));
        entity.setTextTop(cursor.getInt(offset + 12));
        entity.setTextRight(cursor.getInt(offset + 13));
        entity.setTextBottom(cursor.getInt(offset + 14));
        entity.setTextAngle(cursor.getFloat(offset + 15));
        entity.setExpiredAt(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setRemovedAt(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setUpdatedAt(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setDeleted(cursor.getShort(offset + 19) != 0);
        entity.setChangeFaceColor(cursor.getShort(offset + 20) != 0);
        entity.setFaceColor(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFaceTone(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setFaceHeight(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setExpression(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setTag(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setExtra(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // The two colour columns hold the Gson output written by bindValues and are handed over as
        // raw JSON strings.
        entity.setTemplateColorsJson(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setReplacementColorsJson(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
     }
    
    /**
     * Returns null for a null entity, as well as for an entity whose id has not been assigned.
     */
    @Override
    public Long getKey(StickerCharacter entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Dereferences the entity directly, so callers must pass a non-null entity. It reports true
     * once an id has been set, whether by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(StickerCharacter entity) {
        return entity.getId() != null;
    }

    /**
     * Stores the SQLite row id that the insert produced as the entity's id. Because _id is an
     * INTEGER PRIMARY KEY, that row id is the key value, and returning it gives the base class the
     * key for attaching.
     */
    @Override    
    protected final Long updateKeyAfterInsert(StickerCharacter entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reports to the base class that this entity can be changed after creation. This DAO does
     * change it: it writes ids back after insert, and the three-argument readEntity refills fields
     * in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
