/*
 * Holds one sticker pack: its names and display text, image and preview paths, pricing and
 * visibility flags, three ordering numbers, size, content URL and timestamps. The full constructor
 * fills every field from its arguments. The no-arg constructor leaves Java defaults, except that
 * valid starts true. getTitle is the one accessor that changes its value: it passes the stored
 * title through the scoped-storage path rewriter, while every other getter returns its field
 * unchanged and every setter stores its argument as given.
 */
package com.quadarix.bobbleapp.database;

import app.content.ScopedStorageMigration;

import java.util.Date;

public class StickerPack {

    /**
     * A primitive long, so it can never be null; a pack made with the no-arg constructor reports
     * id 0 until setId is called.
     */
    private long id;
    private String name;
    /**
     * position, sortOrder and rank are three separate ints; no method here derives one from
     * another, and each defaults to 0.
     */
    private int position;
    private String imagePath;
    /**
     * Stored raw but read through getTitle, which rewrites old storage paths on every call.
     */
    private String title;
    private String thumbPath;
    private String previewPath;
    private Date createdAt;
    private boolean premium;
    private boolean featured;
    private boolean hidden;
    /**
     * Boxed, so a pack can have no category; callers that unbox it must check for null first.
     */
    private Long categoryId;
    private String tag;
    private boolean locked;
    private int sortOrder;
    private int rank;
    private Date updatedAt;
    private String description;
    private boolean selected;
    private String extra;
    /**
     * Width and height default to 0 when not set.
     */
    private int width;
    private int height;
    private String contentUrl;
    private boolean downloaded;
    private String subtitle;
    /**
     * Defaults to true, so a pack built with the no-arg constructor counts as valid until
     * setValid(false) is called; the full constructor overwrites this default with its argument.
     */
    private boolean valid = true;

    public StickerPack() {

    }

    /**
     * Arguments are positional. Several booleans sit side by side (premium, featured, hidden) and
     * six ints and three String paths share their types, so swapping two of them still compiles
     * and silently stores values in the wrong fields.
     */
    public StickerPack(long id,String name,int position,String imagePath,String title,String thumbPath,String previewPath,Date createdAt,boolean premium,boolean featured,boolean hidden,Long categoryId,String tag,boolean locked,int sortOrder,int rank,Date updatedAt,String description,boolean selected,String extra,int width,int height,String contentUrl,boolean downloaded,String subtitle,boolean valid) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.imagePath = imagePath;
        this.title = title;
        this.thumbPath = thumbPath;
        this.previewPath = previewPath;
        this.createdAt = createdAt;
        this.premium = premium;
        this.featured = featured;
        this.hidden = hidden;
        this.categoryId = categoryId;
        this.tag = tag;
        this.locked = locked;
        this.sortOrder = sortOrder;
        this.rank = rank;
        this.updatedAt = updatedAt;
        this.description = description;
        this.selected = selected;
        this.extra = extra;
        this.width = width;
        this.height = height;
        this.contentUrl = contentUrl;
        this.downloaded = downloaded;
        this.subtitle = subtitle;
        // Assigned last and taken from the argument, so a caller passing false here overrides the
        // field's true default.
        this.valid = valid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getDescription() {
        return description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        // Returns the rewritten path rather than the stored field, so getTitle can differ from the
        // value passed to setTitle, and a null title is handed to the rewriter as null.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(title);
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getPosition() {
        return position;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public boolean isValid() {
        return valid;
    }
}
