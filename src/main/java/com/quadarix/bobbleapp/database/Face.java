/*
 * Holds one face record: feature coordinates, local image and layer paths with their URLs,
 * cropping bounds, sync state, and maps of per-key variants for S2 heads. It can be built from a
 * full list of column values, from a server response (ApiFace), from a sync payload (SyncFace) or
 * from a Parcel, and clone copies it by going back through the column constructor. The S2 maps are
 * Long-keyed maps in memory, but they cross every boundary as Gson JSON strings. The column
 * constructor, clone, writeToParcel and the Parcel constructor all convert them, so the map types
 * must agree in all four places. Persistence goes through a FaceDao taken from a DaoSession, and
 * delete, refresh and update work only after __setDaoSession has attached one.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiFace;
import com.quadarix.bobbleapp.syncapi.SyncFace;

import app.content.ScopedStorageMigration;
import org.greenrobot.greendao.DaoException;
import app.prefs.DeviceInfoPrefs;
import app.util.Constants;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Face implements Cloneable, Parcelable {

    /**
     * Local row key. Both the ApiFace and SyncFace constructors leave it null, so the face they
     * build is not yet tied to a stored row.
     */
    private Long id;

    /**
     * Filled from the ApiFace face id. The SyncFace constructor sets it to null.
     */
    private Long serverId;
    private float leftEyeX;
    private float leftEyeY;
    private float rightEyeX;
    private float rightEyeY;
    private float mouthX;
    private float mouthY;
    private String imageUrl;
    private String localImage;
    private String faceColor;
    private Date createdAt;
    private Date serverUpdatedAt;
    private boolean isDeleted;
    private Date modifiedAt;
    private float faceOverNeckX;
    private float faceOverNeckY;
    /**
     * A boxed Float, so it can hold null. writeToParcel and the Parcel constructor use writeValue
     * and readValue for it, which carry that null across.
     */
    private Float expressionWidth;
    private boolean downloadImage;
    /**
     * The SyncFace constructor copies this from the payload. The ApiFace constructor leaves it
     * null.
     */
    private Long serverSyncId;

    /**
     * Both the ApiFace and SyncFace constructors set this to "sent". No other status value is
     * assigned in this class.
     */
    private String syncStatus;
    private String originalImage;
    private String faceType;
    private String appVersion;
    private String doddleLayer;
    private String combinedLayer;
    private String editBobbleLayer;
    private String bobbleCategory;
    private String originalImageUrl;
    private String doddleLayerUrl;
    private String combinedLayerUrl;
    private String editBobbleLayerUrl;
    /**
     * The four cropping bounds are boxed and may be null. The column constructor takes them as
     * left, right, top, bottom, but the parcel writes and reads them as bottom, left, right, top.
     */
    private Float croppingBoundsBottom;
    private Float croppingBoundsLeft;
    private Float croppingBoundsRight;
    private Float croppingBoundsTop;
    private Float faceScale;
    private String maskLayer;
    private String maskLayerUrl;
    private String faceFeaturesPoints;
    private String extractedFaceImage;
    private String extractedFaceImageUrl;
    private String faceFeaturePointType;
    private String defaultFaceConfig;
    /**
     * Starts at 0, but the column constructor, the ApiFace constructor and the Parcel constructor
     * assign whatever they are given, including null. The SyncFace constructor alone substitutes 0
     * for a missing value.
     */
    private Integer chinXDiff = 0;
    private Integer chinYDiff = 0;

    // S2 Key: S2 Value: local path
    private Map<Long, String> localS2Image;

    // S2 Key: S2 value: skin color
    private Map<Long, String> s2FaceColor;

    // S2 Key: S2 Value: Map of Key feature point: Value coordinates
    private Map<Long, Map<Integer, Point>> s2HeadFeaturePoints;
    /**
     * Keyed by the same Long S2 keys as the other maps, with Long values. It is filled only by its
     * setters, the column constructor, clone and parcels, and no constructor shown here builds it
     * from a payload.
     */
    private Map<Long, Long> s2RetriesCount;

    /**
     * Chooses the head that getHeadImage returns when it gets no explicit key. A value above
     * Constants.maxLong is looked up among the localS2Image keys, and anything else selects
     * localImage. The SyncFace constructor sets it to the first variant key it iterates.
     */
    private Long defaultHead;
    private Long headEditedNumber;

    /**
     * S2 key to image URL. The SyncFace constructor fills it from each variant's faceImageURL
     * entry.
     */
    private Map<Long, String> s2ImageUrls;

    /**
     * Creates the map on first use. An existing key is replaced only when forceUpdate is true, and
     * the return value reports whether a put happened. For example, with key 7 already mapped and
     * forceUpdate false, it returns false and the old path stays. A null key or value is stored as
     * given.
     */
    public boolean addKeyToLocalS2Image(Long key, String value, boolean forceUpdate) {
        if (this.localS2Image == null) {
            this.localS2Image = new HashMap<>();
        }

        if (this.localS2Image.containsKey(key) && !forceUpdate) {
            return false;
        }
        this.localS2Image.put(key, value);

        return true;
    }

    /**
     * Follows the same rule as addKeyToLocalS2Image: lazy creation, no overwrite unless forced,
     * and true only when the value was stored.
     */
    public boolean addKeyToS2FaceColor(Long key, String value, boolean forceUpdate) {
        if (this.s2FaceColor == null) {
            this.s2FaceColor = new HashMap<>();
        }

        if (this.s2FaceColor.containsKey(key) && !forceUpdate) {
            return false;
        }
        this.s2FaceColor.put(key, value);

        return true;
    }

    /**
     * The value arrives as a JSON object of integer feature-point keys to Point coordinates and is
     * parsed with the app's shared Gson. The presence check runs before parsing, so an existing
     * key without forceUpdate skips the parse entirely. A parse failure here is not caught and
     * reaches the caller.
     */
    public boolean addKeyToS2FeaturePoints(Long key, String value, boolean forceUpdate) {
        if (this.s2HeadFeaturePoints == null) {
            this.s2HeadFeaturePoints = new HashMap<>();
        }
        if (this.s2HeadFeaturePoints.containsKey(key) && !forceUpdate) {
            return false;
        }
        // The anonymous TypeToken subclass keeps the generic Map<Integer, Point> type at runtime,
        // so Gson knows to build integer keys and Point values.
        Type typeS2Points = new TypeToken<Map<Integer, Point>>() {
        }.getType();
        HashMap<Integer, Point> s2Points = BobbleApp.getInstance().getGson().fromJson(value, typeS2Points);
        this.s2HeadFeaturePoints.put(key, s2Points);

        return true;
    }

    /**
     * Does not call Object.clone. It builds a new Face through the column constructor, turning
     * each S2 map into JSON first, so the copy gets freshly parsed maps and does not share them
     * with the original. The DAO session, the DAO and isFaceToneApplied are not passed, so the
     * copy is detached and its tone flag is false.
     */
    @Override
    public Object clone() {
        // A null map becomes the JSON text "null", which Gson parses back to null. The copy's map
        // stays null instead of becoming an empty map.
        String json = BobbleApp.getInstance().getGson().toJson(localS2Image);
        String jsonFaceColar = BobbleApp.getInstance().getGson().toJson(s2FaceColor);
        String jsonSt范FeaturePoints = BobbleApp.getInstance().getGson().toJson(s2HeadFeaturePoints);
        String jsonS2RetriesCount = BobbleApp.getInstance().getGson().toJson(s2RetriesCount);

        // The arguments must follow the constructor's parameter order, which differs from the
        // field declaration order. The cropping bounds go left, right, top, bottom, and the five
        // JSON strings come after chinYDiff.
        return new Face(id, serverId, leftEyeX, leftEyeY, rightEyeX, rightEyeY, mouthX, mouthY, imageUrl,
                localImage, faceColor, createdAt, serverUpdatedAt, isDeleted, modifiedAt, faceOverNeckX,
                faceOverNeckY, expressionWidth, downloadImage, serverSyncId, syncStatus, originalImage,
                croppingBoundsLeft, croppingBoundsRight, croppingBoundsTop, croppingBoundsBottom, faceType,
                appVersion, doddleLayer, combinedLayer, editBobbleLayer, bobbleCategory, originalImageUrl,
                doddleLayerUrl, combinedLayerUrl, editBobbleLayerUrl, faceScale, maskLayer, maskLayerUrl,
                faceFeaturesPoints, extractedFaceImage, extractedFaceImageUrl, faceFeaturePointType,
                defaultFaceConfig, chinXDiff, chinYDiff, json, jsonFaceColar, jsonSt范FeaturePoints,
                jsonS2RetriesCount, defaultHead, headEditedNumber, BobbleApp.getInstance().getGson().toJson(s2ImageUrls));
    }

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FaceDao myDao;

    /**
     * Attaches this entity to the given session, or detaches it when the session is null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Sets both the session and the DAO derived from it. Passing null clears both, which makes
        // the three active-entity methods below throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFaceDao() : null;
    }

    /**
     * Each of delete, refresh and update reads the DAO into a local first, then fails with a
     * DaoException when the entity is not attached. None of them checks whether the row exists.
     */
    public void delete() {
        FaceDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        FaceDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        FaceDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Never returns null, because it creates an empty map when none is set. It does not return a
     * copy. It rewrites every stored value in place through ScopedStorageMigration.replaceOldPath
     * and hands back the live map, so each call updates the map and callers' edits reach the
     * entity.
     */
    public Map<Long, String> getLocalS2Image() {
        if (this.localS2Image == null) {
            this.localS2Image = new HashMap<>();
        } else {
            for (Map.Entry<Long, String> entry : this.localS2Image.entrySet()) {
                String localS2ImagePath = entry.getValue();
                localS2ImagePath = ScopedStorageMigration.INSTANCE.replaceOldPath(localS2ImagePath);
                // Setting the value on the entry changes the existing mapping without changing the
                // map's structure, so doing it during entrySet iteration does not disturb the
                // loop.
                entry.setValue(localS2ImagePath);
            }
        }
        return this.localS2Image;
    }

    /**
     * Parses a JSON object of Long keys to path strings. A null or "null" string leaves the field
     * null, which getLocalS2Image later replaces with an empty map.
     */
    public void setLocalS2Image(String jsonString) {
        Type type = new TypeToken<Map<Long, String>>() {
        }.getType();
        this.localS2Image = BobbleApp.getInstance().getGson().fromJson(jsonString, type);
    }

    public void setLocalS2Image(Map<Long, String> s2Image) {
        this.localS2Image = s2Image;
    }

    /**
     * With no argument, defaultHead chooses the image; with an argument, the argument chooses and
     * defaultHead is ignored. Keys above Constants.maxLong are looked up in localS2Image, and any
     * other key returns localImage. For example, with a null argument and a null defaultHead, the
     * result is localImage. Both values are read from the fields directly, without the
     * replaceOldPath rewrite that the getters apply.
     */
    public String getHeadImage(Long lDefaultStickerPopup) {
        if (lDefaultStickerPopup == null) {
            if (defaultHead == null || defaultHead <= Constants.maxLong) {
                return localImage;
            } else {
                // A key that is present but mapped to null and a key that is absent both yield
                // null, so callers get null instead of a fallback to localImage.
                if (localS2Image.containsKey(defaultHead) && localS2Image.get(defaultHead) != null) {
                    return localS2Image.get(defaultHead);
                } else {
                    return null;
                }
            }
        } else if (lDefaultStickerPopup > Constants.maxLong) {
            if (localS2Image.containsKey(lDefaultStickerPopup) && localS2Image.get(lDefaultStickerPopup) != null) {
                return localS2Image.get(lDefaultStickerPopup);
            } else {
                return null;
            }
        } else {
            return localImage;
        }
    }


    /**
     * Unlike getLocalS2Image, this returns the field as stored, which may be null when nothing was
     * parsed or added.
     */
    public Map<Long, String> getS2FaceColor() {
        return this.s2FaceColor;
    }

    /**
     * The String overloads of the four S2 setters parse JSON with the same Gson types that the
     * column and Parcel constructors use, so a string produced by toJson on the matching map reads
     * back to an equal map.
     */
    public void setS2FaceColor(String jsonString) {
        Type type = new TypeToken<Map<Long, String>>() {
        }.getType();
        this.s2FaceColor = BobbleApp.getInstance().getGson().fromJson(jsonString, type);
    }

    public void setS2FaceColor(Map<Long, String> s2FaceColor) {
        this.s2FaceColor = s2FaceColor;
    }

    /**
     * May return null. The inner maps hold feature-point index to Point.
     */
    public Map<Long, Map<Integer, Point>> getS2HeadFeaturePoints() {
        return this.s2HeadFeaturePoints;
    }

    public void setS2HeadFeaturePoints(String jsonString) {
        Type type = new TypeToken<Map<Long, Map<Integer, Point>>>() {
        }.getType();
        this.s2HeadFeaturePoints = BobbleApp.getInstance().getGson().fromJson(jsonString, type);
    }

    public void setS2HeadFeaturePoints(Map<Long, Map<Integer, Point>> s2HeadFeaturePoints) {
        this.s2HeadFeaturePoints = s2HeadFeaturePoints;
    }

    /**
     * May return null, just like the other S2 getters except getLocalS2Image.
     */
    public Map<Long, Long> getS2RetriesCount() {
        return this.s2RetriesCount;
    }

    public void setS2RetriesCount(String jsonString) {
        Type type = new TypeToken<Map<Long, Long>>() {
        }.getType();
        this.s2RetriesCount = BobbleApp.getInstance().getGson().fromJson(jsonString, type);
    }

    public void setS2RetriesCount(Map<Long, Long> s2RetriesCount) {
        this.s2RetriesCount = s2RetriesCount;
    }

    /**
     * Parses a JSON object of S2 key to URL string.
     */
    public void setS2ImageUrls(String jsonString) {
        Type type = new TypeToken<Map<Long, String>>() {
        }.getType();
        this.s2ImageUrls = BobbleApp.getInstance().getGson().fromJson(jsonString, type);
    }

    public void setS2ImageUrls(Map<Long, String> s2ImageUrls) {
        this.s2ImageUrls = s2ImageUrls;
    }

    /**
     * Leaves every field at its default, with all maps null and chinXDiff and chinYDiff at 0.
     */
    public Face() {
    }

    public Face(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored value in order. The five map columns arrive as JSON strings and are
     * parsed here with Gson, and clone relies on this order when it copies a face.
     * isFaceToneApplied is not a parameter, so it starts false.
     */
    public Face(Long id, Long serverId, float leftEyeX, float leftEyeY, float rightEyeX, float rightEyeY,
                float mouthX, float mouthY, String imageUrl, String localImage, String faceColor, Date createdAt,
                Date serverUpdatedAt, boolean isDeleted, Date modifiedAt, float faceOverNeckX, float faceOverNeckY,
                Float expressionWidth, boolean downloadImage, Long serverSyncId, String syncStatus,
                String originalImage, Float croppingBoundsLeft, Float croppingBoundsRight, Float croppingBoundsTop,
                Float croppingBoundsBottom, String faceType, String appVersion, String doddleLayer,
                String combinedLayer, String editBobbleLayer, String bobbleCategory, String originalImageUrl,
                String doddleLayerUrl, String combinedLayerUrl, String editBobbleLayerUrl, Float faceScale,
                String maskLayer, String maskLayerUrl, String faceFeaturesPoints, String extractedFaceImage,
                String extractedFaceImageUrl, String faceFeaturePointType, String defaultFaceConfig, Integer chinXDiff,
                Integer chinYDiff, String localFaceImage,
                String s2SkinColor, String s2FeaturePoints, String s2Retries, Long defaultHead, Long headEditedNumber,
                String s2ImageUrls) {
        this.id = id;
        this.serverId = serverId;
        this.leftEyeX = leftEyeX;
        this.leftEyeY = leftEyeY;
        this.rightEyeX = rightEyeX;
        this.rightEyeY = rightEyeY;
        this.mouthX = mouthX;
        this.mouthY = mouthY;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
        this.faceColor = faceColor;
        this.createdAt = createdAt;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.modifiedAt = modifiedAt;
        this.faceOverNeckX = faceOverNeckX;
        this.faceOverNeckY = faceOverNeckY;
        this.expressionWidth = expressionWidth;
        this.downloadImage = downloadImage;
        this.serverSyncId = serverSyncId;
        this.syncStatus = syncStatus;
        this.originalImage = originalImage;
        this.croppingBoundsLeft = croppingBoundsLeft;
        this.croppingBoundsRight = croppingBoundsRight;
        this.croppingBoundsTop = croppingBoundsTop;
        this.croppingBoundsBottom = croppingBoundsBottom;
        this.faceType = faceType;
        this.appVersion = appVersion;
        this.doddleLayer = doddleLayer;
        this.combinedLayer = combinedLayer;
        this.editBobbleLayer = editBobbleLayer;
        this.bobbleCategory = bobbleCategory;
        this.originalImageUrl = originalImageUrl;
        this.doddleLayerUrl = doddleLayerUrl;
        this.combinedLayerUrl = combinedLayerUrl;
        this.editBobbleLayerUrl = editBobbleLayerUrl;
        this.faceScale = faceScale;
        this.maskLayer = maskLayer;
        this.maskLayerUrl = maskLayerUrl;
        this.faceFeaturesPoints = faceFeaturesPoints;
        this.extractedFaceImage = extractedFaceImage;
        this.extractedFaceImageUrl = extractedFaceImageUrl;
        this.faceFeaturePointType = faceFeaturePointType;
        this.defaultFaceConfig = defaultFaceConfig;
        this.chinXDiff = chinXDiff;
        this.chinYDiff = chinYDiff;

        Type initialtype = new TypeToken<Map<Long, String>>() {
        }.getType();
        Type typeS2Retries = new TypeToken<Map<Long, Long>>() {
        }.getType();

        Type typeFeaturePointsAndLong = new TypeToken<Map<Long, Map<Integer, Point>>>() {
        }.getType();
        // localS2Image, s2FaceColor and s2ImageUrls share the Long-to-String type, while the
        // retries map and the feature-point map each use their own type. A null string for any of
        // these leaves that map null.
        this.localS2Image = BobbleApp.getInstance().getGson().fromJson(localFaceImage, initialtype);

        this.s2FaceColor = BobbleApp.getInstance().getGson().fromJson(s2SkinColor, initialtype);

        this.s2HeadFeaturePoints = BobbleApp.getInstance().getGson().fromJson(s2FeaturePoints, typeFeaturePointsAndLong);

        this.s2RetriesCount = BobbleApp.getInstance().getGson().fromJson(s2Retries, typeS2Retries);
        this.defaultHead = defaultHead;
        this.headEditedNumber = headEditedNumber;
        this.s2ImageUrls = BobbleApp.getInstance().getGson().fromJson(s2ImageUrls, initialtype);
    }

    /**
     * called to create face from @ApiFace
     *
     * @param faceConverted
     */
    public Face(ApiFace faceConverted, Context context) {

        this.id = null;

        this.serverId = faceConverted.getFaceId();
        this.leftEyeX = faceConverted.getFaceLeftEyeX();
        this.leftEyeY = faceConverted.getFaceLeftEyeY();
        this.rightEyeX = faceConverted.getFaceRightEyeX();
        this.rightEyeY = faceConverted.getFaceRightEyeY();
        this.mouthX = faceConverted.getFaceMouthX();
        this.mouthY = faceConverted.getFaceMouthY();
        // Only an exact DENSITY_HIGH device takes the HDPI image URL. Any other density, lower or
        // higher, gets the XHDPI one.
        if (DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH) {
            this.imageUrl = faceConverted.getFaceImageHDPI();
        } else {
            this.imageUrl = faceConverted.getFaceImageXHDPI();
        }
        this.faceColor = faceConverted.getFaceColorTone();
        try {
            // If a timestamp fails to parse, the ParseException is printed and that date stays
            // null while construction continues.
            this.createdAt = BobbleApp.timestampFormat.parse(faceConverted.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            this.serverUpdatedAt = BobbleApp.timestampFormat.parse(faceConverted.getUpdatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only the exact status "delete" marks the face deleted. Any other value, including null,
        // leaves it active.
        if ("delete".equals(faceConverted.getFaceStatus())) {
            this.isDeleted = true;
        } else {
            this.isDeleted = false;
        }
        this.modifiedAt = null;
        this.faceOverNeckX = faceConverted.getFaceOverNeckX();
        this.faceOverNeckY = faceConverted.getFaceOverNeckY();
        this.expressionWidth = faceConverted.getExpressionWidth();
        this.downloadImage = faceConverted.isImageModified();
        this.serverSyncId = null;
        this.syncStatus = "sent";
        this.originalImage = faceConverted.getOriginalImage();
        this.faceType = faceConverted.getFaceType();
        this.appVersion = faceConverted.getAppVersion();

        // The server's cropping bounds, layer URLs, scale and feature-point data are copied
        // unchanged. None of the local layer paths is set.
        croppingBoundsBottom = faceConverted.getCroppingBoundsBottom();
        croppingBoundsTop = faceConverted.getCroppingBoundsTop();
        croppingBoundsRight = faceConverted.getCroppingBoundsRight();
        croppingBoundsLeft = faceConverted.getCroppingBoundsLeft();
        bobbleCategory = faceConverted.getBobbleCategory();

        originalImageUrl = faceConverted.getOriginalImageUrl();
        editBobbleLayerUrl = faceConverted.getEditBobbleLayerUrl();
        combinedLayerUrl = faceConverted.getCombinedLayerUrl();
        doddleLayerUrl = faceConverted.getDoddleLayerUrl();

        faceScale = faceConverted.getFaceScale();
        maskLayerUrl = faceConverted.getMaskLayerUrl();
        faceFeaturesPoints = faceConverted.getFaceFeaturesPoints();
        extractedFaceImageUrl = faceConverted.getExtractedFaceImageUrl();
        faceFeaturePointType = faceConverted.getFaceFeaturePointType();
        // The server's face state details are stored as defaultFaceConfig.
        defaultFaceConfig = faceConverted.getFaceStateDetails();
        chinXDiff = faceConverted.getChinXDiff();
        chinYDiff = faceConverted.getChinYDiff();
    }

    /**
     * Builds an unsaved face from a sync payload. It has no id or server id, createdAt and
     * modifiedAt are set to the current time, the image is flagged for download, and the status is
     * "sent".
     */
    public Face(SyncFace syncFace) {
        this.id = null;
        this.serverId = null;
        this.leftEyeX = syncFace.getFaceLeftEyeX();
        this.leftEyeY = syncFace.getFaceLeftEyeY();
        this.rightEyeX = syncFace.getFaceRightEyeX();
        this.rightEyeY = syncFace.getFaceRightEyeY();
        this.mouthX = syncFace.getFaceMouthX();
        this.mouthY = syncFace.getFaceMouthY();
        this.imageUrl = syncFace.getImageUrl();
        this.faceColor = syncFace.getFaceColorTone();
        this.createdAt = new Date();
        this.serverUpdatedAt = null;
        // A null status and any status other than "delete" both give an active face.
        if (syncFace.getFaceStatus() != null) {
            if ("delete".equals(syncFace.getFaceStatus())) {
                this.isDeleted = true;
            } else {
                this.isDeleted = false;
            }
        } else {
            this.isDeleted = false;
        }

        this.modifiedAt = new Date();
        this.faceOverNeckX = syncFace.getFaceOverNeckX();
        this.faceOverNeckY = syncFace.getFaceOverNeckY();
        this.expressionWidth = syncFace.getExpressionWidth();
        this.downloadImage = true;
        this.serverSyncId = syncFace.getServerSyncId();
        this.syncStatus = "sent";

        croppingBoundsBottom = syncFace.getFaceCroppingBoundsBottom();
        croppingBoundsLeft = syncFace.getFaceCroppingBoundsLeft();
        croppingBoundsRight = syncFace.getFaceCroppingBoundsRight();
        croppingBoundsTop = syncFace.getFaceCroppingBoundsTop();
        this.faceType = syncFace.getFaceType();
        this.appVersion = syncFace.getAppVersion();
        this.bobbleCategory = syncFace.getBobbleCategory();
        // A face type of exactly "4" overrides whatever category the payload sent and sets the
        // category to "cartoon".
        if (syncFace.getFaceType() != null && syncFace.getFaceType().equals("4")) {
            this.bobbleCategory = "cartoon";
        }
        originalImageUrl = syncFace.getOriginalImageUrl();
        editBobbleLayerUrl = syncFace.getEditBobbleLayerUrl();
        combinedLayerUrl = syncFace.getCombinedLayerUrl();
        doddleLayerUrl = syncFace.getDoddleLayerUrl();
        faceScale = syncFace.getFaceScale();
        maskLayerUrl = syncFace.getMaskLayerUrl();
        faceFeaturesPoints = syncFace.getFaceFeaturesPoints();
        extractedFaceImageUrl = syncFace.getExtractedFaceImageUrl();
        faceFeaturePointType = syncFace.getFaceFeaturePointType();
        defaultFaceConfig = syncFace.getFaceStateDetails();
        // Missing chin offsets fall back to 0, so a face built here never has null chin offsets.
        if (syncFace.getChinXDiff() != null) {
            this.chinXDiff = syncFace.getChinXDiff();
        } else {
            this.chinXDiff = 0;
        }

        if (syncFace.getChinYDiff() != null) {
            this.chinYDiff = syncFace.getChinYDiff();
        } else {
            this.chinYDiff = 0;
        }

        // Each variant key becomes an S2 key. The maps are created only once a variant exists, so
        // a null or empty variant map leaves all four null. localS2Image is created here but not
        // filled, since variants carry URLs and not local files. For example, {5: {skinColor: c,
        // faceImageURL: u}} gives s2FaceColor {5: c}, s2ImageUrls {5: u}, an empty feature-point
        // map and defaultHead 5.
        if (syncFace.getfaceVariants() != null) {
            for (Map.Entry<Long, HashMap<String, String>> faceValue : syncFace.getfaceVariants().entrySet()) {
                HashMap<String, String> value = faceValue.getValue();
                if (s2FaceColor == null) {
                    s2FaceColor = new HashMap<>();
                }
                if (s2HeadFeaturePoints == null) {
                    s2HeadFeaturePoints = new HashMap<>();
                }
                if (localS2Image == null) {
                    localS2Image = new HashMap<>();
                }
                if (s2ImageUrls == null) {
                    s2ImageUrls = new HashMap<>();
                }
                if (value.containsKey("skinColor")) {
                    s2FaceColor.put(faceValue.getKey(), value.get("skinColor"));
                }
                if (value.containsKey("faceFeaturePoints")) {
                    String features = value.get("faceFeaturePoints");
                    // A variant whose feature points fail to parse is logged and skipped, and its
                    // other entries are still stored.
                    try {
                        Type typeS2Points = new TypeToken<Map<Integer, Point>>() {
                        }.getType();
                        Map<Integer, Point> s2Points =
                                BobbleApp.getInstance().getGson().fromJson(features, typeS2Points);
                        s2HeadFeaturePoints.put(faceValue.getKey(), s2Points);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }

                if (value.containsKey("faceImageURL")) {
                    s2ImageUrls.put(faceValue.getKey(), value.get("faceImageURL"));
                }

                // Only the first key met in iteration becomes defaultHead. Which key that is
                // depends on the iteration order of the map the payload returns.
                if (defaultHead == null) {
                    defaultHead = faceValue.getKey();
                }
            }
        }

    }

    /**
     * The parcel holds no file descriptors, so this reports no special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return this.serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public float getLeftEyeX() {
        return this.leftEyeX;
    }

    public void setLeftEyeX(float leftEyeX) {
        this.leftEyeX = leftEyeX;
    }

    public float getLeftEyeY() {
        return this.leftEyeY;
    }

    public void setLeftEyeY(float leftEyeY) {
        this.leftEyeY = leftEyeY;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public float getRightEyeX() {
        return this.rightEyeX;
    }

    public void setRightEyeX(float rightEyeX) {
        this.rightEyeX = rightEyeX;
    }

    public float getRightEyeY() {
        return this.rightEyeY;
    }

    public void setRightEyeY(float rightEyeY) {
        this.rightEyeY = rightEyeY;
    }

    public float getMouthX() {
        return this.mouthX;
    }

    public void setMouthX(float mouthX) {
        this.mouthX = mouthX;
    }

    public float getMouthY() {
        return this.mouthY;
    }

    public void setMouthY(float mouthY) {
        this.mouthY = mouthY;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Returns the stored path after passing it through ScopedStorageMigration.replaceOldPath, but
     * leaves the field itself unchanged. getOriginalImage and getCombinedLayer work the same way,
     * while the other layer getters return their raw values.
     */
    public String getLocalImage() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(localImage);
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public String getFaceColor() {
        return this.faceColor;
    }

    public void setFaceColor(String faceColor) {
        this.faceColor = faceColor;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getServerUpdatedAt() {
        return this.serverUpdatedAt;
    }

    public void setServerUpdatedAt(Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    /**
     * The getter and setter use the isDeleted/getIsDeleted naming instead of the usual isX form
     * for booleans.
     */
    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Date getModifiedAt() {
        return this.modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public float getFaceOverNeckX() {
        return this.faceOverNeckX;
    }

    public void setFaceOverNeckX(float faceOverNeckX) {
        this.faceOverNeckX = faceOverNeckX;
    }

    public float getFaceOverNeckY() {
        return this.faceOverNeckY;
    }

    public void setFaceOverNeckY(float faceOverNeckY) {
        this.faceOverNeckY = faceOverNeckY;
    }

    public Float getExpressionWidth() {
        return this.expressionWidth;
    }

    public void setExpressionWidth(Float expressionWidth) {
        this.expressionWidth = expressionWidth;
    }

    public boolean getDownloadImage() {
        return this.downloadImage;
    }

    public void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    public Long getServerSyncId() {
        return this.serverSyncId;
    }

    public void setServerSyncId(Long serverSyncId) {
        this.serverSyncId = serverSyncId;
    }

    public String getSyncStatus() {
        return this.syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * To get face in original quality captured from Camera
     *
     * @return
     */
    public String getOriginalImage() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(originalImage);
    }

    /**
     * Set original size face
     *
     * @param originalImage
     */
    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBobbleCategory() {
        return bobbleCategory;
    }

    public void setBobbleCategory(String bobbleCategory) {
        this.bobbleCategory = bobbleCategory;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public String getDoddleLayerUrl() {
        return doddleLayerUrl;
    }

    public void setDoddleLayerUrl(String doddleLayerUrl) {
        this.doddleLayerUrl = doddleLayerUrl;
    }

    public String getCombinedLayerUrl() {
        return combinedLayerUrl;
    }

    public void setCombinedLayerUrl(String combinedLayerUrl) {
        this.combinedLayerUrl = combinedLayerUrl;
    }

    public String getEditBobbleLayerUrl() {
        return editBobbleLayerUrl;
    }

    public void setEditBobbleLayerUrl(String editBobbleLayerUrl) {
        this.editBobbleLayerUrl = editBobbleLayerUrl;
    }

    public Float getFaceScale() {
        return faceScale;
    }

    public void setFaceScale(Float faceScale) {
        this.faceScale = faceScale;
    }

    public String getMaskLayer() {
        return maskLayer;
    }

    public void setMaskLayer(String maskLayer) {
        this.maskLayer = maskLayer;
    }

    public String getMaskLayerUrl() {
        return maskLayerUrl;
    }

    public void setMaskLayerUrl(String maskLayerUrl) {
        this.maskLayerUrl = maskLayerUrl;
    }

    public String getFaceFeaturesPoints() {
        return faceFeaturesPoints;
    }

    public void setFaceFeaturesPoints(String faceFeaturesPoints) {
        this.faceFeaturesPoints = faceFeaturesPoints;
    }

    public String getExtractedFaceImage() {
        return extractedFaceImage;
    }

    public void setExtractedFaceImage(String extractedFaceImage) {
        this.extractedFaceImage = extractedFaceImage;
    }

    public String getExtractedFaceImageUrl() {
        return extractedFaceImageUrl;
    }

    public void setExtractedFaceImageUrl(String extractedFaceImageUrl) {
        this.extractedFaceImageUrl = extractedFaceImageUrl;
    }

    public String getFaceFeaturePointType() {
        return faceFeaturePointType;
    }

    public void setFaceFeaturePointType(String faceFeaturePointType) {
        this.faceFeaturePointType = faceFeaturePointType;
    }

    public String getDefaultFaceConfig() {
        return defaultFaceConfig;
    }

    public void setDefaultFaceConfig(String defaultFaceConfig) {
        this.defaultFaceConfig = defaultFaceConfig;
    }

    public Integer getChinXDiff() {
        return chinXDiff;
    }

    public void setChinXDiff(Integer chinXDiff) {
        this.chinXDiff = chinXDiff;
    }

    public Integer getChinYDiff() {
        return chinYDiff;
    }

    public void setChinYDiff(Integer chinYDiff) {
        this.chinYDiff = chinYDiff;
    }

    public Long getDefaultHead() {
        return defaultHead;
    }

    public void setDefaultHead(Long defaultHead) {
        this.defaultHead = defaultHead;
    }

    public Long getHeadEditedNumber() {
        return headEditedNumber;
    }

    public void setHeadEditedNumber(Long headEditedNumber) {
        this.headEditedNumber = headEditedNumber;
    }

    public Map<Long, String> getS2ImageUrls() {
        return s2ImageUrls;
    }

    /**
     * Every value is written in a fixed order that the Parcel constructor reads back one for one,
     * so adding or moving a field means changing both. Booleans go as 0 or 1 ints, dates as
     * Serializable, and boxed or String values through writeValue, which keeps nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.serverId);
        dest.writeFloat(this.leftEyeX);
        dest.writeFloat(this.leftEyeY);
        dest.writeFloat(this.rightEyeX);
        dest.writeFloat(this.rightEyeY);
        dest.writeFloat(this.mouthX);
        dest.writeFloat(this.mouthY);
        dest.writeValue(this.imageUrl);
        dest.writeValue(this.localImage);
        dest.writeValue(this.faceColor);
        // isDeleted is written between createdAt and serverUpdatedAt, not in declaration order.
        dest.writeSerializable(this.createdAt);
        dest.writeInt(this.isDeleted ? 1 : 0);
        dest.writeSerializable(this.serverUpdatedAt);
        dest.writeSerializable(this.modifiedAt);
        dest.writeFloat(this.faceOverNeckX);
        dest.writeFloat(this.faceOverNeckY);
        dest.writeInt(this.downloadImage ? 1 : 0);
        dest.writeValue(this.expressionWidth);
        dest.writeValue(this.serverSyncId);
        dest.writeValue(this.syncStatus);
        dest.writeValue(this.originalImage);
        dest.writeValue(this.faceType);
        dest.writeValue(this.appVersion);
        dest.writeValue(this.doddleLayer);
        dest.writeValue(this.combinedLayer);
        dest.writeValue(this.editBobbleLayer);
        dest.writeValue(this.bobbleCategory);
        dest.writeValue(this.originalImageUrl);
        dest.writeValue(this.doddleLayerUrl);
        dest.writeValue(this.combinedLayerUrl);
        dest.writeValue(this.editBobbleLayerUrl);

        // The cropping bounds go in bottom, left, right, top order, matching the reads and not the
        // column constructor.
        dest.writeValue(this.croppingBoundsBottom);
        dest.writeValue(this.croppingBoundsLeft);
        dest.writeValue(this.croppingBoundsRight);
        dest.writeValue(this.croppingBoundsTop);
        dest.writeValue(this.faceScale);
        dest.writeValue(this.maskLayer);
        dest.writeValue(this.maskLayerUrl);
        dest.writeValue(this.faceFeaturesPoints);
        dest.writeValue(this.extractedFaceImage);
        dest.writeValue(this.extractedFaceImageUrl);
        dest.writeValue(this.faceFeaturePointType);
        dest.writeValue(this.defaultFaceConfig);
        dest.writeValue(this.chinXDiff);
        dest.writeValue(this.chinYDiff);

        // The maps are written as JSON strings, as the parcel constructor reads them
        String json = BobbleApp.getInstance().getGson().toJson(localS2Image);
        String jsonFaceColar = BobbleApp.getInstance().getGson().toJson(s2FaceColor);
        String jsonSt范FeaturePoints = BobbleApp.getInstance().getGson().toJson(s2HeadFeaturePoints);
        String jsonS2RetriesCount = BobbleApp.getInstance().getGson().toJson(s2RetriesCount);

        dest.writeValue(json);
        dest.writeValue(jsonFaceColar);
        dest.writeValue(jsonSt范FeaturePoints);
        dest.writeValue(jsonS2RetriesCount);
        // defaultHead and headEditedNumber go between the retries JSON and the URL JSON, and the
        // reader must take them in that same position.
        dest.writeValue(defaultHead);
        dest.writeValue(headEditedNumber);
        dest.writeValue(BobbleApp.getInstance().getGson().toJson(s2ImageUrls));
    }

    /**
     * To get the combined layer
     *
     * @return Combined Layer
     */
    public String getCombinedLayer() {
        return ScopedStorageMigration.INSTANCE.replaceOldPath(combinedLayer);
    }

    /**
     * To set the combined layer
     *
     * @param combinedLayer
     */
    public void setCombinedLayer(String combinedLayer) {
        this.combinedLayer = combinedLayer;
    }

    /**
     * To get Doddle layer, which is used to display the doddle
     *
     * @return Doddle layer
     */
    public String getDoddleLayer() {
        return doddleLayer;
    }

    /**
     * To Set the doddle layer
     *
     * @param doddleLayer
     */
    public void setDoddleLayer(String doddleLayer) {
        this.doddleLayer = doddleLayer;
    }

    public String getEditBobbleLayer() {
        return editBobbleLayer;
    }

    public void setEditBobbleLayer(String editBobbleLayer) {
        this.editBobbleLayer = editBobbleLayer;
    }

    public Float getCroppingBoundsBottom() {
        return croppingBoundsBottom;
    }

    public void setCroppingBoundsBottom(Float croppingBoundsBottom) {
        this.croppingBoundsBottom = croppingBoundsBottom;
    }

    public Float getCroppingBoundsLeft() {
        return croppingBoundsLeft;
    }

    public void setCroppingBoundsLeft(Float croppingBoundsLeft) {
        this.croppingBoundsLeft = croppingBoundsLeft;
    }

    public Float getCroppingBoundsRight() {
        return croppingBoundsRight;
    }

    public void setCroppingBoundsRight(Float croppingBoundsRight) {
        this.croppingBoundsRight = croppingBoundsRight;
    }

    public Float getCroppingBoundsTop() {
        return croppingBoundsTop;
    }

    public void setCroppingBoundsTop(Float croppingBoundsTop) {
        this.croppingBoundsTop = croppingBoundsTop;
    }

    /**
     * The tone flag is in-memory only. No constructor, clone or parcel step carries it, so each
     * new instance starts false.
     */
    public boolean getIsFaceToneApplied() {
        return this.isFaceToneApplied;
    }

    public void setIsFaceToneApplied(boolean isFaceToneApplied) {
        this.isFaceToneApplied = isFaceToneApplied;
    }

    private boolean isFaceToneApplied = false;

    /**
     * Android uses this to rebuild faces from a Parcel. newArray only allocates the array and
     * leaves its slots null.
     */
    public static final Creator<Face> CREATOR = new Creator<Face>() {
        @Override
        public Face createFromParcel(Parcel source) {
            return new Face(source);
        }

        @Override
        public Face[] newArray(int size) {
            return new Face[size];
        }
    };

    /**
     * Parcelling part
     */

    private Face(Parcel in) {

        // Reads mirror writeToParcel one for one, so isDeleted comes before serverUpdatedAt rather
        // than in field order. isFaceToneApplied is never written and comes back as false.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.serverId = (Long) in.readValue(Long.class.getClassLoader());
        this.leftEyeX = in.readFloat();
        this.leftEyeY = in.readFloat();
        this.rightEyeX = in.readFloat();
        this.rightEyeY = in.readFloat();
        this.mouthX = in.readFloat();
        this.mouthY = in.readFloat();
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.localImage = (String) in.readValue(String.class.getClassLoader());
        this.faceColor = (String) in.readValue(String.class.getClassLoader());
        this.createdAt = (Date) in.readSerializable();
        // Any nonzero int reads as true, which matches the 1 that writeToParcel writes for true.
        this.isDeleted = in.readInt() == 0 ? false : true;
        this.serverUpdatedAt = (Date) in.readSerializable();
        this.modifiedAt = (Date) in.readSerializable();
        this.faceOverNeckX = in.readFloat();
        this.faceOverNeckY = in.readFloat();
        this.downloadImage = in.readInt() == 0 ? false : true;
        this.expressionWidth = (Float) in.readValue(Float.class.getClassLoader());
        this.serverSyncId = (Long) in.readValue(Long.class.getClassLoader());
        this.syncStatus = (String) in.readValue(String.class.getClassLoader());
        this.originalImage = (String) in.readValue(String.class.getClassLoader());
        this.faceType = (String) in.readValue(String.class.getClassLoader());
        this.appVersion = (String) in.readValue(String.class.getClassLoader());
        this.doddleLayer = (String) in.readValue(String.class.getClassLoader());
        this.combinedLayer = (String) in.readValue(String.class.getClassLoader());
        this.editBobbleLayer = (String) in.readValue(String.class.getClassLoader());
        this.bobbleCategory = (String) in.readValue(String.class.getClassLoader());
        this.originalImageUrl = (String) in.readValue(String.class.getClassLoader());
        this.doddleLayerUrl = (String) in.readValue(String.class.getClassLoader());
        this.combinedLayerUrl = (String) in.readValue(String.class.getClassLoader());
        this.editBobbleLayerUrl = (String) in.readValue(String.class.getClassLoader());
        // The cropping bounds are read in the same bottom, left, right, top order they were
        // written.
        this.croppingBoundsBottom = (Float) in.readValue(Float.class.getClassLoader());
        this.croppingBoundsLeft = (Float) in.readValue(Float.class.getClassLoader());
        this.croppingBoundsRight = (Float) in.readValue(Float.class.getClassLoader());
        this.croppingBoundsTop = (Float) in.readValue(Float.class.getClassLoader());
        this.faceScale = (Float) in.readValue(Float.class.getClassLoader());
        this.maskLayer = (String) in.readValue(String.class.getClassLoader());
        this.maskLayerUrl = (String) in.readValue(String.class.getClassLoader());
        this.faceFeaturesPoints = (String) in.readValue(String.class.getClassLoader());
        this.extractedFaceImage = (String) in.readValue(String.class.getClassLoader());
        this.extractedFaceImageUrl = (String) in.readValue(String.class.getClassLoader());
        this.faceFeaturePointType = (String) in.readValue(String.class.getClassLoader());
        this.defaultFaceConfig = (String) in.readValue(String.class.getClassLoader());
        // Read as boxed Integers, so a null chin offset written by writeValue comes back as null
        // and not 0.
        this.chinXDiff = (Integer) in.readValue(Integer.class.getClassLoader());
        this.chinYDiff = (Integer) in.readValue(Integer.class.getClassLoader());

        Type initialtype = new TypeToken<Map<Long, String>>() {
        }.getType();
        Type typeS2Retries = new TypeToken<Map<Long, Long>>() {
        }.getType();

        Type typeFeaturePointsAndLong = new TypeToken<Map<Long, Map<Integer, Point>>>() {
        }.getType();
        // Each JSON string is read and parsed in the order writeToParcel wrote it. A map that was
        // null was written as "null" and parses back to null, not to an empty map.
        String json = (String) in.readValue(String.class.getClassLoader());
        this.localS2Image = BobbleApp.getInstance().getGson().fromJson(json, initialtype);

        String jsonFaceColar = (String) in.readValue(String.class.getClassLoader());
        this.s2FaceColor = BobbleApp.getInstance().getGson().fromJson(jsonFaceColar, initialtype);

        String jsonS2Points = (String) in.readValue(String.class.getClassLoader());
        this.s2HeadFeaturePoints = BobbleApp.getInstance().getGson().fromJson(jsonS2Points, typeFeaturePointsAndLong);

        String s2Retries = (String) in.readValue(String.class.getClassLoader());
        this.s2RetriesCount = BobbleApp.getInstance().getGson().fromJson(s2Retries, typeS2Retries);

        this.defaultHead = (Long) in.readValue(Long.class.getClassLoader());
        this.headEditedNumber = (Long) in.readValue(Long.class.getClassLoader());
        // The URL map is read last, after the two Long values, just as writeToParcel wrote it.
        this.s2ImageUrls = BobbleApp.getInstance().getGson().fromJson((String) in.readValue(String.class.getClassLoader()), initialtype);
    }

}
