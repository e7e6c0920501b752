/*
 * Holds the full set of data for one sticker: text and labels, image and link URLs, local and
 * remote storage paths with byte counts and a hash, timing and offset values, transform values,
 * counters, and state flags. Apart from constructing the object, the methods only store or return
 * a single field and never check or derive values. Several fields are public and can be read or
 * written without the accessors. The full constructor sets every field except flagged and
 * retryCount, which always start at false and 0.
 */
package com.quadarix.bobbleapp.database;

public class StickerItem{


    private String name;

    /**
     * Timestamps and counters are primitive longs, so an unset one reads as 0, never null.
     */
    private long createdAt;

    private long usageCount;

    /**
     * Public, like previewUrl, shareUrl, localPath, iconUrl, keyword, bannerUrl and author. A
     * direct write and the matching setter change the same value.
     */
    public String category;

    private String title;

    private String subtitle;

    private String packName;

    private String description;
    private String thumbnailUrl;
    private String imageUrl;
    private String tag;
    private String language;
    private String license;



    private long updatedAt;

    public String previewUrl;

    private String color;

    /**
     * Stored as longs with no check, so negative or zero sizes are kept as given.
     */
    private long width;
    private long height;

    private String format;

    private long sizeBytes;

    private long downloadCount;

    private long fadeOutMs;

    private String locale;
    private String region;


    public String shareUrl;

    private String caption;

    private boolean animated;




    private long modifiedAt;

    /**
     * Boxed, so null can stand for no parent. The no-arg constructor leaves it null, whereas
     * primitive fields such as createdAt start at 0.
     */
    private Long parentId;

    /**
     * version, priority and sortOrder are boxed Integers. Their getters return null when unset,
     * and unboxing that null into an int throws NullPointerException.
     */
    private Integer version;

    private Integer priority;

    private Integer sortOrder;

    private boolean featured;
    private boolean premium;
    private boolean locked;

    /**
     * The two offsets are set independently. Nothing here keeps startOffset at or below endOffset,
     * and the same holds for startTime and endTime.
     */
    private long startOffset;
    private long endOffset;

    private long expiresAt;
    private String notes;

    /**
     * Public and assigned from its own constructor argument. getLocalPath returns this field
     * directly, with no path rewriting.
     */
    public String localPath;
    private long score;
    private long rank;

    private String remotePath;
    /**
     * Stored separately from totalBytes, and no method here relates the two. A ratio such as 512
     * of 2048 bytes, or 0.25, has to be computed by the caller.
     */
    private long downloadedBytes;
    private String hash;
    /**
     * No constructor argument or accessor touches this field, so it stays false after either
     * constructor.
     */
    private boolean flagged;
    private long installedAt;
    private long totalBytes;
    private long lastUsed;
    private String backupUrl;
    private long viewCount;
    private String encoding;
    public String iconUrl;

    public String keyword;
    private long endTime;
    private long startTime;
    private long syncedAt;
    private boolean synced;

    private long fadeInMs;

    private long likeCount;
    private boolean hidden;

    private String slug;

    /**
     * The transform values are boxed Floats and may be null. Unlike offsetX and offsetY, which are
     * primitive and start at 0, they carry no default number.
     */
    private Float scaleX;
    private Float scaleY;
    private Float rotation;
    private boolean visible;

    public String bannerUrl;
    private String sourceUrl;


    /**
     * Boxed like the scale and rotation values. No range is enforced, so values outside 0 to 1 are
     * kept as given.
     */
    private Float opacity;
    private long offsetX;
    private long offsetY;
    public String author;
    private String checksum;
    /**
     * Only the no-arg constructor mentions this field, and it ends up 0 whichever constructor
     * runs.
     */
    private int retryCount;

    /**
     * Sets retryCount and flagged explicitly. Every other field keeps its Java default: 0, false
     * or null.
     */
    public StickerItem() {
        retryCount = 0;
        flagged = false;
    }

