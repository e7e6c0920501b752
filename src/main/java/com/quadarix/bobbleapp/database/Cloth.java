/*
 * Holds the data of one CLOTH row, which ClothDao reads and writes through its getters and
 * setters, and carries it between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order and with matching write/read
 * calls. The DaoSession and ClothDao references are set only through attach, and they are not put
 * into the parcel.
 */
package com.quadarix.bobbleapp.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Cloth implements Parcelable {

    /**
     * Used by Android to rebuild Cloth objects and arrays from a Parcel.
     */
    public static final Creator<Cloth> CREATOR = new Creator<Cloth>() {
        @Override
        public Cloth createFromParcel(Parcel in) {
            return new Cloth(in);
        }

        @Override
        public Cloth[] newArray(int size) {
            return new Cloth[size];
        }
    };
    private long id;
    private String name;
    private int priority;
    private String imageUrl;
    private String localImage;
    private java.util.Date serverUpdatedAt;
    private boolean isDeleted;
    private boolean downloadImage;
    /**
     * These three references are nullable Longs so that an absent link can be stored as SQL NULL
     * rather than as 0.
     */
    private Long clothCategoryId;
    private Long bodyId;
    private Long backgroundId;
    /**
     * Not written to the parcel, so an unparcelled Cloth has no session until attach is called.
     */
    private transient DaoSession daoSession;
    private transient ClothDao dao;

    public Cloth() {}

    public Cloth(long id, String name, int priority, String imageUrl, String localImage, Date serverUpdatedAt, boolean isDeleted, boolean downloadImage, Long clothCategoryId, Long bodyId, Long backgroundId) {
        this.id = id;
        this.name = name;
        this.priority = priority;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.downloadImage = downloadImage;
        this.clothCategoryId = clothCategoryId;
        this.bodyId = bodyId;
        this.backgroundId = backgroundId;
    }

    private Cloth(Parcel in) {
        // The id was written with writeValue as a boxed Long and is unboxed here; field order must
        // match writeToParcel exactly.
        id = (long) in.readValue(Long.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        // Falls back to 0 if the parcel holds null here; writeToParcel always writes a boxed
        // Integer, so that case only arises from other writers.
        Integer priorityValue = (Integer) in.readValue(Integer.class.getClassLoader());
        if (priorityValue == null) {
            priority = 0;
        } else {
            priority = priorityValue;
        }
        imageUrl = (String) in.readValue(String.class.getClassLoader());
        localImage = (String) in.readValue(String.class.getClassLoader());
        serverUpdatedAt = (Date) in.readSerializable();

        // Booleans travel as ints: 0 reads as false and any other value as true.
        if (in.readInt() == 0) {
            isDeleted = false;
        } else {
            isDeleted = true;
        }
        if (in.readInt() == 0) {
            downloadImage = false;
        } else {
            downloadImage = true;
        }
        clothCategoryId = (Long) in.readValue(Long.class.getClassLoader());
        bodyId = (Long) in.readValue(Long.class.getClassLoader());
        backgroundId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Binds this entity to the given session and its ClothDao. */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both references instead of calling getClothDao on null.
        this.dao = daoSession != null ? daoSession.getClothDao() : null;
    }

    public Long getBackgroundId() {
        return backgroundId;
    }

    public Long getBodyId() {
        return bodyId;
    }

    public Long getClothCategoryId() {
        return clothCategoryId;
    }

    public boolean isDownloadImage() {
        return downloadImage;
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

    public int getPriority() {
        return priority;
    }

    public java.util.Date getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public void setBackgroundId(Long backgroundId) {
        this.backgroundId = backgroundId;
    }

    public void setBodyId(Long bodyId) {
        this.bodyId = bodyId;
    }

    public void setClothCategoryId(Long clothCategoryId) {
        this.clothCategoryId = clothCategoryId;
    }

    public void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setLocalImage(String localImage) {
        this.localImage = localImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setServerUpdatedAt(java.util.Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        // Boxed explicitly so the constructor's readValue returns an Integer it can unbox.
        dest.writeValue(new Integer(priority));
        dest.writeValue(imageUrl);
        dest.writeValue(localImage);
        dest.writeSerializable(serverUpdatedAt);
        // Written as 1 or 0 to match the readInt checks in the Parcel constructor.
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeInt(downloadImage ? 1 : 0);
        dest.writeValue(clothCategoryId);
        dest.writeValue(bodyId);
        dest.writeValue(backgroundId);
    }

}
