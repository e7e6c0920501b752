package com.quadarix.bobbleapp.model;

/**
 * One switch row of the settings lists: which setting it is, the drawable names of its on and
 * off icons, its texts and its state (non-zero is on).
 */
public class SettingData {
    public enum Type {
        LINK_SHARE,
        NOTIFICATION
    }

    private final Type type;
    private final String iconOnName;
    private final String iconOffName;
    private final String title;
    private final String description;
    private int defaultValue;

    public SettingData(Type type, String iconOnName, String iconOffName, String title, String description, int defaultValue) {
        this.type = type;
        this.iconOnName = iconOnName;
        this.iconOffName = iconOffName;
        this.title = title;
        this.description = description;
        this.defaultValue = defaultValue;
    }

    public Type getType() {
        return type;
    }

    public String getIconOnName() {
        return iconOnName;
    }

    public String getIconOffName() {
        return iconOffName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }
}
