/*
 * Maps Face objects to rows of the SQLite FACE table for greenDAO, and holds the steps that
 * create, drop or extend that table. createTable builds all 53 columns in one statement. The
 * add…Column helpers bring an older table forward with ALTER TABLE ADD, and each one fails if its
 * column is already there, except addChinDiffColumnsIfMissing, which checks first. Writes go
 * through either bindValues overload, at bind position property index + 1; reads go through
 * readEntity, at cursor position offset + property index. So the Properties indexes, the
 * createTable column order, both bindValues bodies and the readEntity argument and setter order
 * must all move together.
 */
package com.quadarix.bobbleapp.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.quadarix.bobbleapp.BobbleApp;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import app.util.AppUtils2;

/**
 * DAO for table "FACE".
 */
public class FaceDao extends AbstractDao<Face, Long> {

    /**
     * Table name that matches the quoted "FACE" in the SQL below. The migration helpers spell the
     * name inline, so renaming the table means editing every statement in this class, not only
     * this constant.
     */
    public static final String TABLENAME = "FACE";

    /**
     * Properties of entity Face.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and SQL
         * column name. The ordinal is the column's position: bindValues binds it at ordinal + 1
         * and readEntity reads it at offset + ordinal. Inserting a property in the middle
         * therefore shifts every later index in all three places. Only id is flagged as the
         * primary key, and its column is "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property serverId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        /**
         * The eye, mouth and face-over-neck coordinates use primitive float, matching their NOT
         * NULL REAL columns. bindValues binds them with no null check and readEntity reads them
         * with no isNull test.
         */
        public final static Property leftEyeX = new Property(2, float.class, "leftEyeX", false, "LEFT_EYE_X");
        public final static Property leftEyeY = new Property(3, float.class, "leftEyeY", false, "LEFT_EYE_Y");
        public final static Property rightEyeX = new Property(4, float.class, "rightEyeX", false, "RIGHT_EYE_X");
        public final static Property rightEyeY = new Property(5, float.class, "rightEyeY", false, "RIGHT_EYE_Y");
        public final static Property mouthX = new Property(6, float.class, "mouthX", false, "MOUTH_X");
        public final static Property mouthY = new Property(7, float.class, "mouthY", false, "MOUTH_Y");
        public final static Property imageUrl = new Property(8, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property localImage = new Property(9, String.class, "localImage", false, "LOCAL_IMAGE");
        public final static Property faceColor = new Property(10, String.class, "faceColor", false, "FACE_COLOR");
        /**
         * The three Date properties live in INTEGER columns as milliseconds since the epoch.
         * bindValues stores Date.getTime() and readEntity wraps the long in a new Date, so a Date
         * 1000 ms after the epoch round-trips through the integer 1000.
         */
        public final static Property createdAt = new Property(11, java.util.Date.class, "createdAt", false, "CREATED_AT");
        public final static Property serverUpdatedAt = new Property(12, java.util.Date.class, "serverUpdatedAt", false, "SERVER_UPDATED_AT");
        /**
         * isDeleted and downloadImage are primitive booleans. They are written as 1 or 0 and read
         * back as true for any non-zero value.
         */
        public final static Property isDeleted = new Property(13, boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property modifiedAt = new Property(14, java.util.Date.class, "modifiedAt", false, "MODIFIED_AT");
        public final static Property faceOverNeckX = new Property(15, float.class, "faceOverNeckX", false, "FACE_OVER_NECK_X");
        public final static Property faceOverNeckY = new Property(16, float.class, "faceOverNeckY", false, "FACE_OVER_NECK_Y");
        /**
         * Boxed Float, Integer and Long properties such as this one may be null. bindValues leaves
         * a null one unbound, so it is stored as NULL, and readEntity maps SQL NULL back to null.
         */
        public final static Property expressionWidth = new Property(17, Float.class, "expressionWidth", false, "EXPRESSION_WIDTH");
        public final static Property downloadImage = new Property(18, boolean.class, "downloadImage", false, "DOWNLOAD_IMAGE");
        public final static Property serverSyncId = new Property(19, Long.class, "serverSyncId", false, "SERVER_SYNC_ID");
        public final static Property syncStatus = new Property(20, String.class, "syncStatus", false, "SYNC_STATUS");
        public final static Property originalImage = new Property(21, String.class, "originalImage", false, "ORIGINAL_IMAGE");
        /**
         * The four cropping bounds are boxed Float, so an entity may lack any of them. They sit in
         * nullable REAL columns with no default.
         */
        public final static Property croppingBoundsLeft = new Property(22, Float.class, "croppingBoundsLeft", false, "CROPPING_BOUNDS_LEFT");
        public final static Property croppingBoundsRight = new Property(23, Float.class, "croppingBoundsRight", false, "CROPPING_BOUNDS_RIGHT");
        public final static Property croppingBoundsTop = new Property(24, Float.class, "croppingBoundsTop", false, "CROPPING_BOUNDS_TOP");
        public final static Property croppingBoundsBottom = new Property(25, Float.class, "croppingBoundsBottom", false, "CROPPING_BOUNDS_BOTTOM");
        public final static Property faceType = new Property(26, String.class, "faceType", false, "FACE_TYPE");
        public final static Property appVersion = new Property(27, String.class, "appVersion", false, "APP_VERSION");
        public final static Property doddleLayer = new Property(28, String.class, "doddleLayer", false, "DODDLE_LAYER");
        public final static Property combinedLayer = new Property(29, String.class, "combinedLayer", false, "COMBINED_LAYER");
        public final static Property editBobbleLayer = new Property(30, String.class, "editBobbleLayer", false, "EDIT_BOBBLE_LAYER");
        public final static Property bobbleCategory = new Property(31, String.class, "bobbleCategory", false, "BOBBLE_CATEGORY");
        public final static Property originalImageUrl = new Property(32, String.class, "originalImageUrl", false, "ORIGINAL_IMAGE_URL");
        public final static Property doddleLayerUrl = new Property(33, String.class, "doddleLayerUrl", false, "DODDLE_LAYER_URL");
        public final static Property combinedLayerUrl = new Property(34, String.class, "combinedLayerUrl", false, "COMBINED_LAYER_URL");
        public final static Property editBobbleLayerUrl = new Property(35, String.class, "editBobbleLayerUrl", false, "EDIT_BOBBLE_LAYER_URL");
        public final static Property faceScale = new Property(36, Float.class, "faceScale", false, "FACE_SCALE");
        public final static Property maskLayer = new Property(37, String.class, "maskLayer", false, "MASK_LAYER");
        public final static Property maskLayerUrl = new Property(38, String.class, "maskLayerUrl", false, "MASK_LAYER_URL");
        public final static Property faceFeaturesPoints = new Property(39, String.class, "faceFeaturesPoints", false, "FACE_FEATURES_POINTS");
        public final static Property extractedFaceImage = new Property(40, String.class, "extractedFaceImage", false, "EXTRACTED_FACE_IMAGE");
        public final static Property extractedFaceImageUrl = new Property(41, String.class, "extractedFaceImageUrl", false, "EXTRACTED_FACE_IMAGE_URL");
        public final static Property faceFeaturePointType = new Property(42, String.class, "faceFeaturePointType", false, "FACE_FEATURE_POINT_TYPE");
        public final static Property defaultFaceConfig = new Property(43, String.class, "defaultFaceConfig", false, "DEFAULT_FACE_CONFIG");
        /**
         * The chin offsets are Integer. They are bound through bindLong after widening and read
         * back with getInt, so a value of -12 round-trips as -12.
         */
        public final static Property chinXDiff = new Property(44, Integer.class, "chinXDiff", false, "CHIN_X_DIFF");
        public final static Property chinYDiff = new Property(45, Integer.class, "chinYDiff", false, "CHIN_Y_DIFF");
        public final static Property localS2Image = new Property(46, String.class, "localS2Image", false, "LOCAL_S2_IMAGE");
        public final static Property s2FaceColor = new Property(47, String.class, "s2FaceColor", false, "S2_FACE_COLOR");
        public final static Property s2HeadFeaturePoints = new Property(48, String.class, "s2HeadFeaturePoints", false, "S2_HEAD_FEATURE_POINTS");
        /**
         * Declared as String with a TEXT column. bindValues fills it from getS2RetriesCount
         * through Gson, and readEntity passes the stored text to setS2RetriesCount.
         */
        public final static Property s2HeadRetriesCount = new Property(49, String.class, "s2HeadRetriesCount", false, "S2_HEAD_RETRIES_COUNT");
        public final static Property defaultHead = new Property(50, Long.class, "defaultHead", false, "DEFAULT_HEAD");
        public final static Property headEditedNumber = new Property(51, Long.class, "headEditedNumber", false, "HEAD_EDITED_NUMBER");
        /**
         * Last property, at index 52, so the table has 53 columns and bind positions run from 1 to
         * 53. Its Java-side name string is "s2ImageURLs" while its column is S2_IMAGE_URLS.
         */
        public final static Property s2ImageUrls = new Property(52, String.class, "s2ImageURLs", false, "S2_IMAGE_URLS");
    }


    /**
     * Hands the table config and the owning session straight to AbstractDao, with nothing of its
     * own set up here.
     */
    public FaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has FACE does nothing. With false, the same call fails on such a
        // database.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Builds the whole current schema in one statement, with columns in Properties order.
        // SYNC_STATUS and DOWNLOAD_IMAGE get no DEFAULT here, and FACE_OVER_NECK_X/Y are NOT NULL
        // without a default. The ALTER TABLE helpers do give these columns defaults, so a table
        // made here and a table upgraded through the helpers hold the same columns but different
        // defaults.
        db.execSQL("CREATE TABLE " + constraint + "\"FACE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" INTEGER," + // 1: serverId
                "\"LEFT_EYE_X\" REAL NOT NULL ," + // 2: leftEyeX
                "\"LEFT_EYE_Y\" REAL NOT NULL ," + // 3: leftEyeY
                "\"RIGHT_EYE_X\" REAL NOT NULL ," + // 4: rightEyeX
                "\"RIGHT_EYE_Y\" REAL NOT NULL ," + // 5: rightEyeY
                "\"MOUTH_X\" REAL NOT NULL ," + // 6: mouthX
                "\"MOUTH_Y\" REAL NOT NULL ," + // 7: mouthY
                "\"IMAGE_URL\" TEXT," + // 8: imageUrl
                "\"LOCAL_IMAGE\" TEXT," + // 9: localImage
                "\"FACE_COLOR\" TEXT," + // 10: faceColor
                "\"CREATED_AT\" INTEGER," + // 11: createdAt
                "\"SERVER_UPDATED_AT\" INTEGER," + // 12: serverUpdatedAt
                "\"IS_DELETED\" INTEGER," + // 13: isDeleted
                "\"MODIFIED_AT\" INTEGER," + // 14: modifiedAt
                "\"FACE_OVER_NECK_X\" REAL NOT NULL ," + // 15: faceOverNeckX
                "\"FACE_OVER_NECK_Y\" REAL NOT NULL ," + // 16: faceOverNeckY
                "\"EXPRESSION_WIDTH\" REAL," + // 17: expressionWidth
                "\"DOWNLOAD_IMAGE\" INTEGER," + // 18: downloadImage
                "\"SERVER_SYNC_ID\" INTEGER," + // 19: serverSyncId
                "\"SYNC_STATUS\" TEXT," + // 20: syncStatus
                "\"ORIGINAL_IMAGE\" TEXT," + // 21: originalImage
                "\"CROPPING_BOUNDS_LEFT\" REAL," + // 22: croppingBoundsLeft
                "\"CROPPING_BOUNDS_RIGHT\" REAL," + // 23: croppingBoundsRight
                "\"CROPPING_BOUNDS_TOP\" REAL," + // 24: croppingBoundsTop
                "\"CROPPING_BOUNDS_BOTTOM\" REAL," + // 25: croppingBoundsBottom
                "\"FACE_TYPE\" TEXT," + // 26: faceType
                "\"APP_VERSION\" TEXT," + // 27: appVersion
                "\"DODDLE_LAYER\" TEXT," + // 28: doddleLayer
                "\"COMBINED_LAYER\" TEXT," + // 29: combinedLayer
                "\"EDIT_BOBBLE_LAYER\" TEXT," + // 30: editBobbleLayer
                "\"BOBBLE_CATEGORY\" TEXT," + // 31: bobbleCategory
                "\"ORIGINAL_IMAGE_URL\" TEXT," + // 32: originalImageUrl
                "\"DODDLE_LAYER_URL\" TEXT," + // 33: doddleLayerUrl
                "\"COMBINED_LAYER_URL\" TEXT," + // 34: combinedLayerUrl
                "\"EDIT_BOBBLE_LAYER_URL\" TEXT," + // 35: editBobbleLayerUrl
                "\"FACE_SCALE\" REAL," + // 36: faceScale
                "\"MASK_LAYER\" TEXT," + // 37: maskLayer
                "\"MASK_LAYER_URL\" TEXT," + // 38: maskLayerUrl
                "\"FACE_FEATURES_POINTS\" TEXT," + // 39: faceFeaturesPoints
                "\"EXTRACTED_FACE_IMAGE\" TEXT," + // 40: extractedFaceImage
                "\"EXTRACTED_FACE_IMAGE_URL\" TEXT," + // 41: extractedFaceImageUrl
                "\"FACE_FEATURE_POINT_TYPE\" TEXT," + // 42: faceFeaturePointType
                "\"DEFAULT_FACE_CONFIG\" TEXT," + // 43: defaultFaceConfig
                "\"CHIN_X_DIFF\" INTEGER," + // 44: chinXDiff
                "\"CHIN_Y_DIFF\" INTEGER," + // 45: chinYDiff
                "\"LOCAL_S2_IMAGE\" TEXT," + // 46: localS2Image
                "\"S2_FACE_COLOR\" TEXT," + // 47: s2FaceColor
                "\"S2_HEAD_FEATURE_POINTS\" TEXT," + // 48: s2HeadFeaturePoints
                "\"S2_HEAD_RETRIES_COUNT\" TEXT," + // 49: s2HeadRetriesCount
                "\"DEFAULT_HEAD\" INTEGER," + // 50: defaultHead
                "\"HEAD_EDITED_NUMBER\" INTEGER," + // 51: headEditedNumber
                "\"S2_IMAGE_URLS\" TEXT);"); // 52: s2ImageUrls
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with every row in it. With ifExists false, SQLite raises an
        // error when FACE is not there.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FACE\"";
        db.execSQL(sql);
    }

