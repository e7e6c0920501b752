/*
 * Holds one body record and passes it between Android components as a Parcelable. writeToParcel
 * writes the nine fields in a fixed order, and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any field that is added or moved must therefore
 * change in both places together. BodyDao fills instances through the public constructor and the
 * setters.
 */
package com.quadarix.bobbleapp.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Body implements android.os.Parcelable{

    private long id;

    private String name;

    private String gender;

    private int priority;

    private String imageUrl;

    private String localImage;

    private Date serverUpdatedAt;

    private boolean isDeleted;

    private boolean downloadImage;

    public boolean isDownloadImage() {
        return downloadImage;
    }

    public String getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue stores each value with a type tag, and the constructor casts it back, so the
        // types here and there must agree.
        parcel.writeValue(id);
        parcel.writeValue(name);
        parcel.writeValue(gender);
        parcel.writeValue(priority);
        parcel.writeValue(imageUrl);
        parcel.writeValue(localImage);
        // The Date is written as a Serializable and read back with readSerializable.
        parcel.writeSerializable(serverUpdatedAt);
        // Booleans travel as the ints 1 or 0, and the reader treats any nonzero int as true.
        parcel.writeInt(isDeleted ? 1 : 0);
        parcel.writeInt(downloadImage ? 1 : 0);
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

    public Date getServerUpdatedAt() {
        return serverUpdatedAt;
    }

    public void setDownloadImage(boolean downloadImage) {
        this.downloadImage = downloadImage;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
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

    public void setServerUpdatedAt(Date serverUpdatedAt) {
        this.serverUpdatedAt = serverUpdatedAt;
    }

    private Body(Parcel in) {
        // Unboxes the Long that writeValue(id) produced.
        this.id = (long) in.readValue(Long.class.getClassLoader());
        this.name = (String) in.readValue(String.class.getClassLoader());
        this.gender = (String) in.readValue(String.class.getClassLoader());
        // Priority comes back as a boxed Integer and falls back to 0 if it is null.
        Integer priority = (Integer) in.readValue(Integer.class.getClassLoader());
        if(priority == null)
            this.priority = 0;
        else
            this.priority = priority;
        this.imageUrl = (String) in.readValue(String.class.getClassLoader());
        this.localImage = (String) in.readValue(String.class.getClassLoader());
        this.serverUpdatedAt = (java.util.Date) in.readSerializable();
        // Reads the two flags in the order they were written: isDeleted first, then downloadImage.
        if (in.readInt() == 0) {
            this.isDeleted = false;
        } else {
            this.isDeleted = true;
        }
        if (in.readInt() == 0) {
            this.downloadImage = false;
        } else {
            this.downloadImage = true;
        }

    }

    public Body(long id, String name, String gender, int priority, String imageUrl, String localImage, Date serverUpdatedAt, boolean isDeleted, boolean downloadImage) {
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.priority = priority;
        this.imageUrl = imageUrl;
        this.localImage = localImage;
        this.serverUpdatedAt = serverUpdatedAt;
        this.isDeleted = isDeleted;
        this.downloadImage = downloadImage;
    }

    public Body() {
    }

    /**
     * Android uses this static CREATOR field to rebuild Body objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Body> CREATOR = new Parcelable.Creator<Body>() {
        @Override
        public Body createFromParcel(Parcel in) {

            return new Body(in);
        }

        @Override
        public Body[] newArray(int size) {
            return (new Body[size]);
        }

    };

}
