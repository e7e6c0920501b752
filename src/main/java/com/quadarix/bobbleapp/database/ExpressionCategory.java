/*
 * Holds one expression category as plain fields, with a getter and a setter for each. Values come
 * either from the full constructor or from setters after the empty constructor, which leaves the
 * strings and the date null, the numbers zero and both flags false.
 */
package com.quadarix.bobbleapp.database;

import java.util.Date;

public class ExpressionCategory {
    private long id;
    private String name;
    private int sortOrder;
    private String iconUrl;
    private String description;
    private boolean visible;
    private java.util.Date updatedAt;
    private boolean premium;

    public ExpressionCategory() {
    }

    /**
     * Parameter order differs from the field order: updatedAt comes before visible and premium. A
     * call written in field order fails to compile, because it would pass a boolean where the Date
     * goes.
     */
    public ExpressionCategory(long id, String name, int sortOrder, String iconUrl, String description, java.util.Date updatedAt, boolean visible, boolean premium) {
        this.id = id;
        this.name = name;
        this.sortOrder = sortOrder;
        this.iconUrl = iconUrl;
        this.description = description;
        this.updatedAt = updatedAt;
        this.visible = visible;
        this.premium = premium;
    }

    public boolean isPremium() {
        return this.premium;
    }

    public long getId() {
        return this.id;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

}
