/*
 * Holds one text bubble placed on a template and moves it between three forms: a server response
 * object, a database row handled by the DAO in this package, and an Android Parcel. The API
 * constructor fills the fields from a server record, and the DAO builds instances through the full
 * constructor and the setters. writeToParcel and the private Parcel constructor carry an instance
 * between components. Field order matters in two places: the DAO's readEntity passes cursor
 * columns in the full constructor's parameter order, and the Parcel writer and reader must visit
 * fields in the same sequence.
 */
package com.quadarix.bobbleapp.database;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiCloudBubbleForTemplate;

import java.text.ParseException;
import java.util.Date;

/**
 * Entity mapped to table "CLOUD_BUBBLE_FOR_TEMPLATE".
 */
public class CloudBubbleForTemplate implements java.lang.Cloneable , Parcelable {

    /**
     * Local SQLite row key. It is null until the DAO inserts the entity and writes the new key
     * back. Clones and API-built instances also have a null key, so saving them inserts new rows.
     */
    private Long rowId;
    /**
     * Identifier of the same bubble on the server, copied from the API bubble id.
     */
    private Long serverId;
    private String text;
    private Float posX;
    private Float posY;
    private Float slope;
    private Integer width;
    /**
     * Primitive booleans, unlike the boxed fields, can never be null, so the DAO always stores 0
     * or 1 for show and isDeleted.
     */
    private boolean show;
    private Integer maxEms;
    private String type;
    private java.util.Date serverUpdatedAt;
    private boolean isDeleted;
    private java.util.Date createdAt;
    private java.util.Date modifiedAt;
    /**
     * The API constructor leaves both sync fields null. Only the full constructor, the setters or
     * the Parcel reader fill them.
     */
    private Long serverSyncId;
    private String syncStatus;
    private Long templateId;

    /**
     * Transient, so Java serialization skips it. It is filled only through __setDaoSession when
     * the DAO attaches the entity.
     */
    private transient DaoSession daoSession;

    private transient CloudBubbleForTemplateDao myDao;

    public CloudBubbleForTemplate() {
    }

    /**
     * Takes values in the same order as the table columns, which is the order the DAO's readEntity
     * passes them in.
     */
    public CloudBubbleForTemplate(Long rowId, Long serverId, String text, Float posX, Float posY, Float slope, Integer width, boolean show, Integer maxEms, String type, java.util.Date serverUpdatedAt, boolean isDeleted, java.util.Date createdAt, java.util.Date modifiedAt, Long serverSyncId, String syncStatus, Long templateId) {
        this.rowId = rowId;
        this.serverId = serverId;
        this.text = text;
        this.posX = posX;
        this.posY = posY;
        this.slope = slope;
        this.width = width;
        this.show = show;
        this.maxEms = maxEms;
        this.type = type;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.createdAt = createdAt;
        this.modifiedAt = modifiedAt;
        this.serverSyncId = serverSyncId;
        this.syncStatus = syncStatus;
        this.templateId = templateId;
    }

