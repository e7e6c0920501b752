/*
 * Holds one synced record: a local record id, a server id, text, URL and key strings, visibility
 * and state flags, a count and three timestamps. clone makes a copy with no record id that shares
 * the same Date objects. getKey returns the stored key through the scoped-storage path rewriter,
 * and isUnavailable reports true when that rewritten key is null or empty.
 */
package com.quadarix.bobbleapp.database;

import app.content.ScopedStorageMigration;

import java.util.Date;

public class SyncRecord implements Cloneable {

    /**
     * Local row id, kept apart from serverId; clone sets it to null and keeps serverId.
     */
    private Long recordId;
    private Long serverId;
    private String text;
    private String url;
    private String key;
    private boolean enabled;
    private boolean visible;
    /**
     * Boxed, so it can be null; unboxing getCount without a check throws NullPointerException.
     */
    private Integer count;
    private boolean synced;
    private Date createdAt;
    private Date updatedAt;
    private Date deletedAt;
    private boolean active;

    public SyncRecord() {
    }

    /**
     * Arguments are positional and clone passes them in this order; the four booleans and the
     * three Date parameters can be swapped without a compile error.
     */
    public SyncRecord(Long recordId,Long serverId, String text, String url, String key,boolean enabled,boolean visible,Integer count,boolean synced,Date createdAt, Date updatedAt,Date deletedAt,boolean active) {
        this.recordId = recordId;
        this.serverId = serverId;
        this.text = text;
        this.url = url;
        this.key = key;
        this.enabled = enabled;
        this.visible = visible;
        this.count = count;
        this.synced = synced;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
        this.active = active;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public void setDeletedAt(Date deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public Integer getCount() {
        return count;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Object clone(){
        // Builds a new object instead of calling super.clone. The Date fields are shared
        // references, so mutating one of them affects both records.
        return new SyncRecord(null,this.serverId,this.text,this.url,this.key,this.enabled,this.visible,this.count,this.synced,this.createdAt,this.updatedAt,this.deletedAt,this.active);
    }

    public boolean isVisible() {
        return visible;
    }

    public Long getRecordId() {
        return recordId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }

    public String getKey() {
        // Rewrites old storage paths on each read; setKey stores its argument unchanged.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(key);
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getText() {
        return text;
    }

    public Long getServerId() {
        return serverId;
    }

    public Date getDeletedAt() {
        return deletedAt;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * True while the image has not been stored locally yet.
     */
    public boolean isUnavailable() {
        // Uses getKey rather than the field, so the check applies to the rewritten path.
        String localImage = getKey();
        return localImage == null || localImage.isEmpty();
    }
}
