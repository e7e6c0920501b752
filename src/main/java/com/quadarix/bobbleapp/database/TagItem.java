/*
 * Describes one tag entry with display text (title, subtitle, description, label), an icon URL, a
 * code, a token, a timestamp, and free, hidden and featured flags. A separate selected flag is not
 * part of the full constructor and changes only through its setter. Every field is mutable and
 * nothing is validated, so null strings pass straight through to the getters.
 */
package com.quadarix.bobbleapp.database;

public class TagItem {

    private long id;
    private String title;
    private String subtitle;
    private String iconUrl;
    private String description;
    private String code;

    /**
     * Left out of the full constructor, so it starts false on every new instance until setSelected
     * is called.
     */
    private boolean selected;

    private boolean free;
    private boolean hidden;
    private boolean featured;
    /**
     * Stored as a raw long with no unit conversion; nothing here interprets it.
     */
    private long timestamp;
    private String label;
    private String token;

    public TagItem() {
    }

    /**
     * Arguments follow a different order than the fields: the three flags come right after
     * description, before code, timestamp, label and token, so swapping the positional booleans
     * free, hidden and featured compiles without any error.
     */
    public TagItem(long id, String title, String subtitle, String iconUrl,
                   String description, boolean free, boolean hidden, boolean featured,
                   String code, long timestamp, String label, String token) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.description = description;
        this.free = free;
        this.hidden = hidden;
        this.featured = featured;
        this.code = code;
        this.timestamp = timestamp;
        this.label = label;
        this.token = token;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }

    /**
     * The three flags are independent; nothing here prevents, for example, an entry that is both
     * hidden and featured.
     */
    public boolean isFree() {
        return free;
    }

    public boolean isFeatured() {
        return featured;
    }

    public boolean isHidden() {
        return hidden;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
