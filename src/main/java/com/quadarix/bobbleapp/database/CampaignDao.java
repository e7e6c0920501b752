/*
 * Maps rows of the CAMPAIGN SQLite table to ItemDetails objects for greenDAO, which calls these
 * hooks when it inserts, updates and loads entities. createTable defines all 17 columns, and the
 * three ALTER helpers add later columns to older databases. bindValues writes an entity into
 * statement slots 1 to 17, and readEntity reads cursor columns offset+0 to offset+16 in the same
 * order. The Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor
 * offsets must therefore stay aligned. CAMPAIGN_ID is both the primary key and the ItemDetails id,
 * and it is written back onto the entity after an insert.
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
 * DAO for table "CAMPAIGN".
 */
public class CampaignDao extends AbstractDao<ItemDetails, Long> {

    /**
     * The DAO config uses this name, but createTable, dropTable and the ALTER helpers spell the
     * table name out literally, so renaming the table means changing all of them as well as this
     * constant.
     */
    public static final String TABLENAME = "CAMPAIGN";

    /**
     * Column properties of table "CAMPAIGN".
     */
    public static class Properties {
        /**
         * Ordinals 0 to 16 are the column positions that readEntity relies on, and each bind index
         * in bindValues is the ordinal plus one. campaignId is the only primary-key property and
         * maps to the NOT NULL INTEGER PRIMARY KEY column.
         */
        public final static Property campaignId = new Property(0, long.class, "campaignId", true, "CAMPAIGN_ID");
        public final static Property intentType = new Property(1, java.lang.String.class, "intentType", false, "INTENT_TYPE");
        public final static Property campaignName = new Property(2, java.lang.String.class, "campaignName", false, "CAMPAIGN_NAME");
        public final static Property iconUrl = new Property(3, java.lang.String.class, "iconURL", false, "ICON_URL");
        public final static Property text = new Property(4, java.lang.String.class, "text", false, "TEXT");
        public final static Property confidence = new Property(5, java.lang.String.class, "confidence", false, "CONFIDENCE");
        public final static Property displayWhitelistPackages = new Property(6, java.lang.String.class, "displayWhitelistPackages", false, "DISPLAY_WHITELIST_PACKAGES");
        public final static Property displayBlacklistPackages = new Property(7, java.lang.String.class, "displayBlacklistPackages", false, "DISPLAY_BLACKLIST_PACKAGES");
        public final static Property keywords = new Property(8, java.lang.String.class, "keywords", false, "KEYWORDS");
        public final static Property distributionWeight = new Property(9, java.lang.Float.class, "distributionWeight", false, "DISTRIBUTION_WEIGHT");
        public final static Property coolingInterval = new Property(10, java.lang.Integer.class, "coolingInterval", false, "COOLING_INTERVAL");
        public final static Property displayInterval = new Property(11, java.lang.Integer.class, "displayInterval", false, "DISPLAY_INTERVAL");
        public final static Property actions = new Property(12, java.lang.String.class, "actions", false, "ACTIONS");
        public final static Property behaviour = new Property(13, java.lang.String.class, "behaviour", false, "BEHAVIOUR");
        /**
         * The column names INTENTBGCOLOR and INTENTTEXTCOLOR do not follow their property names,
         * so hand-written SQL must use the column names shown here, not the property names.
         */
        public final static Property backgroundColor = new Property(14, java.lang.String.class, "backgroundColor", false, "INTENTBGCOLOR");
        public final static Property textColor = new Property(15, java.lang.String.class, "textColor", false, "INTENTTEXTCOLOR");
        public final static Property texts = new Property(16, java.lang.String.class, "texts", false, "TEXTS");
    }


