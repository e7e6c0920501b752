package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOG_EVENTS": analytics events kept until they are sent.
 */
public class LogEventsDao extends AbstractDao<AnalyticsEvent, Long> {

    public static final String TABLENAME = "LOG_EVENTS";

    /**
     * Properties of entity AnalyticsEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property eventName = new Property(1, String.class, "eventName", false, "EVENT_NAME");
        public final static Property eventAction = new Property(2, String.class, "eventAction", false, "EVENT_ACTION");
        public final static Property eventLabel = new Property(3, String.class, "eventLabel", false, "EVENT_LABEL");
        public final static Property screenName = new Property(4, String.class, "screenName", false, "SCREEN_NAME");
        public final static Property timestamp = new Property(5, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property status = new Property(6, String.class, "status", false, "STATUS");
    }

    public LogEventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOG_EVENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: Id
                "\"EVENT_NAME\" TEXT ," + // 1: eventName
                "\"EVENT_ACTION\" TEXT ," + // 2: eventAction
                "\"EVENT_LABEL\" TEXT ," + // 3: eventLabel
                "\"SCREEN_NAME\" TEXT ," + // 4: screenName
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 5: timestamp
                "\"STATUS\" TEXT);"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOG_EVENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AnalyticsEvent entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }

        String eventAction = entity.getEventAction();
        if (eventAction != null) {
            stmt.bindString(3, eventAction);
        }

        String eventLabel = entity.getEventLabel();
        if (eventLabel != null) {
            stmt.bindString(4, eventLabel);
        }

        String screenName = entity.getScreenName();
        if (screenName != null) {
            stmt.bindString(5, screenName);
        }
        stmt.bindLong(6, entity.getTimestamp());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AnalyticsEvent entity) {
        stmt.clearBindings();

        Long Id = entity.getId();
        if (Id != null) {
            stmt.bindLong(1, Id);
        }

        String eventName = entity.getEventName();
        if (eventName != null) {
            stmt.bindString(2, eventName);
        }

        String eventAction = entity.getEventAction();
        if (eventAction != null) {
            stmt.bindString(3, eventAction);
        }

        String eventLabel = entity.getEventLabel();
        if (eventLabel != null) {
            stmt.bindString(4, eventLabel);
        }

        String screenName = entity.getScreenName();
        if (screenName != null) {
            stmt.bindString(5, screenName);
        }
        stmt.bindLong(6, entity.getTimestamp());

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AnalyticsEvent readEntity(Cursor cursor, int offset) {
        AnalyticsEvent entity = new AnalyticsEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getLong(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AnalyticsEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setScreenName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.getLong(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AnalyticsEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AnalyticsEvent entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AnalyticsEvent entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
