package com.quadarix.bobbleapp.api;

/**
 * Wig of the older API shape, read from JSON by Gson; the dates are the server's timestamp strings.
 */
public class ApiWig {
    private long wigId;
    private String wigName;
    private String wigGender;
    private String wigCategory;
    private String wigInfo;
    private String updatedAt;
    private String createdAt;

    public long getWigId() {
        return wigId;
    }

    public String getWigName() {
        return wigName;
    }

    public String getWigGender() {
        return wigGender;
    }

    public String getWigCategory() {
        return wigCategory;
    }

    public String getWigInfo() {
        return wigInfo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
