/*
 * Holds the address of a JPEG image, mapped from the JSON "url" key. Banner keeps one of these,
 * and the address travels through a Parcel as a single value.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Jpg implements Parcelable {

    public static final Creator<Jpg> CREATOR = new Creator<Jpg>() {
        @Override
        public Jpg createFromParcel(Parcel in) {
            return new Jpg(in);
        }

        @Override
        public Jpg[] newArray(int size) {
            return new Jpg[size];
        }
    };
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Reads the single value written by writeToParcel; a null address comes back as null.
     */
    protected Jpg(Parcel in) {
        url = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by Gson, which sets url after construction.
     */
    public Jpg() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(url);
    }
}