    /**
     * Sets DOWNLOAD_IMAGE to 0 for every row of the Face table.
     */
    public static void resetDownloadImage(Database db) {
        // Has no WHERE clause, so it touches every row. Afterwards readEntity returns
        // downloadImage false for every face until a later write stores 1.
        String sql = "UPDATE 'FACE' SET DOWNLOAD_IMAGE=0";
        db.execSQL(sql);
    }

    /**
     * Adds scaling factor column.
     */
    public static void addFaceScaleColumn(Database db) {
        // SQLite appends the new column after the existing ones and puts NULL in every current
        // row, so readEntity returns a null faceScale for those rows. Running this on a table that
        // already has FACE_SCALE fails with a duplicate-column error, so it must run once per
        // database. The other unchecked ALTER TABLE helpers below follow the same rule.
        String sql = "ALTER TABLE 'FACE' ADD 'FACE_SCALE' REAL";
        db.execSQL(sql);
    }

    /**
     * Adds column for storing the S2 head retries count.
     */
    public static void addS2HeadRetriesCountColumn(Database db) {
        // Appends S2_HEAD_RETRIES_COUNT as TEXT. Existing rows get NULL, which readEntity turns
        // into a null retries count.
        String sql = "ALTER TABLE 'FACE' ADD 'S2_HEAD_RETRIES_COUNT' TEXT";
        db.execSQL(sql);
    }

