/*
 * Holds one item's metadata as a mutable bean: an id, a name, a URL, a count, a path, a hash,
 * enabled and visible flags, and a creation date. Nothing is validated or derived, so every getter
 * returns exactly what the constructor or setter last stored, and null strings and dates pass
 * through.
 */
package com.quadarix.bobbleapp.database;

import java.util.Date;

public class ItemMeta {

    private long id;
    private String name;
    private String url;
    private int count;
    private String path;
    private String hash;
    private boolean enabled;
    private boolean visible;
    private Date createdAt;

    public ItemMeta() {
    }

    /**
     * Parameter order differs from field order: createdAt comes before enabled and visible, so
     * callers passing positional arguments must follow this signature, not the field list.
     */
    public ItemMeta(long id, String name, String url, int count, String path,
            String hash, Date createdAt, boolean enabled, boolean visible) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.count = count;
        this.path = path;
        this.hash = hash;
        this.createdAt = createdAt;
        this.enabled = enabled;
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getHash() {
        return hash;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored Date instance itself, so a caller that mutates it also changes this
     * object's value.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