    public CampaignDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CAMPAIGN" (...),
        // and on an existing table it does nothing. With false, an existing table makes SQLite
        // reject the statement and execSQL throws.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The columns are listed in Property ordinal order. The nullable Float weight is stored as
        // REAL and both Integer intervals as INTEGER. Declaring CAMPAIGN_ID as INTEGER PRIMARY KEY
        // makes it SQLite's rowid, which updateKeyAfterInsert relies on.
        db.execSQL("CREATE TABLE " + constraint + "\"CAMPAIGN\" (" +
                "\"CAMPAIGN_ID\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"INTENT_TYPE\" TEXT," +
                "\"CAMPAIGN_NAME\" TEXT," +
                "\"ICON_URL\" TEXT," +
                "\"TEXT\" TEXT," +
                "\"CONFIDENCE\" TEXT," +
                "\"DISPLAY_WHITELIST_PACKAGES\" TEXT," +
                "\"DISPLAY_BLACKLIST_PACKAGES\" TEXT," +
                "\"KEYWORDS\" TEXT," +
                "\"DISTRIBUTION_WEIGHT\" REAL," +
                "\"COOLING_INTERVAL\" INTEGER," +
                "\"DISPLAY_INTERVAL\" INTEGER," +
                "\"ACTIONS\" TEXT," +
                "\"BEHAVIOUR\" TEXT," +
                "\"INTENTBGCOLOR\" TEXT," +
                "\"INTENTTEXTCOLOR\" TEXT," +
                "\"TEXTS\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "CAMPAIGN", which succeeds even
        // when the table is absent; with false, an absent table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMPAIGN\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity into the platform SQLiteStatement for an insert or update. The
     * DatabaseStatement overload below binds the same getters to the same indexes, so any column
     * change has to be made in both methods.
     */
    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, ItemDetails entity) {
        // The statement object is reused across entities. Clearing it first means a column whose
        // value is null stays unbound, and SQLite stores it as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        // The id is bound unconditionally, unlike every other column, because CAMPAIGN_ID is
        // declared NOT NULL.
        stmt.bindLong(1, entity.getId());

        // Slots follow column order, not getter names: INTENT_TYPE takes getTitle, CAMPAIGN_NAME
        // takes getDescription, and so on down to TEXTS, which takes getLanguage. readEntity
        // reverses exactly this mapping through the ItemDetails constructor and its setters.
        String intentType = entity.getTitle();
        if (intentType != null) {
            stmt.bindString(2, intentType);
        }

        String campaignName = entity.getDescription();
        if (campaignName != null) {
            stmt.bindString(3, campaignName);
        }

        String iconUrl = entity.getThumbnailUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }

        String text = entity.getImageUrl();
        if (text != null) {
            stmt.bindString(5, text);
        }

        String confidence = entity.getPreviewUrl();
        if (confidence != null) {
            stmt.bindString(6, confidence);
        }

        String displayWhitelistPackages = entity.getShareUrl();
        if (displayWhitelistPackages != null) {
            stmt.bindString(7, displayWhitelistPackages);
        }

        String displayBlacklistPackages = entity.getIconUrl();
        if (displayBlacklistPackages != null) {
            stmt.bindString(8, displayBlacklistPackages);
        }

        String keywords = entity.getBannerUrl();
        if (keywords != null) {
            stmt.bindString(9, keywords);
        }

        // The Float is widened to a double for bindDouble. For example, 0.25f is stored as REAL
        // 0.25 and comes back through cursor.getFloat in readEntity.
        Float distributionWeight = entity.getRating();
        if (distributionWeight != null) {
            stmt.bindDouble(10, distributionWeight);
        }

        // Both Integer values are widened to long for bindLong, and a null leaves the column NULL.
        Integer coolingInterval = entity.getSortOrder();
        if (coolingInterval != null) {
            stmt.bindLong(11, coolingInterval);
        }

        Integer displayInterval = entity.getUsageCount();
        if (displayInterval != null) {
            stmt.bindLong(12, displayInterval);
        }

        String actions = entity.getCategory();
        if (actions != null) {
            stmt.bindString(13, actions);
        }

        String behaviour = entity.getTag();
        if (behaviour != null) {
            stmt.bindString(14, behaviour);
        }

        String backgroundColor = entity.getAuthor();
        if (backgroundColor != null) {
            stmt.bindString(15, backgroundColor);
        }

        String textColor = entity.getLicense();
        if (textColor != null) {
            stmt.bindString(16, textColor);
        }