    /**
     * Adds two TEXT columns in two separate statements. If the second fails, the first stays added
     * unless the caller runs this inside a transaction, and a rerun would then fail on the first.
     */
    public static void addLocalS2Columns(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'LOCAL_S2_IMAGE' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'S2_FACE_COLOR' TEXT";
        db.execSQL(sql);
    }

    /**
     * Must run after addLocalS2Columns, because the UPDATE needs LOCAL_S2_IMAGE to exist. It
     * blanks that column in every row before adding S2_HEAD_FEATURE_POINTS, so each existing face
     * reads back a null localS2Image.
     */
    public static void clearLocalS2ImageAndAddHeadPoints(Database db) {
        String sql = "UPDATE FACE SET LOCAL_S2_IMAGE = NULL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'S2_HEAD_FEATURE_POINTS' TEXT";
        db.execSQL(sql);
    }

    /**
     * Adds three columns at the end of the table. All three start as NULL in existing rows, which
     * readEntity maps to null defaultHead, headEditedNumber and s2ImageUrls.
     */
    public static void addHeadColumns(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'DEFAULT_HEAD' INTEGER";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'HEAD_EDITED_NUMBER' INTEGER";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'S2_IMAGE_URLS' TEXT";
        db.execSQL(sql);
    }

    public static void addDefaultFaceConfigColumns(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'DEFAULT_FACE_CONFIG' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'CHIN_X_DIFF' INTEGER";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'CHIN_Y_DIFF' INTEGER";
        db.execSQL(sql);
    }

