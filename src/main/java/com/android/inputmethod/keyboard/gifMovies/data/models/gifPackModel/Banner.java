/*
 * Maps a JSON banner entry with a height, a width and a nested Jpg holding its address. The same
 * three values are carried through a Parcel.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Banner implements Parcelable {

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };
    @Expose
    @SerializedName("height")
    private Integer height;
    @Expose
    @SerializedName("width")
    private Integer width;
    @Expose
    @SerializedName("jpg")
    private Jpg jpg;

    /**
     * The readValue calls must follow the order of writeToParcel: height, width, then jpg.
     * writeValue records each value's type and handles null, so an absent size or image comes back
     * as null.
     */
    protected Banner(Parcel in) {
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        jpg = (Jpg) in.readValue(Jpg.class.getClassLoader());
    }

    /**
     * Lets Gson and callers build an empty banner; every field stays null until set.
     */
    public Banner() {
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Jpg getJpg() {
        return jpg;
    }

    public void setJpg(Jpg jpg) {
        this.jpg = jpg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(height);
        dest.writeValue(width);
        dest.writeValue(jpg);
    }
}
