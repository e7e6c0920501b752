/*
 * Maps one size variant of a GIF from JSON: its height, its width and a nested Gif_ with the
 * address. Gif reads this variant first when it picks a size, and the same values can be sent
 * through a Parcel.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FixedWidthSmall implements Parcelable {

    public static final Creator<FixedWidthSmall> CREATOR = new Creator<FixedWidthSmall>() {
        @Override
        public FixedWidthSmall createFromParcel(Parcel in) {
            return new FixedWidthSmall(in);
        }

        @Override
        public FixedWidthSmall[] newArray(int size) {
            return new FixedWidthSmall[size];
        }
    };
    @Expose
    @SerializedName("height")
    private Integer height;
    @Expose
    @SerializedName("width")
    private Integer width;
    @Expose
    @SerializedName("gif")
    private Gif_ gif;

    /**
     * Reads height, width and gif in the order writeToParcel writes them. Nulls survive the round
     * trip because writeValue marks them.
     */
    protected FixedWidthSmall(Parcel in) {
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        gif = (Gif_) in.readValue(Gif_.class.getClassLoader());
    }

    /**
     * Used by Gson and by callers that fill the fields with setters.
     */
    public FixedWidthSmall() {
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

    /**
     * Returns null when the JSON had no "gif" entry; Gif reads the address through this getter.
     */
    public Gif_ getGif() {
        return gif;
    }

    public void setGif(Gif_ gif) {
        this.gif = gif;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(height);
        dest.writeValue(width);
        dest.writeValue(gif);
    }
}