    public static void addChinDiffColumnsIfMissing(Database db) {
        boolean doddleLayerColumnAdded = true, chinXDiffColumnAdded = true, chinYDiffColumnAdded = true;
        try {
            Cursor cursor = db.rawQuery("PRAGMA table_info('FACE')", null);
            // With no rows, moveToFirst returns false and the loop is skipped. All three flags
            // then stay true, so all three ALTER statements run.
            if(cursor.moveToFirst()) {
                do {
                    // Names are compared without regard to case, as SQLite column names are
                    // case-insensitive, so a column stored as chin_x_diff also counts as present.
                    if (cursor.getString(1).equalsIgnoreCase("DEFAULT_FACE_CONFIG")) {
                        doddleLayerColumnAdded = false;
                    }
                    if (cursor.getString(1).equalsIgnoreCase("CHIN_X_DIFF")) {
                        chinXDiffColumnAdded = false;
                    }
                    if (cursor.getString(1).equalsIgnoreCase("CHIN_Y_DIFF")) {
                        chinYDiffColumnAdded = false;
                    }
                } while (cursor.moveToNext());
            }

            // The cursor is released before any ALTER statement runs against the same table.
            cursor.close();
        } catch (Exception e) {
            // A failure while reading the table info is logged and not rethrown. Any flag not yet
            // cleared stays true, so the matching ALTER below still runs and throws if that column
            // does in fact exist.
            AppUtils2.logError(FaceDao.class.getSimpleName(), e);
        }
        // These ALTER statements run outside the try, so a failure here reaches the caller. When
        // none of the columns exist, they are added in the same order as in
        // addDefaultFaceConfigColumns.
        if(doddleLayerColumnAdded) {
            String sql = "ALTER TABLE 'FACE' ADD 'DEFAULT_FACE_CONFIG' TEXT";
            db.execSQL(sql);
        }
        if(chinXDiffColumnAdded) {
            String sql = "ALTER TABLE 'FACE' ADD 'CHIN_X_DIFF' INTEGER";
            db.execSQL(sql);
        }
        if(chinYDiffColumnAdded) {
            String sql = "ALTER TABLE 'FACE' ADD 'CHIN_Y_DIFF' INTEGER";
            db.execSQL(sql);
        }
    }

    /**
     * Adds FACE_FEATURE_POINT_TYPE and then fills it for existing rows. The UPDATE has to come
     * after the ALTER, because before it the column does not exist.
     */
    public static void addFaceFeaturePointTypeColumn(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'FACE_FEATURE_POINT_TYPE' TEXT";
        db.execSQL(sql);

        // Has no WHERE clause, so every row present at upgrade time gets the same fixed type
        // value. Rows inserted later get whatever their entity carries, or NULL if that field is
        // null.
        sql = "UPDATE 'FACE' SET FACE_FEATURE_POINT_TYPE='luxand'";
        db.execSQL(sql);
    }

    /**
     * Adds five TEXT columns in order. Each is NULL in existing rows, and readEntity maps those to
     * null mask, feature-point and extracted-image fields.
     */
    public static void addMaskColumns(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'MASK_LAYER' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'MASK_LAYER_URL' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'FACE_FEATURES_POINTS' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'EXTRACTED_FACE_IMAGE' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'EXTRACTED_FACE_IMAGE_URL' TEXT";
        db.execSQL(sql);
    }

    /**
     * Adds fifteen columns one statement at a time, in the same order as Properties 21 to 35. If a
     * statement fails part-way, the columns before it remain, and a rerun fails on the first of
     * them unless the caller wraps the call in a transaction.
     */
    public static void addCroppingAndLayerColumns(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'ORIGINAL_IMAGE' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'CROPPING_BOUNDS_LEFT' REAL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'CROPPING_BOUNDS_RIGHT' REAL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'CROPPING_BOUNDS_TOP' REAL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'CROPPING_BOUNDS_BOTTOM' REAL";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'FACE_TYPE' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'APP_VERSION' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'DODDLE_LAYER' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'COMBINED_LAYER' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'EDIT_BOBBLE_LAYER' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'BOBBLE_CATEGORY' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'ORIGINAL_IMAGE_URL' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'DODDLE_LAYER_URL' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'COMBINED_LAYER_URL' TEXT";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'EDIT_BOBBLE_LAYER_URL' TEXT";
        db.execSQL(sql);
    }

    /**
     * SERVER_SYNC_ID has no default, so it starts as NULL in existing rows and reads back as a
     * null serverSyncId.
     */
    public static void addServerSyncColumns(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'SERVER_SYNC_ID' INTEGER";
        db.execSQL(sql);
        // The DEFAULT fills SYNC_STATUS with the text not_sent in every row already in the table,
        // so readEntity returns that status for those rows rather than null.
        sql = "ALTER TABLE 'FACE' ADD 'SYNC_STATUS' TEXT DEFAULT 'not_sent'";
        db.execSQL(sql);
    }

