/*
 * Maps the bubble entity to the CLOUD_BUBBLE_FOR_TEMPLATE SQLite table through greenDAO. The
 * static methods create, extend and drop the table. bindValues turns an entity into statement
 * parameters for inserts and updates, and the two readEntity methods turn a cursor row back into
 * an entity. Three numberings must stay aligned: the Property ordinals 0 to 16, the column order
 * in createTable, and the 1-based bind indexes, each of which is the ordinal plus one. The key is
 * the SQLite _id column, held in the entity's rowId field and written back after each insert.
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
 * DAO for table "CLOUD_BUBBLE_FOR_TEMPLATE".
*/
public class CloudBubbleForTemplateDao extends AbstractDao<CloudBubbleForTemplate, Long> {

    /**
     * Table name. The SQL strings below repeat it literally, so renaming the table means changing
     * them as well.
     */
    public static final String TABLENAME = "CLOUD_BUBBLE_FOR_TEMPLATE";

    /**
     * Properties of entity CloudBubbleForTemplate.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, the Java type, a property name and the column
         * name. Id is the primary key and maps to the entity's rowId, while X and Y map to posX
         * and posY. greenDAO query builders refer to columns through these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property X = new Property(3, Float.class, "x", false, "X");
        public final static Property Y = new Property(4, Float.class, "y", false, "Y");
        public final static Property Slope = new Property(5, Float.class, "slope", false, "SLOPE");
        public final static Property Width = new Property(6, Integer.class, "width", false, "WIDTH");
        /**
         * Show and IsDeleted use primitive boolean, matching the entity fields that cannot be
         * null.
         */
        public final static Property Show = new Property(7, boolean.class, "show", false, "SHOW");
        public final static Property MaxEMS = new Property(8, Integer.class, "maxEMS", false, "MAX_EMS");
        public final static Property Type = new Property(9, String.class, "type", false, "TYPE");
        public final static Property ServerUpdatedAt = new Property(10, java.util.Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        public final static Property IsDeleted = new Property(11, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property CreatedAt = new Property(12, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property ModifiedAt = new Property(13, java.util.Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property ServerSyncId = new Property(14, Long.class, "serverSyncId", false, "SERVER_SYNC_ID");
        public final static Property SyncStatus = new Property(15, String.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property TemplateId = new Property(16, Long.class, "templateId", false, "TEMPLATE_ID");
    }

    /**
     * Kept so that attachEntity can hand the session to each entity it attaches.
     */
    private DaoSession daoSession;

    public CloudBubbleForTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing if the table already exists,
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns it on insert
        // when it is bound as NULL. Booleans are stored as INTEGER 0 or 1, Dates as INTEGER
        // milliseconds, and Floats as REAL.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOUD_BUBBLE_FOR_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"TEXT\" TEXT," + // 2: text
                "\"X\" REAL," + // 3: x
                "\"Y\" REAL," + // 4: y
                "\"SLOPE\" REAL," + // 5: slope
                "\"WIDTH\" INTEGER," + // 6: width
                "\"SHOW\" INTEGER," + // 7: show
                "\"MAX_EMS\" INTEGER," + // 8: maxEMS
                "\"TYPE\" TEXT," + // 9: type
                "\"SERVER_UPDATED_AT\" INTEGER," + // 10: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 11: isDeleted
                "\"CREATED_AT\" INTEGER," + // 12: createdAt
                "\"MODIFIED_AT\" INTEGER," + // 13: modifiedAt
                "\"SERVER_SYNC_ID\" INTEGER," + // 14: serverSyncId
                "\"SYNC_STATUS\" TEXT," + // 15: syncStatus
                "\"TEMPLATE_ID\" INTEGER);"); // 16: templateId
    }

    /** Adds the server sync columns to an existing table. */
    public static void addServerSyncColumns(Database db) {
       // Migration step for a table that predates the two sync columns. SQLite rejects adding a
       // column that already exists, so this must run only once per table. Rows present at
       // migration time get SYNC_STATUS 'not_sent' from the default.
       db.execSQL("ALTER TABLE 'CLOUD_BUBBLE_FOR_TEMPLATE' ADD 'SERVER_SYNC_ID' INTEGER");
       db.execSQL("ALTER TABLE 'CLOUD_BUBBLE_FOR_TEMPLATE' ADD 'SYNC_STATUS' TEXT DEFAULT 'not_sent'");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOUD_BUBBLE_FOR_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CloudBubbleForTemplate entity) {
        // Clearing first matters because greenDAO reuses prepared statements. A null field is
        // handled by skipping its bind, which leaves the parameter NULL only if the previous
        // entity's value was cleared.
        stmt.clearBindings();
 
        // Each bind index is the Property ordinal plus one, because SQLite parameters are 1-based:
        // rowId is ordinal 0 and binds at 1, and templateId is ordinal 16 and binds at 17. A null
        // rowId leaves _id NULL, so SQLite assigns a new key.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Float posX = entity.getPosX();
        if (posX != null) {
            // The Float widens to double without loss, so getFloat in readEntity returns the same
            // float that was stored.
            stmt.bindDouble(4, posX);
        }
 
        Float posY = entity.getPosY();
        if (posY != null) {
            stmt.bindDouble(5, posY);
        }
 
        Float slope = entity.getSlope();
        if (slope != null) {
            stmt.bindDouble(6, slope);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(7, width);
        }
        // Booleans are always bound, as 1 or 0, so SHOW and IS_DELETED are never NULL for rows
        // written here.
        stmt.bindLong(8, entity.isShow() ? 1L: 0L);
 
        Integer maxEMS = entity.getMaxEms();
        if (maxEMS != null) {
            stmt.bindLong(9, maxEMS);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            // Dates are stored as epoch milliseconds from getTime. A Date whose getTime() is 1500
            // is stored as 1500, and readEntity rebuilds it with new Date(1500).
            stmt.bindLong(11, serverUpdatedAt.getTime());
        }
        stmt.bindLong(12, entity.isDeleted() ? 1L: 0L);
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(13, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(14, modifiedAt.getTime());
        }
 
        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null) {
            stmt.bindLong(15, serverSyncId);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(16, syncStatus);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(17, templateId);
        }
    }

    /**
     * Binds the same way as the DatabaseStatement overload above, but for a plain Android
     * SQLiteStatement. The two must stay identical in indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CloudBubbleForTemplate entity) {
        stmt.clearBindings();
 
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
 
        Float posX = entity.getPosX();
        if (posX != null) {
            stmt.bindDouble(4, posX);
        }
 
        Float posY = entity.getPosY();
        if (posY != null) {
            stmt.bindDouble(5, posY);
        }
 
        Float slope = entity.getSlope();
        if (slope != null) {
            stmt.bindDouble(6, slope);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(7, width);
        }
        stmt.bindLong(8, entity.isShow() ? 1L: 0L);
 
        Integer maxEMS = entity.getMaxEms();
        if (maxEMS != null) {
            stmt.bindLong(9, maxEMS);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(10, type);
        }
 
        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(11, serverUpdatedAt.getTime());
        }
        stmt.bindLong(12, entity.isDeleted() ? 1L: 0L);
 
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(13, createdAt.getTime());
        }
 
        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null) {
            stmt.bindLong(14, modifiedAt.getTime());
        }
 
        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null) {
            stmt.bindLong(15, serverSyncId);
        }
 
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null) {
            stmt.bindString(16, syncStatus);
        }
 
        Long templateId = entity.getTemplateId();
        if (templateId != null) {
            stmt.bindLong(17, templateId);
        }
    }

    @Override
    protected final void attachEntity(CloudBubbleForTemplate entity) {
        // The base class runs first, and then the entity receives the session so that it can look
        // up its own DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The entity's columns start at offset in the cursor, and the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CloudBubbleForTemplate readEntity(Cursor cursor, int offset) {
        // Each column n is read at offset + n and passed in the full constructor's parameter
        // order. Nullable columns are checked with isNull so that SQL NULL becomes a Java null
        // rather than 0; for example, a NULL WIDTH gives a null width, while a stored 120 gives
        // Integer 120. SHOW and IS_DELETED are read with getShort and no null check, and any
        // non-zero value counts as true.
        CloudBubbleForTemplate entity = new CloudBubbleForTemplate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // x
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // y
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // slope
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // width
            cursor.getShort(offset + 7) != 0, // show
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // maxEMS
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // type
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // serverUpdatedAt
            cursor.getShort(offset + 11) != 0, // isDeleted
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // createdAt
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // modifiedAt
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // serverSyncId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // syncStatus
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16) // templateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CloudBubbleForTemplate entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // readEntity above. The two methods must change together.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPosY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setSlope(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setWidth(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setShow(cursor.getShort(offset + 7) != 0);
        entity.setMaxEms(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setServerUpdatedAt(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setIsDeleted(cursor.getShort(offset + 11) != 0);
        entity.setCreatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setModifiedAt(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setServerSyncId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setSyncStatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTemplateId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CloudBubbleForTemplate entity, long rowId) {
        // Writes the rowid that SQLite returned from the insert into the entity, so a later update
        // or delete finds the row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CloudBubbleForTemplate entity) {
        // A null entity gives a null key here, whereas hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CloudBubbleForTemplate entity) {
        // An entity counts as stored once rowId is set, so clones and API-built entities report
        // false.
        return entity.getRowId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity.
        return true;
    }

}
