/*
 * Holds one image address mapped from the JSON "url" key, and carries it through a Parcel as a
 * single value.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Png implements Parcelable {

    public static final Creator<Png> CREATOR = new Creator<Png>() {
        @Override
        public Png createFromParcel(Parcel in) {
            return new Png(in);
        }

        @Override
        public Png[] newArray(int size) {
            return new Png[size];
        }
    };
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Reads back the single value that writeToParcel writes; a null url round-trips as null
     * because writeValue marks it.
     */
    protected Png(Parcel in) {
        url = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by Gson, which fills url afterwards.
     */
    public Png() {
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