    public static void addExpressionWidthAndDownloadColumns(Database db) {
        String sql = "ALTER TABLE 'FACE' ADD 'EXPRESSION_WIDTH' REAL";
        db.execSQL(sql);
        // DEFAULT 0 gives every existing row DOWNLOAD_IMAGE = 0, which reads back as false.
        // EXPRESSION_WIDTH, added just before it, has no default and starts as NULL.
        sql = "ALTER TABLE 'FACE' ADD 'DOWNLOAD_IMAGE' INTEGER  DEFAULT 0";
        db.execSQL(sql);
    }

    public static void addFaceOverNeckColumns(Database db) {
        // SQLite allows adding a NOT NULL column only when a non-null default is given, so these
        // defaults are required. Existing rows get faceOverNeckX 0.5 and faceOverNeckY 0.0.
        String sql = "ALTER TABLE 'FACE' ADD 'FACE_OVER_NECK_X' REAL NOT NULL DEFAULT 0.50";
        db.execSQL(sql);
        sql = "ALTER TABLE 'FACE' ADD 'FACE_OVER_NECK_Y' REAL NOT NULL DEFAULT 0.00";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, binding each field at its property
     * index + 1: id at 1, serverId at 2, and so on up to s2ImageUrls at 53.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Face entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below is therefore
        // written as NULL, not as a value still bound from the previous entity.
        stmt.clearBindings();

        // A null id is left as NULL. Because _id is INTEGER PRIMARY KEY, SQLite then assigns the
        // next row id on insert, and updateKeyAfterInsert copies it back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        // Primitive coordinates are bound unconditionally as doubles, matching their NOT NULL
        // columns. A float such as 0.25f widens to double without loss.
        stmt.bindDouble(3, entity.getLeftEyeX());
        stmt.bindDouble(4, entity.getLeftEyeY());
        stmt.bindDouble(5, entity.getRightEyeX());
        stmt.bindDouble(6, entity.getRightEyeY());
        stmt.bindDouble(7, entity.getMouthX());
        stmt.bindDouble(8, entity.getMouthY());

        // Text fields are bound only when non-null; a null one keeps the NULL set by
        // clearBindings.
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(10, localImage);
        }

        String faceColor = entity.getFaceColor();
        if (faceColor != null) {
            stmt.bindString(11, faceColor);
        }

