/*
 * Holds one background record as a plain entity and makes it Parcelable so it can pass between
 * Android components. BackgroundDao fills it through the ten-argument constructor or the setters,
 * then calls attach to link it to a DaoSession. writeToParcel and the private Parcel constructor
 * must handle the same ten values in the same order, because a Parcel carries no field names.
 */
package com.quadarix.bobbleapp.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Entity mapped to table "BACKGROUND".
 */
public class Background implements Parcelable {

    private long id;
    private String name;
    /**
     * Not-null value.
     */
    private String gender;
    /**
     * Not-null value.
     */
    private int priority;
    private String imageUrl;
    private String localImage;
    private java.util.Date serverUpdatedAt;
    private boolean isDeleted;
    private boolean downloadImage;
    private Long backgroundCategoryId;

    /**
     * Session this entity is attached to.
     */
    private transient DaoSession daoSession;

    /**
     * DAO of the attached session.
     */
    private transient BackgroundDao dao;


    /**
     * Attaches this entity to the given session.
     */
    public void attach(DaoSession daoSession) {
        // Passing null detaches the entity: both the session and the cached BackgroundDao become
        // null.
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getBackgroundDao() : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id and priority go through writeValue, so they are boxed and type-tagged. The Parcel
        // constructor reads them back as Long and Integer.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(gender);
        dest.writeValue(priority);
        dest.writeValue(imageUrl);
        dest.writeValue(localImage);
        // The Date is written as a Serializable, so a null date comes back as null.
        dest.writeSerializable(serverUpdatedAt);
        // Booleans are written as the ints 1 or 0 and read back with a non-zero test.
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeInt(downloadImage ? 1 : 0);
        // backgroundCategoryId is the last value. Any new field must sit at the same position on
        // both the write and the read side.
        dest.writeValue(backgroundCategoryId);
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel. newArray only allocates, so
     * every slot starts null.
     */
    public static final Creator<Background> CREATOR = new Creator<Background>() {
        @Override
        public Background createFromParcel(Parcel source) {
            return new Background(source);
        }

        @Override
        public Background[] newArray(int size) {
            return new Background[size];
        }
    };


    public Background() {
    }

    /**
     * The argument order follows the BACKGROUND column order, which BackgroundDao.readEntity
     * relies on when it calls this constructor.
     */
    public Background(long id, String name, String gender, int priority, String imageUrl, String localImage, java.util.Date serverUpdatedAt, boolean isDeleted, boolean downloadImage, Long backgroundCategoryId) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.priority = priority;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.downloadImage = downloadImage;
        this.backgroundCategoryId = backgroundCategoryId;
    }

    private Background(Parcel in) {
        // The value is cast to Long and then unboxed into the primitive long field.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.gender = (String) in.readValue(String.class.getClassLoader());
        // A null Integer falls back to priority 0 instead of failing on unboxing.
        Integer priorityVal = (Integer) in.readValue(Integer.class.getClassLoader());
        if (priorityVal == null) {
            this.priority = 0;
        } else {
            this.priority = priorityVal;
        }
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.localImage = (String) in.readValue(String.class.getClassLoader());
        this.serverUpdatedAt = (Date) in.readSerializable();
        // Reads must follow write order: isDeleted first, then downloadImage.
        this.isDeleted = in.readInt() != 0;
        this.downloadImage = in.readInt() != 0;
        this.backgroundCategoryId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public Long getBackgroundCategoryId() {
        return backgroundCategoryId;
    }

    public boolean isDownloadImage() {
        return downloadImage;
    }

    /**
     * Not-null value.
     */
    public String getGender() {
        return gender;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public String getLocalImage() {
        return localImage;
    }

    public String getName() {
        return name;
    }

    /**
     * Not-null value.
     */
    public int getPriority() {
        return priority;
    }

    public java.util.Date getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public void setBackgroundCategoryId(Long backgroundCategoryId) {
        this.backgroundCategoryId = backgroundCategoryId;
    }

    public void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    /**
     * Not-null value.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Not-null value.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setServerUpdatedAt(java.util.Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

}
