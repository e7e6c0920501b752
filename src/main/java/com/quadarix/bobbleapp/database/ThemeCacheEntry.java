/*
 * Stores one cached theme entry: an optional local id, a server id, a title, a URL, a storage key,
 * download and active flags, and created, modified and expiry dates. clone makes an id-less copy
 * for saving again, getKey returns the key rewritten through ScopedStorageMigration, and
 * isUnavailable builds on getKey.
 */
package com.quadarix.bobbleapp.database;

import app.content.ScopedStorageMigration;

import java.util.Date;

public class ThemeCacheEntry implements Cloneable {

    /**
     * Boxed and nullable. It is separate from serverId, and clone always clears it.
     */
    private Long id;

    private Long serverId;

    private String title;

    private String url;

    /**
     * Read back only through getKey, never raw.
     */
    private String key;

    private boolean downloaded;

    private Date createdDate;

    private Date modifiedDate;

    private Date expiryDate;

    private boolean active;

    public ThemeCacheEntry() {
    }

    public ThemeCacheEntry(Long id, Long serverId, String title, String url, String key, boolean downloaded, Date createdDate, Date modifiedDate, Date expiryDate, boolean active) {
        this.id = id;
        this.serverId = serverId;
        this.title = title;
        this.url = url;
        this.key = key;
        this.downloaded = downloaded;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.expiryDate = expiryDate;
        this.active = active;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public Long getId() {
        return id;
    }

    @Override
    public Object clone() {
        // Builds the copy through the constructor rather than super.clone, with id set to null so
        // the copy has no id of its own. The Date objects are shared, not copied, so changing,
        // say, createdDate on the copy also changes the original.
        return new ThemeCacheEntry(null, this.serverId, this.title, this.url, this.key, this.downloaded, this.createdDate, this.modifiedDate, this.expiryDate, this.active);
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }

    public String getKey() {
        // The result may differ from the value given to setKey, because it goes through
        // replaceOldPath.
        return ScopedStorageMigration.INSTANCE.replaceOldPath(key);
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public String getTitle() {
        return title;
    }

    public Long getServerId() {
        return serverId;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setId(Long id) {
        this.id = id;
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

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * True while the image has not been stored locally yet.
     */
    public boolean isUnavailable() {
        // Tests the rewritten key from getKey, not the raw field. Null or "" gives true. A key of
        // " " gives false, because isEmpty does not trim.
        String localImage = getKey();
        return localImage == null || localImage.isEmpty();
    }
}