        // Dates are stored as epoch milliseconds. For example, a Date 1.5 seconds after the epoch
        // is bound as 1500.
        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(12, createdAt.getTime());
        }

        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(13, serverUpdatedAt.getTime());
        }
        // Booleans become 1L or 0L, and readEntity reverses this with a non-zero test.
        stmt.bindLong(14, entity.getIsDeleted() ? 1L : 0L);

        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null)
            stmt.bindLong(15, modifiedAt.getTime());
        stmt.bindDouble(16, entity.getFaceOverNeckX());
        stmt.bindDouble(17, entity.getFaceOverNeckY());

        // Boxed Float: a null value stays NULL, otherwise it is widened to double.
        Float expressionWidth = entity.getExpressionWidth();
        if (expressionWidth != null)
            stmt.bindDouble(18, expressionWidth);
        stmt.bindLong(19, entity.getDownloadImage() ? 1L : 0L);

        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null)
            stmt.bindLong(20, serverSyncId);
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null)
            stmt.bindString(21, syncStatus);

        String originalImage = entity.getOriginalImage();
        if (originalImage != null) {
            stmt.bindString(22, originalImage);
        }
        Float croppingBoundsLeft = entity.getCroppingBoundsLeft();
        if (croppingBoundsLeft != null) {
            stmt.bindDouble(23, croppingBoundsLeft);
        }
        Float croppingBoundsRight = entity.getCroppingBoundsRight();
        if (croppingBoundsRight != null) {
            stmt.bindDouble(24, croppingBoundsRight);
        }
        Float croppingBoundsTop = entity.getCroppingBoundsTop();
        if (croppingBoundsTop != null) {
            stmt.bindDouble(25, croppingBoundsTop);
        }
        Float croppingBoundsBottom = entity.getCroppingBoundsBottom();
        if (croppingBoundsBottom != null) {
            stmt.bindDouble(26, croppingBoundsBottom);
        }
        String faceType = entity.getFaceType();
        if (faceType != null) {
            stmt.bindString(27, faceType);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(28, appVersion);
        }
        String DoddleLayer = entity.getDoddleLayer();
        if (DoddleLayer != null) {
            stmt.bindString(29, DoddleLayer);
        }
        String CombinedLayer = entity.getCombinedLayer();
        if (CombinedLayer != null) {
            stmt.bindString(30, CombinedLayer);
        }
        String EditBobbleLayer = entity.getEditBobbleLayer();
        if (EditBobbleLayer != null) {
            stmt.bindString(31, EditBobbleLayer);
        }
        String BobbleCategory = entity.getBobbleCategory();
        if (BobbleCategory != null) {
            stmt.bindString(32, BobbleCategory);
        }
        String originalImageUrl = entity.getOriginalImageUrl();
        if (originalImageUrl != null) {
            stmt.bindString(33, originalImageUrl);
        }
        String DoddleLayerUrl = entity.getDoddleLayerUrl();
        if (DoddleLayerUrl != null) {
            stmt.bindString(34, DoddleLayerUrl);
        }
        String CombinedLayerUrl = entity.getCombinedLayerUrl();
        if (CombinedLayerUrl != null) {
            stmt.bindString(35, CombinedLayerUrl);
        }
        String EditBobbleLayerUrl = entity.getEditBobbleLayerUrl();
        if (EditBobbleLayerUrl != null) {
            stmt.bindString(36, EditBobbleLayerUrl);
        }

        Float faceScale = entity.getFaceScale();
        if (faceScale != null) {
            stmt.bindDouble(37, faceScale);
        }
        String MaskLayer = entity.getMaskLayer();
        if (MaskLayer != null) {
            stmt.bindString(38, MaskLayer);
        }
        String MaskLayerUrl = entity.getMaskLayerUrl();
        if (MaskLayerUrl != null) {
            stmt.bindString(39, MaskLayerUrl);
        }
        String FaceFeaturesPoints = entity.getFaceFeaturesPoints();
        if (FaceFeaturesPoints != null) {
            stmt.bindString(40, FaceFeaturesPoints);
        }
        String ExtractedFaceImage = entity.getExtractedFaceImage();
        if (ExtractedFaceImage != null) {
            stmt.bindString(41, ExtractedFaceImage);
        }
        String ExtractedFaceImageUrl = entity.getExtractedFaceImageUrl();
        if (ExtractedFaceImageUrl != null) {
            stmt.bindString(42, ExtractedFaceImageUrl);
        }
        String FaceFeaturePointType = entity.getFaceFeaturePointType();
        if (FaceFeaturePointType != null) {
            stmt.bindString(43, FaceFeaturePointType);
        }
        String defaultFaceConfig = entity.getDefaultFaceConfig();
        if (defaultFaceConfig != null) {
            stmt.bindString(44, defaultFaceConfig);
        }
        // The Integer is unboxed and widened for bindLong, so a chinXDiff of -12 is stored as the
        // integer -12.
        Integer chinXDiff = entity.getChinXDiff();
        if (chinXDiff != null) {
            stmt.bindLong(45, chinXDiff);
        }
        Integer chinYDiff = entity.getChinYDiff();
        if (chinYDiff != null) {
            stmt.bindLong(46, chinYDiff);
        }
        // The S2 values are turned into JSON text by the app's Gson before binding. Gson returns
        // the text null for a null argument rather than a null reference, so the bind still
        // happens when the getter returns null and the column holds that text. readEntity does not
        // parse the JSON back; it hands the raw stored text to the setter.
        String localS2Image = BobbleApp.getInstance().getGson().toJson(entity.getLocalS2Image());
        if (localS2Image != null) {
            stmt.bindString(47, localS2Image);
        }
        String s2FaceColor = BobbleApp.getInstance().getGson().toJson(entity.getS2FaceColor());
        if (s2FaceColor != null) {
            stmt.bindString(48, s2FaceColor);
        }
        String s2HeadFeaturePoints = BobbleApp.getInstance().getGson().toJson(entity.getS2HeadFeaturePoints());
        if (s2HeadFeaturePoints != null) {
            stmt.bindString(49, s2HeadFeaturePoints);
        }
        // The getter is getS2RetriesCount, but the value goes to S2_HEAD_RETRIES_COUNT at position
        // 50, property index 49.
        String s2HeadRetriesCount = BobbleApp.getInstance().getGson().toJson(entity.getS2RetriesCount());
        if (s2HeadRetriesCount != null) {
            stmt.bindString(50, s2HeadRetriesCount);
        }
        // defaultHead and headEditedNumber are Long and are bound as they are when present.
        Long defaultHead = entity.getDefaultHead();
        if (defaultHead != null) {
            stmt.bindLong(51, defaultHead);
        }
        Long headEditedNumber = entity.getHeadEditedNumber();
        if (headEditedNumber != null) {
            stmt.bindLong(52, headEditedNumber);
        }
        // Last binding, at position 53, for property index 52.
        String s2ImageUrls = BobbleApp.getInstance().getGson().toJson(entity.getS2ImageUrls());
        if (s2ImageUrls != null) {
            stmt.bindString(53, s2ImageUrls);
        }
    }

    /**
     * Same bindings as the SQLiteStatement overload, written for greenDAO's Database wrapper
     * statement. The two bodies must stay identical, or rows written through one path would differ
     * from rows written through the other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Face entity) {
        // Reset here as well, so every skipped null field is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
        stmt.bindDouble(3, entity.getLeftEyeX());
        stmt.bindDouble(4, entity.getLeftEyeY());
        stmt.bindDouble(5, entity.getRightEyeX());
        stmt.bindDouble(6, entity.getRightEyeY());
        stmt.bindDouble(7, entity.getMouthX());
        stmt.bindDouble(8, entity.getMouthY());

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }

        String localImage = entity.getLocalImage();
        if (localImage != null) {
            stmt.bindString(10, localImage);
        }

        String faceColor = entity.getFaceColor();
        if (faceColor != null) {
            stmt.bindString(11, faceColor);
        }

        java.util.Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(12, createdAt.getTime());
        }

        java.util.Date serverUpdatedAt = entity.getServerUpdatedAt();
        if (serverUpdatedAt != null) {
            stmt.bindLong(13, serverUpdatedAt.getTime());
        }
        stmt.bindLong(14, entity.getIsDeleted() ? 1L : 0L);

        java.util.Date modifiedAt = entity.getModifiedAt();
        if (modifiedAt != null)
            stmt.bindLong(15, modifiedAt.getTime());
        stmt.bindDouble(16, entity.getFaceOverNeckX());
        stmt.bindDouble(17, entity.getFaceOverNeckY());

        Float expressionWidth = entity.getExpressionWidth();
        if (expressionWidth != null)
            stmt.bindDouble(18, expressionWidth);
        stmt.bindLong(19, entity.getDownloadImage() ? 1L : 0L);

        Long serverSyncId = entity.getServerSyncId();
        if (serverSyncId != null)
            stmt.bindLong(20, serverSyncId);
        String syncStatus = entity.getSyncStatus();
        if (syncStatus != null)
            stmt.bindString(21, syncStatus);

        String originalImage = entity.getOriginalImage();
        if (originalImage != null) {
            stmt.bindString(22, originalImage);
        }
        Float croppingBoundsLeft = entity.getCroppingBoundsLeft();
        if (croppingBoundsLeft != null) {
            stmt.bindDouble(23, croppingBoundsLeft);
        }
        Float croppingBoundsRight = entity.getCroppingBoundsRight();
        if (croppingBoundsRight != null) {
            stmt.bindDouble(24, croppingBoundsRight);
        }
        Float croppingBoundsTop = entity.getCroppingBoundsTop();
        if (croppingBoundsTop != null) {
            stmt.bindDouble(25, croppingBoundsTop);
        }
        Float croppingBoundsBottom = entity.getCroppingBoundsBottom();
        if (croppingBoundsBottom != null) {
            stmt.bindDouble(26, croppingBoundsBottom);
        }
        String faceType = entity.getFaceType();
        if (faceType != null) {
            stmt.bindString(27, faceType);
        }
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(28, appVersion);
        }
        String DoddleLayer = entity.getDoddleLayer();
        if (DoddleLayer != null) {
            stmt.bindString(29, DoddleLayer);
        }
        String CombinedLayer = entity.getCombinedLayer();
        if (CombinedLayer != null) {
            stmt.bindString(30, CombinedLayer);
        }
        String EditBobbleLayer = entity.getEditBobbleLayer();
        if (EditBobbleLayer != null) {
            stmt.bindString(31, EditBobbleLayer);
        }
        String BobbleCategory = entity.getBobbleCategory();
        if (BobbleCategory != null) {
            stmt.bindString(32, BobbleCategory);
        }
        String originalImageUrl = entity.getOriginalImageUrl();
        if (originalImageUrl != null) {
            stmt.bindString(33, originalImageUrl);
        }
        String DoddleLayerUrl = entity.getDoddleLayerUrl();
        if (DoddleLayerUrl != null) {
            stmt.bindString(34, DoddleLayerUrl);
        }
        String CombinedLayerUrl = entity.getCombinedLayerUrl();
        if (CombinedLayerUrl != null) {
            stmt.bindString(35, CombinedLayerUrl);
        }
        String EditBobbleLayerUrl = entity.getEditBobbleLayerUrl();
        if (EditBobbleLayerUrl != null) {
            stmt.bindString(36, EditBobbleLayerUrl);
        }

        Float faceScale = entity.getFaceScale();
        if (faceScale != null) {
            stmt.bindDouble(37, faceScale);
        }
        String MaskLayer = entity.getMaskLayer();
        if (MaskLayer != null) {
            stmt.bindString(38, MaskLayer);
        }
        String MaskLayerUrl = entity.getMaskLayerUrl();
        if (MaskLayerUrl != null) {
            stmt.bindString(39, MaskLayerUrl);
        }
        String FaceFeaturesPoints = entity.getFaceFeaturesPoints();
        if (FaceFeaturesPoints != null) {
            stmt.bindString(40, FaceFeaturesPoints);
        }
        String ExtractedFaceImage = entity.getExtractedFaceImage();
        if (ExtractedFaceImage != null) {
            stmt.bindString(41, ExtractedFaceImage);
        }
        String ExtractedFaceImageUrl = entity.getExtractedFaceImageUrl();
        if (ExtractedFaceImageUrl != null) {
            stmt.bindString(42, ExtractedFaceImageUrl);
        }
        String FaceFeaturePointType = entity.getFaceFeaturePointType();
        if (FaceFeaturePointType != null) {
            stmt.bindString(43, FaceFeaturePointType);
        }
        String defaultFaceConfig = entity.getDefaultFaceConfig();
        if (defaultFaceConfig != null) {
            stmt.bindString(44, defaultFaceConfig);
        }
        Integer chinXDiff = entity.getChinXDiff();
        if (chinXDiff != null) {
            stmt.bindLong(45, chinXDiff);
        }
        Integer chinYDiff = entity.getChinYDiff();
        if (chinYDiff != null) {
            stmt.bindLong(46, chinYDiff);
        }
        // Same Gson conversion as in the other overload: a null getter result is still bound, as
        // Gson's null text.
        String localS2Image = BobbleApp.getInstance().getGson().toJson(entity.getLocalS2Image());
        if (localS2Image != null) {
            stmt.bindString(47, localS2Image);
        }
        String s2FaceColor = BobbleApp.getInstance().getGson().toJson(entity.getS2FaceColor());
        if (s2FaceColor != null) {
            stmt.bindString(48, s2FaceColor);
        }
        String s2HeadFeaturePoints = BobbleApp.getInstance().getGson().toJson(entity.getS2HeadFeaturePoints());
        if (s2HeadFeaturePoints != null) {
            stmt.bindString(49, s2HeadFeaturePoints);
        }
        String s2HeadRetriesCount = BobbleApp.getInstance().getGson().toJson(entity.getS2RetriesCount());
        if (s2HeadRetriesCount != null) {
            stmt.bindString(50, s2HeadRetriesCount);
        }
        Long defaultHead = entity.getDefaultHead();
        if (defaultHead != null) {
            stmt.bindLong(51, defaultHead);
        }
        Long headEditedNumber = entity.getHeadEditedNumber();
        if (headEditedNumber != null) {
            stmt.bindLong(52, headEditedNumber);
        }
        String s2ImageUrls = BobbleApp.getInstance().getGson().toJson(entity.getS2ImageUrls());
        if (s2ImageUrls != null) {
            stmt.bindString(53, s2ImageUrls);
        }
    }

    /**
     * The key is the _id column at the start of the row, offset + 0. A NULL there yields a null
     * key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Face readEntity(Cursor cursor, int offset) {
        // Builds a new Face from the row through its all-fields constructor, whose parameter order
        // must equal the property order. The arguments are positional and many neighbouring ones
        // share a type, so two swapped String columns would compile and swap those fields.
        // Nullable columns are tested with isNull first; the NOT NULL floats and the two boolean
        // columns are read directly.
        Face entity = new Face(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
                cursor.getFloat(offset + 2), // leftEyeX
                cursor.getFloat(offset + 3), // leftEyeY
                cursor.getFloat(offset + 4), // rightEyeX
                cursor.getFloat(offset + 5), // rightEyeY
                cursor.getFloat(offset + 6), // mouthX
                cursor.getFloat(offset + 7), // mouthY
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localImage
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // faceColor
                cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // createdAt
                cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // serverUpdatedAt
                cursor.getShort(offset + 13) != 0, // isDeleted
                cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // modifiedAt
                cursor.getFloat(offset + 15), // faceOverNeckX
                cursor.getFloat(offset + 16), // faceOverNeckY
                cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17), // expressionWidth
                cursor.getShort(offset + 18) != 0, // downloadImage
                cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // serverSyncId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // syncStatus
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // originalImage
                cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22), // croppingBoundsLeft
                cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23), // croppingBoundsRight
                cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24), // croppingBoundsTop
                cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25), // croppingBoundsBottom
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // faceType
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // appVersion
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // DoddleLayer
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // CombinedLayer
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // EditBobbleLayer
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // BobbleCategory
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // originalImageUrl
                cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // DoddleLayerUrl
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // CombinedLayerUrl
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // EditBobbleLayerUrl
                cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36), // faceScale.
                cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // maskLayer
                cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // maskLayerUrl
                cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // faceFeaturesPoints
                cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // extractedFaceImage
                cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // extractedFaceImageUrl
                cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // faceFeaturePointType
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // defaultFaceConfig
                cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // chinXDiff
                cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45), // chinYDiff
                cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // localS2Image
                cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // s2FaceColor
                cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // s2HeadFeaturePoints
                cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // s2HeadRetriesCount
                cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50), // defaultHead
                cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51), // headEditedNumber
                cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52) // s2ImageUrls
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Face entity, int offset) {
        // Loads an existing entity in place from the row, overwriting every field, id included.
        // Each offset must match the property index of the field it sets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLeftEyeX(cursor.getFloat(offset + 2));
        entity.setLeftEyeY(cursor.getFloat(offset + 3));
        entity.setRightEyeX(cursor.getFloat(offset + 4));
        entity.setRightEyeY(cursor.getFloat(offset + 5));
        entity.setMouthX(cursor.getFloat(offset + 6));
        entity.setMouthY(cursor.getFloat(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFaceColor(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCreatedAt(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setServerUpdatedAt(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        // A non-zero short means true, so a stored 1 gives true and a stored 0 gives false.
        entity.setIsDeleted(cursor.getShort(offset + 13) != 0);
        entity.setModifiedAt(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setFaceOverNeckX(cursor.getFloat(offset + 15));
        entity.setFaceOverNeckY(cursor.getFloat(offset + 16));
        // Nullable REAL columns come back as a null Float when NULL, otherwise as the stored
        // number narrowed to float.
        entity.setExpressionWidth(cursor.isNull(offset + 17) ? null : cursor.getFloat(offset + 17));
        entity.setDownloadImage(cursor.getShort(offset + 18) != 0);
        entity.setServerSyncId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setSyncStatus(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setOriginalImage(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCroppingBoundsLeft(cursor.isNull(offset + 22) ? null : cursor.getFloat(offset + 22));
        entity.setCroppingBoundsRight(cursor.isNull(offset + 23) ? null : cursor.getFloat(offset + 23));
        entity.setCroppingBoundsTop(cursor.isNull(offset + 24) ? null : cursor.getFloat(offset + 24));
        entity.setCroppingBoundsBottom(cursor.isNull(offset + 25) ? null : cursor.getFloat(offset + 25));
        entity.setFaceType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAppVersion(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDoddleLayer(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCombinedLayer(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setEditBobbleLayer(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setBobbleCategory(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setOriginalImageUrl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDoddleLayerUrl(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCombinedLayerUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setEditBobbleLayerUrl(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setFaceScale(cursor.isNull(offset + 36) ? null : cursor.getFloat(offset + 36));
        entity.setMaskLayer(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setMaskLayerUrl(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setFaceFeaturesPoints(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setExtractedFaceImage(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setExtractedFaceImageUrl(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setFaceFeaturePointType(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setDefaultFaceConfig(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        // getInt on the INTEGER chin columns; a NULL yields a null Integer.
        entity.setChinXDiff(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setChinYDiff(cursor.isNull(offset + 45) ? null : cursor.getInt(offset + 45));
        // The four S2 columns, and s2ImageUrls below, reach their setters as the raw stored text,
        // that is, the JSON bindValues produced, with no decoding here.
        entity.setLocalS2Image(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setS2FaceColor(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setS2HeadFeaturePoints(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setS2RetriesCount(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setDefaultHead(cursor.isNull(offset + 50) ? null : cursor.getLong(offset + 50));
        entity.setHeadEditedNumber(cursor.isNull(offset + 51) ? null : cursor.getLong(offset + 51));
        entity.setS2ImageUrls(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Face entity, long rowId) {
        // After an insert, the SQLite row id is the _id value, since _id is INTEGER PRIMARY KEY.
        // It is written into the entity so that a later update or delete of the same object finds
        // its row. Example: inserting into an empty table gives rowId 1, so getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Face entity) {
        // Returns null for a null entity instead of throwing. Otherwise it returns the id, which
        // is null for a face that has never been inserted.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Face entity) {
        // Dereferences the entity, so the entity must not be null. A face whose id is still null
        // counts as having no key.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that rows of this table may be updated by key, using the
        // same bindValues code as inserts.
        return true;
    }

}
