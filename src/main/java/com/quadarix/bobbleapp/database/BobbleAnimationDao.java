/*
 * Maps BobbleAnimation objects to rows of the BOBBLE_ANIMATION SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the bind indexes in both
 * bindValues overloads and the cursor offsets in readEntity all describe the same fourteen columns
 * in the same order. Writes go through bindValues, reads go through the readEntity methods, and
 * updateKeyAfterInsert copies the new row id back to the entity. Static helpers create and drop
 * the table and add later columns with ALTER TABLE, and two raw queries check a pack for
 * translated text and fetch random rows.
 */
package com.quadarix.bobbleapp.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.util.DebugLog;

/**
 * DAO for table "BOBBLE_ANIMATION".
 */
public class BobbleAnimationDao extends AbstractDao<BobbleAnimation, Long> {

    /**
     * Also spliced directly into the raw SELECT strings of hasTranslatedTextForPack and
     * getRandomAnimations, so it must match the name used in createTable.
     */
    public static final String TABLENAME = "BOBBLE_ANIMATION";
    /**
     * Session passed in at construction; attachEntity hands it to each entity the base class
     * attaches.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity BobbleAnimation.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal. It equals the column position in
         * createTable, the bind index minus one in bindValues and the cursor offset in readEntity,
         * so reordering or inserting a property means changing all four places together. Only id
         * is the primary key, and its primitive long type means it can never be null.
         */
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property priority = new Property(1, Integer.class, "priority", false, "PRIORITY");
        public final static Property gender = new Property(2, String.class, "gender", false, "GENDER");
        public final static Property info = new Property(3, String.class, "info", false, "INFO");
        public final static Property waterMark = new Property(4, String.class, "waterMark", false, "WATER_MARK");
        public final static Property shareText = new Property(5, String.class, "shareText", false, "SHARE_TEXT");
        /**
         * Field and column names differ here and for otfTextTranslations, so queries must use the
         * column name, as hasTranslatedTextForPack does through columnName.
         */
        public static final Property animationTranslatedText = new Property(6, String.class, "animationTranslatedText", false, "ANIMATION_TRANSLATED_OTF_TEXT");
        public static final Property isDeleted = new Property(7, boolean.class, "isDeleted", false, "IS_DELETED");
        public static final Property bobbleAnimationPackId = new Property(8, Long.class, "bobbleAnimationPackId", false, "BOBBLE_ANIMATION_PACK_ID");
        public static final Property otfTextTranslations = new Property(9, String.class, "otfTextTranslations", false, "ANIMATION_OTF_TEXT_TRANSLATIONS");
        public static final Property bobbleType = new Property(10, Long.class, "bobbleType", false, "BOBBLE_TYPE");
        public static final Property headTypeUsed = new Property(11, Long.class, "headTypeUsed", false, "HEAD_TYPE_USED");
        public static final Property impressionTrackers = new Property(12, String.class, "impressionTrackers", false, "IMPRESSION_TRACKERS");
        public static final Property shareTrackers = new Property(13, String.class, "shareTrackers", false, "SHARE_TRACKERS");
    }


    public BobbleAnimationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeat call
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Creates the full current schema in one step, so a fresh database already has every
        // column that the ALTER helpers below add to older tables. ID is INTEGER PRIMARY KEY,
        // which SQLite treats as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"BOBBLE_ANIMATION\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PRIORITY\" INTEGER," + // 1: priority
                "\"GENDER\" TEXT," + // 2: gender
                "\"INFO\" TEXT," + // 3: info
                "\"WATER_MARK\" TEXT," + // 4: waterMark
                "\"SHARE_TEXT\" TEXT," + // 5: shareText
                "\"ANIMATION_TRANSLATED_OTF_TEXT\" TEXT," + // 6: animationTranslatedText
                "\"IS_DELETED\" INTEGER," + // 7: isDeleted
                "\"BOBBLE_ANIMATION_PACK_ID\" INTEGER," + // 8: bobbleAnimationPackId
                "\"ANIMATION_OTF_TEXT_TRANSLATIONS\" TEXT," + // 9: otfTextTranslations
                "\"BOBBLE_TYPE\" INTEGER," + // 10: bobbleType
                "\"HEAD_TYPE_USED\" INTEGER," + // 11: headTypeUsed
                "\"IMPRESSION_TRACKERS\" TEXT," + // 12: impressionTrackers
                "\"SHARE_TRACKERS\" TEXT);");
    }

    public static void addAnimationTranslatedOtfTextColumn(Database db) {
        // Any failure, such as SQLite rejecting a duplicate column name when the column already
        // exists, is printed and swallowed, so the upgrade carries on. The next two helpers handle
        // errors the same way.
        try {
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION' ADD 'ANIMATION_TRANSLATED_OTF_TEXT' TEXT");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static void addIsDeletedColumn(Database db) {
        try {
            // DEFAULT 0 gives rows that existed before the column was added the value 0, which
            // readEntity turns into isDeleted false. createTable declares no default, but
            // bindValues always binds this column.
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION' ADD 'IS_DELETED' INTEGER  DEFAULT 0");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static void addOtfTextTranslationsColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION' ADD 'ANIMATION_OTF_TEXT_TRANSLATIONS' TEXT");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public static void addBobbleTypeAndHeadTypeUsedColumns(Database db) {
        // Nothing is caught here, so a failure, including adding a column that already exists,
        // propagates to the caller. The two columns are added in separate statements.
        db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION' ADD 'BOBBLE_TYPE' INTEGER");
        db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION' ADD 'HEAD_TYPE_USED' INTEGER");
    }

    public static void addTrackerColumns(Database db) {
        // Also uncaught, and again two separate statements, so IMPRESSION_TRACKERS can be present
        // without SHARE_TRACKERS if the second statement fails.
        db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION' ADD 'IMPRESSION_TRACKERS' TEXT");
        db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION' ADD 'SHARE_TRACKERS' TEXT");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that doesn't exist raises an error from SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOBBLE_ANIMATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BobbleAnimation entity) {
        // greenDAO reuses compiled statements, and a null field below is skipped rather than
        // bound. clearBindings resets every parameter to NULL, so that field is stored as NULL
        // instead of the previous entity's value.
        stmt.clearBindings();

        // Bind indexes are one-based, so each one is the Property ordinal plus one. For example,
        // shareText has ordinal 5 and binds at 6.
        stmt.bindLong(1, entity.getBobbleAnimationId());

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(2, priority);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }

        // WATER_MARK is filled from getName and SHARE_TEXT from getShareUrl. readEntity restores
        // them through setName and setShareUrl, so each pair must change together.
        String waterMark = entity.getName();
        if (waterMark != null) {
            stmt.bindString(5, waterMark);
        }

        String shareText = entity.getShareUrl();
        if (shareText != null) {
            stmt.bindString(6, shareText);
        }
        String animationTranslatedText = entity.getTranslatedOtfText();
        if (animationTranslatedText != null) {
            stmt.bindString(7, animationTranslatedText);
        }
        // isDeleted is a primitive flag, so it is always bound as 1 or 0 and never left NULL.
        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);
        Long bobbleAnimationPackId = entity.getPackId();
        if (bobbleAnimationPackId != null) {
            stmt.bindLong(9, bobbleAnimationPackId);
        }
        String otfTextTranslations = entity.getOtfTextTranslations();
        if (otfTextTranslations != null) {
            stmt.bindString(10, otfTextTranslations);
        }
        Long bobbleType = entity.getBobbleType();
        if (bobbleType != null) {
            stmt.bindLong(11, bobbleType);
        }
        // HEAD_TYPE_USED takes getViewCount, matched by setViewCount in both read paths.
        Long headTypeUsed = entity.getViewCount();
        if (headTypeUsed != null) {
            stmt.bindLong(12, headTypeUsed);
        }
        String impressionTrackers = entity.getImpressionTrackers();
        if (impressionTrackers != null) {
            stmt.bindString(13, impressionTrackers);
        }
        String shareTrackers = entity.getShareTrackers();
        if (shareTrackers != null) {
            stmt.bindString(14, shareTrackers);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BobbleAnimation entity) {
        // Mirror of the SQLiteStatement overload for greenDAO's Database abstraction. The base
        // class may call either one, so any change to one must be made the same way in the other.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getBobbleAnimationId());

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(2, priority);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(3, gender);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(4, info);
        }

        String waterMark = entity.getName();
        if (waterMark != null) {
            stmt.bindString(5, waterMark);
        }

        String shareText = entity.getShareUrl();
        if (shareText != null) {
            stmt.bindString(6, shareText);
        }

        String animationTranslatedText = entity.getTranslatedOtfText();
        if (animationTranslatedText != null) {
            stmt.bindString(7, animationTranslatedText);
        }

        stmt.bindLong(8, entity.isDeleted() ? 1L : 0L);

        Long bobbleAnimationPackId = entity.getPackId();
        if (bobbleAnimationPackId != null) {
            stmt.bindLong(9, bobbleAnimationPackId);
        }
        String otfTextTranslations = entity.getOtfTextTranslations();
        if (otfTextTranslations != null) {
            stmt.bindString(10, otfTextTranslations);
        }
        Long bobbleType = entity.getBobbleType();
        if (bobbleType != null) {
            stmt.bindLong(11, bobbleType);
        }
        Long headTypeUsed = entity.getViewCount();
        if (headTypeUsed != null) {
            stmt.bindLong(12, headTypeUsed);
        }
        String impressionTrackers = entity.getImpressionTrackers();
        if (impressionTrackers != null) {
            stmt.bindString(13, impressionTrackers);
        }
        String shareTrackers = entity.getShareTrackers();
        if (shareTrackers != null) {
            stmt.bindString(14, shareTrackers);
        }
    }

    /**
     * Returns true when at least one row of the given pack has a translated OTF text that is
     * neither NULL nor the empty string. Both values are bound as strings through the two ?
     * placeholders, with the pack id passed as its decimal text, so 42 becomes "42".
     */
    public boolean hasTranslatedTextForPack(long bobbleAnimationPackId) {
        String condition = Properties.animationTranslatedText.columnName;
        String selection = "WHERE " + condition + " IS NOT NULL AND " + condition + " != ? AND BOBBLE_ANIMATION_PACK_ID = ?";
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLENAME + " " + selection, new String[]{"", bobbleAnimationPackId + ""})) {
            // moveToFirst is true exactly when the query matched a row, so no column values need
            // to be read.
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * packId is inserted verbatim between the table name and ORDER BY, so it must be a SQL
     * fragment such as a WHERE clause, or empty. Its ? placeholders are filled from orderByArgs.
     * For example, packId "WHERE BOBBLE_ANIMATION_PACK_ID = ?" with limit 5 and args {"7"} returns
     * up to five random rows of that pack.
     */
    public List<BobbleAnimation> getRandomAnimations(String packId, int limit, String... orderByArgs) {
        List<BobbleAnimation> bobbleAnimations = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLENAME + " " + packId + " ORDER BY RANDOM() LIMIT " + limit, orderByArgs)) {
            if (cursor.moveToFirst()) {
                do {
                    BobbleAnimation bobbleAnimation = new BobbleAnimation();
                    // Columns are looked up by name rather than by ordinal, so their order in
                    // createTable doesn't matter here. PRIORITY, BOBBLE_ANIMATION_PACK_ID,
                    // BOBBLE_TYPE and HEAD_TYPE_USED are read with primitive getters, so these
                    // fields are set without an isNull check.
                    bobbleAnimation.setBobbleAnimationId(cursor.getLong(cursor.getColumnIndex("ID")));
                    bobbleAnimation.setGender(cursor.getString(cursor.getColumnIndex("GENDER")));
                    bobbleAnimation.setInfo(cursor.getString(cursor.getColumnIndex("INFO")));
                    bobbleAnimation.setPriority(cursor.getInt(cursor.getColumnIndex("PRIORITY")));
                    bobbleAnimation.setShareUrl(cursor.getString(cursor.getColumnIndex("SHARE_TEXT")));
                    bobbleAnimation.setTranslatedOtfText(cursor.getString(cursor.getColumnIndex("ANIMATION_TRANSLATED_OTF_TEXT")));
                    bobbleAnimation.setName(cursor.getString(cursor.getColumnIndex("WATER_MARK")));
                    bobbleAnimation.setPackId(cursor.getLong(cursor.getColumnIndex("BOBBLE_ANIMATION_PACK_ID")));
                    bobbleAnimation.setOtfTextTranslations((cursor.getString(cursor.getColumnIndex("ANIMATION_OTF_TEXT_TRANSLATIONS"))));
                    bobbleAnimation.setBobbleType((cursor.getLong(cursor.getColumnIndex("BOBBLE_TYPE"))));
                    bobbleAnimation.setViewCount((cursor.getLong(cursor.getColumnIndex("HEAD_TYPE_USED"))));
                    bobbleAnimations.add(bobbleAnimation);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            // The caught exception becomes the cause of the RuntimeException, so its stack trace
            // is kept for the caller.
            DebugLog.logVerbose("getRandomAnimations query failed");
            throw new RuntimeException(e);
        }
        // Any exception is passed on to the caller, so a returned list is always the full result.
        return bobbleAnimations;
    }

    @Override
    protected final void attachEntity(BobbleAnimation entity) {
        // The base attach runs first, then the entity receives the session held in daoSession.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long getKey(BobbleAnimation entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getBobbleAnimationId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BobbleAnimation entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, so the base class treats these entities as modifiable in
        // place, which updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

    @Override
    public BobbleAnimation readEntity(Cursor cursor, int offset) {
        // offset is the cursor column holding ID, which lets the base class read this entity from
        // a wider row. Each value is read at offset plus the Property ordinal, so with offset 3
        // GENDER comes from column 5. Nullable columns become null through isNull, while ID and
        // isDeleted use primitive reads.
        BobbleAnimation entity = new BobbleAnimation(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // priority
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gender
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // info
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // waterMark
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shareText
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // animationTranslatedText
                cursor.getShort(offset + 7) != 0, // isDeleted
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // bobbleAnimationPackId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // otfTextTranslations
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // bobbleType
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // headTypeUsed
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // impressionTrackers
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // shareTrackers
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BobbleAnimation entity, int offset) {
        // Refills an existing instance using the same offset arithmetic and getter–setter pairing
        // as the constructor path above.
        entity.setBobbleAnimationId(cursor.getLong(offset + 0));
        entity.setPriority(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGender(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShareUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTranslatedOtfText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort(...) != 0 turns the stored 1 or 0 back into the boolean flag.
        entity.setDeleted(cursor.getShort(offset + 7) != 0);
        entity.setPackId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setOtfTextTranslations((cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)));
        entity.setBobbleType((cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10)));
        entity.setViewCount((cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11)));
        entity.setImpressionTrackers((cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)));
        entity.setShareTrackers((cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's slice, so it follows the same offset rule as
        // readEntity.
        return cursor.getLong(offset + 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BobbleAnimation entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Because ID is INTEGER PRIMARY KEY it
        // equals the new ID, and writing it back keeps the entity's key in step with its row.
        entity.setBobbleAnimationId(rowId);

        return rowId;
    }
}
