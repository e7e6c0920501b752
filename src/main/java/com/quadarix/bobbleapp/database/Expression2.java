/*
 * Holds one expression record as plain fields. They are set either all at once by the full
 * constructor or one at a time by setters, and read back by matching getters. Besides the stored
 * data it keeps a session and that session's expression DAO, which attachDaoSession fills in
 * together. Both are transient, so Java serialization leaves them out, and a deserialized object
 * has them null until it is attached again.
 */
package com.quadarix.bobbleapp.database;

import java.util.Date;

public class Expression2 {
    private long id;
    private String name;
    private String category;
    private int sortOrder;
    private String imageUrl;
    private String previewUrl;
    private String animationUrl;
    private String subType;
    private String tag;
    private String shareText;
    private String keywords;
    private String extra;
    /**
     * Held by reference: setUpdatedAt and the full constructor store the caller's Date, and
     * getUpdatedAt hands the same object back, so changing that Date elsewhere changes this
     * record.
     */
    private java.util.Date updatedAt;
    private boolean enabled;
    private boolean premium;
    /**
     * Boxed, unlike the other numeric fields, so it can be null; getTimestamp then returns null,
     * and unboxing that into a long throws a NullPointerException.
     */
    private Long timestamp;
    private transient DaoSession daoSession;
    private transient ExpressionDao myDao;

    public Expression2() {
    }

    /**
     * Passing null detaches: both references become null together, so myDao stays in step with
     * daoSession, since no other method here sets either field. A non-null session supplies its
     * getExpressionDao instance.
     */
    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExpressionDao() : null;
    }

    /**
     * Arguments follow the field order above. The no-argument constructor instead leaves the
     * strings, updatedAt and timestamp null, id and sortOrder zero, and both flags false.
     */
    public Expression2(long id, String name, String category, int sortOrder,
            String imageUrl, String previewUrl, String animationUrl,
            String subType, String tag, String shareText, String keywords,
            String extra, java.util.Date updatedAt, boolean enabled,
            boolean premium, Long timestamp) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.sortOrder = sortOrder;
        this.imageUrl = imageUrl;
        this.previewUrl = previewUrl;
        this.animationUrl = animationUrl;
        this.subType = subType;
        this.tag = tag;
        this.shareText = shareText;
        this.keywords = keywords;
        this.extra = extra;
        this.updatedAt = updatedAt;
        this.enabled = enabled;
        this.premium = premium;
        this.timestamp = timestamp;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public String getCategory() {
        return this.category;
    }

    public long getId() {
        return this.id;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public String getShareText() {
        return this.shareText;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getTag() {
        return this.tag;
    }

    public String getName() {
        return this.name;
    }

    public String getKeywords() {
        return this.keywords;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public String getAnimationUrl() {
        return this.animationUrl;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
