package com.quadarix.bobbleapp.database;

/**
 * Personalised dictionary file of one language: its id, local path, update flag and version.
 */
public class PersonalisedDict {
    private String id;
    private String path;
    private boolean isUpdated;
    private Integer version;

    public PersonalisedDict() {
    }

    public PersonalisedDict(String id, String path, boolean isUpdated, Integer version) {
        this.id = id;
        this.path = path;
        this.isUpdated = isUpdated;
        this.version = version;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
