/*
 * Holds the list of packs that a JSON response holds under "gifPacks", and passes the whole list
 * through a Parcel.
 */
package com.android.inputmethod.keyboard.gifMovies.data.models.gifPackModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GifPackModel implements Parcelable {

    public static final Creator<GifPackModel> CREATOR = new Creator<GifPackModel>() {
        @Override
        public GifPackModel createFromParcel(Parcel in) {
            return new GifPackModel(in);
        }

        @Override
        public GifPackModel[] newArray(int size) {
            return new GifPackModel[size];
        }
    };
    @Expose
    @SerializedName("gifPacks")
    private List<GifPack> gifPacks = null;

    /**
     * A fresh ArrayList is created before readList fills it. An object rebuilt from a Parcel
     * therefore always holds a list, never the null that the field starts with. Each element is
     * read with GifPack's class loader.
     */
    protected GifPackModel(Parcel in) {
        gifPacks = new ArrayList<>();
        in.readList(gifPacks, GifPack.class.getClassLoader());
    }

    public GifPackModel() {
    }

    public List<GifPack> getGifPacks() {
        return gifPacks;
    }

    public void setGifPacks(List<GifPack> gifPacks) {
        this.gifPacks = gifPacks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(gifPacks);
    }
}