    /**
     * Builds an unsaved entity from a server record. rowId, createdAt and modifiedAt are null, and
     * serverSyncId and syncStatus are not assigned, so all five are null.
     */
    public CloudBubbleForTemplate(ApiCloudBubbleForTemplate apiCloudBubbleForTemplate, Context context) {
        rowId = null;
        serverId = apiCloudBubbleForTemplate.getBubbleId();
        text=apiCloudBubbleForTemplate.getBubbleText();
        posX=apiCloudBubbleForTemplate.getBubbleX();
        posY=apiCloudBubbleForTemplate.getBubbleY();
        slope=apiCloudBubbleForTemplate.getBubbleAngle();
        width= apiCloudBubbleForTemplate.getBubbleWidth();
        show=apiCloudBubbleForTemplate.getBubbleShow();
        maxEms=apiCloudBubbleForTemplate.getBubbleMaxEMS();
        type=apiCloudBubbleForTemplate.getBubbleType();
        // If the server timestamp cannot be parsed, the exception is only printed and
        // serverUpdatedAt stays null, so the entity is still built.
        try {
            serverUpdatedAt= BobbleApp.timestampFormat.parse(apiCloudBubbleForTemplate.getUpdatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        templateId=apiCloudBubbleForTemplate.getBubbleTemplateId();
        // Only the exact status string "delete" marks the bubble deleted. Any other value,
        // including null, gives false, because equals is called on the literal.
        if ("delete".equals(apiCloudBubbleForTemplate.getBubbleStatus())) {
            isDeleted=true;
        } else {
            isDeleted=false;
        }
        createdAt=null;
        modifiedAt=null;
    }

    /** Called by the DAO when this entity is attached to a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session, myDao is cleared too, so the two fields always agree.
        myDao = daoSession != null ? daoSession.getCloudBubbleForTemplateDao() : null;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Float getPosX() {
        return posX;
    }

    public void setPosX(Float posX) {
        this.posX = posX;
    }

    public Float getPosY() {
        return posY;
    }

    public void setPosY(Float posY) {
        this.posY = posY;
    }

    public Float getSlope() {
        return slope;
    }

    public void setSlope(Float slope) {
        this.slope = slope;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Integer getMaxEms() {
        return maxEms;
    }

    public void setMaxEms(Integer maxEms) {
        this.maxEms = maxEms;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public java.util.Date getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public void setServerUpdatedAt(java.util.Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    public java.util.Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(java.util.Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public Long getServerSyncId() {
        return serverSyncId;
    }

    public void setServerSyncId(Long serverSyncId) {
        this.serverSyncId = serverSyncId;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    @Override
    public Object clone() {
        // Copies every field except rowId, which is set to null so that saving the copy inserts a
        // new row instead of overwriting the source. The Date fields refer to the same instances
        // as in the source, not to new copies.
        return new CloudBubbleForTemplate(null, this.serverId, this.text, this.posX, this.posY, this.slope, this.width, this.show, this.maxEms, this.type, this.serverUpdatedAt, this.isDeleted, this.createdAt, this.modifiedAt, this.serverSyncId, this.syncStatus, this.templateId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields go through writeValue so that null survives the trip. The Dates use
        // writeSerializable for the same reason.
        dest.writeValue(rowId);
        dest.writeValue(serverId);
        dest.writeValue(text);
        dest.writeValue(posX);
        dest.writeValue(posY);
        dest.writeValue(slope);
        dest.writeValue(width);
        // Booleans travel as ints, 1 for true and 0 for false, which the readInt checks in the
        // Parcel constructor turn back into booleans.
        dest.writeInt(show ? 1 : 0);
        dest.writeValue(maxEms);
        dest.writeValue(type);
        dest.writeSerializable(serverUpdatedAt);
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeSerializable(createdAt);
        dest.writeSerializable(modifiedAt);
        // templateId is written before serverSyncId and syncStatus, unlike the field order. The
        // Parcel constructor reads in this same order; changing one side without the other would
        // shift every later value.
        dest.writeValue(templateId);
        dest.writeValue(serverSyncId);
        dest.writeValue(syncStatus);
    }

    public static final Parcelable.Creator<CloudBubbleForTemplate> CREATOR = new Parcelable.Creator<CloudBubbleForTemplate>() {
        @Override
        public CloudBubbleForTemplate createFromParcel(Parcel in) {
            return new CloudBubbleForTemplate(in);
        }

        @Override
        public CloudBubbleForTemplate[] newArray(int size) {
            return new CloudBubbleForTemplate[size];
        }
    };

    /**
     * Reads the fields back in writeToParcel's order. daoSession and myDao are not in the parcel,
     * so an unparcelled copy stays detached until the DAO attaches it.
     */
    private CloudBubbleForTemplate(Parcel in) {
        rowId = (Long) in.readValue(Long.class.getClassLoader());
        serverId = (Long) in.readValue(Long.class.getClassLoader());
        text = (String) in.readValue(String.class.getClassLoader());
        posX = (Float) in.readValue(Float.class.getClassLoader());
        posY = (Float) in.readValue(Float.class.getClassLoader());
        slope = (Float) in.readValue(Float.class.getClassLoader());
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any non-zero int reads as true.
        if (in.readInt() == 0) {
            show = false;
        } else {
            show = true;
        }
        maxEms = (Integer) in.readValue(Integer.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        serverUpdatedAt = (Date) in.readSerializable();
        if (in.readInt() == 0) {
            isDeleted = false;
        } else {
            isDeleted = true;
        }
        createdAt = (Date) in.readSerializable();
        modifiedAt = (Date) in.readSerializable();
        templateId = (Long) in.readValue(Long.class.getClassLoader());
        serverSyncId = (Long) in.readValue(Long.class.getClassLoader());
        syncStatus = (String) in.readValue(String.class.getClassLoader());
    }

}
