/*
 * Holds one animation content item as a database entity extending Content, built either from
 * stored column values or from an API response object. The API constructor maps server fields,
 * turns a "delete" status into the deleted flag and serializes translation and tracker collections
 * to JSON strings with the app's shared Gson instance. A DaoSession can be attached afterwards to
 * bind the entity to its DAO, and the remaining members read and write plain state.
 */
package com.quadarix.bobbleapp.database;

import com.google.gson.Gson;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiBobbleAnimation;
import com.quadarix.bobbleapp.model.Content;

import app.util.Constants;

public class BobbleAnimation extends Content implements Cloneable{

    /**
     * Neither constructor touches these UI and state flags, so they keep their declared defaults
     * until a setter or, for the public ones, direct assignment changes them.
     */
    private boolean selected = false;
    public boolean pinned = false;
    public float scale = 0;
    public float rotation = 0;
    public boolean premium = false;
    private boolean downloaded;
    private boolean favorite = false;
    private boolean hidden = false;
    private boolean featured = false;
    private boolean shared = false;
    private boolean archived = false;
    private boolean locked = false;
    private boolean enabled;
    private Constants.AdProvider playState = Constants.AdProvider.NONE;

    private String title;
    private String localPath;
    private String imageUrl;
    private String thumbnailPath;
    private String previewUrl;

    /**
     * Marked transient so Gson, which skips transient fields by default, never writes the session
     * or DAO into JSON.
     */
    private transient DaoSession daoSession;

    private transient BobbleAnimationDao bobbleAnimationDao;

    public BobbleAnimation() {
    }

    /**
     * Binds the entity to a session and caches that session's DAO; passing null detaches it and
     * clears both references together, so no DAO outlives its session here.
     */
    public void attachDaoSession(DaoSession session) {
        this.daoSession = session;
        bobbleAnimationDao = session != null ? session.getBobbleAnimationDao() : null;
    }

    /**
     * Rebuilds an entity from stored column values; no version argument is taken, so version is
     * always set to 1 by this path.
     */
    public BobbleAnimation(long bobbleAnimationId, Integer priority, String gender, String info, String name,
            String shareUrl, String translatedOtfText, boolean deleted, Long packId, String otfTextTranslations,
            Long bobbleType, Long viewCount, String impressionTrackers, String shareTrackers) {
        this.bobbleAnimationId = bobbleAnimationId;
        this.priority = priority;
        this.gender = gender;
        this.info = info;
        this.name = name;
        this.shareUrl = shareUrl;
        this.translatedOtfText = translatedOtfText;
        this.packId = packId;
        this.deleted = deleted;
        this.version = 1;
        this.otfTextTranslations = otfTextTranslations;
        this.bobbleType = bobbleType;
        this.viewCount = viewCount;
        this.impressionTrackers = impressionTrackers;
        this.shareTrackers = shareTrackers;
    }

    /**
     * Maps a server response field by field; version is not assigned here, so it keeps the int
     * default 0, unlike the column constructor's 1.
     */
    public BobbleAnimation(ApiBobbleAnimation apiBobbleAnimation) {
        this.bobbleAnimationId = apiBobbleAnimation.getBobbleAnimationId();
        this.priority = apiBobbleAnimation.getBobbleAnimationPriority();
        this.gender = apiBobbleAnimation.getBobbleAnimationGender();
        this.info = apiBobbleAnimation.getBobbleAnimationInfo();
        this.packId = apiBobbleAnimation.getBobbleAnimationPack();
        this.shareUrl = apiBobbleAnimation.getBobbleAnimationShareUrl();
        this.translatedOtfText = apiBobbleAnimation.getBobbleAnimationTranslatedOTFText();
        // equals is called on the literal, so a null status counts as not deleted instead of
        // throwing; only the exact string "delete" sets the flag, and "Delete" or "deleted" give
        // false.
        if ("delete".equals(apiBobbleAnimation.getBobbleAnimationStatus())) {
            this.deleted = true;
        } else {
            this.deleted = false;
        }
        // Each collection is serialized only when the API object has it, so a missing map or list
        // leaves the column null rather than storing the JSON text null.
        Gson gson = BobbleApp.getInstance().getGson();
        if (apiBobbleAnimation.getOtfTextTranslations() != null) {
            this.otfTextTranslations = gson.toJson(apiBobbleAnimation.getOtfTextTranslations());
        }
        this.bobbleType = apiBobbleAnimation.getBobbleType();
        // A freshly mapped animation starts at zero views; no view count is read from the server
        // object.
        viewCount = 0L;
        if (apiBobbleAnimation.getImpressionTrackers() != null) {
            this.impressionTrackers = gson.toJson(apiBobbleAnimation.getImpressionTrackers());
        }
        if (apiBobbleAnimation.getShareTrackers() != null) {
            this.shareTrackers = gson.toJson(apiBobbleAnimation.getShareTrackers());
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setPackId(Long packId) {
        this.packId = packId;
    }

    public void setTranslatedOtfText(String translatedOtfText) {
        this.translatedOtfText = translatedOtfText;
    }

    public void setBobbleType(Long bobbleType) {
        this.bobbleType = bobbleType;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setViewCount(Long viewCount) {
        this.viewCount = viewCount;
    }

    public void setBobbleAnimationId(long bobbleAnimationId) {
        this.bobbleAnimationId = bobbleAnimationId;
    }

    public void setImpressionTrackers(String impressionTrackers) {
        this.impressionTrackers = impressionTrackers;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOtfTextTranslations(String otfTextTranslations) {
        this.otfTextTranslations = otfTextTranslations;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTrackers(String shareTrackers) {
        this.shareTrackers = shareTrackers;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Persisted column values, filled by the two constructors and changed afterwards through the
     * setters above.
     */
    private long bobbleAnimationId;
    private Integer priority;
    private String gender;
    private String info;
    private String name;
    private String shareUrl;

    private String translatedOtfText;
    private Long packId;
    private boolean deleted;
    private int version;
    private String otfTextTranslations;
    private Long bobbleType;
    private Long viewCount;
    private String impressionTrackers;
    private String shareTrackers;

    public Long getPackId() {
        return packId;
    }

    public String getTranslatedOtfText() {
        return translatedOtfText;
    }

    public Long getBobbleType() {
        return bobbleType;
    }

    public String getGender() {
        return gender;
    }

    public Long getViewCount() {
        return viewCount;
    }

    public long getBobbleAnimationId() {
        return bobbleAnimationId;
    }

    public String getImpressionTrackers() {
        return impressionTrackers;
    }

    public String getInfo() {
        return info;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getTitle() {
        return title;
    }

    public String getOtfTextTranslations() {
        return otfTextTranslations;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Integer getPriority() {
        return priority;
    }

    public int getVersion() {
        return version;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTrackers() {
        return shareTrackers;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isArchived() {
        return archived;
    }

    public boolean isShared() {
        return shared;
    }

    /**
     * Delegates to the superclass clone and widens it to public; callers still have to handle
     * CloneNotSupportedException because the signature keeps it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
