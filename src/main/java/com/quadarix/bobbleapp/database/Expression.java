package com.quadarix.bobbleapp.database;

import java.util.Date;

/**
 * Expression row of the table ExpressionDao maps; the session is attached by the DAO.
 */
public class Expression {
    private long id;
    private String name;
    private String gender;
    private int priority;
    private String leftEyeImageUrl;
    private String localLeftEyeImage;
    private String rightEyeImageUrl;
    private String localRightEyeImage;
    private String mouthImageUrl;
    private String localMouthImage;
    private String previewImageUrl;
    private String localPreviewImage;
    private Date serverUpdatedAt;
    private boolean isDeleted;
    private boolean downloadImage;
    private Long expressionCategoryId;
    private transient DaoSession daoSession;

    public Expression() {
    }

    public Expression(long id, String name, String gender, int priority, String leftEyeImageUrl, String localLeftEyeImage, String rightEyeImageUrl, String localRightEyeImage, String mouthImageUrl, String localMouthImage, String previewImageUrl, String localPreviewImage, Date serverUpdatedAt, boolean isDeleted, boolean downloadImage, Long expressionCategoryId) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.priority = priority;
        this.leftEyeImageUrl = leftEyeImageUrl;
        this.localLeftEyeImage = localLeftEyeImage;
        this.rightEyeImageUrl = rightEyeImageUrl;
        this.localRightEyeImage = localRightEyeImage;
        this.mouthImageUrl = mouthImageUrl;
        this.localMouthImage = localMouthImage;
        this.previewImageUrl = previewImageUrl;
        this.localPreviewImage = localPreviewImage;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.downloadImage = downloadImage;
        this.expressionCategoryId = expressionCategoryId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getLeftEyeImageUrl() {
        return leftEyeImageUrl;
    }

    public void setLeftEyeImageUrl(String leftEyeImageUrl) {
        this.leftEyeImageUrl = leftEyeImageUrl;
    }

    public String getLocalLeftEyeImage() {
        return localLeftEyeImage;
    }

    public void setLocalLeftEyeImage(String localLeftEyeImage) {
        this.localLeftEyeImage = localLeftEyeImage;
    }

    public String getRightEyeImageUrl() {
        return rightEyeImageUrl;
    }

    public void setRightEyeImageUrl(String rightEyeImageUrl) {
        this.rightEyeImageUrl = rightEyeImageUrl;
    }

    public String getLocalRightEyeImage() {
        return localRightEyeImage;
    }

    public void setLocalRightEyeImage(String localRightEyeImage) {
        this.localRightEyeImage = localRightEyeImage;
    }

    public String getMouthImageUrl() {
        return mouthImageUrl;
    }

    public void setMouthImageUrl(String mouthImageUrl) {
        this.mouthImageUrl = mouthImageUrl;
    }

    public String getLocalMouthImage() {
        return localMouthImage;
    }

    public void setLocalMouthImage(String localMouthImage) {
        this.localMouthImage = localMouthImage;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public String getLocalPreviewImage() {
        return localPreviewImage;
    }

    public void setLocalPreviewImage(String localPreviewImage) {
        this.localPreviewImage = localPreviewImage;
    }

    public Date getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public void setServerUpdatedAt(Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public boolean getDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    public Long getExpressionCategoryId() {
        return expressionCategoryId;
    }

    public void setExpressionCategoryId(Long expressionCategoryId) {
        this.expressionCategoryId = expressionCategoryId;
    }

    /** Called by ExpressionDao when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
