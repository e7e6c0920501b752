package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiTemplate;

import java.text.ParseException;
import java.util.Date;

import app.prefs.DeviceInfoPrefs;

/**
 * Template row of the TEMPLATE table, read and written by TemplateDao.
 */
public class Template implements Cloneable {
    private Long id;
    private Long serverId;
    private String type;
    private int priority;
    private String imageUrl;
    private String localImage;
    private String caption;
    private Date serverUpdatedAt;
    private boolean isDeleted;
    private String categoryType;
    private boolean isTeamGenerated;
    private Long backgroundId;
    private Long clothId;
    private Long bodyId;
    private Date createdAt;
    private Date modifiedAt;
    private boolean downloadImage;
    private Long serverSyncId;
    private String syncStatus;
    private String referral;
    private String shareText;
    private String shareWaterMark;
    private Date seenAt;
    private String templateSet;
    private Long templateThemeId;
    private String previewImageUrl;
    private transient DaoSession daoSession;
    /** Whether the template's image and its actors' faces are on disk; not stored. */
    private transient boolean imageAvailable;
    /** Whether the rendered preview is shown in its row; not stored. */
    private transient boolean imageReady;
    /** File name (without extension) of the rendered preview in the image cache; not stored. */
    private transient String imageName;
    /** Cache key of the rendered story image; not stored. */
    private transient String cacheKey;

    public Template() {
    }

    /**
     * Builds a template from the server's record, under the server's id, so that its actors and
     * cloud bubbles, which name that id, are found by it.
     */
    public Template(ApiTemplate apiTemplate, Context context) {
        this.id = apiTemplate.getTemplateId();
        this.serverId = apiTemplate.getTemplateId();
        this.type = apiTemplate.getTemplateType();
        this.priority = apiTemplate.getTemplatePriority();
        if (DeviceInfoPrefs.getInstance().getMobileDpiCategory() == DisplayMetrics.DENSITY_HIGH) {
            this.imageUrl = apiTemplate.getTemplateImageHDPI();
            this.previewImageUrl = apiTemplate.getTemplatePreviewImageHDPI();
        } else {
            this.imageUrl = apiTemplate.getTemplateImageXHDPI();
            this.previewImageUrl = apiTemplate.getTemplatePreviewImageXHDPI();
        }
        this.caption = apiTemplate.getTemplateTitle();
        try {
            this.serverUpdatedAt = BobbleApp.timestampFormat.parse(apiTemplate.getUpdatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.isDeleted = "delete".equals(apiTemplate.getTemplateStatus());
        this.categoryType = apiTemplate.getTemplateCategoryType();
        this.isTeamGenerated = apiTemplate.getTemlateIsTeamGenerated();
        this.backgroundId = apiTemplate.getTemplateBackground();
        this.clothId = apiTemplate.getTemplateCloth();
        this.bodyId = apiTemplate.getTemplateBody();
        this.downloadImage = apiTemplate.isImageModified();
        this.referral = apiTemplate.getTemplateReferral();
        this.shareText = apiTemplate.getTemplateShareUrl();
        this.shareWaterMark = apiTemplate.getTemplateShareWatermark();
        this.templateSet = apiTemplate.getTemplateSet();
        this.templateThemeId = apiTemplate.getTemplateTheme();
    }

    public Template(Long id, Long serverId, String type, int priority, String imageUrl, String localImage, String caption, Date serverUpdatedAt, boolean isDeleted, String categoryType, boolean isTeamGenerated, Long backgroundId, Long clothId, Long bodyId, Date createdAt, Date modifiedAt, boolean downloadImage, Long serverSyncId, String syncStatus, String referral, String shareText, String shareWaterMark, Date seenAt, String templateSet, Long templateThemeId, String previewImageUrl) {
        this.id = id;
        this.serverId = serverId;
        this.type = type;
        this.priority = priority;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
        this.caption = caption;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.categoryType = categoryType;
        this.isTeamGenerated = isTeamGenerated;
        this.backgroundId = backgroundId;
        this.clothId = clothId;
        this.bodyId = bodyId;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.downloadImage = downloadImage;
        this.serverSyncId = serverSyncId;
        this.syncStatus = syncStatus;
        this.referral = referral;
        this.shareText = shareText;
        this.shareWaterMark = shareWaterMark;
        this.seenAt = seenAt;
        this.templateSet = templateSet;
        this.templateThemeId = templateThemeId;
        this.previewImageUrl = previewImageUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalImage() {
        return localImage;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Date getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public void setServerUpdatedAt(Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public boolean isTeamGenerated() {
        return isTeamGenerated;
    }

    public void setTeamGenerated(boolean isTeamGenerated) {
        this.isTeamGenerated = isTeamGenerated;
    }

    public Long getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(Long backgroundId) {
        this.backgroundId = backgroundId;
    }

    public Long getClothId() {
        return clothId;
    }

    public void setClothId(Long clothId) {
        this.clothId = clothId;
    }

    public Long getBodyId() {
        return bodyId;
    }

    public void setBodyId(Long bodyId) {
        this.bodyId = bodyId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public boolean isDownloadImage() {
        return downloadImage;
    }

    public void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    public Long getServerSyncId() {
        return serverSyncId;
    }

    public void setServerSyncId(Long serverSyncId) {
        this.serverSyncId = serverSyncId;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getShareWaterMark() {
        return shareWaterMark;
    }

    public void setShareWaterMark(String shareWaterMark) {
        this.shareWaterMark = shareWaterMark;
    }

    public Date getSeenAt() {
        return seenAt;
    }

    public void setSeenAt(Date seenAt) {
        this.seenAt = seenAt;
    }

    public String getTemplateSet() {
        return templateSet;
    }

    public void setTemplateSet(String templateSet) {
        this.templateSet = templateSet;
    }

    public Long getTemplateThemeId() {
        return templateThemeId;
    }

    public void setTemplateThemeId(Long templateThemeId) {
        this.templateThemeId = templateThemeId;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public boolean isImageAvailable() {
        return imageAvailable;
    }

    public void setImageAvailable(boolean imageAvailable) {
        this.imageAvailable = imageAvailable;
    }

    public boolean isImageReady() {
        return imageReady;
    }

    public void setImageReady(boolean imageReady) {
        this.imageReady = imageReady;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** A template can be drawn once it has an image, stored or to download. */
    public boolean isRenderable() {
        return localImage != null || imageUrl != null;
    }

    /**
     * Whether actors stand in the template: their heads are drawn into it, so its render changes
     * with the user's head, and the customize screen can edit them.
     */
    public boolean isHeadDependent() {
        if (id == null) {
            return false;
        }
        DaoSession session = daoSession != null ? daoSession : BobbleApp.getInstance().getDatabase();
        return session != null && session.getTemplateActorDao().queryBuilder()
                .where(TemplateActorDao.Properties.templateId.eq(id)).count() > 0;
    }

    /** Whether a tap opens the customize screen: the template has actors to edit. */
    public boolean isInteractive() {
        return isHeadDependent();
    }

    /**
     * A copy with a null id, so saving it adds a new row instead of replacing the source row. Its
     * Date fields are the same instances as the source's, and it has no DAO session attached.
     */
    @Override
    public Object clone() {
        return new Template(null, serverId, type, priority, imageUrl, localImage, caption, serverUpdatedAt, isDeleted, categoryType, isTeamGenerated, backgroundId, clothId, bodyId, createdAt, modifiedAt, downloadImage, serverSyncId, syncStatus, referral, shareText, shareWaterMark, seenAt, templateSet, templateThemeId, previewImageUrl);
    }

    /** Called by TemplateDao when it attaches this entity. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