    /**
     * The parameter order differs from the field declaration order, and long runs of long and
     * String arguments sit side by side. For example, offsetX and offsetY, or startOffset and
     * endOffset, can be swapped and still compile. Each argument is stored as given, with no null
     * checks or copies, so callers must match positions exactly.
     */
    public StickerItem(Long parentId, Integer sortOrder, String name, String title, String subtitle, String description, Integer priority, String thumbnailUrl, Integer version, String imageUrl, long createdAt, long updatedAt, String remotePath, long downloadedBytes, long totalBytes, String hash, long startTime, long endTime, String tag, long usageCount, long lastUsed, String license, long rank, long score, String color, long width, long height, String format, long sizeBytes, long downloadCount, String language, long offsetX, long offsetY, String region, long startOffset, long endOffset, String slug, long viewCount, long likeCount, String caption, long fadeInMs, long fadeOutMs, Float scaleX, Float scaleY, Float rotation, Float opacity, boolean featured, boolean premium, boolean hidden, boolean locked, boolean animated, boolean visible, long modifiedAt, boolean synced, long syncedAt, String checksum, String encoding, String packName, long installedAt, long expiresAt, String notes, String localPath, String previewUrl, String iconUrl, String category, String author, String locale, String keyword, String shareUrl, String bannerUrl, String sourceUrl, String backupUrl) {
        this.parentId = parentId;
        this.sortOrder = sortOrder;
        this.name = name;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.priority = priority;
        this.thumbnailUrl = thumbnailUrl;
        this.version = version;
        this.imageUrl = imageUrl;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        // Assignment order has no effect, since each line writes a different field and nothing
        // here reads another field.
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.previewUrl = previewUrl;
        this.hash = hash;
        this.startTime = startTime;
        this.endTime = endTime;
        this.iconUrl = iconUrl;
        this.tag = tag;
        this.usageCount = usageCount;
        this.lastUsed = lastUsed;
        this.category = category;
        this.packName = packName;
        this.installedAt = installedAt;
        this.expiresAt = expiresAt;
        this.author = author;
        this.license = license;
        this.rank = rank;
        this.score = score;
        this.color = color;
        this.width = width;
        this.height = height;
        this.format = format;
        this.sizeBytes = sizeBytes;
        this.downloadCount = downloadCount;
        this.language = language;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.locale = locale;
        this.region = region;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.keyword = keyword;
        this.slug = slug;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.shareUrl = shareUrl;
        this.caption = caption;
        this.fadeInMs = fadeInMs;
        this.fadeOutMs = fadeOutMs;
        this.bannerUrl = bannerUrl;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.opacity = opacity;
        this.featured = featured;
        this.premium = premium;
        this.hidden = hidden;
        this.locked = locked;
        this.animated = animated;
        this.visible = visible;
        this.modifiedAt = modifiedAt;
        this.synced = synced;
        this.syncedAt = syncedAt;
        this.checksum = checksum;
        this.encoding = encoding;
        this.notes = notes;
        this.sourceUrl = sourceUrl;
        this.backupUrl = backupUrl;
    }

    /**
     * Getters and setters are interleaved rather than grouped by field, so find a member by name
     * rather than by position.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDescription() {
        return description;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setUsageCount(long usageCount) {
        this.usageCount = usageCount;
    }

    public String getTitle() {
        return title;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * modifiedAt and updatedAt are two separate fields, and setting one leaves the other
     * unchanged.
     */
    public void setModifiedAt(long modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSlug() {
        return slug;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setInstalledAt(long installedAt) {
        this.installedAt = installedAt;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Setting synced does not update syncedAt. Each must be set on its own.
     */
    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getCaption() {
        return caption;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public long getFadeInMs() {
        return fadeInMs;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getFadeOutMs() {
        return fadeOutMs;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public String getRegion() {
        return region;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Can return null when no version was given.
     */
    public Integer getVersion() {
        return version;
    }

    public void setOffsetX(long offsetX) {
        this.offsetX = offsetX;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setOffsetY(long offsetY) {
        this.offsetY = offsetY;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getFormat() {
        return format;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Returns the boxed value, so it may be null.
     */
    public Float getScaleX() {
        return scaleX;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public Float getOpacity() {
        return opacity;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public Float getScaleY() {
        return scaleY;
    }

    public String getHash() {
        return hash;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public Float getRotation() {
        return rotation;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setFadeInMs(long fadeInMs) {
        this.fadeInMs = fadeInMs;
    }

    /**
     * Returns null when unset, not 0.
     */
    public Integer getPriority() {
        return priority;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setFadeOutMs(long fadeOutMs) {
        this.fadeOutMs = fadeOutMs;
    }

    /**
     * Returns the public field as stored. Any direct assignment to localPath shows up here at
     * once.
     */
    public String getLocalPath() {
        return localPath;
    }

    public String getCategory() {
        return category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUsageCount() {
        return usageCount;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getLastUsed() {
        return lastUsed;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset = endOffset;
    }

    public long getModifiedAt() {
        return modifiedAt;
    }

    public String getAuthor() {
        return author;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public boolean isAnimated() {
        return animated;
    }

    public String getPackName() {
        return packName;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Null when the sticker has no parent or the no-arg constructor was used.
     */
    public Long getParentId() {
        return parentId;
    }

    public long getInstalledAt() {
        return installedAt;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public boolean isSynced() {
        return synced;
    }

    public String getLicense() {
        return license;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public boolean isHidden() {
        return hidden;
    }

    public long getRank() {
        return rank;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isVisible() {
        return visible;
    }

    public long getScore() {
        return score;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getColor() {
        return color;
    }

    public void setDownloadCount(long downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isFeatured() {
        return featured;
    }

    public long getWidth() {
        return width;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public boolean isPremium() {
        return premium;
    }

    public long getHeight() {
        return height;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocale() {
        return locale;
    }

    public String getNotes() {
        return notes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public String getLanguage() {
        return language;
    }

    public void setScaleX(Float scaleX) {
        this.scaleX = scaleX;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getOffsetX() {
        return offsetX;
    }

    public void setOpacity(Float opacity) {
        this.opacity = opacity;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getOffsetY() {
        return offsetY;
    }

    public void setScaleY(Float scaleY) {
        this.scaleY = scaleY;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getName() {
        return name;
    }

    public void setRotation(Float rotation) {
        this.rotation = rotation;
    }

    /**
     * Writes only startTime. It does not touch endTime or the offsets.
     */
    public void setStartTime(long startTime) { this.startTime = startTime; }

    public String getChecksum() {
        return checksum;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    /**
     * Can return null, so sort code must handle null before comparing.
     */
    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
