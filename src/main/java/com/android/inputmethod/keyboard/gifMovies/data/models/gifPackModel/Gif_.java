/*
 * Holds the address of one GIF image, mapped from the JSON "url" key and carried through a Parcel
 * as a single value.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Gif_ implements Parcelable {

    public static final Creator<Gif_> CREATOR = new Creator<Gif_>() {
        @Override
        public Gif_ createFromParcel(Parcel in) {
            return new Gif_(in);
        }

        @Override
        public Gif_[] newArray(int size) {
            return new Gif_[size];
        }
    };
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Reads the one value that writeToParcel writes. A null address round-trips as null because
     * writeValue marks it.
     */
    protected Gif_(Parcel in) {
        url = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by Gson, which fills url afterwards.
     */
    public Gif_() {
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
