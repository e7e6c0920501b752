/*
 * Holds one wig record of the newer form: id, name, gender, sub type, info and type, with no
 * dates. It is filled by the full constructor, by setters, or by copying from an ApiWigV2.
 */
package com.quadarix.bobbleapp.database;

import com.quadarix.bobbleapp.api.ApiWigV2;

public class WigV2 {
    private long wigId;
    private String wigName;
    private String wigGender;
    private String wigSubType;
    private String wigInfo;
    private String wigType;

    public WigV2() {
    }

    /**
     * Arguments follow the field order, with wigType last.
     */
    public WigV2(long wigId, String wigName, String wigGender,
            String wigSubType, String wigInfo, String wigType) {
        this.wigId = wigId;
        this.wigName = wigName;
        this.wigGender = wigGender;
        this.wigSubType = wigSubType;
        this.wigInfo = wigInfo;
        this.wigType = wigType;
    }

    /**
     * Copies the six values straight across, with no parsing and no exception handling. Any
     * exception from apiWig, or a NullPointerException for a null apiWig, reaches the caller, and
     * each string keeps whatever reference apiWig returns, null included.
     */
    public WigV2(ApiWigV2 apiWig) {
        wigId = apiWig.getWigId();
        wigName = apiWig.getWigName();
        wigGender = apiWig.getWigGender();
        wigSubType = apiWig.getWigSubType();
        wigInfo = apiWig.getWigInfo();
        wigType = apiWig.getWigType();
    }

    public String getWigGender() {
        return this.wigGender;
    }

    public long getWigId() {
        return this.wigId;
    }

    public String getWigInfo() {
        return this.wigInfo;
    }

    public String getWigName() {
        return this.wigName;
    }

    public String getWigSubType() {
        return this.wigSubType;
    }

    public String getWigType() {
        return this.wigType;
    }

    public void setWigGender(String wigGender) {
        this.wigGender = wigGender;
    }

    public void setWigId(long wigId) {
        this.wigId = wigId;
    }

    public void setWigInfo(String wigInfo) {
        this.wigInfo = wigInfo;
    }

    public void setWigName(String wigName) {
        this.wigName = wigName;
    }

    public void setWigSubType(String wigSubType) {
        this.wigSubType = wigSubType;
    }

    public void setWigType(String wigType) {
        this.wigType = wigType;
    }
}