        String texts = entity.getLanguage();
        if (texts != null) {
            stmt.bindString(17, texts);
        }

    }

    /**
     * Performs the same binding as the SQLiteStatement overload, through greenDAO's Database
     * abstraction.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemDetails entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String intentType = entity.getTitle();
        if (intentType != null) {
            stmt.bindString(2, intentType);
        }

        String campaignName = entity.getDescription();
        if (campaignName != null) {
            stmt.bindString(3, campaignName);
        }

        String iconUrl = entity.getThumbnailUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }

        String text = entity.getImageUrl();
        if (text != null) {
            stmt.bindString(5, text);
        }

        String confidence = entity.getPreviewUrl();
        if (confidence != null) {
            stmt.bindString(6, confidence);
        }

        String displayWhitelistPackages = entity.getShareUrl();
        if (displayWhitelistPackages != null) {
            stmt.bindString(7, displayWhitelistPackages);
        }

        String displayBlacklistPackages = entity.getIconUrl();
        if (displayBlacklistPackages != null) {
            stmt.bindString(8, displayBlacklistPackages);
        }

        String keywords = entity.getBannerUrl();
        if (keywords != null) {
            stmt.bindString(9, keywords);
        }

        Float distributionWeight = entity.getRating();
        if (distributionWeight != null) {
            stmt.bindDouble(10, distributionWeight);
        }

        Integer coolingInterval = entity.getSortOrder();
        if (coolingInterval != null) {
            stmt.bindLong(11, coolingInterval);
        }

        Integer displayInterval = entity.getUsageCount();
        if (displayInterval != null) {
            stmt.bindLong(12, displayInterval);
        }

        String actions = entity.getCategory();
        if (actions != null) {
            stmt.bindString(13, actions);
        }

        String behaviour = entity.getTag();
        if (behaviour != null) {
            stmt.bindString(14, behaviour);
        }

        String backgroundColor = entity.getAuthor();
        if (backgroundColor != null) {
            stmt.bindString(15, backgroundColor);
        }

        String textColor = entity.getLicense();
        if(textColor != null){
            stmt.bindString(16,textColor);
        }

        String texts = entity.getLanguage();
        if (texts != null) {
            stmt.bindString(17, texts);
        }

    }

    /**
     * Called after an insert with the new rowid. Because CAMPAIGN_ID is INTEGER PRIMARY KEY, the
     * rowid is the key, so it is stored on the entity and returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ItemDetails entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null only when the entity itself is null; otherwise it returns the entity's current
     * id.
     */
    @Override
    public Long getKey(ItemDetails entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws, so no code path may depend on hasKey for ItemDetails.
     */
    @Override
    public boolean hasKey(ItemDetails entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true allows greenDAO to run updates against existing ItemDetails rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the row starting at the given offset, which is nonzero when the
     * cursor carries other columns first. Each nullable column is tested with isNull before it is
     * read, because getInt or getFloat on a NULL would return 0 rather than null. For example,
     * with offset 0 and a NULL DISTRIBUTION_WEIGHT, the tenth argument is null, not 0.0f.
     */
    @Override
    public ItemDetails readEntity(android.database.Cursor cursor, int offset) {
        ItemDetails entity = new ItemDetails( //
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16)
        );
        return entity;
    }

    /**
     * Refreshes an existing instance in place, using the same column-to-field order as the
     * constructor call above. The id column is read without an isNull check because it is NOT
     * NULL.
     */
    @Override
    public void readEntity(android.database.Cursor cursor, ItemDetails entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPreviewUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShareUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIconUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBannerUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRating(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setSortOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUsageCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCategory(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuthor(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLicense(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLanguage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));

    }

    /**
     * The key is always the first column of the entity's block, CAMPAIGN_ID.
     */
    @Override
    public Long readKey(android.database.Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }
    /**
     * Upgrade step for databases created before BEHAVIOUR existed. If the column already exists,
     * SQLite rejects the ALTER, and the exception is only printed, so calling this again does not
     * stop the caller.
     */
    public static void addBehaviourColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CAMPAIGN' ADD 'BEHAVIOUR' TEXT");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Adds the two colour columns one after the other. If the first ALTER throws, for instance
     * because INTENTBGCOLOR already exists, the second ALTER is not attempted.
     */
    public static void addIntentColorColumns(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CAMPAIGN' ADD 'INTENTBGCOLOR' TEXT");
            db.execSQL("ALTER TABLE 'CAMPAIGN' ADD 'INTENTTEXTCOLOR' TEXT");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Uses the same catch-and-print pattern for TEXTS. The new column is nullable TEXT, so rows
     * that existed before the upgrade read back null for it.
     */
    public static void addTextsColumn(Database db) {
        try {
            db.execSQL("ALTER TABLE 'CAMPAIGN' ADD 'TEXTS' TEXT");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
