/*
 * Wraps the single pack object that a JSON response holds under "gifPack", and passes it through a
 * Parcel as one nested parcelable.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GifPackDetail implements Parcelable {

    public static final Creator<GifPackDetail> CREATOR = new Creator<GifPackDetail>() {
        @Override
        public GifPackDetail createFromParcel(Parcel in) {
            return new GifPackDetail(in);
        }

        @Override
        public GifPackDetail[] newArray(int size) {
            return new GifPackDetail[size];
        }
    };
    @Expose
    @SerializedName("gifPack")
    private GifPack gifPack;

    /**
     * readParcelable needs GifPack's class loader to rebuild the nested object, and it must pair
     * with writeParcelable in writeToParcel. A null pack is written and read back as null.
     */
    protected GifPackDetail(Parcel in) {
        gifPack = (GifPack) in.readParcelable(GifPack.class.getClassLoader());
    }

    public GifPack getGifPack() {
        return gifPack;
    }

    public void setGifPack(GifPack gifPack) {
        this.gifPack = gifPack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(gifPack, flags);
    }
}
