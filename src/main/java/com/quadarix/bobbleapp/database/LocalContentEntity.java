/*
 * Plain data holder for one content item: label, category and description text, a creation Date,
 * and selected and downloaded flags. It is filled through the full constructor or the setters. No
 * field is checked, so null strings and a null date are kept as given.
 */
package com.quadarix.bobbleapp.database;

import java.util.Date;

public class LocalContentEntity {

    private String label;
    private boolean selected;
    private String category;
    private String description;
    private Date createdAt;
    private boolean downloaded;

    /**
     * Leaves both flags false and every reference null.
     */
    public LocalContentEntity() {
    }

    public LocalContentEntity(String label, boolean selected, String category, String description, Date createdAt, boolean downloaded) {
        this.label = label;
        this.selected = selected;
        this.category = category;
        this.description = description;
        // Keeps the caller's Date object itself, not a copy, so changing that object afterwards
        // changes this record's createdAt too.
        this.createdAt = createdAt;
        this.downloaded = downloaded;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
