/*
 * Plain data holder for one accessory with a numeric id and four text fields: gender, images, info
 * and type. It can be filled in three ways: field by field through the setters, all at once
 * through the full constructor, or copied from an ApiAccessory. No field is checked, so any
 * string, null included, is stored as given.
 */
package com.quadarix.bobbleapp.database;

import com.quadarix.bobbleapp.api.ApiAccessory;

public class AccessoryEntity {

    private long accessoryId;
    private String gender;
    private String images;
    private String info;
    private String type;

    /**
     * Leaves accessoryId at 0 and every string at null until setters run.
     */
    public AccessoryEntity() {
    }

    public AccessoryEntity(long accessoryId, String gender, String images, String info, String type) {
        this.accessoryId = accessoryId;
        this.gender = gender;
        this.images = images;
        this.info = info;
        this.type = type;
    }

    /**
     * Copies each value through its setter, one getter per field, so the object holds the API
     * object's values at the moment of the call. Later changes to the API object do not reach this
     * one. A null argument throws on the first getter call.
     */
    public AccessoryEntity(ApiAccessory apiAccessoryV2) {
        this.setAccessoryId(apiAccessoryV2.getAccessoryId());
        this.setGender(apiAccessoryV2.getAccessoryGender());
        this.setImages(apiAccessoryV2.getAccessoryImages());
        this.setInfo(apiAccessoryV2.getAccessoryInfo());
        this.setType(apiAccessoryV2.getAccessoryType());
    }

    public String getGender() {
        return gender;
    }

    public long getAccessoryId() {
        return accessoryId;
    }

    public String getImages() {
        return images;
    }

    public String getInfo() {
        return info;
    }

    public String getType() {
        return type;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAccessoryId(long accessoryId) {
        this.accessoryId = accessoryId;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setType(String type) {
        this.type = type;
    }

}
