package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import app.util.AppUtils2;

/**
 * DAO for table "TEMPLATE_ACTOR".
*/
public class TemplateActorDao extends AbstractDao<TemplateActor, Long> {

    /**
     * The SQL in this class spells TEMPLATE_ACTOR literally rather than using this constant, so
     * renaming the table means editing every statement as well.
     */
    public static final String TABLENAME = "TEMPLATE_ACTOR";

    /**
     * Properties of entity TemplateActor, usable for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name;
         * id at ordinal 0 is the only one flagged as key and maps to the conventional _id column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property faceHeight = new Property(3, Integer.class, "faceHeight", false, "FACE_HEIGHT");
        /**
         * neckX and neckY use primitive float, matching their NOT NULL columns and their
         * unconditional binding; the other floating-point properties are boxed Float and may be
         * null.
         */
        public final static Property neckX = new Property(4, float.class, "neckX", false, "NECK_X");
        public final static Property neckY = new Property(5, float.class, "neckY", false, "NECK_Y");
        public final static Property bubbleText = new Property(6, String.class, "bubbleText", false, "BUBBLE_TEXT");
        public final static Property bubbleX = new Property(7, Float.class, "bubbleX", false, "BUBBLE_X");
        public final static Property bubbleY = new Property(8, Float.class, "bubbleY", false, "BUBBLE_Y");
        public final static Property bubbleSlope = new Property(9, Float.class, "bubbleSlope", false, "BUBBLE_SLOPE");
        public final static Property slope = new Property(10, Float.class, "slope", false, "SLOPE");
        public final static Property bubbleWidth = new Property(11, Integer.class, "bubbleWidth", false, "BUBBLE_WIDTH");
        /**
         * Date properties are stored as INTEGER milliseconds from Date.getTime() and rebuilt with
         * new Date(long) when read.
         */
        public final static Property serverUpdatedAt = new Property(12, Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        /**
         * Boolean properties are primitive and stored as 1 or 0 in INTEGER columns.
         */
        public final static Property isDeleted = new Property(13, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property showBubble = new Property(14, boolean.class, "showBubble", false, "SHOW_BUBBLE");
        public final static Property createdAt = new Property(15, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property modifiedAt = new Property(16, Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property serverSyncId = new Property(17, Long.class, "serverSyncId", false, "SERVER_SYNC_ID");
        public final static Property syncStatus = new Property(18, String.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property changeFaceColor = new Property(19, boolean.class, "changeFaceColor", false, "CHANGE_FACE_COLOR");
        public final static Property faceColor = new Property(20, String.class, "faceColor", false, "FACE_COLOR");
        public final static Property faceToneId = new org.greenrobot.greendao.Property(21, Long.class, "faceToneId", false, "FACE_TONE_ID");
        public final static Property accessories = new org.greenrobot.greendao.Property(22, String.class, "accessories", false, "ACCESSORIES");
        public final static Property expressionV2Primary = new org.greenrobot.greendao.Property(23, Long.class, "expressionV2Primary", false, "EXPRESSION_V2_PRIMARY");
        public final static Property expressionV2Secondary = new org.greenrobot.greendao.Property(24, Long.class, "expressionV2Secondary", false, "EXPRESSION_V2_SECONDARY");
        public final static Property actorFaceProperty = new org.greenrobot.greendao.Property(25, String.class, "actorFaceProperty", false, "ACTOR_FACE_PROPERTY");
        public final static Property characterId = new org.greenrobot.greendao.Property(26, Long.class, "characterId", false, "CHARACTER_ID");
        public final static Property templateId = new org.greenrobot.greendao.Property(27, Long.class, "templateId", false, "TEMPLATE_ID");
        public final static Property expressionId = new org.greenrobot.greendao.Property(28, Long.class, "expressionId", false, "EXPRESSION_ID");
        public final static Property actorWig = new org.greenrobot.greendao.Property(29, Long.class, "actorWig", false, "ACTOR_WIG");
        public final static Property actorWigV2 = new org.greenrobot.greendao.Property(30, Long.class, "actorWigV2", false, "ACTOR_WIG_V2");
        public final static Property bobbleHeadId = new org.greenrobot.greendao.Property(31, String.class, "bobbleHeadId", false, "BOBBLE_HEAD_ID");
    }

    /**
     * Kept so attachEntity can hand it to each entity the base class attaches.
     */
    private DaoSession daoSession;

    /**
     * The session goes to the base class and is also stored here because attachEntity needs it.
     */
    public TemplateActorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    
    /**
     * With DEFAULT, SQLite fills 'not_sent' into SYNC_STATUS for every existing row, while
     * SERVER_SYNC_ID starts as NULL. Neither statement is guarded, so a table that already has
     * either column makes this throw to the caller, since SQLite rejects a duplicate column name.
     */
    public static void addSyncColumns(Database db) {
        db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'SERVER_SYNC_ID' INTEGER");
        db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'SYNC_STATUS' TEXT DEFAULT 'not_sent'");
    }
    /**
     * Existing rows get NULL for FACE_TONE_ID; calling this when the column already exists throws
     * to the caller.
     */
    public static void addFaceToneIdColumn(Database db) {
        db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'FACE_TONE_ID' INTEGER" );
    }
    /**
     * CHANGE_FACE_COLOR gets DEFAULT 0, so existing rows read back as false through readEntity's
     * nonzero test; FACE_COLOR starts as NULL.
     */
    public static void addFaceColorColumns(Database db) {
        db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'CHANGE_FACE_COLOR' INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'FACE_COLOR' TEXT" );
    }
    /**
     * All five columns are added inside one try block. A failure on any statement, such as a
     * column that already exists, skips the statements after it, prints the trace and returns
     * normally.
     */
    public static void addActorWigColumns(Database db) {
        try {
            db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'ACTOR_WIG' INTEGER" );
            db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'EXPRESSION_V2_PRIMARY' INTEGER" );
            db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'EXPRESSION_V2_SECONDARY' INTEGER" );
            db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'ACCESSORIES' TEXT" );
            db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'ACTOR_FACE_PROPERTY' TEXT" );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Failure is caught and printed, so a call on a table that already has ACTOR_WIG_V2 returns
     * normally.
     */
    public static void addActorWigV2Column(Database db) {
        try {
            db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'ACTOR_WIG_V2' INTEGER" );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Existing rows get NULL; a duplicate column makes this throw to the caller because nothing
     * catches it.
     */
    public static void addBobbleHeadIdColumn(Database db) {
        db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'BOBBLE_HEAD_ID' INTEGER DEFAULT NULL");
    }

    public static void addActorWigV2ColumnIfMissing(Database db) {
        // Stays true until a schema row names ACTOR_WIG_V2, so true means the column was not
        // found, including when the query fails before that row is reached.
        boolean isEmpty = true;
        // try-with-resources closes the cursor even when the scan throws.
        try (Cursor cursor = db.rawQuery(
            "PRAGMA table_info('TEMPLATE_ACTOR')",
            null
        )) {
            // The CursorWindow(String, long) constructor exists only from API 28, hence the
            // version check; the window is 10 * 1024 * 1024 = 10,485,760 bytes, and other cursors
            // keep their default window.
            if (cursor instanceof SQLiteCursor && Build.VERSION.SDK_INT >= 28) {
                ((SQLiteCursor) cursor).setWindow(new CursorWindow(null, 10 * 1024 * 1024));
            }

            // moveToFirst returns false when there are no rows, in which case isEmpty stays true
            // and the ALTER below runs.
            if (cursor.moveToFirst()) {
                do {
                    String columnName = cursor.getString(1);//Column name at index 1
                    // Matched case-insensitively because SQLite treats identifiers without regard
                    // to case.
                    if (columnName.equalsIgnoreCase("ACTOR_WIG_V2")) {
                        isEmpty = false;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            // A failed scan is logged and control falls through to the ALTER with whatever isEmpty
            // holds; only when logging itself throws does the method return without altering.
            try {
                AppUtils2.logError(TemplateActorDao.class.getSimpleName(), exception);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // If the ALTER fails, for example because a failed scan left isEmpty true while the column
        // exists, the exception is printed and not rethrown.
        try {
            if (isEmpty) {
                db.execSQL("ALTER TABLE 'TEMPLATE_ACTOR' ADD 'ACTOR_WIG_V2' INTEGER");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns creating an existing table into a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates and booleans have no storage type of their own in SQLite and are declared INTEGER,
        // matching how bindValues writes them; NECK_X and NECK_Y are the only columns declared NOT
        // NULL, and AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_ACTOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"NAME\" TEXT," + // 2: name
                "\"FACE_HEIGHT\" INTEGER," + // 3: faceHeight
                "\"NECK_X\" REAL NOT NULL ," + // 4: neckX
                "\"NECK_Y\" REAL NOT NULL ," + // 5: neckY
                "\"BUBBLE_TEXT\" TEXT," + // 6: bubbleText
                "\"BUBBLE_X\" REAL," + // 7: bubbleX
                "\"BUBBLE_Y\" REAL," + // 8: bubbleY
                "\"BUBBLE_SLOPE\" REAL," + // 9: bubbleSlope
                "\"SLOPE\" REAL," + // 10: slope
                "\"BUBBLE_WIDTH\" INTEGER," + // 11: bubbleWidth
                "\"SERVER_UPDATED_AT\" INTEGER," + // 12: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 13: isDeleted
                "\"SHOW_BUBBLE\" INTEGER," + // 14: showBubble
                "\"CREATED_AT\" INTEGER," + // 15: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 16: modifiedAt
                "\"SERVER_SYNC_ID\" INTEGER," + // 17: serverSyncId
                "\"SYNC_STATUS\" TEXT," + // 18: syncStatus
                "\"CHANGE_FACE_COLOR\" INTEGER," + // 19: changeFaceColor
                "\"FACE_COLOR\" TEXT," + // 20: faceColor
                "\"FACE_TONE_ID\" INTEGER," + // 21: faceToneId
                "\"ACCESSORIES\" TEXT," + // 22: accessories
                "\"EXPRESSION_V2_PRIMARY\" INTEGER," + // 23: expressionV2Primary
                "\"EXPRESSION_V2_SECONDARY\" INTEGER," + // 24: expressionV2Secondary
                "\"ACTOR_FACE_PROPERTY\" TEXT," + // 25: actorFaceProperty
                "\"CHARACTER_ID\" INTEGER," + // 26: characterId
                "\"TEMPLATE_ID\" INTEGER," + // 27: templateId
                "\"EXPRESSION_ID\" INTEGER," + // 28: expressionId
                "\"ACTOR_WIG\" INTEGER," + // 29: actorWig
                "\"ACTOR_WIG_V2\" INTEGER," + // 30: actorWigV2
                "\"BOBBLE_HEAD_ID\" INTEGER);"); // 31: bobbleHeadId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_ACTOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateActor entity) {
        // Statements are reused across entities, so clearing first makes every parameter skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are one-based, so each value binds at its Property ordinal plus one: id
            // (ordinal 0) goes to parameter 1 and bobbleHeadId (ordinal 31) to 32. A null id stays
            // NULL, so SQLite assigns a new key on insert.
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer faceHeight = entity.getFaceHeight();
        if (faceHeight != null) {
            // SQLiteStatement has no int binder, so Integer values are unboxed and widened to
            // long.
            stmt.bindLong(4, faceHeight);
        }
        // Primitive floats are always bound, matching the NOT NULL columns; bindDouble widens
        // float to double, and getFloat narrows it back to the same value.
        stmt.bindDouble(5, entity.getNeckX());
        stmt.bindDouble(6, entity.getNeckY());
 
        String bubbleText = entity.getBubbleText();
        if (bubbleText != null) {
            stmt.bindString(7, bubbleText);
        }
 
        Float bubbleX = entity.getBubbleX();
        if (bubbleX != null) {
            stmt.bindDouble(8, bubbleX);
        }
 
        Float bubbleY = entity.getBubbleY();
        if (bubbleY != null) {
            stmt.bindDouble(9, bubbleY);
        }
 
        Float bubbleSlope = entity.getBubbleSlope();
        if (bubbleSlope != null) {
            stmt.bindDouble(10, bubbleSlope);
        }
 
        Float slope = entity.getSlope();
        if (slope != null) {
            stmt.bindDouble(11, slope);
        }
 
        Integer bubbleWidth = entity.getBubbleWidth();
        if (bubbleWidth != null) {
            stmt.bindLong(12, bubbleWidth);
        }
 
        Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            // Stored as milliseconds since the epoch, the same unit readEntity passes to new
            // Date(long).
            stmt.bindLong(13, serverUpdatedAt.getTime());
        }
        // Booleans are always bound as 1 or 0, never NULL.
        stmt.bindLong(14, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(15, entity.getShowBubble() ? 1L: 0L);
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(16, createdAt.getTime());
        }
 
        Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(17, modifiedAt.getTime());
        }
 
        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null) {
            stmt.bindLong(18, serverSyncId);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(19, syncStatus);
        }
        stmt.bindLong(20, entity.getChangeFaceColor() ? 1L: 0L);
 
        String faceColor = entity.getFaceColor();
        if (faceColor != null) {
            stmt.bindString(21, faceColor);
        }
 
        Long faceToneId = entity.getFaceToneId();
        if (faceToneId != null) {
            stmt.bindLong(22, faceToneId);
        }
 
        String accessories = entity.getAccessories();
        if (accessories != null) {
            stmt.bindString(23, accessories);
        }
 
        Long expressionV2Primary = entity.getExpressionV2Primary();
        if (expressionV2Primary != null) {
            stmt.bindLong(24, expressionV2Primary);
        }
 
        Long expressionV2Secondary = entity.getExpressionV2Secondary();
        if (expressionV2Secondary != null) {
            stmt.bindLong(25, expressionV2Secondary);
        }
 
        String actorFaceProperty = entity.getActorFaceProperty();
        if (actorFaceProperty != null) {
            stmt.bindString(26, actorFaceProperty);
        }
 
        Long characterId = entity.getCharacterId();
        if (characterId != null) {
            stmt.bindLong(27, characterId);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(28, templateId);
        }
 
        Long expressionId = entity.getExpressionId();
        if (expressionId != null) {
            stmt.bindLong(29, expressionId);
        }
 
        Long actorWig = entity.getActorWig();
        if (actorWig != null) {
            stmt.bindLong(30, actorWig);
        }
        Long actorWigV2 = entity.getActorWigV2();
        if (actorWigV2 != null) {
            stmt.bindLong(31, actorWigV2);
        }

        Long bobbleHeadId = entity.getBobbleHeadId();
        if (bobbleHeadId != null) {
            stmt.bindLong(32, bobbleHeadId);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateActor entity) {
        // Same mapping as the SQLiteStatement overload, written against greenDAO's
        // DatabaseStatement; the two bodies must stay identical, or rows would be written
        // differently depending on which statement type the base class uses.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer faceHeight = entity.getFaceHeight();
        if (faceHeight != null) {
            stmt.bindLong(4, faceHeight);
        }
        // As in the other overload, neckX and neckY are bound unconditionally because they cannot
        // be null.
        stmt.bindDouble(5, entity.getNeckX());
        stmt.bindDouble(6, entity.getNeckY());
 
        String bubbleText = entity.getBubbleText();
        if (bubbleText != null) {
            stmt.bindString(7, bubbleText);
        }
 
        Float bubbleX = entity.getBubbleX();
        if (bubbleX != null) {
            stmt.bindDouble(8, bubbleX);
        }
 
        Float bubbleY = entity.getBubbleY();
        if (bubbleY != null) {
            stmt.bindDouble(9, bubbleY);
        }
 
        Float bubbleSlope = entity.getBubbleSlope();
        if (bubbleSlope != null) {
            stmt.bindDouble(10, bubbleSlope);
        }
 
        Float slope = entity.getSlope();
        if (slope != null) {
            stmt.bindDouble(11, slope);
        }
 
        Integer bubbleWidth = entity.getBubbleWidth();
        if (bubbleWidth != null) {
            stmt.bindLong(12, bubbleWidth);
        }
 
        Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(13, serverUpdatedAt.getTime());
        }
        // Booleans become 1 or 0 here too, so readEntity's nonzero test restores them.
        stmt.bindLong(14, entity.getIsDeleted() ? 1L: 0L);
        stmt.bindLong(15, entity.getShowBubble() ? 1L: 0L);
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(16, createdAt.getTime());
        }
 
        Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(17, modifiedAt.getTime());
        }
 
        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null) {
            stmt.bindLong(18, serverSyncId);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(19, syncStatus);
        }
        stmt.bindLong(20, entity.getChangeFaceColor() ? 1L: 0L);
 
        String faceColor = entity.getFaceColor();
        if (faceColor != null) {
            stmt.bindString(21, faceColor);
        }
 
        Long faceToneId = entity.getFaceToneId();
        if (faceToneId != null) {
            stmt.bindLong(22, faceToneId);
        }
 
        String accessories = entity.getAccessories();
        if (accessories != null) {
            stmt.bindString(23, accessories);
        }
 
        Long expressionV2Primary = entity.getExpressionV2Primary();
        if (expressionV2Primary != null) {
            stmt.bindLong(24, expressionV2Primary);
        }
 
        Long expressionV2Secondary = entity.getExpressionV2Secondary();
        if (expressionV2Secondary != null) {
            stmt.bindLong(25, expressionV2Secondary);
        }
 
        String actorFaceProperty = entity.getActorFaceProperty();
        if (actorFaceProperty != null) {
            stmt.bindString(26, actorFaceProperty);
        }
 
        Long characterId = entity.getCharacterId();
        if (characterId != null) {
            stmt.bindLong(27, characterId);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(28, templateId);
        }
 
        Long expressionId = entity.getExpressionId();
        if (expressionId != null) {
            stmt.bindLong(29, expressionId);
        }
 
        Long actorWig = entity.getActorWig();
        if (actorWig != null) {
            stmt.bindLong(30, actorWig);
        }
        Long actorWigV2 = entity.getActorWigV2();
        if (actorWigV2 != null) {
            stmt.bindLong(31, actorWigV2);
        }

        // Parameter 32 is the last, one per column of the 32-column table.
        Long bobbleHeadId = entity.getBobbleHeadId();
        if (bobbleHeadId != null) {
            stmt.bindLong(32, bobbleHeadId);
        }
    }

    @Override
    protected final void attachEntity(TemplateActor entity) {
        // The base class registers the entity first, then the entity receives the session kept by
        // the constructor.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row segment starting at offset; a NULL key
        // returns null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TemplateActor readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so column i of the entity is
        // read at offset + i in Properties order; with offset 0, bobbleHeadId comes from column
        // 31. Nullable columns are tested with isNull first because getLong, getInt and getFloat
        // cannot yield null.
        TemplateActor entity = new TemplateActor(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // faceHeight
            cursor.getFloat(offset + 4), // neckX
            cursor.getFloat(offset + 5), // neckY
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bubbleText
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // bubbleX
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // bubbleY
            cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // bubbleSlope
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // slope
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // bubbleWidth
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // serverUpdatedAt
            cursor.getShort(offset + 13) != 0, // isDeleted
            cursor.getShort(offset + 14) != 0, // showBubble
            cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // createdAt
            cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16)), // modifiedAt
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // serverSyncId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // syncStatus
            cursor.getShort(offset + 19) != 0, // changeFaceColor
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // faceColor
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // faceToneId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // accessories
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // expressionV2Primary
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // expressionV2Secondary
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // actorFaceProperty
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // characterId
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // templateId
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // expressionId
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // actorWig
            cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30), // actorWigV2
            cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31) // bobbleHeadId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TemplateActor entity, int offset) {
        // Refills an existing entity in place with the same offsets and null handling as the
        // constructing overload, so any added column must be added to both readEntity methods.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); //id
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1)); //serverId
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); //name
        entity.setFaceHeight(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3)); //faceHeight
        // neckX and neckY skip the isNull test since their columns are NOT NULL.
        entity.setNeckX(cursor.getFloat(offset + 4)); //neckX
        entity.setNeckY(cursor.getFloat(offset + 5)); //neckY
        entity.setBubbleText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)); //bubbleText
        entity.setBubbleX(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7)); //bubbleX
        entity.setBubbleY(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8)); //bubbleY
        entity.setBubbleSlope(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9)); //bubbleSlope
        entity.setSlope(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10)); //slope
        entity.setBubbleWidth(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11)); //bubbleWidth
        entity.setServerUpdatedAt(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12))); //serverUpdatedAt
        // Any nonzero stored value decodes as true.
        entity.setIsDeleted(cursor.getShort(offset + 13) != 0); //isDeleted
        entity.setShowBubble(cursor.getShort(offset + 14) != 0); //showBubble
        entity.setCreatedAt(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15))); //createdAt
        entity.setModifiedAt(cursor.isNull(offset + 16) ? null : new Date(cursor.getLong(offset + 16))); //modifiedAt
        entity.setServerSyncId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17)); //serverSyncId
        entity.setSyncStatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18)); //syncStatus
        entity.setChangeFaceColor(cursor.getShort(offset + 19) != 0); //changeFaceColor
        entity.setFaceColor(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20)); //faceColor
        entity.setFaceToneId(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21)); //faceToneId
        entity.setAccessories(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22)); //accessories
        entity.setExpressionV2Primary(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23)); //expressionV2Primary
        entity.setExpressionV2Secondary(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24)); //expressionV2Secondary
        entity.setActorFaceProperty(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25)); //actorFaceProperty
        entity.setCharacterId(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26)); //characterId
        entity.setTemplateId(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27)); //templateId
        entity.setExpressionId(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28)); //expressionId
        entity.setActorWig(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29)); //actorWig
        entity.setActorWigV2(cursor.isNull(offset + 30) ? null : cursor.getLong(offset + 30)); //actorWigV2
        entity.setBobbleHeadId(cursor.isNull(offset + 31) ? null : cursor.getLong(offset + 31)); //bobbleHeadId
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TemplateActor entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id SQLite returns after insert equals
        // _id, so an entity inserted with a null id comes back holding its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TemplateActor entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateActor entity) {
        // An entity with a null id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares TemplateActor entities mutable to the base class, consistent with
        // updateKeyAfterInsert and readEntity writing into existing instances.
        return true;
    }
    
}
