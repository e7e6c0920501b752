/*
 * Maps BobbleAnimationPack entities to and from the BOBBLE_ANIMATION_PACK table for greenDAO's
 * AbstractDao base. The base calls bindValues to write a row, readKey and readEntity to read one,
 * and updateKeyAfterInsert, getKey, hasKey and isEntityUpdateable to handle the primary key. The
 * Properties ordinals, the bind indexes and the cursor offsets all follow one column order, so
 * ordinal n is bound at index n+1 and read at offset+n. Static helpers create and drop the table
 * and add single columns to a table that lacks them. Each ALTER leaves existing rows with that
 * column's default or NULL.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BobbleAnimationPackDao extends AbstractDao<BobbleAnimationPack, Long> {

    /**
     * Table name; the SQL strings below spell it out again rather than use this constant, so a
     * rename must change them too.
     */
    public static final String TABLENAME = "BOBBLE_ANIMATION_PACK";

    /**
     * Column metadata for query building: each Property holds its ordinal, Java type, field name,
     * a primary-key flag and the column name, and only id is flagged as the key.
     */
    public static class Properties{
        public final static Property id = new Property(0, long.class, "id", true, "ID");
        public final static Property imageUrl = new Property(1, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(2, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property bannerImageUrl = new Property(3, String.class, "bannerImageUrl", false, "BANNER_IMAGE_URL");
        public final static Property genderType = new Property(4, String.class, "genderType", false, "GENDER_TYPE");
        /**
         * priority is an Integer so it can map to a NULL cell, while currentVersion below is a
         * primitive int whose column is NOT NULL.
         */
        public final static Property priority = new Property(5, Integer.class, "priority", false, "PRIORITY");
        public final static Property currentVersion = new Property(6, int.class, "currentVersion", false, "CURRENT_VERSION");
        /**
         * displayAt is kept as a Date's epoch milliseconds in an INTEGER column, as bindValues and
         * readEntity show.
         */
        public final static Property displayAt = new Property(7, Date.class, "displayAt", false, "DISPLAY_AT");
        public final static Property packUpdateAvailable = new Property(8, boolean.class, "packUpdateAvailable", false, "PACK_UPDATE_AVAILABLE");
        public final static Property bobbleAnimationPackDownloadType = new Property(9, String.class, "bobbleAnimationPackDownloadType", false, "BOBBLE_ANIMATION_PACK_DOWNLOAD_TYPE");
        public final static Property showRetentionPack = new Property(10, boolean.class, "showRetentionPack", false, "SHOW_RETENTION_PACK");
        public final static Property name = new Property(11, String.class, "name", false, "NAME");
        public final static Property orderingType = new Property(12, String.class, "orderingType", false, "ORDERING_TYPE");
        public final static Property useMascotHead = new Property(13, boolean.class, "useMascotHead", false, "USE_MASCOT_HEAD");
    }

    public BobbleAnimationPackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A fresh table gets all fourteen columns here at once, so the add...Column helpers below
        // matter only for a table that lacks those columns.
        db.execSQL("CREATE TABLE " + constraint + "\"BOBBLE_ANIMATION_PACK\" (" + // NOSONAR
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // NOSONAR
                "\"IMAGE_URL\" TEXT," + // NOSONAR
                "\"LOCAL_IMAGE\" TEXT," + // NOSONAR
                "\"BANNER_IMAGE_URL\" TEXT," + // NOSONAR
                "\"GENDER_TYPE\" TEXT," + // NOSONAR
                "\"PRIORITY\" INTEGER," + // NOSONAR
                "\"CURRENT_VERSION\" INTEGER NOT NULL ," + // NOSONAR
                "\"DISPLAY_AT\" INTEGER," + // NOSONAR
                "\"PACK_UPDATE_AVAILABLE\" INTEGER NOT NULL ," + // NOSONAR
                "\"BOBBLE_ANIMATION_PACK_DOWNLOAD_TYPE\" TEXT NOT NULL ," + // NOSONAR
                "\"SHOW_RETENTION_PACK\" INTEGER NOT NULL ," + // NOSONAR
                "\"NAME\" TEXT," + // NOSONAR
                "\"ORDERING_TYPE\" TEXT," + // NOSONAR
                "\"USE_MASCOT_HEAD\" INTEGER NOT NULL);"); // NOSONAR
    }

    /** Adds PACK_UPDATE_AVAILABLE and BOBBLE_ANIMATION_PACK_DOWNLOAD_TYPE columns to an existing table */
    public static void addPackUpdateAvailableColumns(Database db){
        // Both ALTERs share one try block, so if the first fails, for example because
        // PACK_UPDATE_AVAILABLE already exists, the second is skipped; the failure is printed and
        // not rethrown.
        try {
            // DEFAULT 0 makes existing rows read back as false through getShort(...) != 0.
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION_PACK' ADD 'PACK_UPDATE_AVAILABLE' INTEGER DEFAULT 0");
            // No default is given, so existing rows hold NULL in this column.
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION_PACK' ADD 'BOBBLE_ANIMATION_PACK_DOWNLOAD_TYPE' TEXT");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** Adds SHOW_RETENTION_PACK column to an existing table */
    public static void addShowRetentionPackColumn(Database db){
        // The failure is swallowed, so running this on a table that already has the column only
        // prints a stack trace.
        try {
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION_PACK' ADD 'SHOW_RETENTION_PACK' INTEGER DEFAULT 0");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** Adds NAME column to an existing table */
    public static void addNameColumn(Database db){
        // Existing rows get a NULL NAME, which readEntity turns into a null name; failures are
        // printed, not rethrown.
        try {
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION_PACK' ADD 'NAME' TEXT");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** Adds ORDERING_TYPE column to an existing table */
    public static void addOrderingTypeColumn(Database db){
        try {
            // Existing rows get a NULL ORDERING_TYPE, read back as null.
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION_PACK' ADD 'ORDERING_TYPE' TEXT");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /** Adds USE_MASCOT_HEAD column to an existing table */
    public static void addUseMascotHeadColumn(Database db){
        // This catches only android.database.SQLException, so any other runtime exception from
        // execSQL reaches the caller; DEFAULT 1 makes existing rows read back as true.
        try {
            db.execSQL("ALTER TABLE 'BOBBLE_ANIMATION_PACK' ADD 'USE_MASCOT_HEAD' INTEGER DEFAULT 1");
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS, which does not fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOBBLE_ANIMATION_PACK\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity's fields into a prepared statement in column order. clearBindings comes
     * first because nullable fields are skipped rather than bound; without it, a value bound for
     * the previous entity would stay at that index and be written again.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BobbleAnimationPack entity) {
        stmt.clearBindings();

        // The key is a primitive long and is always bound, so the row is stored under the entity's
        // own ID rather than one chosen by SQLite.
        stmt.bindLong(1, entity.getBobbleAnimationPackId());

        // Each nullable field is bound only when non-null; an unbound index stays NULL after
        // clearBindings, and the readers map that NULL back to null.
        String iconImage = entity.getIconImage();
        if (iconImage != null) {
            stmt.bindString(2, iconImage);
        }

        String packPath = entity.getPackPath();
        if (packPath != null) {
            stmt.bindString(3, packPath);
        }

        String bannerImage = entity.getBannerImage();
        if (bannerImage != null) {
            stmt.bindString(4, bannerImage);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            // The Integer is unboxed and widened to long for bindLong.
            stmt.bindLong(6, priority);
        }
        stmt.bindLong(7, entity.getVersion());

        Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            // For example, a Date 1500 ms past the epoch is written as 1500.
            stmt.bindLong(8, lastUpdated.getTime());
        }
        // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
        stmt.bindLong(9, entity.isEnabled() ? 1L : 0L);
        // SQLiteStatement.bindString throws IllegalArgumentException for null, so a null
        // download type is left unbound and stored as NULL.
        if (entity.getPreviewImage() != null) {
            stmt.bindString(10, entity.getPreviewImage());
        }
        stmt.bindLong(11, entity.isPremium() ? 1L : 0L);
        if (entity.getName() != null){
            stmt.bindString(12, entity.getName());
        }
        if (entity.getOrderingType() != null){
            stmt.bindString(13, entity.getOrderingType());
        }
        stmt.bindLong(14, entity.isHeadless() ? 1L : 0L);
    }

    /**
     * Same mapping as the SQLiteStatement overload, but for greenDAO's Database abstraction; the
     * two must stay identical index for index, or rows written through one path would read back
     * differently.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BobbleAnimationPack entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getBobbleAnimationPackId());

        String iconImage = entity.getIconImage();
        if (iconImage != null) {
            stmt.bindString(2, iconImage);
        }

        String packPath = entity.getPackPath();
        if (packPath != null) {
            stmt.bindString(3, packPath);
        }

        String bannerImage = entity.getBannerImage();
        if (bannerImage != null) {
            stmt.bindString(4, bannerImage);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        Integer priority = entity.getPriority();
        if (priority != null) {
            stmt.bindLong(6, priority);
        }
        stmt.bindLong(7, entity.getVersion());

        Date lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindLong(8, lastUpdated.getTime());
        }
        stmt.bindLong(9, entity.isEnabled() ? 1L : 0L);
        if (entity.getPreviewImage() != null) {
            stmt.bindString(10, entity.getPreviewImage());
        }
        stmt.bindLong(11, entity.isPremium() ? 1L : 0L);
        if (entity.getName() != null){
            stmt.bindString(12, entity.getName());
        }
        if (entity.getOrderingType() != null){
            stmt.bindString(13, entity.getOrderingType());
        }
        stmt.bindLong(14, entity.isHeadless() ? 1L : 0L);
    }

    /**
     * Reads the primary key from the first column of the row slice at offset; it uses no null
     * check because ID is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from fourteen columns starting at offset, in createTable order. Nullable
     * columns are tested with isNull first, so a NULL priority or date becomes null rather than 0
     * or the epoch.
     */
    @Override
    public BobbleAnimationPack readEntity(Cursor cursor, int offset) {
        BobbleAnimationPack entity = new BobbleAnimationPack(
                cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5),
                cursor.getInt(offset + 6),
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)),
                cursor.getShort(offset + 8) != 0,
                cursor.getString(offset + 9),
                cursor.getShort(offset + 10) != 0,
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
                cursor.getShort(offset + 13) != 0
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at offset, using the same column
     * layout as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, BobbleAnimationPack entity, int offset) {
        entity.setBobbleAnimationPackId(cursor.getLong(offset + 0));
        entity.setIconImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPackPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBannerImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriority(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setLastUpdated(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setEnabled(cursor.getShort(offset + 8) != 0);
        entity.setPreviewImage(cursor.getString(offset + 9));
        entity.setPremium(cursor.getShort(offset + 10) != 0);
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOrderingType(cursor.isNull(offset+12)? null : cursor.getString(offset + 12));
        entity.setUseMascotHead(cursor.getShort(offset + 13) != 0);

    }

    /**
     * Copies SQLite's row id into the entity after an insert; since ID is an INTEGER PRIMARY KEY
     * it is the rowid, so inserting with id 7 returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(BobbleAnimationPack entity, long rowId) {
        entity.setBobbleAnimationPackId(rowId);
        return rowId;
    }

    /**
     * Returns the boxed key, or null when no entity is given.
     */
    @Override
    public Long getKey(BobbleAnimationPack entity) {
        if(entity != null) {
            return entity.getBobbleAnimationPackId();
        } else {
            return null;
        }
    }

    /**
     * Any call throws UnsupportedOperationException; with a primitive long key there is no null
     * key state to test.
     */
    @Override
    public boolean hasKey(BobbleAnimationPack entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells the AbstractDao base that existing rows of this entity may be updated.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
