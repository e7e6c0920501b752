/*
 * Holds one wig record. It is built from stored values through the full constructor, or from an
 * ApiWig response object whose two timestamp strings are parsed into Dates with the shared
 * BobbleApp.timestampFormat.
 */
package com.quadarix.bobbleapp.database;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiWig;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class Wig2 {
    private long wigId;
    private String wigName;
    private String wigGender;
    private String wigCategory;
    private String wigInfo;
    /**
     * Both dates are held by reference, so the getters return the stored Date objects themselves
     * and callers can change them.
     */
    private Date updatedAt;
    private Date createdAt;

    public Wig2() {
    }

    public Wig2(long wigId, String wigName, String wigGender,
            String wigCategory, String wigInfo, Date updatedAt,
            Date createdAt) {
        this.wigId = wigId;
        this.wigName = wigName;
        this.wigGender = wigGender;
        this.wigCategory = wigCategory;
        this.wigInfo = wigInfo;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
    }

    /**
     * Only ParseException is caught: the stack trace is printed and construction still succeeds
     * with the fields set so far. If the updated time fails to parse, createdAt is never tried,
     * and both dates stay null. If only the created time fails, updatedAt is kept and createdAt
     * stays null. Other exceptions, such as the NullPointerException from a null apiWig, reach the
     * caller.
     */
    public Wig2(ApiWig apiWig) {
        wigId = apiWig.getWigId();
        wigName = apiWig.getWigName();
        wigGender = apiWig.getWigGender();
        wigCategory = apiWig.getWigCategory();
        wigInfo = apiWig.getWigInfo();
        try {
            DateFormat timestampFormat = BobbleApp.timestampFormat;
            updatedAt = timestampFormat.parse(apiWig.getUpdatedAt());
            createdAt = timestampFormat.parse(apiWig.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getWigCategory() {
        return this.wigCategory;
    }

    public Date getCreatedAt() {
        return this.createdAt;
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

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setWigCategory(String wigCategory) {
        this.wigCategory = wigCategory;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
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

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

}
