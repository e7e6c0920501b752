/*
 * Plain data holder for one scheduled task: a numeric id, a name, an int priority, a url and a
 * path, a scheduled time, and enabled and active flags. The record is built whole through the
 * eight-argument constructor or filled piece by piece with setters. No value is validated, so a
 * negative priority, a null url or a null date is kept as given.
 */
package com.quadarix.bobbleapp.database;

import java.util.Date;

public class TaskRecord {

    private long id;
    private String name;
    private int priority;
    private String url;
    private String path;
    private Date scheduledAt;
    private boolean enabled;
    private boolean active;

    /**
     * Leaves id and priority at 0, both flags false, and the strings and date null.
     */
    public TaskRecord() {
    }

    public TaskRecord(long id, String name, int priority, String url, String path, Date scheduledAt, boolean enabled, boolean active) {
        this.id = id;
        this.name = name;
        this.priority = priority;
        this.url = url;
        this.path = path;
        // Stores the Date reference itself, not a copy, so getScheduledAt hands back the same
        // object the caller passed in.
        this.scheduledAt = scheduledAt;
        this.enabled = enabled;
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public Date getScheduledAt() {
        return scheduledAt;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setScheduledAt(Date scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

}
