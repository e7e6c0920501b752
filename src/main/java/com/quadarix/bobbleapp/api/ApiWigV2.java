package com.quadarix.bobbleapp.api;

/**
 * Wig of the newer API shape, read from JSON by Gson under its field names.
 */
public class ApiWigV2 {
    private long wigId;
    private String wigName;
    private String wigGender;
    private String wigSubType;
    private String wigInfo;
    private String wigType;

    public long getWigId() {
        return wigId;
    }

    public void setWigId(long wigId) {
        this.wigId = wigId;
    }

    public String getWigName() {
        return wigName;
    }

    public void setWigName(String wigName) {
        this.wigName = wigName;
    }

    public String getWigGender() {
        return wigGender;
    }

    public void setWigGender(String wigGender) {
        this.wigGender = wigGender;
    }

    public String getWigSubType() {
        return wigSubType;
    }

    public void setWigSubType(String wigSubType) {
        this.wigSubType = wigSubType;
    }

    public String getWigInfo() {
        return wigInfo;
    }

    public void setWigInfo(String wigInfo) {
        this.wigInfo = wigInfo;
    }

    public String getWigType() {
        return wigType;
    }

    public void setWigType(String wigType) {
        this.wigType = wigType;
    }
}
