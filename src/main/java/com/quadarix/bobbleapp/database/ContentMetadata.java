/*
 * Carries display metadata for one content item: a boxed id, a title and subtitle, thumbnail and
 * icon URLs, and an update date, each with a plain getter and setter.
 */
package com.quadarix.bobbleapp.database;

import java.util.Date;

public class ContentMetadata {

    private Long id;
    private String title;
    private String subtitle;
    private String thumbnail;
    private String iconUrl;
    private Date updatedDate;

    /**
     * Every field starts null, including id, because it is a boxed Long.
     */
    public ContentMetadata() {

    }

    /**
     * Keeps the Date by reference, so later changes to the caller's Date object show through
     * getUpdatedAt.
     */
    public ContentMetadata(Long id, String title, String subtitle, String thumbnail, String iconUrl, Date updatedDate) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.thumbnail = thumbnail;
        this.iconUrl  = iconUrl;
        this.updatedDate  = updatedDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Long getId() {
        return id;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
