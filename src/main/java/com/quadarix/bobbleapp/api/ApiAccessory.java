/*
 * Holds one accessory's id, type, info, images and gender. Each value has a getter that returns it
 * unchanged and a setter that stores it unchanged, with no checks.
 */
package com.quadarix.bobbleapp.api;

public class ApiAccessory {

    /**
     * This is a primitive long, so it reads 0 until setAccessoryId is called. The four String
     * fields start as null instead.
     */
    private long accessoryId;

    private String accessoryType;

    private String accessoryInfo;

    private String accessoryImages;

    private String accessoryGender;

    public String getAccessoryGender() {
        return accessoryGender;
    }

    public long getAccessoryId() {
        return accessoryId;
    }

    public String getAccessoryImages() {
        return accessoryImages;
    }

    public String getAccessoryInfo() {
        return accessoryInfo;
    }

    public String getAccessoryType() {
        return accessoryType;
    }

    public void setAccessoryGender(String accessoryGender) {
        this.accessoryGender = accessoryGender;
    }

    public void setAccessoryId(long accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setAccessoryImages(String accessoryImages) {
        this.accessoryImages = accessoryImages;
    }

    public void setAccessoryInfo(String accessoryInfo) {
        this.accessoryInfo = accessoryInfo;
    }

    public void setAccessoryType(String accessoryType) {
        this.accessoryType = accessoryType;
    }

}
